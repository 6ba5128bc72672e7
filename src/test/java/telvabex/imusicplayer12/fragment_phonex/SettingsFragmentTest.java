/*
 * Checks the settings tab: its four switches, which are saved across a restart and steer how the
 * music service reacts to headset plug and unplug, the headset button and screen-off, and its
 * privacy and rate-us rows. Tests open the tab through SettingsTab and read each switch from the
 * drawable resource its ImageView was created from. They drive the service by sending the system
 * broadcasts it listens for, with AppHost.idle after each so the receivers have run before the
 * asserts. Playback is read from the MusicPlayerIPlayerPhoneX singleton, so play has to start a
 * song before the reactions can be seen.
 */
package telvabex.imusicplayer12.fragment_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.activity_phonex.MainScreen;
import telvabex.imusicplayer12.broadcast_phonex.HeadsetBroadcastReceiverPhoneX;
import telvabex.imusicplayer12.customview_phonex.view_manager.LockScreenViewIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.nati.PivacyPolicyActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Broadcasts are sent through this application, and shadowOf(app) records the activities the
     * app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The four switches as shown, lock screen, pause on unplug, resume on plug, headset button: 1 on, 0 off. */
    private static String switches(MainActivityIPlayerPhoneX main) {
        // Order is lock screen, pause on unplug, resume on plug, headset button, so "0010" means
        // only resume on plug is on; a drawable other than the two switch images gives "?", which
        // fails any compare instead of reading as off.
        String s = "";
        for (int id : new int[]{R.id.img_lock_enable, R.id.img_dis_enable, R.id.img_con_enable, R.id.img_head_enable}) {
            int shown = shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
            s += shown == R.drawable.switch_on_iplayer_phonex ? "1" : shown == R.drawable.switch_off_iplayer_phonex ? "0" : "?";
        }
        return s;
    }

    /**
     * Clicks every row first and idles once at the end, so the asserts see all of the flips.
     */
    private static void tap(MainActivityIPlayerPhoneX main, int... rows) {
        for (int id : rows) {
            main.findViewById(id).performClick();
        }
        AppHost.idle();
    }

    /** Library tab, Songs (loaded from the media store on a background thread), the first song. */
    private static void play(MainActivityIPlayerPhoneX main) throws Exception {
        tap(main, R.id.rb_library);
        ((RecyclerView) main.findViewById(R.id.recycler_view_library)).getChildAt(3).performClick();
        MainScreen.waitFor(() -> main.findViewById(R.id.list_song) != null
                && ((RecyclerView) main.findViewById(R.id.list_song)).getAdapter().getItemCount() > 1);
        RecyclerView songs = main.findViewById(R.id.list_song);
        // Scrolling and idling the main looper makes position 1 bound to a view, which
        // findViewHolderForAdapterPosition needs.
        songs.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle();
    }

    private static boolean playing() {
        return MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().isPlaying();
    }

    private void headset(int state) {
        // The platform's "state" extra for this broadcast is 1 when a headset is plugged in and 0
        // when it is unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        AppHost.idle();
    }

    private void pressHeadsetButton() {
        long now = SystemClock.uptimeMillis();
        // setComponent sends the button press straight to the receiver class, carrying a key-down
        // event for the headset hook.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(app, HeadsetBroadcastReceiverPhoneX.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
        // Moves the main clock 600 ms and idles, so work the receiver posts with a delay up to
        // that long has run before playing() is read.
        SettingsTab.pass(Duration.ofMillis(600));
    }

    private boolean lockScreenShown() {
        // Asks the running service's window manager for the views it has added; the lock screen
        // counts as shown only if one of them is a LockScreenViewIPlayerPhoneX.
        WindowManager wm = (WindowManager) AppHost.service.get().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof LockScreenViewIPlayerPhoneX) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSwitchesShowTheSavedStateFlipOnATapAreKeptAndTheServiceFollowsThem() throws Exception {
        MainActivityIPlayerPhoneX main = SettingsTab.open().get();
        // On a first run all four switches are on.
        assertEquals("1111", switches(main));
        // Turning off lock screen, pause on unplug and headset button leaves only resume on plug
        // on.
        tap(main, R.id.relative_lock_screen, R.id.relative_dis, R.id.relative_head);
        assertEquals("0010", switches(main));

        // After a finish and a fresh start the same "0010" shows, so the switches were saved.
        main = SettingsTab.restart(main).get();
        assertEquals("0010", switches(main));
        play(main);
        assertTrue(playing());
        // With pause on unplug off, the unplug does not stop playback; with the button switch off,
        // the press does not either; with the lock screen off, screen-off adds no lock view.
        headset(1);
        headset(0);
        assertTrue(playing());
        pressHeadsetButton();
        assertTrue(playing());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle();
        assertFalse(lockScreenShown());

        // play left the library tab showing, so the settings tab is tapped again before its rows
        // can be clicked.
        tap(main, R.id.rb_setting);
        tap(main, R.id.relative_dis, R.id.relative_head);
        assertEquals("0111", switches(main));
        // With pause on unplug and the button switch back on ("0111"), unplug pauses, plug resumes
        // because resume on plug stayed on, and the button press pauses.
        headset(0);
        assertFalse(playing());
        headset(1);
        assertTrue(playing());
        pressHeadsetButton();
        assertFalse(playing());
    }

    @Test
    public void privacyOpensThePrivacyPageAndRateUsTheStorePageOfThisPackageOrItsWebPageWithoutAStoreApp() throws Exception {
        MainActivityIPlayerPhoneX main = SettingsTab.open().get();
        main.findViewById(R.id.relative_policy).performClick();
        // The privacy row starts PivacyPolicyActivity by its class.
        assertEquals(PivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With checkActivities(true), starting an intent that no registered activity resolves
        // fails, so the apps added by handles decide which link rate us can open.
        shadowOf(app).checkActivities(true);
        handles(new ComponentName("org.browser", "org.browser.Browser"), "https");

        // With only an https handler present, rate us opens the web store page for this package.
        main.findViewById(R.id.relative_rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=telvabex.imusicplayer12",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Once a market handler exists, rate us opens the market link for this package with
        // ACTION_VIEW instead.
        handles(new ComponentName("com.android.vending", "com.android.vending.Store"), "market");
        main.findViewById(R.id.relative_rate_us).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=telvabex.imusicplayer12", opened.getDataString());
    }

    /** An app on the phone that views links of that scheme. */
    private void handles(ComponentName activity, String scheme) {
        // CATEGORY_DEFAULT is needed because the platform adds it to implicit intents passed to
        // startActivity, and a filter without it does not match them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
