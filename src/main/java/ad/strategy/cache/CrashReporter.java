/*
 * Configures and starts crash reporting through the CrashReport library. It fills a user strategy
 * with the device id, model, app version, package name and channel, all taken from the application
 * that RhSdkManager holds. A caller gets the shared instance from getInstance and then calls
 * initCrash with the reporting app id.
 */
package ad.strategy.cache;

import com.tencent.bugly.crashreport.CrashReport;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;

public class CrashReporter {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CrashReporter instance = null;

    private CrashReporter() {

    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void initCrash(String appId) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(RhSdkManager.getInstance().getApplication());
        strategy.setDeviceID(DeviceInfoEncoder.getDeviceId(RhSdkManager.getInstance().getApplication()));
        strategy.setDeviceModel(DeviceInfoEncoder.getDeviceModel());
        strategy.setAppVersion(DeviceInfoEncoder.getAppVersion(RhSdkManager.getInstance().getApplication()));
        strategy.setAppPackageName(DeviceInfoEncoder.getPackageName(RhSdkManager.getInstance().getApplication()));
        strategy.setAppChannel(RhSdkManager.getInstance().getChannelAppId());
        // The delay is in milliseconds, so 20000 means reports wait 20 seconds before being sent.
        strategy.setAppReportDelay(20000);
        // The strategy must be fully filled in before this call, because it is handed to
        // initCrashReport here; false is the library's debug flag.
        CrashReport.initCrashReport(RhSdkManager.getInstance().getApplication(), appId, false, strategy);
    }

}
