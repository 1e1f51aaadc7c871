/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each getter either
 * takes the caller's default or falls back to null, 0 or false. Each put commits through apply().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in one SharedPreferences file. */
public class PreferenceHelper {

    private static final String PREFS_NAME = "bdaynamephoto";

    private final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        // Every instance opens the same named file, so values written through one instance are
        // read by all.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when none is stored. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so an immediate get
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /** The stored number, 0 when none is stored. */
    public Integer getInt(String key) {
        // Boxed, but never null, because 0 is the default.
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * false when nothing is stored under the key.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
