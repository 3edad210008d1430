package com.bytedance.sdk.openadsdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reward dialogs' widget: an icon, a title, a message, a description and a locked-reward line, a confirm and a
 * cancel button (each shown once its text is set) and a close button (shown once it has a listener), laid out in the
 * content layout a caller gives (a plain vertical layout otherwise). A template-rendered dialog replaces all of it
 * with its container view. A loading view can be laid over the content while a request runs.
 */
public class RewardDialog extends Dialog {
    /** Told which of the two buttons the user pressed. */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final FrameLayout frame;
    private ViewGroup body;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final TextView desc;
    private final TextView lockedText;
    private final Button confirm;
    private final Button cancel;
    private final Button close;
    private View loadingView;
    private Listener listener;

    public RewardDialog(Context context) {
        super(context);
        frame = new FrameLayout(context);
        body = new LinearLayout(context);
        ((LinearLayout) body).setOrientation(LinearLayout.VERTICAL);
        close = addButton(context, "\u00d7");
        close.setVisibility(View.GONE);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        body.addView(icon);
        title = addText(context);
        message = addText(context);
        desc = addText(context);
        lockedText = addText(context);
        confirm = addButton(context, null);
        cancel = addButton(context, null);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        frame.addView(body);
        setContentView(frame);
    }

    private TextView addText(Context context) {
        TextView view = new TextView(context);
        view.setVisibility(View.GONE);
        body.addView(view);
        return view;
    }

    private Button addButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        body.addView(button);
        return button;
    }

    private RewardDialog showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public RewardDialog setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public RewardDialog setTitle(String text) {
        return showText(title, text);
    }

    public RewardDialog setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public RewardDialog setMessage(String text) {
        return showText(message, text);
    }

    public RewardDialog setDesc(String text) {
        return showText(desc, text);
    }

    public RewardDialog setLockedText(String text) {
        return showText(lockedText, text);
    }

    public RewardDialog setConfirmText(String text) {
        return showText(confirm, text);
    }

    public RewardDialog setCancelText(String text) {
        return showText(cancel, text);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnCloseClickListener(View.OnClickListener closeListener) {
        close.setOnClickListener(closeListener);
        close.setVisibility(closeListener == null ? View.GONE : View.VISIBLE);
    }

    /** Lays the dialog's views out in this layout instead of the current one. */
    public void setContentLayout(View layout) {
        if (!(layout instanceof ViewGroup) || layout == body) {
            return;
        }
        ViewGroup target = (ViewGroup) layout;
        while (body.getChildCount() > 0) {
            View child = body.getChildAt(0);
            body.removeViewAt(0);
            target.addView(child);
        }
        frame.removeView(body);
        body = target;
        frame.addView(body, 0);
    }

    /** Shows a template-rendered view in place of the dialog's own views. */
    public void setContainerView(ViewGroup container) {
        frame.removeAllViews();
        frame.addView(container);
    }

    /** Lays the loading view over the content and keeps the buttons from being pressed until hideLoading. */
    public void showLoading(View view) {
        hideLoading();
        loadingView = view;
        if (view != null) {
            frame.addView(view);
        }
        confirm.setEnabled(false);
        cancel.setEnabled(false);
    }

    public void hideLoading() {
        if (loadingView != null) {
            frame.removeView(loadingView);
            loadingView = null;
        }
        confirm.setEnabled(true);
        cancel.setEnabled(true);
    }
}
