/*
 * Decides which MethodResult a bridge call from a page URL gets for a given task. resolve() builds
 * a provisional policy from three sources in turn: the task-name black list, the host white list,
 * then an optional UrlChecker. It then asks lookup() for a rule-based result, which replaces the
 * provisional one whenever it is non-null. All resolution runs under the instance lock, so the
 * white list iteration and the rule manager are never used by two threads at once. Listener
 * registration is forwarded to the static registry held by RequestBuilder.
 */
package com.bytedance.sdk.component.bridge;

import android.net.Uri;

import androidx.annotation.MainThread;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class HostFilter {

    /**
     * Rule source consulted by lookup(); may be null, in which case only the lists and the checker
     * decide.
     */
    private final DomainRuleManager store;

    /**
     * Captured from RequestBuilder.defaultCache at construction, so it stays null if that static
     * was unset then; the add/remove methods check for this.
     */
    private final BridgeRegistry listenerHolder;

    /**
     * Private copy of the host names; the iteration order of the source set is kept.
     */
    private final Set<String> whiteList;

    private final Set<String> blackList;

    private DownloadGlobals.UrlChecker urlChecker;

    /**
     * With cache false, lookup() skips the rule manager and yields null, so resolve() keeps its
     * provisional policy.
     */
    final synchronized MethodResult resolveUncached(String url, BaseTask task) {
        return lookup(url, task, false);
    }

    //call on main thread
    @MainThread
    final synchronized MethodResult resolveCached(String url, BaseTask task) throws DomainRuleManager.RuleException {
        return lookup(url, task, true);
    }

    void setUrlChecker(DownloadGlobals.UrlChecker interceptor) {
        this.urlChecker = interceptor;
    }

    void addListener(BridgeRegistry.Listener listener) {
        if (listenerHolder != null) {
            listenerHolder.addListener(listener);
        }
    }

    void removeListener(BridgeRegistry.Listener listener) {
        if (listenerHolder != null) {
            listenerHolder.removeListener(listener);
        }
    }

    /**
     * A null return does not deny the call: resolve() treats null as "no opinion" and falls back
     * to its provisional policy.
     */
    private MethodResult lookup(String url, BaseTask task, boolean cache) {

        MethodResult policy = null;
        DomainRuleManager hostFilter = store;
        if (cache && hostFilter != null) {
            DomainRuleManager.MatchResult matchResult = hostFilter.matchUrl(url, this.whiteList);
            // Path-level rules are checked before host-level rules, so a task named in both gets
            // null rather than TRUSTED.
            if (matchResult.pathRules.contains(task.getName())) {
                return null;
            } else if (matchResult.hostRules.contains(task.getName())) {
                policy = MethodResult.TRUSTED;
            } else {
                // below the task's default level no result is given
                boolean below = matchResult.policy.compareTo(task.getDefaultResult()) < 0;
                if (below) {
                    return null;
                }
                return matchResult.policy;
            }
        }

        return policy;
    }

    HostFilter(DomainRuleManager hostFilter, Set<String> whiteList, Set<String> blackList) {
        listenerHolder = RequestBuilder.defaultCache;
        store = hostFilter;
        // A null or empty argument becomes a fresh empty set, so the lookups below never meet a
        // null list.
        Set<String> whiteHosts = (whiteList == null || whiteList.isEmpty()) ? new LinkedHashSet<String>() : new LinkedHashSet<String>(whiteList);
        this.whiteList = whiteHosts;

        Set<String> blackHosts = (blackList == null || blackList.isEmpty()) ? new LinkedHashSet<String>() : new LinkedHashSet<String>(blackList);
        this.blackList = blackHosts;
    }

    //call on main thread
    @MainThread
    final MethodResult resolve(boolean cache, String url, BaseTask task) throws DomainRuleManager.RuleException {
        synchronized (this) {
            MethodResult policy = null;

            // A URL without a host, for example a relative path, ends resolution at once with
            // null.
            Uri hostUri = Uri.parse(url);
            String host = hostUri.getHost();

            //check domain exist
            if (host == null) {
                return null;
            }

            if (blackList.contains(task.getName())) {
                // The black list is keyed by task name, not host; a match only sets OPEN, and a
                // white list hit below can still overwrite it.
                policy = MethodResult.OPEN;
            }

            Iterator<String> whiteListIt = whiteList.iterator();
            while (whiteListIt.hasNext()) {
                String e = whiteListIt.next();
                // A host matches an entry when it is equal to it, or when it ends with the entry
                // joined to a fixed prefix; the first match wins.
                if (hostUri.getHost().equals(e) || host.endsWith(decrypt_string.decrypt(new int[]{15015,137}) + e)) {
                    policy = MethodResult.TRUSTED;
                    break;
                }
            }

            // The checker is consulted only when neither list set a policy. A blocked URL ends
            // resolution with null before the rule lookup runs.
            if (policy == null && urlChecker != null && urlChecker.canHandle(url)) {
                if (urlChecker.isBlocked(url, task.getName())) {
                    return null;
                } else {
                    policy = MethodResult.TRUSTED;
                }
            }

            // resolveCached is synchronized on this same object; the monitor is re-entrant, so the
            // nested call does not block.
            MethodResult policyEnd = cache ? resolveCached(url, task) : resolveUncached(url, task);
            if (policyEnd != null) {
                return policyEnd;
            }
            return policy;
        }

    }
}
