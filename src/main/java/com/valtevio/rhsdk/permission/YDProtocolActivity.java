/*
 * Shows a web page, such as an agreement or policy, full screen with a title bar. launch packs a
 * URL and a title into intent extras under keys that onCreate reads back. onCreate then sets the
 * layout, locks the orientation family, loads the page, and wires the back button. A load that has
 * not finished within DELAY_MS, or a reported load error, can swap in a fallback page; the loading
 * flag keeps that swap from repeating once a page has finished.
 */
package com.valtevio.rhsdk.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.util.ResourceHelper;

public class YDProtocolActivity extends Activity {

    /**
     * Timeout in milliseconds. After 5 ms, if onPageFinished has not yet cleared loading, the
     * timeout task calls loadErrorPage.
     */
    private static final int DELAY_MS = 5;
    private String url;
    private String title;
    private WebView webView;
    /**
     * Set when a load starts and cleared by onPageFinished or loadErrorPage; the timeout task
     * checks it.
     */
    private boolean loading = false;

    private Handler handler;
    private Runnable timeoutTask;

    private void closeActivity(){
        this.finish();
    }

    /**
     * Clearing loading first keeps a pending timeout from switching pages again. The fallback URL
     * is loaded only when the given URL contains a decoded substring; otherwise the current page
     * stays.
     */
    private void loadErrorPage(String arg) {
        loading = false;
        final String s = decrypt_string.decrypt(new int[]{57089,96,102,115,100,100,108,100,111,117});
        if (arg.contains(s)) {
            webView.loadUrl(decrypt_string.decrypt(new int[]{26534,192,207,202,195,156,137,137,137,199,200,194,212,201,207,194,249,199,213,213,195,210,137,199,193,212,195,195,203,195,200,210,136,206,210,203,202}));
        }
    }

    @SuppressLint("NewApi")
    private void setupWebView() {
        final String s = decrypt_string.decrypt(new int[]{13740,254,130,197,200,130,213,200,243,220,243,219,201,206,220,222,195,216,195,207,195,192});
        // The view is found by name, so setContentView in onCreate must run before this.
        webView = (WebView) ResourceHelper.findActivityViewByName(this, s);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{37457,36,37,55,124,105}));
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());

        // 加载协议的url
        loadPageWithTimeout(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                final String s = decrypt_string.decrypt(new int[]{38059,242,239,249,227,248,239,224});
                Log.e(s, decrypt_string.decrypt(new int[]{46436,11,10,52,5,3,1,34,13,10,13,23,12,1,0}));
                loading = false;
                // Removing the timeout task means a page that finishes in time never reaches
                // loadErrorPage.
                handler.removeCallbacks(timeoutTask);
            }

            // This overload needs API 23, hence the NewApi suppression. It passes the activity's
            // url field, not the failing request's URL, to loadErrorPage.
            @Override
            public void onReceivedError(final WebView view,
                                        final WebResourceRequest request, final WebResourceError error) {

                final String s = decrypt_string.decrypt(new int[]{58167,114,69,69,88,69,23,91,88,86,83,94,89,80,23,98,101,123,13,23}) + error.getDescription();
                Log.e(decrypt_string.decrypt(new int[]{13909,12,17,7,29,6,17,30}), s);

                loadErrorPage(url);
            }
        });
    }

    private void loadPageWithTimeout(final String url) {
        loading = true;
        webView.loadUrl(url);

        // A new Handler bound to the calling thread's looper is created on each call;
        // onPageFinished removes the task from the most recent one.
        handler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loadErrorPage(url);
                }
            }
        };
        handler.postDelayed(timeoutTask, DELAY_MS);
    }

    /**
     * The title may be null when the intent lacks the title extra.
     */
    private void setupTitleBar() {
        final String titleViewName = decrypt_string.decrypt(new int[]{25546,152,228,163,174,228,179,174,149,186,149,190,163,190,166,175});
        TextView titleView = (TextView) ResourceHelper.findActivityViewByName(this, titleViewName);
        titleView.setText(title);

        final String leftButtonName = decrypt_string.decrypt(new int[]{21863,53,73,14,3,73,30,3,56,23,56,5,6,4,12});
        LinearLayout leftButton = (LinearLayout) ResourceHelper.findActivityViewByName(this, leftButtonName);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first walks the WebView history, and the activity closes only when there is
                // nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closeActivity();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String layoutName = decrypt_string.decrypt(new int[]{10160,226,158,220,209,201,223,197,196,158,201,212,239,192,194,223,196,223,211,223,220,239,199,213,210,198,217,213,199});
        setContentView(ResourceHelper.getResourceId(this, layoutName));

        final int currentOrientation = getResources().getConfiguration().orientation;
        // Sensor orientations allow both landscape, or both portrait, rotations while locking out
        // the other family; any other orientation value leaves the request unchanged.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        final Intent intent = getIntent();
        // These keys are the same decoded strings that launch writes.
        url = intent.getStringExtra(decrypt_string.decrypt(new int[]{56478,235,236,242}));
        title = intent.getStringExtra(decrypt_string.decrypt(new int[]{35830,130,159,130,154,147}));

        final String s = decrypt_string.decrypt(new int[]{51430,159,130,146,158,198,150,148,137,146,137,133,137,138,198,146,143,146,138,131,220}) + title + decrypt_string.decrypt(new int[]{1609,114,60,59,37,115}) + url;
        Log.d(decrypt_string.decrypt(new int[]{5999,54,43,61,39,60,43,36}), s);

        setupWebView();
        setupTitleBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each step returns when it throws, so the activity starts only if both extras were put.
     */
    public static void launch(Activity activity, String url, String title) {
        Intent intent;
        try {
            intent = new Intent(activity, YDProtocolActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final String urlKey = decrypt_string.decrypt(new int[]{56478,235,236,242});
        try {
            intent.putExtra(urlKey, url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final String titleKey = decrypt_string.decrypt(new int[]{35830,130,159,130,154,147});
        try {
            intent.putExtra(titleKey, title);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts only the app id from PermissionManager, so onCreate reads whatever url and title extras
     * happen to be present.
     */
    public static void launchWithDefaults(Activity activity) {
        Intent intent;
        try {
            intent = new Intent(activity, YDProtocolActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final String appIdKey = decrypt_string.decrypt(new int[]{11488,149,146,140});
        try {
            final String appId = PermissionManager.getInstance().getAppId();
            intent.putExtra(appIdKey, appId);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
