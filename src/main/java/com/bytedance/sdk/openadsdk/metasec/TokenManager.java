/*
 * Holds one process-wide session with a security component that issues a token and request
 * headers. The first getInstance call derives a collection level from the init config and runs
 * initSecSdk, and that call's success sets enabled. While enabled is false, every later public
 * method does nothing or returns an empty map. A token observer keeps the latest token both in a
 * static field and in CacheManager, and getToken reads it from either place. The provider from
 * pm.a is fetched lazily under the same instance key and requested again on each call while it is
 * still null.
 */
package com.bytedance.sdk.openadsdk.metasec;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.init.config.InitConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.CacheManager;
import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;
import com.xiaomi.ad.mediation.sdk.pm;
import com.xiaomi.ad.mediation.sdk.pn;
import com.xiaomi.ad.mediation.sdk.pp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TokenManager {
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private static volatile TokenManager instance;
    /**
     * Static so getToken works without an instance; it is written by the token observer and by the
     * cache fallback in getToken.
     */
    private static volatile String token = "";
    private final String appKey;
    private volatile String appId;
    private volatile boolean enabled;
    private volatile int level;
    private pp provider;

    private TokenManager(String appKey, InitConfig ad) {
        // Full level unless the config restricts it. Example: a config that allows device, app and
        // network info but not identifiers, with versionCode 4700 and security check allowed, ends
        // at 810; a null config keeps 99999.
        this.level = 99999;
        if (ad != null) {
            // The collection level is lowered when any of the required capabilities is missing
            if (!(ad.allowsDeviceInfo() && ad.allowsAppInfo() && ad.allowsNetworkInfo())) {
                this.level = 290;
            } else if (!ad.allowsIdentifiers()) {
                this.level = 810;
            }
            // Applied after the branch above, so a disallowed security check forces 290 even when
            // identifiers were the only restriction.
            if (SdkConstants.versionCode >= 4600 && !ad.allowsSecurityCheck()) {
                this.level = 290;
            }
        }
        // Must stay before initSecSdk, which passes appId to the builder; it is therefore null at
        // setup and only set later by updateAppId.
        this.appId = null;
        this.appKey = appKey;
        this.enabled = initSecSdk();
    }

    /**
     * Double-checked locking on the class. Only the call that creates the instance reads appKey
     * and ad; arguments to later calls are ignored.
     */
    public static TokenManager getInstance(String appKey, InitConfig ad) {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager(appKey, ad);
                }
            }
        }
        return instance;
    }

    private void ensureProvider() {
        if (this.provider == null) {
            // Uses the same key that initSecSdk hands to pm.b; if the lookup yields null, provider
            // stays null and the next call tries again.
            this.provider = pm.a(decrypt_string.decrypt(new int[]{11914, 187, 185, 189, 187}));
        }
    }

    public void report(String ev) {
        if (!this.enabled) {
            return;
        }
        ensureProvider();
        pp ppVar = this.provider;
        if (ppVar != null) {
            ppVar.a(ev);
        }
    }

    private boolean initSecSdk() {
        String instanceKey = decrypt_string.decrypt(new int[]{11914, 187, 185, 189, 187});
        try {
            Context context = SdkContext.getContext();
            pn.a_2 builder = new pn.a_2(instanceKey, this.appKey, decrypt_string.decrypt(new int[]{2008, 140, 144, 129, 158, 190, 176, 188, 233, 238, 239, 129, 247, 157, 172, 178, 247, 146, 158, 145, 243, 151, 129, 176, 159, 182, 153, 171, 145, 176, 155, 174, 145, 128, 147, 137, 186, 186, 147, 173, 171, 180, 190, 138, 149, 151, 238, 128, 137, 181, 155, 173, 130, 145, 181, 169, 151, 161, 180, 178, 161, 158, 238, 188, 137, 225, 232, 232, 144, 161, 224, 189, 187, 137, 162, 141, 187, 144, 173, 239, 234, 179, 171, 239, 128, 174, 174, 182, 187, 169, 172, 239, 154, 130, 178, 190, 236, 142, 139, 172, 176, 247, 151, 162, 130, 186, 146, 180, 156, 146, 169, 172, 185, 161, 161, 234, 180, 187, 186, 237, 181, 169, 155, 137, 141, 162, 157, 237, 190, 145, 174, 158, 128, 153, 130, 179, 161, 160, 180, 243, 139, 138, 162, 159, 182, 162, 141, 183, 178, 154, 187, 161, 169, 145, 140, 130, 235, 186, 159, 138, 174, 172, 189, 149, 177, 243, 169, 173, 247, 233, 237, 183, 147, 149, 235, 154, 143, 129, 232, 145, 156, 146, 225, 138, 161, 237, 158, 141, 159, 190, 162, 172, 243, 158, 161, 155, 169, 174, 130, 145, 224, 136, 158, 137, 150, 153, 162, 174, 130, 128, 187, 143, 144, 180, 146, 183, 138, 128, 161, 188, 130, 141, 178, 141, 186, 172, 157, 161, 247, 153, 158, 141, 174, 173, 171, 145, 151, 233, 144, 156, 160}), this.level);
            builder.a(new PglITokenObserver() {
                @Override
                public void onTokenLoaded(String newToken) {
                    // Stored even when empty, but only a non-empty token is written to the cache,
                    // so an empty callback never clears the cached copy.
                    TokenManager.token = newToken;
                    if (!TextUtils.isEmpty(newToken)) {
                        CacheManager.getInstance().setSecToken(newToken);
                    }
                }
            });
            if (!AdSettings.getInstance().isSecExtraDisabled()) {
                builder.a(decrypt_string.decrypt(new int[]{29780, 63, 7, 101}), decrypt_string.decrypt(new int[]{5577, 248}));
            }
            // Builder chain: app id (still null here), then the value 1, then the built result
            // goes to pm.a with the context; pm.b with the same key follows.
            pm.a(context, builder.a(this.appId).a(1).a());
            pm.b(instanceKey);
            ensureProvider();
            return true;
        } catch (Throwable t) {
            Logger2.log(decrypt_string.decrypt(new int[]{44503, 154, 132, 132, 179, 188, 158, 186, 167, 187}), decrypt_string.decrypt(new int[]{26917, 68, 85, 85, 76, 65, 5, 75551, 70495, 103977, 80696, 78062, 80435, 77844, 123904, 103972}), t);
            return false;
        }
    }

    public static String getToken() {
        // Falls back to the cached token when the in-memory one is empty; a non-empty cached value
        // stays in the field, so later calls skip the cache.
        if (TextUtils.isEmpty(token)) {
            token = CacheManager.getInstance().getSecToken();
        }
        return token;
    }

    public static TokenManager getInstance() {
        // Returns null until the two-argument getInstance has run.
        return instance;
    }

    public void updateAppId(String appId) {
        if (!this.enabled) {
            return;
        }
        ensureProvider();
        // Empty or unchanged ids are ignored. The id is recorded only when a provider exists, so a
        // call made before the provider appears is retried in full next time.
        if (!TextUtils.isEmpty(appId) && !appId.equals(this.appId) && this.provider != null) {
            this.appId = appId;
            this.provider.b(appId);
        }
    }

    public Map<String, String> getSecHeaders(String url, byte[] data) {
        if (!this.enabled) {
            // A new map on each call, so callers may add to it.
            return new HashMap<>();
        }
        ensureProvider();
        pp ppVar = this.provider;
        if (ppVar != null) {
            return ppVar.a(url, data);
        }
        return new HashMap<>();
    }
}
