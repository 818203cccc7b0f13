/*
 * Signs a staff member or student in by phone. The person record from the launching intent fills
 * the profile fields, and the typed number must equal that record's number before Firebase phone
 * verification sends an SMS code. The resulting credential, auto-retrieved or typed, then signs
 * into Firebase Auth. One set of callbacks moves the screen through numbered UI states that enable
 * or disable the login, verify and resend controls. After sign-in the record goes to Storage: a
 * record with a non-null getIdEns() opens EnsDrawerActivity, otherwise a background task fetches
 * the student's inscription, stores its ids, starts two services and opens EtudiantDrawerActivity.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.entities.ScoVueInscription;
import seed.prie.iuc.morpheusApp.service.ServiceAnneeAcademiqueEns;
import seed.prie.iuc.morpheusApp.service.ServiceClasseEtudiant;
import seed.prie.iuc.morpheusApp.service.ServiceListPayementEtudiant;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.ViewDialog;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Verification state lives in fields shared by the callbacks and buttons: mVerificationId and
 * mResendToken are set only in onCodeSent, so verify and resend depend on a code having been sent
 * first.
 */
public class LoginCodeActivity extends AppCompatActivity{

    private static final String TAG = "PhoneAuthActivity";

    /**
     * Bundle key under which mVerificationInProgress is saved and restored when the activity is
     * recreated.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";

    /**
     * UI states passed to updateUI, each selecting which controls are enabled; STATE_SIGNIN_FAILED
     * and STATE_SIGNIN_SUCCESS change no controls and only get the progress-dialog dismissal that
     * every updateUI call performs.
     */
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_CODE_SENT = 2;
    private static final int STATE_VERIFY_FAILED = 3;
    private static final int STATE_VERIFY_SUCCESS = 4;
    private static final int STATE_SIGNIN_FAILED = 5;
    private static final int STATE_SIGNIN_SUCCESS = 6;

    /**
     * Filled by ButterKnife.bind in onCreate. btnVerification (id ResendButton) submits the typed
     * code, while btnReset (id ResetButton) requests a resend.
     */
    @BindView(R.id.signin) Button btnLogin;
    @BindView(R.id.ResendButton) Button btnVerification;
    @BindView(R.id.ResetButton) Button btnReset;
    @BindView(R.id.nom) EditText editTextNom;
    @BindView(R.id.prenom) EditText editTextPrenom;
    @BindView(R.id.email) EditText editTextMail;
    @BindView(R.id.matricule) EditText editTextMatricule;
    @BindView(R.id.Numero) EditText editTextNumero;
    @BindView(R.id.CodeValidation) EditText editTextCodeValidation;
    @BindView(R.id.imagePers) ImageView imageViewPers;
    @BindView(R.id.rootLayout) LinearLayout rootLayout;

    /**
     * Set true when verifyPhoneNumber is requested and false when a callback reports completion or
     * failure; onStart reads it to restart verification.
     */
    private boolean mVerificationInProgress = false;

