/*
 * A single Robolectric test wires a web view, an anonymous progress listener that records each
 * callback as text, an ad session and the ad web-view client. It then calls the client's page
 * callbacks directly in the order start, finish, error, with no real page load. Finally it
 * compares the recorded list with the expected texts in that order.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.ProgressListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad page's web client tells its page's progress listener each load's start, finish and error. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewClientTest {
    /**
     * Callback texts in arrival order, compared as a whole list at the end.
     */
    private final List<String> told = new ArrayList<>();

    @Test
    public void theClientReportsLoadStartFinishAndError() {
        SSWebView webView = new SSWebView(RuntimeEnvironment.getApplication());
        AdData ad = new AdData();
        ProgressListener listener = new ProgressListener(ad, webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                told.add("start " + url);
            }

            @Override
            public void onPageFinished(WebView view) {
                told.add("finish");
            }

            @Override
            public void onError(int code, String message, String url, String extension) {
                told.add("error " + code + " " + message + " " + url + " " + extension);
            }
        };
        // The session ties the same web view and ad object that the listener was built with to the
        // client.
        AdSession session = new AdSession(RuntimeEnvironment.getApplication()).setWebView(webView).setAdData(ad);
        AdWebViewClient client = new AdWebViewClient(RuntimeEnvironment.getApplication(), session, "tag", listener);
        webView.setWebViewClient(client);

        // The callbacks are invoked by hand; the web view never actually loads anything.
        client.onPageStarted(webView, "https://ads.example.test/page.html", null);
        client.onPageFinished(webView, "https://ads.example.test/page.html");
        // This uses the four-argument error callback. Its failing URL differs from the page URL,
        // and the check shows the listener gets the failing one.
        client.onReceivedError(webView, -2, "host lookup", "https://ads.example.test/app.apk");

        // The extension arrives as null, and string concatenation turns it into the literal "null"
        // at the end of the error text.
        assertEquals(List.of("start https://ads.example.test/page.html", "finish",
                "error -2 host lookup https://ads.example.test/app.apk null"), told);
    }
}
