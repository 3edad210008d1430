package com.bytedance.sdk.openadsdk.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A landing page's web event report: the interceptor is made for an ad whose log extra names its two ids (under
 * their hidden keys, so the tokens stand as keys here), and when the next page starts the page that was open is
 * reported, with the resource lists gathered for it, to the SDK's event queue. No file names the server the queue's
 * batch goes to (README), so the queue is where the job is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class WebEventReportTest {

    @Before
    public void setUp() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        EventManager.getInstance().takePending();
    }

    private static AdData ad(boolean withSecondId) throws Exception {
        JSONObject extra = new JSONObject().put(decrypt_string.decrypt(new int[]{16067, 160, 170, 167}), "cid-9");
        if (withSecondId) {
            extra.put(decrypt_string.decrypt(new int[]{57978, 8, 31, 11, 37, 19, 30}), "req-3");
        }
        AdData ad = new AdData();
        ad.setLogExtra(extra.toString());
        return ad;
    }

    @Test
    public void theOpenPageIsReportedToTheEventQueueWhenTheNextPageStarts() throws Exception {
        assertNull(WebViewInterceptor.create(ad(false), "landing"));
        WebViewInterceptor interceptor = WebViewInterceptor.create(ad(true), "landing");
        assertNotNull(interceptor);
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        interceptor.onPageLoad(webView, "page-one");
        interceptor.onPageLoad(webView, "page-two");

        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            events.addAll(EventManager.getInstance().takePending());
            Thread.sleep(10);
        }
        assertEquals(1, events.size());
        String event = events.get(0).toString();
        assertTrue(event, event.contains("page-one"));
        assertTrue(event, !event.contains("page-two"));
    }
}
