/*
 * Turns a list of ads into template-load jobs that all report through one callback. Each usable ad
 * gives one ExpressInfo, taken from buildSecondExpressInfo when that is non-null and otherwise
 * from buildExpressInfo. Null ads and ads where isAppDownload is true add nothing. If the list is
 * null or empty, or no ExpressInfo results, onFailure is called right away. Otherwise each
 * ExpressInfo becomes a separate TaskExecutor task that asks TemplateCacheManager to load it with
 * the same callback.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheManager;
import com.bytedance.sdk.component.adexpress.dynamic.model.ExpressInfo;
import com.bytedance.sdk.component.adexpress.template.config.DbManager;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ReportSender {
    public static void sendReports(List<AdData> list, TemplateCacheManager.LoadCallback loadCallback) {
        // Without a callback nothing is scanned or scheduled, so a null callback makes the whole
        // call a no-op.
        if (loadCallback == null) {
            return;
        }

        if (list != null && list.size() > 0) {
            List<ExpressInfo> templateModelList = new ArrayList<>();
            for (AdData adModel : list) {
                if (adModel == null || adModel.isAppDownload()) {
                    continue;
                }

                ExpressInfo jsonModelTemplate = adModel.buildSecondExpressInfo();
                if (jsonModelTemplate != null) {
                    templateModelList.add(jsonModelTemplate);
                    continue;
                }

                ExpressInfo jsonModel = adModel.buildExpressInfo();
                if (jsonModel != null) {
                    templateModelList.add(jsonModel);
                }
            }

            // Reached when every ad was null, was an app download, or built no ExpressInfo. For
            // example, a list of two app-download ads fails here.
            if (templateModelList.size() <= 0) {
                loadCallback.onFailure();
                return;
            }

            for (ExpressInfo templateModel : templateModelList) {
                String dynamicId = templateModel.dynamicId;
                String templateId = templateModel.templateId;
                String version = templateModel.version;
                String checkCode = templateModel.checkCode;
                String fileUrl = templateModel.fileUrl;
                String name = templateModel.name;
                // The fallback id is read again for each template. It is the session id of
                // DbManager's config, or a fixed string when no config is loaded, and it replaces
                // only a null or empty dynamicId.
                String dynamicKey = DbManager.getInstance().getConfig() == null ? decrypt_string.decrypt(new int[]{42961}) : DbManager.getInstance().getConfig().getSessionId();
                if (TextUtils.isEmpty(dynamicId)) {
                    dynamicId = dynamicKey;
                }

                // Copied into a variable that is never reassigned so the anonymous runnable can
                // capture it.
                final String finalDynamicId = dynamicId;
                // Each load runs as a queued task, so sendReports returns before any template has
                // loaded.
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{57074, 129, 147, 132, 151, 166, 151, 159, 130, 158, 147, 134, 151})) {
                    @Override
                    public void run() {
                        TemplateCacheManager.getInstance().loadTemplateWithCallback(templateId, version, checkCode, fileUrl, name, finalDynamicId, loadCallback);
                    }
                }, 10);
            }
        } else {
            if (loadCallback != null) {
                loadCallback.onFailure();
                return;
            }

            loadCallback.onFailure();
        }
    }
}
