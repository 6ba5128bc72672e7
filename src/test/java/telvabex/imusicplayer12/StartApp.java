package telvabex.imusicplayer12;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import telvabex.imusicplayer12.nati.SplashScreen;

/**
 * The start: does what a phone does when the user taps the launcher icon, with Robolectric as the
 * host, and saves a PNG of each screen that shows to target/screens/. Not a test; run it with
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dmusic=FOLDER
 * (FOLDER: the audio files the media store serves; stubs/music by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        AppHost.start(new File(System.getProperty("music", "stubs/music")));

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        save(splash, "1-splash");
        Activity enter = AppHost.next(Duration.ofSeconds(10));
        save(enter, "2-enter");

        enter.findViewById(R.id.start).performClick();
        Activity main = AppHost.next(Duration.ofSeconds(2));
        save(main, "3-main");
    }

    private static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + out);
    }
}
