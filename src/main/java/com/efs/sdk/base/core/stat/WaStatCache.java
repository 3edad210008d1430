/*
 * Counts statistic events per category, action and label and reports the totals as log records.
 * increment builds a composite key, creates an Entry the first time a key is seen, and bumps its
 * atomic counter. flush walks every entry and sends one record per positive count, but only when a
 * controller center is set and the global environment enables this reporting. Each sent amount is
 * then subtracted from the counter. Any Throwable raised while flushing is swallowed, so a failed
 * send leaves that count and any later counts for the next flush.
 */
package com.efs.sdk.base.core.stat;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WaStatCache extends StatReporter {
    /**
     * Keyed by category, separator, action, separator and trimmed label. The 10 is only the
     * initial capacity.
     */
    private ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>(10);

    /**
     * One counter plus the three parts it was created with. The label is kept untrimmed. Labels
     * that differ only in surrounding whitespace share one entry, which keeps the label from
     * whichever call inserted it first.
     */
    static final class Entry {
        AtomicInteger count = new AtomicInteger(0);
        String      category;
        String      action;
        String      label;

        Entry(String str, String str2, String str3) {
            this.category = str;
            this.action   = str2;
            this.label    = str3;
        }
    }

    @Override
    public final void flush() {
        Entry value;
        AbsRecordLog statLog;
        try {
            if (controllerCenter == null || !ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                return;
            }
            for (Map.Entry<String, Entry> entry : this.entries.entrySet()) {
                value = entry.getValue();
                // Snapshot of the count; this value is what is sent and later subtracted.
                int i = value.count.get();
                if (i > 0) {
                    ControllerCenter controllerCenter = this.controllerCenter;
                    String str = value.category;
                    String str2 = value.action;
                    String str3 = value.label;
                    String logSource = StatManager.Holder.getInstance().config.logSource;
                    String decrypt = decrypt_string.decrypt(new int[]{ 49156, 97, 98, 119, 91, 103, 107, 118, 97 });
                    String decrypt2 = decrypt_string.decrypt(new int[]{ 9612, 254, 233, 253, 211, 255, 249, 239, 239, 211, 254, 237, 248, 233 });
                    // A fresh record per entry carries that entry's three parts and its snapshot
                    // count.
                    statLog = new WaStatLog(decrypt, decrypt2, logSource);
                    String decrypt3 = decrypt_string.decrypt(new int[]{ 58857, 155, 140, 153, 182, 138, 134, 141, 140 });
                    statLog.put(decrypt3, str);
                    String decrypt4 = decrypt_string.decrypt(new int[]{ 6221, 61, 53, 18, 46, 34, 41, 40 });
                    statLog.put(decrypt4, str2);
                    String decrypt5 = decrypt_string.decrypt(new int[]{ 10096, 0, 17, 4, 24 });
                    statLog.put(decrypt5, str3);
                    String decrypt6 = decrypt_string.decrypt(new int[]{ 36064, 131, 142, 148 });
                    statLog.put(decrypt6, i);
                    controllerCenter.send(statLog);
                    // The sent amount is subtracted instead of the counter being reset, so
                    // increments that land during the send survive. For example, if 5 is read and
                    // 2 more arrive before this line, the counter ends at 2 and is reported next
                    // time.
                    value.count.addAndGet(i * -1);
                }
            }
        } catch (Throwable th) {
            // reporting failures are ignored
        }
    }

    final void increment(String str, String str2, String str3) {
        String decrypt = decrypt_string.decrypt(new int[]{ 64692, 235 });
        // A null label throws here, because trim is called on it.
        String str4 = str + decrypt + str2 + decrypt + str3.trim();
        // putIfAbsent keeps the first Entry if two threads race to insert the same key.
        if (!this.entries.containsKey(str4) || this.entries.get(str4) == null) {
            this.entries.putIfAbsent(str4, new Entry(str, str2, str3));
        }
        // No shown code removes entries, so the lookup finds the entry inserted above or by
        // another thread.
        this.entries.get(str4).count.incrementAndGet();
    }
}
