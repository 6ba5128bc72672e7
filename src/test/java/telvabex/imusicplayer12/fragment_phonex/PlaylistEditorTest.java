/*
 * Drives the new-playlist editor from each place that opens it: the playlists page's add button, a
 * playlist's detail page edit link, and the add-mode playlists page reached from a song's
 * long-press options or from the player screen's menu. Each test clicks a launcher, then editor()
 * builds the editor from the intent the app last started. The test fills in the editor and taps
 * Done, and returnResult hands the editor's result back to the activity that opened it. Sample
 * music and saved playlists come from PlaylistPageTest's helpers, and each outcome is checked both
 * on screen and in what SharePreSongManagerIPlayerPhoneX holds.
 */
package telvabex.imusicplayer12.fragment_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.fragment;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.row;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.waitFor;
import static telvabex.imusicplayer12.fragment_phonex.PlaylistPageTest.names;
import static telvabex.imusicplayer12.fragment_phonex.PlaylistPageTest.open;
import static telvabex.imusicplayer12.fragment_phonex.PlaylistPageTest.page;
import static telvabex.imusicplayer12.fragment_phonex.PlaylistPageTest.titles;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.activity_phonex.MainScreen;
import telvabex.imusicplayer12.activity_phonex.NewPlaylistActivityIPlayerPhoneX;
import telvabex.imusicplayer12.activity_phonex.PlayActivityAppBarPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;

