package com.ss.android.socialbase.downloader.cache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.VerifyCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.HttpStatusException;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The engine's shared helpers: process and network state, HTTP headers, errors, and the files of
 * a download.
 */
public final class DownloadUtils {
    /** Error code of a failed connection or transfer (retryable). */
    public static final int ERROR_NETWORK = 1047;
    /** Error code of a downloaded file whose MD5 check did not pass. */
    public static final int ERROR_MD5 = 1034;

    private DownloadUtils() {
    }

    // ----- process and thread -----

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess() {
        Context context = Downloader2.getAppContext();
        return context == null || TextUtils.equals(context.getPackageName(), getCurrentProcessName(context));
    }

    /** The process that runs the downloads: the only one in single-process mode. */
    public static boolean isDownloaderProcess() {
        return !Downloader2.isDownloadInMultiProcess() || !isMainProcess();
    }

    /** The main process of multi-process mode, whose records are written by the download process. */
    public static boolean useIndependentProcess() {
        return Downloader2.isDownloadInMultiProcess() && isMainProcess();
    }

    public static boolean getCacheMode() {
        return useIndependentProcess();
    }

    /**
     * Whether the main process lets the independent process's engine tell it to pause or cancel a
     * task (RemoteDownloaderProxy registers its callback then): only the main process of
     * multi-process mode has such a proxy.
     */
    public static boolean isProcessCallbackEnabled() {
        return useIndependentProcess();
    }

    /** A list of its own over the same chunks, for handing on to another process. */
    public static List<DownloadChunk> copyChunks(List<DownloadChunk> chunks) {
        return new ArrayList<>(chunks);
    }

    /** Puts every entry of a map keyed by download id (as a binder reads one back) into the array. */
    @SuppressWarnings("unchecked")
    public static <T> void fillFromMap(SparseArray<T> array, Map<?, ?> map) {
        if (array == null || map == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            array.put((Integer) entry.getKey(), (T) entry.getValue());
        }
    }

    /**
     * Readies what the engine reads from the system: the current network type.
     */
    public static void prepareEnvironment(Context context) {
        TrafficMonitor.loadConfig();
    }

    public static boolean checkPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ----- network -----

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ----- HTTP -----

    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    /** 206, or a success whose range header says the server serves byte ranges. */
    public static boolean matchesStatus(int code, String acceptRanges) {
        return code == 206 || (isSuccessCode(code) && "bytes".equalsIgnoreCase(acceptRanges));
    }

