/*
 * Logs each reserve Wi-Fi status change of a download as an ad event. The reason and status codes
 * are stored in the event along with the ad info found for that download.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatusReporter implements ReserveWifiStatusListener {
    public DownloadStatusReporter() {
    }

    /**
     * The downloader calls this with the new status and its reason, and both ints are stored under
     * fixed keys.
     */
    @Override
    public void onStatusChanged(DownloadInfo info, int status, int reason) {
        // The lookup may find no ad info, and whatever it returns is passed to the logger as is.
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(info);
        JSONObject json = new JSONObject();

        try {
            json.putOpt(decrypt_string.decrypt(new int[]{42917, 215, 192, 214, 192, 215, 211, 192, 250, 210, 204, 195, 204, 250, 214, 202, 208, 215, 198, 192}), reason);
            json.putOpt(decrypt_string.decrypt(new int[]{22006, 132, 147, 133, 147, 132, 128, 147, 169, 129, 159, 144, 159, 169, 133, 130, 151, 130, 131, 133}), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{16889, 137, 152, 140, 138, 156, 166, 139, 156, 138, 156, 139, 143, 156, 166, 142, 144, 159, 144}), json, adInfo);
    }
}
