package com.bytedance.sdk.openadsdk.core.ugeno;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.dynamic.model.ExpressInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The ad's ugeno (natively rendered) templates: they are kept in the express template cache
 * ahead of rendering, and an ad that carries one opens its landing page natively.
 */
public class UgenoSettings {

    /**
     * An ad's template with inline ugeno data: kept under its URL with its version and check
     * code, the data as its content.
     */
    public static void preloadTemplate(AdData.TemplateInfo templateInfo) {
        if (templateInfo == null || TextUtils.isEmpty(templateInfo.getUgenoData())) {
            return;
        }
        String url = TextUtils.isEmpty(templateInfo.getUgenoUrl()) ? templateInfo.getUrl() : templateInfo.getUgenoUrl();
        cache(url, url, templateInfo.getVersion(), templateInfo.getMd5(), templateInfo.getUgenoData());
    }

    /**
     * An ad's ugeno template named by URL: fetched from it unless it is cached already; the md5
     * (may be null) is kept as its tag.
     */
    public static void preloadTemplate(String url, String md5) {
        cache(url, url, null, md5, null);
    }

    /** The template the display settings name: fetched from its URL unless it is cached already. */
    public static void updateTemplate(String templateUrl, String templateId) {
        cache(templateId, templateUrl, null, null, null);
    }

    /** An ad whose ugeno template has a URL opens its landing page natively. */
    /** Whether the ad's show has been reported already: an ad marked shown has been. */
    public static boolean isShowReported(AdData adData) {
        return adData != null && adData.isShown();
    }

    public static boolean isNativePage(AdData adData) {
        return adData != null && adData.getUgenoTemplate() != null
                && !TextUtils.isEmpty(adData.getUgenoTemplate().getUrl());
    }

    private static void cache(String name, String url, String version, String md5, String content) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return;
        }
        ResourceCache.preload(ExpressInfo.create().setId(name).setUrl(url).setVersion(version).setMd5(md5).setData(content));
    }
}
