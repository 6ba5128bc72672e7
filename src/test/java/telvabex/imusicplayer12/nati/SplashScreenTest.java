/*
 * Checks the splash screen's timing under Robolectric. With a network it fetches the splash list
 * from a ListServer and starts EnterActivity 4000 ms of looper time after the reply or failure.
 * With no active network it moves on 3000 ms after creation. Once the user has backed out and the
 * screen is destroyed, it starts nothing. The online tests keep the server's gate shut during
 * setup and note the uptime just before opening it, so each delay is measured from when the reply
 * can arrive.
 */
package telvabex.imusicplayer12.nati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.nati.comman.AppListJSONParser;
import telvabex.imusicplayer12.nati.comman.Common;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLists() {
        // Both statics outlive a test, so they are reset to keep one test's list or server address
        // from leaking into the next.
        Common.splashApps = new ArrayList<>();
        AppListJSONParser.listAddress = null;
    }

    /** Lets the main looper's clock run to the given time and hands back the screen started meanwhile. */
    private Intent at(long uptime) {
        // idleFor takes the span still left, so at(t) runs everything due up to uptime t; just
        // after listCame, at(listCame + 3999) moves the clock 3999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
        // Null when no screen was started by then, which the assertNull checks rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchFetchesTheListAndMovesOnToTheEntryScreenFourSecondsAfterIt() throws Exception {
        // The Robolectric application must be the very object the app's getInstance hands out.
        assertSame(app, AppControllerPhoneX.getInstance());
        try (ListServer server = new ListServer()) {
            server.serveList("tools_kart_splash", "", "", "Alpha", "a.png", "market://details?id=alpha");
            AppListJSONParser.listAddress = server.address();
            // Shut so the fetch begun during setup cannot finish before listCame is noted.
            server.gate = new CountDownLatch(1);

            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertNotNull(shadowOf(splash).getContentView());
            // idleUntil does not move the looper clock, so the reply lands at uptime listCame and
            // the 4000 ms count from here.
            long listCame = SystemClock.uptimeMillis();
            server.gate.countDown();
            ListServer.idleUntil(() -> Common.splashApps.size() == 1);

            assertEquals("Alpha", Common.splashApps.get(0).getName());
            // At 3999 ms nothing has started; at 4000 ms EnterActivity starts with fromSplash "Y"
            // and the splash is finishing.
            assertNull(at(listCame + 3999));
            Intent next = at(listCame + 4000);
            assertEquals(EnterActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Y", next.getStringExtra("fromSplash"));
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void movesOnFourSecondsAfterAFailedFetchAndAfterThreeSecondsOffline() throws Exception {
        try (ListServer server = new ListServer()) {
            // the address serves no such list: the fetch fails and the listener gets null
            AppListJSONParser.listAddress = server.address();
            server.gate = new CountDownLatch(1);
            // Null rather than empty lets the wait below tell when the listener has run, which
            // leaves an empty list after the 404.
            Common.splashApps = null;
            Robolectric.buildActivity(SplashScreen.class).setup();
            long failed = SystemClock.uptimeMillis();
            server.gate.countDown();
            ListServer.idleUntil(() -> Common.splashApps != null);
            assertTrue(Common.splashApps.isEmpty());
            // A failed fetch keeps the same 4000 ms delay, counted from when the 404 could arrive.
            assertNull(at(failed + 3999));
            assertEquals(EnterActivity.class.getName(), at(failed + 4000).getComponent().getClassName());
        }

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Taken before setup, because offline the 3000 ms run from creation and no fetch is waited
        // on.
        long created = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(at(created + 2999));
        assertEquals(EnterActivity.class.getName(), at(created + 3000).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leftBeforeItMovesOnItStaysLeftOnlineAndOffline() throws Exception {
        try (ListServer server = new ListServer()) {
            server.serveList("tools_kart_splash", "", "", "Alpha", "a.png", "market://details?id=alpha");
            AppListJSONParser.listAddress = server.address();
            server.gate = new CountDownLatch(1);
            ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
            // Back is pressed and the screen destroyed while the reply is still held, so the list
            // arrives after the screen is gone.
            splash.get().onBackPressed();
            splash.pause().stop().destroy();
            server.gate.countDown();
            // The list still lands in Common.splashApps, yet nothing starts in the 4000 ms after
            // it.
            ListServer.idleUntil(() -> Common.splashApps.size() == 1);
            assertNull(at(SystemClock.uptimeMillis() + 4000));
        }

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline too, backing out before the 3000 ms means no screen is started.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertNull(at(SystemClock.uptimeMillis() + 3000));
    }
}
