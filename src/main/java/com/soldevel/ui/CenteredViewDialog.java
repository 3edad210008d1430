package com.soldevel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.soldevel.rhsdk.R;

/**
 * Dialog that shows a caller-supplied view centered at its own size over a dimmed screen. Back
 * presses and outside taps do not close it, so the caller must dismiss it.
 */
public class CenteredViewDialog extends Dialog {
    View contentView;

    public CenteredViewDialog(@NonNull Activity context, View contentView) {
        super(context, R.style.Dialog_Msg);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestFeature has to run before any content is set. onCreate sets the content later, so
        // this order holds.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.7f;
        getWindow().setAttributes(layoutParams);

        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // These are set after super.show() so they apply to the window that is now showing.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.transparent));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }
}
