/*
 * Shows a consent dialog that cannot be cancelled, built from a theme, layout and views looked up
 * by name at runtime. show builds the dialog and stores the activity, protocol URL and deny
 * listener, then buildView displays an inner AlertDialog and binds its controls. The exit button
 * closes it, shows a toast, and schedules the activity to finish and the process to exit after
 * three seconds. The cancel button closes it and notifies the listener, and the link text opens
 * YDProtocolActivity with the protocol URL.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.util.ResourceHelper;

public class PermissionDialog extends Dialog {


    /**
     * The window that actually appears; buildView shows this AlertDialog, not the outer Dialog.
     */
    private AlertDialog alertDialog;
    private Activity activity;
    private String protocolUrl;
    private DenyListener listener;

    public PermissionDialog(Activity context, int theme) {
        super(context, theme);
        activity=context;
        alertDialog = new AlertDialog.Builder(context).create();
        // Back presses and outside touches cannot close it, so it closes only through the
        // overridden dismiss.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(2);
    }

    private void exitApp() {
        // Posted to the main looper so finish runs on the UI thread; the 3000 ms delay lets the
        // toast display before the process ends.
        Handler mainHandler=new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.finish();
                    // System.exit ends the whole process, not only this activity.
                    System.exit(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },3000);

    }

    public static void show(Activity activity, String protocol, DenyListener listener){
        PermissionDialog dialog=new PermissionDialog(activity,ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[]{17842,224,156,193,198,203,222,215,156,203,214,237,194,215,192,223,219,193,193,219,221,220,237,214,219,211,222,221,213})));
        // The constructor already stored this activity; the fields must all be set before
        // buildView because its click handlers read them.
        dialog.activity=activity;
        dialog.protocolUrl=protocol;
        dialog.listener=listener;
        dialog.buildView();
    }

    private void buildView() {
        // Shown before setContentView so the custom layout replaces the default content and the
        // buttons below can be found in that window.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // A fully transparent background leaves only the custom layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setContentView(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{18968,74,54,116,121,97,119,109,108,54,97,124,71,104,106,119,108,119,123,119,116,71,123,119,118,126,113,106,117,71,116,121,97,119,109,108})));
        Button exitButton= (Button) ResourceHelper.findWindowViewByName(window,decrypt_string.decrypt(new int[]{16509,47,83,20,25,83,4,25,34,13,15,18,9,18,30,18,17,34,30,28,19,30,24,17}));
        Button cancelButton= (Button) ResourceHelper.findWindowViewByName(window,decrypt_string.decrypt(new int[]{12714,248,132,195,206,132,211,206,245,218,216,197,222,197,201,197,198,245,197,193}));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overridden dismiss, which closes the inner AlertDialog.
                dismiss();
                ResourceHelper.showToastFromResource(activity,decrypt_string.decrypt(new int[]{30977,83,47,114,117,115,104,111,102,47,120,101,94,113,100,115,108,104,114,114,104,110,111,94,100,121,104,117,94,117,104,113}));
                exitApp();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener, cancel only closes the dialog.
                if(listener!=null){
                    listener.onDeny();
                }
            }
        });
        TextView linkText= (TextView) ResourceHelper.findWindowViewByName(window,decrypt_string.decrypt(new int[]{30205,175,211,148,153,211,132,153,162,141,143,146,137,146,158,146,145,162,156,153,153,143,207}));
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDProtocolActivity.launch(activity,protocolUrl, decrypt_string.decrypt(new int[]{39170,125994,129845,118158,69522,123075,117325,70316}));
            }
        });

    }

    /**
     * Overridden to close the inner AlertDialog instead of this Dialog; any exception from
     * dismissing is printed rather than thrown.
     */
    @Override
    public void dismiss() {

        if(alertDialog!=null) {
            try {
                alertDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
