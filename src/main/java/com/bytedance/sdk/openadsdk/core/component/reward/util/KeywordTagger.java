/*
 * Only in debug builds, appends the label from the configured URL list to a non-empty string once
 * for every listed URL the string contains. Otherwise the string is returned unchanged. The
 * separator placed before the label depends on whether a marker string is already present.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.UrlListConfig;
import com.common.decrypt_string;

public class KeywordTagger {
    public static String appendKeywords(String str) {
        if (!Logger.isDebug()) return str;
        if (TextUtils.isEmpty(str)) return str;

        UrlListConfig keywipeDownloadList = new UrlListConfig(
                AdSettings.getInstance().getUrlListData());
        StringBuilder stringBuilder = new StringBuilder(str);
        // Each match is checked against the growing builder, so a label appended earlier can cause
        // later matches. Two matching URLs add the label twice: the first adds the marker and the
        // label, and later ones find the marker and use the other separator.
        for (String url : keywipeDownloadList.getItems()) {
            if (stringBuilder.toString().contains(url)) {
                if (stringBuilder.toString().contains(decrypt_string.decrypt(new int[]{23987, 140}))) {
                    stringBuilder.append(decrypt_string.decrypt(new int[]{40831, 89}));
                    stringBuilder.append(keywipeDownloadList.getLabel());
                } else {
                    stringBuilder.append(decrypt_string.decrypt(new int[]{23987, 140}));
                    stringBuilder.append(keywipeDownloadList.getLabel());
                }
            }
        }
        return stringBuilder.toString();
    }
}
