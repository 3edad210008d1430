/*
 * Keeps a persisted list of download records and shows a one-time install prompt for an APK that
 * finished downloading but is not installed. showBlockDialog checks a config switch and the shown
 * flag, looks up the newest qualifying download through findLatestDownloadInfo, and passes it to
 * tryShowDialog. tryShowDialog chooses between that download and the saved records, and
 * saveAndShow clears the records, builds the dialog and sets shown. The dialog sets
 * blockedPackage, which isBlocked compares against and setBlockedPackage resets. handleAdInfo
 * separately launches a delegate activity for ad info once per object.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadConfigHolder;
import com.ss.android.download.api.model.dialog.DialogActionListener;
import com.ss.android.download.api.model.dialog.DialogBuilder;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 记录下载信息，并在合适时机弹出提示对话框。
 */
public class DownloadBlockChecker {
    /**
     * Log tag passed to Logger2.
     */
    private static final String TAG = "p";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DownloadBlockChecker instance;
    /**
     * Set by saveAndShow and never reset, so after one prompt showBlockDialog returns false until
     * the process restarts.
     */
    private boolean shown = false;
    /**
     * 暂时用来保存拦截到的信息。
     */
    @NonNull
    private CopyOnWriteArrayList<DownloadRecord> records;
    /**
     * Set to the shown record's label in showDialog and compared in isBlocked.
     */
    private String blockedPackage;

    private RecordStore store;

    //禁止外部初始化
    private DownloadBlockChecker() {
        store = new RecordStore();
        // Loads the records persisted by saveRecord, so prompts can rely on downloads recorded in
        // earlier runs.
        records = store.load(decrypt_string.decrypt(new int[]{39765, 38, 37, 10, 52, 49, 10, 60, 59, 38, 33, 52, 57, 57, 10, 55, 52, 54, 62, 10, 49, 60, 52, 57, 58, 50}), decrypt_string.decrypt(new int[]{13962, 225, 239, 243, 213, 255, 228, 227, 228, 249, 254, 235, 230, 230, 239, 238, 213, 230, 227, 249, 254}));
    }

    public static DownloadBlockChecker getInstance() {
        // The null check is not synchronized; the first call creates the instance, which also
        // reads the stored records.
        if (instance == null) {
            instance = new DownloadBlockChecker();
        }
        return instance;
    }

    public void setBlockedPackage(String packageName) {
        // Resets blockedPackage to a fixed value when the argument is empty or equals the current
        // value. Any other name leaves it unchanged, so this method never stores its argument.
        if (TextUtils.isEmpty(packageName)) {
            blockedPackage = decrypt_string.decrypt(new int[]{52008});
        } else if (TextUtils.equals(blockedPackage, packageName)) {
            blockedPackage = decrypt_string.decrypt(new int[]{52008});
        }
    }

