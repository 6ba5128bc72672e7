package telvabex.imusicplayer12.nati.comman;

import android.content.Context;
import android.content.SharedPreferences;

import telvabex.imusicplayer12.R;

/**
 * String preferences of the start screens, such as the cached app lists. They live in the same
 * file as AdsActivity's string preferences (app_name followed by the package name).
 */
public class PreferencesUtils {
    private static PreferencesUtils instance;
    private SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(
                context.getString(R.string.app_name) + context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when the key was never set.
     */
    public String getPref(String key) {
        return preferences.getString(key, null);
    }

    public void setPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
