package com.valtevio.rhsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valtevio.netsdk.DeviceUtils;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.netsdk.YDPayParams;
import com.valtevio.rhsdk.session.PayManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okio.Okio;

/**
 * Static helpers of the channel layer: notice dialogs on the SDK's activity, the channel assets,
 * status reports, and the encoding of signed queries.
 */
public class PayDialogHelper {

    private static YDPayParams payParams;

    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Looks in the assets of the Application that RhSdkManager holds.
     */
    public static boolean assetExists(String name) {
        try (InputStream in = RhSdkManager.getInstance().getApplication().getAssets().open(name)) {
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return Okio.buffer(Okio.source(in)).readUtf8();
        } catch (IOException e) {
            SdkLogger.getInstance().error(name + ": " + e.getMessage());
            return null;
        }
    }

    public static void showConfirmDialog(String title, String message, String button, boolean cancelable) {
        showPayDialog(RhSdkManager.getInstance().getActivityInstance(), title, message, button, cancelable);
    }

    public static void showPayDialog(Activity activity, String title, String message, String button, boolean cancelable) {
        showDialog(activity, title, message, button, cancelable, null);
    }

    /**
     * The button answers onSuccess; cancelling the dialog answers onFailure.
     */
    public static void showDialogWithCallback(String title, String message, String button, boolean cancelable, ResultCallback callback) {
        showDialog(RhSdkManager.getInstance().getActivityInstance(), title, message, button, cancelable, callback);
    }

    private static void showDialog(final Activity activity, final String title, final String message, final String button,
                                   final boolean cancelable, final ResultCallback callback) {
        if (activity == null) {
            SdkLogger.getInstance().error(title + ": " + message);
            return;
        }
        RhSdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Logs a status that the SDK sends to its login listeners.
     */
    public static void postStatus(int code, String message) {
        SdkLogger.getInstance().printDebug(code + ": " + message);
    }

    public static String formatErrorMessage(int code, String message) {
        return message + "(" + code + ")";
    }

    public static void reportAppInfo() {
        SdkLogger.getInstance().printDebug(String.valueOf(DeviceUtils.collectAppInfo(RhSdkManager.getInstance().getApplication())));
    }

    /**
     * The channel's name for its own code from the channel config; any other code stands for itself.
     */
    public static String resolveChannelName(String channelCode) {
        RhSdkManager manager = RhSdkManager.getInstance();
        return manager.getChannelCode().equals(channelCode) ? manager.getChannelName() : channelCode;
    }

    /**
     * Whether the pay plugin handles the orders of this channel sub type itself.
     */
    public static boolean isFeatureEnabled(int subType) {
        return PayManager.getInstance().supportsMethod(String.valueOf(subType));
    }

    /**
     * Clears the signed-in user; true when there was one.
     */
    public static boolean clearSession() {
        boolean hadUser = RhSdkManager.getInstance().getUserInfo().isEnabled();
        RhSdkManager.getInstance().resetLoginState();
        return hadUser;
    }

    public static void setPayParams(YDPayParams params) {
        payParams = params;
    }

    /**
     * URL-encoded UTF-8; null gives "".
     */
    public static String encodeString(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * key=value pairs in the map's order, joined by '&', each value URL-encoded in the charset.
     */
    public static String buildSignedQuery(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
        }
        return query.toString();
    }
}
