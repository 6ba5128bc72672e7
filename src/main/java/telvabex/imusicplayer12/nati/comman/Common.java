package telvabex.imusicplayer12.nati.comman;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.nati.model.AppData;

import java.util.ArrayList;

/**
 * State shared by the start screens: the promoted app lists, the links the list reply brings, the
 * network check and the boolean preferences.
 */
public class Common {
    /**
     * Empty until a list arrives, never null.
     */
    public static ArrayList<AppData> splashApps = new ArrayList<>();
    public static ArrayList<AppData> exitApps = new ArrayList<>();

    /**
     * Opened by "More" and by the privacy screen until a list reply ("ac_link", "privacy_link")
     * replaces them: the app's own store page and a blank page.
     */
    public static String accountLink = "market://details?id=telvabex.imusicplayer12";
    public static String privacyLink = "about:blank";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Booleans share AdsActivity.putPrefBoolean's file (named app_name). False when absent.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        AdsActivity.putPrefBoolean(context, key, value);
    }
}
