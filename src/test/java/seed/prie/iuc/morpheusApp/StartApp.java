package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import seed.prie.iuc.morpheusApp.activity.LoginActivity;
import seed.prie.iuc.morpheusApp.activity.SplashActivity;

/**
 * The start (README): the host's part only. Brings up the stand-in school server and the SMTP
 * server, launches the launcher activity pointed at them, follows it to the screen it opens and
 * saves that screen as target/screenshots/start.png. Run alone: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.up();
        System.out.println("Stand-in school server: " + StandIns.server.baseUrl()
                + ", SMTP on port " + StandIns.mail.getSmtp().getPort());
        Intent next = StandIns.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        StandIns.settle(1000);

        View root = login.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/screenshots/start.png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Screen shown: " + login.getClass().getSimpleName() + ", saved as " + out);
    }
}
