package seed.prie.iuc.morpheusApp;

import android.app.Application;

import com.orm.SugarContext;

import seed.prie.iuc.morpheusApp.tools.Storage;

/**
 * The application class named in the manifest. It opens what the whole app shares: Sugar ORM's
 * database (tables of the classes in DOMAIN_PACKAGE_NAME, the entities package, as declared by the
 * manifest meta-data) and Storage.
 */
public class MorpheusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
        Storage.init(this);
    }

    /**
     * Only called on emulated processes (and by tests); a real process is killed without it.
     */
    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }
}
