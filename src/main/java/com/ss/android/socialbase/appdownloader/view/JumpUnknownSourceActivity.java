/*
 * Invisible activity that shows an install-permission prompt and then hands off to an install
 * flow. Each resume reads three extras from the intent: a nested Intent, a download id and a JSON
 * string. If no JSON has been parsed, it calls AppInstallHelper.isDefaultTheme and returns without
 * a dialog. Otherwise showUnknownSourceDialog builds the dialog once. The positive button tries a
 * guarded install and falls back to launching the nested intent, while the negative button and
 * cancel launch the nested intent when present and report an event. The activity registers itself
 * with UnknownSourceJumpManager on create and on each new intent.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppInstallUtils;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.UnknownSourceJumpManager;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DownloadConfig;
import com.ss.android.socialbase.appdownloader.depend.AppDialog;
import com.ss.android.socialbase.appdownloader.resume.DefaultDialogBuilder;

import org.json.JSONObject;

public class JumpUnknownSourceActivity extends Activity {

    /**
     * Keeps the last successfully parsed value, because a missing or malformed extra throws inside
     * the try in onResume and leaves this field unchanged.
     */
    private JSONObject jsonParams;
    private AppDialog dialog;
    @Nullable
    private Intent targetIntent;
    /**
     * Set to -1 when the intent carries no id extra.
     */
    private int downloadId;
    private Intent launchIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
        UnknownSourceJumpManager.getInstance().setActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Registers again after a new intent, so the manager refers to this instance with its
        // updated intent.
        UnknownSourceJumpManager.getInstance().setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        launchIntent = getIntent();
        if (launchIntent != null) {
            String intentKey = decrypt_string.decrypt(new int[]{45199, 230, 225, 251, 234, 225, 251});
            targetIntent = (Intent) launchIntent.getParcelableExtra(intentKey);
            String intentKey1 = decrypt_string.decrypt(new int[]{40522, 35, 46});
            downloadId = launchIntent.getIntExtra(intentKey1, -1);
            String intentKey2 = decrypt_string.decrypt(new int[]{44835, 64, 76, 77, 69, 74, 68});
            try {
                String jsonStr = launchIntent.getStringExtra(intentKey2);
                jsonParams = new JSONObject(jsonStr);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        // Without JSON the method returns without showing a dialog and without calling finish, so
        // the invisible activity stays open.
        if (jsonParams == null) {
            AppInstallHelper.isDefaultTheme(this);
            return;
        }
        // Once built, the dialog is reused on later resumes and only shown again when it is not
        // already showing.
        showUnknownSourceDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 全透明
        params.alpha = 0f;
        window.setAttributes(params);
    }

    private void showUnknownSourceDialog() {
        if (dialog != null || launchIntent == null) {
            return;
        }
        DialogBuilder builder;
        // A failure while obtaining a builder returns with dialog still null, which makes onResume
        // finish the activity.
        try {
            DownloadConfig downloadConfig = AppDownloadHelper.getInstance().getDownloadConfig();
            builder = null;
            if (downloadConfig != null) {
                builder = downloadConfig.createDialogBuilder(this);
            }
            if (builder == null) {
                builder = new DefaultDialogBuilder(this);
            }
        } catch (Exception error) {
            error.printStackTrace();
            return;
        }

        try {
            String dialogTitleKey = decrypt_string.decrypt(new int[]{53518,122,122,81,111,126,126,106,97,121,96,98,97,111,106,107,124,81,122,103,126});
            int titleResId = ResourceLookup.findResourceIdInContext(this, dialogTitleKey);
            String positiveButtonKey = decrypt_string.decrypt(new int[]{45028,144,144,187,133,148,148,128,139,147,138,136,139,133,128,129,150,187,136,133,134,129,136,187,139,143});
            int positiveBtnResId = ResourceLookup.findResourceIdInContext(this, positiveButtonKey);
            String negativeButtonKey = decrypt_string.decrypt(new int[]{57911,67,67,104,86,71,71,83,88,64,89,91,88,86,83,82,69,104,91,86,85,82,91,104,84,86,89,84,82,91});
            int negativeBtnResId = ResourceLookup.findResourceIdInContext(this, negativeButtonKey);
            String messageKey = decrypt_string.decrypt(new int[]{12108,38,57,33,60,19,57,34,39,34,35,59,34,19,63,35,57,62,47,41,19,56,37,60,63});
            String dialogMessage = this.jsonParams.optString(messageKey);
            // A non-empty message under the JSON key overrides the default text. optString gives
            // an empty string when the key is absent, which selects the resource text instead.
            if (TextUtils.isEmpty(dialogMessage)) {
                String tipKey = decrypt_string.decrypt(new int[]{38564,208,208,251,197,212,212,192,203,211,202,200,203,197,192,193,214,251,206,209,201,212,251,209,202,207,202,203,211,202,251,215,203,209,214,199,193,251,208,205,212,215});
                int tipResId = ResourceLookup.findResourceIdInContext(this, tipKey);
                dialogMessage = this.getString(tipResId);
            }
            builder.setTitle(titleResId).setMessage(dialogMessage)
                    .setPositiveButton(positiveBtnResId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the guarded install reports false, the nested intent is launched
                            // directly; if true, an install event is reported. Either way the
                            // install status is reported afterwards.
                            if (!AppInstallUtils.installWithPermissionGuard(JumpUnknownSourceActivity.this, targetIntent, downloadId, jsonParams)) {
                                AppInstallUtils.launchIntent(JumpUnknownSourceActivity.this, targetIntent, true);
                            } else {
                                AppInstallUtils.reportInstallEvent(downloadId, jsonParams);
                            }
                            AppInstallUtils.reportInstallStatus(downloadId, jsonParams);
                            finish();
                        }
                    }).setNegativeButton(negativeBtnResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only a non-null nested intent is launched, but the package event is reported
                    // in both cases.
                    if (targetIntent != null) {
                        AppInstallUtils.launchIntent(JumpUnknownSourceActivity.this, targetIntent, true);
                    }
                    AppInstallUtils.reportPackageEvent(downloadId, jsonParams);
                    finish();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Mirrors the negative button, so any cancellation behaves like declining.
                    if (targetIntent != null) {
                        AppInstallUtils.launchIntent(JumpUnknownSourceActivity.this, targetIntent, true);
                    }
                    AppInstallUtils.reportPackageEvent(downloadId, jsonParams);
                    finish();
                }
            }).setCancelable(false);
            // Only created here; onResume shows it, or finishes the activity when it is still
            // null.
            dialog = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
