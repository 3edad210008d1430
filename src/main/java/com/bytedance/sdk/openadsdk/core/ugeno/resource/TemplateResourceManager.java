/*
 * Keeps one dynamic template and its downloaded resource files in a disk cache and serves those
 * files to WebView requests. initAsync runs on a TaskExecutor worker: loadCachedTemplate reads the
 * saved template JSON into the static templateInfo, verifyTemplate checks that every listed
 * resource file exists and sets resourcesReady, and updateTemplate compares the SdkContext
 * template with the cached one and swaps it in when newer and complete. interceptRequest answers
 * only while resourcesReady is true and the URL matches a listed resource whose on-disk mime
 * matches. State is shared through the static templateInfo and cacheDir and the instance flags
 * loading and resourcesReady.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.resource;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.cache.CacheDirProvider;
import com.bytedance.sdk.component.adexpress.cache.ResourceFileCache;
import com.bytedance.sdk.component.adexpress.model.TemplateNode;
import com.bytedance.sdk.component.adexpress.util.ResourceTypeUtils;
import com.bytedance.sdk.component.adexpress.webpool.WebViewPool;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UrlUtil;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.ugeno.template.DynamicTemplate;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class TemplateResourceManager extends ResourceFileCache {

    /**
     * Double-checked locking; volatile makes the fully constructed instance visible to other
     * threads.
     */
    private static volatile TemplateResourceManager instance;
    /**
     * Set lazily by getCacheDir; stays null if creating the directory throws, so callers may
     * receive null.
     */
    private static volatile File cacheDir;
    /**
     * The template currently in use; null means none loaded yet or it was cleared. Read by
     * verifyTemplate, updateTemplate, findResourceFile and clearTemplate.
     */
    private static AtomicReference<DynamicTemplate> templateInfo = new AtomicReference<>(null);
    /**
     * Set at the start of updateTemplate and cleared on each early return and at the end; a call
     * made while it is true returns at once.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * True only after verifyTemplate found every resource file of a valid template;
     * findResourceFile refuses all lookups otherwise.
     */
    private AtomicBoolean resourcesReady = new AtomicBoolean(false);

    private void loadCachedTemplate() {
        final String TAG = decrypt_string.decrypt(new int[]{16343, 135, 187, 182, 174, 148, 184, 186, 167, 184, 185, 178, 185, 163, 146, 185, 176, 190, 185, 178, 148, 182, 180, 191, 178, 154, 182, 185, 182, 176, 178, 165});
        InputStream inputStream = null;
        try {
            // An in-memory template wins, so a template already set by updateTemplate is not
            // replaced by the disk copy.
            if (templateInfo.get() != null) {
                return;
            }
            File dir = getCacheDir();
            String fileName = decrypt_string.decrypt(new int[]{7000, 40, 57, 59, 51, 57, 63, 61, 7, 45, 63, 61, 54, 7, 44, 61, 53, 40, 118, 50, 43, 55, 54});
            File file = new File(dir, fileName);
            // File.length() is 0 for a missing file, so the length test alone already skips absent
            // files; the buffer is sized to the whole file.
            Long length = file.length();
            if (length > 0 && file.exists() && file.isFile()) {
                byte[] data = new byte[length.intValue()];
                inputStream = new FileInputStream(file);
                inputStream.read(data);
                final String charsetName = decrypt_string.decrypt(new int[]{37295, 218, 219, 201, 130, 151});
                String val = new String(data, charsetName);
                JSONObject root = new JSONObject(val);
                // A parse error throws, is caught below and logged, and templateInfo stays null.
                DynamicTemplate template = DynamicTemplate.fromJson(root);
                templateInfo.set(template);
            } else {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{63938, 164, 172, 167}));
            }
        } catch (Throwable tr1) {
            Logger2.error(TAG, decrypt_string.decrypt(new int[]{15133, 107, 120, 111, 110, 116, 114, 115, 61, 116, 115, 116, 105, 61, 120, 111, 111, 114, 111}), tr1);
        } finally {
            // Closing in finally releases the stream even when reading or parsing fails.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException tr2) {
                    tr2.printStackTrace();
                }
            }
        }
    }

    public static TemplateResourceManager getInstance() {
        if (instance == null) {
            synchronized (TemplateResourceManager.class) {
                if (instance == null) {
                    instance = new TemplateResourceManager();
                }
            }
        }
        return instance;
    }

    public void verifyTemplate() {
        final String TAG = decrypt_string.decrypt(new int[]{14329, 169, 149, 152, 128, 186, 150, 148, 137, 150, 151, 156, 151, 141, 188, 151, 158, 144, 151, 156, 186, 152, 154, 145, 156, 180, 152, 151, 152, 158, 156, 139});
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{35191, 20, 31, 18, 20, 28, 87, 3, 18, 26, 7, 27, 22, 3, 18, 87, 2, 4, 22, 21, 27, 18, 70}));
        DynamicTemplate template = templateInfo.get();
        // For a null or invalid template nothing is cleared and resourcesReady keeps its previous
        // value.
        if (template != null && template.isValid()) {
            List<TemplateNode.Resource> resources = template.getResources();
            // 检查资源文件是否存在
            boolean allResourcesExist = checkFilesExist(resources);
            // 资源文件不存在，则清理模板配置
            if (!allResourcesExist) {
                // A single missing file drops the whole template, its files on disk and the
                // in-memory reference, and resourcesReady is then set false.
                clearTemplate();
            }
            // 设置资源状态：所有资源都存在才算就绪
            resourcesReady.set(allResourcesExist);
        } else {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{63997, 158, 149, 152, 158, 150, 221, 137, 152, 144, 141, 145, 156, 137, 152, 221, 136, 142, 156, 159, 145, 152, 207}));
        }
    }

    /**
     * Files are deleted before the reference is nulled; the order matters because
     * deleteSchemeFiles is given templateInfo.get().
     */
    public void clearTemplate() {
        // 清理缓存
        ResourceFileCache.deleteSchemeFiles(getCacheDir(), templateInfo.get(), decrypt_string.decrypt(new int[]{58903, 103, 118, 116, 124, 118, 112, 114, 72, 98, 112, 114, 121, 72, 99, 114, 122, 103, 57, 125, 100, 120, 121}));
        // 清空内存
        templateInfo.set(null);
    }

    /**
     * 异步初始化
     */
    public void initAsync() {
        // The three steps run in order on a worker: the disk load first, so verify and update have
        // a cached template to check and compare against. Any throwable is caught and logged.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{25199, 10, 1, 8, 6, 1, 10, 12, 14, 12, 7, 10, 66, 6, 1, 6, 27})) {
            @Override
            public void run() {
                final String TAG = decrypt_string.decrypt(new int[]{18013, 13, 49, 60, 36, 30, 50, 48, 45, 50, 51, 56, 51, 41, 24, 51, 58, 52, 51, 56, 30, 60, 62, 53, 56, 16, 60, 51, 60, 58, 56, 47});
                try {
                    // 加载缓存的模板数据
                    loadCachedTemplate();

                    // 校验现有模板
                    verifyTemplate();

                    // 更新到最新模板
                    updateTemplate();
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{62853, 240, 230, 168, 236, 227}));
                } catch (Throwable tr) {
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{36995, 246, 224, 174, 234, 230}));
                }
            }
        });
    }

    /**
     * 清空模板缓存
     * 删除所有已下载的模板文件和资源文件
     */
    public void clearCache() {
        // resourcesReady is not touched here, only the template and the files.
        try {
            // 清空内存缓存
            clearTemplate();

            // 删除缓存目录下的所有文件
            File dir = getCacheDir();
            if (dir != null && dir.exists()) {
                // 删除整个缓存目录
                File parentDir = dir.getParentFile();
                if (parentDir != null) {
                    // 删除模板目录
                    FileUtils.delete(parentDir);
                } else {
                    // 如果没有父目录，直接删除当前目录
                    FileUtils.delete(dir);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * 获取资源是否已准备就绪
     * @return true表示所有资源文件都存在，false表示未就绪
     */
    public boolean isResourcesReady() {
        return resourcesReady != null && resourcesReady.get();
    }

    public void updateTemplate() {
        final String TAG = decrypt_string.decrypt(new int[]{59003, 43, 23, 26, 2, 56, 20, 22, 11, 20, 21, 30, 21, 15, 62, 21, 28, 18, 21, 30, 56, 26, 24, 19, 30, 54, 26, 21, 26, 28, 30, 9});
        try {
            // A concurrent or repeated call while an update is running just logs and returns.
            if (loading.get()) {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{20256, 76, 79, 65, 68, 116, 69, 77, 80, 76, 65, 84, 69, 0, 69, 82, 82, 79, 82, 18, 26, 0}));
                return;
            }
            loading.set(true);
            // 创建新模板
            SdkContext ctx = SdkContext.getInstance();
            // Builds the candidate from ctx.getTemplateData(2); an invalid candidate leaves the
            // cached template untouched.
            DynamicTemplate updatedTemplate = new DynamicTemplate(ctx.getTemplateData(2));

            DynamicTemplate cachedTemplate = templateInfo.get();
            if (!updatedTemplate.isValid()) {
                loading.set(false);
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{33673, 229, 230, 232, 237, 221, 236, 228, 249, 229, 232, 253, 236, 169, 236, 251, 251, 230, 251, 186}));
                return;
            }
            // 版本比较
            if (!ResourceFileCache.isOutdated(cachedTemplate, updatedTemplate.getVersion())) {
                loading.set(false);
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{35380, 88, 91, 85, 80, 96, 81, 89, 68, 88, 85, 64, 81, 20, 81, 70, 70, 91, 70, 0}));
                return;
            }
            // 清理 WebView 缓存
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebViewPool.getInstance().clear();
                }
            });
            // 差异资源
            List<TemplateNode.Resource> list = diffResources(updatedTemplate, cachedTemplate);
            // A null diff list means no switch: loading is reset here, yet verifyTemplate still
            // runs below.
            boolean flag = (list != null);
            if (list == null) {
                loading.set(false);
            }
            // 资源齐全时更新模板
            if (flag && checkFilesExist(updatedTemplate.getResources())) {
                templateInfo.set(updatedTemplate);
                File dir = getCacheDir();
                TemplateNode newTem = templateInfo.get();
                String fileName = decrypt_string.decrypt(new int[]{4192, 16, 1, 3, 11, 1, 7, 5, 63, 21, 7, 5, 14, 63, 20, 5, 13, 16, 78, 10, 19, 15, 14});
                ResourceFileCache.writeTextFile(dir, newTem, fileName);
                removeResources(list);
            }
            // 检验模板
            verifyTemplate();
            // Re-checks whichever template is now held, new or old, and refreshes resourcesReady.
            loading.set(false);
        } catch (Throwable tr) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{7920, 156, 159, 145, 148, 164, 149, 157, 128, 156, 145, 132, 149, 208, 149, 130, 130, 159, 130, 202, 208}), tr);
        }
    }

    /**
     * 获取缓存目录
     */
    @Override
    public File getCacheDir() {
        // Built once as two nested subfolders under CacheDirProvider's directory; the mkdirs
        // result is ignored. If anything throws, cacheDir stays null and the next call tries
        // again.
        if (cacheDir == null) {
            try {
                File dir = CacheDirProvider.getCacheDir();
                dir = new File(dir, decrypt_string.decrypt(new int[]{36328, 156, 156, 183, 157, 143, 141, 134, 183, 152, 131, 143}));
                dir = new File(dir, decrypt_string.decrypt(new int[]{16735, 58, 49, 56, 54, 49, 58}));
                dir.mkdirs();
                cacheDir = dir;
            } catch (Throwable th) {
                Logger2.error(decrypt_string.decrypt(new int[]{49543, 215, 235, 230, 254, 196, 232, 234, 247, 232, 233, 226, 233, 243, 194, 233, 224, 238, 233, 226, 196, 230, 228, 239, 226, 202, 230, 233, 230, 224, 226, 245}), decrypt_string.decrypt(new int[]{52633, 254, 252}), th);
            }
        }
        return cacheDir;
    }

    /**
     * 查找资源文件
     * 检查指定URL的资源文件是否存在于缓存中
     */
    private File findResourceFile(String url) {
        // Lookups need both the ready flag and a held template.
        if (!isResourcesReady()) {
            return null;
        }
        TemplateNode temple = templateInfo.get();
        if (temple == null) {
            return null;
        }
        List<TemplateNode.Resource> res = temple.getResources();
        // The first resource with an equal URL decides; its file is found by UrlUtil.toFileName,
        // and it is returned only if the resource declares a mime equal to UrlUtil.getMime(file).
        // A null or different mime yields null, and the WebView then loads the URL itself.
        for (TemplateNode.Resource resource : res) {
            if (resource.getUrl() != null && resource.getUrl().equals(url)) {
                String fileName = UrlUtil.toFileName(resource.getUrl());
                File dir = getCacheDir();
                File file = new File(dir, fileName);
                String mime = UrlUtil.getMime(file);
                return (null == resource.getMime() || !resource.getMime().equals(mime)) ? null : file;
            }
        }
        return null;
    }

    /**
     * 拦截WebView请求
     * 如果资源已缓存，则返回本地文件流；否则返回null让WebView自行处理
     */
    public WebResourceResponse interceptRequest(WebView view, ResourceTypeUtils.ResourceType type, String url) {
        try {
            // Empty URLs and unsupported types are never served from the cache.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (type == ResourceTypeUtils.ResourceType.UNSUPPORTED) {
                return null;
            }
            File file = findResourceFile(url);
            if (file == null) {
                return null;
            }
            // The response mime comes from the request type, not the resource entry; if the file
            // vanished, FileInputStream throws, the catch logs it and null is returned.
            String mime = type.getType();
            final String encoding = decrypt_string.decrypt(new int[]{50594, 215, 214, 196, 143, 154});
            return new WebResourceResponse(mime, encoding, new FileInputStream(file));
        } catch (Throwable tr) {
            Logger2.error(decrypt_string.decrypt(new int[]{29376, 144, 172, 161, 185, 131, 175, 173, 176, 175, 174, 165, 174, 180, 133, 174, 167, 169, 174, 165, 131, 161, 163, 168, 165, 141, 161, 174, 161, 167, 165, 178}), decrypt_string.decrypt(new int[]{34939, 28, 9, 12, 30}), tr);
            return null;
        }
    }
}
