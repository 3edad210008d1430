/*
 * Collects the settings of one dialog through chained setters and hands them back through getters
 * to whatever code renders the dialog. Each setter stores one value and returns the same builder.
 * Nothing is checked on the way in, so whatever a setter receives, null included, is what the
 * matching getter returns.
 */
package com.ss.android.download.api.model.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Describes a dialog the library wants shown: texts, icon, whether it can be cancelled, its type
 * and who is told the outcome. The host's DownloadConfigHolder.createDialog shows it.
 */
public class DialogBuilder {
    /**
     * The context is fixed at construction. Every other value starts as null, false or 0 until its
     * setter runs, so an unset text comes back null and the dialog is not cancelable unless
     * setCancelable(true) is called.
     */
    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private boolean cancelable;
    private Drawable icon;
    private int type;
    private DialogActionListener listener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each setter writes its field and returns this builder, so calls chain, and a second call for
     * the same field replaces the first.
     */
    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The type is a plain int with no range check; any value passes through unchanged.
     */
    public DialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The listener may stay null, so whoever shows the dialog has to cope with a builder that
     * names no one to tell the outcome.
     */
    public DialogBuilder setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public DialogActionListener getListener() {
        return listener;
    }
}
