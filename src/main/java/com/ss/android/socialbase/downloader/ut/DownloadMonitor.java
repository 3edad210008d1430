/*
 * Builds JSON reports about download tasks and their HTTP requests, and hands them to monitoring
 * sinks. reportTaskStatus checks a task's status change against the monitored status lists, then
 * passes it to the task's status depend, its MonitorDepend and the global SdkMonitor;
 * buildDownloadJson supplies the field set those reports share. reportHttpError,
 * reportDownloadEvent and reportDownloadEventWithObject read an integer mode from per-task
 * DownloadSettings and send a smaller request-level JSON to the SdkMonitor, the global download
 * monitor listener, or both. reportSegmentProgress sends chunk progress to that listener alone.
 * Every method is static and reads its collaborators from Downloader2 on each call, and most paths
 * catch Throwable so reporting errors stay inside this class.
 */
package com.ss.android.socialbase.downloader.ut;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.depend.ExtraMonitorDepend;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloadMonitorConfig;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DetailedException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;
import com.ss.android.socialbase.downloader.network.AbstractResponseListener;
import com.ss.android.socialbase.downloader.network.BaseDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadMonitor {

    /**
     * A status change is reported only if it passes one of three checks, tried in order:
     * DownloadStatus.isMonitorStatus, the info's own extra monitor statuses, and then the depend's
     * list, but only when the task's MonitorDepend is an ExtraMonitorDepend. For example, if
     * eventStatus is 2, isMonitorStatus(2) is false and neither array holds 2, the method returns
     * before anything is sent. A null task or a null download info also ends the method silently.
     */
    public static void reportTaskStatus(DownloadTask task, BaseException e, int eventStatus) {

        if (task == null) {
            return;
        }
        try{
            DownloadInfo downloadInfo = task.getDownloadInfo();
            if (downloadInfo == null) {
                return;
            }

            MonitorDepend monitorDepend = task.getMonitorDepend();
            boolean reportExtra = DownloadStatus.isMonitorStatus(eventStatus);
            if (!reportExtra) {
                reportExtra = containsStatus(downloadInfo.getExtraMonitorStatus(), eventStatus);
                if (!reportExtra) {
                    if (monitorDepend != null) {
                        if (monitorDepend instanceof ExtraMonitorDepend) {
                            reportExtra = containsStatus(((ExtraMonitorDepend)monitorDepend).getMonitorStatus(), eventStatus);
                        }
                    }
                }
            }
            if (!reportExtra) {
                return;
            }
            // This inner try lets a throw from onStatus be printed while the MonitorDepend and SDK
            // reports below still run.
            try {
                DownloadDepend statusDepend = task.getDepend();
                if (statusDepend != null) {
                    statusDepend.onStatus(downloadInfo, e, eventStatus);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The order is fixed: status depend, then the task's MonitorDepend, then the global
            // SdkMonitor. Each of the last two builds its own JSON with its own scene value, so
            // one report cannot change the other.
            reportToMonitorDepend(monitorDepend, downloadInfo, e, eventStatus);
            reportToSdkMonitor(Downloader2.getSdkMonitor(), downloadInfo, e, eventStatus);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }

    /**
     * Linear scan that stops at the first equal entry. A null or empty array gives false, and a
     * repeated value in the array has no effect.
     */
    private static boolean containsStatus(int[] statuses, int eventStatus) {
        if (statuses != null && statuses.length > 0) {
            for (int i1 = 0; i1 < statuses.length; i1++) {
                boolean contains = eventStatus == statuses[i1];
                if (contains) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the shared download JSON to a task-level depend. When the depend returns a null or
     * empty scene, a fixed fallback scene is used. Any throwable is swallowed without being
     * printed, so a failing depend leaves no trace here.
     */
    public static void reportToMonitorDepend(MonitorDepend monitorDepend,
                                             DownloadInfo downloadInfo, BaseException e,
                                             int status) {
        if (monitorDepend == null) {
            return;
        }
        try{
            String monitorScene = monitorDepend.getMonitorScene();
            if (TextUtils.isEmpty(monitorScene)) {
                monitorScene = decrypt_string.decrypt(new int[]{62363,255,254,253,250,238,247,239});
            }
            JSONObject downloadJson = buildDownloadJson(monitorScene, downloadInfo, e, status);
            // A null result is replaced with an empty object so sendMonitorJson always gets a
            // non-null argument.
            if (downloadJson == null) {
                downloadJson = new JSONObject();
            }
            monitorDepend.sendMonitorJson(downloadJson);

        }catch (Throwable throwable){
            // ignored
        }
    }

    /**
     * Needs a non-null monitor, an info flagged for SDK monitoring and a non-empty scene taken
     * from the info itself. Unlike the depend path there is no fallback scene, so an empty scene
     * sends nothing. downloadInfo must be non-null, because isNeedSDKMonitor is called outside the
     * try. Status -1 goes to a second event name with the exception's error code added, and every
     * other status gets putStatusFields and the first event name.
     */
    public static void reportToSdkMonitor(SdkMonitor sdkMonitor, DownloadInfo downloadInfo,
                                           BaseException e, int eventStatus) {
        if (sdkMonitor != null && downloadInfo.isNeedSDKMonitor()) {
            String monitorScene = downloadInfo.getMonitorScene();
            if (!TextUtils.isEmpty(monitorScene)) {
                try{
                    JSONObject downloadJson = buildDownloadJson(monitorScene, downloadInfo, e, eventStatus);
                    if (downloadJson == null) {
                        downloadJson = new JSONObject();
                    }
                    if (eventStatus != -1) {

                        // Status fields are added only here, so the MonitorDepend JSON never
                        // carries the status label.
                        putStatusFields(eventStatus, downloadJson, downloadInfo);
                        sdkMonitor.reportEvent(decrypt_string.decrypt(new int[]{64833,37,46,54,47,45,46,32,37,30,34,46,44,44,46,47}),
                                downloadJson, null, null);
                    } else {
                        // This branch reads e.getErrorCode() directly, so with status -1 the
                        // caller must pass an exception. With a null e the catch below prints the
                        // NullPointerException and no event is sent.
                        downloadJson.put(decrypt_string.decrypt(new int[]{7930,137,142,155,142,143,137}),
                                e.getErrorCode());
                        sdkMonitor.reportEvent(decrypt_string.decrypt(new int[]{60969,77,70,94,71,69,70,72,77,118,79,72,64,69,76,77}),
                                downloadJson, null, null);
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one label string under a single shared key. The statuses -5, -4, -3, -2, 0, 2 and 6
     * each get their own label, and any other value gets the default label. Only status -3 adds a
     * second field, the download speed. JSONException from put is passed up to
     * reportToSdkMonitor's catch.
     */
    private static void putStatusFields(int eventStatus, JSONObject downloadJson, DownloadInfo downloadInfo) throws JSONException {
        String timeExtraTag = decrypt_string.decrypt(new int[]{50483,64,71,82,71,70,64});
        switch (eventStatus) {
            case -5:
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{21778,118,125,101,124,126,125,115,118,77,103,124,113,125,127,98,126,119,102,119}));
                break;
            case -4:
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{3032,188,183,175,182,180,183,185,188,135,187,185,182,187,189,180}));
                break;
            case -3:
                double downloadSpeed = downloadInfo.getDownloadSpeed();
                // A negative speed leaves the speed key out, while the label under the shared key
                // is still written.
                if (downloadSpeed >= 0) {
                    downloadJson.put(decrypt_string.decrypt(new int[]{57079,147,152,128,153,155,152,150,147,168,132,135,146,146,147}), downloadSpeed);
                }
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{31434,174,165,189,164,166,165,171,174,149,185,191,169,169,175,185,185}));
                break;
            case -2:
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{9075,23,28,4,29,31,28,18,23,44,3,18,6,0,22}));
                break;
            case 0:
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{7157,145,154,130,155,153,154,148,145,170,150,135,144,148,129,144}));
                break;
            case 2:
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{15785,205,198,222,199,197,198,200,205,246,218,221,200,219,221}));
                break;
            case 6:
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{44490,174,165,189,164,166,165,171,174,149,172,163,184,185,190,149,185,190,171,184,190}));
                break;
            default:
                downloadJson.put(timeExtraTag, decrypt_string.decrypt(new int[]{9458}));
                break;
        }
    }

    /**
     * For an id made only of digits, returns the value modulo 100 as text. For example "12345"
     * gives 12345 % 100 = 45 and returns "45", and "007" gives "7" with no leading zero. A null id
     * makes isDigitsOnly throw. An empty id or a digit run beyond the long range makes
     * Long.valueOf throw NumberFormatException. Both are caught, and like any non-digit id they
     * return the fixed fallback string.
     */
    public static String getIdSuffix(String id) {
        try {
            if (TextUtils.isDigitsOnly(id)) {
                long longId = Long.valueOf(id);
                // isDigitsOnly rejects a minus sign, so the remainder is always in 0..99.
                return String.valueOf(longId % 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{47785});
    }

    /**
     * Builds the shared field set: the scene, monitor identity from Downloader2's
     * DownloadMonitorConfig, the status, task details when downloadInfo is non-null, and the
     * exception's code, message and detail. A JSONException stops the filling but still returns
     * the partly filled object. Other throwables, such as a null enum status below, escape to the
     * calling report method, which catches them.
     */
    private static JSONObject buildDownloadJson(String monitorScene, DownloadInfo downloadInfo, BaseException e, int downloadStatus) {
        JSONObject jsonObject = null;
        String needSysErrorKey = decrypt_string.decrypt(new int[]{61871,220,202,219,219,198,193,200,240,219,206,200});
        try{
            jsonObject = new JSONObject();
            // With no config registered, the id, suffix and name keep the default string and the
            // type stays 0.
            DownloadMonitorConfig monitorListener = Downloader2.getDownloadMonitorConfig();
            String defaultValue = decrypt_string.decrypt(new int[]{49450});
            String monitorIdSuffix = defaultValue;
            String monitorIdStr = defaultValue;
            int monitorType = 0;
            String monitorName = defaultValue;
            String errorDetailStr = defaultValue;
            if (monitorListener != null) {
                monitorIdStr = monitorListener.getMonitorId();
                monitorIdSuffix = getIdSuffix(monitorIdStr);
                monitorName = monitorListener.getMonitorName();
                monitorType = monitorListener.getMonitorType();
            }

            // Only a DetailedException has a detail string. Every other exception, and a null one,
            // keeps the default.
            if (e != null && e instanceof DetailedException){
                errorDetailStr = ((DetailedException) e).getDetail();
            }

            jsonObject.put(decrypt_string.decrypt(new int[]{50942,155,136,155,144,138,161,142,159,153,155}), monitorScene);
            jsonObject.put(decrypt_string.decrypt(new int[]{27268,229,244,244,219,237,224}), monitorName);
            jsonObject.put(decrypt_string.decrypt(new int[]{59670,114,115,96,127,117,115,73,127,114}), monitorIdStr);
            jsonObject.put(decrypt_string.decrypt(new int[]{39529,13,12,31,0,10,12,54,0,13,54,25,6,26,29,15,0,17}), monitorIdSuffix);
            jsonObject.put(decrypt_string.decrypt(new int[]{39391,170,175,187,190,171,186,128,169,186,173,172,182,176,177}), monitorType);
            jsonObject.put(decrypt_string.decrypt(new int[]{20899,199,204,212,205,207,204,194,199,252,208,215,194,215,214,208}), downloadStatus);
            if (downloadInfo != null) {

                // The per-task setting is read with the same key it is stored under, so the report
                // carries the task's own value.
                jsonObject.put(needSysErrorKey, DownloadSettings.forTask(downloadInfo
                        .getId()).getString(needSysErrorKey));

                jsonObject.put(decrypt_string.decrypt(new int[]{17624,188,183,175,182,180,183,185,188,135,177,188}), downloadInfo.getId());
                jsonObject.put(decrypt_string.decrypt(new int[]{5881,151,152,148,156}), downloadInfo.getName());
                jsonObject.put(decrypt_string.decrypt(new int[]{5046,195,196,218}), downloadInfo.getUrl());
                jsonObject.put(decrypt_string.decrypt(new int[]{39084,223,205,218,201,243,220,205,216,196}), downloadInfo.getSavePath());
                jsonObject.put(decrypt_string.decrypt(new int[]{44330,78,69,93,68,70,69,75,78,117,94,67,71,79}), downloadInfo.getDownloadTime());
                jsonObject.put(decrypt_string.decrypt(new int[]{40670,189,171,172,129,188,167,170,187,173}), downloadInfo.getCurBytes());
                jsonObject.put(decrypt_string.decrypt(new int[]{52576,20,15,20,1,12,63,2,25,20,5,19}), downloadInfo.getTotalBytes());
                jsonObject.put(decrypt_string.decrypt(new int[]{29458,124,119,102,101,125,96,121,77,99,103,115,126,123,102,107}), downloadInfo.getNetworkQuality());
                jsonObject.put(decrypt_string.decrypt(new int[]{18386,189,188,190,171,141,165,187,180,187}), downloadInfo.isOnlyWifi() ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{16692,90,81,81,80,107,92,64,64,68,71,107,80,81,83,70,85,80,81}), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{65351,47,51,51,55,52,24,35,34,32,53,38,35,34,24,53,34,51,53,62,24,50,52,34,35}),downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
                // Nullable values are swapped for the default string because JSONObject.put with a
                // null value removes the key instead of writing it. This keeps md5, the
                // head-connection exception, extra and taskId always present.
                jsonObject.put(decrypt_string.decrypt(new int[]{48896,109,100,53}), downloadInfo.getMd5() == null ? defaultValue : downloadInfo.getMd5());
                jsonObject.put(decrypt_string.decrypt(new int[]{21629,30,21,8,19,22,34,30,18,8,19,9}), downloadInfo.getChunkCount());
                jsonObject.put(decrypt_string.decrypt(new int[]{28515,10,16,60,5,12,17,0,6}), downloadInfo.isForce() ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{19587,241,230,247,241,250,220,224,236,246,237,247}), downloadInfo.getRetryCount());
                jsonObject.put(decrypt_string.decrypt(new int[]{54193,210,196,195,238,195,212,197,195,200,238,197,216,220,212}), downloadInfo.getCurRetryTime());
                jsonObject.put(decrypt_string.decrypt(new int[]{53399,249,242,242,243,200,229,242,227,229,238,200,243,242,251,246,238}), downloadInfo.isNeedRetryDelay() ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{63151,193,202,202,203,240,221,202,218,220,202,240,201,198,221,220,219,240,204,192,193,193,202,204,219,198,192,193}), downloadInfo.isNeedReuseFirstConnection() ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{38978,38,39,36,35,55,46,54,29,42,54,54,50,29,49,39,48,52,43,33,39,29,32,35,33,41,55,50}), downloadInfo.isNeedDefaultHttpServiceBackUp() ? 1 : 0);
                // The three enum statuses are written as ordinals. Reordering those enum constants
                // changes the reported numbers, and a null status throws NullPointerException out
                // of this method.
                jsonObject.put(decrypt_string.decrypt(new int[]{35182,28,11,26,28,23,49,10,11,2,15,23,49,29,26,15,26,27,29}), downloadInfo.getRetryDelayStatus().ordinal());
                jsonObject.put(decrypt_string.decrypt(new int[]{38008,26,25,27,19,13,8,39,13,10,20,39,13,11,29,28}), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{29566,26,17,9,16,18,17,31,26,33,28,7,10,27,33,27,12,12,17,12,33,12,27,10,12,7,33,13,10,31,10,11,13}), downloadInfo.getByteInvalidRetryStatus().ordinal());
                jsonObject.put(decrypt_string.decrypt(new int[]{21015,113,120,101,117,126,115,115,114,121,72,127,118,121,115,123,114,101,72,100,99,118,99,98,100}), downloadInfo.getAsyncHandleStatus().ordinal());
                jsonObject.put(decrypt_string.decrypt(new int[]{1777,159,148,148,149,174,152,159,149,148,129,148,159,149,148,159,133,174,129,131,158,146,148,130,130}), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{10979,139,134,130,135,188,128,140,141,141,134,128,151,138,140,141,188,134,145,145,140,145,188,142,144,132}), (downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : defaultValue));
                jsonObject.put(decrypt_string.decrypt(new int[]{36812,169,180,184,190,173}), (downloadInfo.getExtra() != null ? downloadInfo.getExtra() : defaultValue));
                jsonObject.put(decrypt_string.decrypt(new int[]{56247,214,211,211,232,219,222,196,195,210,217,210,197,232,195,216,232,196,214,218,210,232,195,214,196,220}), downloadInfo.isAddListenerToSameTask() ? 1 : 0);

                // When there is no backup list, the count is 0 and the index below is -1. This
                // lets a reader tell "no list" apart from index 0 of a list.
                jsonObject.put(decrypt_string.decrypt(new int[]{20162,160,163,161,169,183,178,157,183,176,174,157,161,173,183,172,182}), downloadInfo.getBackUpUrls() != null ? downloadInfo.getBackUpUrls().size() : 0);

                jsonObject.put(decrypt_string.decrypt(new int[]{33723,216,206,201,228,217,218,216,208,206,203,228,206,201,215,228,210,213,223,222,195}), downloadInfo.getBackUpUrls() != null ? downloadInfo.getCurBackUpUrlIndex() : -1);
                jsonObject.put(decrypt_string.decrypt(new int[]{63249,119,126,99,115,120,117,117,116,127,78,100,99,125,98}), downloadInfo.getForbiddenBackupUrls() != null ? downloadInfo.getForbiddenBackupUrls().toString() : defaultValue);
                jsonObject.put(decrypt_string.decrypt(new int[]{50700,120,109,127,103,83,101,104}), TextUtils.isEmpty(downloadInfo.getTaskId()) ? defaultValue : downloadInfo.getTaskId());
                // The URL breakdown has its own try, so a parse failure only drops host, path and
                // segment and keeps every field added before it.
                try {
                    String host = defaultValue;
                    String path = defaultValue;
                    String segment = defaultValue;
                    final String url = downloadInfo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        host = uri.getHost();
                        path = uri.getPath();
                        segment = uri.getLastPathSegment();
                        if (!TextUtils.isEmpty(path)) {
                            if (!TextUtils.isEmpty(segment)) {
                                try {
                                    path = path.substring(0, path.length() - segment.length());
                                } catch (Throwable e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{1274,143,136,150,165,146,149,137,142}), host);
                    jsonObject.put(decrypt_string.decrypt(new int[]{18556,9,14,16,35,12,29,8,20}), path);
                    jsonObject.put(decrypt_string.decrypt(new int[]{48991,42,45,51,0,51,62,44,43,0,47,62,43,55,0,44,58,56,50,58,49,43}), segment);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
            // The error fields are always written: code 0 and the default message when there is no
            // exception.
            jsonObject.put(decrypt_string.decrypt(new int[]{14267,222,201,201,212,201,228,216,212,223,222}), (e != null ? e.getErrorCode() : 0));
            jsonObject.put(decrypt_string.decrypt(new int[]{15413,80,71,71,90,71,106,88,70,82}), (e != null ? e.getErrorMessage() : defaultValue));
            jsonObject.put(decrypt_string.decrypt(new int[]{26964,38,49,37,33,49,39,32,11,56,59,51}), errorDetailStr);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports a single HTTP request's outcome. Nothing is sent if the info is null, if the
     * per-task mode setting is 0 or less (it defaults to 0, so it is off unless configured), or if
     * the URL is empty. The status code comes from the response, and on failure the exception can
     * replace it. The JSON holds the request's host, path, segment, header, cost and error fields.
     */
    public static void reportHttpError(@Nullable HttpResponse2 response, String downloadUrl,
                                        String monitorScene, long responseCost, String header,
                                        int eventStatus, IOException e, DownloadInfo downloadInfo) {
        final String needSysErrorKey = decrypt_string.decrypt(new int[]{43985,162,180,165,165,184,191,182,142,165,176,182});
        if (downloadInfo == null) {
            return;
        }
        DownloadSettings downloadSettings = DownloadSettings.forTask(downloadInfo.getId());
        int mode = downloadSettings.getInt(decrypt_string.decrypt(new int[]{29651,190,188,189,186,167,188,161,140,183,188,164,189,191,188,178,183,140,176,188,189,189,182,176,167}), 0);
        if (mode <= 0) {
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            // holds the HTTP status, replaced by an error code when the request failed
            int statusCode = -1;
            String responseName = null;
            // If getResponseCode throws, the exception is printed and statusCode stays -1, which
            // the failure check below treats as a failure.
            if (response != null) {
                try {
                    statusCode = response.getResponseCode();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (response instanceof AbstractResponseListener) {
                    responseName = ((AbstractResponseListener) response).getName();
                }
            }
            String errorMessage = null;
            String errorDetail = decrypt_string.decrypt(new int[]{20280});

            // Any code outside 200..399, including -1, counts as a failure. On a retry
            // (curRetryTime non-zero) the failure is reported only if the info's stored status
            // code is a success. For example, stored 503 with a new 500 returns early, while
            // stored 200 with a new 500 continues.
            if (statusCode < 200 || statusCode >= 400) {
                if (downloadInfo.getCurRetryTime() != 0) {
                    int currentStatusCode = downloadInfo.getHttpStatusCode();
                    if (currentStatusCode < 200 || currentStatusCode >= 400) {
                        return;
                    }
                }

                if (e != null) {
                    // Without network, the code is forced to 1049 whatever e holds. Otherwise, if
                    // handleException throws a BaseException, its code, message and detail replace
                    // the current values. If it returns without throwing, the HTTP-derived code
                    // and the default detail stay.
                    if (!DownloadUtils.isNetworkAvailable(Downloader2.getAppContext())) {
                        statusCode = 1049;
                    } else {
                        try {
                            DownloadUtils.handleException(e, errorDetail);
                        } catch (BaseException e3) {
                            statusCode = e3.getErrorCode();
                            errorMessage = e3.getErrorMessage();
                            if (e3 instanceof DetailedException) {
                                errorDetail = ((DetailedException) e3).getDetail();
                            }
                        }
                    }
                }

            }

            // downloadUrl was checked non-empty above, and the path trimming here works the same
            // way as in buildDownloadJson.
            final Uri uri = Uri.parse(downloadUrl);
            String host = uri.getHost();
            String path = uri.getPath();
            String segment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(segment)) {
                    try {
                        path = path.substring(0, path
                                .length() - segment.length());
                    } catch (Throwable e2) {
                        // keep the full path
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(needSysErrorKey, downloadSettings.getString(needSysErrorKey));
                jsonObject.put(decrypt_string.decrypt(new int[]{31990,131,132,154,169,158,153,133,130}), host);
                // putOpt skips a null value, so a missing scene or response name is simply left
                // out of the JSON.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{42274,74,77,81,86,125,75,82}), monitorScene);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{40445,149,146,142,137,162,143,152,156,145,162,148,141}), responseName);
                jsonObject.put(decrypt_string.decrypt(new int[]{14615,98,101,123,72,103,118,99,127}), path);
                jsonObject.put(decrypt_string.decrypt(new int[]{28141,152,159,129,178,129,140,158,153,178,157,140,153,133,178,158,136,138,128,136,131,153}), segment);
                jsonObject.put(decrypt_string.decrypt(new int[]{62410,164,175,190,149,166,163,168}), eventStatus);
                jsonObject.put(decrypt_string.decrypt(new int[]{33136,19,31,30,30,21,19,4,47,4,9,0,21}), header);
                jsonObject.put(decrypt_string.decrypt(new int[]{30297,42,45,56,45,44,42,6,58,54,61,60}), statusCode);
                jsonObject.put(decrypt_string.decrypt(new int[]{1620,38,49,37,33,49,39,32,11,56,59,51}), errorDetail);
                // A message exists only when handleException threw. It is cut to the per-task
                // length setting, which defaults to 500.
                if (errorMessage != null) {
                    int errorSubstringLen = downloadSettings.getInt(decrypt_string.decrypt(new int[]{61925,128,157,134,128,149,145,140,138,139,186,136,150,130,186,137,128,139,130,145,141}), 500);
                    jsonObject.put(decrypt_string.decrypt(new int[]{59798,243,228,228,249,228,201,251,229,241}), DownloadUtils.truncate(errorMessage, errorSubstringLen));
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{43089,50,62,63,63,52,50,37,14,37,56,60,52}), responseCost);
                jsonObject.put(decrypt_string.decrypt(new int[]{32517,117,110,98,90,107,100,104,96}), downloadInfo.getPackageName());
                jsonObject.put(decrypt_string.decrypt(new int[]{39946,100,107,103,111}), downloadInfo.getTitle());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            String eventName = decrypt_string.decrypt(new int[]{37193,45,38,62,39,37,38,40,45,22,42,38,39,39,44,42,61});
            // mode 1 reports to the SDK monitor, mode 2 to the event sender, mode 3 to both
            if (mode == 1 || mode == 3) {
                SdkMonitor sdkMonitor = Downloader2.getSdkMonitor();
                if (sdkMonitor != null) {
                    sdkMonitor.reportEvent(eventName, jsonObject, null, null);
                }
            }
            // The listener is not null-checked here. A null listener throws into the outer catch,
            // after any mode-3 SDK report has already gone out.
            if (mode == 2 || mode == 3) {
                Downloader2.getDownloadMonitorListener().onDownloadEvent(downloadInfo.getId(), eventName, jsonObject);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reads the mode from its own setting key, using the settings' default for that key. It
     * forwards isFirst, isFinally and the three speed values, and passes null for scene and
     * header, which putOpt then leaves out. downloadSettings must be non-null, because the read
     * happens outside any try.
     */
    public static void reportDownloadEventWithObject(DownloadSettings downloadSettings,
              DownloadInfo downloadInfo, String url, HttpConnection httpConnection, boolean isSuccess,
              boolean isFirst, BaseException e, long sizeBytes, long costNanos, boolean isFinally, long leftValue,
              long limitSpeed, long newLimitSpeed, JSONObject jsonObject) {
        int mode = downloadSettings.getInt(decrypt_string.decrypt(new int[]{18020,9,11,10,13,16,11,22,59,0,11,19,10,8,11,5,0,59,13,11}));
        reportDownloadStatus(decrypt_string.decrypt(new int[]{33841,85,94,70,95,93,94,80,85,110,88,94}), mode, downloadSettings, downloadInfo,
                url, null, null, httpConnection, isSuccess, isFirst, e, sizeBytes, costNanos, isFinally,
                leftValue, limitSpeed, newLimitSpeed, null);
    }

    /**
     * Reads its mode from a different setting key than reportDownloadEventWithObject, and uses its
     * own event name. isFirst and isFinally are fixed to false, so result code 2 never comes from
     * here and the -1 speed values are never written.
     */
    public static void reportDownloadEvent(DownloadSettings downloadSettings,
                                            DownloadInfo downloadInfo, String url,
                                            String monitorScene, String header, boolean isSuccess,
                                            HttpConnection httpConnection, BaseException e,
                                            long sizeBytes, long costNanos) {
        int mode = downloadSettings.getInt(decrypt_string.decrypt(new int[]{29482,71,69,68,67,94,69,88,117,89,79,77,71,79,68,94,117,67,69}));
        reportDownloadStatus(decrypt_string.decrypt(new int[]{17458,65,87,85,95,87,92,70,109,91,93}), mode,
                downloadSettings, downloadInfo, url, monitorScene, header,
                httpConnection, isSuccess, false, e, sizeBytes, costNanos, false,
                -1, -1, -1, null);
    }

    /**
     * Shared sender for both event variants. A mode of 0 or less, or a costNanos of 0 or less,
     * sends nothing, so a zero-length measurement is never reported. The event goes to the
     * SdkMonitor for mode 1 or 3, and to the global listener for mode 2 or 3. Any other positive
     * mode builds the JSON and sends it nowhere.
     */
    private static void reportDownloadStatus(String eventName, int mode,
                                         DownloadSettings downloadSettings,
                                         DownloadInfo downloadInfo,
                                         String url, String monitorScene,
                                         String header, HttpConnection httpConnection,
                                         boolean isSuccess, boolean isFirst, BaseException e,
                                         long sizeBytes, long costNanos, boolean isFinally,
                                         long leftValue, long limitSpeed, long newLimitSpeed,
                                         JSONObject jsonObject) {
        String needSysErrorKey = decrypt_string.decrypt(new int[]{13285,150,128,145,145,140,139,130,186,145,132,130});
        if (mode <= 0 || costNanos <= 0) {
            return;
        }
        try{
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            String segment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(segment)) {
                    try {
                        path = path.substring(0, path
                                .length() - segment.length());
                    } catch (Throwable e2) {
                        // keep the full path
                    }
                }
            }
            int resultCode = 0;
            String errorMsg = null;

            // The result code is chosen in order: success gives 1, then a first attempt gives 2,
            // then an exception gives 1049 without network or else its own error code. A failed,
            // non-first call with no exception keeps 0 and has no error message.
            if (isSuccess) {
                resultCode = 1;
            } else if (isFirst) {

                resultCode = 2;
            } else if (e != null) {
                boolean isNetworkAvailable = DownloadUtils.isNetworkAvailable(Downloader2.getAppContext());
                if (!isNetworkAvailable) {
                    resultCode = 1049;
                } else {
                    resultCode = e.getErrorCode();
                }
                errorMsg = e.getErrorMessage();
            }
            JSONObject json = new JSONObject();
            int resBody = -1;
            int headerMatch = -1;
            String lifecycle = "";
            if (httpConnection != null) {
                // resBody is 0 for the built-in service's connections, 1 for other connections and -1 with
                // no connection.
                resBody = httpConnection instanceof BaseDownloadHttpConnection ? 0 : 1;
                // headerMatch is 1 if the lowercased response header holds a fixed substring and 0
                // if it does not. It stays -1 when the header is missing or empty, or when there
                // is no connection.
                String plugin = decrypt_string.decrypt(new int[]{34172,36,81,63,29,31,20,25});
                String plugin1 = httpConnection.getResponseHeader(plugin);
                if (!TextUtils.isEmpty(plugin1)) {
                    plugin1 = plugin1.toLowerCase();
                    headerMatch = plugin1.contains(decrypt_string.decrypt(new int[]{61512,32,33,60})) ? 1 : 0;
                }

                String standard = decrypt_string.decrypt(new int[]{1562,119,117,116,115,110,117,104,69,105,118,123});
                // The setting defaults to 1. With it on, a failed non-first request lets an
                // AbstractResponseListener write its own fields into json first. The common fields
                // are put after that, so they overwrite any keys of the same name the connection
                // wrote.
                if (downloadSettings.getInt(standard, 1) == 1) {
                    if (!isSuccess && !isFirst) {
                        if (httpConnection instanceof AbstractResponseListener) {
                            ((AbstractResponseListener) httpConnection).onResponse(json, true);
                        }
                    }
                }
                if (httpConnection instanceof AbstractResponseListener) {
                    lifecycle = ((AbstractResponseListener) httpConnection).getDescription();
                }
            }

            // Size is in MiB (2^20 = 1048576 bytes) and time is in seconds. For example, 5,242,880
            // bytes over 2,000,000,000 ns gives size 5.0, time 2.0 and speed 2.5 MiB per second.
            double size = sizeBytes / 1048576.0;
            double time = costNanos / (double) TimeUnit.SECONDS.toNanos(1);
            json.put(needSysErrorKey, downloadSettings.getString(needSysErrorKey));
            json.put(decrypt_string.decrypt(new int[]{5206,35,36,58,9,62,57,37,34}), host);
            json.putOpt(decrypt_string.decrypt(new int[]{17404,148,147,143,136,163,149,140}), monitorScene);
            json.putOpt(decrypt_string.decrypt(new int[]{8751,71,64,92,91,112,93,74,78,67,112,70,95}), header);
            json.put(decrypt_string.decrypt(new int[]{5672,93,90,68,119,88,73,92,64}), path);
            json.put(decrypt_string.decrypt(new int[]{13773,184,191,161,146,161,172,190,185,146,189,172,185,165,146,190,168,170,160,168,163,185}), segment);
            json.put(decrypt_string.decrypt(new int[]{27178,68,79,94,117,70,67,72}), resBody);
            json.put(decrypt_string.decrypt(new int[]{23763,187,186,167,140,176,183,189,140,176,178,176,187,182}), headerMatch);
            json.put(decrypt_string.decrypt(new int[]{35895,68,67,86,67,66,68,104,84,88,83,82}), resultCode);
            json.put(decrypt_string.decrypt(new int[]{40171,153,142,154,158,142,152,159,180,135,132,140}), lifecycle);

            if (errorMsg != null) {
                int errorSubstringLen = downloadSettings.getInt(decrypt_string.decrypt(new int[]{56954,31,2,25,31,10,14,19,21,20,37,23,9,29,37,22,31,20,29,14,18}), 500);
                json.put(decrypt_string.decrypt(new int[]{15935,90,77,77,80,77,96,82,76,88}), DownloadUtils.truncate(errorMsg, errorSubstringLen));
            }

            json.put(decrypt_string.decrypt(new int[]{21290,78,69,93,68,70,69,75,78,117,89,79,73}), time);
            json.put(decrypt_string.decrypt(new int[]{8643,167,172,180,173,175,172,162,167,156,174,161}), size);
            if (time > 0) {
                json.put(decrypt_string.decrypt(new int[]{54581,81,90,66,91,89,90,84,81,106,70,69,80,80,81}), size / time);
            }
            if (isFinally) {
                // These three values are divided by costNanos, so each becomes an amount per
                // nanosecond. For example, a leftValue of 1000 over 1,000,000 ns records 0.001.
                // They are written only when isFinally is true.
                json.put(decrypt_string.decrypt(new int[]{65529,139,142,166,139,156,152,157,166,141,144,148,156}), leftValue / (double) costNanos);
                json.put(decrypt_string.decrypt(new int[]{55333,87,82,122,82,87,76,81,64,122,81,76,72,64}), limitSpeed / (double) costNanos);
                json.put(decrypt_string.decrypt(new int[]{63469,159,154,178,158,148,131,142,178,153,132,128,136}), newLimitSpeed / (double) costNanos);
            }
            json.put(decrypt_string.decrypt(new int[]{27544,232,243,255,199,246,249,245,253}), downloadInfo.getPackageName());
            json.put(decrypt_string.decrypt(new int[]{9800,38,41,37,45}), downloadInfo.getTitle());

            if (mode == 1 || mode == 3) {
                SdkMonitor sdkMonitor = Downloader2.getSdkMonitor();
                if (sdkMonitor != null) {
                    sdkMonitor.reportEvent(eventName, json, null, null);
                }
            }
            if (mode == 2 || mode == 3) {
                Downloader2.getDownloadMonitorListener().onDownloadEvent(downloadInfo.getId(), eventName, json);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Sends chunk progress only to the global download monitor listener, with no mode setting and
     * no SdkMonitor, and skips the send when the listener is null. A null downloadInfo throws
     * inside the try and is printed, and nothing is sent.
     */
    public static void reportSegmentProgress(DownloadInfo downloadInfo, List<ChunkRange> list) {
        String eventName = decrypt_string.decrypt(new int[]{31560,59,45,47,37,45,38,60,59,23,45,58,58,39,58});
        try {
            JSONObject json = new JSONObject();
            // The segment list is stored in whatever string form ChunkRange.serializeSegments
            // produces, together with the current and total byte counts taken at the time of the
            // call.
            json.put(decrypt_string.decrypt(new int[]{7623,180,162,160,170,162,169,179,180}), ChunkRange.serializeSegments(list));
            json.put(decrypt_string.decrypt(new int[]{14611,112,102,97,76,113,106,103,118,96}), downloadInfo.getCurBytes());
            json.put(decrypt_string.decrypt(new int[]{31384,236,247,236,249,244,199,250,225,236,253,235}), downloadInfo.getTotalBytes());
            MonitorListener monitorListener = Downloader2.getDownloadMonitorListener();
            if (monitorListener != null) {
                monitorListener.onDownloadEvent(downloadInfo.getId(), eventName, json);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
