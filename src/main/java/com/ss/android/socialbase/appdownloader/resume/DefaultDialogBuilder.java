/*
 * Adapts the platform AlertDialog.Builder to the library's DialogBuilder. Each setter forwards to
 * the wrapped builder and returns this, so calls chain. create wraps the built AlertDialog in an
 * AppDialog that exposes only show and isShowing. Setters must run before create, because the
 * dialog takes the builder's state at that moment.
 */
package com.ss.android.socialbase.appdownloader.resume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.depend.AppDialog;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;

/**
 * The app downloader's own confirm dialog (a platform AlertDialog), used when the host gives none.
 */
public class DefaultDialogBuilder implements DialogBuilder {
    private final AlertDialog.Builder builder;

    /**
     * The activity gives the dialog a window to show in.
     */
    public DefaultDialogBuilder(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    @Override
    public DialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Back presses and outside taps report here, not through the negative button, so a caller
     * needs both listeners to hear every way out. setCancelable(false) stops these cancels.
     */
    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public AppDialog create() {
        // The anonymous wrapper keeps this one dialog in a final reference, so show and isShowing
        // act on the same instance.
        final AlertDialog dialog = builder.create();
        return new AppDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public boolean isShowing() {
                return dialog.isShowing();
            }
        };
    }
}
