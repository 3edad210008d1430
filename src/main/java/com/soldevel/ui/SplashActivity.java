/*
 * Abstract launch screen: onCreate sets a background picked by screen orientation and then starts
 * a consent check through PermissionManager. The confirm callback gives AdManager2 its config
 * source, starts crash, stats and Umeng components when their config values are set, records start
 * times, and runs two OAID lookups against a 1.5 s timeout. The first of these three paths to find
 * isOaidSet false sets it, passes a value to RhSdkManager.setGameId and calls getCoing. getCoing
 * starts the ad SDK 500 ms later, and both success and failure lead to the subclass's showSplash
 * on the UI thread.
 */
package com.soldevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.soldevel.ad.AdInfo;
import com.soldevel.ad.AdInfoListener;
import com.soldevel.ad.ResultCallback;
import com.soldevel.ad.SimpleCallback;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.UmengAnalytics;
import com.valtevio.rhsdk.permission.ConfirmCallback;
import com.valtevio.rhsdk.permission.PermissionManager;
import com.valtevio.rhsdk.util.PreferenceStore;
import com.valtevio.rhsdk.util.ResourceHelper;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.CrashReporter;
import app.ads.display.AdManager2;
import app.ads.display.StrategyManager;
import app.ad.error.StatsManager;
import app.media.storage.InfoCallback;
import app.media.storage.OaidInfo;
import app.media.storage.OaidManager;

/**
 *	Description: 启动页 Activity，展示启动图，用户同意隐私协议后获取 OAID 并初始化广告 SDK。
 *	Functional Features:
 *	1. 根据屏幕方向加载启动图，加载失败时使用备用图片。
 *	2. 用户同意隐私协议后，依据配置初始化相关组件。
 *	3. 通过 MSA 与友盟获取 OAID，超时后继续初始化。
 *	4. 广告 SDK 初始化成功或失败后调用 showSplash()。
 *	5. 屏蔽返回键。
 */
