/*
 * Drives the search tab of the main screen under Robolectric against the songs in stubs/music.
 * Each UI test starts the app with openSearchTab, types into the field, and calls settle so the
 * delayed search, its background tasks and their main-thread results have all run before anything
 * is checked. Results come back as an outer list of three sections (songs at adapter position 0,
 * albums at 1, artists at 2), each with its own inner list that section and row reach into. The
 * recent-search store is a singleton read by both the fragment and these tests, so tests seed and
 * read it directly.
 */
package telvabex.imusicplayer12.fragment_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreRecentSearchIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentIPlayerPhoneX;

/** The search tab of the main screen, over the songs of stubs/music. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Set by openSearchTab; every helper that reads it assumes openSearchTab has already run in
     * the same test.
     */
    private MainActivityIPlayerPhoneX main;
    /**
     * Root view of the fragment tagged TAG_FRAGMENT_SEARCH, taken after the tab has settled;
     * helpers look views up through it so they only see the search page.
     */
    private View search;

    @Test
    public void typingListsTheMatchingSongsAlbumsAndArtists() throws Exception {
        openSearchTab();
        // Each typing test taps the search bar first, the way a user reaches the field, before any
        // text is set.
        search.findViewById(R.id.relative_search).performClick();

        // "ra" gives names in songs and artists but none in albums: section 0 shows Apple Rain,
        // section 1 is empty with its title hidden, and section 2 shows Zora Lane.
        type("ra");
        assertEquals(View.VISIBLE, search.findViewById(R.id.relative_list).getVisibility());
        assertEquals(Arrays.asList("Apple Rain"), section(0, R.id.txt_name));
        assertEquals(Arrays.asList(), section(1, R.id.txt_name_album));
        assertEquals(Arrays.asList("Zora Lane"), section(2, R.id.txt_name_artist));
        // The no-result title stays hidden while at least one section has names.
        assertEquals(View.GONE, search.findViewById(R.id.txt_title_not_result).getVisibility());

        // A query matching nothing shows the no-result title, and the message quotes the query,
        // here "zzz" with its quotes.
        type("zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_title_not_result).getVisibility());
        assertTrue(text(R.id.txt_message_not_result).contains("\"zzz\""));

        // Close clears the field; settle lets any search queued by the emptied text run before the
        // list is checked as hidden.
        search.findViewById(R.id.img_close).performClick();
        settle();
        assertEquals("", text(R.id.edt_search));
        assertEquals(View.GONE, search.findViewById(R.id.relative_list).getVisibility());
    }

    @Test
    public void quickTypingIsSearchedOnceForTheWholeText() throws Exception {
        openSearchTab();
        search.findViewById(R.id.relative_search).performClick();
        EditText field = search.findViewById(R.id.edt_search);
        // Three changes in a row with no settle between them, so the text watcher sees "z", "zz"
        // and "zzz" before the 500 ms delay has passed for any of them.
        for (int i = 0; i < 3; i++) {
            field.append("z");
        }
        settle();
        // One settle then runs the search, and the message has to quote the whole "zzz", not an
        // earlier partial text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_title_not_result).getVisibility());
        assertTrue(text(R.id.txt_message_not_result).contains("\"zzz\""));
    }

    @Test
    public void leavingTheTabWhileASearchWaitsIsQuiet() throws Exception {
        openSearchTab();
        search.findViewById(R.id.relative_search).performClick();
        ((EditText) search.findViewById(R.id.edt_search)).setText("zzz");
        // The text was set without settle, so a search is still waiting when the library tab is
        // tapped; settle then lets it fire after the page has left, and the test passes only if
        // that runs without error and the library page is up.
        main.findViewById(R.id.rb_library).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIBRARY") != null);
    }

    @Test
    public void aTappedResultPlaysOrOpensItsPageAndKeepsTheSearch() throws Exception {
        openSearchTab();
        search.findViewById(R.id.relative_search).performClick();

        type("ra");
        // row(0, 0) is the first row of the songs section; tapping it plays that song through the
        // player singleton.
        row(0, 0).performClick();
        settle();
        assertEquals("Apple Rain", MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong().getTitle());
        assertTrue(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().isPlaying());

        type("light");
        // row(1, 0) is the first album; its detail page title is the album name.
        row(1, 0).performClick();
        settle();
        assertEquals("First Light", detailTitle());
        // Back returns to the search page, so the next type works on the same search view.
        main.onBackPressed();
        settle();

        type("ann");
        // row(2, 0) is the first artist, which opens the same detail page with the artist name as
        // its title.
        row(2, 0).performClick();
        settle();
        assertEquals("Ann Arbor", detailTitle());

        // Each query whose result was tapped is saved, the newest first: "ann", then "light", then
        // "ra".
        assertEquals(Arrays.asList("ann", "light", "ra"), names(SharePreRecentSearchIPlayerPhoneX.getInstance().loadRecent()));
    }

    @Test
    public void recentSearchesShowNewestFirstSearchAgainClearAndCancel() throws Exception {
        // searches kept by an earlier run of the app
        SharePreRecentSearchIPlayerPhoneX.getInstance().addRecent(new RecentIPlayerPhoneX("lane"));
        // Added in the order "lane", "ra", so the tab lists "ra" first because the newest comes
        // first.
        SharePreRecentSearchIPlayerPhoneX.getInstance().addRecent(new RecentIPlayerPhoneX("ra"));
        openSearchTab();
        assertEquals(Arrays.asList("ra", "lane"), recents());

        // Position 1 is "lane"; tapping it puts the text in the field, shows the result container
        // and runs the search, which gives Zora Lane among the artists.
        recent(1).performClick();
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.relative_container).getVisibility());
        assertEquals("lane", text(R.id.edt_search));
        assertEquals(Arrays.asList("Zora Lane"), section(2, R.id.txt_name_artist));

        // Clear empties the recent list; recents counts only the rows laid out, so an empty list
        // gives no names.
        search.findViewById(R.id.txt_clear).performClick();
        settle();
        assertEquals(Arrays.asList(), recents());

        // Cancel hides the result container that tapping a recent search had shown.
        search.findViewById(R.id.txt_cancel).performClick();
        settle();
        assertEquals(View.GONE, search.findViewById(R.id.relative_container).getVisibility());
    }

    @Test
    public void aRepeatedSearchMovesToTheTopAndOnlyTheNewestEightAreKept() {
        SharePreRecentSearchIPlayerPhoneX recents = SharePreRecentSearchIPlayerPhoneX.getInstance();
        for (String query : "a b c d e f g h b i".split(" ")) {
            recents.addRecent(new RecentIPlayerPhoneX(query));
        }
        // getInstance then builds a new store, so loadRecent reads what was stored instead of the
        // list held in memory.
        SharePreRecentSearchIPlayerPhoneX.instance = null; // read back as the next run of the app reads it
        assertEquals(Arrays.asList("i", "b", "h", "g", "f", "e", "d", "c"),
                names(SharePreRecentSearchIPlayerPhoneX.getInstance().loadRecent()));
    }

    /**
     * Starts the app as a new process over stubs/music, builds the main screen and taps the search
     * tab, settling after each step; search is only taken once the tab tap has settled.
     */
    private void openSearchTab() throws Exception {
        AppHost.start(new File("stubs/music"));
        main = Robolectric.buildActivity(MainActivityIPlayerPhoneX.class).setup().get();
        settle();
        main.findViewById(R.id.rb_search).performClick();
        settle();
        search = main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH").getView();
    }

    /** Types into the search field as a user does (the field's TextWatcher sees each change). */
    private void type(String query) throws Exception {
        ((EditText) search.findViewById(R.id.edt_search)).setText(query);
        // Settles after every change, so each call of type sees the results of its own query.
        settle();
    }

    /**
     * Lets half a second pass (a search starts 500 ms after the text changes), the app's AsyncTasks
     * run on their own thread, and their results reach the main thread.
     */
    private static void settle() throws Exception {
        // Moves the main-thread clock past the search delay so the queued search starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Each pass queues a no-op on AsyncTask.SERIAL_EXECUTOR, which runs tasks one at a time in
        // order, so once the no-op runs, every task queued before it has finished; AppHost.idle
        // then delivers their results to the main thread. Three passes also cover tasks started
        // from those results, and a pass that waits more than 10 s fails the test.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            AppHost.idle();
        }
    }

    private String text(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    private RecyclerView sectionList(int section) {
        RecyclerView results = search.findViewById(R.id.relative_list);
        // The outer list's adapter positions are the sections, and each section's row holds its
        // own recycler_view_song; the section has to be laid out, because
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        return results.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.recycler_view_song);
    }

    private View row(int section, int position) {
        // Same lookup one level down: position within the chosen section's inner list.
        return sectionList(section).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names a result section shows; none when its title is hidden. */
    private List<String> section(int section, int nameId) {
        // Reads only the rows laid out as children of the inner list, not the adapter's item
        // count.
        List<String> names = new ArrayList<>();
        RecyclerView list = sectionList(section);
        // title_song is looked up in the section's own parent view, so each section checks its own
        // title and not another section's.
        View title = ((View) list.getParent()).findViewById(R.id.title_song);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        // An empty section is expected to show its title as INVISIBLE rather than GONE, and a
        // filled one as VISIBLE.
        assertEquals(names.isEmpty() ? View.INVISIBLE : View.VISIBLE, title.getVisibility());
        return names;
    }

    private View recent(int position) {
        // The recent list is a separate list on the search page, not one of the result sections.
        RecyclerView list = search.findViewById(R.id.recycler_view_recent);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> recents() {
        RecyclerView list = search.findViewById(R.id.recycler_view_recent);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name_recent)).getText().toString());
        }
        return names;
    }

    private String detailTitle() {
        // Album and artist pages share this one fragment tag, and txt_name_play holds the name
        // either one shows.
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
        return ((TextView) detail.getView().findViewById(R.id.txt_name_play)).getText().toString();
    }

    /**
     * Keeps the store's order, so asserts on it check newest-first ordering.
     */
    private static List<String> names(List<RecentIPlayerPhoneX> recents) {
        List<String> names = new ArrayList<>();
        for (RecentIPlayerPhoneX recent : recents) {
            names.add(recent.getName());
        }
        return names;
    }
}
