/*
 * Builds a full request URL by appending the given path to the base URL from SDK settings, or to a
 * built-in prefix when that setting is null or empty.
 */
package com.bytedance.sdk.openadsdk.core.app;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

public class UrlHelper {

    /**
     * 配置中的地址前缀为空时使用默认前缀
     *
     * @param url 拼接在前缀后的路径
     */
    public static String getUrl(String url) {
        String prefix = SdkContext.getSettings().getBaseUrl();
        if (TextUtils.isEmpty(prefix)) {
            return decrypt_string.decrypt(new int[]{7522, 10, 22, 22, 18, 17, 88, 77, 77, 17, 4, 81, 79, 4, 7, 79, 22, 13, 17, 76, 18, 5, 14, 17, 22, 3, 22, 18, 79, 22, 13, 23, 22, 11, 3, 13, 76, 1, 13, 15, 77, 13, 0, 8, 77, 1, 17, 8, 79, 17, 6, 9, 79, 17, 22, 3, 22, 11, 1, 77, 1, 17, 8, 61, 3, 17, 17, 7, 22, 17, 77}) + url;
        }
        // No separator is added, so url must begin exactly where the prefix ends.
        return prefix + url;
    }
}
