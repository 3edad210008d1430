/*
 * An abstract base for live-ad handlers that decides whether an ad is supported and can be opened,
 * and helps report its events. Support requires a positive numeric page value and a creative type
 * from 2 to 8. The open check goes through a config switch, a request-origin test and, when a
 * permission check asks for it, an intent built from the report-bridge URL. A numeric id is taken
 * from the page value or from a query parameter of that URL. JSON extras from a named config can
 * be merged into a result string, and events go to EventReporter with the subclass's shouldReport
 * flag.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.bridge.BridgeWrapper;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.NamedConfigs;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.live.util.LiveUrlUtils;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class LiveAdHandler implements LiveHandler {

    protected Bridge bridge = null;

    protected String landingUrl;

    protected JSONObject extras;


    /**
     * A null ad is never handled; otherwise the page HTML is the numeric string passed to
     * isSupportedType.
     */
    protected boolean canHandle(AdData data) {
        if (data == null) {
            return false;
        }

        return isSupportedType(data.getPageHtml(), data.getCreativeType());
    }

    // Returns 0 when the ad can be opened, otherwise a reason code.
    protected int checkOpenCondition(AdData data) {
        // Reason codes: 2 when the live switch state is not 1, and 3 when the ad did not come from
        // a live request.
        if (1 != LiveConfig.getInstance().getSwitchState()) {
            return 2;
        }

        if (!LiveUrlUtils.isLiveFromRequest(data)) {
            return 3;
        }

        // Only when AppUtils.shouldRequestPermission is true and the report bridge has a non-empty
        // URL is an intent launched with that URL as data; 4 means the launch failed, and every
        // other path returns 0.
        if (data != null && AppUtils.shouldRequestPermission(SdkContext.getContext())) {
            AdUrlInfo appUrl = data.getReportBridge();
            if (appUrl != null) {
                String url = appUrl.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{55167, 30, 17, 27, 13, 16, 22, 27, 81, 22, 17, 11, 26, 17, 11, 81, 30, 28, 11, 22, 16, 17, 81, 41, 54, 58, 40}));
                    intent.setData(uri);
                    boolean success = AppUtils.openIntentWithFlag(SdkContext.getContext(), intent, true);
                    if (success) {
                        return 0;
                    } else {
                        return 4;
                    }
                }
            }
        }
        return 0;
    }

    protected abstract boolean shouldReport();

    public void setExtra(String extra) {

    }

    @Override
    public void setBridge(Bridge bridge) {
        if (bridge == null) {
            return;
        }
        // A null bridge is ignored, so any bridge set earlier stays in place; a non-null one is
        // stored wrapped.
        this.bridge = new BridgeWrapper(bridge);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEvent(String event, AdData data, long code) {

    }

    protected void reportEvent(AdData data, String reportState, int anchorStatus, int errorCode, int downgradeCode) {
        // Whether the event is reported is decided by the subclass through shouldReport.
        EventReporter.sendVideoStateEvent(data, reportState, anchorStatus, errorCode, downgradeCode, shouldReport());
    }

    protected long sendDefaultEvent(AdData data) {
        if (data == null) {
            return 0L;
        }

        // Stays 0 when parsing fails, so a non-numeric or absent id yields 0 rather than an
        // exception.
        long parsedId = 0L;
        String videoId = data.getPageHtml();
        // An empty page HTML falls back to the query parameter of the report-bridge URL, which may
        // be null; Long.parseLong(null) then throws and is caught.
        if (TextUtils.isEmpty(videoId)) {
            AdUrlInfo info = data.getReportBridge();
            videoId = getUrlParam(info);
        }

        try {
            parsedId = Long.parseLong(videoId);
        } catch (Exception e) {
        }

        return parsedId;
    }

    protected boolean shouldSkip(AdData data, int id) {
        // True for creative type 7 or id 103; data must be non-null.
        return data.getCreativeType() == 7 || id == 103;
    }

    @Override
    public boolean isSupportedType(String params, int type) {
        try {
            // A null or non-numeric string throws and ends in false; "0" gives false, "12" with
            // type 5 gives true, and "12" with type 9 gives false.
            long len = Long.parseLong(params);
            if (len <= 0) {
                return false;
            }
            switch (type) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    return true;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return false;
    }

    protected String getUrlParam(AdUrlInfo info) {
        if (info != null) {
            String url = info.getUrl();
            // Only URLs starting with one of two fixed prefixes are parsed; the result is one
            // named query parameter, or null if it is absent or the prefixes do not match.
            if (!TextUtils.isEmpty(url) && (url.startsWith(decrypt_string.decrypt(new int[]{17831, 212, 201, 212, 212, 195, 204, 149, 148, 149, 158}))
                    || url.startsWith(decrypt_string.decrypt(new int[]{41624, 235, 246, 235, 235, 252, 243, 169, 169, 170, 160})))) {
                Map<String, String> params = UrlUtils.parseQuery(url);
                if (params != null) {
                    return params.get(decrypt_string.decrypt(new int[]{25173, 39, 58, 58, 56, 10, 60, 49}));
                }
            }
        }
        return null;
    }

    protected String mergeJson(AdData data, String result, Map extraValue) {
        if (extraValue == null) {
            return result;
        }

        String nameKey = decrypt_string.decrypt(new int[]{9315, 7, 19, 2, 60, 23, 2, 4});
        try {
            // A non-String value makes the cast throw, which the catch turns into returning result
            // unchanged.
            String extraName = (String) extraValue.get(nameKey);
            if (TextUtils.isEmpty(extraName)) {
                return result;
            }
            String extra = NamedConfigs.getExtra(data, extraName);
            if (TextUtils.isEmpty(extra)) {
                return result;
            }

            // Keys from the named extra are copied onto the result, replacing equal keys: result
            // {"a":1} and extra {"a":2,"b":3} give {"a":2,"b":3}.
            JSONObject newExtraObject = new JSONObject(result);
            JSONObject oldExtraObject = new JSONObject(extra);
            Iterator<String> keys = oldExtraObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                newExtraObject.putOpt(key, oldExtraObject.opt(key));
            }

            return newExtraObject.toString();

        } catch (Exception e) {
            // Invalid JSON in either string lands here; the failure is logged and reported, and
            // the original result is returned.
            Logger2.e(decrypt_string.decrypt(new int[]{18807, 35, 35, 59, 30, 1, 18, 36, 51, 28, 53, 5, 30, 19, 16, 18}), e);
            EventManager.getInstance().reportException(decrypt_string.decrypt(new int[]{53684, 211, 209, 192, 241, 215, 219, 217, 248, 221, 194, 209, 228, 213, 198, 213, 217, 199}), e);
            return result;
        }
    }
}
