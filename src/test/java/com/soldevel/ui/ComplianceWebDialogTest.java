/*
 * Tests ComplianceWebDialog by calling the WebViewClient it installs, reached through
 * Robolectric's shadow, by hand. After each event the tests check which of the progress bar, web
 * view, retry view and certificate tip is visible. The close callback sets closed[0], and the
 * tests use it and isShowing to see that the back button ends the dialog.
 */
package com.soldevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soldevel.rhsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The compliance page dialog: loads its URL when shown, retries after an error, asks before a certificate error. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceWebDialogTest {
    private static final String URL = "https://example.test/policy";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * An array lets the lambda below record the close without reassigning a captured variable.
     */
    private final boolean[] closed = {false};
    private final ComplianceWebDialog dialog = new ComplianceWebDialog(activity, URL, "Policy", () -> closed[0] = true);

    private WebView web() {
        return dialog.findViewById(R.id.compliance_web_content);
    }

    private int visibility(int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void showLoadsThePageAndBackClosesTheDialog() {
        dialog.show();

        assertEquals(URL, shadowOf(web()).getLastLoadedUrl());
        assertEquals("Policy", ((TextView) dialog.findViewById(R.id.compliance_web_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.compliance_progress_bar));
        // Robolectric's WebView loads nothing, so calling onPageFinished by hand stands for the
        // page completing.
        shadowOf(web()).getWebViewClient().onPageFinished(web(), URL);
        assertEquals(View.VISIBLE, web().getVisibility());
        assertEquals(View.GONE, visibility(R.id.compliance_progress_bar));

        dialog.findViewById(R.id.compliance_web_back_bn).performClick();
        assertTrue(closed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoadErrorKeepsRetryAndACertificateErrorWaitsForTheUser() {
        dialog.show();
        WebViewClient client = shadowOf(web()).getWebViewClient();

        // The error is reported before the page finishes, and that finish must then show the retry
        // view instead of the page.
        client.onReceivedError(web(), WebViewClient.ERROR_CONNECT, "down", URL);
        client.onPageFinished(web(), URL);
        assertEquals(View.VISIBLE, visibility(R.id.compliance_web_retry));
        assertEquals(View.GONE, web().getVisibility());
        dialog.findViewById(R.id.compliance_web_retry).performClick();
        // Retry leaves its view INVISIBLE, not GONE, and shows the progress bar again for the new
        // load.
        assertEquals(View.INVISIBLE, visibility(R.id.compliance_web_retry));
        assertEquals(View.VISIBLE, visibility(R.id.compliance_progress_bar));

        boolean[] answered = {false, false};
        // The handler records which answer the dialog gave: index 0 for proceed, 1 for cancel.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answered[0] = true;
            }

            @Override
            public void cancel() {
                answered[1] = true;
            }
        };
        // The cast picks the overload taking an SslError. The dialog shows its tip and calls the
        // handler only once a button is tapped.
        client.onReceivedSslError(web(), handler, (SslError) null);
        client.onPageFinished(web(), URL);
        assertEquals(View.VISIBLE, visibility(R.id.ssl_tip_rl));
        dialog.findViewById(R.id.ssl_confirm_tv).performClick();
        assertTrue(answered[0]);
        assertEquals(View.INVISIBLE, visibility(R.id.ssl_tip_rl));

        // The same handler is reused, and cancel is expected both to answer it and to close the
        // dialog.
        client.onReceivedSslError(web(), handler, (SslError) null);
        dialog.findViewById(R.id.ssl_cancel_tv).performClick();
        assertTrue(answered[1]);
        assertFalse(dialog.isShowing());
    }
}
