/*
 * Decides how a WebView resource request for an ad is answered. Image-typed URLs, and non-image
 * URLs that match one of the ad's images once their leading scheme is normalized, are streamed
 * through ImageLoader and wrapped in a WebResourceResponse. Every other URL goes to the
 * ResourceProvider, and the result is null when the URL is empty or no provider is given.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.json;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.util.ResourceTypeUtils;
import com.bytedance.sdk.component.adexpress.cache.WebResourceResult;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebResourceInterceptor {

    /**
     * isEnabled gates only the image-list matching. provide is still called for unmatched URLs
     * whenever a provider is present, even a disabled one.
     */
    public interface ResourceProvider {
        boolean isEnabled();

        WebResourceResult provide(String resourceUrl, ResourceTypeUtils.ResourceType resourceType, String source);
    }

    public static WebResourceResult resolveResource(WebView webView, AdData adData, String url, ResourceProvider provider) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ResourceTypeUtils.ResourceType resourceType = ResourceTypeUtils.getResourceType(url);

        boolean isAdLocalWebResourceOpen = provider != null && provider.isEnabled();
        ImageInfo imageInfo = null;
        // The image list is scanned only for non-image URLs, with an enabled provider and non-null
        // ad data. The first image whose normalized URL equals the normalized request wins.
        if (resourceType != ResourceTypeUtils.ResourceType.IMAGE && isAdLocalWebResourceOpen && adData != null) {
            List<ImageInfo> materials = adData.getImageList();
            for (ImageInfo image : materials) {
                if (!TextUtils.isEmpty(image.getUrl()) && !TextUtils.isEmpty(url)) {
                    String imS = image.getUrl();
                    String scheme = decrypt_string.decrypt(new int[]{65210, 210, 206, 206, 202, 201});
                    String replacement = decrypt_string.decrypt(new int[]{46173, 53, 41, 41, 45});
                    // 仅替换开头的协议部分后再比较
                    if (imS.startsWith(scheme)) {
                        imS = imS.replaceFirst(scheme, replacement);
                    }
                    String urlS = url.startsWith(scheme) ? url.replaceFirst(scheme, replacement) : url;
                    if (urlS.equals(imS)) {
                        imageInfo = image;
                        break;
                    }
                }
            }
        }
        // Image-typed URLs send the header value that ExpressJsonBuilder derives for the URL,
        // while matched image-list entries send the image's key instead.
        if (resourceType == ResourceTypeUtils.ResourceType.IMAGE) {
            WebResourceResult webResourceResponse = new WebResourceResult();
            webResourceResponse.setType(5);
            webResourceResponse.setResponse(openWebResource(url, ExpressJsonBuilder.getHeaderValue(adData, url)));
            return webResourceResponse;
        } else if (imageInfo != null) {
            WebResourceResult webResourceResponse = new WebResourceResult();
            webResourceResponse.setResponse(openWebResource(url, imageInfo.getImageKey()));
            webResourceResponse.setType(5);
            return webResourceResponse;
        } else if (provider != null) {
            // The provider receives the URL, its detected type and a fixed source tag.
            return provider.provide(url, resourceType, decrypt_string.decrypt(new int[]{45356}));
        }

        return null;
    }

    /**
     * Returns null for an empty URL, when ImageLoader yields no stream, or when anything throws;
     * any exception is logged and swallowed.
     */
    private static WebResourceResponse openWebResource(String url, String headerValue) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        WebResourceResponse webResourceResponse = null;
        try {
            InputStream imageStream = ImageLoader.openStream(url, headerValue);

            if (imageStream == null) {
                return webResourceResponse;
            }

            webResourceResponse = new WebResourceResponse(ResourceTypeUtils.ResourceType.IMAGE.getType(), decrypt_string.decrypt(new int[]{29034, 31, 30, 12, 71, 82}), imageStream);

            // Response headers can only be read and set on API 21 and later. A newly built
            // response may report null headers, so a fresh map is created in that case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> temp = webResourceResponse.getResponseHeaders();
                if (temp == null) {
                    temp = new HashMap<String, String>();
                }
                temp.put(decrypt_string.decrypt(new int[]{20872, 201, 235, 235, 237, 251, 251, 165, 203, 231, 230, 252, 250, 231, 228, 165, 201, 228, 228, 231, 255, 165, 199, 250, 225, 239, 225, 230}), decrypt_string.decrypt(new int[]{15508, 190}));
                webResourceResponse.setResponseHeaders(temp);
            }
        } catch (Throwable th) {
            Logger2.error(decrypt_string.decrypt(new int[]{17989, 6, 36, 38, 45, 32, 12, 43, 49, 32, 55, 38, 32, 53, 49, 16, 49, 44, 41}), decrypt_string.decrypt(new int[]{46368, 71, 69, 84, 0, 73, 77, 65, 71, 69, 0, 119, 69, 66, 114, 69, 83, 79, 85, 82, 67, 69, 114, 69, 83, 80, 79, 78, 83, 69, 0, 69, 82, 82, 79, 82}), th);
        }
        return webResourceResponse;
    }
}
