/*
 * Keeps one DomainRuleManager per namespace, created lazily from the BridgeEnvironment's rule
 * store, default rules and rule loader, and shared through a concurrent map. lookup serves only
 * namespaces in allowedNames, or one fixed built-in name, and throws IllegalArgumentException for
 * anything else. Listeners are kept in a copy-on-write set, so they can be added or removed while
 * the set is being iterated.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class BridgeRegistry {

    private Collection<String> allowedNames;
    private Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private BridgeEnvironment config;
    private Map<String, DomainRuleManager> cache = new ConcurrentHashMap<>();

    BridgeRegistry(BridgeEnvironment config, Collection<String> allowedNames) {
        this.config = config;
        this.allowedNames = allowedNames;
    }

    DomainRuleManager lookup(String namespace) {
        // Passing null JSON means an existing manager is returned unchanged, and a new one is
        // built without initial JSON.
        if (allowedNames.contains(namespace) || TextUtils.equals(namespace, decrypt_string.decrypt(new int[]{12907, 3, 4, 24, 31}))) {
            return getOrCreate(namespace, null);
        }
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{58724, 42, 5, 9, 1, 23, 20, 5, 7, 1, 94, 68}) + namespace + decrypt_string.decrypt(new int[]{5756, 92, 18, 19, 8, 92, 14, 25, 27, 21, 15, 8, 25, 14, 25, 24, 82}));
    }


    void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    void addListener(Listener listener) {
        listeners.add(listener);
    }

    private DomainRuleManager getOrCreate(String namespace, JSONObject jsonObject) {
        DomainRuleManager handler = cache.get(namespace);
        if (handler == null) {
            handler = new DomainRuleManager(namespace, this.config.getRuleStore(), this.config.getDefaultRules(), this.config.getRuleLoader(), jsonObject);
            cache.put(namespace, handler);
        } else if (jsonObject != null) {
            handler.update(jsonObject);
        }
        return handler;
    }

    public interface Listener {

    }


}
