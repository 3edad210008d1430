/*
 * Shows, in a full-screen WebView, the privacy policy URL that a cached compliance disclosure
 * keeps in its note field. The disclosure is looked up by the long key passed in the intent.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ss.android.downloadlib.addownload.model.AdInfo;

/**
 * Shows the privacy policy page of an app from its compliance disclosure (AdInfo.note, by the
 * disclosure's key); open it through launch.
 */
public class AppPrivacyPolicyActivity extends Activity {
    private static final String EXTRA_KEY = "info_key";

    public static void launch(Activity activity, long key) {
        Intent intent = new Intent(activity, AppPrivacyPolicyActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as key 0. The cache lives only in memory, so an activity recreated
        // in a new process finds no disclosure.
        AdInfo info = AdInfoCache.getInstance().get(getIntent().getLongExtra(EXTRA_KEY, 0L));
        // With no disclosure, or an empty URL, the activity closes at once instead of showing a
        // blank page.
        if (info == null || TextUtils.isEmpty(info.note)) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(info.note);
    }
}
