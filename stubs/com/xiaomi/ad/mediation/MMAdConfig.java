// Stand-in for the mediation ad SDK's request settings (an ad service, not rebuilt): the width asked for, the
// container a template ad renders into and whether the request is a splash's (its networks are asked for a splash).
package com.xiaomi.ad.mediation;

import android.view.ViewGroup;

public class MMAdConfig {
    public int imageWidth;
    ViewGroup templateContainer;
    boolean splash;

    public void setTemplateContainer(ViewGroup container) {
        this.templateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    public boolean isSplash() {
        return splash;
    }
}
