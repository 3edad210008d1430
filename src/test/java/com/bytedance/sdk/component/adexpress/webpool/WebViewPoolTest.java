/*
 * Checks the two tiers of the shared WebViewPool singleton. recycle fills the primary tier and
 * obtain hands the view back reset, while recycleSecondary fills the secondary tier up to a limit.
 * The singleton is shared by every test, so emptyPool clears it first.
 */
package com.bytedance.sdk.component.adexpress.webpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebViewClient;

import com.bytedance.sdk.component.widget.SSWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The express WebView pool hands out the views it was given back, reset for the next user. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {
    private Context context;
    private WebViewPool pool;

    @Before
    public void emptyPool() {
        context = RuntimeEnvironment.getApplication();
        pool = WebViewPool.getInstance();
        pool.clear();
    }

    @Test
    public void aRecycledViewIsHandedOutAgainReset() {
        SSWebView view = new SSWebView(context);
        // These three settings are changed so the test can see that obtain resets them: JavaScript
        // back on, the user agent changed, and the client removed.
        view.getSettings().setJavaScriptEnabled(false);
        view.getSettings().setUserAgentString("last user");
        view.setWebViewClient(new WebViewClient());

        pool.recycle(view);
        assertEquals(1, pool.getPrimaryCount());

        SSWebView handedOut = pool.obtain(context, null);
        assertSame(view, handedOut);
        assertTrue(handedOut.getSettings().getJavaScriptEnabled());
        assertFalse("last user".equals(handedOut.getSettings().getUserAgentString()));
        assertNull(shadowOf(handedOut).getWebViewClient());
        // The pool held one view and has handed it out, so a second obtain finds none and returns
        // null.
        assertNull(pool.obtain(context, null));
    }

    @Test
    public void aFullPoolDestroysWhatItCannotKeep() {
        for (int i = 0; i < 10; i++) {
            pool.recycleSecondary(new SSWebView(context));
        }
        SSWebView extra = new SSWebView(context);
        // The eleventh view: ten have filled the secondary tier, so this one is destroyed instead
        // of kept.
        pool.recycleSecondary(extra);

        assertEquals(10, pool.getSecondaryCount());
        assertTrue(shadowOf(extra).wasDestroyCalled());
        // Secondary recycling does not spill into the primary tier.
        assertEquals(0, pool.getPrimaryCount());
    }
}
