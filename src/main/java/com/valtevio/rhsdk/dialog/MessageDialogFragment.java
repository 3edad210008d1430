/*
 * Shows a message box as a DialogFragment whose layout and text view are looked up by resource
 * name at runtime. Callers chain setMessage and setCancelOnTouchOutside, then call showDialog,
 * which writes two private DialogFragment fields through reflection and adds the fragment with a
 * transaction. onCreateView reads both settings, so they must be set before the fragment's view is
 * created. The back key is consumed, so the box closes only from code or, when enabled, from a
 * touch outside it.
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

public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Text put into the message view; it starts from the default set in the constructor.
     */
    private String message;
    /**
     * False by default, so outside taps do not close the box unless setCancelOnTouchOutside(true)
     * is called.
     */
    private boolean cancelOnTouchOutside=false;
    //设置默认消息内容
    public MessageDialogFragment() {
        // The message and outside-touch setting are kept in the saved instance state, so a
        // fragment recreated by the system shows the caller's message again.
        this.message=decrypt_string.decrypt(new int[]{54242, 112769,  99530,  98626,  89247});
    }

    //显示dialog
    public void showDialog(FragmentManager fm, String tag) {
        // Writes false into a private boolean field of DialogFragment, found by a name from
        // decrypt_string.decrypt. If the field is missing or cannot be written, the error is only
        // printed and showing continues.
        try {
            Field declaredField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{64778, 103, 78, 99, 121, 103, 99, 121, 121, 111, 110}));
            declaredField.setAccessible(true);
            declaredField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Does the same for a second private field, this time setting it to true.
        try {
            Field declaredField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{58054, 171, 149, 174, 169, 177, 168, 132, 191, 139, 163}));
            declaredField.setAccessible(true);
            declaredField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(this, tag);
        // Commits without the state-saved check, so showing does not throw after the activity has
        // saved its state. The addition may be lost if the activity is later restored, and the
        // commit runs asynchronously.
        transaction.commitAllowingStateLoss();
    }

    /**设置点击外部 是否可以关闭dialog*/
    public MessageDialogFragment setCancelOnTouchOutside(boolean cancelOnTouchOutside){
        this.cancelOnTouchOutside=cancelOnTouchOutside;
        return this;
    }

    /**设置消息 消息不为空时才替换默认值*/
    public MessageDialogFragment setMessage(String message){
        // An empty string keeps the current message; a null argument throws NullPointerException
        // here.
        if(!message.isEmpty()){
            this.message=message;
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field values act as defaults when a key is absent from the bundle.
            message = savedInstanceState.getString("message", message);
            cancelOnTouchOutside = savedInstanceState.getBoolean("cancelOnTouchOutside", cancelOnTouchOutside);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
        outState.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature is called before the inflated view is attached to the dialog, which
        // the window requires.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own background show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The layout and text view ids are resolved by name through ResourceHelper, using the
        // activity held by RhSdkManager. That activity must therefore be available before this
        // view is created.
        View v = inflater.inflate(ResourceHelper.getIdentifier2(RhSdkManager.getInstance().getActivityInstance(),decrypt_string.decrypt(new int[]{45993, 192, 198, 218, 246, 205, 192, 200, 197, 198, 206, 246, 197, 198, 200, 205, 192, 199, 206}),decrypt_string.decrypt(new int[]{48545, 205, 192, 216, 206, 212, 213})), container);
        ((TextView) (v.findViewById(ResourceHelper.getIdentifier2(RhSdkManager.getInstance().getActivityInstance(),decrypt_string.decrypt(new int[]{17671, 115, 113, 88, 110, 104, 116, 88, 107, 104, 102, 99, 110, 105, 96, 88, 99, 110, 102, 107, 104, 96, 88, 111, 110, 105, 115}),decrypt_string.decrypt(new int[]{50869, 220, 209}))))).setText(message);
        dialog.setOnKeyListener(this);
        return v;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes every back-key event, both down and up, so the back button cannot close the
        // box. Other keys return false and are handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键
            return true;
        }
        return false;
    }
}
