/*
 * Holds one download's record: source and target fields, option flags, and live run state such as
 * status, byte counts, retry counters and timers. toContentValues and the Cursor constructor map
 * the row's columns. writeToParcel and the Parcel constructor move a different, fixed-order list
 * of fields. Fields outside both, such as headers, the backup URL index, the live timers and the
 * app downloader's counters, exist only in the process. Status and current bytes are atomics,
 * totalBytes is volatile and dbJsonData is guarded by the object's monitor; the other fields are
 * plain. getId and getTaskId fill themselves in on first call.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.filehash.FileHasher;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The record of one download: what to fetch and where to put it (set through DownloadTask's
 * builder calls), the task's options, and the state of its runs. It is kept in the memory cache,
 * stored as one SQLite row (toContentValues / the Cursor constructor) and crosses the binder as a
 * Parcelable. The bytes go to getTempPath()/getTempName() and are moved to the target file when
 * the download completes.
 */
public class DownloadInfo implements Parcelable {
    /** The SQLite table and its columns, in the order the Cursor constructor reads them. */
    public static final String TABLE = "downloader";
    /**
     * Must name the same keys that toContentValues puts; a column added here also needs a read by
     * name in the Cursor constructor.
     */
    public static final String[] COLUMNS = {"_id", "url", "savePath", "tempPath", "name", "title", "chunkCount",
            "status", "curBytes", "totalBytes", "eTag", "onlyWifi", "force", "retryCount", "extra", "mimeType",
            "notificationVisibility", "firstDownload", "firstSuccess", "downloadTime", "packageName", "md5",
            "retryDelayTimeArray", "curRetryTime", "retryDelayStatus", "backUpUrls", "backUpUrlRetryCount",
            "realDownloadTime", "taskKey", "expectFileLength", "downloadSetting", "dbJsonData", "showNotification",
            "needRetryDelay", "needIndependentProcess", "executorGroup"};

    /**
     * Rebuilds a record through the Parcel constructor, which reads the fields back in the order
     * writeToParcel wrote them.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Zero means no id has been assigned yet; getId then asks Downloader2 for one.
     */
    private int id;
    private String url;
    private String name;
    private String title;
    private String savePath;
    private String tempPath;
    private String extra;
    private String mimeType;
    private String packageName;
    private String md5;
    private String eTag;
    private String taskKey;
    private String iconUrl;
    private String monitorScene;
    /**
     * Kept and stored as plain text; nothing in this class parses it.
     */
    private String retryDelayTimeArray;
    private String downloadSettingString;
    private String taskId;
    private List<String> backUpUrls;
    private List<ResourceKey> extraHeaders;
    private int[] extraMonitorStatus;
    /**
     * Free-form key/value data saved as the dbJsonData column; it is read and written only under
     * the object's lock.
     */
    private JSONObject dbJsonData;

    private boolean onlyWifi;
    private boolean force;
    private boolean showNotification;
    private boolean autoResumed;
    private boolean showNotificationForAutoResumed;
    private boolean showNotificationForNetworkResumed;
    private boolean needHttpsToHttpRetry;
    private boolean needRetryDelay;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needReuseChunkRunnable;
    private boolean needIndependentProcess;
    private boolean headConnectionAvailable;
    private boolean needChunkDowngradeRetry;
    private boolean needSDKMonitor;
    private boolean distinctDirectory;
    private boolean autoInstall;
    private boolean pauseReserveOnWifi;
    private boolean expiredRedownload;
    private boolean ignoreDataVerify;
    private boolean openLimitSpeed;
    private int retryCount;
    private int backUpUrlRetryCount;
    /**
     * Milliseconds that must pass between notification progress refreshes, compared in
     * canNotifyProgress.
     */
    private int minProgressTimeMsInterval = 1000;
    /**
     * The number of progress steps a download is split into; 0 or less turns posting progress off.
     */
    private int maxProgressCount = 100;
    private int executorGroup;
    private int notificationVisibility = 1;
    private long expectFileLength;
    private long throttleNetSpeed;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;

