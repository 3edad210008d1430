/*
 * When the ad's open type is 3, opens the landing URL with an implicit intent and then reports
 * whether the app has left the foreground. On a successful launch, a three-second timer checks
 * whether the app is in the background and reports success if so, failure if not. A failed launch
 * is reported at once. setAdModel must be called before handle, because canOpen reads the ad's
 * open type without a null check.
 */
package com.bytedance.sdk.openadsdk.core.clickhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.common.decrypt_string;

import java.util.Map;

public class SchemeOpenHandler implements AdActionHandler {

    /**
     * Used only for reporting. It is set through setUrl and is separate from the URL that is
     * opened.
     */
    private String url;
    private AdData adModel;
    private Context context;
    private AdLandingInfo actionInfo;

    public SchemeOpenHandler(AdLandingInfo actionInfo, Context context) {
        this.actionInfo = actionInfo;
        this.context = context;
    }

    private void startCountdown() {
        // One 3000 ms period, so the result is decided once, when the timer finishes.
        new CountDownTimer(3000, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the app is still in the foreground after three seconds, failure is reported.
                // A null settings instance counts as success.
                if (AdSettings.getInstance() != null && !AdSettings.getInstance().isInBackground()) {
                    reportResult(false);
                    return;
                }
                reportResult(true);
            }
        }.start();
    }

    public void setAdModel(AdData adModel) {
        this.adModel = adModel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns true once startActivity returns, and false on any parse or launch error. NEW_TASK is
     * added because the context need not be an activity. The URL is also put into the intent
     * extras.
     */
    public boolean openScheme(String url) {
        if (context == null) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String action = decrypt_string.decrypt(new int[]{7358, 223, 208, 218, 204, 209, 215, 218, 144, 215, 208, 202, 219, 208, 202, 144, 223, 221, 202, 215, 209, 208, 144, 232, 247, 251, 233});
            Intent intent = new Intent(action);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String extrasKey = decrypt_string.decrypt(new int[]{
                    17297, 254, 225, 244, 255, 206, 228, 227, 253});
            try {
                intent.putExtra(extrasKey, url);
                context.startActivity(intent);
                return true;
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public boolean handle(Map<String, Object> data) {
        return canOpen();
    }

    private boolean canOpen() {
        if (actionInfo == null) {
            return false;
        }
        String url = actionInfo.getUrl();

        // Any other open type, or an empty URL, returns false without reporting anything.
        if (adModel.getOpenType() == 3 && !TextUtils.isEmpty(url)) {
            boolean canOpen = openScheme(url);
            if (canOpen) {
                startCountdown();
            } else {
                reportResult(false);
            }

            return canOpen;
        }
        return false;
    }

    /**
     * Both events report against the url field, not the landing info's URL.
     */
    private void reportResult(boolean open) {
        if (open) {
            EventReporter.sendSimpleNoData(adModel, url, decrypt_string.decrypt(new int[]{61992, 89, 93, 65, 75, 67, 73, 88, 88, 119, 91, 93, 75, 75, 77, 91, 91}));
        } else {
            EventReporter.sendSimpleNoData(adModel, url, decrypt_string.decrypt(new int[]{36468, 5, 1, 29, 23, 31, 21, 4, 4, 43, 18, 21, 29, 24}));
        }
    }
}
