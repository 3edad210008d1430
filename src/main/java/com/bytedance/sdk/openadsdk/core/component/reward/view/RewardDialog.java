package com.bytedance.sdk.openadsdk.core.component.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;

/**
 * The playable reward page's dialog (PlayableRewardController): the reward dialogs' widget showing
 * the ad (its title, description and button); its button is the confirm, its close button (or
 * back) the close, and a tap elsewhere on it the ad's click through its click handler.
 */
public class RewardDialog extends com.bytedance.sdk.openadsdk.core.widget.RewardDialog {
    public interface RewardDialogListener {
        void onClose(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    private final LinearLayout content;
    private AdComponentHost clickHandler;

    public RewardDialog(Context context, AdData adData, final RewardDialogListener listener) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentLayout(content);
        setTitle(adData.getTitle());
        setMessage(adData.getDescription());
        setConfirmText(TextUtils.isEmpty(adData.getButtonText()) ? "Play" : adData.getButtonText());
        setListener(new Listener() {
            @Override
            public void onConfirm() {
                listener.onConfirm(RewardDialog.this);
            }

            @Override
            public void onCancel() {
                listener.onClose(RewardDialog.this);
            }
        });
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(RewardDialog.this);
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClose(RewardDialog.this);
            }
        });
    }

    /** The ad's click host: a tap on the dialog's content is the ad's click. */
    public void setClickHandler(AdComponentHost handler) {
        clickHandler = handler;
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHandler.onClick(v, new ClickArea());
            }
        });
    }
}
