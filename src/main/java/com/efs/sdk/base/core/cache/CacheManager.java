package com.efs.sdk.base.core.cache;

import android.content.Context;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.LogDirectoryUtil;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Keeps logs as files until they are sent. A file is named
 * {@code <time ms, 13 digits>_<1 if limited by flow, else 0>_<id>_<log type>}, so that a listing
 * sorted by name is oldest first.
 */
public final class CacheManager {
    private static final String TAG = "efs.cache";

    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public void save(AbsRecordLog log) {
        File dir = LogDirectoryUtil.getCacheDir(context());
        dir.mkdirs();
        String name = String.format("%013d_%d_%s_%s", System.currentTimeMillis(), log.isLimitByFlow() ? 1 : 0,
                UUID.randomUUID().toString().replace("-", ""), log.getLogType());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            out.write(log.generate());
        } catch (Throwable e) {
            Log.w(TAG, "log not cached", e);
        } finally {
            FileUtil.safeClose(out);
        }
    }

    /** Up to count cached logs that the filter accepts, oldest first. */
    public List<LogDto> getLogDto(int count, IFileFilter filter) {
        return read(LogDirectoryUtil.getCacheDir(context()), count, filter);
    }

    /** Up to count cached code logs that the filter accepts, oldest first. */
    public List<LogDto> getLogDtoCodeLog(int count, IFileFilter filter) {
        return read(LogDirectoryUtil.getCodeLogDir(context()), count, filter);
    }

    /** All cached code log files, or null when there are none to list. */
    public List<File> getCodeLogList() {
        File[] files = LogDirectoryUtil.getCodeLogDir(context()).listFiles();
        return files == null ? null : Arrays.asList(files);
    }

    private static List<LogDto> read(File dir, int count, IFileFilter filter) {
        File[] files = dir.listFiles(filter);
        if (files == null) {
            return Collections.emptyList();
        }
        Arrays.sort(files);
        List<LogDto> logs = new ArrayList<>();
        for (File file : files) {
            if (logs.size() >= count) {
                break;
            }
            String[] parts = file.getName().split("_", 4);
            if (parts.length < 4) {
                continue;
            }
            try {
                logs.add(new LogDto(parts[3], 0, FileUtil.readBytes(file), file, "1".equals(parts[1])));
            } catch (Throwable e) {
                Log.w(TAG, "cached log not read: " + file, e);
            }
        }
        return logs;
    }

    private static Context context() {
        return ControllerCenter.getGlobalEnvStruct().mAppContext;
    }
}
