/*
 * Shows a two-button dialog with a title and a message, and reports the user's choice through a
 * Callback. The constructor stores the texts and the callback, and onCreate binds the views and
 * fills them. onClick dismisses the dialog and then calls cancel or confirm, depending on which
 * button was pressed. One particular title, compared case-insensitively, switches the dialog to a
 * single confirm button with different text.
 */
package com.valtevio.rhsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.valtevio.rhsdk.util.ResourceHelper;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;
    private String message;
    private String title;
    /**
     * Public and read only in onClick, so it may be swapped before a button is pressed; a null
     * value makes either button throw NullPointerException after dismissing.
     */
    public Callback callback;

    /**
     * Note the argument order: s becomes the title and s1 the message.
     */
    public ConfirmDialog(@NonNull Activity activity, String s, String s1, Callback obj) {
        super(activity, ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{35174, 2, 15, 7, 10, 9, 1, 57, 17, 15, 18, 14, 57, 7, 10, 22, 14, 7}), decrypt_string.decrypt(new int[]{53271, 100, 99, 110, 123, 114})));
        this.activity = activity;
        message = s1;
        title = s;
        callback = obj;
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens first, so the callback runs with the dialog already gone, and each
        // click calls only one of cancel or confirm.
        if (view.getId() == ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{60654, 154, 150, 154, 173, 143, 128, 141, 130, 139}), decrypt_string.decrypt(new int[]{26985, 0, 13}))) {
            dismiss();
            callback.cancel();
        } else if (view.getId() == ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{61375, 203, 199, 203, 252, 208, 209, 217, 214, 205, 210}), decrypt_string.decrypt(new int[]{26985, 0, 13}))) {
            dismiss();
            callback.confirm();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{22209, 184, 165, 158, 160, 175, 181, 168, 160, 165, 165, 168, 162, 181, 168, 174, 175, 158, 181, 168, 177, 178}), decrypt_string.decrypt(new int[]{57725, 17, 28, 4, 18, 8, 9})));
        titleView = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{885, 1, 13, 1, 33, 28, 1, 25, 16}), decrypt_string.decrypt(new int[]{26985, 0, 13})));
        messageView = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{58632, 124, 112, 124, 75, 103, 102, 124, 109, 102, 124}), decrypt_string.decrypt(new int[]{26985, 0, 13})));
        cancelButton = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{60654, 154, 150, 154, 173, 143, 128, 141, 130, 139}), decrypt_string.decrypt(new int[]{26985, 0, 13})));
        confirmButton = findViewById(ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{61375, 203, 199, 203, 252, 208, 209, 217, 214, 205, 210}), decrypt_string.decrypt(new int[]{26985, 0, 13})));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        titleView.setText(title);
        messageView.setText(message);
        // The title must be non-null here or equalsIgnoreCase throws; on a match, cancel is
        // removed so confirm is the only answer.
        if (title.equalsIgnoreCase(decrypt_string.decrypt(new int[]{29811, 123242, 130972, 71587, 68937}))) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText(decrypt_string.decrypt(new int[]{34725, 119838, 121915, 119720}));
        }

        // Back presses and outside touches are disabled, so the Callback is reached only through
        // the visible buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface Callback {
        void cancel();

        void confirm();
    }
}
