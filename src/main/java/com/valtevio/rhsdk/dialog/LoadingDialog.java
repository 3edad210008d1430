/*
 * Offers two ready-made AlertDialogs and one shared indeterminate ProgressDialog. The alert
 * methods build and show a new dialog on each call and keep no reference to it. The progress
 * methods share the progressDialog field. showProgress creates or reuses it for the top-level
 * activity, dismissProgress hides it and drops the reference, and cancelProgress hides it but
 * keeps the instance.
 */
package com.valtevio.rhsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.netsdk.SdkLogger;

/**
 * Holds at most one ProgressDialog, which is reused across showProgress calls for the same
 * activity until dismissProgress clears it.
 */
public class LoadingDialog {
    /**
     * Stays non-null after cancelProgress or a back-key cancel, so a later showProgress on the
     * same top-level activity reuses the same instance.
     */
    private ProgressDialog progressDialog = null;
    public LoadingDialog nextDialog;

    /**
     * onClickListener handles the positive button and listener the neutral one; the dialog is
     * cancelable, so back can close it without calling either.
     */
    public void showConfirmDialog(final Activity activity, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(decrypt_string.decrypt(new int[]{9192, 111592, 94738, 88966, 108620}));
        builder.setMessage(decrypt_string.decrypt(new int[]{44168, 123571, 130532, 86916, 122680, 129952, 74576, 117089, 86916, 75017, 123525, 75017, 130309, 122657, 123528, 123794, 86935}));
        builder.setCancelable(true);
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{60014, 111379, 114249, 71010, 113635, 104903, 107630, 107892}), onClickListener);
        builder.setNeutralButton(decrypt_string.decrypt(new int[]{64455, 112074, 94790, 66763, 104918, 94790, 93127, 109117}), listener);
        builder.show();
    }

    public void showAlertDialog(final Activity activity, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(decrypt_string.decrypt(new int[]{61001, 97865, 114611, 103975, 91629}));
        builder.setMessage(decrypt_string.decrypt(new int[]{48914, 127273, 126590, 81950, 117922, 124986, 78026, 121595, 81950, 79507, 127263, 79507, 126623, 117947, 127250, 126984, 81933}));
        builder.setCancelable(true);
        // A no-op listener still makes the positive button close the dialog, leaving only the
        // neutral button to reach the caller's code.
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{10534, 94299, 97537, 120362, 96427, 88719, 91942, 91708}), onClickListener2);
        builder.setNeutralButton(decrypt_string.decrypt(new int[]{6710, 87099, 103351, 124218, 96295, 103351, 100918, 84940}), onClickListener);
        builder.show();
    }

    public void dismissProgress() {
        try {
            if (progressDialog == null) {
                return;
            }
            // A dialog that exists but is not showing is left in the field untouched.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{13646, 10, 39, 47, 34, 33, 41, 110, 43, 60, 60, 33, 60, 116}) + e.getMessage());
        }
    }

    public void cancelProgress(Activity activity) {
        try {
            if (progressDialog == null) {
                return;
            }
            if (progressDialog.isShowing()) {
                // Goes through the cancel path before dismissing; unlike dismissProgress, the
                // field is not cleared afterwards.
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{40802, 38, 11, 3, 14, 13, 5, 66, 7, 16, 16, 13, 16, 88}) + e.getMessage());
        }
    }

    public void showProgress(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        try {
            // Climbs to the outermost activity so embedded child activities share one top-level
            // owner, which the ownership check below compares against.
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
            // Later calls reuse it, unless it is not showing and belongs to a different activity.
            if (progressDialog == null
                    || (!progressDialog.isShowing() && progressDialog.getOwnerActivity() != activity)) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setOwnerActivity(activity);
            }
            // If the dialog is already visible, the new message is ignored; the message and
            // settings apply only when it is shown again.
            if (!progressDialog.isShowing()) {
                progressDialog.setIndeterminate(true);
                // 设置ProgressDialog 是否可以按退回按键取消
                progressDialog.setCancelable(true);
                progressDialog.setMessage(message);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 设置ProgressDialog 取消后的执行方法
                    }
                });
                progressDialog.show();
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{63546, 126, 83, 91, 86, 85, 93, 26, 95, 72, 72, 85, 72, 0}) + e.getMessage());
        }
    }

}
