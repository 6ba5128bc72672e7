package telvabex.imusicplayer12.service_phonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

/**
 * The steps a user takes to get music playing, shared by the playback tests: the main screen, its
 * Songs row, a tap on a song. Songs list rows: 0 the Play/Shuffle row, then the songs by title
 * (Apple Rain, Blue Night, Cold River, Dawn Road, echo), so row r is queue index r - 1.
 */
public final class Listening {

    /** The main screen's lifecycle, for a test that leaves it and comes back. */
    public static ActivityController<MainActivityIPlayerPhoneX> mainScreen;

    public static MainActivityIPlayerPhoneX openSongs(File music) {
        AppHost.start(music);
        mainScreen = Robolectric.buildActivity(MainActivityIPlayerPhoneX.class).setup();
        MainActivityIPlayerPhoneX main = mainScreen.get();
        AppHost.idle();
        RecyclerView library = main.findViewById(R.id.recycler_view_library);
        library.getChildAt(3).performClick();
        pass(Duration.ofSeconds(1));
        // the songs come from the media store on a background thread
        RecyclerView songs = main.findViewById(R.id.list_song);
        until(() -> songs.getAdapter().getItemCount() > 1);
        return main;
    }

    public static void tapSong(MainActivityIPlayerPhoneX main, int row) {
        row(main, row).performClick();
        AppHost.idle();
    }

    public static View row(MainActivityIPlayerPhoneX main, int row) {
        RecyclerView songs = main.findViewById(R.id.list_song);
        songs.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return songs.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Waits (up to 10 s) for work the app does on other threads: the media store, images. */
    public static void until(BooleanSupplier done) {
        for (int waited = 0; !done.getAsBoolean() && waited < 10000; waited += 50) {
            LockSupport.parkNanos(50_000_000L);
            idle();
        }
    }

    /** Runs what is due, the player service's commands too (also those the due work sends it). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.idle();
    }

    /** Lets the time pass on the main looper (the player's position with it). */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        AppHost.idle();
    }

    /**
     * The frames the phone draws for a second: each one lets a settling view take its next step
     * (View.computeScroll). Robolectric draws no frames of its own.
     */
    public static void frames(View view) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
        AppHost.idle();
    }

    /** Waits out the half second in which the player and the lists ignore a second press. */
    public static void settle() throws InterruptedException {
        Thread.sleep(1000);
        AppHost.idle();
    }

    /** Opens the player screen from the mini player, as the main screen goes to the background. */
    public static Activity openPlayer(MainActivityIPlayerPhoneX main) throws Exception {
        main.findViewById(R.id.relative_layout).performClick();
        mainScreen.pause();
        return AppHost.next(Duration.ofSeconds(1));
    }

    public static String playing() {
        return MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong().getTitle();
    }

    public static boolean sounding() {
        return MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().isPlaying();
    }

    /** The service's queue by song title. */
    public static String queue() {
        List<String> titles = new ArrayList<>();
        for (SongIPlayerPhoneX song : AppHost.service.get().getSongList()) {
            titles.add(song.getTitle());
        }
        return titles.toString();
    }

    public static int imageOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
