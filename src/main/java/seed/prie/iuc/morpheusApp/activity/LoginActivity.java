/*
 * Runs the sign-in screen: it checks the entered email and secret, looks the email up as a teacher
 * and, if that lookup fails, as a student. The matching record is mapped into one RhPersonnel and
 * handed to LoginCodeActivity. onCreate wires the views and listeners, and loginAttempt validates
 * input before calling Connect. Connect owns a progress dialog that each callback branch closes,
 * and it writes the looked-up IDs into Storage for later screens. The options menu opens an about
 * dialog and a contact dialog whose buttons launch external apps or the browser.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EtdVueEnseignant;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.entities.ScoVueEtudiantWS;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every error on this screen is shown the same way: an indefinite Snackbar on rootLayout with a
 * red dismiss action, so it stays until the user taps dismiss.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The secret field; the show-password touch listener switches its transformation method, and
     * loginAttempt reads the same view again by id.
     */
    EditText password;
    /**
     * Anchor view for every Snackbar; it must be assigned in onCreate before any check can show an
     * error.
     */
    RelativeLayout rootLayout;
    Button signLoginButton;
    ImageButton button_show_password;

    /**
     * Wraps the base context with Calligraphy so the custom fonts set up for the app apply to this
     * activity's inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);

        // The policy is built here but only takes effect at setThreadPolicy further down;
        // permitAll lets blocking work such as network calls run on the main thread without
        // StrictMode raising errors.
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();

        Toolbar toolbar = findViewById(R.id.app_bar);
        rootLayout = findViewById(R.id.rootLayout);

        signLoginButton = findViewById(R.id.signin);
        button_show_password = findViewById(R.id.button_show_password);
        password = findViewById(R.id.password);

        setSupportActionBar(toolbar);


        // Changer la couleur du bouton 'Overflow' du toolbar
        try{
            // Replaces the overflow icon with the app drawable; a failure is only logged, so a
            // missing drawable keeps the default icon instead of stopping the screen.
            toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_menu));
        } catch(Exception e) {
            Log.e("Drawable error",e.getMessage());
        }

        // Every time the login screen is created, all stored values, including IDs saved by an
        // earlier sign-in, are wiped. The first-install flag is then written back as "false" so it
        // survives the wipe.
        Storage.clear();
        Storage.setString("FIRST_INSTALL_KEY", "false");


        StrictMode.setThreadPolicy(policy);

        // Offline at start-up only triggers a warning; the screen still works, and loginAttempt
        // checks connectivity again on each tap.
        if(!Tools.isOnline(getApplicationContext())) {
            final Snackbar errorSnackBar = Snackbar.make(rootLayout, getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
            errorSnackBar.setAction(getString(R.string.dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorSnackBar.dismiss();
                }
            });

            errorSnackBar.setActionTextColor(Color.RED);
            errorSnackBar.show();
        }

        signLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception thrown while starting a sign-in is printed and swallowed, so a tap
                // never crashes the activity.
                try {
                    loginAttempt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // show the password in clear text while the button is held down

        button_show_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // The return value tells Android whether this listener consumed the event; down
                // and up are consumed, and every other action returns false.
                switch(event.getAction()){
                    // While the finger is down the field shows plain text, because
                    // HideReturnsTransformationMethod only hides line breaks.
                    case MotionEvent.ACTION_DOWN:
                        password.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                        return true;
                    // Lifting the finger puts the masking back, so the secret is visible only
                    // while pressed.
                    case MotionEvent.ACTION_UP:
                        password.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

    }


    /**
     * Checks connectivity, reads both fields, picks at most one error message, and calls Connect
     * only when there is no error.
     */
    private void loginAttempt() {
        if (!Tools.isOnline(this.getBaseContext())) {
            final Snackbar errorSnackBar = Snackbar.make(rootLayout, getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
            errorSnackBar.setAction(getString(R.string.dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorSnackBar.dismiss();
                }
            });

            errorSnackBar.setActionTextColor(Color.RED);
            errorSnackBar.show();
        } else {
            // Both fields are read from the views here instead of the password field, so the value
            // is whatever is currently typed.
            EditText passView = findViewById(R.id.password);
            EditText emailView = findViewById(R.id.email);
            String errorMessage = null;

            String email = emailView.getText().toString();
            String password = passView.getText().toString();

            // An email error is chosen first: empty gives "field required", and text without '@'
            // gives "invalid email".
            if (TextUtils.isEmpty(email)) {
                errorMessage = getString(R.string.error_field_required);
            } else if (!isEmailValid(email)) {
                errorMessage = getString(R.string.error_invalid_email);
            }
            // This check runs last and overwrites any email error; with both fields empty, only
            // the empty-password message is shown.
            if (TextUtils.isEmpty(password)) {
                errorMessage = getString(R.string.error_empty_password);
            }

            if (errorMessage != null) {
                final Snackbar errorSnackBar = Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_INDEFINITE);
                errorSnackBar.setAction(getString(R.string.dismiss), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        errorSnackBar.dismiss();
                    }
                });
                errorSnackBar.setActionTextColor(Color.RED);
                errorSnackBar.show();
            } else {
                // The second field's text is passed as the matricule argument, so the sign-in
                // succeeds only when it equals the code returned for that email.
                Connect(email, password);
            }
        }
    }

    /**
     * Tries the teacher lookup first and falls back to the student lookup only through the teacher
     * error callback; each success path compares matricule with the record's code before
     * continuing.
     */
    public void Connect(final String email, final String matricule){
        // The indeterminate dialog stays open across both lookups and is closed by the branch that
        // finishes the attempt. It is cancelable, so the user can dismiss it while the calls keep
        // running.
        final ProgressDialog progress = ProgressDialog.show(this,getString(R.string.login),getString(R.string.please_wait),true);
        progress.setCancelable(true);
        ImplementationWebServiceMorpheus.getInstance().getEnseignantByEmail(email, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueEnseignant>>() {
            @Override
            public void success(final ImplementationWebServiceMorpheus.WebServiceResponse<EtdVueEnseignant> value) {
                // The response is handled 3000 ms after success on a Handler bound to the looper
                // of the thread running this callback, so the dialog stays visible for at least
                // that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RhPersonnel rhPersonnel = new RhPersonnel();
                        // A null response skips both the mapping and the dismiss below, so the
                        // dialog is left as it is.
                        if ( value != null) {
                            // Only a teacher whose code equals the entered secret is accepted; for
                            // example, code "T123" with input "T123" continues, and "t123" does
                            // not, because equals is case-sensitive.
                            if (matricule.equals(value.EtdVueEnseignant.getCodePers())) {
                                EtdVueEnseignant etd = value.EtdVueEnseignant;
                                // The ID strings become BigDecimal values; a non-numeric ID makes
                                // the BigDecimal constructor throw NumberFormatException.
                                rhPersonnel.setIdPers(new BigDecimal(etd.getIdPers()));
                                rhPersonnel.setIdEns(new BigDecimal(etd.getIdEnseignant()));
                                rhPersonnel.setIdContrat(new BigDecimal(etd.getIdContrat()));
                                rhPersonnel.setNom(etd.getNomPers());
                                rhPersonnel.setPrenom(etd.getPrenomPers());
                                rhPersonnel.setAdresse(etd.getAdressPers());
                                rhPersonnel.setIdContrat(new BigDecimal(etd.getIdContrat()));

                                // These IDs stay in Storage after this activity finishes, so later
                                // screens can read the teacher's person, contract and teacher IDs.
                                Storage.setString("ID_PERS", etd.getIdPers());
                                Storage.setString("ID_CONTRAT", etd.getIdContrat());
                                Storage.setString("ID_ENSEIGNANT", etd.getIdEnseignant());

                                // The birth date must look like "1990-05-21"; a ParseException is
                                // only printed, and the person is sent without a birth date.
                                String dateDepart = etd.getDatenaissPers();
                                DateFormat formatDepart = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    rhPersonnel.setDateNaissance(formatDepart.parse(dateDepart));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                rhPersonnel.setEmail(etd.getEmailPers());
                                rhPersonnel.setMatricule(etd.getCodePers());
                                rhPersonnel.setNumero(etd.getTelPers());

                                //Decode Base64 photo

                                String encodedImage = etd.getPhotoPers();

                                // The photo is decoded only when present, so a teacher without a
                                // photo is sent with no photo bytes set.
                                if (encodedImage != null) {
                                    byte[] imageAsBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                                    rhPersonnel.setPhoto(imageAsBytes);
                                }

                                // Switching screens happens before the dialog check below, which
                                // then closes the dialog that is still showing.
                                openActivityCodeLogin(rhPersonnel);

                            } else {
                                // On a code mismatch the dialog is closed here, so the isShowing
                                // check below finds it closed and does nothing more.
                                rhPersonnel.setId(new BigDecimal(0));
                                progress.dismiss();
                                final Snackbar errorSnackBar = Snackbar.make(rootLayout, getString(R.string.error_registraction_number), Snackbar.LENGTH_INDEFINITE);
                                errorSnackBar.setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        errorSnackBar.dismiss();
                                    }
                                });
                                errorSnackBar.setActionTextColor(Color.RED);
                                errorSnackBar.show();
                            }
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                    }
                },3000);
            }

            @Override
            public void error(Throwable error) {
                 // Any teacher lookup failure, network problem or unknown email, leads to this
                 // student lookup with the same email and the same progress dialog.
                 ImplementationWebServiceMorpheus.getInstance().getEtudiantByEmail(email, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueEtudiantWS>>() {
                     @Override
                     public void success(final ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueEtudiantWS> value) {
                         // Uses the same 3000 ms delay as the teacher path before the student
                         // response is handled.
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 RhPersonnel rhPersonnel = new RhPersonnel();
                                 if ( value != null) {
                                     // A student is accepted only when the entered secret exactly
                                     // equals the returned matricule.
                                     if (matricule.equals(value.ScoVueEtudiantWS.getMatricule())) {
                                         ScoVueEtudiantWS etd = value.ScoVueEtudiantWS;
                                         // A student's single ID fills the person-ID slot and is
                                         // stored as ID_ETUDIANT; no contract or teacher IDs are
                                         // set for students.
                                         rhPersonnel.setIdPers(new BigDecimal(etd.getId()));
                                         Storage.setString("ID_ETUDIANT", etd.getId());

                                         rhPersonnel.setNom(etd.getNom());
                                         rhPersonnel.setPrenom(etd.getPrenom());

                                         String dateDepart = etd.getDateNaissance();
                                         DateFormat formatDepart = new SimpleDateFormat("yyyy-MM-dd");
                                         try {
                                             rhPersonnel.setDateNaissance(formatDepart.parse(dateDepart));
                                         } catch (ParseException e) {
                                             e.printStackTrace();
                                         }
                                         // Unlike the teacher path, the student path also copies
                                         // the physical state field.
                                         rhPersonnel.setEmail(etd.getEmail());
                                         rhPersonnel.setMatricule(etd.getMatricule());
                                         rhPersonnel.setAdresse(etd.getAdresse());
                                         rhPersonnel.setEtatPhysique(etd.getEtatPhysique());
                                         rhPersonnel.setNumero(etd.getTelephone());

                                        //Decode Base64 photo

                                         String encodedImage = etd.getPhoto();

                                         if (encodedImage != null) {
                                             byte[] imageAsBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                                             rhPersonnel.setPhoto(imageAsBytes);
                                         }

                                         openActivityCodeLogin(rhPersonnel);
                                     } else {
                                         // The wrong matricule error is the same message used for
                                         // teachers, so the user cannot tell which lookup matched
                                         // the email.
                                         rhPersonnel.setId(new BigDecimal(0));
                                         progress.dismiss();
                                         final Snackbar errorSnackBar = Snackbar.make(rootLayout, getString(R.string.error_registraction_number), Snackbar.LENGTH_INDEFINITE);
                                         errorSnackBar.setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 errorSnackBar.dismiss();
                                             }
                                         });
                                         errorSnackBar.setActionTextColor(Color.RED);
                                         errorSnackBar.show();
                                     }
                                 }else {
                                     // Unlike the teacher branch, a null student response shows
                                     // the invalid-email error.
                                     final Snackbar errorSnackBar = Snackbar.make(rootLayout, getString(R.string.error_invalid_email), Snackbar.LENGTH_INDEFINITE);
                                     errorSnackBar.setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             errorSnackBar.dismiss();
                                         }
                                     });
                                     errorSnackBar.setActionTextColor(Color.RED);
                                     errorSnackBar.show();

                                 }
                                 // Closes the dialog for the success and null-response cases; the
                                 // mismatch branch has already closed it.
                                 if (progress.isShowing()) {
                                     progress.dismiss();
                                 }
                             }
                         },3000);
                     }

                     // Reached only after both lookups fail, so the connection error here covers
                     // both an unknown email and an unreachable service.
                     @Override
                     public void error(Throwable throwable) {
                         progress.dismiss();
                         final Snackbar errorSnackBar = Snackbar.make(rootLayout, getString(R.string.error_connection), Snackbar.LENGTH_INDEFINITE);
                         errorSnackBar.setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 errorSnackBar.dismiss();
                             }
                         });
                         errorSnackBar.setActionTextColor(Color.RED);
                         errorSnackBar.show();
                     }
                 });
            }
        });
    }

    /**
     * Sends the mapped person to the code-entry screen under the "PERSONNE" key.
     */
    private void openActivityCodeLogin(RhPersonnel rhPersonnel) {
        Intent intent = new Intent(this,LoginCodeActivity.class);
        intent.putExtra("PERSONNE", rhPersonnel);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from the code screen
        // does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds the about and contact entries from the login menu resource to the toolbar overflow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a fresh dialog on every selection and returns true for every item, including ones not
     * matched below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The about dialog only has a close icon; its content comes from the layout.
            case R.id.about:
                final Dialog dialogAbout = new Dialog(this);
                dialogAbout.setContentView(R.layout.about_myiuc_dialog);

                ImageView close = dialogAbout.findViewById(R.id.imageView_close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogAbout.dismiss();
                    }
                });

                dialogAbout.show();
                break;

            // The contact dialog wires six views from its layout: the social links, the email
            // link, the alert button, the rating button and a close icon.
            case R.id.social:
                final Dialog dialogSocial = new Dialog(this);
                dialogSocial.setContentView(R.layout.app_info_dialog);

                LinearLayout twitter = dialogSocial.findViewById(R.id.layout_twitter);
                LinearLayout facebook = dialogSocial.findViewById(R.id.layout_facebook);
                LinearLayout email = dialogSocial.findViewById(R.id.layout_email);
                ImageView closeSocial = dialogSocial.findViewById(R.id.imageView_close);

                Button evaluer = dialogSocial.findViewById(R.id.btn_eval);
                Button alerte = dialogSocial.findViewById(R.id.btn_alert);
                twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=null;
                        try {
                            // getPackageInfo throws when the social app is not installed. The
                            // catch then builds a browser intent instead, so the app link is used
                            // only when the app exists.
                            getApplication().getPackageManager().getPackageInfo("com.twitter.android", 0 );
                            intent=new Intent(Intent.ACTION_VIEW,Uri.parse("twitter://user?screen_name=campusaccount"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        } catch (Exception e) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/campusaccount"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getApplication().startActivity(intent);
                    }
                });

                facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent facebookIntent;
                        try{
                            // Same probe as the Twitter link: the installed app gets the
                            // app-scheme URI, and otherwise the web page opens.
                            getApplication().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            facebookIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/CampusPage"));
                        } catch (Exception e) {
                            facebookIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/CampusPage/"));
                        }

                        facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(facebookIntent);
                    }
                });

                email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A SENDTO intent with a mailto URI limits the chooser to email apps,
                        // addressed to the contact mailbox.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto","contact@campus.example", null));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    }
                });

                alerte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto","alerts@devteam.example", null));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    }
                });

                closeSocial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogSocial.dismiss();
                    }
                });

                evaluer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

                        // Opens the store app's page for this package. If no activity handles the
                        // market scheme, the ActivityNotFoundException falls back to the store's
                        // web page.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

                dialogSocial.show();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Only checks for an '@' character; "a@" passes and "abc" fails, and real checking is left to
     * the server lookup.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }
}
