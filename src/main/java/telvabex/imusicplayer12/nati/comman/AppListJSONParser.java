package telvabex.imusicplayer12.nati.comman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.nati.model.AppData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a promoted app list ("tools_kart_splash" or "tools_kart_exit") from
 * &lt;list address&gt;&lt;list name&gt; and parses it. The reply is
 * {"ac_link": ..., "privacy_link": ..., "data": [{"name", "icon_link", "link"}, ...]}.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void onAppsLoaded(ArrayList<AppData> appList, boolean isExitList);
    }

    /**
     * The list address; when null, the string resource app_list_address is used. The code names
     * no server, so both are empty until set, and a fetch then fails.
     */
    public static String listAddress;

    /**
     * Fetches off the main thread, keeps the reply under "splash_json" (isExitList false) or
     * "exit_json" (isExitList true) for the offline path, and always calls the caller's
     * onAppsLoaded back on the main thread with the isExitList it was given; the list is null when
     * the fetch or the parse fails.
     */
    public void fetchAppList(Context context, final String kartName, final boolean isExitList) {
        final AppListListener listener = (AppListListener) context;
        final PreferencesUtils preferences = PreferencesUtils.getInstance(context);
        final String address = listAddress != null ? listAddress : context.getString(R.string.app_list_address);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppData> appList = null;
                String accountLink = null;
                String privacyLink = null;
                try {
                    String reply = download(address + kartName);
                    JSONObject rootObject = new JSONObject(reply);
                    appList = parseApps(rootObject.getJSONArray("data"));
                    accountLink = rootObject.optString("ac_link");
                    privacyLink = rootObject.optString("privacy_link");
                    preferences.setPref(isExitList ? "exit_json" : "splash_json", reply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AppData> result = appList;
                final String newAccountLink = accountLink;
                final String newPrivacyLink = privacyLink;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(newAccountLink))
                            Common.accountLink = newAccountLink;
                        if (!TextUtils.isEmpty(newPrivacyLink))
                            Common.privacyLink = newPrivacyLink;
                        listener.onAppsLoaded(result, isExitList);
                    }
                });
            }
        }).start();
    }

    private static String download(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + connection.getResponseCode() + " from " + address);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public ArrayList<AppData> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppData> appList = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            appList.add(new AppData(app.optString("name"), app.optString("icon_link"), app.optString("link")));
        }
        return appList;
    }
}
