/*
 * Asks whether to leave the app while showing a three-column grid of promoted apps. Yes sets
 * RESULT_OK before finishing, which the caller reads to finish itself; no finishes with the
 * default canceled result. The list comes from Common.exitApps, from a fresh fetch answered in
 * onAppsLoaded, or from the 'exit_json' cache when offline. Back is swallowed, so only the two
 * buttons close the screen.
 */
package telvabex.imusicplayer12.nati;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.nati.comman.AppListJSONParser;
import telvabex.imusicplayer12.nati.comman.Common;
import telvabex.imusicplayer12.nati.comman.NetworkChangeReceiver;
import telvabex.imusicplayer12.nati.comman.PreferencesUtils;
import telvabex.imusicplayer12.nati.model.AppData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {

    ImageView yesButton, noButton;
    RecyclerView appRecycler;
    AppListAdapter adapter;
    AppListJSONParser parser;
    PreferencesUtils preferences;
    /**
     * Made new in each onResume and unregistered in onPause, so each registration has one matching
     * removal.
     */
    BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        parser = new AppListJSONParser();
        preferences = PreferencesUtils.getInstance(this);
        bindViews();
    }

    private void bindViews() {
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        appRecycler = findViewById(R.id.rvApplist);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        setupGrid();
    }

    private void setupGrid() {
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // it can skip a relayout when the contents change.
        appRecycler.setHasFixedSize(true);
        final int columns = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns, GridLayoutManager.VERTICAL, false);
        appRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes:
                // Set before finish so the result reaches EnterActivity, which finishes on
                // RESULT_OK with request code 101.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.no:
                // Leaves the default canceled result, so the caller stays open.
                finish();
                break;
        }
    }

    /**
     * Online, requests the exit list, then shows the one already in Common if it has items or else
     * requests again. Offline, uses the cache.
     */
    public void loadExitApps() {
        if (Common.isNetworkAvailable(this)) {
            fetchExitApps();
            if (Common.exitApps.size() > 0)
                showAppList(Common.exitApps);
            else
                fetchExitApps();
        } else {
            loadCachedExitApps();
        }
    }

    private void fetchExitApps() {
        parser.fetchAppList(this, "tools_kart_exit", true);
    }

    private void showAppList(ArrayList<AppData> appList) {
        appRecycler.setVisibility(View.VISIBLE);
        adapter = new AppListAdapter(this, appList);
        appRecycler.setAdapter(adapter);
    }

    private void loadCachedExitApps() {
        // The cached reply is an object whose 'data' array lists the apps. A missing key throws
        // and is caught, leaving the grid empty.
        String jsonResponse = preferences.getPref("exit_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONArray jsonData = new JSONObject(jsonResponse).getJSONArray("data");
                if (jsonData.length() != 0) {
                    ArrayList<AppData> appList = parser.parseApps(jsonData);
                    showAppList(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppData> appList, boolean isExitList) {
        // Any non-null list, even an empty one, is stored and shown. Null becomes an empty list,
        // so Common.exitApps stays non-null for the size checks elsewhere.
        if (appList != null) {
            Common.exitApps = appList;
            showAppList(appList);
        } else {
            Common.exitApps = new ArrayList<>();
            showAppList(Common.exitApps);
        }
    }

    /**
     * Left empty, so the back key does nothing and only yes or no closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
