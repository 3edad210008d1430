/*
 * Builds a RewardDialog, fills it according to the ad's check status, close status and control
 * flag, shows it, and returns a successful render result that carries the dialog. Confirm and
 * cancel each dismiss the dialog and then forward to the callback when it is non-null. While it
 * fills the dialog, applyDialogContent also picks tipText, which buildExtraJson returns, so that
 * text exists only after createSkipResult has run.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

/**
 * 根据广告状态构造并展示激励弹窗
 */
public class RewardDialogStrategy extends BaseStrategy {

    /**
     * Only set in applyDialogContent. It stays null before createSkipResult, or when canShowDialog rejects
     * the ad.
     */
    private String tipText;
    private RewardDialog dialog = null;

    public RewardDialogStrategy(Activity activity, AdData adInfo) {
        super(activity, adInfo);
    }

    @Override
    public String buildExtraJson() {
        return tipText;
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {

        // 创建弹窗
        Activity a = this.activity;
        // A new dialog is made on every call and replaces the one kept in the field.
        final RewardDialog dialog = new RewardDialog(a);
        this.dialog = dialog;
        // 设置弹窗的内容
        applyDialogContent(dialog, showDialogContent);
        // 设置按钮回调
        dialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed before the callback runs, so it is already closed even
                // if the callback throws.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        cancelAsClose(dialog, callback);
        // 显示弹窗
        dialog.show();

        String key = decrypt_string.decrypt(new int[]{8631});
        RewardDialog value = this.dialog;

        // The result reports success whatever content was applied, and the dialog object travels
        // with it.
        return new RewardDialogManager.RenderResult(true, 0, key, value);
    }


    private void applyDialogContent(RewardDialog dialogView, boolean showContent) {
        if (!AdConditionUtils.canShowDialog(adInfo)) {
            return;
        }
        // checkStatus picks the layout: 0 gives the default layout, 3 the locked layout, and 1
        // depends on the control flag. Any other nonzero value leaves both the dialog and tipText
        // untouched.
        int checkStatus = adInfo.getCheckStatus();
        int cpc = AdConfig2.getCloseStatus(adInfo);
        String confirmText = decrypt_string.decrypt(new int[]{25417, 78867, 65608, 127817, 78515});
        if (checkStatus != 0) {
            String titleColor = decrypt_string.decrypt(new int[]{33901, 78, 43, 46, 92, 41, 88, 91});
            String cancelText = decrypt_string.decrypt(new int[]{18164, 79891, 79897, 118582, 78335});
            String tipFormat = decrypt_string.decrypt(new int[]{64708, 109897, 101327, 225, 183, 99606, 110379, 107347, 107922, 110197});
            String lockedText = decrypt_string.decrypt(new int[]{41598, 121360, 129508, 78462, 127876, 128617, 65});
            // Status 3: tipText starts as the locked text. When there is an activity, it becomes
            // tipFormat filled with an int extra from the activity's intent, or with 0 when the
            // intent or the extra is absent.
            if (checkStatus == 3) {
                tipText = lockedText;
                Activity a = this.activity;
                if (a != null) {
                    Intent intent = a.getIntent();
                    int amount = intent != null ? intent.getIntExtra(decrypt_string.decrypt(new int[]{12626, 32, 55, 63, 51, 59, 60, 6, 59, 63, 55}), 0) : 0;
                    tipText = String.format(tipFormat, amount);
                }
                applyButtons(dialogView, getTitle(), cancelText, confirmText);
                dialogView.setTitleColor(Color.parseColor(titleColor));
            } else if (checkStatus == 1) {
                boolean enabled = AdControlConfig.isEnabled(adInfo);
                // Status 1: a close status of 0 with the control flag off gives a fixed message;
                // every other case formats rewardAmount into tipFormat.
                if (cpc == 0 && !enabled) {
                    tipText = decrypt_string.decrypt(new int[]{34313, 123171, 125160, 68538, 122719, 119992, 69512, 125515, 96517, 69897, 69512, 129262, 129252, 125766, 69569});
                } else {
                    tipText = String.format(tipFormat, rewardAmount);
                }

                // With the flag on, the locked layout with the secondary icon is used. With it
                // off, the dialog gets the default title resource, the colored title and the
                // default icon.
                if (enabled) {
                    dialogView.setLockedText(lockedText);
                    applyButtons(dialogView, getTitle(), cancelText, confirmText);
                } else {
                    dialogView.setTitle(ResourceHelper.lookup(activity, decrypt_string.decrypt(new int[]{30182, 146, 146, 185, 148, 131, 145, 135, 148, 130, 185, 133, 137, 143, 136})))
                            .setTitleColor(Color.parseColor(titleColor))
                            .setMessage(getTitle())
                            .setCancelText(cancelText)
                            .setConfirmText(confirmText);
                    dialogView.setIcon(ResourceFactory.getDefaultIcon(activity));
                }
            }
        } else {

            String defaultTip = decrypt_string.decrypt(new int[]{35611, 65742, 129202, 126701, 73316, 66725, 123676, 125270, 68582, 70557, 121037, 119373, 121258});
            // Status 0: if cpc is 1 or showContent is true, tipText is the default tip. Otherwise
            // it is the default tip only when preloading, and a different fixed message when not.
            if (!(cpc == 1 || showContent)) {
                tipText = !this.preload ? decrypt_string.decrypt(new int[]{30990, 127707, 68263, 77056, 72515, 129523, 123272, 76504, 73816, 76735}) : defaultTip;
            } else {
                tipText = defaultTip;
            }

            dialogView.setTitle(ResourceHelper.lookup(activity, decrypt_string.decrypt(new int[]{64471, 163, 163, 136, 165, 178, 163, 182, 190, 185, 136, 176, 190, 177, 163})))
                    .setMessage(getTitle())
                    .setCancelText(decrypt_string.decrypt(new int[]{39880, 124207, 124197, 69661, 125025}))
                    .setConfirmText(confirmText);
            dialogView.setIcon(ResourceFactory.getDefaultIcon(activity));
        }
    }

    /**
     * Used by status 3 and by status 1 with the flag on. It sets a fixed title resource, the given
     * message and button texts, and the secondary icon in place of the default one.
     */
    private void applyButtons(RewardDialog dialogView, String message, String cancelText, String confirmText) {
        dialogView.setTitle(ResourceHelper.lookup(activity, decrypt_string.decrypt(new int[]{35266, 182, 182, 157, 176, 167, 181, 163, 176, 166, 157, 160, 176, 173, 181, 177, 167, 157, 175, 183, 174, 182, 171, 157, 171, 161, 173, 172})))
                .setMessage(message)
                .setCancelText(cancelText)
                .setConfirmText(confirmText);
        dialogView.setIcon(ResourceFactory.getSecondaryIcon(activity));
    }

}
