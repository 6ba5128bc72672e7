package telvabex.imusicplayer12.activity_phonex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

/**
 * The main screen as the user reaches it: the app started on a copy of the sample music (in a new
 * process: the statics the app keeps start again), the main activity launched and built once its
 * theme has loaded (the library tab shown).
 */
public final class MainScreen {

    public static ActivityController<MainActivityIPlayerPhoneX> controller;

    /** Copies stubs/music into folder when it is empty, starts the app on it and opens the main screen. */
    public static MainActivityIPlayerPhoneX open(File folder) throws Exception {
        if (folder.list().length == 0) {
            for (File f : new File("stubs/music").listFiles()) {
                Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
            }
        }
        AppHost.start(folder);
        controller = Robolectric.buildActivity(MainActivityIPlayerPhoneX.class).setup();
        final MainActivityIPlayerPhoneX main = controller.get();
        waitFor(() -> fragment(main, "TAG_FRAGMENT_LIBRARY") != null);
        return main;
    }

    /** Lets the app's background tasks and the main looper run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppHost.idle();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("waited 10 s of app time", condition.getAsBoolean());
    }

    /** The fragment under that tag once it is added and has its view. */
    public static Fragment fragment(MainActivityIPlayerPhoneX main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }

    /** Taps row i of the list that has that id on the fragment's page. */
    public static void tapRow(Fragment page, int listId, int i) {
        row((RecyclerView) page.getView().findViewById(listId), i).performClick();
    }

    /** The view of row i of the list, scrolled into view. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list (id) on the page under tag, once it holds count rows. */
    public static RecyclerView list(final MainActivityIPlayerPhoneX main, final String tag, final int id, final int count) throws Exception {
        waitFor(() -> fragment(main, tag) != null
                && ((RecyclerView) fragment(main, tag).getView().findViewById(id)).getAdapter().getItemCount() == count);
        return fragment(main, tag).getView().findViewById(id);
    }

    /** The text (textId) of each row of the list from row from on. */
    public static List<String> texts(RecyclerView list, int from, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** A tap on a song, once the last one's 500 ms debounce has run out (and a second has passed). */
    public static void tap(View v) throws Exception {
        Thread.sleep(1000);
        v.performClick();
        AppHost.idle();
    }

    /** A long press on a song's row, then an option of the sheet it opens. */
    public static void songOption(MainActivityIPlayerPhoneX main, View row, int option) {
        row.performLongClick();
        AppHost.idle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("blur_fragment_song");
        sheet.getDialog().findViewById(option).performClick();
        AppHost.idle();
    }

    /** The title of the song the player holds. */
    public static String playing() {
        return MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong().getTitle();
    }

    /** The titles of the service's queue. */
    public static List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (SongIPlayerPhoneX s : AppHost.service.get().getSongList()) {
            titles.add(s.getTitle());
        }
        return titles;
    }

    /** Taps the library's row i (0 playlists, 1 artists, 2 albums, 3 songs). */
    public static void openFromLibrary(MainActivityIPlayerPhoneX main, int i) throws Exception {
        tapRow(fragment(main, "TAG_FRAGMENT_LIBRARY"), R.id.recycler_view_library, i);
        AppHost.idle();
    }
}
