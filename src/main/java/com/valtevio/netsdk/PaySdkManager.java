/*
 * Wraps the Xiaomi game-center SDK (MiCommplatform) for login, payment and app exit, and tracks
 * progress in the shared static ReportConfig.logLevel. initSdk sets the level to 3, then either
 * jumps straight to 6 when EnvironmentChecker.checkAdPolicy() is true or calls login. The
 * asynchronous login callback holds the level at 5 during an attempt, reaches 6 through
 * applySession on success, or drops it to 4 on failure. isSdkReady (3 or more) and isLoggedIn (6
 * or more) gate login and pay, and both reset the level to 1 and rerun initSdk when the SDK is not
 * ready. pay builds a MiBuyInfo from YDPayParams using the product-code map that loadProductConfig
 * fills from an XML asset, and SDK calls are posted to the main thread through RhSdkManager.
 */
package com.valtevio.netsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ad.strategy.cache.EnvironmentChecker;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.util.PayDialogHelper;

/**
 * PaySdkManager - 小米平台SDK的包装器
 * 提供登录、支付、退出等功能的统一接口
 */
public class PaySdkManager {
    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static PaySdkManager instance = null;

    /**
     * Static, so it counts across every initSdk call in the process; it only moves while
     * ReportConfig.logLevel is 2 on entry to initSdk.
     */
    private static int retryCount = 0;
    private static final int MAX_RETRIES = 5;
    private static final String LOG_TAG = "YDSDK";

    private boolean configLoaded = false;
    /**
     * Read only by applySession: while true, a successful login sets the level to 6 directly
     * instead of handing the login JSON to RhSdkManager.logout.
     */
    private boolean deferLogin = true;

    /**
     * Keys are the product ids the game passes in, values are the codes sent to the platform. The
     * map is filled by loadProductConfig, where the first entry for a key wins.
     */
    private Map<String, String> productCodes = new HashMap<>();

    private PaySdkManager() {
        // 私有构造函数
    }

    /**
     * 获取PaySdkManager单例实例
     */
    public static PaySdkManager getInstance() {
        // The first call builds the instance, and later calls return that same object.
        return instance == null ? (instance = new PaySdkManager()) : instance;
    }

    /**
     * 映射产品代码（应用配置）
     */
    private String mapProductCode(String code) {
        // Falls back to the input itself, so with a map of {"A" -> "B"}, "A" becomes "B" and an
        // unmapped "C" stays "C".
        if (productCodes.containsKey(code)) {
            return productCodes.get(code);
        }
        return code;
    }

    /**
     * 检查产品ID是否为预留ID
     */
    private boolean isReservedProduct(String productId) {
        // Compares against six fixed ids; productId must be non-null, because equals is called on
        // it.
        return productId.equals(decrypt_string.decrypt(new int[] {39216, 74, 67, 111, 1, 0, 0, 0, 1, 0, 0}))
            || productId.equals(decrypt_string.decrypt(new int[] {61881, 195, 202, 230, 136, 137, 137, 137, 139, 137, 137}))
            || productId.equals(decrypt_string.decrypt(new int[] {15325, 167, 174, 130, 236, 237, 237, 237, 238, 237, 237}))
            || productId.equals(decrypt_string.decrypt(new int[] {10276, 94, 87, 123, 21, 20, 20, 20, 16, 20, 20}))
            || productId.equals(decrypt_string.decrypt(new int[] {37244, 6, 15, 35, 77, 76, 76, 76, 73, 76, 76}))
            || productId.equals(decrypt_string.decrypt(new int[] {50391, 173, 164, 136, 230, 231, 231, 231, 225, 231, 231}));
    }

