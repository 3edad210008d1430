/*
 * Manages a directory of downloaded template resource files, where each file is keyed by the file
 * name taken from its resource URL. Static helpers compare two TemplateNode trees by their version
 * strings to decide whether a template changed, and they write or delete a node's JSON and
 * resource files. Instance methods work out which resources to add between an old and a new node,
 * then refresh the cached copies of outgoing resources by deleting and re-downloading them through
 * the DbManager download client. Other instance methods verify cached files by MD5. Every instance
 * path is resolved under getCacheDir(), which a subclass supplies.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.adexpress.template.config.DbManager;
import com.bytedance.sdk.component.adexpress.model.TemplateNode;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.FileDownloader;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UrlUtil;
import com.bytedance.sdk.component.utils.ZipUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses choose the storage location, and every instance method resolves files relative to
 * getCacheDir(), which is called anew on each use.
 */
public abstract class ResourceFileCache {

    /**
     * Root directory for cached resource files. checkFilesExist and checkFileInfo return false
     * when it is null, while the other instance methods use it without a null check.
     */
    public abstract File getCacheDir();

    /**
     * Delete resources. 删除资源
     *
     * @param resources Resources
     */
    public void deleteResources(List<TemplateNode.Resource> resources) {
        if (resources == null || resources.isEmpty()) {
            return;
        }

        for (TemplateNode.Resource resource : resources) {
            // The cache key is only the file name UrlUtil derives from the URL, so two URLs
            // yielding the same name map to one file.
            String fileName = UrlUtil.getFileName(resource.getUrl());
            File catcheFile = new File(getCacheDir(), fileName);
            // Each cached file may have a temporary sibling named by appending a fixed decoded
            // suffix, and both are removed so no partial download is left behind.
            File tmp = new File(catcheFile + decrypt_string.decrypt(new int[]{8270, 96, 58, 35, 62}));
            if (catcheFile.exists()) {
                // Deletion failures are swallowed so that one bad entry does not stop the loop.
                try {
                    catcheFile.delete();
                } catch (Throwable throwable) {}
            }
            if (tmp.exists()) {
                try {
                    tmp.delete();
                } catch (Throwable throwable) {}
            }
        }
    }

    /**
     * Returns true only when the map is non-empty and every non-null TemplateNode passes
     * checkFilesExist. Null values are skipped, and the first failing bundle ends the scan with
     * false.
     */
    protected boolean validateBundles(Map<String, TemplateNode> schemas) {
        String TAG = decrypt_string.decrypt(new int[]{4624, 64, 124, 113, 105, 83, 127, 125, 96, 127, 126, 117, 126, 100, 85, 126, 119, 121, 126, 117, 83, 113, 115, 120, 117, 93, 113, 126, 113, 119, 117, 98});
        if (schemas == null || schemas.size() == 0) {
            Logger2.i(
                    TAG, decrypt_string.decrypt(new int[]{8870, 203, 199, 214, 134, 207, 213, 134, 192, 199, 202, 213, 195}));
            return false;
        }
        for (String bundle : schemas.keySet()) {
            TemplateNode shceme = schemas.get(bundle);
            if (shceme != null && !checkFilesExist(shceme.getResources())) {
                Logger2.i(
                        TAG, decrypt_string.decrypt(new int[]{12277, 135, 144, 134, 154, 128, 135, 150, 144, 134, 213, 156, 134, 213, 147, 148, 153, 134, 144}));
                return false;
            }
        }

        return true;
    }

