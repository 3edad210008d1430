/*
 * Shows a delete-confirmation dialog for the download whose id arrives in the launch intent, over
 * an invisible window. onResume reads the current intent and calls showDeleteDialog, which looks
 * up the DownloadInfo, picks the dialog text and buttons, and stores the built dialog in the
 * dialog field. onResume then shows that dialog, or finishes the activity when none could be
 * built. If the download's settings enable a Wi-Fi-only option and the download is unfinished,
 * confirm restarts the task as Wi-Fi only and decline cancels it; otherwise confirm cancels
 * through cancelDownloadTask, which notifies listeners before cancelling. Every button and cancel
 * path ends the activity.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DownloadConfig;
import com.ss.android.socialbase.appdownloader.depend.AppDialog;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.appdownloader.resume.DefaultDialogBuilder;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

/**
 * Transparent activity that asks in a dialog whether a download should be deleted.
 */
public class DownloadTaskDeleteActivity extends Activity {
    /**
     * Built at most once per activity instance: showDeleteDialog returns early once this is set,
     * so a later intent delivered through onNewIntent does not rebuild it with a different
     * download id.
     */
    private AppDialog dialog;
    private Intent launchIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent call in onResume sees the newest one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        launchIntent = getIntent();
        showDeleteDialog();
        // A dialog that is already showing is left alone. A null dialog means showDeleteDialog
        // bailed out (no info, empty title or an exception), so the invisible activity finishes
        // instead of staying on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    private void showDeleteDialog() {
        if (dialog != null || launchIntent == null) {
            return;
        }
        try {
            String downloadIdKey = decrypt_string.decrypt(new int[]{498, 151, 138, 134, 128, 147, 173, 145, 158, 155, 145, 153, 173, 150, 157, 133, 156, 158, 157, 147, 150, 173, 155, 150, 129});
            // A missing extra yields id 0, which is then looked up like any other id.
            final int downloadId = launchIntent.getIntExtra(downloadIdKey, 0);
            final DownloadInfo info = Downloader.getInstance(getApplicationContext()).getDownloadInfo(downloadId);
            if (info == null) {
                return;
            }
            // When set, the positive button continues the download as Wi-Fi only and the negative one deletes it
            final boolean isWifiDownload;
            // 任务名为空时不显示弹窗
            final String name = info.getTitle();
            if (TextUtils.isEmpty(name)) {
                Log.w(decrypt_string.decrypt(new int[]{63498,78,111,102,111,126,111,75,105,126,99,124,99,126,115}), decrypt_string.decrypt(new int[]{30704,189,153,131,131,153,158,151,208,145,128,128,190,145,157,149,203,208,131,155,153,128,128,153,158,151,208,152,145,158,148,156,149}));
                return;
            }
            String textKey = decrypt_string.decrypt(new int[]{32947,199,199,236,210,195,195,215,220,196,221,223,220,210,215,214,193,236,221,220,199,218,213,218,208,210,199,218,220,221,236,215,220,196,221,223,220,210,215,236,215,214,223,214,199,214});
            // The resource string is used as a format pattern with the task title as its single
            // argument.
            String deleteTxt = String.format(getString(ResourceLookup.findResourceIdInContext(this, textKey)), name);

            DownloadConfig downloadConfig = AppDownloadHelper.getInstance().getDownloadConfig();
            DialogBuilder builder = null;
            if (downloadConfig != null) {
                builder = downloadConfig.createDialogBuilder(this);
            }
            if (builder == null) {
                builder = new DefaultDialogBuilder(this);
            }
            if (builder == null) {
                return;
            }
            int titleId = ResourceLookup.findResourceIdInContext(this, decrypt_string.decrypt(new int[]{35686,18,18,57,7,22,22,2,9,17,8,10,9,7,2,3,20,57,18,15,22}));
            int confirmBtnId = ResourceLookup.findResourceIdInContext(this, decrypt_string.decrypt(new int[]{19313,5,5,46,16,1,1,21,30,6,31,29,30,16,21,20,3,46,29,16,19,20,29,46,30,26}));
            int cancelBtnId = ResourceLookup.findResourceIdInContext(this, decrypt_string.decrypt(new int[]{55104,52,52,31,33,48,48,36,47,55,46,44,47,33,36,37,50,31,44,33,34,37,44,31,35,33,46,35,37,44}));
            final DownloadSettings settings = DownloadSettings.obtain(info.getId());
            // All three conditions must hold: the setting equals 1 (absent means 0), the platform
            // check passes, and the download is incomplete. For example, 40 of 100 bytes gives
            // true, while 100 of 100 gives false, so a finished download gets the plain delete
            // dialog.
            isWifiDownload = settings.optInt(decrypt_string.decrypt(new int[]{22506,137,139,132,137,143,134,181,157,131,158,130,181,132,143,158,181,133,154,158}), 0) == 1 && DownloadUtils.supportsWifiOnlySwitch() && info.getCurBytes() != info.getTotalBytes();
            if (isWifiDownload) {
                confirmBtnId = ResourceLookup.findResourceIdInContext(this, decrypt_string.decrypt(new int[]{20880,228,228,207,241,224,224,244,255,231,254,252,255,241,244,245,226,207,252,241,242,245,252,207,226,245,227,245,226,230,245,207,231,249,246,249}));
                cancelBtnId = ResourceLookup.findResourceIdInContext(this, decrypt_string.decrypt(new int[]{11271,115,115,88,102,119,119,99,104,112,105,107,104,102,99,98,117,88,107,102,101,98,107,88,100,102,105,100,98,107,88,99,110,117,98,100,115,107,126}));
                // In Wi-Fi mode the message is a fixed resource string and does not include the
                // task title.
                deleteTxt = getResources().getString(ResourceLookup.findResourceIdInContext(this, decrypt_string.decrypt(new int[]{60121,173,173,134,184,169,169,189,182,174,183,181,182,184,189,188,171,134,171,188,170,172,180,188,134,176,183,134,174,176,191,176})));
            }
            builder.setTitle(titleId).setMessage(deleteTxt)
                    .setPositiveButton(confirmBtnId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isWifiDownload) {
                                // Sets the flag, pauses the task and resumes it 100 ms later on
                                // the main looper, so the task restarts with the Wi-Fi-only flag
                                // already set.
                                info.setOnlyWifi(true);
                                Downloader.getInstance(DownloadTaskDeleteActivity.this).pause(info.getId());
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Downloader.getInstance(DownloadTaskDeleteActivity.this).resume(info.getId());
                                    }
                                },100);
                            } else {
                                // In plain mode the positive button is the delete action.
                                cancelDownloadTask(info , downloadId);
                            }
                            finish();
                        }
                    }).setNegativeButton(cancelBtnId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In plain mode the negative button only closes the activity and keeps the
                    // download; in Wi-Fi mode it is the delete action.
                    if (isWifiDownload) {
                        cancelDownloadTask(info , downloadId);
                    }
                    finish();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Back or outside dismissal only closes the activity; the download is not
                    // touched.
                    finish();
                }
            });
            // Only created here; onResume decides whether to show it.
            dialog = builder.create();
        } catch (Exception e) {
            // Any failure leaves dialog null, so onResume finishes the activity.
            e.printStackTrace();
        }

    }

    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 全透明
        params.alpha = 0f;
        // Writing the attributes back is what applies the zero alpha to the window.
        window.setAttributes(params);
    }

    /**
     * Reports in a fixed order: the event callback, then the notification listener with status 10
     * and the same string for both text arguments, then the actual cancel by id.
     */
    private void cancelDownloadTask(DownloadInfo downloadInfo, int downloadId) {
        //监听下载取消
        DownloadStatusReporter eventCallback = AppDownloadHelper.getInstance().getEventCallback();
        if (eventCallback != null) {
            eventCallback.onDownloadCanceled(downloadInfo);
        }
        DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(Downloader2
                .getAppContext()).getDownloadNotificationEventListener(downloadId);
        if (downloadNotificationEventListener != null) {
            String downloadNotificationListenerKey = decrypt_string.decrypt(new int[]{34385});
            downloadNotificationEventListener.onStatusChanged(10, downloadInfo,
                    downloadNotificationListenerKey, downloadNotificationListenerKey);
        }
        // Without an application context the cancel is skipped, even though both listeners have
        // already been told the task was cancelled.
        if (Downloader2.getAppContext() != null) {
            Downloader.getInstance(Downloader2.getAppContext()).cancel(downloadId);
        }
    }
}
