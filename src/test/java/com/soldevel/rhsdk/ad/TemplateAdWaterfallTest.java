package com.soldevel.rhsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdResult;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's template ad request goes through the mediation SDK's stand-in to the ad SDK it hosts (its loader,
 * AdLoader.loadFeedAd, whose ad request goes to a local server that the settings name) and comes back as that SDK's
 * ad, or as the stand-in's placeholder when the network gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdWaterfallTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        MiMoNewSdk.init(RuntimeEnvironment.getApplication(), "app-1", "token", new MIMOAdSdkConfig.Builder().build(),
                new IMediationConfigInitListener() {
                    @Override public void onSuccess() { }
                    @Override public void onFailed(int code) { }
                });
        server.start();
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
    }

    @After
    public void stop() throws Exception {
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    private static NativeAd load(Activity activity) throws Exception {
        AdConfig config = new AdConfig();
        config.setExtra("unit-3");
        final AtomicReference<NativeAd> loaded = new AtomicReference<>();
        TemplateAdManager.getInstance().loadAd(activity, config, new NativeAdListener2() {
            @Override public void onNativeAdLoaded(NativeAd ad) { loaded.set(ad); }
            @Override public void onLoaded() { }
            @Override public void onShow() { }
            @Override public void onError(AdResult error) { }
            @Override public void onSkip() { }
            @Override public void onClicked() { }
            @Override public void onClosed() { }
            @Override public void onReward(String id, int amount) { }
            @Override public void onFailed(int errorCode, String errorMsg) { }
            @Override public void onMessage(String key, int value) { }
        });
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded.get();
    }

    @Test
    public void theNetworksAdComesFirstAndThePlaceholderWhenItHasNone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AdData ad = new AdData();
        ad.setCreativeId("cid-9");
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad.toJson()).toString()));

        NativeAd network = load(activity);
        RecordedRequest request = server.takeRequest();
        assertEquals("unit-3", new JSONObject(request.getBody().readUtf8()).getJSONObject("slot").getString("ad_id"));
        assertEquals("adsdk", ((MMTemplateAd) network.getExtra()).getDspName());

        server.enqueue(new MockResponse().setBody("[]"));
        NativeAd placeholder = load(activity);
        assertEquals("placeholder", ((MMTemplateAd) placeholder.getExtra()).getDspName());
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("placeholder", ((MMTemplateAd) load(activity).getExtra()).getDspName());
    }
}
