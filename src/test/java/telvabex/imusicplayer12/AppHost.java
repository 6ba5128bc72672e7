package telvabex.imusicplayer12;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreRecentSearchIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreRecentlyManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.nati.comman.AppListJSONParser;
import telvabex.imusicplayer12.nati.comman.Common;
import telvabex.imusicplayer12.nati.comman.PreferencesUtils;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.SharePreBackgroundThemeIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;

/**
 * The host's part of a phone that Robolectric leaves to its user: a new process's empty statics,
 * the media store (the stand-in, serving a folder's audio files), the permissions the user grants
 * when asked, the player service created for bindService and handed each startService/stopService,
 * the app's other started services run, and time passing on the main looper. Shared by the start
 * (StartApp) and the tests; the device's effects and wallpaper are DeviceShadows'.
 */
public final class AppHost {

    public static ServiceController<ServiceMediaIPlayerPhoneX> service;
    private static int startId;

    public static Application start(File musicFolder) {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: the app's singletons start again (Robolectric keeps static fields)
        SharePreSongManagerIPlayerPhoneX.instance = null;
        SharePreRecentlyManagerIPlayerPhoneX.instance = null;
        SharePreRecentSearchIPlayerPhoneX.instance = null;
        SharePreThemeManagerIPlayerPhoneX.instance = null;
        SharePreBackgroundThemeIPlayerPhoneX.instance = null;
        MusicPlayerIPlayerPhoneX.instance = null;
        SongManagerIPlayerPhoneX.songs = null;
        ServiceMediaIPlayerPhoneX.playState = ServiceMediaIPlayerPhoneX.pauseState = ServiceMediaIPlayerPhoneX.songIndex = 0;
        ServiceMediaIPlayerPhoneX.repeatMode = ServiceMediaIPlayerPhoneX.shuffleMode = 0;
        ServiceMediaIPlayerPhoneX.equalizer = null;
        ServiceMediaIPlayerPhoneX.bassBoost = null;
        ServiceMediaIPlayerPhoneX.presetReverb = null;
        Common.splashApps = new ArrayList<>();
        Common.exitApps = new ArrayList<>();
        Common.accountLink = "market://details?id=" + app.getPackageName();
        Common.privacyLink = "about:blank";
        AppListJSONParser.listAddress = null;
        ReflectionHelpers.setStaticField(PreferencesUtils.class, "instance", null);
        // Glide too: a load that ended after the last test posted its result to the main looper,
        // which Robolectric emptied; its job, left waiting, would take every later load of that image
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MediaStoreForTests.install(app, musicFolder);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(ServiceMediaIPlayerPhoneX.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceMediaIPlayerPhoneX.class), service.get().onBind(null));
        return app;
    }

    /** Hands the player service the commands the app sent it, and runs the main looper. */
    public static void idle() {
        Application app = RuntimeEnvironment.getApplication();
        String name = ServiceMediaIPlayerPhoneX.class.getName();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && name.equals(intent.getComponent().getClassName())) {
                service.get().onStartCommand(intent, 0, ++startId);
            } else if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                // the app's other services, made and started as the phone does; an IntentService's
                // work, done on its own thread, is waited for
                Service other = Robolectric.buildService(ReflectionHelpers.loadClass(AppHost.class.getClassLoader(),
                        intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, ++startId).get();
                if (other instanceof IntentService) {
                    shadowOf((Looper) ReflectionHelpers.getField(other, "mServiceLooper")).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            if (intent.getComponent() != null && name.equals(intent.getComponent().getClassName())) {
                service.destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass until the app starts its next screen of its own, and starts it. */
    public static Activity next(Duration within) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long waited = 0; waited <= within.toMillis(); waited += 250) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                idle();
                return activity;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        throw new IllegalStateException("no next screen within " + within);
    }
}
