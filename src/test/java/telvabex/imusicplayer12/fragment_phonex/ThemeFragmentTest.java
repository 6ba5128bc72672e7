/*
 * Covers the theme page under settings: the theme list with a tick on the current theme, a
 * long-press preview, and choosing a theme, which asks to reload, restarts the main screen in that
 * theme and keeps it across later restarts. choose confirms the reload dialog, takes the new
 * activity from AppHost, and uses SettingsTab.built so the new screen is on the settings tab
 * before themes opens the page again. The last test saves a theme list as JSON in shared
 * preferences first and checks that the page shows it and that loading leaves the stored text
 * unchanged.
 */
package telvabex.imusicplayer12.fragment_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogReloadThemeIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogShowThemeIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.IPlayerManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.BackgroundThemePhoneX;

@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    /** Taps Select theme on the settings tab; the theme page's list. */
    private static RecyclerView themes(MainActivityIPlayerPhoneX main) {
        // The page is the fragment tagged TAG_FRAGMENT_THEME, and its list is looked up only after
        // the tap has been idled through.
        main.findViewById(R.id.relative_select_theme).performClick();
        AppHost.idle();
        return SettingsTab.page(main, "TAG_FRAGMENT_THEME").findViewById(R.id.recycleView);
    }

    /** Each row's name, with [x] where the tick shows. */
    private static String rows(RecyclerView list) {
        // For example "Default[x] Black Background" means Default is ticked; trim drops the final
        // space.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            s.append(((TextView) row.findViewById(R.id.txt_name_theme)).getText())
                    .append(row.findViewById(R.id.image_tick).getVisibility() == View.VISIBLE ? "[x] " : " ");
        }
        return s.toString().trim();
    }

    /** Taps row i, then Change Theme in the dialog that asks; the screen the app starts anew. */
    private static MainActivityIPlayerPhoneX choose(MainActivityIPlayerPhoneX main, RecyclerView list, int i) throws Exception {
        // Tapping a row opens the reload dialog, and relative_reload confirms it; the old screen
        // must then be finishing, and AppHost.next waits up to 2 s for the new one.
        list.getChildAt(i).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CustomDialogReloadThemeIPlayerPhoneX && ask.isShowing());
        ask.findViewById(R.id.relative_reload).performClick();
        assertTrue(main.isFinishing());
        MainActivityIPlayerPhoneX next = (MainActivityIPlayerPhoneX) AppHost.next(Duration.ofSeconds(2));
        SettingsTab.built(next);
        return next;
    }

    private static int color(View view) {
        // The cast fails if the background is not a plain ColorDrawable, so this also checks that
        // a single colour is set.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aChosenThemeColoursEveryScreenAndIsKept() throws Exception {
        ActivityController<MainActivityIPlayerPhoneX> start = SettingsTab.open();
        RecyclerView list = themes(start.get());
        assertEquals("Default[x] Black Background", rows(list));

        // Long-pressing row 1 opens the preview dialog, whose image loads off the main thread.
        list.getChildAt(1).performLongClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof CustomDialogShowThemeIPlayerPhoneX && preview.isShowing());
        ImageView image = preview.findViewById(R.id.img_show_theme);
        // Up to 250 rounds of 20 ms real sleep plus 16 ms of main-looper time, about 5 s of real
        // time in all, until the image shows.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            SettingsTab.pass(Duration.ofMillis(16)); // frames pass while the image loads
        }
        assertNotNull(image.getDrawable());
        preview.dismiss();

        // Choosing Black makes view_list black and txt_lock the grey #98989D, and the theme page
        // itself is black with the tick on Black.
        MainActivityIPlayerPhoneX main = choose(start.get(), list, 1);
        assertEquals(Color.BLACK, color(main.findViewById(R.id.view_list)));
        assertEquals(Color.parseColor("#98989D"), ((TextView) main.findViewById(R.id.txt_lock)).getCurrentTextColor());
        list = themes(main);
        assertEquals(Color.BLACK, color(SettingsTab.page(main, "TAG_FRAGMENT_THEME").findViewById(R.id.relative_layout)));
        assertEquals("Default Black[x] Background", rows(list));

        // A restart still shows black and the tick on Black, so the choice was saved.
        ActivityController<MainActivityIPlayerPhoneX> again = SettingsTab.restart(main);
        assertEquals(Color.BLACK, color(again.get().findViewById(R.id.view_list)));
        assertEquals("Default Black[x] Background", rows(themes(again.get())));
    }

    @Test
    public void aChosenBackgroundShowsOnEveryScreenAndIsKept() throws Exception {
        ActivityController<MainActivityIPlayerPhoneX> start = SettingsTab.open();
        // Row 2 is Background: image_background then holds the bitmap, and view_list has no
        // background drawable.
        MainActivityIPlayerPhoneX main = choose(start.get(), themes(start.get()), 2);
        assertBackground(main.findViewById(R.id.image_background));
        assertNull(main.findViewById(R.id.view_list).getBackground());
        RecyclerView list = themes(main);
        assertBackground(SettingsTab.page(main, "TAG_FRAGMENT_THEME").findViewById(R.id.image_background));
        assertEquals("Default Black Background[x]", rows(list));

        ActivityController<MainActivityIPlayerPhoneX> again = SettingsTab.restart(main);
        assertBackground(again.get().findViewById(R.id.image_background));
        assertEquals("Default Black Background[x]", rows(themes(again.get())));
    }

    /** The image shipped as assets/background/theme_0.jpg (1080 x 1920). */
    private static void assertBackground(View view) {
        // Only the type and the 1920 height of the bitmap are checked.
        Drawable image = ((ImageView) view).getDrawable();
        assertTrue(image instanceof BitmapDrawable);
        assertEquals(1920, ((BitmapDrawable) image).getBitmap().getHeight());
    }

    @Test
    public void theSavedThemeListIsReadBackNotWrittenOver() throws Exception {
        // Replaces the third entry of the stock list and saves the whole list as JSON under the
        // file and key the app reads, before the app is started.
        ArrayList<BackgroundThemePhoneX> saved = IPlayerManagerIPlayerPhoneX.getBackgroundThemes();
        saved.set(2, new BackgroundThemePhoneX("theme_background_os_12", "theme_0.jpg", "Background", "theme_black",
                "Free", 0f, "0", "telvabex.imusicplayer12.background", true));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("KEY_BACKGROUND_THEME", Context.MODE_PRIVATE);
        prefs.edit().putString("KEY_JSON_BACKGROUND_THEME", new Gson().toJson(saved)).commit();

        RecyclerView list = themes(SettingsTab.open().get());
        // Row 2 shows Purchased while row 1 still shows Free, so the page was built from the saved
        // list.
        assertEquals("Purchased", ((TextView) list.getChildAt(2).findViewById(R.id.txt_price)).getText().toString());
        assertEquals("Free", ((TextView) list.getChildAt(1).findViewById(R.id.txt_price)).getText().toString());
        // The stored JSON is exactly what was written, so opening the page did not save a default
        // list over it.
        assertEquals(new Gson().toJson(saved), prefs.getString("KEY_JSON_BACKGROUND_THEME", null));
    }
}
