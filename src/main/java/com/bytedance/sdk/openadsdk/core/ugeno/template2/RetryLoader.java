package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.net.AdRequestUtils;
import com.xiaomi.ad.mediation.sdk.gt;

/**
 * Asks for the next page of a template's ads, for the template's ad and slot with its extra JSON; PageLoadListener
 * takes the answer (and asks again through the template while its retries last).
 */
public class RetryLoader extends NamedRunnable {
    final AbstractTemplate template;
    final gt viewHolder;

    RetryLoader(AbstractTemplate template, String name, gt viewHolder) {
        super(name);
        this.template = template;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        AdRequestUtils.requestAdData(template.adModel, template.extraJson, new PageLoadListener(this),
                template.adModel.getAdModel());
    }
}
