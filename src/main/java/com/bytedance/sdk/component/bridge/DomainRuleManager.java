/*
 * Chooses a policy for a URL from per-domain regex rules read from a JSON config. A given config
 * is parsed and saved to the store; otherwise a load is requested from the store under the same
 * key. matchUrl gives TRUSTED for trusted hosts and DEFAULT for an empty host; otherwise it
 * returns a cached result or one computed by matchRules. matchRules looks up rules by the last two
 * host parts and merges every matching rule. Matching needs rules to have been loaded, because
 * getRules throws RuleException until loadRules has run once.
 */
package com.bytedance.sdk.component.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainRuleManager {
    private final String cacheName;
    private final LruCache<String, MatchResult> matchCache;
    private final DownloadGlobals.Store store;
    /**
     * Domain to rule list; cleared and refilled by each loadRules.
     */
    private final Map<String, List<Rule>> ruleMap = new ConcurrentHashMap<>();
    /**
     * Set after the first loadRules, even if parsing stopped on an error.
     */
    private volatile boolean loaded = false;
    @WorkerThread
    DomainRuleManager(String cacheName, int cacheSize, DownloadGlobals.Store store, Executor executor, JSONObject config) {
        this.cacheName = cacheName;
        // Non-positive sizes fall back to 16 cached results.
        if (cacheSize <= 0) {
            matchCache = new LruCache<>(16);
        } else {
            matchCache = new LruCache<>(cacheSize);
        }
        this.store = store;
        if (config == null) {
            store.load(buildKey(cacheName), new DownloadGlobals.Store.Listener() {});
        } else {
            update(config);
        }
    }

    /**
     * RuleException is unchecked and uncaught in matchRules, so matchUrl callers receive it.
     */
    private List<Rule> getRules(String domain) throws RuleException {
        if (!loaded) {
            throw new RuleException(decrypt_string.decrypt(new int[]{57881, 73, 124, 107, 116, 112, 106, 106, 112, 118, 119, 57, 122, 118, 119, 127, 112, 126, 57, 112, 106, 57, 118, 108, 109, 125, 120, 109, 124, 125, 56}));
        }
        return ruleMap.get(domain);
    }

    /**
     * The same key is used to save and to load, so it ties the stored config to this cacheName.
     */
    private static String buildKey(String cacheName) {
        return decrypt_string.decrypt(new int[]{52045, 46, 34, 32, 99, 47, 52, 57, 40, 41, 44, 35, 46, 40, 99, 36, 40, 62, 99, 58, 40, 47, 99, 39, 62, 47, 63, 36, 41, 42, 40, 127, 99, 29, 40, 63, 32, 36, 62, 62, 36, 34, 35, 14, 34, 35, 43, 36, 42, 99}) + cacheName;
    }

    /**
     * Fewer than two parts gives null and exactly two returns the host unchanged; with parts p1 to
     * p4 the result is p3, a fixed separator, then p4. Because callers pass getAuthority, a port
     * stays attached to the last part.
     */
    private static String extractDomain(String host) {
        if (host == null) {
            return null;
        }
        String[] parts = host.split(decrypt_string.decrypt(new int[]{63939, 152, 237, 158}));
        int len = parts.length;
        if (len < 2) {
            return null;
        }
        if (len == 2) {
            return host;
        }
        return parts[len - 2] + decrypt_string.decrypt(new int[]{29025, 79}) + parts[len - 1];
    }

    /**
     * Rebuilding from scheme, authority and path drops the query and fragment, so URLs differing
     * only in those share a cache entry.
     */
    MatchResult matchUrl(String url, Set<String> trustedDomains) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        String path = uri.getPath();
        String uniqueUrl = new Uri.Builder().scheme(scheme).authority(host).path(path).toString();
        MatchResult result = new MatchResult();
        if (host == null || host.isEmpty()) {
            result.policy = MethodResult.DEFAULT;
        } else {
            for (String trustedDomain : trustedDomains) {
                // A trusted host matches exactly or as a suffix after a fixed prefix; this result
                // is returned without being cached.
                if (host.equals(trustedDomain) || host.endsWith(decrypt_string.decrypt(new int[]{40352, 142}) + trustedDomain)) {
                    result.policy = MethodResult.TRUSTED;
                    return result;
                }
            }
            MatchResult cacheResult = matchCache.get(uniqueUrl);
            if (cacheResult != null) {
                return cacheResult;
            } else {
                // The cache fills only from matchRules, and only when the domain has a rule list,
                // so other URLs are recomputed each time.
                return matchRules(uniqueUrl);
            }
        }
        return result;
    }

    /**
     * The raw config is saved even if loadRules stopped partway on a JSON error.
     */
    void update(JSONObject result) {
        loadRules(result);
        store.save(buildKey(cacheName), result.toString());
    }

    /**
     * 规则
     */
    public static final class Rule {
        /**
         * find() is used, so the pattern may match anywhere in the query-stripped URL.
         */
        Pattern pattern;
        MethodResult policy;
        List<String> allowed;
        List<String> denied;

        private Rule() {
        }
    }

    /**
     * Starts at DEFAULT with empty sets; matchRules merges matching rules into it.
     */
    public static final class MatchResult {
        MethodResult policy;
        Set<String> hostRules;
        Set<String> pathRules;

        MatchResult() {
            policy = MethodResult.DEFAULT;
            hostRules = new HashSet<>();
            pathRules = new HashSet<>();
        }
    }

    /**
     * pattern and policy are required (getString throws); the two optional arrays become empty
     * lists when absent.
     */
    @WorkerThread
    private static Rule parseRule(JSONObject ruleObject) throws JSONException {
        Rule rule = new Rule();
        rule.pattern = Pattern.compile(ruleObject.getString(decrypt_string.decrypt(new int[]{41451, 155, 138, 159, 159, 142, 153, 133})));
        rule.policy = MethodResult.fromName(ruleObject.getString(decrypt_string.decrypt(new int[]{45517, 170, 191, 162, 184, 189})));
        rule.allowed = new ArrayList<>();
        JSONArray array = ruleObject.optJSONArray(decrypt_string.decrypt(new int[]{16718, 39, 32, 45, 34, 59, 42, 43, 42, 17, 35, 43, 58, 38, 33, 42, 61}));
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                String param = array.getString(i);
                rule.allowed.add(param);
            }
        }
        rule.denied = new ArrayList<>();
        array = ruleObject.optJSONArray(decrypt_string.decrypt(new int[]{9358, 235, 246, 237, 226, 251, 234, 235, 234, 209, 227, 235, 250, 230, 225, 234, 253}));
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                String param = array.getString(i);
                rule.denied.add(param);
            }
        }
        return rule;
    }

    @WorkerThread
    private void loadRules(JSONObject config) {
        ruleMap.clear();
        String rulesKey = decrypt_string.decrypt(new int[]{10206, 189, 177, 176, 170, 187, 176, 170});
        try {
            JSONObject rulesObject = config.getJSONObject(rulesKey);
            for (Iterator<String> iter = rulesObject.keys(); iter.hasNext(); ) {
                String domain = iter.next();
                JSONArray rulesArray = rulesObject.getJSONArray(domain);
                List<Rule> rules = new LinkedList<>();
                ruleMap.put(domain, rules);
                for (int i = 0; i < rulesArray.length(); i++) {
                    JSONObject ruleObject = rulesArray.getJSONObject(i);
                    rules.add(parseRule(ruleObject));
                }
            }
        } catch (JSONException e) {
            BridgeLogger.error(decrypt_string.decrypt(new int[]{27862, 134, 183, 164, 165, 179, 246, 181, 185, 184, 176, 191, 177, 163, 164, 183, 162, 191, 185, 184, 165, 246, 176, 183, 191, 186, 179, 178, 250, 246, 164, 179, 165, 166, 185, 184, 165, 179, 236, 246}) + config.toString(), e);
        }
        loaded = true;
    }

    /**
     * Incomplete URLs and domains without rules return a fresh DEFAULT result that is not cached.
     */
    private MatchResult matchRules(String url) throws RuleException {

        MatchResult result = new MatchResult();

        Uri uri = Uri.parse(url);
        String protocol = uri.getScheme();
        String host = uri.getAuthority();
        String domain = extractDomain(host);
        if (TextUtils.isEmpty(protocol) || TextUtils.isEmpty(host) || domain == null) {
            //当 url 不完整时使用默认策略
            result.policy = MethodResult.DEFAULT;
            return result;
        }

        List<Rule> rules = getRules(domain);
        if (rules == null) {
            return result;
        }

        for (Rule rule : rules) {
            if (rule.pattern.matcher(url).find()) {
                // Because of >=, among matches the policy ranked highest by compareTo wins; a
                // match ranked below DEFAULT leaves the policy unchanged, but its lists are still
                // merged.
                if (rule.policy.compareTo(result.policy) >= 0) {
                    result.policy = rule.policy;
                }
                // allowed lists go into hostRules and denied lists into pathRules, all unioned,
                // with duplicates collapsed.
                result.hostRules.addAll(rule.allowed);
                result.pathRules.addAll(rule.denied);
            }
        }
        matchCache.put(url, result);
        return result;
    }

    /**
     * Extends IllegalStateException, so it is unchecked; the throws clauses above do not force
     * callers to catch it.
     */
    public static class RuleException extends IllegalStateException {
        RuleException(String msg) {
            super(msg);
        }
    }
}
