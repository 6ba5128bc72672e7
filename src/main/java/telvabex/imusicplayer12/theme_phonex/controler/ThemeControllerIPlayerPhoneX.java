/*
 * Finds the selected theme's folder on external storage, prepares it and starts the asynchronous
 * JSON load that reports to the caller's callback. The singleton then serves colours and drawable
 * names from whatever theme was last given to setTheme. Every getter reads that field, so a theme
 * must be set before any getter is called, or they throw NullPointerException. The int getters
 * parse strings with Color.parseColor, so a malformed colour in the theme JSON fails only when it
 * is read.
 */
package telvabex.imusicplayer12.theme_phonex.controler;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import telvabex.imusicplayer12.model_phonex.ThemeMusicIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.AsyncTaskLoadThemeFromJsonIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;

public class ThemeControllerIPlayerPhoneX {
    private static ThemeControllerIPlayerPhoneX instance;
    /**
     * Null until setTheme is called; nothing in this class fills it from the loader.
     */
    private ThemeMusicIPlayerPhoneX theme;

    /**
     * The folder is "<external storage>/Android/data/<package>/.theme/<theme path>/". For a
     * package p with the default path, that is ".../Android/data/p/.theme/theme_default/".
     */
    public static void loadTheme(Context ctx, final AsyncTaskLoadThemeFromJsonIPlayerPhoneX.ITFLoadThemeCallback callback) {
        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + ctx.getPackageName()
                + "/.theme/" + SharePreThemeManagerIPlayerPhoneX.getInstance().getThemePath(ctx) + "/";
        // Called before the task is started, on the same folder the task reads from.
        FileControllerIPlayerPhoneX.prepareThemeFolder(ctx, path);
        AsyncTaskLoadThemeFromJsonIPlayerPhoneX asyncTaskLoadThemeFromJson = new AsyncTaskLoadThemeFromJsonIPlayerPhoneX(callback, ctx, path);
        // The empty String array only satisfies the cast in doInBackground; the task reads from
        // its stored path instead.
        asyncTaskLoadThemeFromJson.execute(new String[0]);
    }

    public static ThemeControllerIPlayerPhoneX getInstance() {
        if (instance == null) {
            instance = new ThemeControllerIPlayerPhoneX();
        }
        return instance;
    }

    public void setTheme(ThemeMusicIPlayerPhoneX theme) {
        this.theme = theme;
    }

    /**
     * Each getter is named after the theme field it returns: the int getters parse a colour, the
     * String getters give a colour as written or the name of a drawable.
     */
    public int getAppBackgroundColor() {
        return toColor(theme.getBgApp());
    }

    public int getTitleColor() {
        return toColor(theme.getTitleColor());
    }

    public int getRadioGroupColor() {
        return toColor(theme.getRadioGroupColor());
    }

    public int getLineColor() {
        return toColor(theme.getLineColor());
    }

    public String getButtonBackground() {
        return theme.getButtonColor();
    }

    public String getDialogBlurBackground() {
        return theme.getDialogBlurColor();
    }

    public String getDialogBackground() {
        return theme.getDialogColor();
    }

    public String getBelowMusicBackground() {
        return theme.getBelowMusicColor();
    }

    public int getMusicColor() {
        return toColor(theme.getMusicColor());
    }

    /**
     * Same field as getMusicColor, but unparsed: for "#FF0000" this returns the string, while
     * getMusicColor returns 0xFFFF0000.
     */
    public String getMusicColorHex() {
        return theme.getMusicColor();
    }

    public String getAccentButtonBackground() {
        return theme.getBackgroundButton();
    }


    /**
     * Accepts "#RRGGBB" or "#AARRGGBB" and the colour names Color knows. For example, "#80FFFFFF"
     * gives 0x80FFFFFF, while an unknown string throws IllegalArgumentException.
     */
    private int toColor(String colorString) {
        return Color.parseColor(colorString);
    }
}
