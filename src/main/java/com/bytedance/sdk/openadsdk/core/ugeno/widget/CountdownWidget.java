/*
 * Wraps an InteractionDetector, created with id 1 and the SDK's interaction settings, into a
 * widget whose lifecycle hooks start and stop it. p(Object...) registers the widget with yp_3 and
 * copies up to three parameters from yp_3.ct().c() into the detector. o() starts the detector only
 * if the view is shown, then installs a listener that forwards triggers with id 1 to p_4.a when
 * p_4 is set. p(boolean) starts or stops the detector with visibility, and mr() stops it.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.widget;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.utils.InteractionDetector;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.hl;
import com.xiaomi.ad.mediation.sdk.ii;
import com.xiaomi.ad.mediation.sdk.io_2;
import com.xiaomi.ad.mediation.sdk.ir;

import java.util.Map;

import org.json.JSONObject;

public class CountdownWidget extends hl implements ii {

    private InteractionDetector timer;

    public CountdownWidget(Context context) {
        super(context);
        timer = new InteractionDetector(context, 1, SdkContext.getSettings().getInteractionConfig());
    }

    @Override
    public void mr() {
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void p(ir listener) {

    }

    /**
     * The trigger listener is installed only on this path, after start, and only when the view is
     * shown.
     */
    @Override
    public void o() {
        if (timer != null) {
            View view = yp_3.o();
            if (view.isShown()) {
                timer.start();
                timer.setListener(new InteractionDetector.Listener() {
                    @Override
                    public void onTrigger(int id) {
                        if (CountdownWidget.this.p_4 != null && id == 1) {
                            CountdownWidget.this.p_4.a(yp_3, q, e.b());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void yp() {

    }

    @Override
    public void b() {

    }

    @Override
    public void av() {

    }

    @Override
    public void p() {

    }

    @Override
    public void q() {

    }

    @Override
    public void ut() {

    }

    @Override
    public void e() {

    }

    @Override
    public void t() {

    }

    /**
     * Rebuilds the detector with t as its context if it is null. Each parameter is applied only
     * when it has the expected type: an Integer 3 becomes threshold 3.0f, while a Long or String
     * value is skipped and the detector keeps its earlier setting. Returns false in every case.
     */
    @Override
    public boolean p(Object... args) {
        yp_3.p(this);

        if (timer == null) {
            timer = new InteractionDetector(t, 1, SdkContext.getSettings().getInteractionConfig());
        }

        io_2 info = yp_3.ct();
        if (info != null) {
            Map<String, Object> params = info.c();
            if (params != null) {
                Object countdown = params.get(decrypt_string.decrypt(new int[]{12152, 11, 16, 25, 19, 29, 39, 14, 25, 20, 13, 29}));
                if (countdown instanceof Integer) {
                    timer.setThreshold((float) ((Integer) countdown).intValue());
                }
                Object elapsed = params.get(decrypt_string.decrypt(new int[]{41005, 78, 76, 65, 78, 88, 65, 76, 89, 68, 66, 67, 114, 64, 72, 89, 69, 66, 73}));
                if (elapsed instanceof Integer) {
                    timer.setInterval(((Integer) elapsed).intValue());
                }

                Object mapping = params.get(decrypt_string.decrypt(new int[]{52717, 158, 133, 140, 134, 136, 178, 132, 131, 153, 136, 159, 140, 142, 153, 178, 142, 130, 131, 139}));
                if (mapping instanceof JSONObject) {
                    timer.setConfig((JSONObject) mapping);
                }
            }
        }
        return false;
    }

    /**
     * True starts the detector and false stops it; with no detector nothing happens.
     */
    @Override
    public void p(boolean visible) {
        if (timer != null) {
            if (visible) {
                timer.start();
            } else {
                timer.stop();
            }
        }
    }
}
