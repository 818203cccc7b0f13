/*
 * The student's main screen: it makes the Sugar ORM tables, reads the signed-in user from Storage
 * and builds a profile entry for the drawer header. On a fresh start it shows the schedule
 * fragment in frame_container. It then builds the account header and then the navigation drawer,
 * in that order, because the drawer takes the finished header. Drawer clicks are dispatched by
 * item identifier: some swap the fragment in frame_container, others start activities, share text,
 * open the social dialog or sign out. Drawer and header state go into the saved bundle and come
 * back through withSavedInstance, and the options menu lists the stored classes and groups.
 */
package seed.prie.iuc.morpheusApp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.orm.SugarDb;

import java.util.ArrayList;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.entities.EtdGroupe;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.fragments.EtudiantEmploiDuTempsFragment;
import seed.prie.iuc.morpheusApp.fragments.EtudiantEncadrementFragment;
import seed.prie.iuc.morpheusApp.fragments.EtudiantNotesFragment;
import seed.prie.iuc.morpheusApp.fragments.EtudiantPaieFragment;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.ViewDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the drawer and the fragment container, and builds the header profile from the stored user
 * record.
 */
public class EtudiantDrawerActivity extends AppCompatActivity {

    Toolbar toolbar;
    private static final int PROFILE_SETTING = 1;
    /**
     * Built by buildHeader, handed to the DrawerBuilder, and written to the bundle in
     * onSaveInstanceState; it stays null until onCreate has run.
     */
    private AccountHeader headerResult = null;
    /**
     * The built drawer; onBackPressed checks it for null because Back can come before onCreate has
     * finished building it.
     */
    private Drawer result = null;
    /**
     * Assigned in onCreate before buildHeader runs, since buildHeader adds this profile to the
     * header.
     */
    private IProfile profile;
    /**
     * The user record read from Storage under the key "PERSONNE"; it supplies the name, email and
     * photo shown in the header.
     */
    RhPersonnel rhPersonnel;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        // Kept in a field because the drawer attaches its toggle to it and onCreateOptionsMenu
        // later sets its overflow icon.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Runs Sugar's schema creation on the database so the entity tables read later, such as
        // EtdClasse and EtdGroupe in onCreateOptionsMenu, are present; the handle is closed right
        // after.
        SugarDb sugarDb = new SugarDb(EtudiantDrawerActivity.this);
        sugarDb.onCreate(sugarDb.getDB());
        sugarDb.getDB().close();

