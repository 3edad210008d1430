/*
 * Returns the base class's result when it succeeds; otherwise it builds, shows and returns its own
 * RewardDialog. The title comes from a string resource, the message from AdExtraInfo2.buildTitle
 * with the user id and reward amount, and the description from buildExtraJson. Each button
 * dismisses the dialog and then forwards to the EndCardCallback. The shown dialog is kept in the
 * dialog field and also returned inside a successful RenderResult.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.strategy;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.BaseStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo2;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

/**
 * 使用弹框的策略
 */
public class DialogRewardStrategy extends BaseStrategy {

    private RewardDialog dialog = null;

    @Override
    public String buildExtraJson() {
        // Returns the same decrypted text on every call and reads no state.
        return decrypt_string.decrypt(new int[]{4951, 95034, 83659, 95231, 85669, 93592, 102624, 85184, 84481, 82406, 126043, 95608, 83825, 105174, 93616, 93626, 105109, 91228, 105105, 101318, 126043, 82650, 85184, 106194, 82795, 84481, 82406});
    }

    public DialogRewardStrategy(Activity activity, AdData data) {
        super(activity, data);
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        // A successful base result means no dialog is created here.
        RewardDialogManager.RenderResult result = super.createSkipResult(callback);
        if (result.isSuccess()) {
            return result;
        }
        RewardDialog rewardDialog = new RewardDialog(activity);
        dialog = rewardDialog;
        String title = ResourceUtils.getString(activity, decrypt_string.decrypt(new int[]{15995, 15, 15, 36, 9, 30, 15, 26, 18, 21, 36, 28, 18, 29, 15}));
        String content = AdExtraInfo2.buildTitle(adInfo, userId, rewardAmount);
        rewardDialog.setTitle(title)
                .setDesc(buildExtraJson())
                .setMessage(content)
                .setConfirmText(decrypt_string.decrypt(new int[]{12701, 91847, 86684, 106909, 90215}));
        rewardDialog.setIcon(ResourceFactory.getIcon(activity));

        // Both handlers dismiss first, and skip the callback when it is null.
        dialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onConfirm() {
                rewardDialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                rewardDialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // Shown before returning, so the caller receives a dialog already on screen.
        dialog.show();
        return new RewardDialogManager.RenderResult(true, 0, decrypt_string.decrypt(new int[]{58256}), dialog);
    }
}
