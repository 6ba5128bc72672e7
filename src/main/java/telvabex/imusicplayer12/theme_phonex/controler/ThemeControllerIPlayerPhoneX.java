package telvabex.imusicplayer12.theme_phonex.controler;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import telvabex.imusicplayer12.model_phonex.ThemeMusicIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.AsyncTaskLoadThemeFromJsonIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;

/**
 * Holds the active theme and turns its string fields into Android color values.
 */
public class ThemeControllerIPlayerPhoneX {
    private static ThemeControllerIPlayerPhoneX instance;
    private ThemeMusicIPlayerPhoneX theme;

    public static void loadTheme(Context ctx, final AsyncTaskLoadThemeFromJsonIPlayerPhoneX.ITFLoadThemeCallback callback) {
        // Theme folder is <external storage>/Android/data/<package>/.theme/<theme path>/.
        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + ctx.getPackageName()
                + "/.theme/" + SharePreThemeManagerIPlayerPhoneX.getInstance().getThemePath(ctx) + "/";
        // The folder is prepared before the task that reads from it is started.
        FileControllerIPlayerPhoneX.prepareThemeFolder(ctx, path);
        AsyncTaskLoadThemeFromJsonIPlayerPhoneX asyncTaskLoadThemeFromJson = new AsyncTaskLoadThemeFromJsonIPlayerPhoneX(callback, ctx, path);
        asyncTaskLoadThemeFromJson.execute(new String[0]);
    }

    public static ThemeControllerIPlayerPhoneX getInstance() {
        if (instance == null) {
            instance = new ThemeControllerIPlayerPhoneX();
        }
        return instance;
    }

    /**
     * Must run before any getter below, since theme starts null and every getter dereferences it.
     */
    public void setTheme(ThemeMusicIPlayerPhoneX theme) {
        this.theme = theme;
    }

    /**
     * Each getter returns the theme field called in its body, whatever the getter's own name
     * suggests.
     */
    public int getPrimaryColor() {
        return toColor(theme.getBgApp());
    }

    public int getSecondaryColor() {
        return toColor(theme.getTitleColor());
    }

    public int getAccentColor() {
        return toColor(theme.getRadioGroupColor());
    }

    public int getTextColor() {
        return toColor(theme.getLineColor());
    }

    public String getPrimaryColorHex() {
        return theme.getButtonColor();
    }

    public String getSecondaryColorHex() {
        return theme.getDialogBlurColor();
    }

    public String getAccentColorHex() {
        return theme.getDialogColor();
    }

    public String getBackgroundImage() {
        return theme.getBelowMusicColor();
    }

    public int getIconColor() {
        return toColor(theme.getMusicColor());
    }

    public String getIconColorHex() {
        return theme.getMusicColor();
    }

    public String getFontName() {
        return theme.getBackgroundButton();
    }


    private int toColor(String colorString) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse.
        return Color.parseColor(colorString);
    }
}
