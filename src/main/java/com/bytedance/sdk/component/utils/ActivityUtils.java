package com.bytedance.sdk.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

/**
 * Starts activities from any context and reports the outcome.
 */
public class ActivityUtils {

    public interface ResultListener {
        void onSuccess();

        void onFailure(Throwable error);
    }

    /**
     * The names the callers use for the outcome listener.
     */
    public interface Callback extends ResultListener {
    }

    public interface StartCallback extends ResultListener {
    }

    public interface LaunchCallback extends ResultListener {
    }

    /**
     * Starts the activity, as a new task when the context is not an Activity. True on success;
     * the listener, if any, hears either way.
     */
    public static boolean startActivity(Context context, Intent intent, ResultListener listener) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            if (listener != null) {
                listener.onFailure(e);
            }
            return false;
        }
        if (listener != null) {
            listener.onSuccess();
        }
        return true;
    }

    /**
     * The Activity a view is shown in, unwrapping ContextWrappers; null if there is none.
     */
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
