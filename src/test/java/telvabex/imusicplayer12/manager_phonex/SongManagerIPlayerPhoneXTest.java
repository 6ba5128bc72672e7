/*
 * Checks how SongManagerIPlayerPhoneX builds the song list from the media store.
 * MediaStoreForTests makes the store serve a temporary folder, the manager runs as an AsyncTask
 * that hands its list to a callback, and loadSongs waits for both before returning. Sorting
 * follows the setting in SharePreSongManagerIPlayerPhoneX, and rows are kept or dropped by their
 * MIME type.
 */
package telvabex.imusicplayer12.manager_phonex;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telvabex.imusicplayer12.MediaStoreForTests;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

@RunWith(RobolectricTestRunner.class)
public class SongManagerIPlayerPhoneXTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private ArrayList<SongIPlayerPhoneX> loadSongs() throws Exception {
        ArrayList<SongIPlayerPhoneX> result = new ArrayList<>();
        // get() blocks until the background work is done; idleMainLooper then runs the main-thread
        // step that calls result::addAll, without which the list would still be empty.
        new SongManagerIPlayerPhoneX(context, result::addAll).execute().get();
        ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void listsTheFolderSongsByTitleOrByArtistAsTheSortSettingAsks() throws Exception {
        // Copies the stub songs into the temporary folder, so the store is given only these files.
        for (File f : new File("stubs/music").listFiles()) {
            Files.copy(f.toPath(), new File(folder.getRoot(), f.getName()).toPath());
        }
        MediaStoreForTests.install(context, folder.getRoot());

        // The untagged file is titled by its name.
        List<String> titles = new ArrayList<>();
        for (SongIPlayerPhoneX s : loadSongs()) {
            titles.add(s.getTitle());
        }
        assertEquals(Arrays.asList("Apple Rain", "Blue Night", "Cold River", "Dawn Road", "echo"), titles);

        // By artist, the one with no artist tag ("<unknown>", not a letter) comes last.
        SharePreSongManagerIPlayerPhoneX.getInstance(context).setSortTitleArtistSong(context, 1);
        List<String> artists = new ArrayList<>();
        for (SongIPlayerPhoneX s : loadSongs()) {
            artists.add(s.getArtist());
        }
        assertEquals(Arrays.asList("Ann Arbor", "Ann Arbor", "Zora Lane", "Zora Lane", "<unknown>"), artists);
    }

    @Test
    public void aRowWithNoMimeTypeIsListedAndAnApplicationOneIsNot() throws Exception {
        MediaStoreForTests.install(context, folder.getRoot());
        // The folder holds no files in this test, so these two inserted rows are all the store
        // has: one with no MIME type and one with an application type.
        String[][] rows = {{"Kept", null}, {"Skipped", "application/octet-stream"}};
        for (String[] row : rows) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Audio.Media.TITLE, row[0]);
            v.put(MediaStore.Audio.Media.DATA, folder.getRoot() + "/" + row[0] + ".flac");
            v.put(MediaStore.Audio.Media.MIME_TYPE, row[1]);
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
        ArrayList<SongIPlayerPhoneX> songs = loadSongs();
        assertEquals(1, songs.size());
        assertEquals("Kept", songs.get(0).getTitle());
    }
}