public abstract class SplashActivity extends Activity {
    /**
     * Shared by the two OAID callbacks and the timeout; whichever one finds it false sets it and
     * continues, and any later one does nothing.
     */
    private boolean isOaidSet = false;
    private ImageView iv_splash;
    /**
     * Bound to the thread that creates the activity and used only to schedule timeoutRunnable.
     */
    private Handler handler = new Handler();
    // OAID 获取超时后继续初始化
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // When no lookup has won yet, the game ID is set to a fixed string and startup
            // continues without an OAID.
            if (!isOaidSet) {
                isOaidSet = true;
                AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{37810, 221, 211, 219, 214, 146, 223, 193, 211, 146, 199, 223, 146, 212, 215, 198, 209, 218, 146, 211, 222, 222, 146, 198, 219, 223, 215, 214, 146, 221, 199, 198}));
                StrategyManager.getInstance().reportEvent(decrypt_string.decrypt(new int[]{7849, 103703, 83886, 246, 198, 200, 192, 205}), decrypt_string.decrypt(new int[]{38250, 71389, 116412, 117851, 71759, 53, 11, 6, 6, 74, 30, 3, 7, 15, 14, 74, 5, 31, 30}), decrypt_string.decrypt(new int[]{28261}));
                RhSdkManager.getInstance().setGameId(decrypt_string.decrypt(new int[]{28261}));
                getCoing();
            }
        }
    };

    private void fechMSAOaid() {

        // Passes the application context held by RhSdkManager rather than this activity.
        OaidManager.getInstance().getOaid(RhSdkManager.getInstance().getApplication(), new InfoCallback() {
            @Override
            public void onInfoResult(OaidInfo info, String oaid) {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{22454, 217, 216, 249, 215, 223, 210, 228, 211, 197, 195, 218, 194, 150, 155, 155, 136, 150, 217, 215, 223, 210, 230, 215, 196, 215, 219, 140}) + info.toString() + decrypt_string.decrypt(new int[]{13573, 41, 104, 118, 98, 63}) + oaid);
                // 获取MSA模式下的OAID
                String deviceId = info.getDeviceId();
                // An empty device ID is ignored, leaving the Umeng lookup or the timeout to
                // continue startup.
                if (!isOaidSet && !TextUtils.isEmpty(deviceId)) {
                    isOaidSet = true;
                    RhSdkManager.getInstance().setGameId(deviceId);
                    getCoing();
                }
            }
        });
    }

    private void fechUMOaid() {
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // Empty results are ignored here too, so only a non-empty OAID can win the race.
                if (!isOaidSet && !TextUtils.isEmpty(oaid)) {
                    isOaidSet = true;
                    Log.d(decrypt_string.decrypt(new int[]{45843, 92, 114, 122, 119, 64, 87, 88}), decrypt_string.decrypt(new int[]{6682, 117, 116, 79, 87, 93, 127, 110, 85, 123, 115, 126, 58, 55, 55, 36, 58, 117, 123, 115, 126, 32}) + oaid);
                    if (TextUtils.isEmpty(oaid)) {
                        StrategyManager.getInstance().reportEvent(decrypt_string.decrypt(new int[]{1898, 101588, 89709, 53, 5, 11, 3, 14}), decrypt_string.decrypt(new int[]{52931, 85364, 105749, 104434, 82918, 156, 85364, 105749, 108966, 106579, 156, 150, 142}), decrypt_string.decrypt(new int[]{58583}));
                    } else {
                        StrategyManager.getInstance().reportEvent(decrypt_string.decrypt(new int[]{1898, 101588, 89709, 53, 5, 11, 3, 14}), decrypt_string.decrypt(new int[]{8907, 106876, 94493, 82139, 94292, 148, 106876, 94493, 83374, 85083, 148, 158, 134}), decrypt_string.decrypt(new int[]{58583}));
                    }
                    RhSdkManager.getInstance().setGameId(oaid);
                    getCoing();
                }
            }
        });
    }

    /**
     * 获取 OAID 或超时后，延迟 500ms 初始化广告 SDK
     */
    private void getCoing() {
        // Uses a fresh main-looper Handler, so initSoldeVel runs on the main thread 500 ms after
        // the first OAID result or the timeout.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initSoldeVel();
            }
        }, 500);

    }

    private void initSoldeVel() {
        // Both outcomes call showSplash, so the launch flow continues whether or not ad init
        // succeeds; runOnUiThread runs it on the main thread whichever thread delivers the
        // callback.
        AdManager2.getInstance().initAds(this, new ResultCallback() {
            @Override
            public void onSuccess() {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{48230, 15, 8, 15, 18, 51, 8, 15, 39, 2, 53, 34, 45, 70, 75, 75, 88, 70, 9, 8, 47, 8, 15, 18, 53, 19, 5, 5, 3, 21, 21}));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSplash(); // 显示开屏/广告
                    }
                });
            }


            @Override
            public void onFail(String error) {
                AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{283, 114, 117, 114, 111, 78, 117, 114, 90, 127, 72, 95, 80, 59, 54, 54, 37, 59, 116, 117, 82, 117, 114, 111, 93, 122, 114, 119, 126, 127, 55, 126, 105, 105, 116, 105, 86, 104, 124, 59, 33, 59}) + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSplash(); // 显示开屏/广告
                    }
                });
            }
        }, new AdInfoListener() {
            // Ad info delivered here is ignored.
            @Override
            public void onAdInfo(AdInfo info) {
            }
        });
    }

    /**
     * The activity is attached to AdManager2 before the consent check, and the status callback is
     * captured now but run only after consent.
     */
    private void showPrivacy() {
        AdManager2.getInstance().attachActivity(this);
        SimpleCallback callback = AdManager2.getInstance().getStatusCallback();
        PermissionManager.getInstance().checkAndRequest(this, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{58678, 89, 88, 119, 81, 68, 83, 83, 82, 102, 68, 95, 64, 87, 85, 79}));
                // Sets the config source before the config getters below are read, because each of
                // the three optional inits depends on one of those values.
                RhSdkManager.getInstance().setLoggedIn(true);
                AdManager2.getInstance().setConfigProvider(RhSdkManager.getInstance().getChannelProxyInstance());
                // Each component starts only when its config value is non-empty.
                if (!TextUtils.isEmpty(AdManager2.getInstance().getConfigText())) {
                    CrashReporter.getInstance().initCrash(AdManager2.getInstance().getConfigText());
                }
                if (!TextUtils.isEmpty(AdManager2.getInstance().getAppChannel())) {
                    StatsManager.getInstance().init(SplashActivity.this);
                }
                if (!TextUtils.isEmpty(AdManager2.getInstance().getConfigLabel())) {
                    UmengAnalytics.getInstance().initSdk(SplashActivity.this);
                }


                // The timeout is scheduled before either lookup starts and is never cancelled;
                // isOaidSet alone keeps it from acting twice. In the worst case initSoldeVel runs
                // 1500 + 500 = 2000 ms after this point.
                handler.postDelayed(timeoutRunnable, 1500);
                fechMSAOaid();
                fechUMOaid();
                long initBeginTime = System.currentTimeMillis();
                // This timestamp is overwritten on every confirm.
                PreferenceStore.putLong(decrypt_string.decrypt(new int[]{43556, 81, 74, 77, 69, 64, 123, 81, 87, 65, 86, 123, 87, 80, 69, 86, 80, 123, 67, 69, 73, 65, 123, 80, 77, 73, 65}), initBeginTime, RhSdkManager.getInstance().getApplication());
                // The flag defaults to true and is set to false right after, so the second
                // timestamp is written only while the stored flag is still true, normally on the
                // first confirm.
                if (PreferenceStore.getBoolean(decrypt_string.decrypt(new int[]{20788, 65, 90, 93, 85, 80, 107, 93, 71, 107, 90, 81, 67, 107, 65, 71, 81, 70}), true, RhSdkManager.getInstance().getApplication())) {
                    long initBeginTime1 = System.currentTimeMillis();
                    PreferenceStore.putLong(decrypt_string.decrypt(new int[]{53476, 145, 138, 141, 133, 128, 187, 145, 151, 129, 150, 187, 150, 129, 131, 141, 151, 144, 129, 150, 187, 144, 141, 137, 129}), initBeginTime1, RhSdkManager.getInstance().getApplication());
                    PreferenceStore.putBoolean(decrypt_string.decrypt(new int[]{20788, 65, 90, 93, 85, 80, 107, 93, 71, 107, 90, 81, 67, 107, 65, 71, 81, 70}), false, RhSdkManager.getInstance().getApplication());
                }
                // The captured callback may be null; it runs last, when the OAID lookups have only
                // been started.
                if (callback != null) {
                    callback.execute();
                }
            }
        });
    }

    /**
     * 跳转到指定的主界面并结束当前页面
     *
     * @param activity
     * @param mainClass
     */
    public void goToMainAcivity(Activity activity, Class mainClass) {
        // Starts mainClass from the given activity but finishes this one, which is a different
        // activity when another one is passed in.
        activity.startActivity(new Intent(activity, mainClass));
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout and view IDs are resolved by name; iv_splash must be assigned here before
        // setBackground uses it below.
        setContentView(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{34736, 226, 158, 220, 209, 201, 223, 197, 196, 158, 209, 211, 196, 217, 198, 217, 196, 201, 239, 195, 192, 220, 209, 195, 216})));
        iv_splash = findViewById(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{45625, 107, 23, 80, 93, 23, 80, 79, 102, 74, 73, 85, 88, 74, 81})));
        // 获取当前屏幕方向
        Resources resources = getResources();
        // Any orientation other than portrait, including undefined, takes the landscape image.
        int currentOrientation = resources.getConfiguration().orientation;
        Drawable drawable = null;
