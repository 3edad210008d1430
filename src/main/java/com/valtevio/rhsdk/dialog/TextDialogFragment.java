/*
 * Shows a transparent dialog with no title and a single message, inflated from a layout resolved
 * by name through the activity held by RhSdkManager. The fluent setters configure the message and
 * touch-outside behaviour before showing. onSaveInstanceState and onCreate carry both values
 * across recreation, and onCreateView applies them to the dialog. Showing goes through
 * showAllowingStateLoss, and the key listener swallows the back key, so the dialog never closes
 * that way.
 */
package com.valtevio.rhsdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.ResourceHelper;

import java.lang.reflect.Field;

public class TextDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    private boolean cancelOnTouchOutside = false;
    /**
     * The default message, kept whenever setMessage receives an empty string.
     */
    private String messageText = decrypt_string.decrypt(new int[]{17486, 77613, 70502, 71406, 117555, 113474, 118713, 81475, 69696, 96, 96, 96});

    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        Field field = null;

        // Set DialogFragment's private state flags by reflection, then commit allowing state loss
        String next = decrypt_string.decrypt(new int[]{53835, 38, 15, 34, 56, 38, 34, 56, 56, 46, 47});
        // A missing or inaccessible field only prints a stack trace; the two blocks run
        // independently, and the transaction is committed either way.
        try {
            field = DialogFragment.class.getDeclaredField(next);
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        next = decrypt_string.decrypt(new int[]{26015, 242, 204, 247, 240, 232, 241, 221, 230, 210, 250});
        try {
            field = DialogFragment.class.getDeclaredField(next);
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed avoids the IllegalStateException a normal commit
        // throws after the host has saved its state, at the cost of losing the add if that state
        // is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Takes effect only in onCreateView, so it must be called before the view is created.
     */
    public TextDialogFragment setCancelableOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        return this;
    }

    public TextDialogFragment setMessage(String message) {
        // Empty input keeps the previous text; null throws NullPointerException.
        if (!message.isEmpty()) {
            messageText = message;
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field values serve as defaults, and the keys must match the ones written
            // in onSaveInstanceState.
            messageText = savedInstanceState.getString("messageText", messageText);
            cancelOnTouchOutside = savedInstanceState.getBoolean("cancelOnTouchOutside", cancelOnTouchOutside);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("messageText", messageText);
        outState.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window features must be requested before content is set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Resources are looked up through RhSdkManager's activity rather than the fragment's own,
        // so that instance must be available when the view is built.
        View inflate = inflater.inflate(ResourceHelper.getIdentifier2(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{2708, 245, 250, 240, 230, 251, 253, 240, 203, 240, 253, 245, 248, 251, 243, 203, 248, 251, 245, 240, 253, 250, 243}), decrypt_string.decrypt(new int[]{28451, 79, 66, 90, 76, 86, 87})), container);
        TextView textView = inflate.findViewById(ResourceHelper.getIdentifier2(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{21773, 121, 123, 82, 97, 98, 108, 105, 100, 99, 106, 82, 105, 100, 108, 97, 98, 106, 82, 101, 100, 99, 121}), decrypt_string.decrypt(new int[]{58068, 189, 176})));
        textView.setText(messageText);
        dialog.setOnKeyListener(this);
        return inflate;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every back-key event, consuming both down and up, so back cannot
        // dismiss the dialog; all other keys fall through to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