    /**
     * 构建登录回调的Json参数
     */
    private String buildLoginJson(String uid, String sessionId, String nickname) {
        // If a put throws, the exception is only printed, and the returned JSON holds whichever
        // fields were added before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[] {50612, 193, 199, 209, 198, 235, 253, 208}), uid);
            json.put(decrypt_string.decrypt(new int[] {11065, 74, 92, 74, 74, 80, 86, 87, 112, 93}), sessionId);
            json.put(decrypt_string.decrypt(new int[] {63403, 222, 216, 206, 217, 244, 229, 202, 198, 206}), nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 创建支付信息对象
     */
    private MiBuyInfo buildBuyInfo(YDPayParams params) {
        MiBuyInfo buyInfo = new MiBuyInfo();

        // Amount mode is used only when no product mapping was loaded and the params are not
        // flagged as new pay. It sends name, order id and price; every other case sends a product
        // code.
        if (productCodes.isEmpty() && !params.isNewPay()) {
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {24637, 66356, 127468, 129184, 77541, 126212, 68124, 81714}));
            buyInfo.setPurchaseName(params.getProductName());
            buyInfo.setCpOrderId(params.getOrderID());
            buyInfo.setAmount(params.getPrice());
        } else {
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {27897, 69616, 124760, 123328, 74266, 70904, 67288, 78838}));
            buyInfo.setCpOrderId(params.getOrderID());

