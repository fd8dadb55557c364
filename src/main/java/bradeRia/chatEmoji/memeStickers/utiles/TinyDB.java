/*
 * Wraps the default SharedPreferences. Each getInstance call builds a new wrapper over the same
 * preferences file.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small settings kept in the app's default SharedPreferences.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    private TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static TinyDB getInstance(Context context) {
        return new TinyDB(context);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but a getBoolean right after it already sees
        // the new value in memory.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }
}
