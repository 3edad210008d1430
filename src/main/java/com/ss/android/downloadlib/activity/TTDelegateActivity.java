/*
 * Runs short-lived, invisible UI steps for the ad download flow. Static starters put a numeric
 * type code, strings and ids into an explicit intent and launch this activity. dispatchIntent then
 * routes on that code to a permission request, a URL or deep-link jump, one of several
 * confirmation dialogs, or a hand-off to AppJumpHelper. Dialog listeners come from static holders
 * in the dispatch package and WifiResumeHelper, or from the static sCallback field, so they must
 * be set before the matching intent is launched. The prompt and download-info dialog branches
 * record the ad in mWaitingDownload and mAdModel, which lets onStop finish the activity once that
 * download's bytes reach its total.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.model.dialog.DialogActionListener;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.action.AppJumpHelper;
import com.ss.android.downloadlib.action.DownloadTrackUtil;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.action2.DownloadClickHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadProgressScaler;
import com.ss.android.downloadlib.addownload.WifiResumeHelper;
import com.ss.android.downloadlib.addownload.compliance.AppInfoDialog;
import com.ss.android.downloadlib.addownload.dialog.DialogBuilder;
import com.ss.android.downloadlib.addownload.dispatch.PercentPrompt;
import com.ss.android.downloadlib.addownload.dispatch.ProgressPrompt;
import com.ss.android.downloadlib.addownload.dispatch.SizeLimitPrompt;
import com.ss.android.downloadlib.addownload.dispatch.StorageCheckHandler;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.guide.install.InstallDialogCallback;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set by startInstallCallback just before it launches type 9, and read when dispatchIntent
     * handles that type. Being static, it outlives any one activity instance and stays set until
     * the next startInstallCallback call replaces it.
     */
    private static InstallDialogCallback sCallback;
    /**
     * Intent being dispatched. onCreate and onNewIntent set it, and dispatchIntent clears it to
     * null after one pass, so a second dispatch without a new intent does nothing.
     */
    protected Intent mIntent = null;
    /**
     * Set true by the dialog branches that wait on a download. onStop uses it together with
     * mAdModel to close the activity once that download is complete.
     */
    private boolean mWaitingDownload;
    /**
     * Ad whose download onStop checks. It may be null when the cache had no entry for the id, and
     * then onStop skips the check.
     */
    private DownloadAdInfo mAdModel;

    /**
     * Builds a bare explicit intent for this activity on the global context; callers add
     * FLAG_ACTIVITY_NEW_TASK and their own extras.
     */
    private static Intent createIntent(@NonNull AdDownloadModel2 info) {
        return new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
    }

    /**
     * Launches type 1. The event tag and permission array travel as extras, and requestPermissions
     * finishes at once when the tag is empty or the array is null or empty.
     */
    public static void startPermissionRequest(String eventTag, String[] permissions) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, which the global context may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Every starter writes its type code under this same key. dispatchIntent reads it back
        // with a default of 0, which has no case and so finishes the activity.
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{31837, 45, 56, 47, 48, 52, 46, 46, 52, 50, 51, 2, 52, 57, 2, 54, 56, 36}), eventTag);
        intent.putExtra(decrypt_string.decrypt(new int[]{11118, 30, 11, 28, 3, 7, 29, 29, 7, 1, 0, 49, 13, 1, 0, 26, 11, 0, 26, 49, 5, 11, 23}), permissions);

        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Launches type 11, which openDeepLink resolves through IntentResolver.
     */
    public static void startDeepLinkFromAd(String url, AdDownloadModel2 info) {
        Intent intent = createIntent(info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 11);
        // This key carries the first string argument of types 11 through 16: a URL for 11, 12 and
        // 16, and an event tag for 13, 14 and 15. dispatchIntent always reads it back as urlKey.
        intent.putExtra(decrypt_string.decrypt(new int[]{38977, 49, 32, 34, 42, 32, 38, 36, 30, 47, 32, 44, 36}), url);

        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any dialog is built, so the activity's own window is already transparent
        // when dialogs appear over it.
        hideWindow();
        mIntent = getIntent();

        // Passes this activity to DownloadGlobals before dispatch, because the handlers reached
        // from dispatchIntent read DownloadGlobals.getContext().
        DownloadGlobals.initAppContextIfAbsent(this);

        dispatchIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest launch. mIntent must be reassigned
        // because dispatchIntent set it to null after the previous pass.
        setIntent(intent);
        mIntent = intent;

        DownloadGlobals.initAppContextIfAbsent(this);

        dispatchIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the download depend, which received the PermissionCallback in
        // requestPermissions.
        DownloadGlobals.getDownloadDepend().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Applies only after a dialog branch set the waiting flag. When onStop runs before the
        // download completes, the activity and its dialog are left in place.
        if (mWaitingDownload && mAdModel != null) {
            DownloadInfo info;
            // A non-empty task key selects the keyed lookup; otherwise the download is found by
            // its URL. showDialogFromIntent makes the same choice.
            if (!TextUtils.isEmpty(mAdModel.getTaskKey2())) {
                info = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(mAdModel.getTaskKey2(), null, true);
            } else {
                info = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(mAdModel.getDownloadUrl());
            }
            // Complete means current bytes at or above total, for example 10485760 of 10485760. An
            // entry whose counters are both 0 also passes. The isFinishing() check avoids calling
            // finish() twice.
            if (info != null && info.getCurBytes() >= info.getTotalBytes() && !isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Shows one of the four confirmation prompts (types 7, 8, 20 and 21), whose button listeners
     * were placed in static holders by the code that launched it. It then logs an event carrying
     * the download's progress.
     */
    private void showDialogFromIntent() {
        // Any text extra may be absent, because launchIntent skips empty strings; getStringExtra
        // then yields null for that field.
        long extraId = mIntent.getLongExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), 0);
        String title = mIntent.getStringExtra(decrypt_string.decrypt(new int[]{9585, 28, 20, 2, 2, 16, 22, 20, 46, 5, 20, 9, 5}));
        String message = mIntent.getStringExtra(decrypt_string.decrypt(new int[]{22177, 209, 206, 210, 200, 213, 200, 215, 196, 254, 195, 212, 213, 213, 206, 207, 254, 213, 196, 217, 213}));
        String postiveText = mIntent.getStringExtra(decrypt_string.decrypt(new int[]{39871, 209, 218, 216, 222, 203, 214, 201, 218, 224, 221, 202, 203, 203, 208, 209, 224, 203, 218, 199, 203}));
        String negatvieText = mIntent.getStringExtra(decrypt_string.decrypt(new int[]{17147, 159, 158, 151, 158, 143, 158, 164, 153, 142, 143, 143, 148, 149, 164, 143, 158, 131, 143}));
        int dialogType = mIntent.getIntExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 0);

        // -1 marks progress as unknown. It stays -1, and both MB values stay 0, when the ad is not
        // cached, no download is found, or either byte count is 0.
        int extraCurProgress = -1, extraCurMB = 0, extraTotalMB = 0;
        DownloadAdInfo info = DownloadCache.getInstance().getAdInfo(extraId);
        if (info != null) {
            DownloadInfo downloadInfo;
            if (!TextUtils.isEmpty(info.getTaskKey2())) {
                downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(info.getTaskKey2(), null, true);
            } else {
                downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(info.getDownloadUrl());
            }
            if (downloadInfo != null) {
                long curBytes = downloadInfo.getCurBytes();
                long totalBytes = downloadInfo.getTotalBytes();
                if (curBytes > 0 && totalBytes > 0) {
                    // Worked example: 52428800 of 209715200 bytes gives 50 MB, 200 MB and 25
                    // percent. That percentage is then passed through
                    // DownloadProgressScaler.scaleProgress with the download id. MB values are
                    // truncated, so 1572864 bytes gives 1.
                    extraCurMB = (int) (curBytes / (1024 * 1024));
                    extraTotalMB = (int) (totalBytes / (1024 * 1024));
                    // Multiplying by 100 before dividing keeps whole-percent precision in long
                    // arithmetic. The int cast comes after the division, so the value stays within
                    // 0 to 100 while curBytes does not exceed totalBytes.
                    extraCurProgress = (int) (curBytes * 100 / totalBytes);
                    extraCurProgress = DownloadProgressScaler.scaleProgress(downloadInfo.getId(), extraCurProgress);
                }
            }
        }

        // Not cancelable, so the prompt can close only through its buttons.
        DialogBuilder.Builder builder = new DialogBuilder
                .Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(postiveText);
        String clickAction = null;
        String eAction = decrypt_string.decrypt(new int[]{40804, 5, 20, 15, 59, 23, 13, 30, 1, 59, 7, 5, 10, 7, 1, 8});
        String eAction1 = decrypt_string.decrypt(new int[]{35771, 223, 212, 204, 213, 215, 212, 218, 223, 228, 203, 222, 201, 216, 222, 213, 207, 228, 216, 218, 213, 216, 222, 215});
        String eAction2 = decrypt_string.decrypt(new int[]{25712, 17, 0, 27, 47, 3, 25, 10, 21});
        String eAction3 = decrypt_string.decrypt(new int[]{61397, 177, 186, 162, 187, 185, 186, 180, 177, 138, 165, 176, 167, 182, 176, 187, 161});
        // Types outside these four leave clickAction null here; the else branch below assigns it
        // for them.
        switch (dialogType) {
            case 20:
                clickAction = eAction1;
                break;
            case 7:
                clickAction = eAction3;
                break;
            case 8:
                clickAction = eAction2;
                break;
            case 21:
                clickAction = eAction;
                break;
        }

        if (dialogType == 7) {
            // Without a pending prompt, nothing is shown and the activity finishes. The return also
            // skips the event logging and leaves mWaitingDownload unchanged.
            if (PercentPrompt.getPendingPrompt() == null) {
                AppInstallHelper.finishQuietly(this);
                return;
            }
            // For types 7 and 8 the pending prompt becomes the positive listener, and no negative
            // button is set.
            builder.setPositiveListener(PercentPrompt.getPendingPrompt());
            builder.build().show();
        } else if (dialogType == 8) {
            // Same guard as type 7, applied to the size-limit prompt's pending listener.
            if (SizeLimitPrompt.getPendingPrompt() == null) {
                AppInstallHelper.finishQuietly(this);
                return;
            }
            builder.setPositiveListener(SizeLimitPrompt.getPendingPrompt());
            builder.build().show();
        } else if (dialogType == 20) {
            // Type 20 needs both a positive and a negative listener. If either is missing, the
            // activity finishes without showing anything.
            if (ProgressPrompt.getPendingPrompt() == null || ProgressPrompt.getListener() == null) {
                AppInstallHelper.finishQuietly(this);
                return;
            }
            builder.setPositiveListener(ProgressPrompt.getPendingPrompt())
                    .setNegativeText(negatvieText)
                    .setNegativeListener(ProgressPrompt.getListener());
            builder.build().show();
        } else if (dialogType == 21) {
            // Type 21 uses the resume callback and the delete listener as its positive and
            // negative actions, and both must be present.
            if (StorageCheckHandler.getResumeCallback() == null || StorageCheckHandler.getDeleteListener() == null) {
                AppInstallHelper.finishQuietly(this);
                return;
            }
            builder.setPositiveListener(StorageCheckHandler.getResumeCallback())
                    .setNegativeText(negatvieText)
                    .setNegativeListener(StorageCheckHandler.getDeleteListener());
            builder.build().show();
        } else {
            clickAction = decrypt_string.decrypt(new int[]{15571});
        }
        // Runs after the dialog is shown. It marks the activity as waiting on this ad so onStop
        // can finish it once the download completes; when info is null, onStop has nothing to
        // check.
        if (!TextUtils.isEmpty(clickAction)) {
            mWaitingDownload = true;
            mAdModel = info;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{47088, 128, 145, 133, 131, 149, 175, 159, 128, 132, 153, 157, 153, 131, 149, 175, 132, 137, 128, 149}), clickAction);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{6300, 236, 253, 233, 239, 249, 195, 243, 236, 232, 245, 241, 245, 239, 249, 195, 253, 255, 232, 245, 243, 242}), decrypt_string.decrypt(new int[]{14555, 168, 179, 180, 172, 132, 191, 178, 186, 183, 180, 188}));
                // eAction3 is both the action name for type 7 and the key for the progress value.
                jsonObject.putOpt(eAction3, extraCurProgress);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{65169, 245, 254, 230, 255, 253, 254, 240, 245, 206, 242, 228, 227, 227, 244, 255, 229, 206, 243, 232, 229, 244, 226}), extraCurMB);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{21576, 44, 39, 63, 38, 36, 39, 41, 44, 23, 60, 39, 60, 41, 36, 23, 42, 49, 60, 45, 59}), extraTotalMB);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Types 7 and 8 are logged under one event name, and types 20 and 21 under another.
            // The event carries the ad info, which is null when the ad was not cached.
            if (TextUtils.equals(clickAction, eAction3) || TextUtils.equals(clickAction, eAction2)) {
                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{25942, 38, 55, 35, 37, 51, 9, 57, 38, 34, 63, 59, 63, 37, 51}), jsonObject, info);
            } else if (TextUtils.equals(clickAction, eAction1) || TextUtils.equals(clickAction, eAction)) {
                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{32230, 150, 135, 147, 149, 131, 185, 133, 135, 136, 133, 131, 138, 185, 137, 150, 146, 143, 139, 143, 149, 131}), jsonObject, info);
            }
        }
    }

    /**
     * Launches type 14. AppJumpHelper.handleAdAction receives the event tag, ad id and label, and
     * the activity finishes right after that call returns.
     */
    public static void startAdAction(String eventTag, long extraId, String label) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 14);
        intent.putExtra(decrypt_string.decrypt(new int[]{38977, 49, 32, 34, 42, 32, 38, 36, 30, 47, 32, 44, 36}), eventTag);
        intent.putExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), extraId);
        intent.putExtra(decrypt_string.decrypt(new int[]{8331, 230, 234, 249, 224, 238, 255, 212, 234, 251, 251, 212, 226, 239}), label);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Launches type 2, which openUrlIntent turns into an intent that carries the URL as its data.
     */
    public static void startUrlRedirect(String url, AdDownloadModel2 info) {
        Intent intent = createIntent(info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 2);
        intent.putExtra(decrypt_string.decrypt(new int[]{4322, 141, 146, 135, 140, 189, 151, 144, 142}), url);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Launches type 4 keyed only by the ad id. showAppDownloadDialog looks the ad up again in
     * DownloadCache, so the model must be cached by then, or the activity only logs a warning and
     * finishes.
     */
    public static void startDownloadDialog(AdDownloadModel2 info) {
        Intent intent = createIntent(info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 4);
        long extraId = info.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), extraId);

        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Launches type 5. dispatchIntent passes a fixed decoded tag as the negative text to
     * showDownloadInfoDialog.
     */
    public static void startDownloadInfoDialog(@NonNull AdDownloadModel2 info) {
        String title = decrypt_string.decrypt(new int[]{21307});
        String message = decrypt_string.decrypt(new int[]{35862});
        String confirm = decrypt_string.decrypt(new int[]{25130});
        String cancel = decrypt_string.decrypt(new int[]{24674});
        launchIntent(info, 5, title, message, confirm, cancel);
    }

    /**
     * Launches type 7. PercentPrompt must already hold a pending prompt, or the activity finishes
     * without a dialog.
     */
    public static void startInstallTip(@NonNull AdDownloadModel2 info, String title, String message, String confirm) {
        String cancel = decrypt_string.decrypt(new int[]{51424});
        launchIntent(info, 7, title, message, confirm, cancel);
    }

    /**
     * Launches type 20. ProgressPrompt must hold both its pending prompt and its listener before
     * this call.
     */
    public static void startRetryDialog(@NonNull AdDownloadModel2 info, String title, String message, String confirm, String cancel) {
        launchIntent(info, 20, title, message, confirm, cancel);
    }

    // keeps the delegate activity invisible to the user
    private void hideWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha 0 makes the window fully transparent while the activity stays in front, so dialogs
        // built on it are still shown.
        params.alpha = 0.0f;
        window.setAttributes(params);
    }

    /**
     * Stores the callback in the static field before starting the activity, so it is in place when
     * type 9 is dispatched. A second call before then replaces the first callback.
     */
    public static void startInstallCallback(AdDownloadModel2 model, InstallDialogCallback callback) {
        Intent intent = createIntent(model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 9);
        sCallback = callback;
        if (DownloadGlobals.getContext() != null)
            DownloadGlobals.getContext().startActivity(intent);
    }

    /**
     * Asks for runtime permissions through the download depend. The result is reported to
     * DownloadTrackUtil under the event tag, and the activity finishes on both grant and denial.
     */
    private void requestPermissions(String eventTag, String[] permissions) {
        if (TextUtils.isEmpty(eventTag) || permissions == null || permissions.length <= 0) {
            AppInstallHelper.finishQuietly(this);
            return;
        }

        final String label = eventTag;
        PermissionCallback callback = new PermissionCallback() {
            // Held weakly so that a callback kept by the depend does not keep this activity alive.
            // finishQuietly receives whatever get() returns, which is null once the activity has
            // been collected.
            private WeakReference<Activity> activityRef = new WeakReference<>(TTDelegateActivity.this);

            @Override
            public void onGranted() {
                DownloadTrackUtil.onPermissionGranted(label);
                AppInstallHelper.finishQuietly(activityRef.get());
            }

            @Override
            public void onDenied(String s) {
                DownloadTrackUtil.onPermissionDenied(label, s);
                AppInstallHelper.finishQuietly(activityRef.get());
            }
        };

        // Before Android 6.0, permissions are granted at install time, so the callback reports
        // granted without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                DownloadGlobals.getDownloadDepend().requestPermissions(this, permissions, callback);
            } catch (Exception e) {
                DownloadGlobals.getExceptionListener().onException(e, decrypt_string.decrypt(new int[]{17425, 99, 116, 96, 100, 116, 98, 101, 65, 116, 99, 124, 120, 98, 98, 120, 126, 127}));
                // A failure in the depend is reported and then treated as a grant, so the flow
                // moves on and the activity still finishes.
                callback.onGranted();
            }
        } else {
            callback.onGranted();
        }
    }

    /**
     * Launches type 10. The ad id travels under a key of its own rather than the shared ad-id key,
     * and dispatchIntent reads that same key.
     */
    public static void startPrivacyDialog(long extraId) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 10);
        intent.putExtra(decrypt_string.decrypt(new int[]{26766, 239, 254, 254, 209, 231, 224, 232, 225, 209, 231, 234}), extraId);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the deep link resolved by IntentResolver. The activity finishes whether no intent was
     * resolved, the start succeeds, or it throws.
     */
    private void openDeepLink(String deepLink) {
        Intent intent = IntentResolver.getDeepLinkIntent(this, deepLink);
        if (intent == null) {
            AppInstallHelper.finishQuietly(this);
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(decrypt_string.decrypt(new int[]{59028, 231, 224, 245, 230, 224, 203, 251, 250, 248, 237, 203, 242, 251, 230, 203, 245, 250, 240, 230, 251, 253, 240}), true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the transparent activity even when startActivity throws,
            // for example with ActivityNotFoundException when no app handles the link.
            AppInstallHelper.finishQuietly(this);
        }
    }

    /**
     * Launches type 12. The JSON object is sent in its string form, and that string is what
     * AppJumpHelper.handleTaskWithJson receives.
     */
    public static void startTaskWithJson(String url, long extraId, String packageName, @NonNull JSONObject json) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 12);
        intent.putExtra(decrypt_string.decrypt(new int[]{38977, 49, 32, 34, 42, 32, 38, 36, 30, 47, 32, 44, 36}), url);
        intent.putExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), extraId);
        intent.putExtra(decrypt_string.decrypt(new int[]{8947, 131, 146, 129, 146, 158}), packageName);
        String jsonObject = json.toString();
        intent.putExtra(decrypt_string.decrypt(new int[]{40435, 150, 139, 135, 172, 153, 128, 156, 157}), jsonObject);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Shows a confirmation dialog for downloading the cached ad, built by the app depend. The
     * cancel path and both buttons end by finishing this activity.
     */
    private void showAppDownloadDialog(long extraId) {
        final DownloadAdInfo adModel = DownloadCache.getInstance().getAdInfo(extraId);

        // Without a cached ad there is nothing to show, so a warning is logged and the activity
        // finishes.
        if (adModel == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{1104, 35, 56, 63, 39, 31, 32, 53, 62, 17, 32, 32, 20, 57, 49, 60, 63, 55, 25, 62, 62, 53, 34, 112, 62, 49, 36, 57, 38, 53, 29, 63, 52, 53, 60, 112, 62, 37, 60, 60}));
            AppInstallHelper.finishQuietly(this);
            return;
        }

        // The message format takes the ad's app name, with a decoded fallback when the name is
        // empty.
        DownloadGlobals.getAppDepend()
                .createDialog(new com.ss.android.download.api.model.dialog.DialogBuilder(this)
                        .setTitle(decrypt_string.decrypt(new int[]{15818, 90168, 91715, 111887, 91718, 90074}))
                        .setMessage(String.format(decrypt_string.decrypt(new int[]{22021, 32, 52, 33, 118, 68599, 69004, 122560, 69001, 78869, 108809, 77866, 66083, 77006, 66934, 78934, 67845, 108826}), new Object[]{TextUtils.isEmpty(adModel.getAppName()) ? decrypt_string.decrypt(new int[]{35998, 122500, 122500, 115349, 66531, 129562, 119306, 129462}) : adModel.getAppName()}))
                        .setPositiveText(decrypt_string.decrypt(new int[]{45196, 119519, 126860}))
                        .setNegativeText(decrypt_string.decrypt(new int[]{35253, 121443, 123965}))
                        .setCancelable(false)
                        .setIcon(IntentResolver.getAppIcon(this, adModel.getPackageName()))
                        .setListener(new DialogActionListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                AppInstallHelper.finishQuietly(TTDelegateActivity.this);
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{22463, 210, 222, 205, 212, 218, 203, 224, 208, 207, 218, 209, 222, 207, 207, 224, 220, 222, 209, 220, 218, 211}), adModel);
                                if (TTDelegateActivity.this != null && !TTDelegateActivity.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                                AppInstallHelper.finishQuietly(TTDelegateActivity.this);
                            }

                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                // The positive button hands the ad to
                                // DownloadClickHandler.handleDownloadEvent, then dismisses the
                                // dialog and closes the activity.
                                DownloadClickHandler.handleDownloadEvent(adModel);
                                if (TTDelegateActivity.this != null && !TTDelegateActivity.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                                AppInstallHelper.finishQuietly(TTDelegateActivity.this);
                            }
                        })
                        .setType(2));

        // The show event is logged as soon as createDialog returns, without waiting for a button.
        AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{45951, 18, 30, 13, 20, 26, 11, 32, 16, 15, 26, 17, 30, 15, 15, 32, 8, 22, 17, 27, 16, 8, 32, 12, 23, 16, 8}), adModel);
    }

    /**
     * Launches type 13. The label goes under its own key and reaches
     * AppJumpHelper.handleWithLongExtra.
     */
    public static void startWithLongExtra(String eventTag, long extraId, String label) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 13);
        intent.putExtra(decrypt_string.decrypt(new int[]{38977, 49, 32, 34, 42, 32, 38, 36, 30, 47, 32, 44, 36}), eventTag);
        intent.putExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), extraId);
        intent.putExtra(decrypt_string.decrypt(new int[]{43455, 209, 218, 218, 219, 224, 220, 208, 210, 210, 218, 209, 203}), label);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Launches type 15, carrying only the event tag and the ad id.
     */
    public static void startAdEvent(String eventTag, long extraId) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 15);
        intent.putExtra(decrypt_string.decrypt(new int[]{38977, 49, 32, 34, 42, 32, 38, 36, 30, 47, 32, 44, 36}), eventTag);
        intent.putExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), extraId);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Hands the ad id to AppInfoDialog. Unlike most branches, dispatchIntent does not finish the
     * activity after this call.
     */
    private void showComplianceDialog(long extraId) {
        AppInfoDialog dialog = new AppInfoDialog(this, extraId);
        dialog.show();
    }

    /**
     * Uses the caller's context, not the global one, both to build the intent and to start it.
     */
    public static void startLinkTask(Context context, String url, long extraId) {
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 16);
        intent.putExtra(decrypt_string.decrypt(new int[]{38977, 49, 32, 34, 42, 32, 38, 36, 30, 47, 32, 44, 36}), url);
        intent.putExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), extraId);

        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Launches type 19, and the cancel text becomes the negative button in showDownloadInfoDialog.
     * When the text is empty no extra is written, so that dialog gets no negative button and logs
     * its other event name.
     */
    public static void startOpenAppDialog(@NonNull AdDownloadModel2 info, String cancel) {
        String title = decrypt_string.decrypt(new int[]{2025});
        String message = decrypt_string.decrypt(new int[]{62940});
        String confirm = decrypt_string.decrypt(new int[]{45507});
        launchIntent(info, 19, title, message, confirm, cancel);
    }

    /**
     * Launches type 8 with the caller's cancel2 as the positive text and a decoded constant in the
     * negative slot.
     */
    public static void startDialogEight(@NonNull AdDownloadModel2 info, String title, String message, String cancel2) {
        String message2 = decrypt_string.decrypt(new int[]{62082});
        launchIntent(info, 8, title, message, cancel2, message2);
    }

    /**
     * Launches type 21: cancel2 becomes the positive text and hint the negative text, matching the
     * resume and delete listeners.
     */
    public static void startDialogTwentyOne(@NonNull AdDownloadModel2 info, String title, String message, String cancel2, String hint) {
        launchIntent(info, 21, title, message, cancel2, hint);
    }

    /**
     * Shared launcher for the dialog types that carry text. flag becomes the type extra, each
     * non-empty text is written under its key, and the ad id is always written, so the receiving
     * method can find both the texts and the cached ad.
     */
    private static void launchIntent(@NonNull AdDownloadModel2 info, int flag, String title, String message, String confirm, String cancel) {
        Intent intent = createIntent(info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), flag);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{22177, 209, 206, 210, 200, 213, 200, 215, 196, 254, 195, 212, 213, 213, 206, 207, 254, 213, 196, 217, 213}), message);
        }
        if (!TextUtils.isEmpty(confirm)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{39871, 209, 218, 216, 222, 203, 214, 201, 218, 224, 221, 202, 203, 203, 208, 209, 224, 203, 218, 199, 203}), confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{17147, 159, 158, 151, 158, 143, 158, 164, 153, 142, 143, 143, 148, 149, 164, 143, 158, 131, 143}), cancel);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{9585, 28, 20, 2, 2, 16, 22, 20, 46, 5, 20, 9, 5}), title);
        }
        long adId = info.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134}), adId);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Routes the pending intent by its type code, and each call uses up mIntent. Codes with no
     * case, including 0 for a missing extra, finish the activity at once.
     */
    protected void dispatchIntent() {
        if (mIntent == null) return;
        int dialogType = mIntent.getIntExtra(decrypt_string.decrypt(new int[]{52103, 243, 254, 247, 226}), 0);
        // Shared keys for the first string argument and for the ad id, read by several cases
        // below.
        String urlKey = decrypt_string.decrypt(new int[]{38977, 49, 32, 34, 42, 32, 38, 36, 30, 47, 32, 44, 36});
        String adIdKey = decrypt_string.decrypt(new int[]{44258, 143, 141, 134, 135, 142, 189, 139, 134});

        switch (dialogType) {
            case 1:
                String eventTag = mIntent.getStringExtra(decrypt_string.decrypt(new int[]{31837, 45, 56, 47, 48, 52, 46, 46, 52, 50, 51, 2, 52, 57, 2, 54, 56, 36}));
                requestPermissions(eventTag, mIntent.getStringArrayExtra(decrypt_string.decrypt(new int[]{11118, 30, 11, 28, 3, 7, 29, 29, 7, 1, 0, 49, 13, 1, 0, 26, 11, 0, 26, 49, 5, 11, 23})));
                break;
            case 2:
                openUrlIntent(mIntent.getStringExtra(decrypt_string.decrypt(new int[]{4322, 141, 146, 135, 140, 189, 151, 144, 142})));
                break;
            case 4:
                showAppDownloadDialog(mIntent.getLongExtra(adIdKey, 0));
                break;
            case 5:
                showDownloadInfoDialog(mIntent.getLongExtra(adIdKey, 0), decrypt_string.decrypt(new int[]{49452}));
                break;
            case 7:
            case 8:
            case 20:
            case 21:
                showDialogFromIntent();
                break;
            // Runs the stored install callback, if one is set, then closes at once.
            case 9:
                if (sCallback != null) {
                    sCallback.proceed();
                }
                AppInstallHelper.finishQuietly(this);
                break;
            case 10:
                showComplianceDialog(mIntent.getLongExtra(decrypt_string.decrypt(new int[]{26766, 239, 254, 254, 209, 231, 224, 232, 225, 209, 231, 234}), 0));
                break;
            case 11:
                openDeepLink(mIntent.getStringExtra(urlKey));
                break;
            // Types 12 to 16 hand their extras to AppJumpHelper and finish the activity as soon as
            // that call returns.
            case 12:
                AppJumpHelper.handleTaskWithJson(this, mIntent.getStringExtra(urlKey), mIntent.getLongExtra(adIdKey, 0), mIntent.getStringExtra(decrypt_string.decrypt(new int[]{8947, 131, 146, 129, 146, 158})), mIntent.getStringExtra(decrypt_string.decrypt(new int[]{40435, 150, 139, 135, 172, 153, 128, 156, 157})));
                AppInstallHelper.finishQuietly(this);
                break;
            case 13:
                AppJumpHelper.handleWithLongExtra(this, mIntent.getStringExtra(urlKey), mIntent.getLongExtra(adIdKey, 0), mIntent.getStringExtra(decrypt_string.decrypt(new int[]{43455, 209, 218, 218, 219, 224, 220, 208, 210, 210, 218, 209, 203})));
                AppInstallHelper.finishQuietly(this);
                break;
            case 14:
                AppJumpHelper.handleAdAction(this, mIntent.getStringExtra(urlKey), mIntent.getLongExtra(adIdKey, 0), mIntent.getStringExtra(decrypt_string.decrypt(new int[]{8331, 230, 234, 249, 224, 238, 255, 212, 234, 251, 251, 212, 226, 239})));
                AppInstallHelper.finishQuietly(this);
                break;
            case 15:
                AppJumpHelper.handleAdEvent(this, mIntent.getStringExtra(urlKey), mIntent.getLongExtra(adIdKey, 0));
                AppInstallHelper.finishQuietly(this);
                break;
            case 16:
                AppJumpHelper.handleLinkTask(this, mIntent.getStringExtra(urlKey), mIntent.getLongExtra(adIdKey, 0));
                AppInstallHelper.finishQuietly(this);
                break;
            // Type 19 reads the negative-text extra as its tag, which is null when launchIntent
            // skipped an empty cancel text.
            case 19:
                showDownloadInfoDialog(mIntent.getLongExtra(adIdKey, 0), mIntent.getStringExtra(decrypt_string.decrypt(new int[]{17147, 159, 158, 151, 158, 143, 158, 164, 153, 142, 143, 143, 148, 149, 164, 143, 158, 131, 143})));
                break;
            default:
                AppInstallHelper.finishQuietly(this);
        }
        // Clearing marks the intent as handled, so only a new launch through onNewIntent can
        // trigger another pass.
        mIntent = null;
    }

    /**
     * Logs resume timing and byte counts for the cached ad, then shows a non-cancelable dialog
     * whose listeners come from WifiResumeHelper. The dialog gets a negative button only when
     * eventTag is non-empty.
     */
    private void showDownloadInfoDialog(long extraId, String eventTag) {
        // With no positive listener, the method returns before logging or building anything.
        if (WifiResumeHelper.getListener() == null) return;
        DownloadAdInfo adModel = DownloadCache.getInstance().getAdInfo(extraId);
        if (adModel != null) {
            // This lookup goes through Downloader with the ad's getPosition() value, unlike the
            // task-key or URL lookup used in onStop.
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adModel.getPosition());
            JSONObject jsonObject = new JSONObject();
            try {
                // Elapsed time since the recorded resume; for example, a resume at 1000 ms with
                // the clock now at 4000 ms gives 3000.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{29483, 95, 66, 70, 78, 116, 74, 77, 95, 78, 89, 116, 72, 71, 66, 72, 64}), System.currentTimeMillis() - adModel.getResumeTime());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{2791, 132, 139, 142, 132, 140, 184, 131, 136, 144, 137, 139, 136, 134, 131, 184, 148, 142, 157, 130}), adModel.getPauseTime());
                if (downloadInfo != null) {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{11796, 112, 123, 99, 122, 120, 123, 117, 112, 75, 120, 113, 122, 115, 96, 124}), downloadInfo.getCurBytes());
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{21499, 159, 148, 140, 149, 151, 148, 154, 159, 164, 139, 158, 137, 152, 158, 149, 143}), downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{36096, 100, 111, 119, 110, 108, 111, 97, 100, 95, 97, 112, 107, 95, 115, 105, 122, 101}), downloadInfo.getTotalBytes());
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{34830, 106, 97, 121, 96, 98, 97, 111, 106, 81, 109, 123, 124, 124, 107, 96, 122, 81, 108, 119, 122, 107, 125}), (int) (downloadInfo.getCurBytes() / (1024 * 1024)));
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{10793, 77, 70, 94, 71, 69, 70, 72, 77, 118, 93, 70, 93, 72, 69, 118, 75, 80, 93, 76, 90}), (int) (downloadInfo.getTotalBytes() / (1024 * 1024)));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // eventTag chooses which of two event names is sent, in the same way it decides below
            // whether the dialog gets a negative button.
            if (!TextUtils.isEmpty(eventTag)) {
                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{8819, 16, 18, 29, 16, 22, 31, 44, 3, 18, 6, 0, 22, 44, 1, 22, 0, 22, 1, 5, 22, 44, 4, 26, 21, 26, 44, 23, 26, 18, 31, 28, 20, 44, 0, 27, 28, 4}), jsonObject, adModel);
            } else {
                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{26473, 25, 8, 28, 26, 12, 54, 27, 12, 26, 12, 27, 31, 12, 54, 30, 0, 15, 0, 54, 13, 0, 8, 5, 6, 14, 54, 26, 1, 6, 30}), jsonObject, adModel);
            }
        }
        DialogBuilder.Builder builder = new DialogBuilder.Builder(this).setCancelable(false).setPositiveListener(WifiResumeHelper.getListener());
        if (!TextUtils.isEmpty(eventTag)) {
            builder.setNegativeText(eventTag).setNegativeListener(WifiResumeHelper.getCallback());
        }
        builder.build().show();
        // Set after show(), as in showDialogFromIntent, so onStop finishes once the download
        // completes. adModel is null here when the cache lookup failed.
        mWaitingDownload = true;
        mAdModel = adModel;
    }

    /**
     * Starts an intent that carries the URL both as data and as an extra, then finishes. An empty
     * URL finishes at once.
     */
    private void openUrlIntent(String url) {
        if (TextUtils.isEmpty(url)) {
            AppInstallHelper.finishQuietly(this);
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{27554, 195, 204, 198, 208, 205, 203, 198, 140, 203, 204, 214, 199, 204, 214, 140, 195, 193, 214, 203, 205, 204, 140, 244, 235, 231, 245}));
            intent.setData(uri);
            String urlExtraKey = decrypt_string.decrypt(new int[]{6282, 229, 250, 239, 228, 213, 255, 248, 230});
            intent.putExtra(urlExtraKey, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DownloadSettings settings = DownloadSettings.getDefault();
            String clearTopSetting = decrypt_string.decrypt(new int[]{37426, 84, 91, 74, 109, 83, 66, 66, 109, 94, 91, 92, 89, 109, 84, 94, 83, 85});
            // FLAG_ACTIVITY_CLEAR_TOP is added only when the named DownloadSettings switch is
            // enabled.
            if (settings.isEnabled(clearTopSetting)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            String flagKey = decrypt_string.decrypt(new int[]{63201, 146, 149, 128, 147, 149, 190, 142, 143, 141, 152, 190, 135, 142, 147, 190, 128, 143, 133, 147, 142, 136, 133});
            intent.putExtra(flagKey, true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing or startActivity throws, so this activity is always asked to
            // finish.
            AppInstallHelper.finishQuietly(this);
        }
    }
}
