/*
 * Checks that the song search task, given a query and a song list, hands its listener only the
 * songs whose titles contain the query in any case, as the same objects and in list order. It also
 * checks that the listener runs on the main thread. The test waits for the background part with
 * get() and then drains the main looper, so the result posted there arrives before the assertions.
 */
package telvabex.imusicplayer12.asynctask_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

@RunWith(RobolectricTestRunner.class)
public class SearchSongAsyncTaskTest {

    /** Built as SongManagerIPlayerPhoneX builds it from a media store row. */
    private static SongIPlayerPhoneX song(int id, String title) {
        return new SongIPlayerPhoneX(id, 1, "content://art/1", title, "Artist", "/music/" + id + ".mp3", 2, "Album", false, 1000);
    }

    @Test
    public void handsTheListenerTheTitlesHoldingTheTextIgnoringCaseInOrder() throws Exception {
        ArrayList<SongIPlayerPhoneX> songs = new ArrayList<>(Arrays.asList(
                song(1, "Yellow Submarine"), song(2, "Blue Moon"), song(3, "Mellow YELLOW"), song(4, "Red")));
        // One-element arrays let the lambda store what it receives, since a lambda can only
        // capture locals that are effectively final.
        ArrayList<SongIPlayerPhoneX>[] result = new ArrayList[1];
        Thread[] thread = new Thread[1];

        new SearchSongAsyncTaskIPlayerPhoneX("yellow", songs, null, list -> {
            result[0] = list;
            thread[0] = Thread.currentThread();
        }).execute().get();
        // The listener's call is posted to the main looper, so without this idle result[0] would
        // still be null.
        ShadowLooper.idleMainLooper();

        assertEquals(2, result[0].size());
        // assertSame checks identity: "Yellow Submarine" and "Mellow YELLOW" must be the caller's
        // own objects, kept in their original order.
        assertSame(songs.get(0), result[0].get(0));
        assertSame(songs.get(2), result[0].get(1));
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }
}
