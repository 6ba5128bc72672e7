/*
 * Shows the page at Common.privacyLink in a WebView with scripts on, fitted to the screen width
 * and zoomable by pinch. http and https links load in place, and other schemes go to outside apps.
 * Load errors appear as a toast, and the back image acts like the back key.
 */
package telvabex.imusicplayer12.nati;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.nati.comman.Common;

public class PivacyPolicyActivity extends AppCompatActivity {
    ImageView backButton;
    private WebView policyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        backButton = findViewById(R.id.backWeb);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        policyWebView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = policyWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A scale of 1, together with overview mode and a wide viewport, opens the page zoomed out
        // to fit its width. Built-in zoom then allows pinch while its on-screen buttons stay
        // hidden.
        policyWebView.setInitialScale(1);
        policyWebView.getSettings().setLoadWithOverviewMode(true);
        policyWebView.getSettings().setUseWideViewPort(true);
        policyWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        policyWebView.setScrollbarFadingEnabled(true);
        policyWebView.getSettings().setBuiltInZoomControls(true);
        policyWebView.getSettings().setDisplayZoomControls(false);

        policyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http(s) schemes such as market: or mailto: are handed to other apps. When
                // none can handle the scheme, the link does nothing.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Returning false lets the WebView load http and https pages itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Shows the error description the WebView reports, and the screen stays open.
                Toast.makeText(PivacyPolicyActivity.this, description,
                        Toast.LENGTH_SHORT).show();
            }
        });

        policyWebView.loadUrl(Common.privacyLink);
    }
}
