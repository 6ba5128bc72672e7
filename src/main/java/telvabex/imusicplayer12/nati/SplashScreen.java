/*
 * Shows the splash layout and then routes to EnterActivity. Offline, the move is posted after 3000
 * ms. Online, the splash app list is requested, and its reply in onAppsLoaded stores the list in
 * Common, loads interstitial 1 and posts the move 4000 ms later. navigateToEnter starts the entry
 * screen with extra fromSplash set to Y, asks for interstitial 1 and finishes. Each delayed move
 * goes through one handler, which onDestroy clears.
 */
package telvabex.imusicplayer12.nati;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.nati.comman.AdsActivity;
import telvabex.imusicplayer12.nati.comman.AppListJSONParser;
import telvabex.imusicplayer12.nati.comman.Common;
import telvabex.imusicplayer12.nati.model.AppData;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private AppListJSONParser parser;
    // Holds the pending move to the entry screen, which onDestroy cancels.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initSplash();
    }

    private void initSplash() {
        setContentView(R.layout.spash_screen);
        parser = new AppListJSONParser();

        // Offline, no parser reply will come, so the timer alone moves the app on.
        if (!Common.isNetworkAvailable(this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToEnter();
                }
            }, 3000);
        } else {
            fetchAppList(false);
        }

    }

    /**
     * Online, requests each list that Common holds empty, and each reply then posts its own move.
     * Offline, posts the move after 3000 ms.
     */
    public void checkAdsAndProceed() {
        if (Common.isNetworkAvailable(this)) {
            if (Common.exitApps.size() <= 0)
                fetchAppList(true);
            if (Common.splashApps.size() <= 0) {
                fetchAppList(false);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToEnter();
                }
            }, 3000);
        }
    }

    private void fetchAppList(boolean isExitList) {
        if (isExitList)
            parser.fetchAppList(this, "tools_kart_exit", isExitList);
        else
            parser.fetchAppList(this, "tools_kart_splash", isExitList);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppData> appList, boolean isExitList) {
        if (!isExitList) {
            if (appList != null && appList.size() > 0) {
                Common.splashApps = appList;
            } else {
                Common.splashApps = new ArrayList<>();
            }
        } else {
            if (appList != null && appList.size() > 0) {
                Common.exitApps = appList;
            } else {
                Common.exitApps = new ArrayList<>();
            }
        }

        // Loading starts here, at least 4000 ms before navigateToEnter shows the ad, which gives
        // it time to arrive.
        if (AdsActivity.adMobInterstitial1Id != null && !AdsActivity.adMobInterstitial1Id.equals(""))
            AdsActivity.loadAdMobInterstitial1(this);
        else if (AdsActivity.fbInterstitial1Id != null && !AdsActivity.fbInterstitial1Id.equals(""))
            AdsActivity.loadFbInterstitial1(this);

        // A reply that comes after the splash was left queues no move.
        if (!isDestroyed())
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateToEnter();
                }
            }, 4000);
    }

    private void navigateToEnter() {
        Intent intent = new Intent(this, EnterActivity.class);
        // Marks this start of the entry screen as coming from the splash.
        intent.putExtra("fromSplash", "Y");
        startActivity(intent);
        if (AdsActivity.adMobInterstitial1Id != null && !AdsActivity.adMobInterstitial1Id.equals(""))
            AdsActivity.showAdMobInterstitial1();
        else if (AdsActivity.fbInterstitial1Id != null && !AdsActivity.fbInterstitial1Id.equals(""))
            AdsActivity.showFbInterstitial1();
        // finish removes the splash from the back stack, so back on the entry screen does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable, so a move posted before the splash closed
        // never fires afterwards.
        handler.removeCallbacksAndMessages(null);
        AdsActivity.destroyFbInterstitial1();
        super.onDestroy();
    }
}
