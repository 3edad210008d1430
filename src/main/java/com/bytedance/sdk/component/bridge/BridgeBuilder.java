/*
 * Collects bridge configuration through chained setters and hands it, once checked, to a
 * RequestBuilder. BaseBridge.init later reads ruleSet, reporter and bridgeName from it. Both
 * constructors preset namespace and bridgeName to fixed defaults, and the one taking a
 * WebViewProvider also stores it as the invoker.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.webview.WebViewProvider;
import com.common.decrypt_string;

import java.util.LinkedHashSet;
import java.util.Set;

public class BridgeBuilder {
    /**
     * LinkedHashSet keeps insertion order and drops duplicate hosts.
     */
    final Set<String> allowedHosts = new LinkedHashSet<>();
    final Set<String> blockedHosts = new LinkedHashSet<>();
    WebViewProvider invoker;
    StartListener callback;
    BaseBridge bridge;
    BridgeMonitor reporter;
    JsonSerializer ruleSet;
    Context context;
    boolean async;
    DownloadGlobals.UrlChecker config;
    String namespace;
    boolean fallback;
    boolean debugEnabled;
    String bridgeName;
    boolean cacheDisabled;
    /**
     * One of the three alternatives validate accepts when no invoker is given.
     */
    boolean cacheEnabled;

    BridgeBuilder(WebViewProvider invoker) {
        namespace = decrypt_string.decrypt(new int[]{25500, 213, 217, 207, 214, 207, 222, 238, 245, 248, 251, 249});
        bridgeName = decrypt_string.decrypt(new int[]{10913, 201, 206, 210, 213});
        this.invoker = invoker;
    }

    public Context getContext() {
        return context;
    }

    public BridgeBuilder setBridge(BaseBridge bridge) {
        this.bridge = bridge;
        return this;
    }

    public BridgeBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public BridgeBuilder setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    /**
     * Throws when invoker, bridge and cacheEnabled are all absent, when an invoker exists but
     * namespace is empty, or when no rule set was given. For example, an invoker with the default
     * namespace but no setRuleSet call fails.
     */
    private void validate() {
        boolean invalidInvoker = invoker == null && !cacheEnabled && bridge == null;
        if (invalidInvoker || (TextUtils.isEmpty(namespace) && invoker != null) || ruleSet == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{10645, 199, 240, 228, 224, 240, 230, 225, 240, 241, 181, 244, 231, 242, 224, 248, 240, 251, 225, 230, 181, 244, 231, 240, 251, 178, 225, 181, 230, 240, 225, 181, 229, 231, 250, 229, 240, 231, 249, 236, 181, 226, 253, 240, 251, 181, 247, 224, 252, 249, 241, 252, 251, 242, 181, 223, 230, 215, 231, 252, 241, 242, 240, 187}));
        }
    }

    /**
     * Validation comes first, so RequestBuilder is never built from a rejected configuration.
     */
    public RequestBuilder build() {
        validate();
        return new RequestBuilder(this);
    }

    /**
     * This is the only place ruleSet is assigned, so build needs this call.
     */
    public BridgeBuilder setRuleSet(JsonConverter ruleSet) {
        this.ruleSet = JsonSerializer.create(ruleSet);
        return this;
    }

    public BridgeBuilder setDebug(boolean debug) {
        debugEnabled = debug;
        return this;
    }

    public BridgeBuilder disableCache() {
        cacheDisabled = true;
        return this;
    }

    BridgeBuilder() {
        namespace = decrypt_string.decrypt(new int[]{49370, 147, 159, 137, 144, 137, 152, 168, 179, 190, 189, 191});
        bridgeName = decrypt_string.decrypt(new int[]{38106, 178, 181, 169, 174});
    }
}
