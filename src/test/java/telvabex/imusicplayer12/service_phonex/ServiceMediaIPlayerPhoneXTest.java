/*
 * Drives playback end to end under Robolectric. Each test opens the Songs list over the files in
 * stubs/music and taps rows. It then checks the result through MusicPlayerIPlayerPhoneX, the
 * service's queue, the on-screen views and the foreground notification's big view. It also sends
 * broadcasts for headset plug, media button and screen off, changes the call state, and uses the
 * lock-screen overlay. Row r is song r - 1, so row 4 is Dawn Road and row 5 is echo. Control
 * presses are split by settle() because a second press within half a second is ignored. Headset
 * presses go through hook and press, which end with 500 ms of looper time so the app can act on
 * how many presses came.
 */
package telvabex.imusicplayer12.service_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telvabex.imusicplayer12.service_phonex.Listening.idle;
import static telvabex.imusicplayer12.service_phonex.Listening.imageOf;
import static telvabex.imusicplayer12.service_phonex.Listening.pass;
import static telvabex.imusicplayer12.service_phonex.Listening.playing;
import static telvabex.imusicplayer12.service_phonex.Listening.queue;
import static telvabex.imusicplayer12.service_phonex.Listening.settle;
import static telvabex.imusicplayer12.service_phonex.Listening.sounding;
import static telvabex.imusicplayer12.service_phonex.Listening.text;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.activity_phonex.MainScreen;
import telvabex.imusicplayer12.broadcast_phonex.HeadsetBroadcastReceiverPhoneX;
import telvabex.imusicplayer12.customview_phonex.view_manager.LockScreenViewIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

