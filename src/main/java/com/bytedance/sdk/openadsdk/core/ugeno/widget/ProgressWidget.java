/*
 * Drives an InteractionDetector, created with id 2 and the SDK's interaction settings, through its
 * secondary settings as a widget's lifecycle hooks fire. p(Object...) registers the widget with
 * yp_3 and copies up to four parameters from yp_3.ct().c() into setSecondaryThreshold,
 * setSecondaryInterval, setSecondaryConfig and setSecondaryExtraConfig. It also installs a
 * listener that forwards only triggers with id 2 to p_4.a when p_4 is set. o() starts the detector
 * when the view is shown, p(boolean) starts or stops it with visibility, and mr() stops it.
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

public class ProgressWidget extends hl implements ii {

    private InteractionDetector timer;

    public ProgressWidget(Context context) {
        super(context);
        timer = new InteractionDetector(context, 2, SdkContext.getSettings().getInteractionConfig());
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
     * Starting is skipped when the view is not shown; p(boolean) can start the detector later.
     */
    @Override
    public void o() {
        if (timer != null) {
            View view = yp_3.o();
            if (view.isShown()) {
                timer.start();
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
     * Recreates the detector from t when it is null. Integer values go to the secondary threshold,
     * converted to float so an Integer 4 becomes 4.0f, and to the secondary interval. JSONObject
     * values go to the two config setters, and values of any other type are skipped.
     */
    @Override
    public boolean p(Object... args) {
        yp_3.p(this);

        if (timer == null) {
            timer = new InteractionDetector(t, 2, SdkContext.getSettings().getInteractionConfig());
        }

        io_2 info = yp_3.ct();
        if (info != null) {
            Map<String, Object> params = info.c();
            if (params != null) {
                Object countdown = params.get(decrypt_string.decrypt(new int[]{35264, 178, 175, 180, 161, 180, 169, 175, 174, 159, 161, 174, 167, 172, 165}));
                if (countdown instanceof Integer) {
                    timer.setSecondaryThreshold((float) ((Integer) countdown).intValue());
                }
                Object elapsed = params.get(decrypt_string.decrypt(new int[]{37612, 143, 141, 128, 143, 153, 128, 141, 152, 133, 131, 130, 179, 129, 137, 152, 132, 131, 136, 179, 152, 155, 133, 159, 152}));
                if (elapsed instanceof Integer) {
                    timer.setSecondaryInterval(((Integer) elapsed).intValue());
                }

                Object leftValService = params.get(decrypt_string.decrypt(new int[]{38148, 112, 115, 109, 119, 112, 91, 103, 107, 106, 98, 109, 99}));
                if (leftValService instanceof JSONObject) {
                    timer.setSecondaryConfig((JSONObject) leftValService);
                }


                Object rightValService = params.get(decrypt_string.decrypt(new int[]{13655, 35, 32, 62, 36, 35, 8, 62, 57, 35, 50, 37, 54, 52, 35, 8, 52, 56, 57, 49}));
                if (rightValService instanceof JSONObject) {
                    timer.setSecondaryExtraConfig((JSONObject) rightValService);
                }
            }

            // The listener is set whenever yp_3.ct() returns non-null, even if the parameter map
            // is null; with no info object this call sets no listener.
            timer.setListener(new InteractionDetector.Listener() {
                @Override
                public void onTrigger(int id) {
                    if (ProgressWidget.this.p_4 != null && id == 2) {
                        ProgressWidget.this.p_4.a(yp_3, q, e.b());
                    }
                }
            });
        }
        return false;
    }

    /**
     * True starts the detector and false stops it; without a detector nothing happens.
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