    /**
     * Null until onCodeSent stores it; paired with the typed code to build the credential.
     */
    private String mVerificationId;
    private FirebaseAuth mAuth;
    /**
     * One field reused for the SMS wait and the inscription load, reassigned on each show;
     * updateUI, the callbacks and the inscription task all dismiss whichever dialog it holds.
     */
    private ProgressDialog progressDialog = null;
    private Intent openDrawer;
    /**
     * Record from the PERSONNE extra; its number gates verification, and its ids choose the
     * teacher or student path after sign-in.
     */
    private RhPersonnel rhPersonnel = null;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Token from onCodeSent that resendVerificationCode passes so Firebase forces a new SMS for
     * the same number.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);


        Bundle extras = getIntent().getExtras();

        // Firebase setup, the callbacks and all click listeners exist only when the intent carries
        // extras; without them only the notice dialog below runs.
        if (extras != null) {
            rhPersonnel = (RhPersonnel) extras.get("PERSONNE");
            // Until an SMS is sent, only login and number entry are usable; STATE_CODE_SENT
            // enables these controls later.
            btnVerification.setEnabled(false);
            btnReset.setEnabled(false);
            editTextCodeValidation.setEnabled(false);

            editTextNom.setText(rhPersonnel.getNom());
            editTextPrenom.setText(rhPersonnel.getPrenom());
            editTextMail.setText(rhPersonnel.getEmail());
            editTextMatricule.setText(rhPersonnel.getMatricule());

            if (rhPersonnel.getPhoto() != null) {
                // The whole byte array is decoded as one image; a photo that is null skips this
                // block and keeps the layout's default image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(rhPersonnel.getPhoto(), 0, rhPersonnel.getPhoto().length);
                imageViewPers.setImageBitmap(bitmap);
                imageViewPers.postInvalidate();
                imageViewPers.refreshDrawableState();
            }

            startService(new Intent(this, ServiceAnneeAcademiqueEns.class));
            // Initialize Firebase Auth
            FirebaseApp.initializeApp(getApplicationContext());
            // The default Firebase app is initialised first so getInstance has an app to attach
            // to.
            mAuth = FirebaseAuth.getInstance();

            // Initialize phone auth callbacks
            mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    // Called when Firebase gets the credential without the user typing it;
                    // STATE_VERIFY_SUCCESS fills in the code and locks the controls, and sign-in
                    // starts at once.
                    Log.d(TAG, "onVerificationCompleted:" + credential);
                    mVerificationInProgress = false;
                    updateUI(STATE_VERIFY_SUCCESS, credential);

                    signInWithPhoneAuthCredential(credential);

                    if (progressDialog != null) progressDialog.dismiss();
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    Log.w(TAG, "onVerificationFailed", e);
                    mVerificationInProgress = false;
                    if (progressDialog != null) progressDialog.dismiss();

                    // A malformed number is flagged on the number field, an SMS quota error gets a
                    // snackbar that stays until dismissed, and any other failure only resets the
                    // controls through STATE_VERIFY_FAILED.
                    if (e instanceof FirebaseAuthInvalidCredentialsException) {
                        editTextNumero.setError(getResources().getString(R.string.error_phone_number));
                    } else if (e instanceof FirebaseTooManyRequestsException) {
                        final Snackbar errorSnackBar = Snackbar.make(rootLayout, getResources().getString(R.string.quota_SMSr), Snackbar.LENGTH_INDEFINITE);
                        errorSnackBar.setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorSnackBar.dismiss();
                            }
                        });
                        errorSnackBar.setActionTextColor(Color.RED);
                        errorSnackBar.show();
                    }
                    updateUI(STATE_VERIFY_FAILED);
                }

                @Override
                public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                    Log.d(TAG, "onCodeSent:" + verificationId);
                    // Kept for the verify and resend buttons, which STATE_CODE_SENT now enables
                    // while disabling login.
                    mVerificationId = verificationId;
                    mResendToken = token;
                    updateUI(STATE_CODE_SENT);
                }
            };

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The typed text must match the record's number exactly as strings, so an
                    // extra space or a different prefix format makes equals return false and shows
                    // the error snackbar instead.
                    String tel = editTextNumero.getText().toString();
                    if(tel.equals(rhPersonnel.getNumero())){
                        String numeroPers = rhPersonnel.getNumero();
                        // Cancelable dialog, closed by a verification callback or by updateUI.
                        progressDialog = ProgressDialog.show(LoginCodeActivity.this, getResources().getString(R.string.please_wait),
                                getResources().getString(R.string.wait_SMS), true); progressDialog.setCancelable(true);
                        // The record's number is sent; it equals the typed text at this point.
                        startPhoneNumberVerification(numeroPers, mCallbacks);
                    }else{
                        final Snackbar errorSnackBar = Snackbar.make(rootLayout, getResources().getString(R.string.error_phone_number), Snackbar.LENGTH_INDEFINITE);
                        errorSnackBar.setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorSnackBar.dismiss();
                            }
                        });
                        errorSnackBar.setActionTextColor(Color.RED);
                        errorSnackBar.show();
                    }
                }
            });

            btnVerification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = editTextCodeValidation.getText().toString();
                    // Empty input is rejected inside verifyPhoneNumberWithCode before any
                    // credential is built.
                    verifyPhoneNumberWithCode(mVerificationId, code);
                }
            });
            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tel = editTextNumero.getText().toString();
                    // Resend uses the same exact-match rule as login, but a mismatch does nothing
                    // visible.
                    if(tel.equals(rhPersonnel.getNumero())){
                        String number = rhPersonnel.getNumero();
                        if (number != null) {
                            resendVerificationCode(number, mResendToken);
                        }
                    }
                }
            });
        }

        // Shown on every creation, with or without extras.
        new ViewDialog().showDialog(this, "Notice", getString(R.string.notice_code));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        if(TextUtils.isEmpty(this.editTextNumero.getText().toString())) {
            // An empty number field only gets an error marker; the Firebase user check and any
            // restart of verification are skipped.
            this.editTextNumero.setError(getString(R.string.error_phone_number));
        }else{
            // A signed-in user maps to STATE_SIGNIN_SUCCESS; otherwise STATE_INITIALIZED enables
            // only login and number entry.
            FirebaseUser currentUser = mAuth.getCurrentUser();
            updateUI(currentUser);
             // Starting phone Number Verification after a valid phone number, if one was in progress
            if (mVerificationInProgress) startPhoneNumberVerification(rhPersonnel.getNumero(), mCallbacks);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the in-progress flag is kept; the verification id and resend token are plain fields
        // and start out null in a recreated activity.
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, so the restored flag is read by the next onStart call.
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }

    /**
     * Requests an SMS for the number with a 60-second auto-retrieval timeout; results arrive on
     * mCallbacks, which are bound to this activity. The flag is set right after the request.
     */
    private void startPhoneNumberVerification(String phoneNumber, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {

        // [START start_phone_auth]
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                callbacks);        // OnVerificationStateChangedCallbacks
        // [END start_phone_auth]

        mVerificationInProgress = true;
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {

        // Blank input only sets an error on the code field; otherwise the stored verification id
        // and the typed code form the credential.
        if (!code.equals("")) {
            // [START verify_with_code]
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            // [END verify_with_code]
            signInWithPhoneAuthCredential(credential);
        } else {
            editTextCodeValidation.setError(getString(R.string.sms_validation));
        }
    }

    // [START resend_verification]
    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        // Same request as startPhoneNumberVerification plus the resend token, which forces a new
        // SMS; mVerificationInProgress is left as it is.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, mCallbacks, token);
    }
    // [END resend_verification]

    // [START sign_in_with_phone]
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        // The listener is scoped to this activity and runs on the main thread, so it can update
        // views and start activities.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            if (progressDialog != null) progressDialog.dismiss();

                            // The record is stored under PERSONNE on both the teacher and student
                            // paths.
                            Storage.set("PERSONNE", rhPersonnel);

                            // Storage keys: IS_STUDENT is "false" for the teacher path and "true" for
                            // the student path.
                            if (rhPersonnel.getIdEns() != null) {
                                Storage.setString("IS_STUDENT", "false");
                                FirebaseUser user = task.getResult().getUser();
                                updateUI(STATE_SIGNIN_SUCCESS, user);
                                openDrawer = new Intent(getApplicationContext(), EnsDrawerActivity.class);
                                startActivity(openDrawer);
                                // Finishing removes this screen from the back stack, so back from
                                // the drawer does not return here.
                                finish();

                            } else {

                                Storage.setString("IS_STUDENT", "true");
                                FirebaseUser user = task.getResult().getUser();
                                updateUI(STATE_SIGNIN_SUCCESS, user);

                                // Progress dialog set up
                                progressDialog = ProgressDialog.show(LoginCodeActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.loading), true); progressDialog.setCancelable(true);
                                // String.valueOf(getIdPers()), not getMatricule(), is the lookup
                                // key passed to the inscription task.
                                String matricule = String.valueOf(rhPersonnel.getIdPers());
                                new PostAsyncInscription().execute(matricule);
                            }

                        } else {

                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // Only an invalid-credential failure, such as a wrong code, marks the
                            // code field; STATE_SIGNIN_FAILED leaves the controls as they were.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                editTextCodeValidation.setError("Invalid code.");
                            }
                            updateUI(STATE_SIGNIN_FAILED);
                        }
                    }
                });

    }
    // [END sign_in_with_phone]

    private void updateUI(int uiState) {
        // All overloads lead to the three-argument form; this one passes the current Firebase user
        // and no credential.
        updateUI(uiState, mAuth.getCurrentUser(), null);
    }

    private void updateUI(FirebaseUser user) {
        // Picks the state from sign-in status alone: a non-null user is treated as signed in.
        if (user != null) updateUI(STATE_SIGNIN_SUCCESS, user);
        else updateUI(STATE_INITIALIZED);
    }

    private void updateUI(int uiState, FirebaseUser user) {
        updateUI(uiState, user, null);
    }

    private void updateUI(int uiState, PhoneAuthCredential cred) {
        updateUI(uiState, null, cred);
    }

    /**
     * Every call first dismisses the progress dialog, whatever the state. The switch then only
     * toggles enabled flags, so field text is kept, and a state number not listed changes nothing.
     */
    private void updateUI(int uiState, FirebaseUser user, PhoneAuthCredential cred) {

        if (progressDialog != null) progressDialog.dismiss();

        switch (uiState) {
            case STATE_INITIALIZED:
                // Initialized state, show only the phone number field and start button
                enableViews(btnLogin, editTextNumero);
                disableViews(btnReset, btnVerification, editTextCodeValidation);
                break;
            case STATE_CODE_SENT:
                // Code sent state, show the verification field and the resend button
                enableViews(btnVerification, btnReset, editTextCodeValidation);
                disableViews(btnLogin);
                break;
            case STATE_VERIFY_FAILED:
                // Verification has failed, show all options
                enableViews(btnLogin, btnReset, btnVerification,
                        editTextCodeValidation, editTextNumero);
                break;
            case STATE_VERIFY_SUCCESS:
                // Verification has succeeded, proceed to firebase sign in
                disableViews(btnLogin, btnVerification, btnReset,
                        editTextCodeValidation, editTextNumero);

                // Set the verification text based on the credential
                if (cred != null) {
                    // Only a credential carrying an SMS code fills the field; one without a code
                    // leaves it untouched.
                    if (cred.getSmsCode() != null) editTextCodeValidation.setText(cred.getSmsCode());
                }
                break;
            case STATE_SIGNIN_FAILED:
                // No-op, handled by sign-in check
                break;
            case STATE_SIGNIN_SUCCESS:
                // No-op, handled by sign-in check
                break;
        }

    }

    /**
     * Varargs helper; called with no views it does nothing, and disableViews mirrors it.
     */
    private void enableViews(View... views) {
        for (View v : views) {
            v.setEnabled(true);
        }
    }

    private void disableViews(View... views) {
        for (View v : views) {
            v.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation first; choosing no just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("MyIUC Mobile")
                .setMessage(getString(R.string.prompt_message_quit))
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming clears all of Storage, then writes FIRST_INSTALL_KEY back as
                        // false so that key outlives the wipe; the default back behaviour then
                        // runs.
                        Storage.clear();
                        Storage.setString("FIRST_INSTALL_KEY", "false");
                        LoginCodeActivity.super.onBackPressed();
                    }
                }).create().show();
    }

    /**
     * Inner class that holds the activity reference; the lint warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostAsyncInscription extends AsyncTask<String, String, ScoVueInscription> {

        /**
         * Starts as an empty ScoVueInscription and is replaced by the response inside the success
         * callback.
         */
        ScoVueInscription inscription = new ScoVueInscription();

        @Override
        protected ScoVueInscription doInBackground(String... params) {
            // Expects one parameter: the person id as text.
            String matricule = params[0];

            // Appelle le web service qui recupere l'inscription de l'etudiant
            ImplementationWebServiceMorpheus.getInstance().getInscriptionEtudiantByMatricule(matricule, new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueInscription>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ScoVueInscription> response) {
                    // A non-null response counts as enrolled. Its inscription id and class go to
                    // Storage, the local inscription table is replaced by this one row, the class
                    // and payment services start, and the student drawer opens.
                    if (response != null) {
                        inscription = response.ScoVueInscription;
                        String idInscription = String.valueOf(inscription.getIdInscription());
                        String idClasse = inscription.getClasse();
                        Storage.setString("ID_INSCRIPTION", idInscription);
                        Storage.setString("ID_CLASSE", idClasse);
                        // Deleting all rows before saving leaves only this inscription stored.
                        ScoVueInscription.deleteAll(ScoVueInscription.class);
                        response.ScoVueInscription.save();

                        Intent intentClasseEtudiant = new Intent(LoginCodeActivity.this, ServiceClasseEtudiant.class);
                        startService(intentClasseEtudiant);
                        Intent intentServicePaymentEtudiant = new Intent(LoginCodeActivity.this, ServiceListPayementEtudiant.class);
                        startService(intentServicePaymentEtudiant);

                        progressDialog.dismiss();

                        openDrawer = new Intent(getApplicationContext(), EtudiantDrawerActivity.class);
                        startActivity(openDrawer);
                        finish();

                    } else {
                        // A null response counts as not enrolled for the year held under
                        // ANNEE_ACADEMIQUE; closing the dialog finishes this screen and opens
                        // LoginActivity.
                        progressDialog.dismiss();
                        new ViewDialog().showDialogWithActionOnClose(LoginCodeActivity.this, "Acces refusé",
                                "Désolé, vous ne pouvez pas avoir acces à l'application MyIUC car vous n'etes pas inscrit pour l'annee academique " +
                                Storage.getString("ANNEE_ACADEMIQUE"), new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                Intent openLoginActivity = new Intent(getBaseContext(), LoginActivity.class);
                                startActivity(openLoginActivity);
                            }
                        });
                    }
                }

                @Override
                public void error(Throwable e) { Log.e("E Insc", String.valueOf(e.getMessage())); progressDialog.dismiss(); }
            });

            // Returns whatever inscription holds when the call returns; since onPostExecute is not
            // overridden, all navigation happens in the callbacks above.
            return inscription;
        }

    }

}
