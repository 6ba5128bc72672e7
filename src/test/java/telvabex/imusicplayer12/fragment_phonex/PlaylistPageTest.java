/*
 * Tests the playlists page that the library's first row opens, and supplies helpers that
 * PlaylistEditorTest uses too. music() fills the test's folder, saved() stores playlists through
 * the app's manager before the app is opened, and open() starts the app on that folder and shows
 * the Playlists page. page, titles and names read the shown lists back as text. The tests cover
 * the sort dialog and how its choice carries across a restart, rename and delete from the more
 * dialog, and the page in add mode from a song's long-press or the player screen's menu, checking
 * both the screen and the stored playlists.
 */
package telvabex.imusicplayer12.fragment_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.fragment;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.row;
import static telvabex.imusicplayer12.activity_phonex.MainScreen.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.activity_phonex.MainScreen;
import telvabex.imusicplayer12.activity_phonex.PlayActivityAppBarPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

/** The playlists page from the library's Playlists row: its list, sort, more dialog and add mode. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPageTest {

    /**
     * Each test gets a fresh folder, so the copies below never collide with files left by another
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The sample music and one picture (a cover to pick) in a folder of the test's own. */
    static File music(TemporaryFolder folder) throws Exception {
        // The relative paths resolve against the test's working directory; if stubs/music is
        // missing there, listFiles returns null and the loop throws.
        File dir = folder.getRoot();
        for (File f : new File("stubs/music").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        // An app drawable, copied as cover.png, is the only picture placed beside the music;
        // saved() uses it as every playlist's cover.
        Files.copy(new File("src/main/res/drawable/bg_artist_error_iplayer_phonex.png").toPath(), new File(dir, "cover.png").toPath());
        return dir;
    }

    /** Playlists as an earlier run of the app saved them: (name, id date, titles of the songs). */
    static void saved(File dir, Object[]... playlists) {
        // The app is started on dir before the query, and titles are matched against the songs
        // that query returns.
        AppHost.start(dir);
        ArrayList<SongIPlayerPhoneX> all = SongManagerIPlayerPhoneX.querySongs(RuntimeEnvironment.getApplication());
        SharePreSongManagerIPlayerPhoneX manager = SharePreSongManagerIPlayerPhoneX.getInstance(RuntimeEnvironment.getApplication());
        for (Object[] p : playlists) {
            ArrayList<SongIPlayerPhoneX> songs = new ArrayList<>();
            // Entries from index 2 onward are song titles, and every song with an equal title is
            // added: a title held by two songs adds both, and an unknown title adds none.
            for (int i = 2; i < p.length; i++) {
                for (SongIPlayerPhoneX s : all) {
                    if (s.getTitle().equals(p[i])) songs.add(s);
                }
            }
            // the app's own order: (cover path, name, songs, timestamp)
            manager.addPlaylist(new PlaylistSongIPlayerPhoneX(new File(dir, "cover.png").getPath(), (String) p[0], songs, (String) p[1]));
        }
        // Saving happens once, after every playlist is added, so the next open() finds all of
        // them.
        manager.savePlaylists();
    }

    /** Starts the app on dir (a new process) and opens the library's Playlists row. */
    static MainActivityIPlayerPhoneX open(File dir) throws Exception {
        final MainActivityIPlayerPhoneX main = MainScreen.open(dir);
        // Row 0 of the library is Playlists; the wait holds until that page's fragment is added.
        MainScreen.openFromLibrary(main, 0);
        waitFor(() -> fragment(main, "TAG_FRAGMENT_PLAYLIST") != null);
        return main;
    }

    static PlaylistFragmentIPlayerPhoneX page(MainActivityIPlayerPhoneX main) {
        return (PlaylistFragmentIPlayerPhoneX) fragment(main, "TAG_FRAGMENT_PLAYLIST");
    }

    /** The texts of the rows' txt_name views, top to bottom. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // One entry is read per adapter item, in position order, and each row must have a TextView
        // with id txt_name, or the cast or read fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.txt_name)).getText().toString());
        }
        return out;
    }

    /**
     * Reads the playlist names in the order the page shows them.
     */
    static List<String> names(PlaylistFragmentIPlayerPhoneX page) {
        return titles((RecyclerView) page.getView().findViewById(R.id.recycler_view_play_list));
    }

    @Test
    public void listsTheSavedPlaylistsAfterARestartByNameOrByDateAsChosen() throws Exception {
        File dir = music(folder);
        saved(dir, new Object[]{"Rock", "2024/03/01/10/00/00"}, new Object[]{"chill", "2024/01/01/10/00/00"},
                new Object[]{"Jazz", "2024/02/01/10/00/00"});
        MainActivityIPlayerPhoneX main = open(dir);
        PlaylistFragmentIPlayerPhoneX page = page(main);
        // The default order is by name ignoring case: "chill" comes before "Jazz" and "Rock",
        // which a case-sensitive order would not do.
        assertEquals("[chill, Jazz, Rock]", names(page).toString());

        // The sort dialog's relative_artist row switches to id order, latest first: Rock's id is
        // the latest and chill's the earliest, which gives Rock, Jazz, chill.
        page.getView().findViewById(R.id.txt_sort_playlist).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.relative_artist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Rock, Jazz, chill]", names(page).toString());

        // the choice is kept: the page opened again in a new run lists by date
        page = page(open(dir));
        assertEquals("[Rock, Jazz, chill]", names(page).toString());
        page.getView().findViewById(R.id.txt_sort_playlist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[chill, Jazz, Rock]", names(page).toString());
    }

    @Test
    public void theMoreDialogRenamesOrDeletesAPlaylistAndTheListFollows() throws Exception {
        File dir = music(folder);
        saved(dir, new Object[]{"Rock", "2024/03/01/10/00/00"}, new Object[]{"chill", "2024/01/01/10/00/00"});
        MainActivityIPlayerPhoneX main = open(dir);
        PlaylistFragmentIPlayerPhoneX page = page(main);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view_play_list);

        // Row 0 is chill because of name order; the rename dialog starts with the current name in
        // its field.
        row(list, 0).findViewById(R.id.img_detail).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("chill", ((TextView) more.findViewById(R.id.txt_name_play)).getText().toString());
        more.findViewById(R.id.relative_rename_playlist).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("chill", name.getText().toString());
        name.setText("Sunday");
        rename.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the rename, the list is still in name order, so Rock now comes before Sunday.
        assertEquals("[Rock, Sunday]", names(page).toString());

        // Row 0 is now Rock, and its Remove entry deletes it both from the page and from storage.
        row(list, 0).findViewById(R.id.img_detail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Sunday]", names(page).toString());
        ArrayList<PlaylistSongIPlayerPhoneX> stored = SharePreSongManagerIPlayerPhoneX.getInstance(main).loadPlaylists();
        assertEquals(1, stored.size());
        assertEquals("Sunday", stored.get(0).getName());
    }

    @Test
    public void aSongsLongPressAddsItToThePlaylistTappedOnThePageInAddMode() throws Exception {
        File dir = music(folder);
        // Rock starts with one song, Blue Night; chill starts with none.
        saved(dir, new Object[]{"Rock", "2024/03/01/10/00/00", "Blue Night"}, new Object[]{"chill", "2024/01/01/10/00/00"});
        final MainActivityIPlayerPhoneX main = MainScreen.open(dir);
        MainScreen.openFromLibrary(main, 3);
        waitFor(() -> fragment(main, "TAG_FRAGMENT_SONG") != null
                && ((RecyclerView) fragment(main, "TAG_FRAGMENT_SONG").getView().findViewById(R.id.list_song)).getAdapter().getItemCount() == 6);
        // The long-pressed row 3 is Cold River, as the stored list at the end of the test shows.
        row((RecyclerView) fragment(main, "TAG_FRAGMENT_SONG").getView().findViewById(R.id.list_song), 3).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("blur_fragment_song");
        options.getDialog().findViewById(R.id.relative_add_playlist).performClick();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_ADD_PLAYLIST") != null);
        Fragment pick = fragment(main, "TAG_FRAGMENT_ADD_PLAYLIST");
        // The add-mode page lists by name, so row 1, tapped below, is Rock.
        assertEquals("[chill, Rock]", names((PlaylistFragmentIPlayerPhoneX) pick).toString());

        MainScreen.tapRow(pick, R.id.recycler_view_play_list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a playlist closes only the add page; the song list stays, and a dialog confirms
        // the addition.
        assertNull(fragment(main, "TAG_FRAGMENT_ADD_PLAYLIST"));
        assertNotNull(fragment(main, "TAG_FRAGMENT_SONG"));
        Dialog added = ShadowDialog.getLatestDialog();
        assertTrue(added.isShowing());
        assertEquals("1 song add to Rock", ((TextView) added.findViewById(R.id.txt_name_playlist)).getText().toString());
        ArrayList<PlaylistSongIPlayerPhoneX> stored = SharePreSongManagerIPlayerPhoneX.getInstance(main).loadPlaylists();
        assertEquals("Rock", stored.get(0).getName());
        // Two songs, with Cold River at index 1, show the song was added after Blue Night rather
        // than replacing it.
        assertEquals(2, stored.get(0).getSongs().size());
        assertEquals("Cold River", stored.get(0).getSongs().get(1).getTitle());
    }

    @Test
    public void thePlayerScreensMenuAddsThePlayingSongToThePlaylistTapped() throws Exception {
        File dir = music(folder);
        saved(dir, new Object[]{"Rock", "2024/03/01/10/00/00"});
        final MainActivityIPlayerPhoneX main = MainScreen.open(dir);
        MainScreen.openFromLibrary(main, 3);
        waitFor(() -> fragment(main, "TAG_FRAGMENT_SONG") != null
                && ((RecyclerView) fragment(main, "TAG_FRAGMENT_SONG").getView().findViewById(R.id.list_song)).getAdapter().getItemCount() == 6);
        // Row 2 is played so that the player screen has a current song, Blue Night, to add.
        MainScreen.tapRow(fragment(main, "TAG_FRAGMENT_SONG"), R.id.list_song, 2);
        AppHost.idle();
        main.findViewById(R.id.relative_layout).performClick();
        final PlayActivityAppBarPhoneX player = (PlayActivityAppBarPhoneX) AppHost.next(Duration.ofSeconds(2));

        player.findViewById(R.id.img_more_play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_add_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pick = player.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ADD_PLAYLIST");
        assertEquals("[Rock]", names((PlaylistFragmentIPlayerPhoneX) pick).toString());
        // Row 0 is the only playlist, Rock, which had no songs, so the playing song becomes its
        // first.
        MainScreen.tapRow(pick, R.id.recycler_view_play_list, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(player.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ADD_PLAYLIST"));
        Dialog added = ShadowDialog.getLatestDialog();
        assertEquals("1 song add to Rock", ((TextView) added.findViewById(R.id.txt_name_playlist)).getText().toString());
        ArrayList<PlaylistSongIPlayerPhoneX> stored = SharePreSongManagerIPlayerPhoneX.getInstance(main).loadPlaylists();
        assertEquals("Blue Night", stored.get(0).getSongs().get(0).getTitle());
    }
}