    /**
     * Atomic so that the threads setting the status and those reading it need no lock.
     */
    private final AtomicInteger status = new AtomicInteger(0);
    /**
     * addAndGet in increaseCurBytes keeps concurrent additions from losing bytes.
     */
    private final AtomicLong curBytes = new AtomicLong();
    /**
     * Volatile so a value set on one thread is seen by others; it is only ever set, never added
     * to, so no atomic is needed.
     */
    private volatile long totalBytes;
    private int chunkCount = 1;
    /**
     * Copied from the status column when loaded from a cursor; stays 0 for records built in memory
     * or read from a parcel.
     */
    private int statusAtDbInit;
    private int curRetryTime;
    /**
     * Index of the next backup URL to try; not in the row or the parcel, so it starts again at 0
     * in a fresh record.
     */
    private int curBackUpUrlIndex;
    private int httpStatusCode;
    private boolean backUpUrlUsed;
    private boolean httpsToHttpRetryUsed;
    /**
     * True for a new record; erase sets it back to true.
     */
    private boolean firstDownload = true;
    private boolean firstSuccess = true;
    private boolean successByCache;
    private boolean downloadFromReserveWifi;
    private boolean addListenerToSameTask;
    private boolean skipStatusHandler;
    private boolean rwConcurrent;
    private boolean forceIgnoreRecommendSize;
    private RetryDelayStatus retryDelayStatus = RetryDelayStatus.DELAY_RETRY_NONE;
    /**
     * Crosses the binder as its ordinal but is not stored in the row.
     */
    private AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.NONE;
    /**
     * Not written to the row or the parcel, so a reloaded record starts again at NONE.
     */
    private ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.NONE;
    /**
     * Held only in memory; neither the row nor the parcel carries the exception.
     */
    private BaseException failedException;
    private String headConnectionException;
    private String networkQuality;
    private List<String> forbiddenBackupUrls;
    /**
     * Accumulated whole-run milliseconds, stored in the row but not carried in the parcel.
     */
    private long downloadTime;
    /**
     * Uptime at which the current run began; 0 between runs.
     */
    private long downloadStartTime;
    /**
     * Accumulated transfer milliseconds, stored in the row but not in the parcel; getDownloadSpeed
     * divides by it.
     */
    private long realDownloadTime;
    /**
     * Uptime at which the current stretch of transfer began; 0 means the transfer clock is
     * stopped.
     */
    private long realStartDownloadTime;
    private long allConnectTime;
    private long firstSpeedTime;
    private long lastNotifyProgressTime;

    public DownloadInfo() {
    }

