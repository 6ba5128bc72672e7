/*
 * Runs the entry screen shown after the splash. onCreate sets a full-screen layout, starts token
 * registration unless a pref says the token was sent, offers a one-time auto-start prompt on four
 * device makers, and on API 23+ asks for storage and overlay access. The start button opens the
 * player screen and then shows an interstitial that onResume loaded, with the adMob id preferred
 * over the fb id. Promoted apps come from AppListJSONParser through onAppsLoaded, or from cached
 * JSON when offline, and are kept in Common for other screens to reuse. Back opens ExitActivity
 * for a result.
 */
package telvabex.imusicplayer12.nati;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.nati.comman.AdsActivity;
import telvabex.imusicplayer12.nati.comman.AppListJSONParser;
import telvabex.imusicplayer12.nati.comman.Common;
import telvabex.imusicplayer12.nati.comman.NetworkChangeReceiver;
import telvabex.imusicplayer12.nati.comman.PreferencesUtils;
import telvabex.imusicplayer12.nati.model.AppData;
import telvabex.imusicplayer12.nati.notiOS.RegistrationIntentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppListListener so that parser.fetchAppList calls back into onAppsLoaded with the
 * list and a flag telling the exit list from the splash list.
 */
public class EnterActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    ImageView startButton;
    LinearLayout rateUsLayout;
    LinearLayout privacyLayout;
    TextView moreAppsText;
    RecyclerView appRecycler;
    LinearLayout adContainer;
    RelativeLayout moreAppsHead;
    private AppListAdapter adapter;
    private AppListJSONParser parser;
    /**
     * Package and activity of the maker's auto-start screen. onCreate sets them just before
     * showAutoStartDialog, and the dialog's OK handler reads them.
     */
    String permissionPackage;
    String permissionActivity;
    private PreferencesUtils preferences;
    private BroadcastReceiver registrationReceiver;
    private BroadcastReceiver networkReceiver;
    /**
     * Request code that ties the storage permission request to its case in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1021;
    /**
     * Request code for the overlay settings screen. onActivityResult acts only on code 101, so
     * this result only reaches super.
     */
    private final int overlayRequestCode = 1245;
    private TextView dialogTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features must be set before content is
        // added. The flags that follow hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enter);
        parser = new AppListJSONParser();
        preferences = PreferencesUtils.getInstance(this);
        // Only starts a service, and only while the 'token' pref is false, so it adds nothing to
        // later launches once that pref is set.
        startRegistrationService();

        // Ask once for the auto-start screen on vendors that restrict background start
        if (!Common.getBooleanPref(EnterActivity.this, "isPermission")) {
            // The maker name is compared without regard to case. Makers not listed get no dialog,
            // and the pref stays false, so the check repeats on each launch at no cost.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                permissionPackage = "com.miui.securitycenter";
                permissionActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                showAutoStartDialog(EnterActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                permissionPackage = "com.coloros.safecenter";
                permissionActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                showAutoStartDialog(EnterActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                permissionPackage = "com.vivo.permissionmanager";
                permissionActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                showAutoStartDialog(EnterActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                permissionPackage = "com.huawei.systemmanager";
                permissionActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                showAutoStartDialog(EnterActivity.this);
            }
        }

        // Both requests run on each create while access is missing. Below API 23 both are granted
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
            requestOverlayPermission();
        }
        appRecycler = findViewById(R.id.rv_splash);
        moreAppsHead = findViewById(R.id.rlmoreappshead);

        startButton = findViewById(R.id.start);
        rateUsLayout = findViewById(R.id.llrateus);
        privacyLayout = findViewById(R.id.llprivacy);
        moreAppsText = findViewById(R.id.txtMore);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterActivity.this, MainActivityIPlayerPhoneX.class);
                // The player screen starts before the interstitial is shown. When neither ad id is
                // set, no ad is attempted and the user simply lands on the player.
                startActivity(intent);
                if (AdsActivity.adMobInterstitial3Id != null && !AdsActivity.adMobInterstitial3Id.equals(""))
                    AdsActivity.showAdMobInterstitial3();
                else if (AdsActivity.fbInterstitial3Id != null && !AdsActivity.fbInterstitial3Id.equals(""))
                    AdsActivity.showFbInterstitial3();
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRateUs();
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterActivity.this, PivacyPolicyActivity.class));
            }
        });

        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page is reached through privacyLayout.
                openAccountLink();
            }
        });

        // Bound last. loadAds fills it with a native or banner ad.
        adContainer = findViewById(R.id.ll_ad_container);

    }

    /**
     * Opens the system overlay settings page for this package when drawing over other apps is not
     * allowed. The result comes back under overlayRequestCode.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(myIntent, overlayRequestCode);
                }
            }
        }
    }

    /**
     * Adds permission to the list when it is not yet granted and returns whether the system
     * advises showing a rationale. Returns true when already granted or below API 23, so false
     * means missing with no rationale advised, for example on a first request.
     */
    private boolean addPermissionIfMissing(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * Gathers the read and write storage permissions that are not granted and asks for them in one
     * system dialog. If both are already granted, nothing is requested.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();
            final List<String> permissionsList = new ArrayList<>();
            if (!addPermissionIfMissing(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addPermissionIfMissing(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        permissionRequestCode);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // Both are seeded as granted, so a permission absent from this result counts as
                // granted. For example, when only READ was asked, WRITE keeps its seed while the
                // loop writes READ's real result, which is -1 if denied.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        PackageManager.PERMISSION_GRANTED);

                // grantResults lines up index for index with permissions. An empty array, as
                // delivered when the request is interrupted, leaves both seeds in place.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    }
                }
                break;
            default:
                // Any other request code gets the framework's default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a full-screen translucent prompt that only its OK button can close. The second
     * description names the app by filling the description2 format string.
     */
    private void showAutoStartDialog(Context context) {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission);
        dialog.setCancelable(false);

        dialogTextView = dialog.findViewById(R.id.textView);

        TextView txtDescription2 = dialog.findViewById(R.id.txtDescription2);
        txtDescription2.setText(String.format(getString(R.string.description2), getString(R.string.app_name)));

        TextView txtOk = dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // Targets the exact component chosen in onCreate and passes this package as an
                    // extra. queryIntentActivities checks that the component resolves before
                    // starting it, so a missing screen is skipped without an exception.
                    intent.setComponent(new ComponentName(permissionPackage, permissionActivity));
                    intent.putExtra("extra_pkgname", getPackageName());

                    final List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    // Runs on success and failure alike, so one OK press dismisses the prompt and
                    // marks it done even when the screen could not open.
                    dialog.dismiss();
                    Common.setBooleanPref(EnterActivity.this, "isPermission", true);
                }
            }
        });

        dialog.show();
    }

    /**
     * Starts RegistrationIntentService only while the 'token' pref is false. Because onCreate
     * calls this on every create, it retries on later launches until the pref is set.
     */
    private void startRegistrationService() {
        boolean isTokenSent = Common.getBooleanPref(this, "token");
        if (!isTokenSent) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Chooses the feed key by list kind and passes the flag through, so onAppsLoaded can tell
     * which list answered.
     */
    private void fetchAppList(boolean isExitList) {
        if (isExitList)
            parser.fetchAppList(this, "tools_kart_exit", isExitList);
        else
            parser.fetchAppList(this, "tools_kart_splash", isExitList);
    }


    /**
     * Opens this app's store page by package name. With no handler for market: links, it shows a
     * toast instead of crashing.
     */
    public void openRateUs() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens Common.accountLink, which loadCachedAppList may replace from cached JSON. A link no
     * app can open ends in the same toast.
     */
    private void openAccountLink() {
        Uri uri = Uri.parse(Common.accountLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * With network, fills adContainer from the first ad id set, in the order adMob native, fb
     * native, spare banner. It then requests the splash list, requests the exit list only when
     * Common holds none, and shows the splash list already in Common or else requests it again.
     * Without network, it falls back to the cached JSON.
     */
    public void loadAds() {
        if (Common.isNetworkAvailable(this)) {
            if (AdsActivity.adMobNativeId != null && !AdsActivity.adMobNativeId.equals(""))
                AdsActivity.loadAdMobNativeAdLarge(this, adContainer);
            else if (AdsActivity.fbNativeAdId != null && !AdsActivity.fbNativeAdId.equals(""))
                AdsActivity.loadFbNativeAd(this, adContainer);
            else if (AdsActivity.spareAdId != null && !AdsActivity.spareAdId.equals("")) {
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(AdsActivity.spareAdId);
                adView.loadAd(new AdRequest.Builder().build());
                if (adContainer != null)
                    adContainer.removeAllViews();
                adContainer.addView(adView);
            }
            fetchAppList(false);
            if (Common.exitApps.size() <= 0)
                fetchAppList(true);
            if (Common.splashApps.size() > 0)
                showAppList(Common.splashApps);
            else
                fetchAppList(false);
        } else {
            loadCachedAppList();
        }
    }

    private void loadCachedAppList() {
        // Reads the splash reply cached under 'splash_json'. A null or empty value means there is
        // no cache, and nothing is shown.
        String jsonResponse = preferences.getPref("splash_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject rootObject = new JSONObject(jsonResponse);
                // optString returns an empty string for a missing key, so each link changes only
                // when the cache holds a non-empty value.
                if (rootObject.optString("ac_link") != null && !TextUtils.isEmpty(rootObject.optString("ac_link")))
                    Common.accountLink = rootObject.optString("ac_link");
                if (rootObject.optString("privacy_link") != null && !TextUtils.isEmpty(rootObject.optString("privacy_link")))
                    Common.privacyLink = rootObject.optString("privacy_link");

                // getJSONArray throws when 'data' is missing or not an array. The catch then
                // leaves the list hidden, as an empty array also does.
                JSONArray jsonData = rootObject.getJSONArray("data");
                if (jsonData.length() != 0) {
                    ArrayList<AppData> appList = parser.parseApps(jsonData);
                    showAppList(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void showAppList(ArrayList<AppData> appList) {
        appRecycler.setVisibility(View.VISIBLE);
        moreAppsHead.setVisibility(View.VISIBLE);
        appRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new AppListAdapter(this, appList);
        appRecycler.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and unregistered in onPause, which keeps register
        // and unregister paired across pause and resume.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));

        // Loads interstitial 3 so it can be ready when the start button shows it. The adMob id
        // wins over the fb id, and with neither set nothing loads.
        if (AdsActivity.adMobInterstitial3Id != null && !AdsActivity.adMobInterstitial3Id.equals(""))
            AdsActivity.loadAdMobInterstitial3(this);
        else if (AdsActivity.fbInterstitial3Id != null && !AdsActivity.fbInterstitial3Id.equals(""))
            AdsActivity.loadFbInterstitial3(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppData> appList, boolean isExitList) {
        if (!isExitList) {
            if (appList != null && appList.size() > 0) {
                Common.splashApps = appList;
                showAppList(appList);
                moreAppsHead.setVisibility(View.VISIBLE);
            } else {
                Common.splashApps = new ArrayList<>();
                showAppList(Common.splashApps);
                moreAppsHead.setVisibility(View.GONE);
            }
        } else {
            if (appList != null && appList.size() > 0) {
                Common.exitApps = appList;
            } else {
                Common.exitApps = new ArrayList<>();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: ExitActivity asks first, and onActivityResult finishes
        // this screen only on its OK reply.
        startActivityForResult(new Intent(this, ExitActivity.class), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed. RESULT_OK comes from ExitActivity's yes button, and code 101
        // keeps the results of other requests from closing this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 101)
            finish();
    }

    @Override
    protected void onDestroy() {
        // Releases interstitial 3 before the activity is torn down.
        AdsActivity.destroyFbInterstitial3();
        super.onDestroy();
    }
}
