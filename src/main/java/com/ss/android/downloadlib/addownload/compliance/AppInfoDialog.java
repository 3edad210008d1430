/*
 * Builds an untitled, cancelable dialog that shows an app's name, version, developer and rounded
 * icon from a cached AdInfo. It wires four clickable areas to a detail screen, a privacy screen, a
 * give-up action and resuming the download. The cache lookup happens in the constructor, so
 * onCreate only renders, and a missing entry dismisses the dialog at once. Every dismissal also
 * hands the host activity to AppInstallHelper.finishQuietly. Events are reported through
 * DownloadEventSender with the id read from the AdInfo, while the icon fetch and the two launched
 * screens use the id passed to the constructor.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.download.api.utils.JsonUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.AdInfo;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.guide.install.ClipImageView;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.xiaomi.ad.mediation.mimonew.R;

/**
 * Shows the name, version, developer and icon of an app for one download id. The data comes from
 * AdInfoCache when the dialog is constructed.
 */
public class AppInfoDialog extends Dialog {

    /**
     * Key for the cache lookup, the icon fetch and the detail and privacy screens; it can differ
     * from taskId, which comes from the cached entry.
     */
    private final long downloadId;
    private Activity activity;
    private LinearLayout downloadLayout;
    private TextView nameTextView;
    private TextView versionTextView;
    private TextView developerTextView;
    private TextView detailTextView;
    private TextView privacyTextView;
    private TextView giveUpTextView;
    private ClipImageView appIconView;
    private final AdInfo downloadInfo;
    /**
     * Id used for every reported event and for resuming the download; it is set in onCreate from
     * downloadInfo, so it stays 0 until then.
     */
    private long taskId;

    public AppInfoDialog(@NonNull Activity context, long downloadId) {
        super(context);
        this.activity = context;
        this.downloadId = downloadId;
        // May be null when the cache holds no entry for this id; onCreate checks this before any
        // view is built.
        this.downloadInfo = AdInfoCache.getInstance().get(downloadId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because dismiss is overridden, this call runs on every way the dialog closes: both
        // buttons that dismiss, a back-key or outside-touch cancel (Dialog.cancel ends in
        // dismiss), and the early exit in onCreate.
        AppInstallHelper.finishQuietly(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (downloadInfo == null) {
            // Returning right after dismiss keeps initViews from reading fields of a null
            // downloadInfo.
            dismiss();
            return;
        }
        // Android requires requestWindowFeature before setContentView; called after it, the
        // request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdownloader_dialog_appinfo);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default window background so only what the layout itself draws is
            // visible.
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Must be set before initViews and the event below, since both read taskId.
        taskId = downloadInfo.downloadId;
        initViews();
        // Sent once per onCreate, after the window is set up and the views are bound.
        DownloadEventSender.sendEvent(decrypt_string.decrypt(new int[]{60247, 59, 39, 8, 54, 39, 39, 8, 51, 62, 54, 59, 56, 48, 8, 36, 63, 56, 32}), taskId);

        // Fires only for back-key or outside-touch cancels; the buttons call dismiss directly,
        // which does not trigger an OnCancelListener, so each button reports its own event
        // instead.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DownloadEventSender.sendEventWithRefer(decrypt_string.decrypt(new int[]{52925, 209, 205, 226, 220, 205, 205, 226, 217, 212, 220, 209, 210, 218, 226, 222, 220, 211, 222, 216, 209}), taskId);
            }
        });
    }

    private void initViews() {
        nameTextView = findViewById(R.id.tv_app_name);
        versionTextView = findViewById(R.id.tv_app_version);
        developerTextView = findViewById(R.id.tv_app_developer);
        detailTextView = findViewById(R.id.tv_app_detail);
        privacyTextView = findViewById(R.id.tv_app_privacy);
        giveUpTextView = findViewById(R.id.tv_give_up);
        appIconView = findViewById(R.id.iv_app_icon);
        downloadLayout = findViewById(R.id.ll_download);

        // Each text field is passed to JsonUtils.firstNonEmpty together with a fixed fallback
        // text; the version and developer lines also get a fixed label prefix.
        nameTextView.setText(JsonUtils.firstNonEmpty(downloadInfo.headline, decrypt_string.decrypt(new int[]{4928, 109, 109})));
        versionTextView.setText(decrypt_string.decrypt(new int[]{17535, 79415, 74579, 71560, 113509}) + JsonUtils.firstNonEmpty(downloadInfo.summary, decrypt_string.decrypt(new int[]{4928, 109, 109})));
        developerTextView.setText(decrypt_string.decrypt(new int[]{61355, 110763, 113786, 94126, 69809}) + JsonUtils.firstNonEmpty(downloadInfo.detail, decrypt_string.decrypt(new int[]{35469, 119833, 130981, 116076, 125666, 123374, 122277, 119041, 122633, 115872})));
        // The 8 dp corner radius is converted to pixels with the global context, so the clip keeps
        // the same visual size on any screen density.
        appIconView.setRoundRadius(IntentResolver.dpToPx(DownloadGlobals.getContext(), 8f));
        appIconView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{31994, 217, 191, 184, 191, 184, 191, 184})));

        // The icon arrives through a callback; a null bitmap leaves only the background color set
        // above and reports status 8 for taskId.
        BitmapCache.getInstance().fetchBitmap(downloadId, new BitmapCache.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    appIconView.setImageBitmap(bitmap);
                } else {
                    DownloadEventSender.sendStatusEventById(8, taskId);
                }
            }
        });

        detailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers this activity with AdDownloadHandler before the detail screen is
                // launched; the privacy click below does the same before its own screen.
                AdDownloadHandler.getInstance().setActivity(activity);
                AppDetailInfoActivity.launch(activity, downloadId);
                DownloadEventSender.sendEventWithRefer(decrypt_string.decrypt(new int[]{17763, 15, 19, 60, 2, 19, 19, 60, 7, 10, 2, 15, 12, 4, 60, 0, 15, 10, 0, 8, 60, 7, 6, 23, 2, 10, 15}), taskId);
            }
        });

        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDownloadHandler.getInstance().setActivity(activity);
                AppPrivacyPolicyActivity.launch(activity, downloadId);
                DownloadEventSender.sendEventWithRefer(decrypt_string.decrypt(new int[]{59081, 165, 185, 150, 168, 185, 185, 150, 173, 160, 168, 165, 166, 174, 150, 170, 165, 160, 170, 162, 150, 185, 187, 160, 191, 168, 170, 176}), taskId);
            }
        });

        giveUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before sending the event, whereas the download area below sends its
                // event first and dismisses last.
                dismiss();
                DownloadEventSender.sendEventWithRefer(decrypt_string.decrypt(new int[]{40493, 65, 93, 114, 76, 93, 93, 114, 73, 68, 76, 65, 66, 74, 114, 78, 65, 68, 78, 70, 114, 74, 68, 91, 72, 88, 93}), taskId);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadEventSender.sendEventWithRefer(decrypt_string.decrypt(new int[]{54521, 149, 137, 166, 152, 137, 137, 166, 157, 144, 152, 149, 150, 158, 166, 154, 149, 144, 154, 146, 166, 157, 150, 142, 151, 149, 150, 152, 157}), taskId);
                // Resumes by taskId, the id from the cached entry, not the constructor's
                // downloadId.
                AdDownloadHandler.getInstance().resumeDownload(taskId);
                dismiss();
            }
        });
    }

}
