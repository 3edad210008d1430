/*
 * Keeps one shared reporter that, on report(), queues a background task which starts a
 * SessionHandler session at most once, using the app context from SdkContext. The same object
 * serves as the session's ConfigProvider. It supplies the start parameters, logs each session
 * event and result in debug mode, and lets PitayaInitializer switch sessions on or off. It also
 * routes key/value reads and writes either to AdSettingsManager's cached config or to a store
 * named by getName().
 */
package com.bytedance.sdk.openadsdk.core.stats;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.bridge.AdCallback;
import com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider;
import com.bytedance.sdk.openadsdk.core.bridge.PitayaInitializer;
import com.bytedance.sdk.openadsdk.core.bridge.SessionHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkStatsReporter extends SessionHandler implements ConfigProvider {
    /**
     * Must be volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile SdkStatsReporter instance;
    /**
     * Gate for initOnce: getAndSet returns the old value, so only the first caller sees false and
     * starts the session.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Read only by isRecentlyReported; while it stays 0 the elapsed time equals the current epoch
     * millis, far above the window, so the check returns false.
     */
    private static long lastReportTime = 0;

    private SdkStatsReporter() { }

    private void initOnce() {
        try {
            // A throw from startSession leaves the flag set, so the session start is not retried
            // on later uploads.
            if (initialized != null && !initialized.getAndSet(true)) {
                startSession(SdkContext.getContext());
            }
        } catch (Throwable e) {
            // Catches Throwable so any failure inside the background task is logged rather than
            // propagated to the executor thread.
            Logger2.debug(decrypt_string.decrypt(new int[]{55448,244,233,245,236}),
                    decrypt_string.decrypt(new int[]{43112,26,12,28,55,13,16,11,13,24,28,1,7,6,82})+e.getMessage());
        }
    }

    public static void report(){
        SdkStatsReporter.getInstance().startUpload();
    }

    public static SdkStatsReporter getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each creating one.
        if(instance == null){
            synchronized (SdkStatsReporter.class){
                if(instance == null){
                    instance = new SdkStatsReporter();
                }
            }
        }
        return instance;
    }

    public static boolean isRecentlyReported() {
        long elapsed = System.currentTimeMillis() - lastReportTime;
        // True only for a last report 1 to 120000 ms ago, e.g. now-60000 gives 60000 and true,
        // now-130000 gives false; zero or negative elapsed time (clock moved back) gives false.
        return elapsed <= 120000 && elapsed > 0;
    }

    public void startUpload() {
        Logger2.debug(decrypt_string.decrypt(new int[]{35561,133,152,132,157})
                , decrypt_string.decrypt(new int[]{36212,39,4,24,21,7,28,56,27,21,16,39,0,6,21,0,17,19,13,84,17,12,17,23,1,0,17,90,90}));
        // initOnce runs on a TaskExecutor thread, so startUpload returns at once and the caller
        // never blocks on session start.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{49231,63,38,59,54,16,60,63,35,32,63,59})) {
            @Override
            public void run() {
                initOnce();
            }
        });
    }

    @Override
    public JSONObject buildSessionParams(Context context) {
        // Holds three entries: a fixed string, the integer 2 and a nested object; if a put throws,
        // the partly filled object is still returned.
        JSONObject params = new JSONObject();
        try{
            params.put(decrypt_string.decrypt(new int[]{8926,188,171,173,183,176,187,173,173,129,176,191,179,187}), decrypt_string.decrypt(new int[]{35926,53,57,59,59,57,56}));
            params.put(decrypt_string.decrypt(new int[]{8685,143,152,158,132,131,136,158,158,178,153,148,157,136}),2);
            JSONObject jsonFirstLevel = new JSONObject();

            // The nested object is added with no entries.
            params.put(decrypt_string.decrypt(new int[]{56400,55,53,62,53,34,49,60,15,32,49,34,49,61,35}),jsonFirstLevel);
        }catch (Exception e){
            Logger2.debug(decrypt_string.decrypt(new int[]{23655,11,22,10,19}), decrypt_string.decrypt(new int[]{41217,100,121,98,100,113,117,104,110,111,59})+e.getMessage());
        }
        return params;
    }

    @Override
    public void handleSessionEvent(int event, AdCallback callback) {
        String tag2 = decrypt_string.decrypt(new int[]{12205,193,220,192,217});
        String bf = decrypt_string.decrypt(new int[]{33161,180,180,180,180,180,180,180,180,180,180,180,180,180,180,180});
        // All output, including the reflective dump, happens only in debug mode; otherwise the
        // event is ignored.
        if (AdSettings.getInstance().isDebugMode()) {
            try {
                Logger2.info(tag2, decrypt_string.decrypt(new int[]{21584,63,62,0,34,53,52,57,51,36,2,53,35,37,60,36,112,106,112,36,41,32,53,106,112})+event);
                Logger2.info(tag2, decrypt_string.decrypt(new int[]{39222,89,88,102,68,83,82,95,85,66,100,83,69,67,90,66,22,12,22,68,83,69,67,90,66,123,89,82,83,90,22,22,95,69,101,67,85,85,83,69,69,12,22})+callback.getResult().isSuccess());
                Logger2.info(tag2,bf);
                // dump every field of the result via reflection
                Field[] fields = callback.getResult().getClass().getDeclaredFields();
                for(int i=0;i<fields.length;i++){
                    // setAccessible lets private fields be read; getDeclaredFields covers only the
                    // result's own class, not its superclasses, and any exception, such as a null
                    // result, lands in the empty catch below.
                    fields[i].setAccessible(true);
                    Logger2.debug(tag2,fields[i] + decrypt_string.decrypt(new int[]{26055,253}) + fields[i].get(callback.getResult()));
                }
                Logger2.info(tag2,bf);
            } catch (Exception e) {
                // diagnostic output only; failures are ignored
            }
        }

    }

    @Override
    public boolean isSessionEnabled() {
        // Sessions are enabled exactly when PitayaInitializer reports its optimize flag as on.
        return PitayaInitializer.isOptimizeEnabled();
    }

    @Override
    public String getValue(String key) {
        // A null or empty key returns the same fixed default that the store lookup below uses for
        // missing keys.
        if(TextUtils.isEmpty(key)) return decrypt_string.decrypt(new int[]{31152});
        // One key, matched case-insensitively, is served from AdSettingsManager's cached config
        // instead of the named store.
        if(decrypt_string.decrypt(new int[]{57639,84,87,75,120,75,72,70,67,120,84,83,85,70,83,66,64,94}).equalsIgnoreCase(key)) return AdSettingsManager.getInstance().getCachedConfig();
        // Any other key is read from the store built for getName(), falling back to the fixed
        // default when absent.
        return AdRequestHelper.buildRequest(getName()).getString(key, decrypt_string.decrypt(new int[]{31152}));
    }

    @Override
    public void setValue(String key, String value) {
        // Null or empty keys are dropped without a write.
        if(TextUtils.isEmpty(key)) return;
        if(decrypt_string.decrypt(new int[]{57639,84,87,75,120,75,72,70,67,120,84,83,85,70,83,66,64,94}).equalsIgnoreCase(key)){
            AdSettingsManager.getInstance().setCachedConfig(value);
        }else{
            AdRequestHelper.buildRequest(getName()).putString(key, value);
        }
    }

    @Override
    public String getName() {
        // This name selects the store that both getValue and setValue use.
        return decrypt_string.decrypt(new int[]{47755,248,251,231,234,248,227});
    }
}
