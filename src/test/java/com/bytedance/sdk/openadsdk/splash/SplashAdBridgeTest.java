/*
 * Checks that SplashAdBridge dispatches by proto code. Codes 114102 to 114105 reach the listener's
 * load success, load fail, render success and render fail callbacks. Every call, handled or not,
 * also reaches dispatchDefault, which the test overrides to record codes. With a null listener,
 * the second test shows that not even dispatchDefault is reached.
 */
package com.bytedance.sdk.openadsdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.adapter.splash.model.SplashAdError;
import com.bytedance.sdk.openadsdk.adapter.splash.model.SplashAdInfo;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The splash bridge turns the SDK's proto calls into the host's splash listener callbacks. */
public class SplashAdBridgeTest {
    /**
     * Listener callbacks in the order they fired.
     */
    private final List<String> heard = new ArrayList<>();

    private final TTAdNative.CSJSplashAdListener listener = new TTAdNative.CSJSplashAdListener() {
        @Override public void onSplashLoadSuccess(SplashAdInfo ad) { heard.add("loaded"); }
        @Override public void onSplashLoadFail(SplashAdError error) { heard.add("load failed"); }
        @Override public void onSplashRenderSuccess(SplashAdInfo ad) { heard.add("rendered"); }
        @Override public void onSplashRenderFail(SplashAdInfo ad, SplashAdError error) { heard.add("render failed"); }
    };

    /** An SDK-side bridge whose values carry the given version in slot 1. */
    private static Bridge sdkBridge(int version) {
        final ValueSet values = b.a().a(1, version).b();
        // call always answers null; the bridge under test is only expected to read values().
        return new Bridge() {
            @Override public <T> T call(int code, ValueSet args, Class<T> type) { return null; }
            @Override public ValueSet values() { return values; }
        };
    }

    @Test
    public void eachProtoCallReachesItsCallbackAndOthersAreHandedToTheDefault() {
        final List<Integer> unhandled = new ArrayList<>();
        SplashAdBridge bridge = new SplashAdBridge(listener) {
            @Override protected void dispatchDefault(int code, ValueSet values, Class cls) { unhandled.add(code); }
        };
        Bridge ad = sdkBridge(5700);

        // Code 114102 with an ad at slot 0 hears "loaded", and the call itself answers null.
        assertNull(bridge.call(114102, b.a().a(0, ad).b(), null));
        // The same code without slot 0 adds nothing to heard, so the load callback needs the ad
        // bridge there.
        bridge.call(114102, b.a().b(), null);
        bridge.call(114103, b.a().a(0, sdkBridge(0)).b(), null);
        bridge.call(114104, b.a().a(0, ad).b(), null);
        // Render failure carries the ad at slot 0 and a second bridge at slot 1.
        bridge.call(114105, b.a().a(0, ad).a(1, sdkBridge(0)).b(), null);
        // An unknown code only reaches dispatchDefault.
        bridge.call(1, b.a().b(), null);

        assertEquals(List.of("loaded", "load failed", "rendered", "render failed"), heard);
        // All six codes appear once each, handled ones included, so dispatchDefault runs after
        // every dispatch.
        assertEquals(List.of(114102, 114102, 114103, 114104, 114105, 1), unhandled);
    }

    @Test
    public void withoutAListenerNothingIsDispatched() {
        final List<Integer> unhandled = new ArrayList<>();
        SplashAdBridge bridge = new SplashAdBridge(null) {
            @Override protected void dispatchDefault(int code, ValueSet values, Class cls) { unhandled.add(code); }
        };

        // With no listener, the call answers null and dispatchDefault is never reached.
        assertNull(bridge.call(114103, b.a().a(0, sdkBridge(0)).b(), null));
        assertEquals(List.of(), unhandled);
    }
}
