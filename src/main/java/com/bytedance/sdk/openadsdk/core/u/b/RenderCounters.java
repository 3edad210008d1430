/*
 * Keeps render counters and per-group entry sets in a key-value store named by getName, and
 * exposes them through the ConfigProvider methods. setValue handles two groups of keys. For each
 * group it appends an entry to that group's string set and raises one of the group's two counters.
 * Once a set holds 100 entries, it is trimmed oldest-first, and each dropped entry lowers the
 * counter matching its tag character. getValue reads a counter back as text, and all callers share
 * one instance from getInstance.
 */
package com.bytedance.sdk.openadsdk.core.u.b;

import com.bytedance.sdk.component.cache.KevaStorage;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class RenderCounters implements ConfigProvider {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static RenderCounters instance = null;
    public static RenderCounters getInstance() {
        if (instance == null){
            synchronized (RenderCounters.class) {
                // The second check inside the lock means two threads that both pass the first
                // check still create only one instance.
                if (instance == null){
                    instance = new RenderCounters();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName(){
        // The same name is used as the store name in getValue and setValue, so both methods work
        // on one store.
        return decrypt_string.decrypt(new int[]{41293,56,42,40,35,18,63,40,35,41,40,63});
    }
    @Override
    public String getValue(String key) {
        // A key that was never written reads as 0.
        int m = KevaStorage.getInstance(SdkContext.getContext(), getName(), false, 0).getInt(key, 0);
        // For these four keys, a stored 0 is reported as a fixed decoded string instead of "0";
        // any other key with value 0 returns "0".
        if (m == 0 && (key.equals(decrypt_string.decrypt(new int[]{44431,231,186,208,253,234,225,235,234,253,208,252,250,236,236,234,252,252})) || key.equals(decrypt_string.decrypt(new int[]{53991,143,210,184,149,130,137,131,130,149,184,129,134,142,139})) || key.equals(decrypt_string.decrypt(new int[]{12738,172,163,182,171,180,167,157,176,167,172,166,167,176,157,177,183,161,161,167,177,177})) || key.equals(decrypt_string.decrypt(new int[]{35357,115,124,105,116,107,120,66,111,120,115,121,120,111,66,123,124,116,113})))) {
            return decrypt_string.decrypt(new int[]{44795,203});
        }
        return String.valueOf(m);
    }

    // Orders entries by their numeric time prefix, oldest first.
    private static Set<String> sortByTime(Set<String> pairs) {
        ArrayList<String> list = new ArrayList<String>(pairs);
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // The last character of each entry is its tag and is stripped, so the rest must
                // parse as a long or NumberFormatException is thrown. For example, prefixes 1700
                // and 1500 sort with 1500 first.
                return Long.compare(Long.parseLong(a.substring(0, a.length() - 1)), Long.parseLong(b.substring(0, b.length() - 1)));
            }
        });
        // LinkedHashSet keeps the sorted order for the trimming iterator in setValue.
        return new LinkedHashSet<String>(list);
    }

    @Override
    public void setValue(String key, String pairId) {
        final CacheStore pR = KevaStorage.getInstance(SdkContext.getContext(), getName(), false, 0);
        // Locks on the store object so the read-modify-write of sets and counters by concurrent
        // setValue calls on that object does not interleave. getValue takes no lock.
        synchronized (pR) {
            // First group. The two group blocks are separate ifs, and a key matching neither group
            // changes nothing.
            if (key.equals(decrypt_string.decrypt(new int[]{18646,190,227,137,164,179,184,178,179,164,137,165,163,181,181,179,165,165})) || key.equals(decrypt_string.decrypt(new int[]{23147,3,94,52,25,14,5,15,14,25,52,13,10,2,7}))) {
                Set<String> pairs = pR.getStringSet(decrypt_string.decrypt(new int[]{9836,7,9,21,51,4,89,51,30,9,2,8,9,30,51,30,9,31,25,0,24,51,0,5,31,24}), new HashSet<String>());
                // The set is copied so the one read from the store is not edited in place.
                Set<String> pairsTp = new LinkedHashSet<String>(pairs);
                // Below 100 entries nothing is removed, however old it is.
                if (pairsTp.size() >= 100) {
                    // The set is stored as a HashSet and loses its order, so it must be re-sorted
                    // on every trim.
                    pairsTp = sortByTime(pairsTp);
                    Iterator<String> iterator = pairsTp.iterator();
                    //用迭代器删除超过168小时的元素，集合已满时也删除最早的元素
                    while (iterator.hasNext()) {
                        String pair = iterator.next();
                        long first = Long.parseLong(pair.substring(0, pair.length() - 1));

                        // 检查时间差
                        if ((System.currentTimeMillis() - first) / 3.6E06 > 168.0 || pairsTp.size() >= 100) {
                            iterator.remove();
                            // The tag of the removed entry picks which counter is lowered, keeping
                            // each counter in step with the entries of its tag that leave the set.
                            if (pair.endsWith(decrypt_string.decrypt(new int[]{48162,18}))) {
                                int v = pR.getInt(decrypt_string.decrypt(new int[]{23680,232,181,223,242,229,238,228,229,242,223,243,245,227,227,229,243,243}), 0);
                                pR.putInt(decrypt_string.decrypt(new int[]{22664,224,189,215,250,237,230,236,237,250,215,251,253,235,235,237,251,251}), v - 1);
                            } else if (pair.endsWith(decrypt_string.decrypt(new int[]{15996,77}))) {
                                int v = pR.getInt(decrypt_string.decrypt(new int[]{62508,68,25,115,94,73,66,72,73,94,115,74,77,69,64}), 0);
                                pR.putInt(decrypt_string.decrypt(new int[]{25141,93,0,106,71,80,91,81,80,71,106,83,84,92,89}), v - 1);
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The first key of the group raises one counter; the group's other key raises the
                // second.
                if (key.equals(decrypt_string.decrypt(new int[]{60821,253,160,202,231,240,251,241,240,231,202,230,224,246,246,240,230,230}))) {
                    int v = pR.getInt(decrypt_string.decrypt(new int[]{62833,25,68,46,3,20,31,21,20,3,46,2,4,18,18,20,2,2}), 0);
                    pR.putInt(decrypt_string.decrypt(new int[]{50499,43,118,28,49,38,45,39,38,49,28,48,54,32,32,38,48,48}), v + 1);
                } else {
                    int v = pR.getInt(decrypt_string.decrypt(new int[]{55470,198,155,241,220,203,192,202,203,220,241,200,207,199,194}), 0);
                    pR.putInt(decrypt_string.decrypt(new int[]{31729,153,196,174,131,148,159,149,148,131,174,151,144,152,157}), v + 1);
                }
                // The entry is added after trimming, so this call never removes it. If pairId is
                // already present, the set is unchanged but the counter above was still raised.
                pairsTp.add(pairId); //将当前的 pair 添加到 pairsTp 集合中
                ArrayList<String> sPairsTp = new ArrayList<>(pairsTp); //将 pairsTp 集合转换成 sPairsTp 集合
                // Written back as a new HashSet, so insertion order is not kept between calls.
                pR.putStringSet(decrypt_string.decrypt(new int[]{39199,116,122,102,64,119,42,64,109,122,113,123,122,109,64,109,122,108,106,115,107,64,115,118,108,107}), new HashSet<>(sPairsTp)); //将 sPairsTp 集合存储到 pR 对象中

            }
            // Second group: the same steps as above, with its own entry set and pair of counters.
            if (key.equals(decrypt_string.decrypt(new int[]{55480,214,217,204,209,206,221,231,202,221,214,220,221,202,231,203,205,219,219,221,203,203})) || key.equals(decrypt_string.decrypt(new int[]{47814,168,167,178,175,176,163,153,180,163,168,162,163,180,153,160,167,175,170}))) {
                Set<String> ciPairs = pR.getStringSet(decrypt_string.decrypt(new int[]{29819,21,26,15,18,13,30,36,16,30,2,36,9,30,21,31,30,9,36,9,30,8,14,23,15,36,23,18,8,15}), new HashSet<String>());
                Set<String> ciPairsTp = new LinkedHashSet<String>(ciPairs);
                if (ciPairsTp.size() >= 100) {
                    ciPairsTp = sortByTime(ciPairsTp);
                    Iterator<String> iterator = ciPairsTp.iterator();
                    //用迭代器删除超过168小时的元素，集合已满时也删除最早的元素
                    while (iterator.hasNext()) {
                        String pair = iterator.next();
                        long first = Long.parseLong(pair.substring(0, pair.length() - 1));

                        // 检查时间差
                        if ((System.currentTimeMillis() - first) / 3.6E06 > 168.0 || ciPairsTp.size() >= 100) {
                            iterator.remove();
                            // Each removed entry's tag selects which of this group's counters is
                            // lowered.
                            if (pair.endsWith(decrypt_string.decrypt(new int[]{2389,101}))) {
                                int v = pR.getInt(decrypt_string.decrypt(new int[]{29629,211,220,201,212,203,216,226,207,216,211,217,216,207,226,206,200,222,222,216,206,206}), 0);
                                pR.putInt(decrypt_string.decrypt(new int[]{24811,133,138,159,130,157,142,180,153,142,133,143,142,153,180,152,158,136,136,142,152,152}), v - 1);
                            } else if (pair.endsWith(decrypt_string.decrypt(new int[]{55077,20}))) {
                                int v = pR.getInt(decrypt_string.decrypt(new int[]{10894,224,239,250,231,248,235,209,252,235,224,234,235,252,209,232,239,231,226}), 0);
                                pR.putInt(decrypt_string.decrypt(new int[]{38187,69,74,95,66,93,78,116,89,78,69,79,78,89,116,77,74,66,71}), v - 1);
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The first key of this group raises one counter; the other key raises the second.
                if (key.equals(decrypt_string.decrypt(new int[]{22859,37,42,63,34,61,46,20,57,46,37,47,46,57,20,56,62,40,40,46,56,56}))) {
                    int v = pR.getInt(decrypt_string.decrypt(new int[]{10312,38,41,60,33,62,45,23,58,45,38,44,45,58,23,59,61,43,43,45,59,59}), 0);
                    pR.putInt(decrypt_string.decrypt(new int[]{48169,71,72,93,64,95,76,118,91,76,71,77,76,91,118,90,92,74,74,76,90,90}), v + 1);
                } else {
                    int v = pR.getInt(decrypt_string.decrypt(new int[]{36378,116,123,110,115,108,127,69,104,127,116,126,127,104,69,124,123,115,118}), 0);
                    pR.putInt(decrypt_string.decrypt(new int[]{27202,44,35,54,43,52,39,29,48,39,44,38,39,48,29,36,35,43,46}), v + 1);
                }
                // The new entry is added after trimming, and the set is stored below as an
                // unordered HashSet.
                ciPairsTp.add(pairId);
                ArrayList<String> sCiPairsTp = new ArrayList<String>(ciPairsTp);
                pR.putStringSet(decrypt_string.decrypt(new int[]{39785,7,8,29,0,31,12,54,2,12,16,54,27,12,7,13,12,27,54,27,12,26,28,5,29,54,5,0,26,29}), new HashSet<String>(sCiPairsTp));
            }
        }
    }
}
