/*
 * Tests the entry screen: its start, rate-us, more and privacy rows, the storage and overlay
 * permission requests, a one-time auto-start dialog for a set device maker, and the back flow
 * through ExitActivity. Most tests call ShadowSettings.setCanDrawOverlays(true) so the overlay
 * permission counts as held, and the one that omits it checks the request the screen then makes.
 * Activities the screen starts are read from shadowOf(app) in the order they were started, or
 * taken as live screens from AppHost.next.
 */
package telvabex.imusicplayer12.nati;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.nati.comman.Common;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns and removes the oldest intent not yet read, so each call sees the next start in
     * order.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void entryScreenOpensThePlayerTheStorePageThePrivacyPageAndTheAccountPage() throws Exception {
        // Started as a new process over stubs/music because tapping start opens the main screen.
        AppHost.start(new File("stubs/music"));
        ShadowSettings.setCanDrawOverlays(true);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // With the default device maker no auto-start dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        enter.findViewById(R.id.start).performClick();
        // Start opens the main screen within 2 s.
        assertTrue(AppHost.next(Duration.ofSeconds(2)) instanceof MainActivityIPlayerPhoneX);
        // the push registration the entry screen started has run
        assertTrue(Common.getBooleanPref(app, "token"));

        // Rate us opens the market link for this package with ACTION_VIEW.
        enter.findViewById(R.id.llrateus).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=telvabex.imusicplayer12", store.getDataString());

        enter.findViewById(R.id.txtMore).performClick();
        assertEquals(Common.accountLink, nextStarted().getDataString());

        enter.findViewById(R.id.llprivacy).performClick();
        // The privacy row opens its screen straight away, so AppHost.next does not wait; the
        // WebView loads Common.privacyLink, and backWeb finishes the screen.
        Activity privacy = AppHost.next(Duration.ZERO);
        WebView page = privacy.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Common.privacyLink, shadowOf(page).getLastLoadedUrl());
        privacy.findViewById(R.id.backWeb).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void aPrivacyPageLinkThatNoAppCanOpenDoesNothing() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        enter.findViewById(R.id.llprivacy).performClick();
        Activity privacy = AppHost.next(Duration.ZERO);
        // With checkActivities(true), no app can open the link; shouldOverrideUrlLoading still
        // returns true and the page stays open.
        shadowOf(app).checkActivities(true);
        WebView page = privacy.findViewById(R.id.wvPrivacyPolicy);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nosuchscheme:policy"));
        assertFalse(privacy.isFinishing());
    }

    @Test
    public void rateUsToastsWhenNothingCanOpenTheStore() {
        // all granted, so only the store is left for nothing to open
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // With checkActivities(true), starting the store link fails, and the screen shows the
        // toast instead.
        shadowOf(app).checkActivities(true);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        enter.findViewById(R.id.llrateus).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForStorageAndOverlayPermissionsWhileMissing() {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // With nothing granted and no overlay permission, both read and write storage are asked
        // for in one request, and the overlay settings screen for this package is started for a
        // result; both request codes are checked as the screen sets them.
        ShadowActivity.PermissionsRequest storage = shadowOf(enter).getLastRequestedPermission();
        assertEquals(1021, storage.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, storage.requestedPermissions);
        ShadowActivity.IntentForResult overlay = shadowOf(enter).getNextStartedActivityForResult();
        assertEquals(1245, overlay.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:telvabex.imusicplayer12", overlay.intent.getDataString());
    }

    @Test
    public void autoStartDialogShowsOnceOnAVendorAndItsOkOpensTheVendorScreen() {
        // Sets the device maker and registers that maker's auto-start screen, so the dialog has a
        // target to open.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSettings.setCanDrawOverlays(true);
        ComponentName vendor = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(vendor);

        Robolectric.buildActivity(EnterActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK hides the dialog, saves isPermission as true and opens the auto-start screen with
        // extra_pkgname set to this package.
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Common.getBooleanPref(app, "isPermission"));
        Intent opened = nextStarted();
        assertEquals(vendor, opened.getComponent());
        assertEquals("telvabex.imusicplayer12", opened.getStringExtra("extra_pkgname"));

        // A second launch shows no new dialog: only the one from the first launch is counted,
        // because isPermission is now saved.
        Robolectric.buildActivity(EnterActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backOpensTheExitScreenWhoseNoReturnsAndYesClosesBoth() {
        ShadowSettings.setCanDrawOverlays(true);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();

        // Back starts ExitActivity for a result; back on the exit screen does nothing there.
        enter.onBackPressed();
        ShadowActivity.IntentForResult asked = shadowOf(enter).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // No finishes the exit screen, and its result code handed back leaves the entry screen
        // open.
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(enter).receiveResult(asked.intent, shadowOf(exit).getResultCode(), null);
        assertFalse(enter.isFinishing());

        enter.onBackPressed();
        asked = shadowOf(enter).getNextStartedActivityForResult();
        exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();
        // Yes finishes the exit screen, and its result code makes the entry screen finish as well.
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(enter).receiveResult(asked.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(enter.isFinishing());
    }
}
