package com.bytedance.sdk.openadsdk.core.ugeno;

import org.json.JSONObject;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheManager;
import com.bytedance.sdk.component.adexpress.dynamic.model.ExpressInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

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
    /** The ad's template config: its template extra. */
    public static JSONObject parseTemplateConfig(AdData adData) {
        return adData == null ? null : adData.getTemplateExtra();
    }

    /** Whether the native video template shows its scroll guide: a switch of the server's that no file gives, so
     *  off. */
    public static boolean isGuideEnabled(AdData adData) {
        return false;
    }

    /** The settings a template's item carries: no file names one, so none (an empty object). */
    public static JSONObject buildSettingsJson() {
        return new JSONObject();
    }

    /** Whether the ad's show has been reported already: an ad marked shown has been. */
    public static boolean isShowReported(AdData adData) {
        return adData != null && adData.isShown();
    }

    public static boolean isNativePage(AdData adData) {
        return adData != null && adData.getUgenoTemplate() != null
                && !TextUtils.isEmpty(adData.getUgenoTemplate().getUrl());
    }

    /** The ugeno render of an ad's download dialog is on for an ad that carries a ugeno template. */
    public static boolean isEnabled(AdData adData) {
        return UgenoUtils.isUgenoAd(adData);
    }

    /** The dialog can be rendered with the ad's ugeno template: its render status is 0. */
    public static boolean canRender(Context context, AdData adData, String appName) {
        return getRenderStatus(context, adData, appName) == 0;
    }

    /**
     * Why the ad's download dialog can't be rendered with its ugeno template: 1 no context, 2 no
     * template URL, 3 the template is not in the template cache (where preloadTemplate keeps it), 4 no app name; 0 it can.
     */
    public static int getRenderStatus(Context context, AdData adData, String appName) {
        if (context == null) {
            return 1;
        }
        if (!isNativePage(adData)) {
            return 2;
        }
        if (TemplateCacheManager.getInstance().getTemplate(adData.getUgenoTemplate().getUrl()) == null) {
            return 3;
        }
        if (TextUtils.isEmpty(appName)) {
            return 4;
        }
        return 0;
    }

    /**
     * Writes the dialog's render data (the payload, with the button's name under "button_name")
     * to a file in the app's cache, named by the ad's creative id, and gives its path; null if it
     * can't be written.
     */
    public static String buildRenderPayload(Context context, String payload, AdData adData, String buttonName) {
        try {
            org.json.JSONObject data = TextUtils.isEmpty(payload) ? new org.json.JSONObject() : new org.json.JSONObject(payload);
            data.put("button_name", buttonName);
            File file = new File(context.getCacheDir(), "ugeno_dialog_" + adData.getCreativeId() + ".json");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
            return file.getAbsolutePath();
        } catch (org.json.JSONException | IOException e) {
            return null;
        }
    }

    private static void cache(String name, String url, String version, String md5, String content) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return;
        }
        ResourceCache.preload(ExpressInfo.create().setId(name).setUrl(url).setVersion(version).setMd5(md5).setData(content));
    }
}