// 根据方向加载图片
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            drawable = ResourceHelper.getDrawableResource(this, decrypt_string.decrypt(new int[]{20516, 118, 10, 64, 86, 69, 83, 69, 70, 72, 65, 10, 93, 81, 74, 123, 69, 74, 64, 86, 75, 77, 64, 123, 82, 123, 87, 84, 72, 69, 87, 76}));
        } else {
            // 横屏
            drawable = ResourceHelper.getDrawableResource(this, decrypt_string.decrypt(new int[]{9687, 133, 249, 179, 165, 182, 160, 182, 181, 187, 178, 249, 174, 162, 185, 136, 182, 185, 179, 165, 184, 190, 179, 136, 191, 136, 164, 167, 187, 182, 164, 191}));
        }

        // The fallback is used only when the first lookup returns null; it is still chosen by
        // orientation, and a null result leaves the view with no background.
        if (drawable == null) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{34964, 126910, 125853, 65813, 124118, 66346, 129018, 121073, 120355, 120692, 122078, 122474, 96152, 116715, 130492, 71244, 66352}));
            // 如果指定方向的图片不存在，使用默认图片
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                drawable = ResourceHelper.getDrawableResource(this, decrypt_string.decrypt(new int[]{5228, 62, 66, 8, 30, 13, 27, 13, 14, 0, 9, 66, 8, 9, 10, 13, 25, 0, 24, 51, 26, 51, 31, 28, 0, 13, 31, 4}));

            } else {
                drawable = ResourceHelper.getDrawableResource(this, decrypt_string.decrypt(new int[]{60141, 191, 195, 137, 159, 140, 154, 140, 143, 129, 136, 195, 137, 136, 139, 140, 152, 129, 153, 178, 133, 178, 158, 157, 129, 140, 158, 133}));
            }
        }
        iv_splash.setBackground(drawable);
        // The consent flow starts only after the background has been set.
        showPrivacy();

    }

    /**
     * super is not called, so the results go only to AdManager2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 转发权限回调
        AdManager2.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    //继承的子类必须实现的函数
    abstract public void showSplash();
}
