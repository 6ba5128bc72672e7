/*
 * Robolectric tests of the full player screen. They reach it through Listening's helpers, which
 * open the Songs list, tap a song, open the player, pass app time and settle. This file's touch
 * helpers feed MotionEvents one at a time and advance the main looper 10 ms after each event. The
 * tests check views, the MediaPlayer, AudioManager, the service's static modes and index, saved
 * settings, alarms, dialogs and toasts. Tests that change files work on copies in a
 * TemporaryFolder; the others read stubs/music directly.
 */
package telvabex.imusicplayer12.activity_phonex;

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
import static telvabex.imusicplayer12.service_phonex.Listening.text;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantouzi.wheelview.WheelView;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.Listening;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityAppBarPhoneXTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePlayerShowsTheSongSeeksSetsTheVolumeKeepsItsModesAndCloses() throws Exception {
        MainActivityIPlayerPhoneX main = Listening.openSongs(new File("stubs/music"));
        // Row 4 is Dawn Road, as the next assertion confirms.
        Listening.tapSong(main, 4);
        Activity player = Listening.openPlayer(main);
        assertEquals("Dawn Road", text(player, R.id.txt_name_song));
        SongIPlayerPhoneX song = MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong();
        assertEquals(song.getArtist() + " - " + song.getAlbum(), text(player, R.id.txt_artist_song));
        SeekBar seek = player.findViewById(R.id.seek_bar);
        // Progress is compared with getCurrentPosition below, so the bar counts in the player's
        // milliseconds.
        assertEquals(2000, seek.getMax());
        pass(Duration.ofMillis(500));
        settle();
        // The check is at least 500 because settle may let more app time pass after the 500 ms.
        assertTrue(seek.getProgress() >= 500);
        ImageView art = player.findViewById(R.id.img_song);
        // The cover is set some time after the screen opens, so this waits for it instead of
        // checking at once.
        Listening.until(() -> art.getDrawable() != null);
        assertNotNull(art.getDrawable());

        player.findViewById(R.id.im_play).performClick();
        idle();
        drag(seek, 0.75f);
        // The allowed error is 50 because the finger lands on a whole pixel. On a bar of max 2000,
        // the 0.75 drag gives about 1500.
        assertEquals(1500, seek.getProgress(), 50);
        assertEquals(seek.getProgress(), MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getCurrentPosition());
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        drag(player.findViewById(R.id.sb_vol), 1f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // One shuffle click and two repeat clicks leave shuffleMode 3 and repeatMode 1, which are
        // checked after the reopen.
        player.findViewById(R.id.linear_shuffle).performClick();
        player.findViewById(R.id.linear_repeat).performClick();
        player.findViewById(R.id.linear_repeat).performClick();
        player.findViewById(R.id.img_touch_drop).performClick();
        assertTrue(player.isFinishing());
        Listening.mainScreen.resume();
        // a new process: the modes come back from the settings
        ServiceMediaIPlayerPhoneX.shuffleMode = ServiceMediaIPlayerPhoneX.repeatMode = 0;
        player = Listening.openPlayer(main);
        assertEquals(3, ServiceMediaIPlayerPhoneX.shuffleMode);
        assertEquals(1, ServiceMediaIPlayerPhoneX.repeatMode);
        assertEquals(R.drawable.ic_shuffle_iplayer_phonex, imageOf(player.getWindow().getDecorView(), R.id.img_shuffle));
        assertEquals(R.drawable.ic_one_repeat_iplayer_phonex, imageOf(player.getWindow().getDecorView(), R.id.img_repeat));

        View swipe = (View) player.findViewById(R.id.container).getParent();
        float x = swipe.getWidth() / 2f;
        // A downward swipe from y = 10 to 60% of the container's parent height. frames lets the
        // closing run before finishing is checked.
        move(swipe, x, 10, x, swipe.getHeight() * 0.6f);
        Listening.frames(swipe);
        assertTrue(player.isFinishing());
    }

    @Test
    public void theQueueIsListedReorderedAndShortenedKeepingTheCurrentSong() throws Exception {
        MainActivityIPlayerPhoneX main = Listening.openSongs(new File("stubs/music"));
        // Row 3 plays Cold River, at queue index 2.
        Listening.tapSong(main, 3);
        Activity player = Listening.openPlayer(main);
        player.findViewById(R.id.im_play).performClick();
        pass(Duration.ofMillis(1500));
        RecyclerView list = player.findViewById(R.id.recycler_playing);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Cold River", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.txt_name));

        // Dragging echo from row 4 to row 1 pushes Cold River down one place, so songIndex goes
        // from 2 to 3.
        dragRow(list, 4, 1);
        assertEquals("[Apple Rain, echo, Blue Night, Cold River, Dawn Road]", queue());
        assertEquals("echo", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_name));
        assertEquals(3, ServiceMediaIPlayerPhoneX.songIndex);
        // Dropping a row on its own place changes nothing, so the index stays 3.
        dragRow(list, 2, 2);
        assertEquals(3, ServiceMediaIPlayerPhoneX.songIndex);

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        // A swipe across row 1 (echo), from a quarter of the width to the full width, removes it.
        // The removed entry was ahead of Cold River, so songIndex falls from 3 to 2.
        move(list, row.getWidth() / 4f, y, row.getWidth(), y);
        pass(Duration.ofSeconds(1));
        assertEquals("[Apple Rain, Blue Night, Cold River, Dawn Road]", queue());
        assertEquals(2, ServiceMediaIPlayerPhoneX.songIndex);
        settle();
        player.findViewById(R.id.im_next).performClick();
        idle();
        // Next from Cold River at index 2 reaches Dawn Road at index 3 of the shortened queue.
        assertEquals("Dawn Road", playing());
    }

    @Test
    public void theMoreMenuSharesTheSongAndItsSleepTimerStopsPlaybackAfterTheWheelsMinutes() throws Exception {
        MainActivityIPlayerPhoneX main = Listening.openSongs(new File("stubs/music"));
        Listening.tapSong(main, 4);
        Activity player = Listening.openPlayer(main);
        player.findViewById(R.id.img_more_play).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("Dawn Road", text(more.getWindow().getDecorView(), R.id.txt_name_play));
        more.findViewById(R.id.relative_add_share_song).performClick();
        // Sharing starts a chooser; the inner EXTRA_INTENT carries the file's Uri as EXTRA_STREAM.
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/dawn_road.flac"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Wheel row 1 means 5 minutes, so the alarm is due about 300000 ms from now. The 1 s
        // tolerance covers the time taken by the test.
        sleepTimer(player, 1);
        assertEquals("Timer set for 5 minutes", ShadowToast.getTextOfLatestToast());
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000, alarms.getNextScheduledAlarm().triggerAtTime, 1000);
        // Row 0 (OFF) cancels the alarm that was just set.
        sleepTimer(player, 0);
        assertNull(alarms.getNextScheduledAlarm());

        sleepTimer(player, 2);
        assertEquals(10, SharePreSongManagerIPlayerPhoneX.getInstance(main).getSleepMode(main));
        // Sending the alarm's PendingIntent directly skips the 10 minutes, and idle delivers it.
        // Afterwards the player is released, playState is 2, the saved sleep mode is back to 0 and
        // the screen is closing.
        alarms.getNextScheduledAlarm().operation.send();
        idle();
        assertNull(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer());
        assertEquals(2, ServiceMediaIPlayerPhoneX.playState);
        assertEquals(0, SharePreSongManagerIPlayerPhoneX.getInstance(main).getSleepMode(main));
        assertTrue(player.isFinishing());
    }

    @Test
    public void theLyricsShowTheTagOfThePlayingFileOrSayThereAreNone() throws Exception {
        // Copies the samples so that writing the lyrics tag changes only the temporary files.
        File music = folder.newFolder("music");
        for (File file : new File("stubs/music").listFiles()) {
            Files.copy(file.toPath(), new File(music, file.getName()).toPath());
        }
        AudioFile rain = AudioFileIO.read(new File(music, "apple_rain.flac"));
        rain.getTagOrCreateAndSetDefault().setField(FieldKey.LYRICS, "Rain on the apple tree");
        rain.commit();
        MainActivityIPlayerPhoneX main = Listening.openSongs(music);
        Listening.tapSong(main, 1);
        Activity player = Listening.openPlayer(main);

        player.findViewById(R.id.relative_lyrics).performClick();
        Dialog lyrics = ShadowDialog.getLatestDialog();
        assertEquals("Apple Rain", text(lyrics.getWindow().getDecorView(), R.id.txt_name_song));
        assertEquals("Rain on the apple tree", text(lyrics.getWindow().getDecorView(), R.id.txt_lyrics));
        lyrics.findViewById(R.id.txt_done).performClick();
        assertFalse(lyrics.isShowing());

        settle();
        // Previous from Apple Rain, at index 0, wraps to echo, the last of the five.
        player.findViewById(R.id.im_pre).performClick();
        idle();
        assertEquals("echo", playing());
        player.findViewById(R.id.relative_lyrics).performClick();
        lyrics = ShadowDialog.getLatestDialog();
        assertTrue(lyrics.isShowing());
        TextView none = lyrics.findViewById(R.id.txt_lyrics);
        assertEquals("", none.getText().toString());
        // echo has no lyrics, so the view is empty and shows the hint instead.
        assertEquals("No lyrics", none.getHint().toString());
    }

    @Test
    public void controlsTappedBeforeTheServiceConnectsAreIgnored() throws Exception {
        MainActivityIPlayerPhoneX main = Listening.openSongs(new File("stubs/music"));
        Listening.tapSong(main, 4);
        main.findViewById(R.id.relative_layout).performClick();
        Listening.mainScreen.pause();
        // the screen is up, the service's connection not yet handed back
        Activity player = Robolectric.buildActivity(PlayActivityAppBarPhoneX.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).create().start().resume().get();
        player.findViewById(R.id.im_play).performClick();
        player.findViewById(R.id.im_next).performClick();
        player.findViewById(R.id.im_pre).performClick();
        idle();
        // The three clicks left the song unchanged. After settle, next works and moves from Dawn
        // Road (index 3) to echo (index 4).
        assertEquals("Dawn Road", playing());
        settle();
        player.findViewById(R.id.im_next).performClick();
        idle();
        assertEquals("echo", playing());
    }

    @Test
    public void theSeekBarDragsWhileThereIsNoPlayer() throws Exception {
        // the notification's tap in a new process, where nothing has played yet
        AppHost.start(new File("stubs/music"));
        // The KEY_FROM_SERVICE extra makes the main screen start the player screen itself, and
        // AppHost.next launches it.
        Robolectric.buildActivity(MainActivityIPlayerPhoneX.class, new Intent().putExtra("KEY_FROM_SERVICE", 1)).setup();
        Activity player = AppHost.next(Duration.ofSeconds(2));
        SeekBar seek = player.findViewById(R.id.seek_bar);
        drag(seek, 0.5f);
        // Dragging the bar creates no player, yet the bar still moves.
        assertNull(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer());
        assertTrue(seek.getProgress() > 0);
    }

    @Test
    public void theLyricsOfAFileWithNoTagAtAllOpenEmpty() throws Exception {
        // an MP3 of silent frames with no ID3 tag
        File music = folder.newFolder("music");
        // Forty copies of a 417-byte frame with only its first three bytes set. No tag bytes are
        // written, so the file has no tag at all.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        try (OutputStream out = new FileOutputStream(new File(music, "fog.mp3"))) {
            for (int i = 0; i < 40; i++) {
                out.write(frame);
            }
        }
        MainActivityIPlayerPhoneX main = Listening.openSongs(music);
        Listening.tapSong(main, 1);
        Activity player = Listening.openPlayer(main);
        player.findViewById(R.id.relative_lyrics).performClick();
        Dialog lyrics = ShadowDialog.getLatestDialog();
        assertTrue(lyrics.isShowing());
        // Without a tag, the name shown is the file's name without its extension.
        assertEquals("fog", text(lyrics.getWindow().getDecorView(), R.id.txt_name_song));
        assertEquals("", text(lyrics.getWindow().getDecorView(), R.id.txt_lyrics));
    }

    /** The more menu's sleep timer, its wheel set on the given row (0 OFF, then 5, 10 ... minutes). */
    private static void sleepTimer(Activity player, int row) {
        player.findViewById(R.id.img_more_play).performClick();
        // In the more menu, relative_remove opens the sleep timer's dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_remove).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        // Running the looper lays the wheel out, giving it the width and height the tap position
        // is computed from.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = timer.findViewById(R.id.wheelPicker);
        float x = wheel.getWidth() / 2f;
        // Five rows share the wheel's height, counted down from the middle row. On a 500 px wheel,
        // row 2 is tapped at 250 + 2 × 100 = 450.
        float y = wheel.getHeight() / 2f + row * wheel.getHeight() / 5f;
        long down = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap, and the tap selects that row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(row, wheel.getSelectedPosition());
        timer.findViewById(R.id.set_button).performClick();
        idle();
    }

    /** A queue row taken by its handle and drawn onto another row's place. */
    private static void dragRow(RecyclerView list, int from, int to) {
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(R.id.img_drag);
        // The handle's centre in the list's coordinates, so the drag starts on the handle.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // past the middle of the row whose place it takes
        float toY = list.findViewHolderForAdapterPosition(to).itemView.getTop() + row.getHeight() * (to < from ? 0.25f : 0.5f);
        move(list, x, y, x, toY);
        // Passing a second lets the drop and its move of the queue finish.
        pass(Duration.ofSeconds(1));
    }

    /** A finger put on the bar's start and drawn to the given part of it. */
    private static void drag(SeekBar bar, float part) {
        float left = bar.getPaddingLeft();
        // The track runs from the left padding to width minus right padding. On a 1000 px bar with
        // 20 px paddings, part 0.75 ends at 20 + 0.75 × 960 = 740.
        move(bar, left, bar.getHeight() / 2f, left + part * (bar.getWidth() - left - bar.getPaddingRight()), bar.getHeight() / 2f);
        idle();
    }

    /** A finger put down at one point, drawn in ten steps to another and lifted there. */
    private static void move(View view, float x, float y, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps. All the events share the down time, so they form one gesture.
            touch(view, down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
        }
        touch(view, down, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        // Advancing the looper 10 ms after each event lets the view see time pass between moves,
        // which scrolls and flings are measured against.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
