/*
 * Sends an ad show event when performClick runs, instead of handling a click. The setters store
 * the event name (q), a numeric value (t) and the extras (av), and listener b decides whether the
 * event goes out. All of these must be set before performClick. av must also be non-null, which
 * the two-argument constructor or a yp call ensures.
 */
package com.bytedance.sdk.openadsdk.core.yp.p.e;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class e extends VisibilityBase {
    private String q;

    public interface p {
        boolean p();
    }

    p b;

    public e() {
    }

    public void p(p listener) {
        this.b = listener;
    }

    private Double t;
    private Map<String, Object> av;

    /**
     * Always returns false. A report goes out only with ad data whose click show report is non-zero and a
     * listener that answers false.
     */
    @Override
    public boolean performClick(Map<String, Object> params) {
        AdData adData = this.adData;
        if (adData == null || adData.getClickShowReport() == 0 || this.b == null) {
            return false;
        }
        if (this.b.p()) {
            return false;
        }
        // A flag set to 1 is added to the extras before sending. It stays in av, so later reports
        // carry it too.
        this.av.put(decrypt_string.decrypt(new int[]{11730, 161, 186, 189, 165, 141, 161, 183, 188, 182, 141, 166, 171, 162, 183}), 1);
        EventReporter.sendAdShowEvent(this.adData, this.q, this.av, this.t);
        return false;
    }

    public void p(String eventName) {
        this.q = eventName;
    }

    public void p(Double value) {
        this.t = value;
    }

    public void yp(Map<String, Object> extras) {
        // The first map is adopted as the field itself, not copied. Later maps are merged over it,
        // and their values replace any keys already present.
        if (this.av == null) {
            this.av = extras;
        } else {
            this.av.putAll(extras);
        }
    }

    public e(AdData adData, Context context) {
        this.adData = adData;
        this.context = context;
        this.av = new HashMap();
    }
}
