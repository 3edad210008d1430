/*
 * Adapts the download engine's dialog-builder interface onto the api DialogBuilder. Each setter
 * records texts on the wrapped builder or keeps a listener in a field. create installs one action
 * listener that forwards to those fields, sets type 3, asks the app depend in DownloadGlobals to
 * build the Dialog and returns it inside DialogWrapper, which shows it at once.
 */
package com.ss.android.downloadlib.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.ss.android.download.api.model.dialog.DialogActionListener;
import com.ss.android.download.api.model.dialog.DialogBuilder;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.depend.AppDialog;
import com.ss.android.socialbase.appdownloader.depend.DownloadConfig;

public class DownloadDialogFactory extends DownloadConfig {

    /**
     * Log tag used by create().
     */
    private static String TAG = "av";

    /**
     * The constructor shows a non-null dialog right away, so callers get an already visible
     * dialog; with a null dialog, show does nothing and isShowing returns false.
     */
    public static class DialogWrapper implements AppDialog {

        private Dialog dialog;

        public DialogWrapper(Dialog dialog) {
            if (dialog != null) {
                this.dialog = dialog;
                show();
            }
        }

        @Override
        public void show() {
            if (dialog != null) {
                this.dialog.show();
            }
        }

        @Override
        public boolean isShowing() {
            if (this.dialog != null) {
                return this.dialog.isShowing();
            }
            return false;
        }
    }

    @Override
    public com.ss.android.socialbase.appdownloader.depend.DialogBuilder createDialogBuilder(final Context context) {

        return new com.ss.android.socialbase.appdownloader.depend.DialogBuilder() {

            private DialogBuilder dialogBuilder;
            private DialogInterface.OnClickListener positiveListener;
            private DialogInterface.OnClickListener negativeListener;
            private DialogInterface.OnCancelListener cancelListener;

            {
                // Runs once per anonymous builder before any setter, so each createDialogBuilder
                // call starts with fresh state.
                dialogBuilder = new DialogBuilder(context);
            }

            @Override
            public com.ss.android.socialbase.appdownloader.depend.DialogBuilder setTitle(int resId) {
                // Resource ids are turned into strings through the context given to
                // createDialogBuilder; an unknown id makes getString throw
                // Resources.NotFoundException.
                dialogBuilder.setTitle(context.getResources().getString(resId));
                return this;
            }

            @Override
            public com.ss.android.socialbase.appdownloader.depend.DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
                dialogBuilder.setNegativeText(context.getResources().getString(resId));
                // The listener is only stored here and is first called when the built dialog
                // reports a negative click.
                this.negativeListener = listener;
                return this;
            }

            @Override
            public com.ss.android.socialbase.appdownloader.depend.DialogBuilder setMessage(String title) {
                // The text passed in becomes the dialog message, not its title.
                dialogBuilder.setMessage(title);
                return this;
            }

            @Override
            public com.ss.android.socialbase.appdownloader.depend.DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
                dialogBuilder.setPositiveText(context.getResources().getString(resId));
                this.positiveListener = listener;
                return this;
            }

            @Override
            public com.ss.android.socialbase.appdownloader.depend.DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
                // The api builder takes no cancel listener directly; this field is reached only
                // through the action listener set in create.
                this.cancelListener = listener;
                return this;
            }

            @Override
            public com.ss.android.socialbase.appdownloader.depend.DialogBuilder setCancelable(boolean cancelable) {
                dialogBuilder.setCancelable(cancelable);
                return this;
            }

            @Override
            public AppDialog create() {
                // The action listener reads the listener fields when the event fires, not when
                // create() runs. Any of them may be null and is then skipped.
                dialogBuilder.setListener(new DialogActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        if (positiveListener != null) {
                            // BUTTON_POSITIVE is passed as the which argument, so a listener
                            // shared between buttons can tell them apart.
                            positiveListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface) {
                        if (negativeListener != null) {
                            // BUTTON_NEGATIVE is passed as the which argument for the same reason.
                            negativeListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // A cancel is dropped when the interface is null, even if a listener is
                        // set.
                        if (cancelListener != null && dialogInterface != null) {
                            cancelListener.onCancel(dialogInterface);
                        }
                    }
                });
                // Logs a fixed message with no throwable.
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{12068, 67, 65, 80, 112, 76, 65, 73, 65, 64, 101, 72, 65, 86, 80, 96, 72, 67, 102, 81, 77, 72, 64, 65, 86}), null);
                // Type 3 is set on every builder before it goes to the app depend.
                dialogBuilder.setType(3);
                // Dialog creation is left to the app depend; if it returns null, the wrapper is
                // inert.
                Dialog dialog = DownloadGlobals.getAppDepend().createDialog(dialogBuilder);
                // The wrapper's constructor shows the dialog, so the caller need not call show; a
                // second show call reaches Dialog.show again.
                return new DialogWrapper(dialog);
            }
        };
    }
}