    private boolean tryShowDialog(Activity activity, DownloadInfo info, boolean isBlock, DismissCallback callback) {
        try {
            // With no fresh download and no stored records there is nothing to prompt about.
            if (info == null && records.isEmpty()) {
                return false;
            }
            if (activity == null || activity.isFinishing()) {
                return false;
            }

            boolean shouldShowDialog = false;
            // With no stored records, a record is built from the download itself (its id as
            // cacheId, logId and downloadId 0), and the prompt is shown at once.
            if (info != null && records.isEmpty()) {
                DownloadRecord mockRecord = new DownloadRecord(info.getId(), 0, 0, info.getPackageName(), info.getTitle(), null, info.getTargetFilePath());
                saveAndShow(activity, mockRecord, isBlock, callback);
                return true;
            }

            long curDownloadTime = 0;
            if (info != null) {
                // Stays 0 when info is null. Every existing file's lastModified is then at least
                // 0, so the newest stored record always wins.
                curDownloadTime = new File(info.getTargetFilePath()).lastModified();
            }

            // Walks the records from the end backwards, so later entries are tried first. It stops
            // at the first one that is not installed and still has its file.
            ListIterator<DownloadRecord> iterator = records.listIterator(records.size());
            while (iterator.hasPrevious()) {
                DownloadRecord record = iterator.previous();
                if (record == null) {
                    continue;
                }
                if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), record.label)) {
                    continue;
                }
                if (IntentResolver.isFileExists(record.path)) {
                    // Compares file times. If the stored record's file is at least as new as the
                    // fresh download's file (for example 200 against 150), the stored record is
                    // shown. Otherwise the fresh download is wrapped in a record as in the
                    // empty-list case.
                    if (new File(record.path).lastModified() >= curDownloadTime) {
                        saveAndShow(activity, record, isBlock, callback);
                    } else {
                        DownloadRecord mockRecord = new DownloadRecord(info.getId(), 0, 0, info.getPackageName(), info.getTitle(), null, info.getTargetFilePath());
                        saveAndShow(activity, mockRecord, isBlock, callback);
                    }
                    shouldShowDialog = true;
                    break;
                }
            }

            Logger2.log(TAG, decrypt_string.decrypt(new int[]{59291, 239, 233, 226, 200, 243, 244, 236, 210, 245, 232, 239, 250, 247, 247, 223, 242, 250, 247, 244, 252, 187, 242, 232, 200, 243, 244, 236, 161}) + shouldShowDialog, null);
            return shouldShowDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 尝试弹出 Dialog
     *
     * @return 如果弹出了。return true
     */
    @MainThread
    public boolean showBlockDialog(Activity activity, boolean isBlock, DismissCallback callback) {
        // 开关为 1 或者已经弹出过时不再弹出
        if (DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{26606, 138, 135, 157, 143, 140, 130, 139, 177, 135, 128, 157, 154, 143, 130, 130, 177, 143, 158, 158, 177, 138, 135, 143, 130, 129, 137})) == 1) {
            // A switch value of 1 turns the prompt off completely.
            return false;
        }

        if (shown) {
            return false;
        }
        DownloadInfo info = findLatestDownloadInfo(activity);
        return tryShowDialog(activity, info, isBlock, callback);
    }

    /**
     * Clears the in-memory list before showing and then clears the persisted list. Each record
     * therefore yields at most one prompt, even when showDialog returns early because no ad info
     * is found.
     */
    public void saveAndShow(Context context, DownloadRecord record, boolean isB, DismissCallback callback) {
        records.clear();
        showDialog(context, record, callback, isB);
        shown = true;
        DownloadManagerHolder.getInstance(context).touch();
        store.clearRecords(decrypt_string.decrypt(new int[]{41120, 211, 208, 255, 193, 196, 255, 201, 206, 211, 212, 193, 204, 204, 255, 194, 193, 195, 203, 255, 196, 201, 193, 204, 207, 199}), decrypt_string.decrypt(new int[]{36278, 221, 211, 207, 233, 195, 216, 223, 216, 197, 194, 215, 218, 218, 211, 210, 233, 218, 223, 197, 194}));
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{10231, 131, 133, 142, 164, 159, 152, 128, 190, 153, 132, 131, 150, 155, 155, 179, 158, 150, 155, 152, 144, 215, 158, 132, 164, 159, 152, 128, 205, 131, 133, 130, 146}), null);
    }

    /**
     * Returns the most recently modified successful download with the configured mime type that is
     * not installed and still on disk. Its file must be no older than the last access time, and
     * its extra JSON must contain the required key. Returns null when the switch is off or nothing
     * matches.
     */
    public DownloadInfo findLatestDownloadInfo(Context context) {
        DownloadInfo result = null;
        long latestTime = 0;
        try {
            long downloadStartTime = DownloadManagerHolder.getInstance(context).getLastAccessTime();
            // Defaults to 0, so this lookup stays off unless the config enables it.
            boolean enableFindBlock = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{51002, 95, 84, 91, 88, 86, 95, 101, 87, 83, 84, 83, 91, 74, 74, 101, 94, 83, 91, 86, 85, 93}), 0) != 0;
            if (!enableFindBlock) {
                return null;
            }
            Downloader downloader = Downloader.getInstance(context);
            List<DownloadInfo> infos = downloader.getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{59855, 174, 191, 191, 163, 166, 172, 174, 187, 166, 160, 161, 224, 185, 161, 171, 225, 174, 161, 171, 189, 160, 166, 171, 225, 191, 174, 172, 164, 174, 168, 170, 226, 174, 189, 172, 167, 166, 185, 170}));
            if (infos == null || infos.isEmpty()) {
                return null;
            }

            for (DownloadInfo info : infos) {
                if (info == null) {
                    continue;
                }
                if (IntentResolver.isAppInstalled(context, info.getPackageName())) {
                    continue;
                }
                if (IntentResolver.isFileExists(info.getTargetFilePath())) {
                    long modifiedTime = new File(info.getTargetFilePath()).lastModified();
                    // Downloads whose file is older than the last recorded access time are
                    // ignored. With access time 100 and files at 90, 150 and 200, only 150 and 200
                    // are considered, and 200 is chosen.
                    if (modifiedTime >= downloadStartTime) {
                        if (info.getExtra() != null) {
                            try {
                                // Malformed extra JSON throws inside this inner try, which skips
                                // only this download.
                                JSONObject object = new JSONObject(info.getExtra());
                                if (object.has(decrypt_string.decrypt(new int[]{65370, 51, 41, 23, 51, 52, 51, 27, 42, 42}))) {
                                    // The strict greater-than keeps the first of two downloads
                                    // with equal times.
                                    if (latestTime == 0 || modifiedTime > latestTime) {
                                        latestTime = modifiedTime;
                                        result = info;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Upserts by logId: an existing entry with the same logId is replaced in place, otherwise the
     * record is appended. The whole list is persisted either way.
     */
    public void saveRecord(long cacheId, long logId, long downloadId, String pkg, String title, String logExtra, String location) {
        for (int i = 0; i < records.size(); i++) {
            DownloadRecord info = records.get(i);
            if (info == null) {
                continue;
            }
            if (info.logId == logId) {
                // Replacing in place keeps the entry's position, which decides its priority in the
                // backward scan in tryShowDialog.
                records.set(i, new DownloadRecord(cacheId, logId, downloadId, pkg, title, logExtra, location));
                store.save(decrypt_string.decrypt(new int[]{62035, 32, 35, 12, 50, 55, 12, 58, 61, 32, 39, 50, 63, 63, 12, 49, 50, 48, 56, 12, 55, 58, 50, 63, 60, 52}), decrypt_string.decrypt(new int[]{21374, 21, 27, 7, 33, 11, 16, 23, 16, 13, 10, 31, 18, 18, 27, 26, 33, 18, 23, 13, 10}), records);
                return;
            }
        }
        records.add(new DownloadRecord(cacheId, logId, downloadId, pkg, title, logExtra, location));
        store.save(decrypt_string.decrypt(new int[]{62035, 32, 35, 12, 50, 55, 12, 58, 61, 32, 39, 50, 63, 63, 12, 49, 50, 48, 56, 12, 55, 58, 50, 63, 60, 52}), decrypt_string.decrypt(new int[]{21374, 21, 27, 7, 33, 11, 16, 23, 16, 13, 10, 31, 18, 18, 27, 26, 33, 18, 23, 13, 10}), records);
    }

    /**
     * Needs the ad info cached under the record's logId for its click and show events. Without it
     * a warning is logged and no dialog is built, and blockedPackage stays unchanged.
     */
    private void showDialog(Context context, DownloadRecord record, DismissCallback callback, boolean isB) {
        DownloadAdInfo adModel = DownloadCache.getInstance().getAdInfo(record.logId);
        if (adModel == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{32961, 178, 169, 174, 182, 131, 160, 162, 170, 136, 175, 178, 181, 160, 173, 173, 133, 168, 160, 173, 174, 166, 225, 175, 160, 181, 168, 183, 164, 140, 174, 165, 164, 173, 225, 175, 180, 173, 173}));
            return;
        }
        DownloadConfigHolder depend = DownloadGlobals.getAppDepend();
        // isB selects between two title and negative-button texts. The message is filled with the
        // record title, or a fixed fallback when the title is empty.
        DialogBuilder builder = new DialogBuilder(context).setTitle(isB ? decrypt_string.decrypt(new int[]{17664, 72596, 77864, 73353, 118213, 81262, 118436}) : decrypt_string.decrypt(new int[]{31126, 125334, 75884, 66040, 127538}))
                .setMessage(String.format(decrypt_string.decrypt(new int[]{3595, 46, 58, 47, 120, 81920, 98678, 87431, 93211, 127239, 92196, 88621, 95424, 89464, 87426, 100046, 127252}), TextUtils.isEmpty(record.title) ? decrypt_string.decrypt(new int[]{26323, 79049, 79049, 75992, 125358, 69719, 79943, 70651}) : record.title))
                .setPositiveText(decrypt_string.decrypt(new int[]{28784, 68283, 74499, 76793, 129205}));
        // In the non-block case the negative text is formatted with the host application's label,
        // read from its labelRes.
        depend.createDialog(builder.setNegativeText(isB ? decrypt_string.decrypt(new int[]{5922, 94624, 88367, 85163, 106471}) : String.format(decrypt_string.decrypt(new int[]{19230, 121630, 72420, 59, 47, 58, 109}), context.getResources().getString(context.getApplicationContext().getApplicationInfo().labelRes)))
                .setCancelable(false)
                .setIcon(IntentResolver.getApkIcon(context, record.path))
                .setListener(new DialogActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {

                        AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{60011, 9, 10, 8, 0, 15, 2, 10, 7, 4, 12, 52, 2, 5, 24, 31, 10, 7, 7}), adModel);
                        // downloadId is narrowed to int for the installer call. Records built from
                        // a fresh download carry downloadId 0.
                        AppInstallHelper.startInstall(context, (int) record.downloadId, true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or outside-tap cancellation passes a fixed value to
                        // setBlockedPackage. It takes effect only under that method's two reset
                        // conditions.
                        DownloadBlockChecker.this.setBlockedPackage(decrypt_string.decrypt(new int[]{19119}));
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{54795, 105, 106, 104, 96, 111, 98, 106, 103, 100, 108, 84, 110, 115, 98, 127}), adModel);
                        // The callback runs only for the negative button, not for install or
                        // cancel.
                        if (callback != null) {
                            callback.onDismissed();
                        }
                        DownloadBlockChecker.this.setBlockedPackage(decrypt_string.decrypt(new int[]{52458}));
                        dialog.dismiss();
                    }
                })
                .setType(1));

        AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{35658, 40, 43, 41, 33, 46, 35, 43, 38, 37, 45, 21, 57, 34, 37, 61}), adModel);
        // Set after the dialog is requested, so isBlocked matches this package while the prompt is
        // up until a reset.
        blockedPackage = record.label;
    }

    public boolean isBlocked(String pkg) {
        // TextUtils.equals treats two nulls as equal, so isBlocked(null) is true while
        // blockedPackage is null.
        return TextUtils.equals(pkg, blockedPackage);
    }


    public void handleAdInfo(DownloadAdInfo adInfo) {
        // Only a switch value of exactly 1 enables this path. The default is 0.
        int appMergeSwitch = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{13429, 16, 27, 20, 23, 25, 16, 42, 26, 5, 16, 27, 42, 20, 5, 5, 42, 17, 28, 20, 25, 26, 18}), 0);
        if (appMergeSwitch != 1) return;
        if (adInfo.isEventSent()) return;
        if (adInfo.isEnableNewActivity() && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The event-sent flag is set before the activity starts, so repeated calls with the
            // same object do not launch it again. On API 34 and above nothing happens and the flag
            // stays false.
            adInfo.setEventSent(true);
            TTDelegateActivity.startDownloadDialog(adInfo);
        }
    }

    /**
     * Notified when the user presses the negative button of the prompt.
     */
    public interface DismissCallback {
        void onDismissed();
    }
}
