package telvabex.imusicplayer12.nati.comman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import telvabex.imusicplayer12.nati.EnterActivity;
import telvabex.imusicplayer12.nati.ExitActivity;

/**
 * Registered by the entry and exit screens for connectivity changes. On each change it hands on to
 * the screen's loader, which itself picks the online list or the cached one.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private Context screen;

    public NetworkChangeReceiver(Context screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (screen instanceof EnterActivity) {
            ((EnterActivity) screen).loadAds();
        } else if (screen instanceof ExitActivity) {
            ((ExitActivity) screen).loadExitApps();
        }
    }
}
