/*
 * Passes splash-ad callbacks from the Bridge protocol to a CSJSplashAdListener. call() maps four
 * operation codes to load-success, load-fail, render-success and render-fail callbacks. It wraps
 * the Bridge objects found in the ValueSet into SplashAdInfo or SplashAdError first. After any
 * code, known or not, it runs the dispatchDefault hook and returns null. values() returns a
 * ValueSet fixed at construction.
 */
package com.bytedance.sdk.openadsdk.splash;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.adapter.splash.model.SplashAdError;
import com.bytedance.sdk.openadsdk.adapter.splash.model.SplashAdInfo;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ComplianceInfo;

import java.lang.reflect.Method;

public class SplashAdBridge implements Bridge {

    private final TTAdNative.CSJSplashAdListener listener;
    private ValueSet valueSet;

    public SplashAdBridge(TTAdNative.CSJSplashAdListener listener) {
        this.listener = listener;

        // The same shared ComplianceInfo.defaultValues instance is returned by every values()
        // call.
        valueSet = ComplianceInfo.defaultValues;
    }

    @Override
    public <T> T call(int i, ValueSet values, Class<T> returnType) {
        // With no listener, no callback fires and dispatchDefault is skipped as well.
        if (listener == null) {
            return null;
        }

        switch (i) {
            case 114102:
                Bridge splashBridge = values.objectValue(0, Bridge.class);
                SplashAdInfo splashAdInfo = new SplashAdInfo(splashBridge);
                // A null ad bridge still creates the SplashAdInfo, but no success callback is
                // made.
                if (splashBridge != null) {
                    try {
                        // The int under key 1 chooses the path. For example, 5700 or above calls
                        // onSplashLoadSuccess with the info, while 5600 takes the reflective
                        // branch.
                        int icsj = splashBridge.values().intValue(1);
                        if (icsj >= 5700) {
                            listener.onSplashLoadSuccess(splashAdInfo);
                        } else {
                            // below 5700 the no-arg callback is looked up by name
                            Class<? extends TTAdNative.CSJSplashAdListener> c = listener.getClass();
                            // getDeclaredMethod searches only the listener's concrete class and
                            // throws NoSuchMethodException rather than returning null. That
                            // exception, and any failure from invoke, goes to the catch below.
                            Method splashLoadSuccessMethod = c.getDeclaredMethod(
                                    decrypt_string.decrypt(new int[]{47994, 21, 20, 41, 10, 22, 27, 9, 18, 54, 21, 27, 30, 41, 15, 25, 25, 31, 9, 9}));
                            if (splashLoadSuccessMethod != null) {
                                splashLoadSuccessMethod.invoke(listener);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 114103:
                Bridge failBridge = values.objectValue(0, Bridge.class);
                SplashAdError splashAdError = new SplashAdError(failBridge);
                // Unlike the success case, this callback fires even when the error bridge is null.
                listener.onSplashLoadFail(splashAdError);
                break;
            case 114104:
                Bridge splashRenderBridge = values.objectValue(0, Bridge.class);
                SplashAdInfo renderInfo = new SplashAdInfo(splashRenderBridge);
                listener.onSplashRenderSuccess(renderInfo);
                break;
            case 114105:
                Bridge info = values.objectValue(0, Bridge.class);
                SplashAdInfo renderFailInfo = new SplashAdInfo(info);
                // Render failure carries two bridges: the ad info under key 0 and the error under
                // key 1.
                Bridge renderErrorBridge = values.objectValue(1, Bridge.class);
                SplashAdError renderError = new SplashAdError(renderErrorBridge);
                listener.onSplashRenderFail(renderFailInfo, renderError);
                break;
        }

        // Runs after every code, including codes with no case above, so a subclass can handle
        // extra codes here.
        dispatchDefault(i, values, returnType);
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Does nothing here; it is an extension point for subclasses.
     */
    protected void dispatchDefault(int i, ValueSet values, Class cls) {
        // empty
    }
}
