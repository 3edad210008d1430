package com.bytedance.sdk.openadsdk.core.uu;

/**
 * The download that the bridge controller (BridgeDownloadController) runs for its ad: the app's
 * market link (p; opened when the ad's open type is 3) and its download URL (yp), the key the
 * host's bridge knows the download by. The controller's creator, which hands it in, stands in no
 * file.
 */
public class ut {
    private final String marketUrl;
    private final String downloadUrl;

    public ut(String marketUrl, String downloadUrl) {
        this.marketUrl = marketUrl;
        this.downloadUrl = downloadUrl;
    }

    public String p() {
        return marketUrl;
    }

    public String yp() {
        return downloadUrl;
    }
}
