/*
 * Picks the extra text for a reward from the inherited rewardAmount and conditional fields, and
 * builds a RewardDialog for a skip request only when the inherited skip result has failed.
 * buildExtraJson parses the amount to choose between three outcomes but puts the raw amount string
 * into the text. createSkipResult asks the base class first. On failure it builds the dialog,
 * wires its confirm and cancel buttons to the caller's EndCardCallback, shows it and returns it
 * inside a RenderResult.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

public class ConditionalDialogStrategy extends BaseStrategy {
    /**
     * Holds the dialog built by the most recent failed-base call to createSkipResult; it stays
     * null while the base result succeeds.
     */
    private RewardDialog dialog = null;

    public ConditionalDialogStrategy(Activity activity, AdData data) {
        super(activity, data);
    }

    @Override
    public String buildExtraJson() {
        // A rewardAmount that does not parse as an int counts as 0, so "abc" gives 0.
        int amount;
        try {
            amount = Integer.parseInt(rewardAmount);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Conditional with amount <= 0 gives a fixed string. Not conditional gives the amount with
        // one suffix, whatever the amount. Conditional with a positive amount gives the amount
        // with another suffix. Example: conditional with "10" takes the last branch, while
        // conditional with "0" or "x" takes the fixed string.
        if (amount <= 0 || !conditional) {
            if (conditional) {
                return decrypt_string.decrypt(new int[]{49302, 106318, 84774, 110639, 102765, 106217, 103644, 88080, 103232, 104896, 102951, 103920, 81864});
            } else {
                // The unparsed rewardAmount is concatenated, so "007" appears as "007", not 7.
                return decrypt_string.decrypt(new int[]{43221, 129368, 122846}) + rewardAmount + decrypt_string.decrypt(new int[]{3504, 195, 89695, 103734, 89702, 87270, 89857});
            }
        } else {
            return decrypt_string.decrypt(new int[]{43221, 129368, 122846}) + rewardAmount + decrypt_string.decrypt(new int[]{14766, 221, 116386, 92120, 84247, 92245, 96174, 96165, 92113, 93668, 92737, 106792, 92792, 90360, 92959});
        }
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(final EndCardCallback callback) {
        // a successful base result is used as it is
        RewardDialogManager.RenderResult result = super.createSkipResult(callback);
        if (result.isSuccess()) return result;
        // Reached only when the base result is not a success; the dialog is stored in the field so
        // the returned RenderResult carries this same instance.
        final RewardDialog rewardDialog = new RewardDialog(activity);
        dialog = rewardDialog;
        rewardDialog.setIcon(ResourceHelper.getDrawable(this.activity, decrypt_string.decrypt(new int[]{63275, 95, 95, 116, 89, 78, 95, 74, 66, 69, 116, 76, 66, 77, 95})))
                .setMessage(resolveConfigJson()).setConfirmText(decrypt_string.decrypt(new int[]{61924, 102147, 102153, 96294, 100079}))
                .setCancelText(decrypt_string.decrypt(new int[]{16809, 71411, 74408, 119209, 69715}));
        dialog.setContentLayout(ResourceFactory.getConditionalDialogLayout(this.activity));
        // Each button dismisses the dialog before forwarding to the callback, so the callback runs
        // with the dialog already closed; with a null callback the button only dismisses.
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
        dialog.show();
        // The dialog is already showing when this success result, with code 0, is returned.
        return new RewardDialogManager.RenderResult(true, 0, decrypt_string.decrypt(new int[]{10362}), this.dialog);
    }
}
