// Stand-in for the mediation ad SDK's request settings (an ad service, not rebuilt): the width asked for and the
// container a template ad renders into.
package com.xiaomi.ad.mediation;

import android.view.ViewGroup;

public class MMAdConfig {
    public int imageWidth;
    ViewGroup templateContainer;

    public void setTemplateContainer(ViewGroup container) {
        this.templateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }
}