    /**
     * Diff resources. 获取比较后的资源列表
     *
     * @param oldScheme Oldscheme
     * @param newScheme Newscheme
     * @return The list of diff resources
     */
    public List<TemplateNode.Resource> diffResources(TemplateNode oldScheme, TemplateNode newScheme) {
        List<TemplateNode.Resource> addResources = new ArrayList<>();
        List<TemplateNode.Resource> deleteResources = new ArrayList<>();
        List<TemplateNode.Resource> completeDelList = new ArrayList<>();
        String TAG = decrypt_string.decrypt(new int[]{5348, 180, 136, 133, 157, 167, 139, 137, 148, 139, 138, 129, 138, 144, 161, 138, 131, 141, 138, 129, 167, 133, 135, 140, 129, 169, 133, 138, 133, 131, 129, 150});
        // oldScheme is dereferenced in every branch, so it must be non-null. When there are no new
        // resources, every old resource goes to the refresh list and nothing is added.
        if (newScheme == null || newScheme.getResources().isEmpty()) {
            deleteResources.addAll(oldScheme.getResources());
            Logger2.i(TAG, decrypt_string.decrypt(new int[]{29805, 1, 2, 12, 9, 57, 8, 0, 29, 1, 12, 25, 8, 77, 24, 29, 9, 12, 25, 8, 92}));
        } else {
            // When there are no old resources, every new resource is added. Otherwise membership
            // uses List.contains, that is Resource.equals, so a resource present on both sides
            // lands in neither list.
            if (oldScheme.getResources().isEmpty()) {
                addResources.addAll(newScheme.getResources());
                Logger2.i(TAG, decrypt_string.decrypt(new int[]{29409, 141, 142, 128, 133, 181, 132, 140, 145, 141, 128, 149, 132, 193, 148, 145, 133, 128, 149, 132, 211}));
            } else {
                for (TemplateNode.Resource oldResource : oldScheme.getResources()) {
                    // Old entries lacking a URL or hash are not queued, because fetchResources
                    // needs the URL to rebuild the file name and download the file.
                    if (!newScheme.getResources().contains(oldResource) && oldResource != null && oldResource.getUrl() != null && oldResource.getMime() != null) {
                        deleteResources.add(oldResource);
                    }
                }
                for (TemplateNode.Resource newResource : newScheme.getResources()) {
                    if (!oldScheme.getResources().contains(newResource)) {
                        addResources.add(newResource);
                    }
                }
                Logger2.i(
                        TAG, decrypt_string.decrypt(new int[]{55749, 169, 170, 164, 161, 145, 160, 168, 181, 169, 164, 177, 160, 229, 176, 181, 161, 164, 177, 160, 246}));
            }
        }

        // The returned list holds additions only, and null tells the caller that refreshing the
        // outgoing resources failed. Example: old {a,b} and new {b,c} give refresh {a} and return
        // [c], or return null if downloading a fails.
        if(!fetchResources(deleteResources,completeDelList)){
            addResources = null;
        }

        return addResources;
    }

    /**
     * For each queued resource, removes its cached file and temporary sibling, then downloads the
     * URL again into the cache directory under the same name. The entry is appended to
     * completeDelList before the result is checked, so on the first failure deleteResources wipes
     * every file handled so far, including the failing one, and false is returned while later
     * entries are left untouched. An empty list returns true with no network work.
     */
    private boolean fetchResources(List<TemplateNode.Resource> deleteResources,List<TemplateNode.Resource> completeDelList) {

        for (TemplateNode.Resource deleteResource : deleteResources) {
            String url = deleteResource.getUrl();
            final String fileName = UrlUtil.getFileName(url);

            //先进行【去重：删除】
            File catcheFile = new File(getCacheDir(), fileName);
            File tmp = new File(catcheFile + decrypt_string.decrypt(new int[]{49963, 5, 95, 70, 91}));
            if (catcheFile.exists()) {
                try {
                    catcheFile.delete();
                } catch (Throwable throwable) {}
            }
            if (tmp.exists()) {
                try {
                    tmp.delete();
                } catch (Throwable throwable) {
                }
            }

            // A new streamer is used per resource, and execute() returns its response directly, so
            // downloads run one after another on the calling thread.
            FileDownloader downloader = DbManager.getInstance().getDownloadClient().newStreamer();
            downloader.setUrl(url);
            downloader.setPaths(getCacheDir().getAbsolutePath(), fileName);
            DownloadResponse response = downloader.execute();
            completeDelList.add(deleteResource);
            // Success requires a non-null response marked successful plus a file that exists on
            // disk; any missing piece counts as failure.
            if (response == null || !response.isSuccessful() || response.getFile() == null || !response.getFile().exists()) {

                deleteResources(completeDelList);
                Logger2.i(
                        decrypt_string.decrypt(new int[]{26102, 166, 154, 151, 143, 181, 153, 155, 134, 153, 152, 147, 152, 130, 179, 152, 145, 159, 152, 147, 181, 151, 149, 158, 147, 187, 151, 152, 151, 145, 147, 132}),
                        decrypt_string.decrypt(new int[]{16713, 59, 44, 40, 37, 37, 48, 105, 45, 38, 62, 39, 37, 38, 40, 45, 105, 44, 59, 59, 38, 59}));

                return false;
            }
        }

        return  true;
    }

