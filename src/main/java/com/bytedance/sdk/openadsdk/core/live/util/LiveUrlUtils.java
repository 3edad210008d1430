package com.bytedance.sdk.openadsdk.core.live.util;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.common.decrypt_string;

import java.util.Map;

public class LiveUrlUtils {

    /**
     * 判断广告的 ReportBridge 是否为直播 Scheme。
     *
     * @param ad AdData 广告数据
     * @return true 表示是直播广告
     */
    public static boolean isLiveFromRequest(AdData ad) {
        // A null ad, a null bridge and an empty URL all count as not live.
        if (ad == null) {
            return false;
        }
        return isLiveScheme(ad.getReportBridge());
    }

    /**
     * 判断 URL 是否以两种直播 Scheme 前缀之一开头。
     *
     * @param reportBridge AdUrlInfo 实体
     * @return true 表示是直播 Scheme
     */
    public static boolean isLiveScheme(AdUrlInfo reportBridge) {
        if (reportBridge == null) return false;
        final String url = reportBridge.getUrl();
        if (TextUtils.isEmpty(url)) return false;

        // Matching is a case-sensitive prefix test against two fixed prefixes. A prefix that
        // appears later in the URL does not count.
        return url.startsWith(decrypt_string.decrypt(new int[] {17150, 141, 144, 141, 141, 154, 149, 204, 205, 204, 199})) || url.startsWith(decrypt_string.decrypt(new int[] {34515, 160, 189, 160, 160, 183, 184, 226, 226, 225, 235}));
    }

    /** The value of the URI's query parameter, null when it has none. */
    public static String getQueryParam(Uri uri, String key) {
        return uri.getQueryParameter(key);
    }

    /** The URI with each entry appended as a query parameter (a missing value as an empty one). */
    public static Uri appendQueryParams(Uri uri, Map<String, String> params) {
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }
}
