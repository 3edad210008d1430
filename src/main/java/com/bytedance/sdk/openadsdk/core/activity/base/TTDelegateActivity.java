package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.CallbackRegistry;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.RenderCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * The SDK's invisible page for prompts shown over whatever is on screen (DelegateLauncher starts
 * it): a confirm prompt answers the ad's callback, a link prompt opens the link when confirmed.
 * It closes with its prompt.
 */
public class TTDelegateActivity extends Activity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_AD_ID = "ad_id";
    public static final String EXTRA_PACKAGE = "package_name";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_POSITIVE = "positive";
    public static final String EXTRA_NEGATIVE = "negative";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_PAYLOAD_PATH = "payload_path";
    public static final String EXTRA_APP_INFO = "app_info";

    public static final int TYPE_CONFIRM = 1;
    public static final int TYPE_OPEN_LINK = 2;
    public static final int TYPE_POPUP = 3;
    public static final int TYPE_PERMISSIONS = 4;
    public static final int TYPE_COMPLIANCE = 5;

    /** Told how the next compliance dialog's render ends (one slot for the whole SDK); null: none. */
    private static volatile RenderCallback renderCallback;

    private AlertDialog dialog;
    private boolean confirmed;

    public static void setRenderCallback(RenderCallback callback) {
        renderCallback = callback;
    }

    /** Asks whether to open the link in the named app, and opens it when confirmed. */
    public static void openLink(Context context, String url, String appName) {
        Intent intent = DelegateLauncher.intent(context, TYPE_OPEN_LINK, null);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_MESSAGE, appName);
        DelegateLauncher.start(context, intent, null);
    }

    /** Shows the ad's privacy terms; the answer goes to the callback registered under adId. */
    public static void showPrivacyPopup(Context context, String adId, String content) {
        startPopup(context, adId, content);
    }

    /** Shows the permissions the ad's app asks for; answered as the privacy popup is. */
    public static void showPermissionPopup(Context context, String adId, String content) {
        startPopup(context, adId, content);
    }

    /** Shows what the ad's app does; answered as the privacy popup is. */
    public static void showFunctionDescPopup(Context context, String adId, String content) {
        startPopup(context, adId, content);
    }

    private static void startPopup(Context context, String adId, String content) {
        Intent intent = DelegateLauncher.intent(context, TYPE_POPUP, adId);
        intent.putExtra(EXTRA_MESSAGE, content);
        DelegateLauncher.start(context, intent, adId);
    }

    /**
     * Asks the user for the permissions; once answered, the callback that CallbackRegistry keeps under key is told
     * (CallbackRegistry.notifyCallback).
     */
    public static void requestPermissions(String key, String[] permissions) {
        Context context = SdkContext.getContext();
        Intent intent = DelegateLauncher.intent(context, TYPE_PERMISSIONS, key);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        DelegateLauncher.start(context, intent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_CONFIRM:
                showConfirm(intent.getStringExtra(EXTRA_AD_ID), intent.getStringExtra(EXTRA_MESSAGE),
                        intent.getStringExtra(EXTRA_POSITIVE), intent.getStringExtra(EXTRA_NEGATIVE));
                break;
            case TYPE_OPEN_LINK:
                showOpenLink(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_MESSAGE));
                break;
            case TYPE_POPUP:
                showPopup(intent.getStringExtra(EXTRA_AD_ID), intent.getStringExtra(EXTRA_MESSAGE));
                break;
            case TYPE_PERMISSIONS:
                requestPermissions(intent.getStringArrayExtra(EXTRA_PERMISSIONS), TYPE_PERMISSIONS);
                break;
            case TYPE_COMPLIANCE:
                showCompliance(intent.getStringExtra(EXTRA_AD_ID), intent.getStringExtra(EXTRA_PAYLOAD_PATH),
                        intent.getStringExtra(EXTRA_APP_INFO));
                break;
            default:
                finish();
        }
    }

    private void showConfirm(final String adId, String message, String positive, String negative) {
        final DelegateLauncher.Callback callback = DelegateLauncher.takeCallback(adId);
        show(new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(positive) ? getString(android.R.string.ok) : positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                confirmed = true;
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        })
                .setNegativeButton(TextUtils.isEmpty(negative) ? getString(android.R.string.cancel) : negative, null),
                callback);
    }

    /** The popup's content with confirm and deny; leaving it without an answer is a cancel. */
    private void showPopup(String adId, String content) {
        final DelegateLauncher.Callback callback = DelegateLauncher.takeCallback(adId);
        show(new AlertDialog.Builder(this).setMessage(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        confirmed = true;
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Answered, so leaving the popup is no cancel.
                        confirmed = true;
                        if (callback != null) {
                            callback.onDeny();
                        }
                    }
                }), callback);
    }

    /**
     * The download's compliance dialog: the app's fields (each value of appInfo on its line) and a
     * button that confirms the download. Rendered from a render data file (payloadPath), the render
     * callbacks are told it rendered, or failed (code 1) when the file can't be read, which also
     * answers onFailure.
     */
    private void showCompliance(String adId, String payloadPath, String appInfo) {
        final DelegateLauncher.Callback callback = DelegateLauncher.takeCallback(adId);
        RenderCallback adRender = DelegateLauncher.takeRenderCallback(adId);
        RenderCallback slot = renderCallback;
        if (payloadPath != null) {
            try {
                new JSONObject(new String(Files.readAllBytes(new File(payloadPath).toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                for (RenderCallback render : new RenderCallback[]{adRender, slot}) {
                    if (render != null) {
                        render.onRenderFail(1, String.valueOf(e.getMessage()));
                    }
                }
                if (callback != null) {
                    callback.onFailure();
                }
                finish();
                return;
            }
        }
        StringBuilder message = new StringBuilder();
        try {
            JSONObject info = new JSONObject(appInfo == null ? "{}" : appInfo);
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                Object value = info.get(keys.next());
                if (value instanceof String) {
                    message.append(message.length() > 0 ? "\n" : "").append(value);
                }
            }
        } catch (JSONException ignored) {
            // A dialog with no app fields still asks.
        }
        show(new AlertDialog.Builder(this).setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        confirmed = true;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null), callback);
        if (payloadPath != null) {
            for (RenderCallback render : new RenderCallback[]{adRender, slot}) {
                if (render != null) {
                    render.onRenderSuccess(null);
                }
            }
        }
    }

    private void showOpenLink(final String url, String appName) {
        show(new AlertDialog.Builder(this).setTitle(appName).setMessage(url)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ActivityUtils.startActivity(TTDelegateActivity.this,
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null), null);
    }

    /** Shows the prompt; leaving it without the positive answer is a cancel. */
    private void show(AlertDialog.Builder builder, final DelegateLauncher.Callback callback) {
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!confirmed && callback != null) {
                    callback.onCancel();
                }
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CallbackRegistry.notifyCallback(getIntent().getStringExtra(EXTRA_AD_ID));
        finish();
    }
}