            // A reserved id that has no map entry passes through mapProductCode unchanged, so both
            // branches end up sending the raw id unless the map holds a replacement.
            if (isReservedProduct(params.getProductId()) || productCodes.containsKey(params.getProductId())) {
                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {25480, 125043, 77918, 127685, 72934}));
                String mappedCode = mapProductCode(params.getProductId());
                buyInfo.setProductCode(mappedCode);
            } else {
                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {19999, 65888, 80695, 73088, 76054, 72537, 72414, 86, 91}));
                buyInfo.setProductCode(params.getProductId());
            }
        }

        // Each purchase is for a single unit, and the caller's extension string rides along as CP
        // user info in both modes.
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(params.getExtension());
        return buyInfo;
    }

    /**
     * 初始化SDK状态
     */
    private void initSdk(Context context) {
        String TAG = decrypt_string.decrypt(new int[] {58190, 23, 10, 29, 10, 5});
        String message = decrypt_string.decrypt(new int[] {35604, 125, 122, 125, 96, 71, 80, 95});
        Log.d(TAG, message);

        // Level 2 on entry counts as a retry. The dialog appears only once retryCount has passed
        // 5, which means six earlier level-2 entries have each added one.
        if (ReportConfig.logLevel == 2) {
            Log.e(TAG, decrypt_string.decrypt(new int[] {26077, 69310, 78581, 79808, 80918, 79563, 76784, 243, 243, 243}));

            // 超过重试次数后弹出对话框
            if (retryCount > 5) {
                PayDialogHelper.showConfirmDialog(
                    decrypt_string.decrypt(new int[] {27624, 79082, 79312, 130801, 122887}),
                    decrypt_string.decrypt(new int[] {37673, 115411, 67120, 122287, 93221, 71902, 122148, 72360, 68536, 126312, 128996, 121973, 93221, 66345, 115411, 130321, 127270, 116519, 66276, 71932, 107307}),
                    decrypt_string.decrypt(new int[] {42596, 79460, 128926, 116828, 115819}),
                    true
                );
            } else {
                // After the counter goes past 5, it stops growing, so every later level-2 entry
                // shows the dialog again.
                retryCount++;
            }
        }

        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {33551, 102, 97, 102, 123, 92, 75, 68, 47, 34, 34, 49, 47, 108, 96, 97, 123, 106, 119, 123, 53}) + context);
        // Setting 3 here is what makes isSdkReady true. login depends on this, because otherwise
        // its not-ready branch would call initSdk again.
        ReportConfig.logLevel = 3;
        message = decrypt_string.decrypt(new int[] {53191, 105946, 103948, 105681, 110039, 105816});
        Log.d(TAG, message);

        RhSdkManager.getInstance().sendStatusToLogger(1, decrypt_string.decrypt(new int[] {37011, 250, 253, 250, 231, 179, 224, 230, 240, 240, 246, 224, 224}));
        // When the check is true, the login flow is skipped and the level goes straight to 6, so
        // isLoggedIn reports true without a platform login.
        if (EnvironmentChecker.checkAdPolicy()) {
            RhSdkManager.getInstance().sendStatusToLogger(1, message);
            ReportConfig.logLevel = 6;
            RhSdkManager.getInstance().sendStatusToLogger(4, decrypt_string.decrypt(new int[] {40541, 124966, 114952, 130125, 117954}));
            return;
        }

        // 检查结果为false时才执行登录
        login(RhSdkManager.getInstance().getActivityInstance());
    }

    /**
     * 根据配置应用会话数据
     */
    private void applySession(String loginJson) {
        // Called only from the successful login callback; this is the step that moves the state
        // from 5 to 6.
        if (deferLogin) {
            ReportConfig.logLevel = 6;
        } else {
            RhSdkManager.getInstance().logout(loginJson);
        }
    }

    /**
     * 更新配置选项参数
     */
    private void applyConfig(ParamMap paramMap) {
        String flagKey = decrypt_string.decrypt(new int[] {65153, 216, 197, 211, 201, 222, 197, 196, 195, 212, 198, 222, 204, 206, 197, 196, 210});
        // The same boolean switches SdkLogger output on or off and is stored in configLoaded.
        boolean flag = paramMap.getBoolean(flagKey);
        SdkLogger.enabled = flag;
        configLoaded = flag;
    }

    /**
     * 报告登录状态并执行注销
     */
    public void onGameReady() {
        // When no user is logged in, the level becomes 4 and status 9 is reported. When a user is
        // logged in, the teardown is posted to the main thread instead.
        if (!isLoggedIn()) {
            ReportConfig.logLevel = 4;
            RhSdkManager.getInstance().sendStatusToLogger(9, decrypt_string.decrypt(new int[] {7541, 1, 29, 16, 85, 0, 6, 16, 7, 85, 27, 26, 1, 85, 25, 26, 18, 28, 27, 16, 17, 91}));
        } else {
            // 已登录，在主线程上处理登录上报
            RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String TAG = decrypt_string.decrypt(new int[] {46195, 42, 55, 32, 55, 56});
                    String message = decrypt_string.decrypt(new int[] {62506, 96297, 98562, 104970, 91257, 98897, 107984, 104335, 108489});
                    Log.d(TAG, message);

                    message = decrypt_string.decrypt(new int[] {57901, 103510, 111575, 98365, 110770});
                    Log.d(TAG, message);
                    // Dropping to 4 makes isLoggedIn false before plugins are notified and the
                    // account is logged out.
                    ReportConfig.logLevel = 4;
                    RhSdkManager.getInstance().sendStatusToLogger(8, message);

                    RhSdkManager.getInstance().notifyPluginsAfterLogin();
                    // 执行登出
                    AccountManager.getInstance().logout();
                }
            });
        }
    }

    /**
     * 處理支付流程
     */
    public void pay(Activity activity, YDPayParams payParams) {
        String TAG = decrypt_string.decrypt(new int[] {22396, 37, 56, 47, 56, 55});

        // 检查SDK是否已启动
        if (!isSdkReady()) {
            // Not ready means the level is below 3. The level is reset to 1 and initSdk is run,
            // which may start a login, and the payment itself is dropped rather than retried.
            Log.e(TAG, decrypt_string.decrypt(new int[] {24725, 126102, 71101, 67002, 77389, 66915, 106393, 198, 209, 222, 67519, 78472, 80222, 78723}));
            ReportConfig.logLevel = 1;
            RhSdkManager.getInstance().sendStatusToLogger(11, decrypt_string.decrypt(new int[] {21130, 79781, 72786, 68539, 122799, 109958, 217, 206, 193, 79264, 65687, 68417, 65948}));
            initSdk(activity);
            return;
        }

        // 检查用户是否已登录
        if (!isLoggedIn()) {
            Log.e(TAG, decrypt_string.decrypt(new int[] {5251, 104576, 90539, 94636, 88667, 94581, 125839, 90539, 95924, 95145, 90872, 84950}));
            ReportConfig.logLevel = 4;
            RhSdkManager.getInstance().sendStatusToLogger(11, decrypt_string.decrypt(new int[] {1182, 90545, 84550, 89519, 100795, 129938, 94646, 91817, 91060, 94949, 89035}));
            // The caller has to start the payment again after a new login; nothing here queues it.
            AccountManager.getInstance().logout();
            return;
        }

        // 检查网络连接
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Log.e(TAG, decrypt_string.decrypt(new int[] {46558, 80349, 114934, 119025, 129798, 118824, 84690, 117391, 117506, 80384, 120443, 125660, 125926}));
            RhSdkManager.getInstance().sendStatusToLogger(11, decrypt_string.decrypt(new int[] {36147, 124956, 115691, 119810, 65558, 94783, 127586, 127983, 66285, 126614, 119345, 119563}));
            return;
        }

        // 在主线程上执行支付
        try {
            // Only posting the runnable sits inside the try. Exceptions thrown later inside run or
            // the pay callback are not caught here.
            RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String TAG = decrypt_string.decrypt(new int[] {13724, 197, 216, 207, 216, 215});
                    String message = decrypt_string.decrypt(new int[] {14141, 92221, 93942, 113470, 82453, 88349, 108398, 86546, 96741, 87192, 91358});
                    Log.d(TAG, message);

                    // 构建支付数据
                    MiBuyInfo buyInfo = buildBuyInfo(payParams);

                    // 调用支付
                    MiCommplatform.getInstance().miUniPay(
                        RhSdkManager.getInstance().getActivityInstance(),
                        buyInfo,
                        new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int errorCode) {
                                // The result of the platform payment arrives here asynchronously.
                                // Code 0 reports status 10. -18006 is only logged. -18004 reports
                                // status 11. -18003 and every other code report status 11 with the
                                // code appended.
                                switch (errorCode) {
                                    case 0:
                                        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {48391, 120872, 127967, 122647, 126872}));
                                        RhSdkManager.getInstance().sendStatusToLogger(10, decrypt_string.decrypt(new int[] {48391, 120872, 127967, 122647, 126872}));
                                        break;
                                    case -18006:
                                        SdkLogger.getInstance().error(decrypt_string.decrypt(new int[] {42332, 115089, 125440, 118335, 127604, 76423, 77072, 125809, 88669}));
                                        break;
                                    case -18004:
                                        RhSdkManager.getInstance().sendStatusToLogger(11, decrypt_string.decrypt(new int[] {48421, 120842, 127997, 126707, 118957}));
                                        break;
                                    case -18003:
                                        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {65083, 105236, 110819, 108298, 95006, 23, 94, 73, 73, 84, 73, 120, 84, 95, 94, 1}) + errorCode);
                                        RhSdkManager.getInstance().sendStatusToLogger(11, decrypt_string.decrypt(new int[] {65083, 105236, 110819, 108298, 95006, 23, 94, 73, 73, 84, 73, 120, 84, 95, 94, 1}) + errorCode);
                                        break;
                                    default:
                                        String errorMsg = decrypt_string.decrypt(new int[] {65083, 105236, 110819, 108298, 95006, 23, 94, 73, 73, 84, 73, 120, 84, 95, 94, 1});
                                        RhSdkManager.getInstance().sendStatusToLogger(11, errorMsg + errorCode);
                                        SdkLogger.getInstance().error(decrypt_string.decrypt(new int[] {41771, 91, 74, 82, 11, 77, 74, 66, 71, 11, 72, 68, 79, 78, 11, 66, 88, 11, 17, 11}) + errorCode);
                                }
                            }
                        }
                    );
                }
            });
        } catch (Exception ex) {
            // Reports the exception message with status 11, the same status used for failed
            // payments.
            RhSdkManager.getInstance().sendStatusToLogger(11, decrypt_string.decrypt(new int[] {4828, 96243, 89092, 84973, 106489, 240, 185, 164, 191, 185, 172, 168, 181, 179, 178, 230}) + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 加载产品配置
     */
    public void loadProductConfig() {
        // Reads a text asset through the current activity. A null result means the asset could not
        // be read, and the method returns before touching the map.
        String configXml = DeviceUtils.readAssetText(
            RhSdkManager.getInstance().getActivityInstance(),
            decrypt_string.decrypt(new int[] {16062, 211, 215, 225, 206, 223, 199, 144, 198, 211, 210})
        );

        String TAG = decrypt_string.decrypt(new int[] {10878, 39, 58, 45, 58, 53});

        if (configXml == null) {
            Log.e(TAG, decrypt_string.decrypt(new int[] {37104, 150, 145, 153, 156, 208, 132, 159, 208, 156, 159, 145, 148, 208, 157, 153, 175, 128, 145, 137, 222, 136, 157, 156}));
            return;
        }

        Log.e(TAG, decrypt_string.decrypt(new int[] {16754, 38, 26, 23, 82, 31, 27, 45, 2, 19, 11, 82, 33, 6, 0, 72}) + configXml);

        // 解析XML
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(configXml));
            int eventType = parser.getEventType();

            // Walks pull-parser events until the end of the document. Only start tags with the
            // matching element name are used; their two attributes supply a key and a value.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (decrypt_string.decrypt(new int[] {52759, 112, 120, 120, 115}).equals(parser.getName())) {
                        String ydCode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {38705, 65, 67, 94, 85, 68, 82, 69, 120, 117}));
                        String mipayCode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {33716, 195, 213, 198, 209, 199, 221, 208}));

                        // On a duplicate key, the first mapping is kept and only logged. The debug
                        // line below still prints the later, ignored value.
                        if (productCodes.containsKey(ydCode)) {
                            Log.e(TAG, decrypt_string.decrypt(new int[] {29236, 119, 65, 70, 70, 20, 115, 91, 91, 80, 14, 20}) + ydCode + decrypt_string.decrypt(new int[] {28149, 213, 157, 148, 134, 213, 145, 128, 133, 153, 156, 150, 148, 129, 144, 145, 219}));
                        } else {
                            productCodes.put(ydCode, mipayCode);
                        }
                        Log.d(TAG, decrypt_string.decrypt(new int[] {29236, 119, 65, 70, 70, 20, 115, 91, 91, 80, 14, 20}) + ydCode + decrypt_string.decrypt(new int[] {15659, 16, 11, 92, 74, 89, 78, 88, 66, 79, 17}) + mipayCode);
                    }
                }
                // On a parse or IO error the loop stops, the exception is printed, and any
                // mappings added before the error stay in productCodes.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理失败情况
     */
    public void handleFailure(Activity activity) {
        String TAG = decrypt_string.decrypt(new int[] {11487, 134, 155, 140, 155, 148});
        String message = decrypt_string.decrypt(new int[] {52875, 171, 105612, 110057, 82861, 105852, 109723, 105492});
        Log.d(TAG, message);
        // Runs the same teardown as the logged-in branch of onGameReady, but synchronously and
        // without checking login state first.
        ReportConfig.logLevel = 4;
        RhSdkManager.getInstance().sendStatusToLogger(8, decrypt_string.decrypt(new int[] {17928, 70671, 75114, 117550, 71167, 74776, 70807}));
        RhSdkManager.getInstance().notifyPluginsAfterLogin();

        // 执行登出
        AccountManager.getInstance().logout();
    }

    /**
     * 检查用户是否已登录
     */
    public boolean isLoggedIn() {
        // Level 6 is reached only through applySession with deferLogin set, or through the
        // checkAdPolicy shortcut in initSdk.
        return ReportConfig.logLevel >= 6;
    }

    /**
     * 检查SDK是否已初始化
     */
    public boolean isSdkReady() {
        // True from level 3 upward, so 4 (logged out or failed) and 5 (login in progress) still
        // count as ready.
        return ReportConfig.logLevel >= 3;
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        // The exit flow runs on the main thread, and the SDK reports its result through onExit.
        RhSdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String TAG = decrypt_string.decrypt(new int[] {56490, 243, 238, 249, 238, 225});
                String message = decrypt_string.decrypt(new int[] {9318, 108645, 86350, 84550, 111669, 111718, 95644, 84574, 83561, 83907, 96133});
                Log.d(TAG, message);

                MiCommplatform.getInstance().miAppExit(
                    RhSdkManager.getInstance().getActivityInstance(),
                    new OnExitListner() {
                        @Override
                        public void onExit(int exitCode) {
                            // Only code 10001 closes the app, by finishing every activity in the
                            // task; any other code leaves the app running.
                            if (exitCode == 10001) {
                                String exitMsg = decrypt_string.decrypt(new int[] {22380, 3, 2, 41, 20, 5, 24, 64, 76, 5, 86, 76}) + exitCode;
                                String logTag = decrypt_string.decrypt(new int[] {63667, 234, 247, 224, 247, 248});
                                Log.d(logTag, exitMsg);
                                String exitComplete = decrypt_string.decrypt(new int[] {57904, 94768, 111562, 101384, 98367, 98336, 110767});
                                Log.d(logTag, exitComplete);
                                RhSdkManager.getInstance().getActivityInstance().finishAffinity();
                            }
                        }
                    }
                );
            }
        });
    }

    /**
     * 执行用户登录
     */
    public void login(Activity activity) {
        // PayDialogHelper.reportAppInfo runs on every call, before any of the readiness checks.
        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {44947, 255, 252, 244, 250, 253, 179, 190, 190, 173, 179, 198, 208, 252, 253, 245, 250, 244, 224, 189, 224, 231, 242, 231, 246, 179, 169, 179}) + ReportConfig.logLevel);

        PayDialogHelper.reportAppInfo();

        String TAG = decrypt_string.decrypt(new int[] {35440, 41, 52, 35, 52, 59});

        // 检查SDK是否已启动
        if (!isSdkReady()) {
            Log.e(TAG, decrypt_string.decrypt(new int[] {52119, 83860, 114367, 114156, 103618, 110177, 79003, 196, 211, 220, 109757, 104842, 103004, 104577}));
            // The level goes to 1, then initSdk raises it to 3 and calls login again. That second
            // call passes this check unless checkAdPolicy ended the flow first.
            ReportConfig.logLevel = 1;
            RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[] {11919, 220, 203, 196, 84389, 97426, 96068, 97689}));
            initSdk(activity);
            return;
        }

        // 如果没有网络，停止
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            Log.e(TAG, decrypt_string.decrypt(new int[] {33918, 67709, 127318, 127493, 121643, 123272, 97138, 129839, 129698, 68512, 124891, 122191, 67931}));
            RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[] {64078, 26, 38, 43, 110, 32, 43, 58, 57, 33, 60, 37, 110, 32, 33, 57, 110, 39, 61, 110, 59, 32, 47, 56, 47, 39, 34, 47, 44, 34, 43}));
            return;
        }

        // 状态为5时不重复登录
        if (ReportConfig.logLevel == 5) {
            // The level is 5 only while a platform login is in flight, or after a -18006 result
            // left it there. In that state the call returns here, so a repeated call does not
            // start a second login.
            String msg = decrypt_string.decrypt(new int[] {3870, 91261, 88118, 96613, 86091, 82227, 126994, 104748, 91260, 96822, 93481, 106195, 87571, 99101, 96822, 96613, 86091});
            Log.e(TAG, msg);
            return;
        }

        // Called right before the login request, on every path that gets past the checks above.
        MiCommplatform.getInstance().onUserAgreed(RhSdkManager.getInstance().getActivityInstance());

        // 登录游戏
        try {
            // 在主线程执行登录
            RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String TAG = decrypt_string.decrypt(new int[] {57522, 235, 246, 225, 246, 249});
                    String message = decrypt_string.decrypt(new int[] {5890, 105217, 90666, 96546, 100177, 90489, 84055});
                    Log.d(TAG, message);
                    // Setting 5 inside the runnable blocks later login calls through the level-5
                    // check until the callback changes the level.
                    ReportConfig.logLevel = 5;

                    MiCommplatform.getInstance().miLogin(
                        RhSdkManager.getInstance().getActivityInstance(),
                        new OnLoginProcessListener() {
                            @Override
                            public void finishLoginProcess(int errorCode, MiAccountInfo accountInfo) {
                                String TAG = decrypt_string.decrypt(new int[] {51701, 172, 177, 166, 177, 190});
                                String message = decrypt_string.decrypt(new int[] {1005, 139, 132, 131, 132, 158, 133, 161, 130, 138, 132, 131, 189, 159, 130, 142, 136, 158, 158, 193, 205, 142, 130, 137, 136, 215, 205}) + errorCode;
                                Log.d(TAG, message);

                                // A -18006 result leaves the level at 5. -102 and the default case
                                // set it to 4 and report status 5. -12 sets 4 and closes the app.
                                // Code 0 with account info finishes the login.
                                switch (errorCode) {
                                    case -18006:
                                        String skipMsg = decrypt_string.decrypt(new int[] {48724, 120119, 125308, 121907, 79384, 82264, 127065, 79829, 77721, 124761, 121497, 127240});
                                        SdkLogger.getInstance().debug(skipMsg);
                                        break;
                                    case -102:
                                        String loginFailMsg = decrypt_string.decrypt(new int[] {32582, 67901, 73747, 75383, 127587});
                                        SdkLogger.getInstance().error(loginFailMsg);
                                        ReportConfig.logLevel = 4;
                                        RhSdkManager.getInstance().sendStatusToLogger(5, PayDialogHelper.formatErrorMessage(errorCode, loginFailMsg));
                                        break;
                                    case -12:
                                        ReportConfig.logLevel = 4;
                                        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[] {24910, 78488, 68806, 71477, 81435}));
                                        // Ends every activity in the task, so this result shuts
                                        // the game down instead of only marking the login as
                                        // failed.
                                        RhSdkManager.getInstance().getActivityInstance().finishAffinity();
                                        break;
                                    case 0:
                                        if (accountInfo != null) {
                                            // When accountInfo is null on code 0, nothing changes
                                            // and the level stays at 5 from the runnable.
                                            ReportConfig.logLevel = 5;
                                            String sessionId = accountInfo.getSessionId();
                                            String uid = accountInfo.getUid();
                                            String nickname = accountInfo.getNikename();

                                            // 会话ID不写入日志
                                            String logMsg = decrypt_string.decrypt(new int[] {41727, 119940, 130474, 114927, 127072, 211, 138, 140, 154, 141, 160, 182, 155, 197}) + uid + decrypt_string.decrypt(new int[] {47851, 199, 134, 130, 184, 142, 152, 152, 130, 132, 133, 162, 143, 209}) + "***" + decrypt_string.decrypt(new int[] {42495, 211, 138, 140, 154, 141, 160, 177, 158, 146, 154, 197}) + nickname;
                                            Log.d(TAG, logMsg);

                                            // 构建JSON并应用
                                            String loginJson = buildLoginJson(uid, sessionId, nickname);
                                            RhSdkManager.getInstance().sendStatusToLogger(4, decrypt_string.decrypt(new int[] {59908, 105599, 111953, 100372, 112795}));
                                            // The session id goes into the JSON handed on here,
                                            // while the log line above masks it as "***".
                                            applySession(loginJson);
                                        }
                                        break;
                                    default:
                                        ReportConfig.logLevel = 4;
                                        String errorMsg = PayDialogHelper.formatErrorMessage(errorCode, decrypt_string.decrypt(new int[] {57633, 104282, 114292, 112656, 93188, 73261, 99851, 104132, 95288, 92878}));
                                        RhSdkManager.getInstance().sendStatusToLogger(5, errorMsg);
                                        String failMsg = decrypt_string.decrypt(new int[] {32582, 67901, 73747, 75383, 127587});
                                        SdkLogger.getInstance().debug(failMsg);
                                }
                            }
                        }
                    );
                }
            });
        } catch (Exception ex) {
            // When posting the runnable throws, the level goes back to 3, so the SDK still counts
            // as ready and a later login call can retry.
            ReportConfig.logLevel = 3;
            ex.printStackTrace();
            RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[] {47049, 115122, 125084, 126712, 80620, 229, 172, 177, 170, 172, 185, 189, 160, 166, 167, 243}) + ex.getMessage());
        }
    }

    /**
     * 应用参数并启动登录流程
     */
    public void initialize(Activity activity, ParamMap paramMap) {
        // The order matters: applyConfig sets SdkLogger.enabled before initSdk, so logging follows
        // the config from the start. The product map is only loaded after initSdk has already
        // started any login.
        applyConfig(paramMap);
        initSdk(activity);
        loadProductConfig();

        // 添加生命周期监听器
        RhSdkManager.getInstance().addLifecycleListener(new ActivityCallback() {
            @Override
            public void onCreate() {
                // Both lifecycle callbacks only write a debug log line and change no state.
                String TAG = decrypt_string.decrypt(new int[] {2861, 116, 105, 126, 105, 102});
                String message = decrypt_string.decrypt(new int[] {35674, 53, 52, 25, 40, 63, 59, 46, 63, 116, 116, 116});
                Log.d(TAG, message);
            }

            @Override
            public void onDestroy() {
                String TAG = decrypt_string.decrypt(new int[] {51006, 103, 122, 109, 122, 117});
                String message = decrypt_string.decrypt(new int[] {27724, 35, 34, 8, 41, 63, 56, 62, 35, 53, 98, 98, 98});
                Log.d(TAG, message);
            }
        });
    }
}
