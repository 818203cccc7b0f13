package seed.prie.iuc.morpheusApp.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.tools.Tools;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Profile screen opened from the drawer. It shows the RhPersonnel stored under "PERSONNE", read
 * only, under an app bar with a back arrow.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer that opens this screen has read the same record, so it is present here.
        RhPersonnel rhPersonnel = (RhPersonnel) Storage.get("PERSONNE", RhPersonnel.class);

        // The photo is decoded as in the drawer header; without one, user_icon is shown.
        ImageView imagePers = findViewById(R.id.imagePers);
        if (rhPersonnel.getPhoto() != null) {
            imagePers.setImageBitmap(BitmapFactory
                    .decodeByteArray(rhPersonnel.getPhoto(), 0, rhPersonnel.getPhoto().length));
        } else {
            imagePers.setImageResource(R.drawable.user_icon);
        }

        ((TextView) findViewById(R.id.txtNom)).setText(rhPersonnel.getNom() + " " + rhPersonnel.getPrenom());
        ((TextView) findViewById(R.id.txtMatricule)).setText(rhPersonnel.getMatricule());
        ((TextView) findViewById(R.id.txtEmail)).setText(rhPersonnel.getEmail());
        ((TextView) findViewById(R.id.txtTelephone)).setText(rhPersonnel.getNumero());
        ((TextView) findViewById(R.id.txtAdresse)).setText(rhPersonnel.getAdresse());
        // The birth date is optional; it is shown as dd-MM-yyyy, the app's FormatDate.
        if (rhPersonnel.getDateNaissance() != null) {
            ((TextView) findViewById(R.id.txtDateNaissance)).setText(Tools.FormatDate().format(rhPersonnel.getDateNaissance()));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The back arrow closes this screen, back to the drawer that opened it.
        finish();
        return true;
    }

}
