// Stand-in for Play asset delivery's pack manager (com.google.android.play.core.assetpacks), which
// no registry serves here. There is no store to deliver packs: every pack is not installed and has
// no location until it is cancelled (then cancelled, and the listeners are told); nothing waits for
// Wi-Fi, so the mobile-data confirmation answers that the user was not asked (RESULT_CANCELED).
// Its answers come as Tasks of the served Tasks API.
package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssetPackManager {
    public static final int STATUS_CANCELED = 6;
    public static final int STATUS_NOT_INSTALLED = 8;

    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> statuses = new HashMap<>();

    AssetPackManager() {
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public AssetPackLocation getPackLocation(String packName) {
        return null;
    }

    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        return Tasks.forResult(Activity.RESULT_CANCELED);
    }

    public synchronized Task<AssetPackStates> getPackStates(List<String> packNames) {
        return Tasks.forResult(states(packNames));
    }

    public AssetPackStates cancel(List<String> packNames) {
        AssetPackStates states;
        synchronized (this) {
            for (String name : packNames) {
                statuses.put(name, STATUS_CANCELED);
            }
            states = states(packNames);
        }
        for (AssetPackState state : states.packStates().values()) {
            for (AssetPackStateUpdateListener listener : listeners) {
                listener.onStateUpdate(state);
            }
        }
        return states;
    }

    public synchronized Task<Void> removePack(String packName) {
        statuses.remove(packName);
        return Tasks.forResult(null);
    }

    private AssetPackStates states(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            Integer status = statuses.get(name);
            states.put(name, new AssetPackState(name, status == null ? STATUS_NOT_INSTALLED : status, 0, 0, 0));
        }
        return new AssetPackStates(0, states);
    }
}
