/*
 * Builds, shows and returns a RewardDialog for every skip request, without first consulting the
 * base skip result. Confirm, cancel and the close button each dismiss the dialog and then call
 * onConfirm, onCancel or onDismiss on the EndCardCallback when one is given. buildExtraJson wraps
 * the inherited rewardAmount string between two fixed pieces of text.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

public class DialogStrategy extends BaseStrategy {
    /**
     * Replaced by each createSkipResult call and returned inside its RenderResult.
     */
    private RewardDialog dialog = null;

    public DialogStrategy(Activity activity, AdData data) {

        super(activity, data);
    }

    @Override
    public String buildExtraJson() {
        // The amount is concatenated as is; a null rewardAmount becomes the text "null" under Java
        // string concatenation.
        return decrypt_string.decrypt(new int[]{7002, 91581, 91575, 103064, 93265}) + rewardAmount + decrypt_string.decrypt(new int[]{49566, 112716, 103025, 82473, 105993, 104648, 103215, 148, 113136, 104964, 83999, 86430, 102500, 103817, 81537});
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(final EndCardCallback callback) {
        final RewardDialog rewardDialog = new RewardDialog(activity);
        dialog = rewardDialog;
        rewardDialog.setIcon(ResourceHelper.getDrawable(this.activity, decrypt_string.decrypt(new int[]{14681, 45, 45, 6, 43, 60, 45, 56, 48, 55, 6, 62, 48, 63, 45})))
                .setMessage(resolveConfigJson()).setConfirmText(decrypt_string.decrypt(new int[]{42819, 121252, 121262, 77441, 118856}))
                .setCancelText(decrypt_string.decrypt(new int[]{20188, 72070, 77277, 122588, 73510}));
        // Uses the general dialog layout from ResourceFactory rather than the conditional one.
        rewardDialog.setContentLayout(ResourceFactory.getDialogLayout(this.activity));
        dialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onConfirm() {
                rewardDialog.dismiss();
                EndCardCallback endCardCallback = callback;
                if (endCardCallback != null) {
                    endCardCallback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                rewardDialog.dismiss();
                EndCardCallback endCardCallback = callback;
                if (endCardCallback != null) {
                    endCardCallback.onCancel();
                }
            }
        });
        // The close button reports onDismiss, which keeps it apart from the cancel button's
        // onCancel.
        dialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardDialog.dismiss();
                EndCardCallback endCardCallback = callback;
                if (endCardCallback != null) {
                    endCardCallback.onDismiss();
                }
            }
        });
        // Runs after both listeners are installed and before show.
        cancelAsClose(dialog, callback);
        dialog.show();
        // Returns success code 0 together with the dialog that is now showing.
        return new RewardDialogManager.RenderResult(true, 0, decrypt_string.decrypt(new int[]{11602}), this.dialog);
    }
}
