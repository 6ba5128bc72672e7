/*
 * Puts a colour-filtered copy of a drawable resource into a target view. The resource is loaded
 * into a temporary ImageView built on the application context, a colour filter is set on it, and
 * its drawable is handed to the target. tintImageWithThemeColor takes its colour from the theme's
 * music colour, so a theme must already be set on ThemeControllerIPlayerPhoneX.
 */
package telvabex.imusicplayer12.utils_phonex;

import android.widget.ImageView;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class ImageUtilsIPlayerPhoneX {
    public static void tintImageWithThemeColor(ImageView targetView, int resId) {
        ImageView tempView = new ImageView(AppControllerPhoneX.getInstance());
        tempView.setImageResource(resId);
        tempView.setColorFilter(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        targetView.setImageDrawable(tempView.getDrawable());
    }

    public static void tintImage(ImageView targetView, int resId,int color) {
        ImageView tempView = new ImageView(AppControllerPhoneX.getInstance());
        tempView.setImageResource(resId);
        tempView.setColorFilter(color);
        targetView.setImageDrawable(tempView.getDrawable());
    }
}
