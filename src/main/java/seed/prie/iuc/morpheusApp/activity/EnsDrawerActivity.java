package seed.prie.iuc.morpheusApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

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
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.orm.SugarDb;

import java.util.ArrayList;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.entities.EtdGroupe;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.fragments.EnseignantEmploiDuTempsFragment;
import seed.prie.iuc.morpheusApp.fragments.EnseignantEncadrementFragment;
import seed.prie.iuc.morpheusApp.fragments.EnseignantPaieFragment;
import seed.prie.iuc.morpheusApp.fragments.EnseignantSuiviCoursFragment;
import seed.prie.iuc.morpheusApp.service.ServiceEnsListEncadrement;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.ViewDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Teacher home screen after sign-in, the counterpart of EtudiantDrawerActivity. It shows an
 * account header built from the stored RhPersonnel, swaps the teacher fragments (schedule, pay
 * sheets, supervision, course follow-up) in frame_container, and opens the shared screens from
 * the drawer.
 */
public class EnsDrawerActivity extends AppCompatActivity {

    Toolbar toolbar;
    private AccountHeader headerResult = null;
    /**
     * This is the drawer. Back handling and saved state use it as well as the click routing.
     */
    private Drawer result = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the base context before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // The entity tables must exist before EtdClasse and EtdGroupe are listed in
        // onCreateOptionsMenu.
        SugarDb sugarDb = new SugarDb(EnsDrawerActivity.this);
        sugarDb.onCreate(sugarDb.getDB());
        sugarDb.getDB().close();

        // Nothing else starts the supervision service: it notifies the teacher of the
        // supervisions of the stored academic year.
        startService(new Intent(this, ServiceEnsListEncadrement.class));