    /**
     * Null or empty lists count as failure rather than as trivially valid.
     */
    protected boolean checkFilesExist(List<TemplateNode.Resource> resources) {
        if (resources == null || resources.size() <= 0 || getCacheDir() == null) {
            return false;
        }
        for (TemplateNode.Resource resource : resources) {
            String fileName = UrlUtil.getFileName(resource.getUrl());
            // 没有文件名 直接返回
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            File cache = new File(getCacheDir(), fileName);
            // The hash is computed before the existence checks. The resource's getMime() value
            // must equal this MD5 under String.equals, so case matters, and a null getMime()
            // fails.
            String md5 = UrlUtil.getFileMd5(cache);
            if (!cache.exists() || !cache.isFile() || resource.getMime() == null || !resource.getMime().equals(md5)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing old node or old version reports a change, and a missing new node reports none.
     * Next, a newer top-level version reports a change. Otherwise the children decide: empty old
     * children count as a change only if new ones exist, empty new children never do, and in all
     * other cases mapsDiffer compares them. Any exception, such as a null version reaching
     * isVersionNewer, is logged and yields false.
     */
    public static boolean hasChanged(TemplateNode oldScheme, TemplateNode newScheme) {
        String TAG = decrypt_string.decrypt(new int[]{63638, 198, 250, 247, 239, 213, 249, 251, 230, 249, 248, 243, 248, 226, 211, 248, 241, 255, 248, 243, 213, 247, 245, 254, 243, 219, 247, 248, 247, 241, 243, 228});
        try {
            if (oldScheme == null || TextUtils.isEmpty(oldScheme.getVersion())) {
                return true;
            }
            if (newScheme == null) {
                return false;
            }
            if (isVersionNewer(oldScheme.getVersion(), newScheme.getVersion())) {
                return true;
            }

            final Map<String, TemplateNode> oldChildren = oldScheme.getChildren();
            final Map<String, TemplateNode> newChildren = newScheme.getChildren();
            if (oldChildren.isEmpty()) {
                Logger2.i(TAG, decrypt_string.decrypt(new int[]{29027, 12, 15, 7, 67, 6, 13, 4, 10, 13, 6, 67, 10, 16, 67, 6, 14, 19, 23, 26}));
                return !newChildren.isEmpty();
            } else if (newChildren.isEmpty()) {
                return false;
            } else {
                boolean mapsDiffer = mapsDiffer(oldChildren, newChildren);
                Logger2.i(TAG, decrypt_string.decrypt(new int[]{46521, 204, 201, 221, 216, 205, 220, 131}) + mapsDiffer);
                return mapsDiffer;
            }
        } catch (Throwable e) {
            Logger2.i(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Reports a difference when the sizes differ, when a new key is absent from the old map, or
     * when a child's version is newer. The scan stops with false at the first key whose new value
     * is null, and an older new version does not count. Example: an old child split into segments
     * [1,2] against a new [1,3] returns true.
     */
    private static boolean mapsDiffer(Map<String, TemplateNode> oldChildren, Map<String, TemplateNode> newChildren) {
        if (oldChildren.size() != newChildren.size()) {
            return true;
        }
        for (String bundle : newChildren.keySet()) {
            TemplateNode oldChild = oldChildren.get(bundle);
            if (oldChild == null) {
                return true;
            }
            TemplateNode newChild = newChildren.get(bundle);
            if (newChild == null) {
                return false;
            }
            if (isVersionNewer(oldChild.getVersion(), newChild.getVersion())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits both strings with a decoded regular expression and compares them segment by segment
     * without parsing numbers. A longer segment wins, and segments of equal length fall back to
     * String.compareTo, which orders digit strings numerically when they have no leading zeros.
     * Example: new [1,10] against old [1,9] differs in length at the second segment (2 > 1), so
     * the result is true.
     */
    private static boolean isVersionNewer(String oldVersion, String newVersion) {
        final String regex = decrypt_string.decrypt(new int[]{48365, 177, 195});

        final String[] newVersionArr = newVersion.split(regex);
        final String[] oldVersionArr = oldVersion.split(regex);

        // Only the shared prefix of segments is compared. If either split yields no segments, the
        // loop is skipped and false is returned.
        int minLen = Math.min(newVersionArr.length, oldVersionArr.length);
        for (int i = 0; i < minLen; i++) {
            int lenDelta = newVersionArr[i].length() - oldVersionArr[i].length();
            if (lenDelta != 0) {
                return lenDelta > 0;
            } else {
                int ret = newVersionArr[i].compareTo(oldVersionArr[i]);
                if (ret > 0) {
                    return true;
                }
                if (ret < 0) {
                    return false;
                }
                // When every shared segment is equal, extra trailing segments make the new version
                // newer. Example: new [2,3,1] against old [2,3] returns true, while identical
                // versions return false.
                if (i == minLen - 1) {
                    return newVersionArr.length > oldVersionArr.length;
                }
            }
        }
        return false;
    }

    /**
     * Applies the first checks of hasChanged against a plain version string. No cached version
     * means outdated, while an empty request version or any exception means not outdated.
     */
    @Deprecated
    public static boolean isOutdated(TemplateNode oldNode, String requestVersion) {
        try {
            if (oldNode == null || TextUtils.isEmpty(oldNode.getVersion())) {
                return true;
            }
            if (TextUtils.isEmpty(requestVersion)) {
                return false;
            }

            return isVersionNewer(oldNode.getVersion(), requestVersion);
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Each pair's first element must name an existing regular file in the cache directory, and the
     * second element is not checked. A null or empty pair list passes.
     */
    protected boolean checkFileInfo(TemplateNode.ExtraInfo extraInfo) {
        if (extraInfo == null || getCacheDir() == null) {
            return false;
        }
        List<Pair<String, String>> fileList = extraInfo.getPairs();
        if (fileList != null && fileList.size() > 0) {
            for (Pair<String, String> pair : fileList) {
                File file = new File(getCacheDir(), pair.first);
                if (!file.exists() || !file.isFile()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes the file named schemeName and then each of the template's resource files, logging
     * per-file failures and continuing. Nothing is removed when template or cacheDir is null, not
     * even the scheme file.
     */
    public static void deleteSchemeFiles(File cacheDir, TemplateNode template, final String schemeName) {
        String TAG = decrypt_string.decrypt(new int[]{49357, 157, 161, 172, 180, 142, 162, 160, 189, 162, 163, 168, 163, 185, 136, 163, 170, 164, 163, 168, 142, 172, 174, 165, 168, 128, 172, 163, 172, 170, 168, 191});
        if (template == null) {
            return;
        }
        if (cacheDir == null) {
            return;
        }
        try {
            File schemeFile = new File(cacheDir, schemeName);
            schemeFile.delete();
        } catch (Throwable throwable) {
            Logger2.i(
                    TAG, decrypt_string.decrypt(new int[]{16471, 52, 59, 50, 54, 37, 127, 126, 119, 39, 60, 48, 61, 36, 56, 57, 119, 35, 54, 37, 48, 50, 35, 119, 50, 37, 37, 56, 37}));
        }
        if (template.getResources() != null) {
            for (TemplateNode.Resource resource : template.getResources()) {
                try {
                    String fileName = UrlUtil.getFileName(resource.getUrl());
                    new File(cacheDir, fileName).delete();
                } catch (Throwable throwable) {
                    Logger2.i(
                            TAG, decrypt_string.decrypt(new int[]{25919, 92, 83, 90, 94, 77, 23, 22, 31, 77, 90, 76, 80, 74, 77, 92, 90, 31, 75, 94, 77, 88, 90, 75, 31, 90, 77, 77, 80, 77}));
                }
            }
        }
    }

    /**
     * Serializes the node with toJsonString and writes it to cacheDir/bundle through a temporary
     * sibling. A null node or empty JSON leaves any existing file in place.
     */
    public static void writeTextFile(File cacheDir, TemplateNode data, final String bundle) {
        if (data == null) {
            return;
        }
        final String content = data.toJsonString();

        if (TextUtils.isEmpty(content)) {
            return;
        }
        File destinationFile = new File(cacheDir, bundle);

        FileOutputStream writer = null;
        // The temporary path is the destination plus a decoded suffix, and a stale one left by an
        // earlier attempt is removed first.
        File cacheFile = new File(destinationFile + decrypt_string.decrypt(new int[]{51911, 233, 179, 170, 183}));
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            writer = new FileOutputStream(cacheFile);
            // Bytes are produced with a charset name decoded here. An unsupported name throws,
            // which is logged below and leaves the destination unchanged.
            String encoding = decrypt_string.decrypt(new int[]{65261, 152, 153, 139, 192, 213});
            writer.write(content.getBytes(encoding));
            // Replace the destination file with the temp file.
            if (destinationFile.exists()) {
                // The old destination is deleted first because File.renameTo is not guaranteed to
                // overwrite an existing file on every platform.
                destinationFile.delete();
            }
            cacheFile.renameTo(destinationFile);
        } catch (Throwable throwable) {
            String TAG = decrypt_string.decrypt(new int[]{29460, 68, 120, 117, 109, 87, 123, 121, 100, 123, 122, 113, 122, 96, 81, 122, 115, 125, 122, 113, 87, 117, 119, 124, 113, 89, 117, 122, 117, 115, 113, 102});
            String msg = decrypt_string.decrypt(new int[]{12762, 172, 191, 168, 169, 179, 181, 180, 250, 169, 187, 172, 191, 250, 191, 168, 168, 181, 168, 233});
            Logger2.e(TAG, msg, throwable);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Works on the children maps of both nodes rather than on their own resource lists. It returns
     * the resources to add and refreshes outgoing ones through fetchResources, with null
     * signalling a failed refresh. oldScheme must be non-null.
     */
    public List<TemplateNode.Resource> diffAddedResources(TemplateNode oldScheme, TemplateNode newScheme) {
        final Map<String, TemplateNode> oldChildren = oldScheme.getChildren();
        List<TemplateNode.Resource> addList = new ArrayList<>();
        List<TemplateNode.Resource> deleteResources = new ArrayList<>();
        List<TemplateNode.Resource> completeDelList = new ArrayList<>();
        String TAG = decrypt_string.decrypt(new int[]{23729, 225, 221, 208, 200, 242, 222, 220, 193, 222, 223, 212, 223, 197, 244, 223, 214, 216, 223, 212, 242, 208, 210, 217, 212, 252, 208, 223, 208, 214, 212, 195});
        // 最开始加载，没有缓存
        if (oldChildren.size() == 0) {
            if (newScheme == null || newScheme.getChildren().size() == 0) {
                return addList;
            }
            Map<String, TemplateNode> newChildren = newScheme.getChildren();
            for (final String bundle : newChildren.keySet()) {

                TemplateNode newChild = newChildren.get(bundle);
                if (newChild != null) {
                    addList.addAll(newChild.getResources());
                    Logger2.i(TAG, decrypt_string.decrypt(new int[]{9086, 26, 27, 18, 27, 10, 27, 63, 18, 18}));
                }
            }
            return addList;
        }

        // 上次有缓存，这次没有新的子节点
        if (newScheme == null || newScheme.getChildren().size() == 0) {

            if (oldChildren.size() == 0) {
                return addList;
            }

            // Every old resource is queued for refresh, while the add list stays empty.
            for (String bundle : oldChildren.keySet()) {
                TemplateNode oldChild = oldChildren.get(bundle);
                if (oldChild != null) {
                    deleteResources.addAll(oldChild.getResources());
                    Logger2.i(TAG, decrypt_string.decrypt(new int[]{34487, 194, 199, 211, 214, 195, 210, 246, 219, 219}));
                }
            }

            if(!fetchResources(deleteResources,completeDelList)){
                Logger2.i(
                        TAG, decrypt_string.decrypt(new int[]{16757, 17, 26, 2, 27, 25, 26, 20, 17, 85, 16, 7, 7, 26, 7}));
                return null;
            }

            return addList;
        }

        // 正常成功 先取交集
        Map<String, TemplateNode> newChildren = newScheme.getChildren();
        // Only the old map's keys are walked. A key mapped to null on the old side takes the
        // second branch and adds the new child's resources.
        for (final String bundle : oldChildren.keySet()) {

            TemplateNode oldChild = oldChildren.get(bundle);
            TemplateNode newChild = newChildren.get(bundle);

            // 最新没有了，原来的也要删掉
            if (newChild == null && oldChild != null) {
                deleteResources.addAll(oldChild.getResources());
            } else if (oldChild == null && newChild != null) {
                // 原来没有，新增最新的
                addList.addAll(newChild.getResources());
            } else if (oldChild != null) {
                // 计算diff {[A的补集] && [B的交集]} -> 需要删除的部分，用新的覆盖掉就可以
                for (TemplateNode.Resource resource : oldChild.getResources()) {
                    // Applies the same set difference as diffResources, per bundle, skipping null
                    // entries and entries without a hash or URL. Example: old child {a,b} against
                    // new child {b,c} refreshes a and adds c.
                    if (resource != null && !newChild.getResources().contains(resource) && resource.getMime() != null && resource.getUrl() != null) {
                        deleteResources.add(resource);
                    }
                }
                // 计算diff {[B的补集]}
                for (TemplateNode.Resource resource : newChild.getResources()) {
                    if (resource != null && !(oldChild.getResources().contains(resource))) {
                        addList.add(resource); // 加载最新的
                    }
                }
            }
        }

        // The refresh runs once, after all bundles have been compared.
        if (!fetchResources(deleteResources,completeDelList)) {
            Logger2.i(
                    TAG, decrypt_string.decrypt(new int[]{16757, 17, 26, 2, 27, 25, 26, 20, 17, 85, 16, 7, 7, 26, 7}));
            return null;
        }

        return addList;
    }

    /**
     * Performs the same per-entry deletion of the cached file and temporary sibling as
     * deleteResources. Null or empty input does nothing.
     */
    public void removeResources(List<TemplateNode.Resource> deleteResources) {
        if (deleteResources == null || deleteResources.isEmpty()) {
            return;
        }
        for (TemplateNode.Resource resource : deleteResources) {
            String fileName = UrlUtil.getFileName(resource.getUrl());
            File catcheFile = new File(getCacheDir(), fileName);
            File tmp = new File(catcheFile + decrypt_string.decrypt(new int[]{48678, 8, 82, 75, 86}));
            if (catcheFile.exists()) {
                try {
                    catcheFile.delete();
                } catch (Throwable ignored) {
                }
            }
            if (tmp.exists()) {
                try {
                    tmp.delete();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * 进度回调
     *
     * @param progress 进度
     */
    public void notifyProgress(int progress) {
        // The listener is read twice from the singleton, and progress is dropped when no listener
        // is set.
        if (DbManager.getInstance().getListener() != null) {
            DbManager.getInstance().getListener().onProgress(progress);
        }
    }

    /**
     * 网络请求, 请求Zip包的资源文件
     *
     * @param url zip包下载地址
     * @return true 解压成功, false 失败
     */
    public boolean unzipResource(String url) {
        // The archive is saved in the cache directory as the URL's file name plus a decoded
        // suffix, then extracted into that same directory.
        String fileName = UrlUtil.getFileName(url);
        File destFile = new File(getCacheDir().getAbsoluteFile(),
                fileName + decrypt_string.decrypt(new int[]{50506, 100, 48, 35, 58}));

        FileDownloader downloader =
                DbManager.getInstance()
                        .getDownloadClient()
                        .newStreamer();
        downloader.setUrl(url);
        downloader.setPaths(destFile.getParent(), destFile.getName());
        DownloadResponse response = downloader.execute();
        // A failed download returns false before any extraction.
        if (response == null || !response.isSuccessful() || response.getFile() == null || !response.getFile().exists()) {
            return false;
        }
        File zipFile = response.getFile();
        try {
            String zipPath = zipFile.getAbsolutePath();
            ZipUtils.unzip(zipPath, destFile.getParent());
            // The archive is deleted only after a successful unzip. If ZipUtils throws, the
            // downloaded archive stays on disk and false is returned.
            if (zipFile.exists()) {
                zipFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