    public static String getHeader(HttpResponse2 response, String name) {
        return response == null ? null : response.getResponseHeader(name);
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The total of a range answer ("bytes 0-99/1000" gives 1000); -1 when absent. */
    public static long parseSize(String contentRange) {
        if (TextUtils.isEmpty(contentRange) || contentRange.lastIndexOf('/') < 0) {
            return -1;
        }
        return parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1));
    }

    public static long getTotalSize(HttpResponse2 response) {
        return parseSize(getHeader(response, "Content-Range"));
    }

    public static long getContentLength(HttpConnection connection) {
        String length = getHeader(connection, "Content-Length");
        return TextUtils.isEmpty(length) ? -1 : parseLong(length);
    }

    public static String getETag(HttpResponse2 response) {
        return getHeader(response, "ETag");
    }

    public static boolean isChunked(HttpResponse2 response) {
        return "chunked".equalsIgnoreCase(getHeader(response, "Transfer-Encoding"));
    }

    public static boolean isInvalidLength(long length) {
        return length <= 0;
    }

    /**
     * The request headers of a download: the task's own, If-Match for a known ETag, and the byte
     * range from start to end (end -1 leaves it open). 0 to 0 asks for no range.
     */
    public static List<ResourceKey> buildHeaders(List<ResourceKey> extraHeaders, String eTag, long start, long end) {
        List<ResourceKey> headers = new ArrayList<>();
        if (extraHeaders != null) {
            headers.addAll(extraHeaders);
        }
        if (!TextUtils.isEmpty(eTag)) {
            headers.add(new ResourceKey("If-Match", eTag));
        }
        if (start > 0 || end != 0) {
            headers.add(new ResourceKey("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : "")));
        }
        return headers;
    }

    /** OkHttp takes printable ASCII header values only; other values are URL-encoded. */
    public static String encodeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return value;
    }

    /**
     * The header that marks a request for an expired link is in no file, so no request is
     * recognised as one.
     */
    public static boolean hasExpiredRedownloadHeader(List<ResourceKey> headers) {
        return false;
    }

    public static boolean isExpiredRedownloadError(Exception e) {
        return e instanceof HttpStatusException;
    }

    // ----- errors -----

    public static String getErrorMessage(Throwable t, String tag) {
        return tag + ": " + t;
    }

    /**
     * Rethrows a BaseException as it is; an I/O failure becomes the network error, anything else
     * a general one.
     */
    public static void handleException(Throwable t, String tag) throws BaseException {
        if (t instanceof BaseException) {
            throw (BaseException) t;
        }
        throw new BaseException(t instanceof IOException ? ERROR_NETWORK : 1000, getErrorMessage(t, tag));
    }

    public static boolean isNetworkError(BaseException e) {
        return e != null && (e.getErrorCode() == ERROR_NETWORK || e.getErrorCode() == 1049);
    }

    /** Network errors and HTTP status errors are worth another try. */
    public static boolean isRetryable(BaseException e) {
        return isNetworkError(e) || (e != null && e.getErrorCode() == 1004);
    }

    public static String truncate(String text, int length) {
        return text == null || text.length() <= length ? text : text.substring(0, length);
    }

    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    // ----- files -----

    /** Hex MD5 of the text; null when it can't be made. */
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the temp file for writing (made with its folder when missing).
     */
    public static BufferedFileWriter openBufferedFile(DownloadInfo info, String dir, String name, int bufferSize) throws BaseException {
        File folder = new File(dir);
        File file = new File(folder, name);
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("can't make " + folder);
            }
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("can't make " + file);
            }
        } catch (IOException e) {
            throw new BaseException(1039, e);
        }
        return new BufferedFileWriter(file, bufferSize);
    }

    public static void deleteFile(String dir, String name) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(name)) {
            new File(dir, name).delete();
        }
    }

    public static void deleteAllDownloadFiles(DownloadInfo info) {
        deleteDownloadFiles(info, true);
    }

    /** The temp file, and with all the target file too. */
    public static void deleteDownloadFiles(DownloadInfo info, boolean all) {
        deleteFile(info.getTempPath(), info.getTempName());
        if (all) {
            deleteFile(info.getSavePath(), info.getName());
        }
    }

    /** A successful download whose file is gone. */
    public static boolean checkFileState(int status, String savePath, String name) {
        return status == -3 && !TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(name) && !new File(savePath, name).exists();
    }

    public static long sumChunkBytes(List<DownloadChunk> chunks) {
        long sum = 0;
        for (DownloadChunk chunk : chunks) {
            sum += chunk.getRemainingBytes();
        }
        return sum;
    }

    /**
     * Whether an MD5 verdict (DownloadInfo.checkMd5Status) lets the file pass: it matched, or
     * there was no expected digest to check against.
     */
    public static boolean isMd5Passed(int md5Status) {
        return md5Status == 0 || md5Status == 2;
    }

    public static void saveMd5(DownloadInfo info, String md5) {
        if (!TextUtils.isEmpty(md5)) {
            info.setMd5(md5);
        }
    }

    /**
     * The last step of a download: the temp file becomes the target file, then the MD5 verdict
     * (DownloadInfo.checkMd5Status) decides. A match, or no expected digest, passes.
     */
    public static void verifyFile(DownloadInfo info, MonitorDepend monitorDepend, VerifyCallback callback) {
        File temp = new File(info.getTempPath(), info.getTempName());
        File target = new File(info.getSavePath(), info.getName());
        if (!temp.equals(target)) {
            if (!temp.exists()) {
                callback.onFailed(new BaseException(1039, "no temp file " + temp));
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                callback.onFailed(new BaseException(1039, "can't move " + temp));
                return;
            }
        }
        int md5Status = info.checkMd5Status();
        if (md5Status == 0 || md5Status == 2) {
            callback.onSuccess();
        } else {
            callback.onFailed(new BaseException(ERROR_MD5, "md5 check " + md5Status));
        }
    }

    // ----- the app downloader's checks -----

    /** The download failed for lack of disk space. */
    public static final int ERROR_NO_SPACE = 1006;

    public static boolean isSpaceError(BaseException e) {
        return e != null && e.getErrorCode() == ERROR_NO_SPACE;
    }

    /** A Wi-Fi-only download that stopped for want of Wi-Fi (1013). */
    public static boolean isWifiOnlyError(BaseException e, DownloadInfo info) {
        return e != null && info != null && info.isOnlyWifi() && e.getErrorCode() == 1013;
    }

    /** A download can be switched to wait for Wi-Fi when the app may read the network state. */
    public static boolean supportsWifiOnlySwitch() {
        return checkPermission(Downloader2.getAppContext(), android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static boolean isFileExist(String dir, String name) {
        return !TextUtils.isEmpty(dir) && !TextUtils.isEmpty(name) && new File(dir, name).exists();
    }

    /**
     * The file is in place, and with an expected MD5 (when asked to check it) matches it.
     */
    public static boolean checkDownloaded(DownloadInfo info, boolean skipMd5, String md5) {
        if (info == null || !info.isDownloaded()) {
            return false;
        }
        return skipMd5 || TextUtils.isEmpty(md5) || info.checkMd5Status() == 0;
    }

    /** Once its package is installed, the archive kept at a redirected save path is removed. */
    public static void handleRedirectedSavePath(DownloadInfo info) {
        deleteDownloadFiles(info, true);
    }

    /** The default save folder's path (Downloader.getGlobalSaveDir). */
    public static String getRomVersion() {
        File dir = Downloader.getInstance(Downloader2.getAppContext()).getGlobalSaveDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String optString(Object value, String defaultValue) {
        return value instanceof String ? (String) value : defaultValue;
    }

    public static boolean parseBoolean(Object value, boolean defaultValue) {
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static int optInt(Object value, int defaultValue) {
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
