/*
 * Produces an ordered sequence of host entries for download attempts and cycles through that list
 * a bounded number of times. Hosts marked preferred are placed after unmarked ones, and blocked
 * hosts go last. Marks made through HostEntry.block and prefer go into static sets shared by every
 * iterator, so they only reorder iterators built afterwards. Callers check hasNext before next,
 * because next throws once the attempt budget is spent.
 */
package com.bykv.vk.openvk.component.video.download;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class HostIterator {
    public class HostEntry {
        final String host;
        /**
         * Position of this hand-out across all passes, counting from 0. next sets it, and because
         * the same entry object is returned again on each pass, the value is overwritten every
         * time.
         */
        int order;

        HostEntry(String host) {
            this.host = host;
        }

        void block() {
            blockedHosts.add(host);
        }

        @Override
        public String toString() {
            return host;
        }

        void prefer() {
            preferredHosts.add(host);
        }
    }

    private final int hostCount;
    /**
     * A host found in both sets is treated as blocked, because the constructor checks this set
     * first.
     */
    private static final Set<String> blockedHosts = new HashSet();
    private static final Set<String> preferredHosts = new HashSet();
    private final int maxAttempts;
    private final ArrayList<HostEntry> hosts;
    private int cursor = -1;

    private int attemptCount;

    HostIterator(List<String> hosts) {
        if (hosts.isEmpty()) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{26144, 85, 82, 76, 83, 0, 67, 65, 78, 7, 84, 0, 66, 69, 0, 69, 77, 80, 84, 89}));
        } else {
            hostCount = hosts.size();
            this.hosts = new ArrayList(hostCount);
            List preferredHostEntries = null;
            List blockedHostEntries = null;

            // Unmarked hosts come first, then those in preferredHosts, blocked hosts last.
            for (String host : hosts) {
                HostEntry entry = new HostEntry(host);
                if (blockedHosts.contains(host)) {
                    if (blockedHostEntries == null) {
                        blockedHostEntries = new ArrayList();
                    }

                    blockedHostEntries.add(entry);
                } else if (preferredHosts.contains(host)) {
                    if (preferredHostEntries == null) {
                        preferredHostEntries = new ArrayList();
                    }

                    preferredHostEntries.add(entry);
                } else {
                    this.hosts.add(entry);
                }
            }

            if (preferredHostEntries != null) {
                this.hosts.addAll(preferredHostEntries);
            }

            if (blockedHostEntries != null) {
                this.hosts.addAll(blockedHostEntries);
            }

            Integer configuredAttempts = ProxyHolder.retryCount;
            if (configuredAttempts != null && configuredAttempts > 0) {
                maxAttempts = configuredAttempts;
            } else {
                // When no positive count is configured, two or more hosts get one pass and a
                // single host gets two, so one host is returned twice.
                maxAttempts = hostCount >= 2 ? 1 : 2;
            }
        }

    }

    boolean hasNext() {
        return attemptCount < maxAttempts;
    }

    HostIterator(String host) {
        hosts = new ArrayList(1);
        hosts.add(new HostEntry(host));
        // This form ignores retryCount and the shared marks, and yields exactly one entry for one
        // pass.
        maxAttempts = hostCount = 1;
    }

    HostEntry next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            int nextCursor = cursor + 1;
            // Wraps at the last index. For 3 hosts, the calls return indexes 0, 1 and 2 with order
            // 0, 1 and 2. The third call resets cursor to -1 and counts a finished pass, so order
            // is 1*3 + (-1) = 2 and stays sequential.
            if (nextCursor >= hostCount - 1) {
                cursor = -1;
                ++attemptCount;
            } else {
                cursor = nextCursor;
            }

            HostEntry entry = hosts.get(nextCursor);
            entry.order = attemptCount * hostCount + cursor;
            return entry;
        }
    }
}
