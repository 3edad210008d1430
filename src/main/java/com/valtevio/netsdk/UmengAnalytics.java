/*
 * Singleton that connects the game SDK to Umeng analytics. loadConfig copies a policy flag,
 * channel and app key from a ParamMap. initSdk initialises Umeng only when RhSdkManager reports a
 * logged-in state, and it sets umengInitialized, which gates profileSignIn and profileSignOff.
 * initSdk also registers an activity lifecycle listener whose callbacks log, and its onDestroy
 * also notifies Umeng.
 */
package com.valtevio.netsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟SDK集成
 */
public class UmengAnalytics {

    private static UmengAnalytics instance;

    /**
     * Filled only by loadConfig and exposed through isPolicyGranted; initSdk does not read it.
     */
    private boolean policyGranted    = false;
    /**
     * Set once initSdk has run UMConfigure.init; until then, profile calls are silently dropped.
     */
    private boolean umengInitialized = false;
    private String  umengChannel;
    private String  umengAppKey;

    private static final String LOG_TAG = "YDSDK";

    public static UmengAnalytics getInstance() {
        if (instance == null) {
            instance = new UmengAnalytics();
        }
        return instance;
    }

    /**
     * 加载友盟配置
     *
     * @param config 参数Map
     */
    public void loadConfig(ParamMap config) {
        // Each call overwrites all three fields, so loading a second config replaces the first.
        this.policyGranted = config.getBoolean(decrypt_string.decrypt(new int[]{32608,57,36,50,40,63,36,37,34,53,39,63,45,47,36,37,51}));
        this.umengChannel  = config.getString(decrypt_string.decrypt(new int[]{46268,233,241,217,210,219,227,253,236,236,247,249,229}));
        this.umengAppKey   = config.getString(decrypt_string.decrypt(new int[]{47565,152,128,168,163,170,146,142,133,140,131,131,136,129}));
    }

    /**
     * 账号登录事件
     *
     * @param userId   用户ID
     * @param provider 账号类型
     */
    public void profileSignIn(String userId, String provider) {
        if (!umengInitialized)
            return;
        // MobclickAgent.onProfileSignIn takes the provider first and the user id second, the
        // reverse of this method's parameter order.
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    /**
     * 账号登出事件
     */
    public void profileSignOff() {
        if (!umengInitialized)
            return;
        MobclickAgent.onProfileSignOff();
    }

    public void initSdk(Activity activity) {
        // 初始化SDK
        if (RhSdkManager.getInstance().isLoggedIn()) {
            UMConfigure.init(activity, UMConfigure.DEVICE_TYPE_PHONE, decrypt_string.decrypt(new int[]{360}));
            // 设置采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Submits policy consent with a fixed true, then marks the instance initialised so
            // profile events start going through.
            UMConfigure.submitPolicyGrantResult(activity.getApplicationContext(), true);
            umengInitialized = true;
        }
        // 添加友盟生命周期监听事件
        RhSdkManager.getInstance().addLifecycleListener(new ActivityCallback() {
            @Override
            public void onCreate() {
                Log.d(decrypt_string.decrypt(new int[]{60704,121,100,115,100,107}), decrypt_string.decrypt(new int[]{4498,253,252,209,224,247,243,230,247,188,188,188}));
            }

            @Override
            public void onStart() {
                Log.d(decrypt_string.decrypt(new int[]{3776,153,132,147,132,139}), decrypt_string.decrypt(new int[]{49289,230,231,218,253,232,251,253,167,167,167}));
            }

            @Override
            public void onStop() {
                Log.d(decrypt_string.decrypt(new int[]{10071,14,19,4,19,28}), decrypt_string.decrypt(new int[]{60992,47,46,19,52,47,48,110,110,110}));
            }

            @Override
            public void onDestroy() {
                Log.d(decrypt_string.decrypt(new int[]{52242,75,86,65,86,89}), decrypt_string.decrypt(new int[]{40218,117,116,94,127,105,110,104,117,99,52,52,52}));
                // onKillProcess lets Umeng save its statistics before the process ends. It
                // receives the activity held by RhSdkManager, not the one passed to initSdk.
                MobclickAgent.onKillProcess(RhSdkManager.getInstance().getActivityInstance());
            }

            @Override
            public void onResume() {
                Log.d(decrypt_string.decrypt(new int[]{39270,63,34,53,34,45}), decrypt_string.decrypt(new int[]{22578,93,92,96,87,65,71,95,87,28,28,28}));
            }

            @Override
            public void onPause() {
                Log.d(decrypt_string.decrypt(new int[]{21490,171,182,161,182,185}), decrypt_string.decrypt(new int[]{47308,163,162,156,173,185,191,169,226,226,226}));
            }

            @Override
            public void onRestart() {
                Log.d(decrypt_string.decrypt(new int[]{19736,65,92,75,92,83}), decrypt_string.decrypt(new int[]{63875,236,237,209,230,240,247,226,241,247,173,173,173}));
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(decrypt_string.decrypt(new int[]{28904,177,172,187,172,163}), decrypt_string.decrypt(new int[]{59231,48,49,30,60,43,54,41,54,43,38,13,58,44,42,51,43,113,113,113}));
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.d(decrypt_string.decrypt(new int[]{10159,246,235,252,235,228}), decrypt_string.decrypt(new int[]{906,229,228,196,239,253,195,228,254,239,228,254,164,164,164}));
            }

            @Override
            public void onBackPressed() {
                Log.d(decrypt_string.decrypt(new int[]{40177,168,181,162,181,186}), decrypt_string.decrypt(new int[]{10210,141,140,160,131,129,137,178,144,135,145,145,135,134,204,204,204}));
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.d(decrypt_string.decrypt(new int[]{5779,202,215,192,215,216}), decrypt_string.decrypt(new int[]{26921,70,71,123,76,88,92,76,90,93,121,76,91,68,64,90,90,64,70,71,123,76,90,92,69,93,7,7,7}));
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.d(decrypt_string.decrypt(new int[]{42638,215,202,221,202,197}), decrypt_string.decrypt(new int[]{10747,148,149,184,148,149,157,146,156,142,137,154,143,146,148,149,184,147,154,149,156,158,159,213,213,213}));
            }
        });
    }


    /**
     * These getters return what loadConfig stored, or null before it has run.
     */
    public String getUmengChannel() {
        return umengChannel;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public boolean isPolicyGranted() {
        return policyGranted;
    }
}
