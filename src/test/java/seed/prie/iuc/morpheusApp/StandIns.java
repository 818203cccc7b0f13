package seed.prie.iuc.morpheusApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mikepenz.materialdrawer.Drawer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Retrofit;

import seed.prie.iuc.morpheusApp.activity.LoginActivity;
import seed.prie.iuc.morpheusApp.activity.LoginCodeActivity;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceStudentInfos;

import stubs.server.SchoolServer;

/**
 * Starts, once per JVM, the stand-in school server and an SMTP server on this machine, and points
 * the app's settings at them; each test gets both back in their first state.
 */
public final class StandIns {

    public static SchoolServer server;
    public static GreenMail mail;

    private StandIns() {
    }

    /** Brings both servers up (first call) or back to their first state (later calls). */
    public static synchronized void up() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("morpheus.api.url", server.baseUrl());
            System.setProperty("morpheus.infos.url", server.baseUrl() + "/");
            System.setProperty("morpheus.fiche.url", server.baseUrl() + "/Morpheus/resources/Paie/fichehtml?idFiche=");
            mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
            mail.start();
            System.setProperty("morpheus.smtp.host", "127.0.0.1");
            System.setProperty("morpheus.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        }
        server.reset();
        mail.purgeEmailFromAllMailboxes();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds: replies come back on
     * OkHttp threads and the app waits 3 s in places.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Lets the work a test leaves behind (background tasks, HTTP calls and the callbacks they post
     * on the main looper) end before the app is torn down: Robolectric runs what is still posted
     * when it sets up the next test, before that test's application has opened its database.
     */
    public static void drain() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, i = 0; quiet < 3 && i < 3000; i++) {
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                    || calls(ImplementationWebServiceMorpheus.class) + calls(ImplementationWebServiceStudentInfos.class) > 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    /** HTTP calls running or queued on the OkHttp client behind a web service class's Retrofit proxy. */
    private static int calls(Class<?> api) throws Exception {
        Field instance = api.getDeclaredField("instance");
        Field service = api.getDeclaredField("service");
        instance.setAccessible(true);
        service.setAccessible(true);
        if (instance.get(null) == null) return 0;
        InvocationHandler proxy = Proxy.getInvocationHandler(service.get(instance.get(null)));
        Field retrofit = proxy.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher http = ((OkHttpClient) ((Retrofit) retrofit.get(proxy)).callFactory()).dispatcher();
        return http.runningCallsCount() + http.queuedCallsCount();
    }

    /** Runs the main looper for the given time, for work that has nothing to wait on. */
    public static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    /** The last code that the sign-in stand-in sent to this phone, as its SMS would show it. */
    public static String smsCode(String phone) {
        String code = null;
        Pattern sms = Pattern.compile("SMS to " + Pattern.quote(phone) + ": (\\d+)");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher m = sms.matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** Types the e-mail and registration number on the sign-in screen and returns it once sent. */
    public static LoginActivity typeSignIn(String email, String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(number);
        login.findViewById(R.id.signin).performClick();
        return login;
    }

    /** Signs in on the sign-in screen and opens the code screen that it starts. */
    public static LoginCodeActivity openCodeScreen(String email, String number) throws InterruptedException {
        Intent next = nextStarted(typeSignIn(email, number));
        return Robolectric.buildActivity(LoginCodeActivity.class, next).setup().get();
    }

    /** Confirms the phone on the code screen with the code its SMS brought; returns what it opens. */
    public static Intent confirmPhone(LoginCodeActivity code, String phone) throws InterruptedException {
        ((EditText) code.findViewById(R.id.Numero)).setText(phone);
        code.findViewById(R.id.signin).performClick();
        waitFor(() -> smsCode(phone) != null);
        ((EditText) code.findViewById(R.id.CodeValidation)).setText(smsCode(phone));
        code.findViewById(R.id.ResendButton).performClick();
        return nextStarted(code);
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a drawer item (ids 9 and 10 are the sticky ones) and returns the fragment then shown. */
    public static Fragment select(AppCompatActivity home, long id) throws Exception {
        Field field = home.getClass().getDeclaredField("result");
        field.setAccessible(true);
        Drawer drawer = (Drawer) field.get(home);
        if (id >= 9) drawer.setStickyFooterSelection(id, true);
        else drawer.setSelection(id, true);
        settle(200);
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Pulls the timetable down with the connection off, as a drag does (refreshing on, then its
     * listener, which Robolectric's animations never reach), and brings the connection back.
     */
    public static void pullOffline(SwipeRefreshLayout swipe) throws Exception {
        ConnectivityManager connectivity = swipe.getContext().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the stand-in school server stopped: its calls fail as when the network drops. */
    public static void serverDown(Steps steps) throws Exception {
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            steps.run();
        } finally {
            server = SchoolServer.start(port);
        }
    }

    /** The TextView under root holding exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
