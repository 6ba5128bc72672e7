/*
 * Loads four typefaces from font files in the app's assets once, when the class is first used.
 * Because this runs in static initialisers, AppControllerPhoneX's instance must already exist by
 * then, or class initialisation fails.
 */
package telvabex.imusicplayer12.utils_phonex;

import android.graphics.Typeface;

import telvabex.imusicplayer12.AppControllerPhoneX;

public class FontUntilIPlayerPhoneX {
    public final static Typeface bold = loadFont("fonts/ios_bold.otf");
    public final static Typeface light = loadFont("fonts/ios_light.otf");
    public final static Typeface semiBold = loadFont("fonts/ios_semi_bold.otf");
    public final static Typeface regular = loadFont("fonts/ios.otf");

    private static Typeface loadFont(String name) {
        return Typeface.createFromAsset(AppControllerPhoneX.getInstance().getAssets(), name);
    }
}
