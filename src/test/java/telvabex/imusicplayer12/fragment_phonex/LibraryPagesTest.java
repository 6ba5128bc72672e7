/*
 * Tests the library screen and the pages it opens, using MainScreen's helpers to open the app,
 * open library rows, wait for fragments by tag, read list rows and tap them. Playback is checked
 * through the song the player reports and the service's queue. Each test starts the app on its own
 * temporary folder and ends with the activity it opened left in main. Touch gestures the helpers
 * do not cover, long presses and an edge swipe, are built here from raw MotionEvents. Between
 * steps, waitFor polls until a fragment has been added or removed.
 */
package telvabex.imusicplayer12.fragment_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.fragment;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.list;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.openFromLibrary;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.playing;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.queue;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.row;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.tap;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.texts;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.waitFor;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.activity_phonex.MainScreen;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;

/** The library and the pages it opens: playlists, artists, albums, songs, and their details. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPagesTest {

    /**
     * A new empty directory for each test. It is passed to MainScreen.open and also serves as the
     * path of the song inserted in the album test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivityIPlayerPhoneX main;

    @Test
    public void theRowsOpenTheirPagesAndRecentlyPlayedListsNewestFirst() throws Exception {
        main = MainScreen.open(folder.getRoot());
        // Library rows 0 to 3 open these pages. Artists and albums share one fragment tag, so rows
        // 1 and 2 are told apart by the title text checked below.
        String[] tags = {"TAG_FRAGMENT_PLAYLIST", "TAG_FRAGMENT_ALBUM_ARTISTS", "TAG_FRAGMENT_ALBUM_ARTISTS", "TAG_FRAGMENT_SONG"};
        String[] titles = {null, "Artists", "Albums", null};
        for (int i = 0; i < 4; i++) {
            openFromLibrary(main, i);
            final String tag = tags[i];
            waitFor(() -> fragment(main, tag) != null);
            if (titles[i] != null) {
                assertEquals(titles[i], ((TextView) fragment(main, tag).getView().findViewById(R.id.txt_title_1)).getText());
            }
            // Every page except Songs is closed again, and the loop waits for its removal before
            // opening the next row. The Songs page is left open for the steps that follow.
            if (i < 3) {
                main.onBackPressed();
                waitFor(() -> fragment(main, tag) == null);
            }
        }

        // The Songs list is expected to hold 6 rows: the Play/Shuffle row at 0, then five songs,
        // which is why text reads below start at row 1.
        RecyclerView songs = list(main, "TAG_FRAGMENT_SONG", R.id.list_song, 6);
        // Plays rows 1 then 3, Apple Rain then Cold River. Recently played lists the newest first,
        // so Cold River leads.
        tap(row(songs, 1));
        tap(row(songs, 3));
        main.onBackPressed();
        RecyclerView recent = list(main, "TAG_FRAGMENT_LIBRARY", R.id.recycler_view_recently, 2);
        assertEquals(Arrays.asList("Cold River", "Apple Rain"), texts(recent, 0, R.id.txt_name_album));

        // Row 1 of the recent list is Apple Rain, and tapping it plays that song.
        tap(row(recent, 1));
        assertEquals("Apple Rain", playing());
    }

    @Test
    public void songsAreListedUnderLetterHeadersInTheSortChosenAndPlayFromTheList() throws Exception {
        main = MainScreen.open(folder.getRoot());
        openFromLibrary(main, 3);
        RecyclerView songs = list(main, "TAG_FRAGMENT_SONG", R.id.list_song, 6);
        View page = fragment(main, "TAG_FRAGMENT_SONG").getView();

        // the side bar's D brings Dawn Road (row 4, under the Play/Shuffle row) into view
        View bar = page.findViewById(R.id.side_bar);
        long t = SystemClock.uptimeMillis();
        // The touch lands 3.5/27 of the bar's height from its top. A down followed by an up at the
        // same point must make the list jump.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 27, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, bar.getHeight() * 3.5f / 27, 0));
        AppHost.idle();
        // The jump must leave Dawn Road, list position 4, as the last fully visible row.
        assertEquals(4, ((LinearLayoutManager) songs.getLayoutManager()).findLastCompletelyVisibleItemPosition());

        assertEquals(Arrays.asList("Apple Rain", "Blue Night", "Cold River", "Dawn Road", "echo"), texts(songs, 1, R.id.txt_name));
        StickyRecyclerHeadersAdapter headers = (StickyRecyclerHeadersAdapter) songs.getAdapter();
        for (int i = 1; i <= 5; i++) {
            // A row's header id is the first letter of its title as a char. The lowercase "echo"
            // still falls under 'E', so the headers use uppercase letters.
            assertEquals("ABCDE".charAt(i - 1), headers.getHeaderId(i));
        }

        // Play in row 0 starts the first song with the whole sorted list as the queue, at index 0.
        tap(row(songs, 0).findViewById(R.id.linear_play));
        assertEquals("Apple Rain", playing());
        assertEquals(0, ServiceMediaIPlayerPhoneX.songIndex);
        assertEquals(Arrays.asList("Apple Rain", "Blue Night", "Cold River", "Dawn Road", "echo"), queue());
        // Tapping row 3, Cold River, keeps the queue and moves songIndex to that song.
        tap(row(songs, 3));
        assertEquals("Cold River", queue().get(ServiceMediaIPlayerPhoneX.songIndex));
        assertEquals("Cold River", playing());
        // After Shuffle, the playing song must still be the one at songIndex in the service's
        // queue, and the stored shuffle setting reads 3.
        tap(row(songs, 0).findViewById(R.id.linear_shuffle));
        assertEquals(queue().get(ServiceMediaIPlayerPhoneX.songIndex), playing());
        assertEquals(3, SharePreSongManagerIPlayerPhoneX.getInstance(main).getShuffle(main));

        // by artist, kept across a restart
        page.findViewById(R.id.txtSort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_artist).performClick();
        // Sorted by artist, the header follows the artist, so Blue Night now sits under 'A'.
        assertEquals('A', headers.getHeaderId(texts(songs, 1, R.id.txt_name).indexOf("Blue Night") + 1));
        // The activity is fully destroyed and a new one opened, to check that the artist sort was
        // saved rather than held in memory.
        MainScreen.controller.pause().stop().destroy();
        main = MainScreen.open(folder.getRoot());
        openFromLibrary(main, 3);
        songs = list(main, "TAG_FRAGMENT_SONG", R.id.list_song, 6);
        assertEquals(Arrays.asList("Blue Night", "Dawn Road", "Apple Rain", "Cold River", "echo"), texts(songs, 1, R.id.txt_name));
    }

    @Test
    public void albumsAndArtistsOpenTheirSongsAndTheirPagesCloseWithBackOrASwipe() throws Exception {
        main = MainScreen.open(folder.getRoot());
        // a song of the test's own: its album comes last by name, first by artist
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, "Zeal");
        v.put(MediaStore.Audio.Media.ARTIST, "Abel Reed");
        v.put(MediaStore.Audio.Media.ALBUM, "Zebra Days");
        v.put(MediaStore.Audio.Media.DATA, folder.getRoot() + "/zeal.flac");
        v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/flac");
        main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);

        openFromLibrary(main, 2);
        RecyclerView albums = list(main, "TAG_FRAGMENT_ALBUM_ARTISTS", R.id.recycler_album_artist, 4);
        assertEquals(Arrays.asList("<unknown>", "First Light", "Second Wind", "Zebra Days"), texts(albums, 0, R.id.txt_name_album));
        fragment(main, "TAG_FRAGMENT_ALBUM_ARTISTS").getView().findViewById(R.id.txt_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_artist).performClick();
        // Sorting by artist moves Zebra Days up to second place because its artist, Abel Reed,
        // comes first. The unknown album stays in front.
        List<String> byArtist = Arrays.asList("<unknown>", "Zebra Days", "First Light", "Second Wind");
        assertEquals(byArtist, texts(albums, 0, R.id.txt_name_album));
        main.onBackPressed();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_ALBUM_ARTISTS") == null);
        openFromLibrary(main, 2);
        albums = list(main, "TAG_FRAGMENT_ALBUM_ARTISTS", R.id.recycler_album_artist, 4);
        // Closing and reopening the albums page keeps the chosen sort.
        assertEquals(byArtist, texts(albums, 0, R.id.txt_name_album));

        // an album's page: its songs, a tap plays one of them with the album as the queue; Back closes it
        row(albums, 2).performClick();
        RecyclerView detail = list(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS", R.id.recycler_detail_album_artist, 2);
        View page = fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS").getView();
        assertEquals("First Light", ((TextView) page.findViewById(R.id.txt_name_play)).getText());
        assertEquals("2 songs", ((TextView) page.findViewById(R.id.txt_album_play)).getText());
        tap(row(detail, 1));
        assertEquals("Dawn Road", playing());
        // Tapping a song on the album page queues only that album's two songs.
        assertEquals(Arrays.asList("Blue Night", "Dawn Road"), queue());
        main.onBackPressed();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS") == null);
        // Once the detail page is closed, the albums page it covered must be visible again.
        assertEquals(View.VISIBLE, fragment(main, "TAG_FRAGMENT_ALBUM_ARTISTS").getView().getVisibility());

        // an artist's page, closed by a drag from the left edge
        main.onBackPressed();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_ALBUM_ARTISTS") == null);
        openFromLibrary(main, 1);
        RecyclerView artists = list(main, "TAG_FRAGMENT_ALBUM_ARTISTS", R.id.recycler_album_artist, 4);
        // The inserted song adds Abel Reed. Zora Lane at row 3 has one album with two songs.
        assertEquals(Arrays.asList("<unknown>", "Abel Reed", "Ann Arbor", "Zora Lane"), texts(artists, 0, R.id.txt_name_artist));
        row(artists, 3).performClick();
        detail = list(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS", R.id.recycler_detail_album_artist, 2);
        page = fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS").getView();
        assertEquals("1 albums", ((TextView) page.findViewById(R.id.txt_artist_play)).getText());
        assertEquals("2 songs", ((TextView) page.findViewById(R.id.txt_album_play)).getText());
        assertEquals(Arrays.asList("Apple Rain", "Cold River"), texts(detail, 0, R.id.txt_name_artist));
        // A swipe from the left edge, not Back, is what closes this artist page.
        swipeFromLeftEdge(page);
        waitFor(() -> fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS") == null);
        assertEquals(View.VISIBLE, fragment(main, "TAG_FRAGMENT_ALBUM_ARTISTS").getView().getVisibility());
    }

    @Test
    public void aLongPressOnASongOpensItsSheetAndPlaysNothing() throws Exception {
        main = MainScreen.open(folder.getRoot());
        openFromLibrary(main, 3);
        longPress(row(list(main, "TAG_FRAGMENT_SONG", R.id.list_song, 6), 1));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("blur_fragment_song"));
        // A long press opens the song's sheet but starts no playback, so the player has no current
        // song.
        assertNull(MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong());
        // Two Backs are pressed, and the wait checks that the songs page is gone after them.
        main.onBackPressed();
        main.onBackPressed();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_SONG") == null);

        openFromLibrary(main, 2);
        // Without the inserted song the albums list has 3 rows. Row 1 opens an album whose songs
        // are long-pressed in the same way.
        row(list(main, "TAG_FRAGMENT_ALBUM_ARTISTS", R.id.recycler_album_artist, 3), 1).performClick();
        longPress(row(list(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS", R.id.recycler_detail_album_artist, 2), 0));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("blur_fragment_song"));
        assertNull(MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong());
    }

    @Test
    public void aLongPressOnAnAlbumOrAnArtistOpensNoPage() throws Exception {
        main = MainScreen.open(folder.getRoot());
        // Runs twice, first for albums (row 2) and then for artists (row 1). A long press on the
        // second row must not add the detail page.
        for (int i = 2; i >= 1; i--) {
            openFromLibrary(main, i);
            longPress(row(list(main, "TAG_FRAGMENT_ALBUM_ARTISTS", R.id.recycler_album_artist, 3), 1));
            assertNull(fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS"));
            main.onBackPressed();
            waitFor(() -> fragment(main, "TAG_FRAGMENT_ALBUM_ARTISTS") == null);
        }
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // The main looper is advanced a full second between down and up, past the long-press
        // timeout, so the view sees a hold rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        AppHost.idle();
    }

    /** A drag from the left edge to the right, then the frames the display draws while the page settles. */
    private static void swipeFromLeftEdge(View page) {
        long t = SystemClock.uptimeMillis();
        float y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The drag starts 2 px from the left edge and moves in ten steps of width/12, 10 ms
            // apart, ending at 2 + 10·width/12, about 83% across.
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 2 + i * page.getWidth() / 12f, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 2 + 10 * page.getWidth() / 12f, y, 0));
        View screen = page.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty frames are drawn 16 ms apart, about 480 ms in total, so the page's settle
        // animation can run and remove the page before waitFor checks.
        for (int i = 0; i < 30; i++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
