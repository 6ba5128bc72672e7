/*
 * Checks, under Robolectric, that a connectivity broadcast makes the app fetch its promoted-apps
 * lists from a local ListServer, and that the entry screen's strip and the exit screen's grid fill
 * from those replies. The single test runs in three phases. Online, the entry screen shows rows,
 * loads their icons and opens a row's link. The exit screen then shows the already fetched exit
 * list while the server's new reply is held at its gate. Offline, with the server closed, fresh
 * screens still fill from the kept replies. AppListJSONParser.listAddress is a shared static, so
 * it is set before any screen is built.
 */
package telvabex.imusicplayer12.nati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.nati.comman.AppListJSONParser;
import telvabex.imusicplayer12.nati.comman.Common;

@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives -1 while no adapter is attached, so a wait for a count of 2 or 3 cannot pass before
     * the screen has set one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void aConnectivityChangeFillsTheStripAndTheGridOnlineAndOfflineFromTheKeptReply() throws Exception {
        try (ListServer server = new ListServer()) {
            // The path is relative to the module directory the tests run from; every row in both
            // lists points at this one icon path.
            server.serve("icon.png", Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png")));
            // Apps are flat triples of name, icon path and link: two for the splash list and three
            // for the exit list, which are the counts 2 and 3 waited for below.
            server.serveList("tools_kart_splash", "", "", "Alpha", "icon.png", "market://details?id=alpha",
                    "Beta", "icon.png", "market://details?id=beta");
            server.serveList("tools_kart_exit", "", "", "Gamma", "icon.png", "market://details?id=gamma",
                    "Delta", "icon.png", "market://details?id=delta", "Eta", "icon.png", "market://details?id=eta");
            AppListJSONParser.listAddress = server.address();

            ActivityController<EnterActivity> enter = Robolectric.buildActivity(EnterActivity.class).setup();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            RecyclerView strip = enter.get().findViewById(R.id.rv_splash);
            // Requiring two laid-out children as well matters because the adapter can report 2
            // before the rows exist, and child 1 is read next.
            ListServer.idleUntil(() -> count(strip) == 2 && Common.exitApps.size() == 3 && strip.getChildCount() == 2);
            assertEquals(View.VISIBLE, strip.getVisibility());
            assertEquals(View.VISIBLE, enter.get().findViewById(R.id.rlmoreappshead).getVisibility());

            // Rows keep reply order, so child 1 is Beta.
            View row = strip.getChildAt(1);
            assertEquals("Beta", ((TextView) row.findViewById(R.id.appname)).getText().toString());
            ImageView icon = row.findViewById(R.id.applogo);
            // Up to 250 rounds of 20 ms real time (about 5 s) for Glide's background load, each
            // moving the looper one 16 ms frame so posted work runs; if it runs out, the cast
            // below fails.
            for (int i = 0; i < 250 && !(icon.getDrawable() instanceof TransitionDrawable); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // frames pass
            }
            // Glide fades from its placeholder to the icon fetched from the row's icon link
            assertTrue(((TransitionDrawable) icon.getDrawable()).getDrawable(1) instanceof GlideDrawable);
            // The icon was requested over HTTP at address() plus "icon.png", the link serveList
            // wrote into the row.
            assertTrue(server.asked.contains("icon.png"));
            row.findViewById(R.id.ll_app).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("market://details?id=beta", opened.getDataString());

            enter.pause().stop();
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            RecyclerView grid = exit.findViewById(R.id.rvApplist);
            // A gate with count 1 holds every reply on the server thread, so the grid can only
            // show what the entry screen's fetch already kept.
            server.gate = new CountDownLatch(1);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // the exit list the entry screen fetched shows at once, then the server's new reply
            RecyclerView.Adapter<?> kept = grid.getAdapter();
            assertEquals(3, count(grid));
            server.gate.countDown();
            ListServer.idleUntil(() -> grid.getAdapter() != kept && count(grid) == 3);
            assertEquals(View.VISIBLE, grid.getVisibility());
        }

        // offline, a new entry screen and exit screen show the replies kept from the server
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The try block has closed the server and the active network is null, so these new screens
        // can only fill from the replies kept earlier.
        RecyclerView offlineStrip = Robolectric.buildActivity(EnterActivity.class).setup().get().findViewById(R.id.rv_splash);
        RecyclerView offlineGrid = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.rvApplist);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ListServer.idleUntil(() -> count(offlineStrip) == 2 && count(offlineGrid) == 3);
    }
}
