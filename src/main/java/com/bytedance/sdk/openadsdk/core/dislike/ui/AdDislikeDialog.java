package com.bytedance.sdk.openadsdk.core.dislike.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.model.FilterNode;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.api.ad.model.DislikeDialog;
import com.bytedance.sdk.openadsdk.interaction.api.ad.callback.DislikeInteractionCallback;

/**
 * An express ad's own dislike dialog: one line per word of the ad's dislike options; a chosen word is reported as
 * the dislike's reason, and the ad's container (the host's, once it is rendered) leaves the screen.
 */
public class AdDislikeDialog extends Dialog implements DislikeDialog {
    private final FilterOption option;
    private ViewGroup container;
    private DislikeInteractionCallback callback;

    /**
     * @param source the template's name, the option's selected id
     * @param enforced a flag of the caller's that no file reads
     */
    public AdDislikeDialog(Activity activity, FilterOption option, String source, boolean enforced) {
        super(activity);
        this.option = option;
        setDislikeSource(source);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (option != null && option.getWords() != null) {
            for (final FilterNode word : option.getWords()) {
                TextView line = new TextView(activity);
                line.setText(word.getTitle());
                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(word);
                    }
                });
                list.addView(line);
            }
        }
        setContentView(list);
    }

    private void choose(FilterNode word) {
        word.setSelected(true);
        EventReporter.sendDislikeReason(option, word);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        dismiss();
    }

    /** The host's container of the ad, which a chosen word hides. */
    public void updateContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback dislikeInteractionCallback) {
        this.callback = dislikeInteractionCallback;
    }

    /** Clears the words chosen before. */
    @Override
    public void resetDislike() {
        if (option != null && option.getWords() != null) {
            for (FilterNode word : option.getWords()) {
                word.setSelected(false);
            }
        }
    }

    @Override
    public void setDislikeSource(String id) {
        if (option != null) {
            option.setSelectedId(id);
        }
    }
}
