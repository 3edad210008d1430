/*
 * The nested Builder collects the texts and the two listeners. build then wires them into a
 * platform AlertDialog and returns it without showing it, so the caller must show it.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The download prompts the delegate activity shows (percent, size, progress, storage, Wi-Fi):
 * a title, a message and one or two buttons. The positive button goes on with the download; the
 * negative one drops it through its delete listener, or, without one, answers the resume callback
 * negatively, as does cancelling the dialog. A positive button with a listener and no text
 * takes the platform's OK label.
 */
public class DialogBuilder {

    public static class Builder {
        private final Context context;
        /**
         * Cancelable by default, so back or a touch outside cancels the dialog, and the cancel
         * listener then reports onNegativeClick.
         */
        private boolean cancelable = true;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * This one listener serves three paths: the positive button, cancelling, and the negative
         * button when no delete listener is set.
         */
        private ResumeCallback positiveListener;
        private DeleteListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveListener(ResumeCallback listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * The delete listener is only reached through a negative button, so it has no effect
         * unless setNegativeText is also called.
         */
        public Builder setNegativeListener(DeleteListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Dialog build() {
            // The positive button is always set. Its label is positiveText, or the platform's OK
            // when that text is null and a listener exists. With both null the label stays null,
            // and the platform then shows no positive button.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText == null && positiveListener != null
                            ? context.getString(android.R.string.ok) : positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both listeners are optional, so each click checks for null. With no
                            // listener, a click only dismisses the dialog.
                            if (positiveListener != null) {
                                positiveListener.onPositiveClick();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // A cancel counts as a negative answer, never as a delete, even when a
                            // delete listener is set.
                            if (positiveListener != null) {
                                positiveListener.onNegativeClick();
                            }
                        }
                    });
            // Without negative text there is no negative button, so the only negative path is
            // cancelling, which needs the positive listener.
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete listener wins over onNegativeClick. With both set, the
                        // negative button deletes and never calls onNegativeClick.
                        if (negativeListener != null) {
                            negativeListener.delete();
                        } else if (positiveListener != null) {
                            positiveListener.onNegativeClick();
                        }
                    }
                });
            }
            // create builds the dialog without showing it.
            return builder.create();
        }
    }
}