/** The new-playlist screen as the playlists page and a playlist's detail page start it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditorTest {

    /**
     * Each test gets its own empty folder, which music() fills with copies of the sample songs and
     * a cover, so no test sees another's files or playlists.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The screen the app started last, built by Robolectric from the app's intent. */
    private static NewPlaylistActivityIPlayerPhoneX editor() {
        // getNextStartedActivity takes the oldest intent off the application's record of started
        // activities; if the preceding click started nothing it returns null, and the next line
        // throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checking the component here makes a click that opened some other screen fail at once,
        // rather than in a later findViewById.
        assertEquals(NewPlaylistActivityIPlayerPhoneX.class.getName(), intent.getComponent().getClassName());
        // The editor is built from the launcher's own intent, so whatever the launcher put in it
        // reaches the editor; the edit test (filled name and songs) and the add-mode test (song
        // already listed) depend on that. setup() runs the activity through create, start and
        // resume.
        NewPlaylistActivityIPlayerPhoneX np = Robolectric.buildActivity(NewPlaylistActivityIPlayerPhoneX.class, intent).setup().get();
        AppHost.idle();
        return np;
    }

    /** Gives the activity that started the editor the editor's result, as Android does when it finishes. */
    private static void returnResult(Activity from, NewPlaylistActivityIPlayerPhoneX np) {
        // Done must have finished the editor before a result is read; a refused save, such as an
        // empty name, fails here instead of delivering a stale result.
        assertTrue(np.isFinishing());
        ShadowActivity s = shadowOf(np);
        // Robolectric uses the editor's launching intent to find the request code the launcher
        // passed to startActivityForResult, then calls the launcher's onActivityResult with the
        // editor's result code and data.
        shadowOf(from).receiveResult(np.getIntent(), s.getResultCode(), s.getResultIntent());
        AppHost.idle();
    }

    @Test
    public void createsAPlaylistFromANameACoverAndPickedSongsInTheDraggedOrder() throws Exception {
        // No playlists are saved before this run, so the name created below is the only entry the
        // page can show afterwards.
        MainActivityIPlayerPhoneX main = open(PlaylistPageTest.music(folder));
        PlaylistFragmentIPlayerPhoneX page = page(main);
        page.getView().findViewById(R.id.add_play_list).performClick();
        NewPlaylistActivityIPlayerPhoneX np = editor();

        // no name: refused with its toast, the screen stays
        np.findViewById(R.id.txt_done).performClick();
        assertEquals("Input Playlist Name", ShadowToast.getTextOfLatestToast());
        assertFalse(np.isFinishing());

        ((EditText) np.findViewById(R.id.edt_name)).setText("Road trip");

        // the cover: the image the gallery hands back for the pick
        np.findViewById(R.id.im_playlist).performClick();
        // The cover tap is expected to start an ACTION_PICK for a result; the recorded intent is
        // kept so receiveResult can answer that same request.
        ShadowActivity.IntentForResult pick = shadowOf(np).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        long imageId;
        String imagePath;
        // The first image row in the media store stands in for the user's choice: its _ID builds
        // the content URI handed back, and its DATA path is what the saved playlist must hold as
        // its image path.
        try (Cursor c = np.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null)) {
            // A false moveToFirst means no image is indexed, and the cover cannot be picked.
            assertTrue(c.moveToFirst());
            imageId = c.getLong(0);
            imagePath = c.getString(1);
        }
        // Answering the pick with RESULT_OK and a content URI leaves the editor to resolve that
        // URI to a file path, which is checked against imagePath at the end of the test.
        shadowOf(np).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)));

        // songs: ticked in the add-songs dialog (echo, Apple Rain, Cold River), then Done
        np.findViewById(R.id.ll_add_song).performClick();
        // The add-songs dialog is shown through a fragment transaction, which commits only once
        // the main looper runs; without this, findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment add = (DialogFragment) np.getSupportFragmentManager().findFragmentByTag("blur_fragment_play_list");
        RecyclerView all = add.getDialog().findViewById(R.id.recycler_view_song);
        // Rows 4, 0 and 2 are ticked in that order, and the added list below reads echo, Apple
        // Rain, Cold River, so the editor keeps the order of the ticks rather than the dialog's
        // row order.
        for (int i : new int[]{4, 0, 2}) {
            row(all, i).performClick();
        }
        add.getDialog().findViewById(R.id.txt_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = np.findViewById(R.id.lv_song_added);
        assertEquals("[echo, Apple Rain, Cold River]", titles(list).toString());

        // echo dragged by its handle below Cold River, then Apple Rain removed
        drag(list, 0, 2);
        assertEquals("[Apple Rain, Cold River, echo]", titles(list).toString());
        // After the drag, row 0 is Apple Rain, so this remove button drops Apple Rain and leaves
        // the dragged order of the other two.
        row(list, 0).findViewById(R.id.img_remove_song).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Cold River, echo]", titles(list).toString());

        np.findViewById(R.id.txt_done).performClick();
        returnResult(main, np);
        assertEquals("[Road trip]", names(page).toString());

        // Index 1 being echo shows that the dragged order, not the tick order, is what was saved.
        PlaylistSongIPlayerPhoneX saved = SharePreSongManagerIPlayerPhoneX.getInstance(main).getPlaylists().get(0);
        assertEquals(imagePath, saved.getImagePath());
        assertEquals(2, saved.getSongs().size());
        assertEquals("echo", saved.getSongs().get(1).getTitle());
    }

    @Test
    public void opensAPlaylistPlaysItsSongsAndSavesAnEditOverIt() throws Exception {
        File dir = PlaylistPageTest.music(folder);
        // One saved playlist named Evening holds two songs and has cover.png as its image.
        PlaylistPageTest.saved(dir, new Object[]{"Evening", "2024/01/01/10/00/00", "Blue Night", "Dawn Road"});
        final MainActivityIPlayerPhoneX main = open(dir);
        PlaylistFragmentIPlayerPhoneX page = page(main);
        MainScreen.tapRow(page, R.id.recycler_view_play_list, 0);
        // The tap on the page's first row opens the playlist's detail page; the condition holds
        // once that fragment is added under its tag.
        waitFor(() -> fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS") != null);
        Fragment detail = fragment(main, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
        TextView name = detail.getView().findViewById(R.id.txt_name_play);
        TextView count = detail.getView().findViewById(R.id.txt_album_play);
        assertEquals("Evening", name.getText().toString());
        assertEquals("2 songs", count.getText().toString());

        // a tap plays the playlist's songs as the queue
        MainScreen.tapRow(detail, R.id.recycler_detail_album_artist, 1);
        AppHost.idle();
        assertEquals("Dawn Road", MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong().getTitle());
        assertEquals(2, AppHost.service.get().getSongList().size());

        // edit: the same screen filled with the playlist, name and cover each in its place
        detail.getView().findViewById(R.id.txt_edit).performClick();
        NewPlaylistActivityIPlayerPhoneX np = editor();
        EditText edit = np.findViewById(R.id.edt_name);
        RecyclerView list = np.findViewById(R.id.lv_song_added);
        assertEquals("Evening", edit.getText().toString());
        assertEquals("[Blue Night, Dawn Road]", titles(list).toString());
        edit.setText("Night drive");
        // Row 0 is Blue Night, so removing it leaves only Dawn Road.
        row(list, 0).findViewById(R.id.img_remove_song).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        np.findViewById(R.id.txt_done).performClick();
        returnResult(main, np);

        // name and count are the detail page's views, read before the edit, so these checks show
        // that the open detail page updates in place after the editor returns.
        assertEquals("Night drive", name.getText().toString());
        assertEquals("1 songs", count.getText().toString());
        assertEquals("[Night drive]", names(page).toString());
        ArrayList<PlaylistSongIPlayerPhoneX> saved = SharePreSongManagerIPlayerPhoneX.getInstance(main).getPlaylists();
        assertEquals(1, saved.size());
        // The unchanged id and a list size of one show that the edit overwrote the existing
        // playlist rather than adding a second one; with no new pick, the cover path stays
        // cover.png.
        assertEquals("2024/01/01/10/00/00", saved.get(0).getId());
        assertEquals(new File(dir, "cover.png").getPath(), saved.get(0).getImagePath());
        assertEquals("Dawn Road", saved.get(0).getSongs().get(0).getTitle());
    }

    @Test
    public void aPlaylistMadeOnThePageInAddModeStartsWithTheSongAndClosesThePage() throws Exception {
        // MainScreen.open is used instead of PlaylistPageTest.open, so the library opens its row
        // 3, the song list, rather than Playlists.
        final MainActivityIPlayerPhoneX main = MainScreen.open(PlaylistPageTest.music(folder));
        MainScreen.openFromLibrary(main, 3);
        waitFor(() -> fragment(main, "TAG_FRAGMENT_SONG") != null
                && ((RecyclerView) fragment(main, "TAG_FRAGMENT_SONG").getView().findViewById(R.id.list_song)).getAdapter().getItemCount() == 6);
        // The wait above guarantees six rows, so row 4 exists; its long-press opens the song's
        // options dialog fragment.
        row((RecyclerView) fragment(main, "TAG_FRAGMENT_SONG").getView().findViewById(R.id.list_song), 4).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("blur_fragment_song");
        options.getDialog().findViewById(R.id.relative_add_playlist).performClick();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_ADD_PLAYLIST") != null);
        fragment(main, "TAG_FRAGMENT_ADD_PLAYLIST").getView().findViewById(R.id.add_play_list).performClick();

        // In add mode the editor starts with the long-pressed song already listed, with no songs
        // picked by the user.
        NewPlaylistActivityIPlayerPhoneX np = editor();
        assertEquals("[Dawn Road]", titles((RecyclerView) np.findViewById(R.id.lv_song_added)).toString());
        ((EditText) np.findViewById(R.id.edt_name)).setText("Fresh");
        np.findViewById(R.id.txt_done).performClick();
        returnResult(main, np);

        // After the result, the add-mode page is gone and a confirmation dialog names the count
        // and the new playlist.
        assertNull(fragment(main, "TAG_FRAGMENT_ADD_PLAYLIST"));
        assertEquals("1 song add to Fresh", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_name_playlist)).getText().toString());
        PlaylistSongIPlayerPhoneX saved = SharePreSongManagerIPlayerPhoneX.getInstance(main).loadPlaylists().get(0);
        assertEquals("Fresh", saved.getName());
        assertEquals("Dawn Road", saved.getSongs().get(0).getTitle());
    }

    @Test
    public void onThePlayerScreenTheAddPagesBackLinkAndANewPlaylistMadeThereCloseThePage() throws Exception {
        // The same start as the add-mode test, but the playlist is made from the player screen
        // instead of the song list.
        final MainActivityIPlayerPhoneX main = MainScreen.open(PlaylistPageTest.music(folder));
        MainScreen.openFromLibrary(main, 3);
        MainScreen.list(main, "TAG_FRAGMENT_SONG", R.id.list_song, 6);
        MainScreen.tapRow(fragment(main, "TAG_FRAGMENT_SONG"), R.id.list_song, 2);
        AppHost.idle();
        main.findViewById(R.id.relative_layout).performClick();
        // Tapping the now-playing bar after row 2 is played opens the player screen, and the test
        // continues on the activity AppHost.next returns.
        PlayActivityAppBarPhoneX player = (PlayActivityAppBarPhoneX) AppHost.next(Duration.ofSeconds(2));

        // The first add page is left by its back link, with no playlist picked or made.
        addPage(player).getView().findViewById(R.id.linear_back_library).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ADD_PLAYLIST"));

        // A fresh add page is opened, because the first one was removed by the back link.
        addPage(player).getView().findViewById(R.id.add_play_list).performClick();
        NewPlaylistActivityIPlayerPhoneX np = editor();
        ((EditText) np.findViewById(R.id.edt_name)).setText("Fresh");
        np.findViewById(R.id.txt_done).performClick();
        // The result goes to the player, not to main, because the player's add page started the
        // editor.
        returnResult(player, np);
        assertNull(player.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ADD_PLAYLIST"));
        // Only the add page closes; the player screen itself stays open.
        assertFalse(player.isFinishing());
        assertEquals("1 song add to Fresh", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_name_playlist)).getText().toString());
        PlaylistSongIPlayerPhoneX saved = SharePreSongManagerIPlayerPhoneX.getInstance(main).loadPlaylists().get(0);
        assertEquals("Fresh", saved.getName());
        // Row 2, tapped earlier, is Blue Night, so the playing song is the one the new playlist
        // starts with.
        assertEquals("Blue Night", saved.getSongs().get(0).getTitle());
    }

    /** The player screen's more menu, then its "Add to a Playlist": the playlists page in add mode. */
    private static Fragment addPage(PlayActivityAppBarPhoneX player) {
        // The more button opens a dialog whose Add to a Playlist row adds the page; the idle lets
        // that transaction commit, and the result is null if the page was not added.
        player.findViewById(R.id.img_more_play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_add_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return player.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ADD_PLAYLIST");
    }

    /** Drags row from by its handle until it sits at row to. */
    private static void drag(RecyclerView list, int from, int to) {
        // The press starts on the row's img_drag handle; the test relies on the handle, not the
        // row body, to begin the drag.
        View handle = row(list, from).findViewById(R.id.img_drag);
        int[] at = new int[2];
        int[] rv = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(rv);
        // Touch events given to list.dispatchTouchEvent use the list's own coordinates, so the
        // handle's centre is taken relative to the list's window position.
        float x = at[0] - rv[0] + handle.getWidth() / 2f;
        float y = at[1] - rv[1] + handle.getHeight() / 2f;
        // One row's height is the distance for one place; each move goes a quarter of it further
        // down.
        float step = row(list, from).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The loop runs (to - from) * 4 + 2 moves. From 0 to 2 that is 10 moves, ending 2.5 rows
        // below the start, past the middle of the target row. Only downward drags work: for to
        // below from, the count is not positive and no move is sent.
        for (int i = 1; i <= (to - from) * 4 + 2; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step / 4, 0));
            // Each move is followed by a measure and layout at a fixed 1080 by 1920, so rows
            // swapped by the previous move take their new positions before the next event is sent.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // The release point is again 2.5 rows below the start for a drag from 0 to 2, the same
        // place as the last move, so no further move happens on release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, x, y + (to - from + 0.5f) * step, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
