/*
 * Shows a dialog with a text message and a close image over a transparent background, with the
 * activity behind it dimmed. The constructor sets the background and dim amount before the dialog
 * is created. onCreate applies the cutout and immersive flags before super.onCreate, then inflates
 * the layout and wires the close image. onStart then sets the window to full width each time the
 * dialog is shown.
 */
package com.soldevel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.soldevel.rhsdk.R;
import com.valtevio.rhsdk.util.ResourceHelper;

public class ChanceTipDialog extends Dialog {

    /**
     * Held until onCreate runs; a null or empty value leaves the layout's own text in place.
     */
    String message;

    public ChanceTipDialog(@NonNull Activity c, String msg) {
        super(c, R.style.Dialog_Chance);

        message = msg;

        // A transparent window background lets the layout draw its own shape, while dimAmount 0.7
        // darkens the activity behind the dialog by 70 percent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.7f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Bound as a method reference to the close image in onCreate; dismiss only hides the dialog,
     * so the same instance can be shown again with the same message.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Cutout mode and the immersive system UI flags are applied only on API 28 and up; older
        // devices get just FLAG_FULLSCREEN below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window flags are set before super.onCreate, so they are in place before the content
        // view is installed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chance_dialog_layout);

        // Both views are looked up by resource name through ResourceHelper rather than by a
        // compiled R id; if no view matches, findViewById returns null and the calls below would
        // throw.
        TextView textView = findViewById(ResourceHelper.getResourceId(getContext(), decrypt_string.decrypt(new int[]{26700, 30, 98, 37, 40, 98, 47, 36, 45, 34, 47, 41, 19, 56, 58})));
        ImageView closeButton = findViewById(ResourceHelper.getResourceId(getContext(), decrypt_string.decrypt(new int[]{43885, 63, 67, 4, 9, 67, 14, 5, 12, 3, 14, 8, 50, 14, 1, 2, 30, 8, 50, 4, 27})));

        if(!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
        closeButton.setOnClickListener(this::onCloseClick);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate on every show, so the MATCH_PARENT width is applied each
        // time the dialog appears, while the height follows the content.
        Window window = getWindow();

        // 全屏显示
        if (window != null) {
            // 设置 Window 属性
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