@RunWith(RobolectricTestRunner.class)
public class ServiceMediaIPlayerPhoneXTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts from a freshly opened
     * Songs list.
     */
    private final MainActivityIPlayerPhoneX main = Listening.openSongs(new File("stubs/music"));

    @Test
    public void aTappedSongPlaysAndEveryControlStepsThroughTheQueue() throws Exception {
        // echo is the last song, so next wraps round to Apple Rain and previous returns to echo.
        Listening.tapSong(main, 5);
        assertEquals("echo", playing());
        assertTrue(sounding());
        // The service's static equalizer is non-null once a song is playing.
        assertNotNull(ServiceMediaIPlayerPhoneX.equalizer);
        assertEquals("echo", text(main, R.id.txt_name_play));
        main.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertFalse(sounding());
        main.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertTrue(sounding());
        main.findViewById(R.id.img_next).performClick();
        idle();
        assertEquals("Apple Rain", playing());
        assertEquals("Apple Rain", text(main, R.id.txt_name_play));

        // openPlayer pauses the main screen and returns the started player screen; settle waits
        // out the ignore window before its first button.
        Activity player = Listening.openPlayer(main);
        settle();
        player.findViewById(R.id.im_pre).performClick();
        idle();
        assertEquals("echo", playing());
        assertEquals("echo", text(player, R.id.txt_name_song));
        settle();
        // The notification's previous goes from echo to Dawn Road, and the mini player and player
        // screen must both follow.
        notificationView().findViewById(R.id.btn_image_prev).performClick();
        idle();
        assertEquals("Dawn Road", playing());
        assertEquals("Dawn Road", text(main, R.id.txt_name_play));
        assertEquals("Dawn Road", text(player, R.id.txt_name_song));

        // One headset press toggles pause and play, two go to the next song (Dawn Road to echo),
        // three to the previous (echo back to Dawn Road).
        press(1);
        assertFalse(sounding());
        press(1);
        assertTrue(sounding());
        settle();
        press(2);
        assertEquals("echo", playing());
        settle();
        press(3);
        assertEquals("Dawn Road", playing());
        settle();
        // Next from Dawn Road is echo again, shown on the player screen too.
        notificationView().findViewById(R.id.btn_image_next).performClick();
        idle();
        assertEquals("echo", playing());
        assertEquals("echo", text(player, R.id.txt_name_song));
    }

    @Test
    public void atATracksEndTheNextSongPlaysByTheRepeatAndShuffleModes() throws Exception {
        Listening.tapSong(main, 5);
        // One second of looper time is enough for echo to end, and the queue wraps to Apple Rain.
        pass(Duration.ofMillis(1000));
        assertEquals("Apple Rain", playing());
        assertEquals("Apple Rain", text(main, R.id.txt_name_play));

        Activity player = Listening.openPlayer(main);
        // After two taps on repeat, the ending song starts over: Apple Rain again at queue index
        // 0.
        player.findViewById(R.id.linear_repeat).performClick();
        player.findViewById(R.id.linear_repeat).performClick();
        settle();
        pass(Duration.ofMillis(1000));
        assertEquals("Apple Rain", playing());
        assertEquals(0, ServiceMediaIPlayerPhoneX.songIndex);

        // A third repeat tap plus shuffle makes the next song random, so the check is only that
        // songIndex names the song playing and the player screen shows it.
        player.findViewById(R.id.linear_repeat).performClick();
        player.findViewById(R.id.linear_shuffle).performClick();
        settle();
        pass(Duration.ofMillis(1000));
        assertEquals(playing(), AppHost.service.get().getSongList().get(ServiceMediaIPlayerPhoneX.songIndex).getTitle());
        assertEquals(playing(), text(player, R.id.txt_name_song));
    }

    @Test
    public void aSongsOptionsQueueItNextOrLaterShareItAndAddItToAPlaylist() throws Exception {
        // With nothing queued, play next on Blue Night (row 2) makes a one-song queue and starts
        // it.
        option(2, R.id.relative_play_next);
        assertEquals("[Blue Night]", queue());
        assertEquals("Blue Night", playing());
        assertEquals("Blue Night", text(main, R.id.txt_name_play));
        // Each play next goes right after the current song, so Dawn Road then Cold River leaves
        // Cold River first; play later puts Apple Rain at the end.
        option(4, R.id.relative_play_next);
        option(3, R.id.relative_play_next);
        option(1, R.id.relative_play_later);
        assertEquals("[Blue Night, Cold River, Dawn Road, Apple Rain]", queue());
        // Next from Blue Night plays the second entry, Cold River.
        main.findViewById(R.id.img_next).performClick();
        idle();
        assertEquals("Cold River", playing());

        // Sharing echo opens a chooser whose inner intent streams the song's own file.
        option(5, R.id.relative_add_share_song);
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/echo.flac"));

        SharePreSongManagerIPlayerPhoneX playlists = SharePreSongManagerIPlayerPhoneX.getInstance(main);
        // A saved playlist with id "1" gives the add-to-playlist picker one row, at position 0.
        playlists.addPlaylist(new PlaylistSongIPlayerPhoneX("", "Road trip", new ArrayList<SongIPlayerPhoneX>(), "1"));
        playlists.savePlaylists();
        option(5, R.id.relative_add_playlist);
        RecyclerView picker = main.findViewById(R.id.recycler_view_play_list);
        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals("echo", playlists.getPlaylistById("1").getSongs().get(0).getTitle());
    }

    @Test
    public void theNotificationShowsTheSongOpensThePlayerAndItsCloseStopsPlayback() throws Exception {
        Listening.tapSong(main, 4);
        View notification = notificationView();
        assertEquals("Dawn Road", text(notification, R.id.txt_name_no));
        // A playing song shows the pause image; after a pause the rebuilt view shows play.
        assertEquals(R.drawable.ic_pause_gray_iplayer_phonex, imageOf(notification, R.id.btn_image_play));
        main.findViewById(R.id.img_play_pause).performClick();
        idle();
        assertEquals(R.drawable.ic_play_gray_iplayer_phonex, imageOf(notificationView(), R.id.btn_image_play));

        // The content intent brings up the main screen and then the player screen, each expected
        // within a second.
        shadowOf(AppHost.service.get()).getLastForegroundNotification().contentIntent.send();
        assertTrue(AppHost.next(Duration.ofSeconds(1)) instanceof MainActivityIPlayerPhoneX);
        Activity player = AppHost.next(Duration.ofSeconds(1));
        assertEquals("Dawn Road", text(player, R.id.txt_name_song));

        // Close ends playback fully: playState 2, media player null, service stopped by itself, no
        // notifications, mini player gone and player screen finishing.
        notificationView().findViewById(R.id.img_close).performClick();
        idle();
        assertEquals(2, ServiceMediaIPlayerPhoneX.playState);
        assertNull(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer());
        assertTrue(shadowOf(AppHost.service.get()).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.relative_below).getVisibility());
        assertTrue(player.isFinishing());

        // settle first so the new tap is not ignored; then the delete intent, sent when the
        // notification is cleared, stops playback the same way.
        settle();
        Listening.tapSong(main, 1);
        assertEquals("Apple Rain", text(notificationView(), R.id.txt_name_no));
        shadowOf(AppHost.service.get()).getLastForegroundNotification().deleteIntent.send();
        idle();
        assertNull(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer());
        assertEquals(View.GONE, main.findViewById(R.id.relative_below).getVisibility());
    }

    @Test
    public void unpluggingPausesAndPluggingResumesAsTheSettingsSayAndACallPausesUntilItEnds() throws Exception {
        Listening.tapSong(main, 4);
        // Under the default settings unplugging pauses and plugging back resumes.
        plug(1);
        plug(0);
        assertFalse(sounding());
        plug(1);
        assertTrue(sounding());
        // After the settings screen's relative_dis is tapped, an unplug no longer pauses.
        main.findViewById(R.id.rb_setting).performClick();
        idle();
        main.findViewById(R.id.relative_dis).performClick();
        plug(0);
        assertTrue(sounding());

        ShadowTelephonyManager phone = shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call pauses and the notification shows play; back to idle, playback resumes.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(sounding());
        assertEquals(R.drawable.ic_play_gray_iplayer_phonex, imageOf(notificationView(), R.id.btn_image_play));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(sounding());
    }

    @Test
    public void theScreenTurningOffShowsTheLockScreenWithTheSongItsControlsAndTheTime() throws Exception {
        // Overlays are allowed so the service can add the lock-screen window.
        ShadowSettings.setCanDrawOverlays(true);
        Listening.tapSong(main, 4);
        main.findViewById(R.id.rb_setting).performClick();
        idle();
        // The first tap turns the lock screen off, so screen-off shows nothing; the second turns
        // it back on.
        main.findViewById(R.id.relative_lock_screen).performClick();
        assertNull(screenOff());
        main.findViewById(R.id.relative_lock_screen).performClick();

        View lock = screenOff();
        assertEquals("Dawn Road", text(lock, R.id.txt_name_play));
        settle();
        // After settle the clock field holds a time written as two digits, a colon and two digits.
        assertTrue(text(lock, R.id.txt_time).matches("\\d\\d:\\d\\d"));
        lock.findViewById(R.id.im_next).performClick();
        idle();
        assertEquals("echo", playing());
        assertEquals("echo", text(lock, R.id.txt_name_play));
        lock.findViewById(R.id.im_play).performClick();
        idle();
        assertFalse(sounding());

        // A swipe closes the lock screen; the next screen-off brings it back.
        swipeUp(lock);
        assertNull(lockScreen());
        lock = screenOff();
        assertNotNull(lock);
        // img_lock_enable turns the feature off: the view goes, the saved setting reads false and
        // later screen-offs show nothing.
        lock.findViewById(R.id.img_lock_enable).performClick();
        idle();
        assertNull(lockScreen());
        assertFalse(SharePreSongManagerIPlayerPhoneX.getInstance(main).isLockScreenEnabled(main));
        assertNull(screenOff());
    }

    @Test
    public void aThirdHeadsetPressWithinTheSecondsWaitGoesToThePreviousSong() throws Exception {
        Listening.tapSong(main, 4);
        // Presses 300 ms apart keep each one inside the wait started by the one before, so all
        // three are counted together and give the previous song, not the next.
        hook();
        pass(Duration.ofMillis(300));
        hook();
        pass(Duration.ofMillis(300));
        hook();
        // the second press's check, well before the two-second song ends
        pass(Duration.ofMillis(500));
        assertEquals("Cold River", playing());
        assertTrue(sounding());
    }

    @Test
    public void aClosedLockScreenStopsItsClock() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Listening.tapSong(main, 4);
        // Taken before any lock screen exists; after one is shown, closed and disabled, and 1.5 s
        // of real time, the count must be back to it.
        long before = lockScreenClocks();
        swipeUp(screenOff());
        screenOff().findViewById(R.id.img_lock_enable).performClick();
        idle();
        Thread.sleep(1500);
        assertEquals(before, lockScreenClocks());
    }

    /** The notification's big view as the phone shows it. */
    private View notificationView() {
        // Inflates the last foreground notification's remote views into a fresh parent, so each
        // call gives a new view of the current state; clicks on its buttons drive the
        // notification's controls.
        return shadowOf(AppHost.service.get()).getLastForegroundNotification().bigContentView
                .apply(RuntimeEnvironment.getApplication(), new FrameLayout(main));
    }

    /** Presses the headset's button count times in a row, as the phone hands each press to the app. */
    private void press(int count) {
        // Presses are sent back to back at one looper time, then 500 ms pass so the app acts on
        // the count.
        for (int i = 0; i < count; i++) {
            hook();
        }
        pass(Duration.ofMillis(500));
    }

    /** One press of the headset's button, as the phone hands it to the app. */
    private void hook() {
        long now = SystemClock.uptimeMillis();
        // Addressed to HeadsetBroadcastReceiverPhoneX by component, carrying only an ACTION_DOWN
        // of the hook key with down and event time both now.
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(main, HeadsetBroadcastReceiverPhoneX.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
        idle();
    }

    private void plug(int state) {
        // state 1 means plugged in and 0 unplugged.
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle();
    }

    /** A long press on a song's row, then an option of the sheet it opens. */
    private void option(int row, int option) {
        // Listening.row scrolls the row into view and lays it out before MainScreen.songOption
        // long-presses it and taps the option.
        MainScreen.songOption(main, Listening.row(main, row), option);
    }

    private View screenOff() {
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return lockScreen();
    }

    private static View lockScreen() {
        WindowManager windows = (WindowManager) AppHost.service.get().getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views added to the service's window manager; the first lock-screen
        // view found is returned, and null if there is none.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof LockScreenViewIPlayerPhoneX) {
                return view;
            }
        }
        return null;
    }

    /** The threads that tick a lock screen's clock and progress, still running. */
    private static long lockScreenClocks() {
        // The prefix with "$" matches only frames of the view's nested and anonymous classes; each
        // thread counts once however many of its frames match.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(LockScreenViewIPlayerPhoneX.class.getName() + "$"))).count();
    }

    /** A finger drawn from the bottom of the lock screen to its top. */
    private static void swipeUp(View lock) {
        long down = SystemClock.uptimeMillis();
        float x = lock.getWidth() / 2f;
        // Starts 10 px above the bottom and moves up ten steps of a twelfth of the height, 10 ms
        // apart, ending at 110 ms; for a 1200 px view that is y 1190 down to 190.
        float y = lock.getHeight() - 10;
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            y -= lock.getHeight() / 12f;
            lock.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric draws no frames, so a second of them is run for the view to settle after the
        // finger lifts.
        Listening.frames(lock);
    }
}
