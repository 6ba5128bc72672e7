package telvabex.imusicplayer12.fragment_phonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;

/**
 * The settings tab as the user reaches it, shared by the settings and theme tests: the app started
 * as a new process on stubs/music, its main screen built once the theme has loaded, the settings
 * tab tapped.
 */
final class SettingsTab {

    static ActivityController<MainActivityIPlayerPhoneX> open() throws Exception {
        AppHost.start(new File("stubs/music"));
        ActivityController<MainActivityIPlayerPhoneX> main = Robolectric.buildActivity(MainActivityIPlayerPhoneX.class).setup();
        built(main.get());
        return main;
    }

    /** A restart: the old screen finished, then the app started anew. */
    static ActivityController<MainActivityIPlayerPhoneX> restart(Activity old) throws Exception {
        old.finish();
        AppHost.idle();
        return open();
    }

    /** Lets the theme load (off the main thread) and the screen be built, then taps the settings tab. */
    static void built(MainActivityIPlayerPhoneX main) throws Exception {
        for (int i = 0; i < 300 && page(main, "TAG_FRAGMENT_LIBRARY") == null; i++) {
            Thread.sleep(10);
            AppHost.idle();
        }
        main.findViewById(R.id.rb_setting).performClick();
        AppHost.idle();
    }

    static View page(MainActivityIPlayerPhoneX main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        AppHost.idle();
    }
}