    /**
     * Reads one row of TABLE; a column the row lacks keeps its default.
     */
    public DownloadInfo(Cursor cursor) {
        // Every column is looked up by name through getColumnIndex, so the table's column order
        // doesn't matter.
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        url = string(cursor, "url");
        savePath = string(cursor, "savePath");
        tempPath = string(cursor, "tempPath");
        name = string(cursor, "name");
        title = string(cursor, "title");
        chunkCount = cursor.getInt(cursor.getColumnIndex("chunkCount"));
        status.set(cursor.getInt(cursor.getColumnIndex("status")));
        // Captures the loaded status before any later setStatus, so getStatusAtDbInit keeps
        // reporting what the database held.
        statusAtDbInit = status.get();
        curBytes.set(cursor.getLong(cursor.getColumnIndex("curBytes")));
        totalBytes = cursor.getLong(cursor.getColumnIndex("totalBytes"));
        eTag = string(cursor, "eTag");
        onlyWifi = cursor.getInt(cursor.getColumnIndex("onlyWifi")) != 0;
        force = cursor.getInt(cursor.getColumnIndex("force")) != 0;
        retryCount = cursor.getInt(cursor.getColumnIndex("retryCount"));
        extra = string(cursor, "extra");
        mimeType = string(cursor, "mimeType");
        notificationVisibility = cursor.getInt(cursor.getColumnIndex("notificationVisibility"));
        firstDownload = cursor.getInt(cursor.getColumnIndex("firstDownload")) != 0;
        firstSuccess = cursor.getInt(cursor.getColumnIndex("firstSuccess")) != 0;
        downloadTime = cursor.getLong(cursor.getColumnIndex("downloadTime"));
        packageName = string(cursor, "packageName");
        md5 = string(cursor, "md5");
        retryDelayTimeArray = string(cursor, "retryDelayTimeArray");
        curRetryTime = cursor.getInt(cursor.getColumnIndex("curRetryTime"));
        // The column holds the enum's ordinal, as toContentValues writes it; reordering
        // RetryDelayStatus constants would change what stored rows mean.
        retryDelayStatus = RetryDelayStatus.values()[cursor.getInt(cursor.getColumnIndex("retryDelayStatus"))];
        // The backup list is stored as JSON array text; empty or unparsable text yields null
        // rather than an empty list.
        backUpUrls = toList(string(cursor, "backUpUrls"));
        backUpUrlRetryCount = cursor.getInt(cursor.getColumnIndex("backUpUrlRetryCount"));
        realDownloadTime = cursor.getLong(cursor.getColumnIndex("realDownloadTime"));
        taskKey = string(cursor, "taskKey");
        expectFileLength = cursor.getLong(cursor.getColumnIndex("expectFileLength"));
        downloadSettingString = string(cursor, "downloadSetting");
        // Empty or unparsable JSON text yields null, so a bad column doesn't stop the row from
        // loading.
        dbJsonData = toJson(string(cursor, "dbJsonData"));
        showNotification = cursor.getInt(cursor.getColumnIndex("showNotification")) != 0;
        needRetryDelay = cursor.getInt(cursor.getColumnIndex("needRetryDelay")) != 0;
        needIndependentProcess = cursor.getInt(cursor.getColumnIndex("needIndependentProcess")) != 0;
        executorGroup = cursor.getInt(cursor.getColumnIndex("executorGroup"));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one side must
     * be mirrored on the other.
     */
    protected DownloadInfo(Parcel in) {
        id = in.readInt();
        url = in.readString();
        name = in.readString();
        title = in.readString();
        savePath = in.readString();
        tempPath = in.readString();
        extra = in.readString();
        mimeType = in.readString();
        packageName = in.readString();
        md5 = in.readString();
        eTag = in.readString();
        taskKey = in.readString();
        retryDelayTimeArray = in.readString();
        downloadSettingString = in.readString();
        backUpUrls = in.createStringArrayList();
        dbJsonData = toJson(in.readString());
        status.set(in.readInt());
        curBytes.set(in.readLong());
        totalBytes = in.readLong();
        expectFileLength = in.readLong();
        chunkCount = in.readInt();
        retryCount = in.readInt();
        curRetryTime = in.readInt();
        backUpUrlRetryCount = in.readInt();
        executorGroup = in.readInt();
        notificationVisibility = in.readInt();
        // Parcel.readBooleanArray throws when the given array's length differs from the written
        // one, so this size must match the eight flags writeToParcel packs.
        boolean[] flags = new boolean[8];
        in.readBooleanArray(flags);
        onlyWifi = flags[0];
        force = flags[1];
        showNotification = flags[2];
        firstDownload = flags[3];
        firstSuccess = flags[4];
        needRetryDelay = flags[5];
        needIndependentProcess = flags[6];
        ignoreDataVerify = flags[7];
        // Both enums cross as ordinals, so the reading and writing sides need the same constant
        // order.
        retryDelayStatus = RetryDelayStatus.values()[in.readInt()];
        asyncHandleStatus = AsyncHandleStatus.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(savePath);
        dest.writeString(tempPath);
        dest.writeString(extra);
        dest.writeString(mimeType);
        dest.writeString(packageName);
        dest.writeString(md5);
        dest.writeString(eTag);
        dest.writeString(taskKey);
        dest.writeString(retryDelayTimeArray);
        dest.writeString(downloadSettingString);
        dest.writeStringList(backUpUrls);
        // dbJsonData crosses as its JSON text, and toJson parses it back on the reading side.
        dest.writeString(getDBJsonString());
        dest.writeInt(status.get());
        dest.writeLong(curBytes.get());
        dest.writeLong(totalBytes);
        dest.writeLong(expectFileLength);
        dest.writeInt(chunkCount);
        dest.writeInt(retryCount);
        dest.writeInt(curRetryTime);
        dest.writeInt(backUpUrlRetryCount);
        dest.writeInt(executorGroup);
        dest.writeInt(notificationVisibility);
        // The position of each flag here must match the index the Parcel constructor reads it
        // from.
        dest.writeBooleanArray(new boolean[]{onlyWifi, force, showNotification, firstDownload, firstSuccess,
                needRetryDelay, needIndependentProcess, ignoreDataVerify});
        dest.writeInt(retryDelayStatus.ordinal());
        dest.writeInt(asyncHandleStatus.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds one row for TABLE, with one value for each name in COLUMNS; booleans become 1 or 0
     * and the retry delay status its ordinal.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("url", url);
        values.put("savePath", savePath);
        values.put("tempPath", tempPath);
        values.put("name", name);
        values.put("title", title);
        values.put("chunkCount", chunkCount);
        values.put("status", status.get());
        values.put("curBytes", curBytes.get());
        values.put("totalBytes", totalBytes);
        values.put("eTag", eTag);
        values.put("onlyWifi", onlyWifi ? 1 : 0);
        values.put("force", force ? 1 : 0);
        values.put("retryCount", retryCount);
        values.put("extra", extra);
        values.put("mimeType", mimeType);
        values.put("notificationVisibility", notificationVisibility);
        values.put("firstDownload", firstDownload ? 1 : 0);
        values.put("firstSuccess", firstSuccess ? 1 : 0);
        values.put("downloadTime", downloadTime);
        values.put("packageName", packageName);
        values.put("md5", md5);
        values.put("retryDelayTimeArray", retryDelayTimeArray);
        values.put("curRetryTime", curRetryTime);
        values.put("retryDelayStatus", retryDelayStatus.ordinal());
        // Backup URLs are stored as JSON array text, such as ["a","b"]; a null list stays null.
        values.put("backUpUrls", backUpUrls == null ? null : new JSONArray(backUpUrls).toString());
        values.put("backUpUrlRetryCount", backUpUrlRetryCount);
        values.put("realDownloadTime", realDownloadTime);
        values.put("taskKey", taskKey);
        values.put("expectFileLength", expectFileLength);
        values.put("downloadSetting", downloadSettingString);
        values.put("dbJsonData", getDBJsonString());
        values.put("showNotification", showNotification ? 1 : 0);
        values.put("needRetryDelay", needRetryDelay ? 1 : 0);
        values.put("needIndependentProcess", needIndependentProcess ? 1 : 0);
        values.put("executorGroup", executorGroup);
        return values;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Returns null for a column the cursor lacks instead of calling getString with index -1.
        return index < 0 ? null : cursor.getString(index);
    }

    private static List<String> toList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // optString turns each element into text, so a number element such as 5 becomes
                // "5".
                list.add(array.optString(i));
            }
            return list;
        } catch (Exception e) {
            // A parse error yields null rather than an exception.
            return null;
        }
    }

    private static JSONObject toJson(String json) {
        try {
            // Null or empty text gives null without attempting a parse.
            return TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    // ----- what to fetch and where -----

    public int getId() {
        // The first call asks Downloader2 for an id and caches it, so later calls return the same
        // id even if the URL or path change afterwards.
        if (id == 0) {
            id = Downloader2.getDownloadId(this);
        }
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        // Falls back to the file name when no title was set, so a title exists whenever a name
        // does.
        return TextUtils.isEmpty(title) ? name : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** The folder of the temp file: the save path unless set otherwise. */
    public String getTempPath() {
        // An empty temp path, not only a null one, falls back to savePath.
        return TextUtils.isEmpty(tempPath) ? savePath : tempPath;
    }

    /** The bytes arrive in this file beside the target and are renamed when done. */
    public String getTempName() {
        // For a name of app.apk this gives app.apk.tp; null when there is no name.
        return TextUtils.isEmpty(name) ? null : name + ".tp";
    }

    public String getTargetFilePath() {
        // Needs both parts: savePath /data/d with name a.zip gives /data/d/a.zip, and either one
        // missing gives null.
        return savePath == null || name == null ? null : new File(savePath, name).getPath();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /** One id per record, made on first use; the monitor reports it. */
    public String getTaskId() {
        // Neither stored in the row nor carried in the parcel, so a record read back from either
        // gets a new UUID.
        if (taskId == null) {
            taskId = UUID.randomUUID().toString();
        }
        return taskId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public void setBackUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
    }

    public List<ResourceKey> getExtraHeaders() {
        return extraHeaders;
    }

    public void setExtraHeaders(List<ResourceKey> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public void setExpectFileLength(long expectFileLength) {
        this.expectFileLength = expectFileLength;
    }

    /** Missing URL, name or save path: the task can't start. */
    public boolean isEntityInvalid() {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(savePath);
    }

    /** The per-task settings JSON that registry.DownloadSettings reads. */
    public String getDownloadSettingString() {
        return downloadSettingString;
    }

    public void setDownloadSettingString(String downloadSettingString) {
        this.downloadSettingString = downloadSettingString;
    }

    /** Keys the engine keeps with the row. */
    public synchronized void safePutToDBJsonData(String key, Object value) {
        try {
            // Created on the first put, so a record that never stores a key keeps the column null.
            if (dbJsonData == null) {
                dbJsonData = new JSONObject();
            }
            // In the platform's JSONObject, a null value removes the key instead of storing it.
            dbJsonData.put(key, value);
        } catch (Exception e) {
            // A JSON failure, such as a non-finite double, is printed and the value is dropped;
            // callers never see an exception.
            e.printStackTrace();
        }
    }

    public synchronized String getDBJsonString() {
        // Serialises the whole object on every call; null when nothing was ever put.
        return dbJsonData == null ? null : dbJsonData.toString();
    }

    // ----- the task's options -----

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setAutoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
    }

    public void setShowNotificationForAutoResumed(boolean show) {
        this.showNotificationForAutoResumed = show;
    }

    public void setShowNotificationForNetworkResumed(boolean show) {
        this.showNotificationForNetworkResumed = show;
    }

    /** A notification shows when asked for, and after an automatic resume only when allowed then. */
    public boolean canShowNotification() {
        // With showNotification on and autoResumed set, a notification shows only if either resume
        // flag is also set; with showNotification off, nothing shows whatever the other flags say.
        return showNotification && (!autoResumed || showNotificationForAutoResumed || showNotificationForNetworkResumed);
    }

    public boolean isAutoInstallWithoutNotification() {
        return autoInstall && !showNotification;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public void setNeedHttpsToHttpRetry(boolean need) {
        this.needHttpsToHttpRetry = need;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return httpsToHttpRetryUsed;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public void setNeedRetryDelay(boolean needRetryDelay) {
        this.needRetryDelay = needRetryDelay;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    public void setRetryDelayTimeArray(String retryDelayTimeArray) {
        this.retryDelayTimeArray = retryDelayTimeArray;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public void setNeedDefaultHttpServiceBackUp(boolean need) {
        this.needDefaultHttpServiceBackUp = need;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public void setNeedReuseFirstConnection(boolean need) {
        this.needReuseFirstConnection = need;
    }

    public void setNeedReuseChunkRunnable(boolean need) {
        this.needReuseChunkRunnable = need;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public void setNeedIndependentProcess(boolean need) {
        this.needIndependentProcess = need;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public void setHeadConnectionAvailable(boolean available) {
        this.headConnectionAvailable = available;
    }

    public void setNeedChunkDowngradeRetry(boolean need) {
        this.needChunkDowngradeRetry = need;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public void setNeedSDKMonitor(boolean need) {
        this.needSDKMonitor = need;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    public void setMonitorScene(String monitorScene) {
        this.monitorScene = monitorScene;
    }

    public int[] getExtraMonitorStatus() {
        return extraMonitorStatus;
    }

    public void setExtraMonitorStatus(int[] statuses) {
        this.extraMonitorStatus = statuses;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public void setExecutorGroup(int executorGroup) {
        this.executorGroup = executorGroup;
    }

    public void setThrottleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
    }

    /** A task with a throttle speed reads at the engine's limited rate. */
    public boolean getOpenLimitSpeed() {
        // Either one is enough; a throttle speed of 0 or below does not turn limiting on by
        // itself.
        return openLimitSpeed || throttleNetSpeed > 0;
    }

    public void setDistinctDirectory(boolean distinctDirectory) {
        this.distinctDirectory = distinctDirectory;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public void setEnqueueType(EnqueueType enqueueType) {
        // A null argument becomes ENQUEUE_NONE, so getEnqueueType never returns null.
        this.enqueueType = enqueueType == null ? EnqueueType.ENQUEUE_NONE : enqueueType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public void setBackUpUrlRetryCount(int count) {
        this.backUpUrlRetryCount = count;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public void setMinProgressTimeMsInterval(int interval) {
        this.minProgressTimeMsInterval = interval;
    }

    public void setMaxProgressCount(int maxProgressCount) {
        this.maxProgressCount = maxProgressCount;
    }

    /** Progress is posted to the listeners unless the task asked for no progress steps. */
    public boolean isNeedPostProgress() {
        return maxProgressCount > 0;
    }

    /** The bytes of one progress step: the total split into the task's progress count. */
    public long getMinByteIntervalForPostToMainThread(long total) {
        // For a total of 10,000 bytes and 100 steps this gives 100 bytes; integer division makes
        // totals smaller than the step count give 0, as does a non-positive count or total.
        return maxProgressCount > 0 && total > 0 ? total / maxProgressCount : 0;
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public boolean isExpiredRedownload() {
        return expiredRedownload;
    }

    /** Set for a download whose length is unknown, so its byte counts are not checked. */
    public boolean isIgnoreDataVerify() {
        return ignoreDataVerify;
    }

    public void setIgnoreDataVerify(boolean ignoreDataVerify) {
        this.ignoreDataVerify = ignoreDataVerify;
    }

    public void setForceIgnoreRecommendSize(boolean force) {
        this.forceIgnoreRecommendSize = force;
    }

    // ----- state -----

    public int getStatus() {
        return status.get();
    }

    /**
     * Reads the same atomic as getStatus and returns the same value.
     */
    public int getRealStatus() {
        return status.get();
    }

    public void setStatus(int status) {
        // A plain set with no check of the previous status; any code can be written.
        this.status.set(status);
    }

    /** The status the row had when the records were loaded from the database. */
    public int getStatusAtDbInit() {
        return statusAtDbInit;
    }

    public boolean isDownloadOverStatus() {
        return DownloadStatus.isDownloadOver(getStatus());
    }

    public boolean statusInPause() {
        int s = getStatus();
        // Only these three codes count as paused; -2 is the code that the memory cache's
        // onDownloadPaused and onDownloadInterrupted set.
        return s == -2 || s == -5 || s == -7;
    }

    public long getCurBytes() {
        return curBytes.get();
    }

    public void setCurBytes(long bytes) {
        // Replaces the count outright, as the memory cache's progress and failure callbacks do.
        curBytes.set(bytes);
    }

    public void increaseCurBytes(long bytes) {
        // A negative argument lowers the count; there is no floor at zero.
        curBytes.addAndGet(bytes);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        // erase sets this back to 1, the default for a new record.
        this.chunkCount = chunkCount;
    }

    public String getErrorBytesLog() {
        // Gives text such as 2048/4096; the two counters are read one after the other, not as one
        // snapshot.
        return getCurBytes() + "/" + getTotalBytes();
    }

    public int getCurRetryTime() {
        return curRetryTime;
    }

    public void setCurRetryTime(int curRetryTime) {
        this.curRetryTime = curRetryTime;
    }

    public int getCurBackUpUrlIndex() {
        return curBackUpUrlIndex;
    }

    public boolean isBackUpUrlUsed() {
        return backUpUrlUsed;
    }

    /** Moves on to the next backup URL; false when none is left. */
    public boolean useNextBackUpUrl() {
        // False at once when there is no list or when every entry has already been used.
        if (backUpUrls == null || curBackUpUrlIndex >= backUpUrls.size()) {
            return false;
        }
        // The URL at the current index replaces url, and the post-increment moves the index on;
        // with two backups, the calls return true, true and then false.
        url = backUpUrls.get(curBackUpUrlIndex++);
        backUpUrlUsed = true;
        return true;
    }

    public List<String> getForbiddenBackupUrls() {
        return forbiddenBackupUrls;
    }

    public RetryDelayStatus getRetryDelayStatus() {
        return retryDelayStatus;
    }

    public void setRetryDelayStatus(RetryDelayStatus retryDelayStatus) {
        this.retryDelayStatus = retryDelayStatus;
    }

    /** A task waiting out its retry delay. */
    public boolean canStartRetryDelayTask() {
        // Both must hold: the status code 7 and the WAITING delay status.
        return getStatus() == 7 && retryDelayStatus == RetryDelayStatus.WAITING;
    }

    public AsyncHandleStatus getAsyncHandleStatus() {
        return asyncHandleStatus;
    }

    public void setAsyncHandleStatus(AsyncHandleStatus asyncHandleStatus) {
        this.asyncHandleStatus = asyncHandleStatus;
    }

    /** A task whose completion work is still running may be started again. */
    public boolean canReStartAsyncTask() {
        return asyncHandleStatus == AsyncHandleStatus.HANDLING;
    }

    public ByteInvalidRetryStatus getByteInvalidRetryStatus() {
        return byteInvalidRetryStatus;
    }

    public void setByteInvalidRetryStatus(ByteInvalidRetryStatus status) {
        this.byteInvalidRetryStatus = status;
    }

    public boolean isFirstDownload() {
        return firstDownload;
    }

    public void setFirstDownload(boolean firstDownload) {
        this.firstDownload = firstDownload;
    }

    public void setFirstSuccess(boolean firstSuccess) {
        this.firstSuccess = firstSuccess;
    }

    public void setSuccessByCache(boolean successByCache) {
        this.successByCache = successByCache;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    public boolean isDownloadFromReserveWifi() {
        return downloadFromReserveWifi;
    }

    public void setDownloadFromReserveWifi(boolean fromReserveWifi) {
        this.downloadFromReserveWifi = fromReserveWifi;
    }

    public boolean isDownloadWithWifiValid() {
        // Without the only-Wi-Fi option, the check passes without looking at the network.
        return !onlyWifi || DownloadUtils.isWifi(Downloader2.getAppContext());
    }

    public boolean isPauseReserveWithWifiValid() {
        // The Wi-Fi check applies only when both downloadFromReserveWifi and pauseReserveOnWifi
        // are set; otherwise the check passes.
        return !(downloadFromReserveWifi && pauseReserveOnWifi) || DownloadUtils.isWifi(Downloader2.getAppContext());
    }

    public boolean isAddListenerToSameTask() {
        return addListenerToSameTask;
    }

    public void setAddListenerToSameTask(boolean add) {
        this.addListenerToSameTask = add;
    }

    /** A one-shot flag: the next status step is skipped once. */
    public boolean canSkipStatusHandler() {
        return skipStatusHandler;
    }

    public void changeSkipStatus() {
        skipStatusHandler = false;
    }

    public void setIsRwConcurrent(boolean rwConcurrent) {
        this.rwConcurrent = rwConcurrent;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getHeadConnectionException() {
        return headConnectionException;
    }

    /** The network level when this run started. */
    public String getNetworkQuality() {
        if (networkQuality == null) {
            // Computed on the first call and cached, so later changes in the network level are not
            // reflected in this record.
            networkQuality = NetworkQualityMonitor.getInstance().getNetworkLevel().name();
        }
        return networkQuality;
    }

    /**
     * The MD5 verdict of the target file (FileHasher.checkFile): 0 match, 1 mismatch, 2 no expected
     * digest, 5 no file, 6 no digest could be made.
     */
    public int checkMd5Status() {
        String path = getTargetFilePath();
        // A record without a save path or name passes null as the file.
        return FileHasher.checkFile(md5, path == null ? null : new File(path));
    }

    /** Clears the progress of the run, for a download that starts again from nothing. */
    public void erase() {
        // Leaves the id, URLs, paths, options and status unchanged; only the progress fields
        // listed here go back to their starting values.
        curBytes.set(0);
        totalBytes = 0;
        eTag = null;
        chunkCount = 1;
        curRetryTime = 0;
        firstDownload = true;
        ignoreDataVerify = false;
        retryDelayStatus = RetryDelayStatus.DELAY_RETRY_NONE;
    }

    // ----- times -----

    public long getDownloadTime() {
        return downloadTime;
    }

    /** Bytes per second over the time spent transferring. */
    public double getDownloadSpeed() {
        // For 5,000,000 bytes over 2,000 ms of transfer this gives 2,500,000 bytes per second; 0
        // before any transfer time has been counted.
        return realDownloadTime > 0 ? getCurBytes() * 1000.0 / realDownloadTime : 0;
    }

    public void updateRealStartDownloadTime() {
        // uptimeMillis is unaffected by wall-clock changes, so differences taken within one boot
        // are never negative.
        long now = SystemClock.uptimeMillis();
        realStartDownloadTime = now;
        // The run start is set only on the first start of a run; updateDownloadTime clears it, so
        // the next start opens a new run.
        if (downloadStartTime == 0) {
            downloadStartTime = now;
        }
    }

    /**
     * Adds the transfer time since the last start; with keepCounting the clock goes on from now,
     * otherwise it stops.
     */
    public void updateRealDownloadTime(boolean keepCounting) {
        long now = SystemClock.uptimeMillis();
        // Does nothing while the clock is stopped, so a repeated call adds no time twice; started
        // at 1,000 and called at 4,000, it adds 3,000 ms.
        if (realStartDownloadTime > 0) {
            realDownloadTime += now - realStartDownloadTime;
            realStartDownloadTime = keepCounting ? now : 0;
        }
    }

    /** Adds the whole time of the run that just ended. */
    public void updateDownloadTime() {
        // A wall-clock timestamp, unlike the uptime-based durations kept here.
        lastDownloadTime = System.currentTimeMillis();
        if (downloadStartTime > 0) {
            // Then zeroed, so a repeated call before the next start adds nothing.
            downloadTime += SystemClock.uptimeMillis() - downloadStartTime;
            downloadStartTime = 0;
        }
    }

    public void increaseAllConnectTime(long cost) {
        // Sums each connection's cost; erase does not reset it.
        allConnectTime += cost;
    }

    public long getAllConnectTime() {
        return allConnectTime;
    }

    public long getFirstSpeedTime() {
        return firstSpeedTime;
    }

    public long getRealDownloadTime() {
        return realDownloadTime;
    }

    public boolean isRwConcurrent() {
        return rwConcurrent;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return needChunkDowngradeRetry;
    }

    /** Reported with the download's figures; this engine keeps no separate prepare phase: 0. */
    public long getDownloadPrepareTime() {
        return 0;
    }

    /** Reported with the download's figures; this engine makes no downgrade retry: false. */
    public boolean isChunkDowngradeRetryUsed() {
        return false;
    }

    /** Reported with the download's figures; this engine makes no pre-connection: 0. */
    public int getPreconnectLevel() {
        return 0;
    }

    /** Reported with the download's figures: the retries made so far. */
    public int getRetryScheduleCount() {
        return curRetryTime;
    }

    public void setFirstSpeedTime(long firstSpeedTime) {
        this.firstSpeedTime = firstSpeedTime;
    }

    public void setLastNotifyProgressTime() {
        // Stamps uptime; canNotifyProgress measures the interval from this moment.
        lastNotifyProgressTime = SystemClock.uptimeMillis();
    }

    /** The notification's progress is refreshed at most once per progress interval. */
    public boolean canNotifyProgress() {
        // With a 1000 ms interval, a refresh stamped at 5,000 blocks further ones until uptime
        // reaches 6,000.
        return SystemClock.uptimeMillis() - lastNotifyProgressTime >= minProgressTimeMsInterval;
    }

    // ----- the app downloader's record of the archive and its restarts -----

    private final Map<String, Object> tempCacheData = new ConcurrentHashMap<>();
    /**
     * Held only in memory; it is carried neither in the row nor in the parcel.
     */
    private PackageInfo packageInfo;
    private int appVersionCode;
    /**
     * -1 means no code has been set; getAntiHijackErrorCode then returns the caller's default.
     */
    private int antiHijackErrorCode = -1;
    private boolean savePathRedirected;
    private String filePackageName;
    private int linkMode;
    /**
     * These counters and their times live only in fields; neither toContentValues nor
     * writeToParcel carries them.
     */
    private int pausedResumeCount;
    private int failedResumeCount;
    private long lastFailedResumeTime;
    private int uninstallResumeCount;
    private long lastUninstallResumeTime;
    /**
     * Set by updateDownloadTime and kept only in memory.
     */
    private long lastDownloadTime;

    /** Values kept with the download while the process lives (not stored). */
    public Map<String, Object> getTempCacheData() {
        // A ConcurrentHashMap, so it can be used from several threads, but it rejects null keys
        // and null values.
        return tempCacheData;
    }

    public synchronized String getDBJsonString(String key) {
        // optString with a null fallback returns null for a missing key; a value that is not a
        // string comes back as its text form.
        return dbJsonData == null ? null : dbJsonData.optString(key, null);
    }

    /** A number kept with the row (safePutToDBJsonData), 0 when absent. */
    public synchronized int getSpIntVal(String key) {
        // A numeric string such as "12" is coerced to 12; a value that can't be read as a number
        // gives 0.
        return dbJsonData == null ? 0 : dbJsonData.optInt(key, 0);
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /** The error code that the save-path redirect set, or the given default while none is set. */
    public int getAntiHijackErrorCode(int defaultCode) {
        return antiHijackErrorCode == -1 ? defaultCode : antiHijackErrorCode;
    }

    public void setAntiHijackErrorCode(int antiHijackErrorCode) {
        this.antiHijackErrorCode = antiHijackErrorCode;
    }

    public boolean isSavePathRedirected() {
        return savePathRedirected;
    }

    public void setSavePathRedirected(boolean savePathRedirected) {
        this.savePathRedirected = savePathRedirected;
    }

    public String getFilePackageName() {
        return filePackageName;
    }

    public void setFilePackageName(String filePackageName) {
        this.filePackageName = filePackageName;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public int getPausedResumeCount() {
        return pausedResumeCount;
    }

    public void setPausedResumeCount(int pausedResumeCount) {
        this.pausedResumeCount = pausedResumeCount;
    }

    public int getFailedResumeCount() {
        return failedResumeCount;
    }

    public void setFailedResumeCount(int failedResumeCount) {
        this.failedResumeCount = failedResumeCount;
    }

    public long getLastFailedResumeTime() {
        return lastFailedResumeTime;
    }

    public void setLastFailedResumeTime(long lastFailedResumeTime) {
        this.lastFailedResumeTime = lastFailedResumeTime;
    }

    public int getUninstallResumeCount() {
        return uninstallResumeCount;
    }

    public void setUninstallResumeCount(int uninstallResumeCount) {
        this.uninstallResumeCount = uninstallResumeCount;
    }

    public long getLastUninstallResumeTime() {
        return lastUninstallResumeTime;
    }

    public void setLastUninstallResumeTime(long lastUninstallResumeTime) {
        this.lastUninstallResumeTime = lastUninstallResumeTime;
    }

    /** When the download last ran (its last download-time update). */
    public long getLastDownloadTime() {
        return lastDownloadTime;
    }

    /** Stores the record with its changed restart counters. */
    public void updateSpData() {
        // Skips the write when no cache is set; in the memory cache, the same object is put back
        // under its id.
        if (Downloader2.getDownloadCache() != null) {
            Downloader2.getDownloadCache().updateDownloadInfo(this);
        }
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    /** The download finished and its file is in place. */
    public boolean isDownloaded() {
        // Needs both status -3 and the file at savePath/name, so a completed record whose file was
        // deleted reports false.
        return getStatus() == -3 && new File(getSavePath(), getName()).exists();
    }

    /** The download no longer waits for Wi-Fi. */
    public void startPauseReserveOnWifi() {
        pauseReserveOnWifi = true;
    }

    public void stopPauseReserveOnWifi() {
        pauseReserveOnWifi = false;
    }
}
