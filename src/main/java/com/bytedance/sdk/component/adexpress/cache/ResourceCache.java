/*
 * Serves locally cached ad template assets to a WebView and keeps cache entries fresh. Lookups
 * read the template tree held by ExpressDiskCache. That tree has a root node with its resource
 * list, named child nodes each with their own resources, and extra name-to-file pairs. A resource
 * file on disk is accepted only when its computed MD5 equals the resource's recorded mime value.
 * Entry loads through TemplateCacheManager stamp the current time and write the entries back
 * through ExpressCache, some on TaskExecutor tasks, where saveResourceAsync holds the static lock.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.adexpress.dynamic.model.ExpressInfo;
import com.bytedance.sdk.component.adexpress.model.CacheEntry;
import com.bytedance.sdk.component.adexpress.model.TemplateNode;
import com.bytedance.sdk.component.adexpress.model.TemplateNode.ExtraInfo;
import com.bytedance.sdk.component.adexpress.model.TemplateNode.Resource;
import com.bytedance.sdk.component.adexpress.template.model.TemplateRequest;
import com.bytedance.sdk.component.adexpress.util.ResourceTypeUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UrlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceCache {
    /**
     * Monitor held by saveResourceAsync around each save, so saves made through that method run
     * one at a time.
     */
    static Object lock = new Object();

    /**
     * getResourceFile, getTemplateFile and both contains checks return null or false while this is
     * false; getFileByName and getVersionByName do not consult it.
     */
    public static boolean isEnabled() {
        return ExpressDiskCache.getInstance().hasUpdated();
    }

    /**
     * Returns whatever ExpressCache.buildTableSql yields; the template tree is not read here.
     */
    public static String getTemplateVersion() {
        return ExpressCache.buildTableSql();
    }

    @Deprecated
    private static String getDefaultVersion() {
        // The default version is the root node's id, or null when no template is loaded;
        // getVersionByName falls back to it for an empty name.
        TemplateNode root = getTemplate();
        if (root == null) {
            return null;
        }
        return root.getId();
    }

    public static TemplateNode getTemplate() {
        // May be null before ExpressDiskCache has loaded a config; most callers below test for
        // that.
        return ExpressDiskCache.getInstance().getConfig();
    }

    public static void deleteCacheDir() {
        try {
            // TemplateCache's scheme files are deleted and its in-memory template dropped before
            // the directory itself goes; any Throwable is swallowed, so a partial delete goes
            // unreported.
            TemplateCache.clear();
            File dir = ExpressDiskCache.getCacheDir2();
            if (dir != null && dir.exists()) {
                // The whole parent directory is removed when there is one, so anything beside the
                // cache dir under that parent goes too; only without a parent is the dir alone
                // deleted.
                if (dir.getParentFile() != null) {
                    FileUtils.delete(dir.getParentFile());
                } else {
                    FileUtils.delete(dir);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Finds the first root resource whose URL equals url; a later duplicate URL is never
     * considered. The file is returned only when its MD5 equals that resource's mime value, so a
     * missing, partial or altered download yields null and getWebResource moves on.
     */
    private static File getResourceFile(String url) {
        if (!isEnabled()) {
            return null;
        }
        File file = null;
        for (Resource r : getTemplate().getResources()) {
            if (r.getUrl() != null && r.getUrl().equals(url)) {
                // The on-disk name comes from UrlUtil.toFileName of the URL, the same naming
                // getTemplateFile uses.
                File resourceFile = new File(ExpressDiskCache.getCacheDir2(), UrlUtil.toFileName(r.getUrl()));
                String md5 = UrlUtil.getFileMd5(resourceFile);
                // A null mime also rejects the file, so a resource without a recorded hash is
                // never served from disk.
                if (r.getMime() == null || !r.getMime().equals(md5)) {
                    file = null;
                } else {
                    file = resourceFile;
                }
                break;
            }
        }
        return file;
    }

    /**
     * For a non-empty name the version is the id of the child node keyed by that name, or null
     * when that child is absent or the root has no children; a null or empty name falls back to
     * the root's id.
     */
    public static String getVersionByName(String resourceUrl) {
        TemplateNode root = getTemplate();
        if (root == null) {
            return null;
        }
        if (!TextUtils.isEmpty(resourceUrl)) {
            Map<String, TemplateNode> children = root.getChildren();
            if (children != null && children.size() > 0) {
                TemplateNode node = children.get(resourceUrl);
                if (node == null) {
                    return null;
                }
                return node.getId();
            }
            return null;
        }
        return getDefaultVersion();
    }

    public static void init() {
        // Calling getInstance forces the disk cache singleton to be created; its return value is
        // not needed.
        ExpressDiskCache.getInstance();
    }

    /**
     * True only when the cache is enabled and some non-null root resource has exactly this URL;
     * TextUtils.equals lets a null url match a null resource URL.
     */
    private static boolean containsResource(String url) {
        if (!isEnabled()) {
            return false;
        }
        TemplateNode root = getTemplate();
        if (root == null) {
            return false;
        }
        List<Resource> resources = root.getResources();
        if (resources == null) {
            return false;
        }
        for (Resource r : resources) {
            if (r != null && TextUtils.equals(url, r.getUrl())) {
                return true;
            }
        }
        return false;
    }

    public static void cacheRequest(TemplateRequest request) {
        // The request's own key is passed as the template key to TemplateCacheManager.
        TemplateCacheManager.getInstance().loadTemplate(request, request.key);
    }

    /**
     * Caches an ad's express template: its id names it, its check code is kept as the entry's tag,
     * and its inline data as the content; without a version or a check code the template is
     * fetched from its URL. It is filed under the config's session.
     */
    public static void preload(ExpressInfo info) {
        if (info == null) {
            return;
        }
        TemplateRequest request = new TemplateRequest();
        request.name = info.templateId;
        request.url = info.fileUrl;
        request.version = info.version;
        request.mime = info.checkCode;
        request.resource = info.data;
        cacheRequest(request);
    }

    /**
     * Returns a file in the cache dir named by the first value of the first extra pair whose
     * second value equals the name. It checks neither isEnabled, nor file existence, nor a hash,
     * so the path may not exist on disk.
     */
    private static File getFileByName(String resourceName) {
        TemplateNode root = getTemplate();
        if (root == null) {
            return null;
        }
        ExtraInfo extra = root.getExtra();
        File file = null;
        if (extra == null) {
            return null;
        }
        List<Pair<String, String>> pairs = extra.getPairs();
        if (pairs == null || pairs.size() <= 0) {
            return null;
        }
        for (Pair<String, String> pair : pairs) {
            if (pair.second != null && pair.second.equals(resourceName)) {
                file = new File(ExpressDiskCache.getCacheDir2(), pair.first);
                break;
            }
        }
        return file;
    }

    /**
     * Returns the set from TemplateCacheManager as is. When the set is non-empty, each entry is
     * re-stamped and saved, on a TaskExecutor task if async is true or on the calling thread
     * otherwise. With async the caller may still see the old timestamps.
     */
    public static Set<CacheEntry> getEntries(String url, boolean async) {
        final Set<CacheEntry> entries = TemplateCacheManager.getInstance().queryTemplates(url);
        if (entries != null && entries.size() > 0) {
            if (async) {
                TaskExecutor.submit(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{22329, 76, 73, 93, 88, 77, 92, 109, 84, 73, 85, 109, 80, 84, 92})) {
                    @Override
                    public void run() {
                        updateResources(entries);
                    }
                }, 5);
            } else {
                updateResources(entries);
            }
        }
        return entries;
    }

    /**
     * Each entry gets the current time and is saved through ExpressCache; one Throwable ends the
     * loop silently, so later entries stay unsaved.
     */
    private static void updateResources(Set<CacheEntry> entries) {
        try {
            for (CacheEntry entry : entries) {
                entry.setTimestamp(Long.valueOf(System.currentTimeMillis()));
                ExpressCache.getInstance().saveEntry(entry, true);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Returns the cached entry for url, or null for an empty url or a miss. A hit gets its
     * timestamp set to now and is written back by a task from saveResourceAsync, so the returned
     * object is shared with that task.
     */
    public static CacheEntry loadResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final CacheEntry entry = TemplateCacheManager.getInstance().getTemplate(url);
        if (entry != null) {
            entry.setTimestamp(Long.valueOf(System.currentTimeMillis()));
            saveResourceAsync(entry);
        }
        return entry;
    }

    /**
     * True only when the array under the key read here is non-empty and every element is a JSON
     * object whose field read below has a non-empty string form; an empty array, a non-object
     * element or any exception gives false.
     */
    public static boolean hasValidItems(JSONObject json) {
        if (json == null) {
            return false;
        }
        try {
            JSONArray items = json.optJSONArray(com.common.decrypt_string.decrypt(new int[]{42513, 114, 99, 116, 112, 101, 120, 103, 116, 98}));
            if (items == null || items.length() <= 0) {
                return false;
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    return false;
                }
                Object value = item.opt(com.common.decrypt_string.decrypt(new int[]{5830, 178, 163, 171, 182, 170, 167, 178, 163, 153, 150, 170, 179, 161, 175, 168}));
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Takes the same steps as loadResource; the save is still queued on TaskExecutor rather than
     * done before returning.
     */
    public static CacheEntry loadResourceNow(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        CacheEntry entry = TemplateCacheManager.getInstance().getTemplate(url);
        if (entry != null) {
            entry.setTimestamp(Long.valueOf(System.currentTimeMillis()));
            saveResourceAsync(entry);
        }
        return entry;
    }

    /**
     * The write runs on a TaskExecutor task under ResourceCache.lock, so overlapping calls save
     * one after another.
     */
    private static void saveResourceAsync(final CacheEntry entry) {
        TaskExecutor.submit(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{5031, 210, 215, 195, 198, 211, 194, 243, 202, 215, 203, 243, 206, 202, 194})) {
            @Override
            public void run() {
                synchronized (ResourceCache.lock) {
                    ExpressCache.getInstance().saveEntry(entry, true);
                }
            }
        }, 10);
    }

    // Looks the file up by template first, then by name, then among the root resources.
    public static WebResourceResult getWebResource(String url, ResourceTypeUtils.ResourceType web, String path, String templateUrl) {
        WebResourceResult resource = new WebResourceResult();
        File file = null;
        if (!TextUtils.isEmpty(templateUrl)) {
            file = getTemplateFile(templateUrl, url);
            if (file != null) {
                // Type codes: 1 for a hit in the child template, 3 for an extra-pair hit, 2 for a
                // root resource hit; each later lookup runs only when the earlier ones found
                // nothing.
                resource.setType(1);
            }
        }
        if (file == null) {
            file = getFileByName(url);
            if (file != null) {
                resource.setType(3);
            }
        }
        if (file == null) {
            file = getResourceFile(url);
            if (file != null) {
                resource.setType(2);
            }
        }
        // These checks run even after a file was found and can overwrite its type. With a template
        // URL whose child does not list url, the type becomes 4; with no template URL and url
        // missing from the root resources, it becomes 6. For example, a file found by name (3)
        // under a template lacking url ends as 4.
        if (!TextUtils.isEmpty(templateUrl)) {
            if (!containsResourceFor(url, templateUrl)) {
                resource.setType(4);
            }
        } else if (!containsResource(url)) {
            resource.setType(6);
        }
        String message = com.common.decrypt_string.decrypt(new int[]{53558, 80, 95, 88, 87, 90, 22, 66, 79, 70, 83, 12});
        String tag = com.common.decrypt_string.decrypt(new int[]{37963, 31, 31, 15, 50, 37, 42, 38, 34, 40});
        Logger2.debug(tag, message + resource.getType());
        // Only a found file gets a response, using the resource type's MIME and a fixed encoding;
        // if opening the stream throws, the error is logged and the result has no response.
        if (file != null) {
            try {
                resource.setResponse(new WebResourceResponse(web.getType(), com.common.decrypt_string.decrypt(new int[]{22023, 114, 115, 97, 42, 63}), new FileInputStream(file)));
            } catch (Throwable th) {
                Logger2.error(tag, com.common.decrypt_string.decrypt(new int[]{3638, 81, 83, 66, 22, 94, 66, 91, 90, 22, 97, 83, 84, 100, 83, 69, 89, 67, 68, 85, 83, 100, 83, 69, 70, 89, 88, 69, 83, 22, 83, 68, 68, 89, 68}), th);
            }
        }
        return resource;
    }

    /**
     * Applies the same test as getResourceFile, but inside the child node keyed by resourceUrl,
     * which is the template URL. The first resource with a matching URL wins, and its file is
     * returned only if the file's MD5 equals its mime value.
     */
    private static File getTemplateFile(String resourceUrl, String url) {
        TemplateNode node = getTemplate();
        String tag = com.common.decrypt_string.decrypt(new int[]{64276, 64, 64, 80, 109, 122, 117, 121, 125, 119});
        if (node == null || !isEnabled()) {
            Logger2.debug(tag, com.common.decrypt_string.decrypt(new int[]{57635, 74, 80, 3, 77, 86, 79, 79}));
            return null;
        }
        Map<String, TemplateNode> children = node.getChildren();
        if (children.size() == 0) {
            Logger2.debug(tag, com.common.decrypt_string.decrypt(new int[]{17455, 66, 78, 95, 15, 70, 92, 15, 74, 66, 95, 91, 86}));
            return null;
        }
        TemplateNode subNode = children.get(resourceUrl);
        File file = null;
        if (subNode != null) {
            for (Resource r : subNode.getResources()) {
                if (r.getUrl() != null && r.getUrl().equals(url)) {
                    File resourceFile = new File(ExpressDiskCache.getCacheDir2(), UrlUtil.toFileName(r.getUrl()));
                    String md5 = UrlUtil.getFileMd5(resourceFile);
                    if (r.getMime() == null || !r.getMime().equals(md5)) {
                        file = null;
                    } else {
                        file = resourceFile;
                    }
                    break;
                }
            }
        }
        return file;
    }

    /**
     * True when the value under the key read here is present and its string form is non-empty; a
     * missing key or an empty string gives false.
     */
    public static boolean hasNonEmptyField(JSONObject json) {
        if (json == null) {
            return false;
        }
        Object value = json.opt(com.common.decrypt_string.decrypt(new int[]{24804, 156, 176, 129, 137, 148, 136, 133, 144, 129}));
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return false;
        }
        return true;
    }

    /**
     * True only when the cache is enabled, a child node is keyed by resourceUrl, and one of its
     * non-null resources has exactly this URL.
     */
    private static boolean containsResourceFor(String url, String resourceUrl) {
        if (!isEnabled()) {
            return false;
        }
        TemplateNode node = getTemplate();
        if (node == null) {
            return false;
        }
        Map<String, TemplateNode> children = node.getChildren();
        if (children.size() == 0) {
            return false;
        }
        TemplateNode subNode = children.get(resourceUrl);
        if (subNode == null) {
            return false;
        }
        for (Resource r : subNode.getResources()) {
            if (r != null && TextUtils.equals(url, r.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same test as hasNonEmptyField, but to a different key.
     */
    public static boolean hasValidFlag(JSONObject json) {
        if (json == null) {
            return false;
        }
        Object value = json.opt(com.common.decrypt_string.decrypt(new int[]{27711, 75, 90, 82, 79, 83, 94, 75, 90, 96, 111, 83, 74, 88, 86, 81}));
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return false;
        }
        return true;
    }
}
