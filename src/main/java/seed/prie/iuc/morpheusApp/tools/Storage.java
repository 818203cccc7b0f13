package seed.prie.iuc.morpheusApp.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Static key/value store shared by the whole app, kept in SharedPreferences so it outlives the
 * process. Two kinds of entries share one key space:
 * <ul>
 * <li>setString / getString keep the text as it is;</li>
 * <li>set / get keep any object as its Gson JSON (a RhPersonnel, a BigDecimal, a Calendar).</li>
 * </ul>
 * getString returns the stored text whichever way it was written, so a BigDecimal written with
 * set (JSON {@code 123}) reads back as "123". A String written with set would read back quoted;
 * write text with setString.
 * <p>
 * {@link #init(Context)} must run first; MorpheusApplication calls it.
 */
public final class Storage {

    private static final String PREFERENCES_NAME = "morpheus_storage";

    /**
     * Dates are written with an explicit, locale-free pattern (to the millisecond) so that they
     * read back the same whatever the default locale. Calendar, BigDecimal and byte[] use Gson's
     * built-in adapters.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .create();

    private static SharedPreferences preferences;

    private Storage() {
    }

    /**
     * Opens the store; called once by the Application. Calling it again (a new Application, as in
     * tests) simply reopens it.
     */
    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        if (preferences == null) {
            throw new IllegalStateException("Storage.init(Context) has not been called");
        }
        return preferences;
    }

    /**
     * Stores value as JSON; null removes the key.
     */
    public static void set(String key, Object value) {
        setString(key, value == null ? null : GSON.toJson(value));
    }

    /**
     * Reads back a value written with set, as an instance of c, or null when the key is absent.
     */
    public static Object get(String key, Class<?> c) {
        String json = preferences().getString(key, null);
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, c);
    }

    /**
     * Stores the text as it is; null removes the key.
     */
    public static void setString(String key, String value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    /**
     * The stored text, or null when the key is absent.
     */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    /**
     * Removes every key.
     */
    public static void clear() {
        preferences().edit().clear().apply();
    }
}
