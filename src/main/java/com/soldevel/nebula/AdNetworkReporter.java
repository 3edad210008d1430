/*
 * Reports ad-network events to a background logging service and fetches a remote configuration
 * once per install. Each report goes to NebulaLogApiService as an Intent whose integer extra picks
 * the action: 1 init, 2 pause, 3 error, 4 network info, 5 resume. startInit must succeed first,
 * because it sets the initialized flag that most notify methods check before they send anything.
 * Network info recorded while the app is in the foreground is stored as a JSON list in
 * preferences. A later reportAll sends each stored entry and then clears the list.
 */
package com.soldevel.nebula;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldevel.nebula.net.HttpPostTask;
import com.soldevel.nebula.net.ResultCallback;
import com.soldevel.nebula.utils.DeviceIdUtils;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.PreferenceStore;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.EnvironmentChecker;
import app.ads.display.AdManager2;
import app.ads.display.StrategyManager;

import org.json.JSONObject;

public class AdNetworkReporter {
    private static final String CACHE_KEY = "ad_network_info_list";
    /**
     * Starts as true, so isResumed reports resumed until the first onPause call.
     */
    private static AtomicBoolean resumed = new AtomicBoolean(true);
    /**
     * Set only after startInit has started the service with a valid game code and secret; until
     * then the pause, error, resume and network-info calls do nothing.
     */
    private static boolean initialized;
    private static Map<String, String> extras = null;
    /**
     * Reset by startInit and onPause; notifyResume measures its elapsed seconds from this value.
     */
    private static long startTime;
    /**
     * Replaced by the placement value in startInit; fetchConfig sends whichever value is current
     * as the second request argument.
     */
    private static String gameCode = decrypt_string.decrypt(new int[] {34234});


    /**
     * Guards against a second reportAll starting while one is still sending the stored list.
     */
    private static AtomicBoolean reporting = new AtomicBoolean(false);

