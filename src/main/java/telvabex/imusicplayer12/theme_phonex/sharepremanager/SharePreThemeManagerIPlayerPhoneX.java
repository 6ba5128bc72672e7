/*
 * Stores the user's theme choices as four independent keys in the default shared preferences:
 * theme path, theme type, background asset name and theme in use. Setters write through apply, so
 * the new value is visible to the getters at once while the disk write happens later. Getters read
 * the preferences on every call and supply a default when nothing is stored. The singleton holds
 * no state of its own, so any instance would behave the same.
 */
package telvabex.imusicplayer12.theme_phonex.sharepremanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreThemeManagerIPlayerPhoneX {
    public static SharePreThemeManagerIPlayerPhoneX instance;

    public static SharePreThemeManagerIPlayerPhoneX getInstance() {
        if (instance == null) {
            instance = new SharePreThemeManagerIPlayerPhoneX();
        }
        return instance;
    }

    /**
     * The stored value is used by the loaders both as a folder name and as the JSON file's base
     * name.
     */
    public void setThemePath(Context ctx, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("KEY_PATH_THEME", value);
        edit.apply();
    }

    /**
     * "theme_default" is the path used until setThemePath is first called.
     */
    public String getThemePath(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("KEY_PATH_THEME", "theme_default");
    }

    public void setThemeType(Context ctx, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("KEY_VALUE_CUSTOM", value);
        edit.apply();
    }

    public int getThemeType(Context ctx) {
        // 1 is a theme drawn over a background image; -1, also when none is saved, one without.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("KEY_VALUE_CUSTOM", -1);
    }

    public void setBackground(Context ctx, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("KEY_BACKGROUND", value);
        edit.apply();
    }

    /**
     * The value is a file name under the assets "background/" folder, which is where
     * HelpUtilsIPlayerPhoneX opens it.
     */
    public String getBackground(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("KEY_BACKGROUND", "theme_0.jpg");

    }

    /**
     * Uses a key separate from KEY_PATH_THEME; the theme loading here reads only the theme path.
     */
    public void setThemeInUse(Context ctx, String themeName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("KEY_PATH_THEME_USE", themeName);
        edit.apply();
    }

    public String getThemeInUse(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("KEY_PATH_THEME_USE", "theme_white_os_12");
    }
}
