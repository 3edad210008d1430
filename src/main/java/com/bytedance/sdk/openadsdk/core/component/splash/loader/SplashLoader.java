/*
 * Gates a splash ad load on the requested code id and slot, then asks the splash environment to
 * fetch the ad and reports the outcome through one callback. load stores the slot and code id in
 * fields, canLoad checks them, and fetchSplash hands the environment's answer either straight to
 * the caller or, when the preload setting is on, to handleSplash, which adds a video-size check
 * before success. Every failure path writes a slot index and a message into the same reused
 * SplashAdInfo and passes that object to onLoadFail, so one loader instance shares its failure
 * record across calls.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashEnv;
import com.bytedance.sdk.openadsdk.core.component.splash.control.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdData;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashVideoSizeRecord;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

public class SplashLoader {

    /**
     * The SplashEnv given at construction; it performs the code-id and expiry checks and the fetch
     * itself.
     */
    private SplashEnv splashLoader;
    private AdModel adSlot;
    private String codeId;
    /**
     * Failure record reused on every call; values written by an earlier failure stay set unless
     * overwritten, for example the ad type is written only by canLoad.
     */
    private SplashAdInfo result = new SplashAdInfo();
    /**
     * Read once in the constructor, so later setting changes do not affect this instance.
     */
    private boolean preloadEnabled;

    public SplashLoader(SplashEnv splashEnv) {
        splashLoader = splashEnv;
        preloadEnabled = SdkContext.getSettings().isPreloadEnabled();
    }

    /**
     * Returns without any callback when request or callback is null. Marks the shared result as
     * shown before the checks, then either starts the fetch or fails at once with whatever canLoad
     * wrote.
     */
    public void load(SplashAdRequest request, final SplashCallback<SplashAdData, SplashAdInfo> callback) {
        if (request == null || callback == null) {
            return;
        }
        result.setShown(true);

        // Kept in fields because canLoad and the size-check callback read them later.
        adSlot = request.getAdModel();
        codeId = request.getCodeId();

        if (canLoad()) {
            fetchSplash(codeId, callback);
        } else {
            callback.onLoadFail(result);
        }
    }

    /**
     * Returns false after writing an ad type, slot index 1 and a message into result: type 0 for a
     * rejected code id, type 2 for an expired slot. The code-id check runs first, so a bad id is
     * reported even when the slot is also expired.
     */
    private boolean canLoad() {
        if (!splashLoader.checkCodeId(codeId)) {
            result.setAdType(0);
            result.setSlotIndex(1);
            result.setAdId(decrypt_string.decrypt(new int[]{15101, 147, 146, 221, 158, 156, 158, 149, 152}));
            return false;
        }
        if (splashLoader.isExpired(adSlot,true)) {
            result.setAdType(2);
            result.setSlotIndex(1);
            result.setAdId(decrypt_string.decrypt(new int[]{35725, 238, 236, 238, 229, 232, 173, 232, 245, 253, 228, 255, 232, 233}));
            return false;
        }
        return true;
    }

    private void fetchSplash(String codeId, final SplashCallback<SplashAdData, SplashAdInfo> callback) {
        splashLoader.loadSplash(codeId, new SplashEnv.Callback() {
            @Override
            public void onSuccess(SplashAdData adData) {
                // With preload on, null checks and the size check move into handleSplash;
                // otherwise the null checks run inline and success is reported directly.
                if (preloadEnabled) {
                    handleSplash(adData, callback);
                } else {
                    // The outer test only groups the two inner cases; both fail with slot index 1,
                    // the null wrapper being checked before its inner ad, each with its own
                    // message.
                    if (adData == null || adData.getAdData() == null) {
                        if (adData == null) {
                            result.setSlotIndex(1);
                            result.setAdId(decrypt_string.decrypt(new int[]{6238, 48, 49, 126, 63, 58, 126, 51, 49, 58, 59, 50, 126, 61, 63, 61, 54, 59}));
                            callback.onLoadFail(result);
                            return;
                        }
                        if (adData.getAdData() == null) {
                            result.setSlotIndex(1);
                            result.setAdId(decrypt_string.decrypt(new int[]{29639, 169, 168, 231, 180, 183, 171, 166, 180, 175, 231, 170, 166, 179, 162, 181, 174, 166, 171}));
                            callback.onLoadFail(result);
                            return;
                        }
                    }
                    callback.onLoadSuccess(adData);
                }
            }

            @Override
            public void onFail() {
                result.setSlotIndex(1);
                result.setAdId(decrypt_string.decrypt(new int[]{12191, 239, 254, 237, 236, 250, 191, 242, 254, 235, 250, 237, 246, 254, 243, 191, 249, 254, 246, 243}));
                callback.onLoadFail(result);
            }
        });
    }

    /**
     * Success is reported only after the ad manager checks the creative's video size, so the
     * callback arrives asynchronously; a null callback ends the call silently.
     */
    private void handleSplash(SplashAdData adData, final SplashCallback<SplashAdData, SplashAdInfo> callback) {
        if (callback == null) {
            return;
        }
        if (adData == null || adData.getAdData() == null) {
            result.setSlotIndex(1);
            result.setAdId(decrypt_string.decrypt(new int[]{7940, 103, 108, 97, 103, 111, 36, 119, 97, 118, 114, 97, 118, 36, 103, 101, 103, 108, 97, 36, 97, 118, 118, 107, 118}));
            callback.onLoadFail(result);
            return;
        }

        final AdData ad = adData.getAdData();
        SdkContext.getAdManager().checkVideoSize(ad.getCreativeId(), ad.getLogExtra(), new AdManager2.SizeCallback() {
            @Override
            public void onSizeChecked(boolean passed, long fileSize, long videoSize) {
                // The size outcome is recorded for the slot on both pass and reject, before the
                // decision.
                SplashVideoSizeRecord.record(adSlot,passed,fileSize,videoSize);
                if (passed) {
                    callback.onLoadSuccess(adData);
                } else {
                    // reject
                    result.setSlotIndex(22);
                    result.setAdId(decrypt_string.decrypt(new int[]{15195, 56, 51, 62, 56, 48, 123, 40, 62, 41, 45, 62, 41, 123, 56, 58, 56, 51, 62, 123, 46, 53, 58, 45, 58, 50, 55, 58, 57, 55, 62}));
                    // On rejection slot index 22 is used and the file size is stored in the
                    // result's load-time field.
                    result.setLoadTime(fileSize);
                    callback.onLoadFail(result);
                }
            }
        });
    }
}