        // LoginCodeActivity stores the signed-in person under "PERSONNE" before starting this
        // activity. The header shows "Nom Prenom", the email, and the photo or user_icon.
        RhPersonnel rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);
        ProfileDrawerItem profile = new ProfileDrawerItem().withName(rhPersonnel.getNom() + " " + rhPersonnel.getPrenom()).withEmail(rhPersonnel.getEmail());
        if (rhPersonnel.getPhoto() != null) {
            profile.withIcon(BitmapFactory.decodeByteArray(rhPersonnel.getPhoto(), 0, rhPersonnel.getPhoto().length));
        } else {
            profile.withIcon(getResources().getDrawable(R.drawable.user_icon));
        }

        // creating first fragment
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, EnseignantEmploiDuTempsFragment.getInstance()).commit();

        // building the account header, which the drawer takes
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.bg_green_board)
                .withCompactStyle(false)
                .addProfiles(
                        profile,
                        new ProfileSettingDrawerItem().withName(R.string.modify_infos).withIcon(GoogleMaterial.Icon.gmd_edit)
                )
                .withSavedInstance(savedInstanceState)
                .build();

        // The identifiers keep the student drawer's slots: 3 pay, 4 supervision, 5 the
        // teacher's follow-up in place of the notes.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.prompt_profile).withIcon(GoogleMaterial.Icon.gmd_person).withIdentifier(1).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)),
                        new SectionDrawerItem().withName(R.string.academy).withTextColorRes(R.color.md_deep_purple_300),
                        new PrimaryDrawerItem().withName(R.string.schedule).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_schedule).withIdentifier(2),
                        new PrimaryDrawerItem().withName(R.string.pay_slips).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_school).withIdentifier(3),
                        new PrimaryDrawerItem().withName(R.string.supervision).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_bubble_chart).withIdentifier(4),
                        new PrimaryDrawerItem().withName(R.string.course_follow_up).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_note).withIdentifier(5),
                        new SectionDrawerItem().withName(R.string.communication).withTextColorRes(R.color.md_deep_purple_300),
                        new PrimaryDrawerItem().withName(R.string.feed).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIconTintingEnabled(true).withIcon(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_rss_feed)).withIdentifier(6),
                        new PrimaryDrawerItem().withName(R.string.share).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_share).withIdentifier(7),
                        new PrimaryDrawerItem().withName(R.string.social_network).withSelectedIconColor(getResources().getColor(R.color.md_blue_300)).withIcon(GoogleMaterial.Icon.gmd_public).withIdentifier(8)
                )
                .addStickyDrawerItems(
                        new SecondaryDrawerItem().withName(R.string.about).withSelectedIconColor(getResources().getColor(R.color.md_teal_300)).withIcon(GoogleMaterial.Icon.gmd_help).withIdentifier(9).withIconColor(getResources().getColor(R.color.md_teal_300)),
                        new SecondaryDrawerItem().withName(R.string.signout).withSelectedIconColor(getResources().getColor(R.color.md_red_300)).withIcon(GoogleMaterial.Icon.gmd_phonelink_off).withIdentifier(10).withIconColor(getResources().getColor(R.color.md_red_300))
                )
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    if (drawerItem instanceof Nameable) {
                        long itemSelected = drawerItem.getIdentifier();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                        if (itemSelected == 1) {
                            startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
                        } else if (itemSelected == 2) {
                            // The schedule fragment is looked up by its class simple name, shown if
                            // it exists, otherwise put in under that tag.
                            String tag = EnseignantEmploiDuTempsFragment.class.getSimpleName();
                            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                                transaction.show(getSupportFragmentManager().findFragmentByTag(tag)).commit();
                            } else {
                                transaction.replace(R.id.frame_container, EnseignantEmploiDuTempsFragment.getInstance(), tag).commit();
                            }
                        } else if (itemSelected == 3) {
                            // The other sections get a new instance on each click, with no tag and
                            // no back stack entry.
                            transaction.replace(R.id.frame_container, EnseignantPaieFragment.getInstance()).commit();
                        } else if (itemSelected == 4) {
                            transaction.replace(R.id.frame_container, new EnseignantEncadrementFragment()).commit();
                        } else if (itemSelected == 5) {
                            transaction.replace(R.id.frame_container, EnseignantSuiviCoursFragment.getInstance()).commit();
                        } else if (itemSelected == 6) { // feed
                            startActivity(new Intent(getApplicationContext(), NewsActivity.class));
                        } else if (itemSelected == 7) { // share
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                            shareIntent.setType("text/plain");
                            startActivity(shareIntent);
                        } else if (itemSelected == 8) { // social networks
                            EtudiantDrawerActivity.showSocialDialog(EnsDrawerActivity.this);
                        } else if (itemSelected == 9) { // about
                            startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                        } else if (itemSelected == 10) { // sign out
                            new ViewDialog().showDialogWith2Buttons(EnsDrawerActivity.this, getString(R.string.app_name), getString(R.string.prompt_message_deconnexion), () -> {
                                // Storage is cleared and this activity finished before the splash
                                // screen starts, so nothing of the session stays behind.
                                Storage.clear();
                                finish();
                                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                            });
                        }
                    }
                    // false keeps the drawer's default handling, which closes it after the click.
                    return false;
                }).withSavedInstance(savedInstanceState).build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // custom overflow icon
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_menu));

        // one menu item per stored class and group, as in the student drawer; picking one starts
        // no action
        ArrayList<EtdClasse> classes = (ArrayList<EtdClasse>) EtdClasse.listAll(EtdClasse.class);
        for (int j = 0; j < classes.size(); j++) {
            menu.add(0, classes.get(j).getIdClasse().intValue(), 0, classes.get(j).getCodeClasse());
        }

        ArrayList<EtdGroupe> groups = (ArrayList<EtdGroupe>) EtdGroupe.listAll(EtdGroupe.class);
        for (int i = 0; i < groups.size(); i++) {
            menu.add(0, groups.get(i).getIdGroupe().intValue(), 0, groups.get(i).getCodeGroupe());
        }

        return true;
    }

    /**
     * Drawer and header state are written into outState before super saves it; onCreate reads
     * them back through withSavedInstance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState = result.saveInstanceState(outState);
        outState = headerResult.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // close the drawer first and if the drawer is closed close the activity
        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

}