    /**
     * Sends every stored network-info entry to the service and then clears the stored list. If
     * nothing is stored, the flag is never set and the stored key is not removed.
     */
    public static void reportAll() {
        if(reporting.get()){
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {55323, 117, 126, 121, 110, 119, 122, 59, 54, 54, 37, 59, 105, 126, 107, 116, 105, 111, 90, 119, 119, 88, 122, 120, 115, 126, 127, 90, 127, 82, 117, 125, 116, 59, 114, 104, 73, 126, 107, 116, 105, 111, 59, 114, 104, 59, 111, 105, 110, 126}));
            return;
        }
        List<AdNetworkInfo> list = loadNetworkInfoList();
        if (list != null && !list.isEmpty()) {
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {10686, 208, 219, 220, 203, 210, 223, 158, 147, 147, 128, 158, 204, 219, 206, 209, 204, 202, 255, 210, 210, 253, 223, 221, 214, 219, 218, 255, 218, 247, 208, 216, 209, 158, 223, 218, 240, 219, 202, 201, 209, 204, 213, 247, 208, 216, 209, 242, 215, 205, 202, 158, 214, 223, 205, 158, 218, 223, 202, 223}));
            try {
                for (AdNetworkInfo info : list) {
                    // Set inside the loop, so the flag is raised only when at least one entry
                    // exists.
                    reporting.set(true);
                    sendNetworkInfo(RhSdkManager.getInstance().getApplication(), info);
                }
            }finally {
                // Runs even if sending throws, so the stored list is cleared and the flag is
                // reset. An entry that failed to send is dropped along with the rest.
                finishReporting();
                reporting.set(false);
            }
        }
    }

    /**
     * Written by the fetchConfig callback from the remote-log flag in the response, and stays
     * false until a response arrives.
     */
    private static boolean remoteEnabled = false;
    public static boolean isRemoteEnabled() {
        return remoteEnabled;
    }
    /**
     * Returns the stored list parsed by Gson, or null when nothing is stored, so callers must
     * check for null as well as for an empty list.
     */
    public static List<AdNetworkInfo> loadNetworkInfoList() {
        Application application = RhSdkManager.getInstance().getApplication();
        String json = PreferenceStore.getString(decrypt_string.decrypt(new int[] {40247, 86, 83, 104, 89, 82, 67, 64, 88, 69, 92, 104, 94, 89, 81, 88, 104, 91, 94, 68, 67}), decrypt_string.decrypt(new int[] {16993}), application);
        if (!TextUtils.isEmpty(json)) {
            List<AdNetworkInfo> infos = new Gson().fromJson(json, new TypeToken<List<AdNetworkInfo>>() {
            }.getType());
            return infos;
        }
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {59901, 147, 152, 159, 136, 145, 156, 221, 208, 208, 195, 221, 145, 146, 156, 153, 188, 153, 179, 152, 137, 138, 146, 143, 150, 180, 147, 155, 146, 177, 148, 142, 137, 221, 153, 156, 137, 156, 221, 148, 142, 221, 147, 136, 145, 145}));
        return null;
    }

    public static void fetchConfig() {
        // The request is skipped entirely when the strategy load count is 2 or 3; any other count,
        // including 0 and 1, proceeds.
        if (StrategyManager.getInstance().getLoadCount() != 2
                && StrategyManager.getInstance().getLoadCount() != 3) {
            Application application = RhSdkManager.getInstance().getApplication();
            // This preference flag is written to true by the callback below once the server
            // reports an update. Checking it first means at most one accepted update is applied
            // per install.
            if (PreferenceStore.getBoolean(decrypt_string.decrypt(new int[] {41811, 38, 61, 58, 50, 55, 12, 58, 32, 12, 50, 55, 32, 54, 61, 32, 54, 12, 38, 54, 32, 33}), false, application)) {
                AdLogger.getInstance().warn(decrypt_string.decrypt(new int[] {7520, 98293, 96350, 92232, 98135}));
                StrategyManager.getInstance().reportEvent(decrypt_string.decrypt(new int[] {58141, 103989, 98602, 66, 99448, 101773}), decrypt_string.decrypt(new int[] {19026, 66594, 121757}), decrypt_string.decrypt(new int[] {32702}));
                return;// 已经请求好了
            }
            // Device information is encoded from the current activity and sent together with the
            // game id and Android id as the request arguments.
            final String configUrl = DeviceInfoEncoder.encode(AdManager2.getInstance().getActivity());
            final String gameId = RhSdkManager.getInstance().getGameId();
            final String androidId = DeviceIdUtils.getAndroidId(AdManager2.getInstance().getActivity());
            HttpPostTask httpPostTask = new HttpPostTask(new ResultCallback() {
                @Override
                public void onResult(String result) {
                    final String TAG = decrypt_string.decrypt(new int[] {19734});
                    final String eventUpdated = decrypt_string.decrypt(new int[] {54605, 106597, 112506, 18, 111144, 113629});
                    AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {39108, 170, 161, 166, 177, 168, 165, 228, 233, 233, 250, 228, 171, 170, 149, 177, 161, 182, 189, 228, 182, 161, 183, 177, 168, 176, 254}) + result);
                    try {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.optJSONObject(decrypt_string.decrypt(new int[] {57666, 38, 35, 54, 35}));
                        if (data == null) {
                            return;
                        }
                        // Only a true update flag lets the callback go on to persist anything;
                        // otherwise it reports an event and returns.
                        boolean needUpdate = data.optBoolean(decrypt_string.decrypt(new int[] {25555, 178, 183, 160, 182, 189, 160, 182, 140, 166, 160, 182, 161}));
                        data.optBoolean(decrypt_string.decrypt(new int[] {20326, 4, 51, 22, 10, 9, 7, 2, 39, 34}));
                        boolean isRemoteLogEnable = data.optBoolean(decrypt_string.decrypt(new int[] {15823, 173, 188, 163}));

                        // Assigned before the update check, so the in-memory remote-log setting
                        // follows every parsed response, even one that is not persisted.
                        remoteEnabled = isRemoteLogEnable;
                        if (needUpdate) {
                            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[] {58426, 100015, 98564, 102674, 99853}));
                        }else{
                            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[] {12948, 111486, 82850, 107355, 83900, 86179}));
                            StrategyManager.getInstance().reportEvent(eventUpdated, decrypt_string.decrypt(new int[] {41837, 74375, 119387, 78498}), TAG);
                            return;
                        }

                        // Persisting this flag makes later fetchConfig calls return early at the
                        // check above.
                        PreferenceStore.putBoolean(decrypt_string.decrypt(new int[] {1531, 142, 149, 146, 154, 159, 164, 146, 136, 164, 154, 159, 136, 158, 149, 136, 158, 164, 142, 158, 136, 137}), true, RhSdkManager.getInstance().getApplication());
                        if (isRemoteLogEnable) {
                            // The remote-log preference is only ever set to true here, never
                            // cleared to false.
                            PreferenceStore.putBoolean(decrypt_string.decrypt(new int[] {26406, 83, 72, 79, 71, 66, 121, 79, 85, 121, 68, 85, 74}), true, RhSdkManager.getInstance().getApplication());
                        }
                        StrategyManager.getInstance().reportEvent(eventUpdated, decrypt_string.decrypt(new int[] {1366, 84774, 103577}), isRemoteLogEnable ? Boolean.TRUE.toString() : Boolean.FALSE.toString());

                    } catch (Exception e) {
                        // Any parse or runtime failure in the callback is reported as an event and
                        // logged; no preference is changed.
                        StrategyManager.getInstance().reportEvent(eventUpdated, decrypt_string.decrypt(new int[] {82, 92024, 96183}), TAG);
                        AdLogger.getInstance().error(decrypt_string.decrypt(new int[] {59834, 212, 223, 216, 207, 214, 219, 154, 151, 151, 132, 154, 244, 223, 206, 205, 213, 200, 209, 232, 223, 203, 207, 223, 201, 206, 234, 213, 201, 206, 238, 219, 201, 209, 154, 223, 194, 217, 223, 202, 206, 211, 213, 212, 128}) + e.getMessage());
                    }
                }

            });
            httpPostTask.execute(new String[] {decrypt_string.decrypt(new int[] {38149, 109, 113, 113, 117, 118, 63, 42, 42, 100, 117, 108, 43, 108, 114, 96, 108, 118, 96, 118, 127, 43, 102, 106, 104, 42, 112, 118, 96, 119, 42, 100, 97, 118, 96, 107, 118, 96}), gameCode, configUrl, gameId, androidId});
        }
    }
    /**
     * Reads the game code and secret from StrategyManager and aborts when either is empty, leaving
     * the reporter uninitialized. On success it starts the service with action 1 and a config that
     * also carries the carrier name as the channel.
     */
    public static void startInit(Context context) {
        gameCode = StrategyManager.getInstance().getPlacement();
        String secret = StrategyManager.getInstance().getRequestId();
        if(TextUtils.isEmpty(gameCode) || TextUtils.isEmpty(secret)){
            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[] {39747, 36, 34, 46, 38, 0, 44, 39, 38, 99, 129365, 99, 36, 34, 46, 38, 16, 32, 49, 38, 32, 55, 130412, 123193, 126407}));
            return;
        }
        startTime = System.currentTimeMillis();
        NebulaInitConfig initConfig = new NebulaInitConfig();
        initConfig.setGameCode(gameCode);
        initConfig.setSecret(secret);
        initConfig.setChannel(EnvironmentChecker.getCarrierName());
        Intent intent = new Intent(context, NebulaLogApiService.class);
        intent.putExtra(decrypt_string.decrypt(new int[] {23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[] {21355, 2, 5, 2, 31, 52, 8, 4, 5, 13, 2, 12}), initConfig);
        context.startService(intent);
        // Set after startService returns, so a failure thrown before this line keeps every later
        // notify call a no-op.
        initialized = true;
    }
    /**
     * Deletes the whole stored list in one step.
     */
    public static void finishReporting() {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {55882, 36, 47, 40, 63, 38, 43, 106, 103, 103, 116, 106, 41, 38, 47, 43, 56, 11, 46, 4, 47, 62, 61, 37, 56, 33, 3, 36, 44, 37}));
        Application application = RhSdkManager.getInstance().getApplication();
        PreferenceStore.remove(decrypt_string.decrypt(new int[] {40247, 86, 83, 104, 89, 82, 67, 64, 88, 69, 92, 104, 94, 89, 81, 88, 104, 91, 94, 68, 67}), application);
    }
    public static boolean isResumed() {
        // The null check is defensive only, since the field is assigned when it is declared.
        return resumed != null ? resumed.get() : false;
    }
    /**
     * Only marks the state and restarts the timer; nothing is sent to the service here, and
     * notifyPause does the sending.
     */
    public static void onPause(Context context) {
        resumed.set(false);
        if (!initialized) {
            return;
        }
        startTime = System.currentTimeMillis();
    }
    public static void notifyPause(Context context) {
        if (!initialized) {
            return;
        }
        Intent intent = new Intent(context, NebulaLogApiService.class);
        intent.putExtra(decrypt_string.decrypt(new int[] {23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}), 2);
        context.startService(intent);
    }
    /**
     * Resumes with error code 0.
     */
    public static void onResume(Context context) {
        notifyResume(context, 0);
    }

    public static void notifyError(Context context) {
        if (!initialized) {
            return;
        }
        Intent intent = new Intent(context, NebulaLogApiService.class);
        intent.putExtra(decrypt_string.decrypt(new int[] {23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}), 3);
        context.startService(intent);
    }
    /**
     * Creates the map lazily on first access, so callers always get a non-null map that is shared
     * across the process.
     */
    public static Map<String, String> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }
    /**
     * The pause duration is whole seconds from startTime, truncated by integer division; for
     * example, 125,400 ms since onPause gives 125. The resumed flag is set even when the reporter
     * is not initialized.
     */
    public static void notifyResume(Context context, int errorCode) {
        resumed.set(true);
        if (!initialized) {
            return;
        }
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        Intent intent = new Intent(context, NebulaLogApiService.class);
        intent.putExtra(decrypt_string.decrypt(new int[] {23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}), 5);
        intent.putExtra(decrypt_string.decrypt(new int[] {18939, 159, 142, 137, 154, 143, 146, 148, 149}), duration);
        intent.putExtra(decrypt_string.decrypt(new int[] {58112, 108, 101, 118, 101, 108}), errorCode);
        context.startService(intent);
    }
    /**
     * While the app is in the foreground, info is added to the stored list for a later reportAll;
     * otherwise it goes straight to the service as action 4.
     */
    public static void reportNetworkInfo(Context context, AdNetworkInfo info) {
        if (!initialized) {
            return;
        }
        // 如果在前台，存到shareRefrence中
        if (AdManager2.getInstance().isInForeground()) {
            saveNetworkInfo(info);
        } else {
            Intent intent = new Intent(context, NebulaLogApiService.class);
            intent.putExtra(decrypt_string.decrypt(new int[] {23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}), 4);
            intent.putExtra(decrypt_string.decrypt(new int[] {1410, 227, 230, 221, 236, 231, 246, 245, 237, 240, 233, 221, 235, 236, 228, 237}), info);
            context.startService(intent);
        }
    }
    /**
     * Sends one entry with action 4 and skips the initialized check; reportAll uses it for entries
     * that were stored earlier.
     */
    private static void sendNetworkInfo(Context context, AdNetworkInfo info) {
        Intent intent = new Intent(context, NebulaLogApiService.class);
        intent.putExtra(decrypt_string.decrypt(new int[] {23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}), 4);
        intent.putExtra(decrypt_string.decrypt(new int[] {1410, 227, 230, 221, 236, 231, 246, 245, 237, 240, 233, 221, 235, 236, 228, 237}), info);
        context.startService(intent);
    }


    /**
     * Loads the stored list, appends the entry and writes the whole list back as JSON, with no
     * limit on its length. Holding the class lock keeps two concurrent saves from overwriting each
     * other's entries.
     */
    public static void saveNetworkInfo(AdNetworkInfo info) {
        synchronized (AdNetworkReporter.class) {
            List<AdNetworkInfo> list = loadNetworkInfoList();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(info);
            String json = new Gson().toJson(list);
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {50624, 174, 165, 162, 181, 172, 161, 224, 237, 237, 254, 224, 161, 164, 164, 129, 164, 142, 165, 180, 183, 175, 178, 171, 137, 174, 166, 175, 224, 170, 179, 175, 174, 224, 250, 224}) + json);
            PreferenceStore.putString(decrypt_string.decrypt(new int[] {40247, 86, 83, 104, 89, 82, 67, 64, 88, 69, 92, 104, 94, 89, 81, 88, 104, 91, 94, 68, 67}), json, RhSdkManager.getInstance().getApplication());
        }
    }





}
