/*
 * Coordinates a local chain of cache handlers and a remote ChainDispatcher behind one synchronized
 * TaskStore, using a shared queue of pending item keys so that a remote item is not handed out
 * twice. dispatch stores items locally when allowed and always forwards them remotely. fetchTasks
 * prefers local results, then tops them up or replaces them from the remote side, and records
 * every returned key as pending. deleteTasks takes keys off that queue again, and handle tries the
 * local chain before the remote one.
 */
package com.bytedance.sdk.component.av.task.manager;

import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.event.EventReporter;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskQueueManager implements TaskStore {
    private AdConfig config;
    private final TaskStore chain;
    /**
     * Shared with every StoreHandler in the chain. ConcurrentLinkedQueue accepts the same key more
     * than once, and remove drops only one occurrence per call.
     */
    private final Queue<String> pendingKeys = new ConcurrentLinkedQueue();
    private final ChainDispatcher remoteStrategy;

    /**
     * The chain receives the pending queue, while the remote dispatcher receives only the config.
     */
    public TaskQueueManager(AdConfig adConfig) {
        this.config = adConfig;
        this.chain = new HandlerChain(this.pendingKeys, this.config);
        this.remoteStrategy = new ChainDispatcher(this.config);
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public List<CacheItem> fetchTasks(int type, CacheItem currentItem, List<String> keys) {
        return null;
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public synchronized void dispatch(CacheItem cacheItem, int type) {
        if (type != 5 && this.config.getPlayback().isAllowed(this.config.getContext())) {
            TaskStore chain = this.chain;
            if (chain != null && cacheItem != null) {
                chain.dispatch(cacheItem, type);
            }
        }
        ChainDispatcher remoteStrategy = this.remoteStrategy;
        if (remoteStrategy != null && cacheItem != null) {
            remoteStrategy.dispatch(cacheItem, type);
        }
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public ReportCallback deleteTasks(int reason, List<CacheItem> task) {
        synchronized (this) {
            try {
                Iterator<CacheItem> it = task.iterator();
                while (it.hasNext()) {
                    // Removing the key lets later fetches accept a remote item with this key
                    // again; a null task list ends up in the catch below.
                    this.pendingKeys.remove(it.next().getKey());
                }
            } catch (Throwable throwable) {
                ReportCallback result = new ReportCallback();
                result.setSuccess(false);
                result.setMessage(decrypt_string.decrypt(new int[]{37180, 79, 89, 82, 88, 85, 82, 91, 28, 89, 68, 95, 89, 76, 72, 85, 83, 82, 6}) + throwable.getMessage());
                Logger2.logError(throwable.getMessage(), this.config);
            }
            try {
                this.chain.deleteTasks(reason, task);
            } catch (Throwable throwable) {
                ReportCallback result = new ReportCallback();
                result.setSuccess(false);
                result.setMessage(decrypt_string.decrypt(new int[]{57360, 125, 117, 125, 48, 117, 104, 115, 117, 96, 100, 121, 127, 126, 42}) + throwable.getMessage());
                Logger2.logError(throwable.getMessage(), this.config);
            }
            try {
                ReportCallback result = this.remoteStrategy.deleteTasks(reason, task);
                Logger2.logDebug(decrypt_string.decrypt(new int[]{13591, 72, 115, 114, 123, 114, 99, 114}), decrypt_string.decrypt(new int[]{12896, 64, 3, 15, 4, 5, 90}) + reason);
                return result;
            } catch (Exception e) {
                ReportCallback failure = new ReportCallback();
                failure.setSuccess(false);
                failure.setMessage(decrypt_string.decrypt(new int[]{33419, 239, 233, 171, 238, 243, 232, 238, 251, 255, 226, 228, 229, 177}) + e.getMessage());
                Logger2.logError(e.getMessage(), this.config);
                return failure;
            }
        }
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public List<CacheItem> fetchTasks(int ver, CacheItem currentItem, String adHc) {
        synchronized (this) {
            String source;
            String summary;
            // The chain is asked first and with null keys, so its handlers receive no pending
            // filter.
            List<CacheItem> tasks = this.chain.fetchTasks(ver, currentItem, (List<String>) null);
            if (tasks == null || tasks.size() == 0) {
                // The pending queue is copied so that the filter and the logged count work from
                // one snapshot.
                ArrayList<String> pending = new ArrayList<>();
                pending.addAll(this.pendingKeys);
                int pendingSize = pending.size();
                tasks = this.remoteStrategy.fetchTasks(ver, currentItem, pending);
                if (tasks != null && tasks.size() != 0) {
                    int remoteSize = tasks.size();
                    // Keying by getKey collapses duplicates, with the later item winning, before
                    // pending keys are removed. For example, remote A, B, C with A pending leaves
                    // B and C.
                    HashMap<String, CacheItem> taskMap = new HashMap<>();
                    for (CacheItem cacheItem : tasks) {
                        taskMap.put(cacheItem.getKey(), cacheItem);
                    }
                    // Drop tasks whose ids are already pending.
                    if (pendingSize != 0) {
                        for (String key : pending) {
                            if (taskMap.get(key) != null) {
                                taskMap.remove(key);
                            }
                        }
                    }
                    // The remote list is cleared and refilled in place from the map, so its order
                    // follows HashMap iteration rather than the remote order.
                    tasks.clear();
                    Set<String> keySet = taskMap.keySet();
                    int mapSize = taskMap.size();
                    for (String key : keySet) {
                        tasks.add(taskMap.get(key));
                    }
                    source = decrypt_string.decrypt(new int[]{48492, 8, 14, 51, 31, 9, 2, 8, 5, 2, 11});
                    summary = String.valueOf(remoteSize) + decrypt_string.decrypt(new int[]{54433, 254}) + pendingSize + decrypt_string.decrypt(new int[]{4202, 53}) + mapSize + decrypt_string.decrypt(new int[]{3116, 115}) + tasks.size() + decrypt_string.decrypt(new int[]{17443, 124}) + ver;
                } else {
                    source = decrypt_string.decrypt(new int[]{2371, 39, 33});
                    summary = String.valueOf(pendingSize) + decrypt_string.decrypt(new int[]{32745, 182}) + ver;
                }
            } else {
                int chainSize = tasks.size();
                // Only versions 1 and 2 are topped up from the remote side; any other version
                // returns the chain's tasks unchanged.
                if (ver == 1 || ver == 2) {
                    // The first chain task and the chain count are what collect uses to pick extra
                    // items.
                    List<CacheItem> collected = this.remoteStrategy.collect(tasks.get(0), chainSize, ver);
                    if (collected != null && collected.size() != 0) {
                        int collectedSize = collected.size();
                        HashMap<String, CacheItem> taskMap = new HashMap<>();
                        for (CacheItem cacheItem : collected) {
                            taskMap.put(cacheItem.getKey(), cacheItem);
                        }
                        ArrayList<String> pending = new ArrayList<>();
                        pending.addAll(this.pendingKeys);
                        int pendingSize = pending.size();
                        // Drop collected tasks whose ids are already pending.
                        for (CacheItem cacheItem : collected) {
                            boolean matched = false;
                            for (String key : pending) {
                                if (TextUtils.equals(cacheItem.getKey(), key)) {
                                    Logger2.logDebug(decrypt_string.decrypt(new int[]{61767, 103, 35, 50, 55, 43, 46, 36, 38, 51, 34, 103, 35, 34, 43, 34, 51, 34, 103}), this.config);
                                    matched = true;
                                    break;
                                }
                            }
                            if (matched) {
                                taskMap.remove(cacheItem.getKey());
                            }
                        }
                        // Chain tasks are put last so they replace collected items with the same
                        // key. For example, chain A, B and collected A, C, D with D pending gives
                        // A from the chain, then B and C: three tasks.
                        for (CacheItem cacheItem : tasks) {
                            taskMap.put(cacheItem.getKey(), cacheItem);
                        }
                        tasks.clear();
                        Set<String> keySet = taskMap.keySet();
                        int mapSize = taskMap.size();
                        for (String key : keySet) {
                            tasks.add(taskMap.get(key));
                        }
                        source = decrypt_string.decrypt(new int[]{58131, 126, 118, 126, 76, 119, 113, 76, 96, 118, 125, 119, 122, 125, 116});
                        summary = String.valueOf(chainSize) + decrypt_string.decrypt(new int[]{60823, 200}) + collectedSize + decrypt_string.decrypt(new int[]{41316, 59}) + pendingSize + decrypt_string.decrypt(new int[]{25816, 135}) + mapSize + decrypt_string.decrypt(new int[]{22262, 169}) + ver;
                        // The collected list is emptied once its items have been copied into
                        // tasks.
                        collected.clear();
                    } else {
                        source = decrypt_string.decrypt(new int[]{9516, 65, 73, 65, 115, 74, 64, 89, 95, 68});
                        summary = String.valueOf(chainSize) + decrypt_string.decrypt(new int[]{7068, 195}) + ver;
                    }
                } else {
                    source = decrypt_string.decrypt(new int[]{55830, 123, 115, 123});
                    summary = String.valueOf(chainSize) + decrypt_string.decrypt(new int[]{10425, 230}) + ver;
                }
            }
            // Each returned task gets a stats update tagged with the source label and adHc. Its
            // key is then offered to the pending queue, so later remote fetches skip it until
            // deleteTasks removes the key.
            if (tasks != null && !tasks.isEmpty()) {
                for (CacheItem cacheItem : tasks) {
                    EventReporter.updateStats(cacheItem, decrypt_string.decrypt(new int[]{49925, 98, 96, 113, 90, 113, 118}), System.currentTimeMillis(), decrypt_string.decrypt(new int[]{21743, 136, 138, 155, 176, 155, 150, 159, 138}), source, decrypt_string.decrypt(new int[]{31254, 123, 115, 115, 73, 121, 100, 127}), adHc);
                    this.pendingKeys.offer(cacheItem.getKey());
                }
                return tasks;
            }
            // An empty result comes back as a new empty list rather than null.
            return new ArrayList<>();
        }
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public synchronized boolean handle(int typeFilter, boolean success, String requestId, CacheItem cacheItem) {
        boolean handled = false;
        if (this.chain.handle(typeFilter, success, requestId, cacheItem)) {
            String label = decrypt_string.decrypt(new int[]{35763, 236, 220, 195, 199});
            String message = decrypt_string.decrypt(new int[]{8157, 190, 188, 190, 181, 184, 144, 188, 179, 188, 186, 184, 175, 253, 190, 181, 184, 190, 182, 253, 175, 184, 174, 168, 177, 169, 253, 231, 253, 176, 184, 176, 178, 175, 164, 253, 176, 184, 184, 169, 253});
            Logger2.logWarning(label, message + requestId, this.config);
            return true;
        }
        if ((typeFilter == 1 || typeFilter == 2) && this.remoteStrategy.handle(typeFilter, success, requestId, cacheItem)) {
            handled = true;
            String label = decrypt_string.decrypt(new int[]{41613, 210, 226, 253, 249});
            String message = decrypt_string.decrypt(new int[]{23698, 241, 243, 241, 250, 247, 223, 243, 252, 243, 245, 247, 224, 178, 241, 250, 247, 241, 249, 178, 224, 247, 225, 231, 254, 230, 178, 168, 178, 246, 240, 178, 255, 247, 247, 230, 178});
            Logger2.logWarning(label, message + requestId, this.config);
        }
        return handled;
    }
}
