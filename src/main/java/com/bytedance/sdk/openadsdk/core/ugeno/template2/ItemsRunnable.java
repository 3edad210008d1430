package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import com.xiaomi.ad.mediation.sdk.hc;
import com.xiaomi.ad.mediation.sdk.he;

import java.util.ArrayList;
import java.util.List;

/** Adds a loaded page's items to its template's list and hands the list to the rendered list node (main thread). */
public class ItemsRunnable implements Runnable {
    final PageLoadListener listener;
    final List<hc> items;

    ItemsRunnable(PageLoadListener listener, List<hc> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run() {
        AbstractTemplate template = listener.retryLoader.template;
        if (items == null) {
            return;
        }
        if (template.adItems == null) {
            template.adItems = new ArrayList<>();
        }
        template.adItems.addAll(items);
        if (template.currentView instanceof he) {
            ((he) template.currentView).a(template.adItems);
        }
    }
}
