package com.bytedance.sdk.openadsdk.core.component.splash;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdData;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The splash ads' environment, set up by the SDK's start when its switch is on: the splash kept for each code id in
 * the splash cache's folder (one file named by the code id, holding the ad's JSON), as SplashLoader reads it.
 */
public class SplashEnv {

    /** Told what the splash cache holds for a code id: the splash, or that it holds none. */
    public interface Callback {
        void onSuccess(SplashAdData adData);

        void onFail();
    }

    /**
     * Makes the splash cache's folder ready in the SDK's context.
     */
    public static void init() {
        SplashAdCache.getDir(SdkContext.getContext());
    }

    /** A code id names a slot when it is not empty. */
    public boolean checkCodeId(String codeId) {
        return !TextUtils.isEmpty(codeId);
    }

    /**
     * Whether the splash kept for the slot's code id is past its expiry time (seconds; 0 or less: none); with
     * remove, an expired one is deleted. No splash kept is not expired.
     */
    public boolean isExpired(AdModel slot, boolean remove) {
        File file = slot == null ? null : getFile(slot.getAdId());
        AdData ad = read(file);
        if (ad == null || ad.getExpireTime() <= 0 || ad.getExpireTime() * 1000 > System.currentTimeMillis()) {
            return false;
        }
        if (remove) {
            file.delete();
        }
        return true;
    }

    /**
     * Hands on the splash kept for the code id (an entry that can't be read as an ad gives a splash with no ad);
     * onFail when none is kept.
     */
    public void loadSplash(String codeId, Callback callback) {
        File file = getFile(codeId);
        if (file == null || !file.isFile()) {
            callback.onFail();
            return;
        }
        AdData ad = read(file);
        callback.onSuccess(new SplashAdData(
                new AdCacheList(ad == null ? Collections.<AdData>emptyList() : Collections.singletonList(ad)), true));
    }

    private static File getFile(String codeId) {
        File dir = SplashAdCache.getDir(SdkContext.getContext());
        return dir == null || TextUtils.isEmpty(codeId) ? null : new File(dir, codeId);
    }

    private static AdData read(File file) {
        try {
            return file == null || !file.isFile() ? null
                    : AdParser.parse(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
