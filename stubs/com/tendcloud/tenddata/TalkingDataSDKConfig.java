// Stand-in for the TalkingData analytics SDK's collection settings (not served): keeps the flags.
package com.tendcloud.tenddata;

public class TalkingDataSDKConfig {
    public boolean imeiAndMeidEnabled;
    public boolean macEnabled;
    public boolean appListEnabled;
    public boolean locationEnabled;

    public TalkingDataSDKConfig setIMEIAndMEIDEnabled(boolean enabled) {
        imeiAndMeidEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setMACEnabled(boolean enabled) {
        macEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setAppListEnabled(boolean enabled) {
        appListEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        return this;
    }
}
