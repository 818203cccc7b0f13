package seed.prie.iuc.morpheusApp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import seed.prie.iuc.morpheusApp.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * About screen opened from the drawer. The layout shows about_text under an app bar with a back
 * arrow.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The back arrow closes this screen, back to the drawer that opened it.
        finish();
        return true;
    }

}
