/*
 * Robolectric tests of the main screen. Each test starts the app afresh on a copy of the sample
 * music in a temporary folder through MainScreen.open, drives it with clicks, taps and touch
 * events, and then checks views, the service's static fields, the player's MediaPlayer and the
 * media store. Between steps, MainScreen's helpers let the main looper run, and AppHost.idle hands
 * the player service the commands that the clicks sent. The row numbers and titles used here
 * depend on the sample music: row 0 of the Songs list is not a song, and rows 1 to 5 are Apple
 * Rain, Blue Night, Cold River, Dawn Road and echo.
 */
package telvabex.imusicplayer12.activity_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.fragment;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.list;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.playing;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.queue;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.row;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.songOption;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.tap;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.texts;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.waitFor;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;

@RunWith(RobolectricTestRunner.class)
public class MainActivityIPlayerPhoneXTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Throws ClassCastException unless the view's background is a ColorDrawable, so the colour
     * checks below need plain colour backgrounds.
     */
    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Library row 3 is Songs. The list is ready at 6 rows, which are the five sample songs plus
     * the row 0 that comes before them.
     */
    private static RecyclerView openSongs(MainActivityIPlayerPhoneX main) throws Exception {
        MainScreen.openFromLibrary(main, 3);
        return list(main, "TAG_FRAGMENT_SONG", R.id.list_song, 6);
    }

    @Test
    public void buildsItselfInTheThemeColoursAndEachTabReplacesTheContent() throws Exception {
        final MainActivityIPlayerPhoneX main = MainScreen.open(folder.getRoot());

        // the default theme (assets/theme/theme_default): bg_app under the lists, color_radio_group on the tab bar
        assertEquals(Color.WHITE, background(main.findViewById(R.id.view_list)));
        assertEquals(Color.parseColor("#161616"), background(main.findViewById(R.id.radio_group)));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_library)).isChecked());
        // The bar stays gone because nothing has played yet in this fresh process; playing a song
        // makes it visible, as the next test shows.
        assertEquals(View.GONE, main.findViewById(R.id.relative_below).getVisibility());

        // The tabs and the tags are paired by index. Library comes last, so the loop ends back on
        // the tab it started from.
        int[] tabs = {R.id.rb_search, R.id.rb_playlist, R.id.rb_setting, R.id.rb_library};
        String[] tags = {"TAG_FRAGMENT_SEARCH", "TAG_FRAGMENT_EQUALIZER", "TAG_FRAGMENT_SETTINGS", "TAG_FRAGMENT_LIBRARY"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            final String tag = tags[i];
            // The fragment transaction and its view only arrive once the looper has run, so this
            // waits instead of checking at once.
            waitFor(() -> fragment(main, tag) != null);
            // Exactly one fragment sitting in view_list shows that each tab replaced the content
            // rather than adding to it.
            int shown = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                shown += f.getId() == R.id.view_list ? 1 : 0;
            }
            assertEquals(1, shown);
        }
    }

    @Test
    public void theMiniPlayerShowsThePlayingSongAndDrivesTheService() throws Exception {
        final MainActivityIPlayerPhoneX main = MainScreen.open(folder.getRoot());
        // Row 1 is Apple Rain. tap waits out the debounce and idles, so the service has received
        // its start command by the next line.
        tap(row(openSongs(main), 1));

        TextView name = main.findViewById(R.id.txt_name_play);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_below).getVisibility());
        assertEquals("Apple Rain", name.getText().toString());
        assertTrue(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().isPlaying());

        main.findViewById(R.id.img_play_pause).performClick();
        // Delivers the pause command to the service through onStartCommand. Without this step
        // pauseState would still be 0.
        AppHost.idle();
        assertEquals(1, ServiceMediaIPlayerPhoneX.pauseState);
        assertFalse(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().isPlaying());

        // Next goes from Apple Rain, at queue index 0, to Blue Night at index 1, and playback runs
        // again.
        main.findViewById(R.id.img_next).performClick();
        AppHost.idle();
        assertEquals("Blue Night", name.getText().toString());
        assertTrue(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().isPlaying());

        // a tap opens the player screen; back from it, a swipe up opens it too
        String player = PlayActivityAppBarPhoneX.class.getName();
        main.findViewById(R.id.relative_layout).performClick();
        assertEquals(player, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming the main activity stands in for coming back from the player screen
        // before the swipe is tried.
        MainScreen.controller.pause().resume();
        View bar = main.findViewById(R.id.relative_layout);
        // The finger goes down touch_music + 30 px from the bar's top and moves to y = 10, which
        // is touch_music + 20 px upward.
        float up = main.getResources().getDimension(R.dimen.touch_music) + 10;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, up + 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10, 0));
        assertEquals(player, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedSongsListBecomesTheQueueAndNextWalksIt() throws Exception {
        final MainActivityIPlayerPhoneX main = MainScreen.open(folder.getRoot());
        // the Songs list after Play Next put a song into the queue it had made
        RecyclerView songs = openSongs(main);
        tap(row(songs, 1));
        // Play Next on row 5 puts echo right after the playing Apple Rain. echo then appears twice
        // in the queue, at index 1 and at the end.
        songOption(main, row(songs, 5), R.id.relative_play_next);
        assertEquals(Arrays.asList("Apple Rain", "echo", "Blue Night", "Cold River", "Dawn Road", "echo"), queue());
        tap(row(songs, 4));
        // Tapping Dawn Road from the same list keeps that queue and points songIndex at index 4.
        // Next therefore reaches the echo at index 5.
        assertEquals("Dawn Road", queue().get(ServiceMediaIPlayerPhoneX.songIndex));
        main.findViewById(R.id.img_next).performClick();
        AppHost.idle();
        assertEquals("echo", playing());

        // one album's page, then another's
        main.onBackPressed();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_SONG") == null);
        // Library row 2 is the albums list, which holds 3 rows.
        MainScreen.openFromLibrary(main, 2);
        RecyclerView albums = list(main, "TAG_FRAGMENT_ALBUM_ARTISTS", R.id.recycler_album_artist, 3);
        for (int album = 1; album <= 2; album++) {
            row(albums, album).performClick();
            tap(row(list(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS", R.id.recycler_detail_album_artist, 2), 0));
            main.onBackPressed();
            waitFor(() -> fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS") == null);
        }
        // After two album pages have been tapped, the queue holds just these two songs.
        assertEquals(Arrays.asList("Apple Rain", "Cold River"), queue());
        main.findViewById(R.id.img_next).performClick();
        AppHost.idle();
        assertEquals("Cold River", playing());
    }

    @Test
    public void deletingASongFromItsLongPressDialogTakesItOffTheListTheStoreAndTheQueue() throws Exception {
        final MainActivityIPlayerPhoneX main = MainScreen.open(folder.getRoot());
        final RecyclerView songs = openSongs(main);
        // Row 3 plays Cold River, at index 2 of the five-song queue.
        tap(row(songs, 3));

        // Blue Night, ahead of the playing Cold River in the queue
        songOption(main, row(songs, 2), R.id.relative_remove);
        // The sheet's remove option opens a dialog, and relative_delete confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_delete).performClick();
        // The list drops from 6 rows to 5 once the deletion has come back to the main looper.
        waitFor(() -> songs.getAdapter().getItemCount() == 5);

        assertEquals(Arrays.asList("Apple Rain", "Cold River", "Dawn Road", "echo"), texts(songs, 1, R.id.txt_name));
        try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.TITLE + "=?", new String[]{"Blue Night"}, null)) {
            assertEquals(0, c.getCount());
        }
        // The file is deleted from disk. MainScreen.open copied the samples into the temporary
        // folder, so stubs/music is left alone.
        assertFalse(new File(folder.getRoot(), "blue_night.flac").exists());
        assertEquals(Arrays.asList("Apple Rain", "Cold River", "Dawn Road", "echo"), queue());
        // Blue Night sat ahead of Cold River, so songIndex has to fall from 2 to 1 for it to still
        // point at the playing song.
        assertEquals(playing(), queue().get(ServiceMediaIPlayerPhoneX.songIndex));
    }
}