        // getting the stored user informations
        rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);

        // A stored photo is a byte array that is decoded whole into a bitmap for the header icon;
        // without one, the bundled user_icon drawable is used instead.
        if (rhPersonnel.getPhoto() != null) { // the user has a photo
            // convert byte array to bitmap
            Bitmap bitmap = BitmapFactory
                    .decodeByteArray(rhPersonnel.getPhoto(), 0, rhPersonnel.getPhoto().length);

            // The display name is the last name, a single space, then the first name, and the
            // email appears under it in the header.
            profile = new ProfileDrawerItem().withName(rhPersonnel.getNom() + " " + rhPersonnel.getPrenom()).withEmail(rhPersonnel.getEmail())
                    .withIcon(bitmap);
        } else {
            profile = new ProfileDrawerItem().withName(rhPersonnel.getNom() + " " + rhPersonnel.getPrenom()).withEmail(rhPersonnel.getEmail())
                    .withIcon(getResources().getDrawable(R.drawable.user_icon));

        }

        // creating first fragment (a recreated activity gets the shown one back from its saved state)
        if (savedInstanceState == null) {
            // Added without a tag, so the schedule item's findFragmentByTag lookup does not find
            // this instance and replaces it with a tagged one.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new EtudiantEmploiDuTempsFragment()).commit();
        }

        // building the account header
        buildHeader(false, savedInstanceState);

        // create the drawer and pass the account header
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.prompt_profile).withIcon(GoogleMaterial.Icon.gmd_person).withIdentifier(1).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)),
                        new SectionDrawerItem().withName(R.string.academy).withTextColorRes(R.color.md_deep_purple_300),
                        new PrimaryDrawerItem().withName(R.string.schedule).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_schedule).withIdentifier(2),
                        new PrimaryDrawerItem().withName(R.string.schooling).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_school).withIdentifier(3),
                        new PrimaryDrawerItem().withName(R.string.supervision).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_bubble_chart).withIdentifier(4),
                        new PrimaryDrawerItem().withName(R.string.notes).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_note).withIdentifier(5),
                        new SectionDrawerItem().withName(R.string.communication).withTextColorRes(R.color.md_deep_purple_300),
                        new PrimaryDrawerItem().withName(R.string.feed).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIconTintingEnabled(true).withIcon(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_rss_feed)).withIdentifier(6),
                        new PrimaryDrawerItem().withName(R.string.share).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_share).withIdentifier(7),
                        new PrimaryDrawerItem().withName(R.string.social_network).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_public).withIdentifier(8)
                )
                .addStickyDrawerItems(
                        new SecondaryDrawerItem().withName(R.string.about).withSelectedIconColor(getResources().getColor(R.color.md_teal_300)).withIcon(GoogleMaterial.Icon.gmd_help).withIdentifier(9).withIconColor(getResources().getColor(R.color.md_teal_300)),
                        new SecondaryDrawerItem().withName(R.string.signout).withSelectedIconColor(getResources().getColor(R.color.md_red_300)).withIcon(GoogleMaterial.Icon.gmd_phonelink_off).withIdentifier(10).withIconColor(getResources().getColor(R.color.md_red_300))
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // Every click in the drawer, including the sticky items, comes through here.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Only Nameable items are handled; the identifiers compared below are the
                        // ones set with withIdentifier on the items, 1 to 10.
                        if (drawerItem instanceof Nameable) {
                            long itemSelected = drawerItem.getIdentifier();
                            Fragment fragment = null;

                            // A transaction is begun on every click, but only the fragment
                            // branches (2 to 5) commit it; the other branches leave it unused.
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();

                            // Profile item: opens ProfileActivity on top of this screen and leaves
                            // the fragment container as it is.
                            if (itemSelected == 1) {
                                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                                EtudiantDrawerActivity.this.startActivity(intent);
                            } else if (itemSelected == 2) {
                                // If a fragment tagged with the schedule class's simple name is
                                // still attached, it is shown; otherwise a new one replaces the
                                // container content under that tag, so a later tap can find it.
                                if (getSupportFragmentManager().findFragmentByTag(EtudiantEmploiDuTempsFragment.class.getSimpleName()) != null) {
                                    transaction.show(getSupportFragmentManager().findFragmentByTag(EtudiantEmploiDuTempsFragment.class.getSimpleName())).commit();
                                } else {
                                    transaction.replace(R.id.frame_container, new EtudiantEmploiDuTempsFragment(), EtudiantEmploiDuTempsFragment.class.getSimpleName()).commit();
                                }
                            } else if (itemSelected == 3) {
                                // Items 3 to 5 always build a new fragment and replace whatever is
                                // in frame_container; nothing is added to the back stack, so Back
                                // does not return to the previous fragment.
                                fragment = new EtudiantPaieFragment();
                                transaction.replace(R.id.frame_container, fragment).commit();
                            } else if (itemSelected == 4) {
                                fragment = new EtudiantEncadrementFragment();
                                transaction.replace(R.id.frame_container, fragment).commit();
                            } else if (itemSelected == 5) { // notes
                                fragment = new EtudiantNotesFragment();
                                transaction.replace(R.id.frame_container, fragment).commit();
                            } else if (itemSelected == 6) { // feed
                                Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
                                EtudiantDrawerActivity.this.startActivity(intent);
                            } else if (itemSelected == 7) { // share
                                // Plain-text ACTION_SEND carrying the share_text string, started
                                // directly without a chooser.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                                shareIntent.setType("text/plain");
                                EtudiantDrawerActivity.this.startActivity(shareIntent);
                            } else if(itemSelected==8){ // social networks

                                // The same static dialog helper is reused, with this activity as
                                // the context for the dialog and its intents.
                                showSocialDialog(EtudiantDrawerActivity.this);

                            } else if (itemSelected == 9) {  // about
                                Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                                EtudiantDrawerActivity.this.startActivity(intent);
                            } else if (itemSelected == 10) { // sign out

                                // The Runnable holds the sign-out steps and is handed to the
                                // two-button confirmation dialog built by ViewDialog.
                                new ViewDialog().showDialogWith2Buttons(EtudiantDrawerActivity.this, getString(R.string.app_name), getString(R.string.prompt_message_deconnexion), new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing Storage first removes the stored user, so the
                                        // splash screen started next does not find the previous
                                        // session; finish then closes this screen.
                                        Storage.clear();
                                        EtudiantDrawerActivity.this.finish();
                                        // sign out
                                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                                        EtudiantDrawerActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }
                        // Returning false reports the click as not consumed, so the drawer library
                        // goes on with its default handling, such as closing the drawer.
                        return false;
                    }
                }).withSavedInstance(savedInstanceState).build();

    }

    /**
     * The social networks dialog: Twitter and Facebook (app if installed, else the web page),
     * contact and support mail, and the store page to rate the app. The teacher drawer shows it too.
     */
    static void showSocialDialog(final Activity activity) {
        // A new dialog is built on each click, and the listeners below
        // close over the activity.
        final Dialog dialog = new Dialog(activity);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id and the listener calls would then throw.
        dialog.setContentView(R.layout.app_info_dialog);

        LinearLayout twitter = (LinearLayout) dialog.findViewById(R.id.layout_twitter);
        LinearLayout facebook = (LinearLayout) dialog.findViewById(R.id.layout_facebook);
        LinearLayout email = (LinearLayout) dialog.findViewById(R.id.layout_email);

        ImageView close = (ImageView)dialog.findViewById(R.id.imageView_close);
        Button eval = (Button)dialog.findViewById(R.id.btn_eval);
        Button alert = (Button)dialog.findViewById(R.id.btn_alert);


        // Twitter entry: tries the installed app's user URI first and falls back to the web
        // profile.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                try {
                    // getPackageInfo throws when the Twitter package is not installed; the catch
                    // then builds the browser URL instead.
                    activity.getApplication().getPackageManager().getPackageInfo("com.twitter.android", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + "sampleinstitute"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) { //When Twitter is not installed
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + "sampleinstitute"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The intent is started from the Application context rather than the activity,
                // which is why both branches set FLAG_ACTIVITY_NEW_TASK.
                activity.getApplication().startActivity(intent);
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                try {
                    // As with Twitter, a missing Facebook package makes getPackageInfo throw, and
                    // the catch switches to the page's web address.
                    activity.getApplication().getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if Facebook is installed.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/SampleInstitutePage"));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleInstitutePage/")); //catches and opens a url to the desired page
                }
                // started from the application context, so a new task is needed
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplication().startActivity(intent);
            }
        });

        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the chooser is started
        // from the activity itself, so no new-task flag is needed.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@school.example", null));
                activity.startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });

        // The alert button uses the same mail flow as the contact entry, but with the support
        // address.
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@school.example", null));
                activity.startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close icon dismisses the dialog; the other entries leave it open behind
                // the app they launch.
                dialog.dismiss();
            }
        });

        // Opens this app's own store listing, because the id in the URI is the running package
        // name.
        eval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market scheme needs a store app; without one, startActivity throws
                    // ActivityNotFoundException and the https store page is opened in its place.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        dialog.show();
    }

    /**
     * Reads the profile field, so it must run after onCreate has assigned it, and it must finish
     * before the drawer is built because the drawer takes headerResult. The header shows the
     * user's profile and a settings entry for editing their details, and withSavedInstance
     * restores the header state after recreation.
     */
    private void buildHeader(boolean compact, Bundle savedInstanceState) {
        // Create the AccountHeader
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.bg_green_board)
                .withCompactStyle(false)
                .addProfiles(
                        profile
                        ,
                        new ProfileSettingDrawerItem().withName(R.string.modify_infos).withIcon(GoogleMaterial.Icon.gmd_edit)
                )
                .withSavedInstance(savedInstanceState)
                .build();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        // custom overflow icon
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_menu);
        // Replaces the toolbar's default overflow icon; the toolbar field was assigned in
        // onCreate.
        toolbar.setOverflowIcon(drawable);

        // one menu item per class and per group
        ArrayList<EtdClasse> classes = (ArrayList<EtdClasse>)EtdClasse.listAll(EtdClasse.class);
        // Each stored class becomes a menu item whose id is the class id narrowed to int and whose
        // title is the class code; with no stored classes, none are added.
        if(classes != null && classes.size() > 0){
            for(int j=0; j<classes.size() ; j++){
                menu.add(0, classes.get(j).getIdClasse().intValue(), 0, classes.get(j).getCodeClasse());
            }
        }

        // Groups are added the same way, id from the group id and title from the group code, after
        // the class items.
        ArrayList<EtdGroupe> groups = (ArrayList<EtdGroupe>)EtdGroupe.listAll(EtdGroupe.class);
        for (int i = 0; i < groups.size(); i++) {
            menu.add(0, groups.get(i).getIdGroupe().intValue(), 0, groups.get(i).getCodeGroupe());
        }

        // Returning true makes the menu, including the items added above, display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        outState = result.saveInstanceState(outState);
        //add the values which need to be saved from the accountHeader to the bundle
        outState = headerResult.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        //close the drawer first and if the drawer is closed close the activity
        if (result != null && result.isDrawerOpen()) {
            // Back closes an open drawer first; only when the drawer is closed does the default
            // behaviour finish the activity.
            result.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

}
