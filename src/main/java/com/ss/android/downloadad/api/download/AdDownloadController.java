/*
 * Holds the per-ad switches that the download flow reads through DownloadController. The Builder
 * gathers them, build() copies them into a new controller, and the getters report them. Link mode,
 * download mode and the new-activity flag can still be changed on the built controller. The market
 * interceptor and the Oppo auto-download flag can be set only that way, because the Builder has no
 * field for them.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.config.DownloadMarketInterceptor;
import com.ss.android.download.api.download.DownloadController;

/**
 * The controller of an ad's download button, built with its Builder. A plain builder gives link
 * and download mode 0, no back dialog, the task added to the download manager and the
 * compliance dialog, new activity, AH and AM on.
 */
public class AdDownloadController implements DownloadController {
    private int linkMode;
    private int downloadMode;
    private boolean enableBackDialog;
    private boolean addToDownloadManage;
    private boolean enableShowComplianceDialog;
    /**
     * This flag starts true and the constructor never writes it, so only setEnableNewActivity can
     * turn it off.
     */
    private boolean enableNewActivity = true;
    private boolean enableAH;
    private boolean enableAM;
    private boolean enableMultipleDownload;
    private boolean shouldUseNewWebView;
    /**
     * Stays false until setEnableOppoAutoDownload is called on the built controller.
     */
    private boolean enableOppoAutoDownload;
    /**
     * Stays null until setDownloadMarketInterceptor is called; the Builder cannot supply it.
     */
    private DownloadMarketInterceptor downloadMarketInterceptor;

    /**
     * Copies each builder value once and keeps no link back to the builder, so changing the
     * builder later leaves controllers already built as they are. The constructor is protected, so
     * other code outside this package builds through Builder.build().
     */
    protected AdDownloadController(Builder builder) {
        this.linkMode = builder.linkMode;
        this.downloadMode = builder.downloadMode;
        this.enableBackDialog = builder.enableBackDialog;
        this.addToDownloadManage = builder.addToDownloadManage;
        this.enableShowComplianceDialog = builder.enableShowComplianceDialog;
        this.enableAH = builder.enableAH;
        this.enableAM = builder.enableAM;
        this.enableMultipleDownload = builder.enableMultipleDownload;
        this.shouldUseNewWebView = builder.shouldUseNewWebView;
    }

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    /**
     * The built controller is mutable. Whoever holds the same instance sees the new mode at once,
     * so a controller shared between ads changes for all of them.
     */
    @Override
    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return addToDownloadManage;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return enableShowComplianceDialog;
    }

    /**
     * No builder sets it: a card show never starts the download by itself.
     */
    @Override
    public boolean isAutoDownloadOnCardShow() {
        return false;
    }

    @Override
    public boolean enableNewActivity() {
        return enableNewActivity;
    }

    @Override
    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    @Override
    public boolean enableAH() {
        return enableAH;
    }

    @Override
    public boolean enableAM() {
        return enableAM;
    }

    public void setDownloadMarketInterceptor(DownloadMarketInterceptor downloadMarketInterceptor) {
        this.downloadMarketInterceptor = downloadMarketInterceptor;
    }

    public void setEnableOppoAutoDownload(boolean enableOppoAutoDownload) {
        this.enableOppoAutoDownload = enableOppoAutoDownload;
    }

    public static class Builder {
        private int linkMode;
        private int downloadMode;
        private boolean enableBackDialog;
        /**
         * Four switches start true and must be turned off explicitly: add-to-download-manager,
         * compliance dialog, AH and AM. The rest start false or 0.
         */
        private boolean addToDownloadManage = true;
        private boolean enableShowComplianceDialog = true;
        private boolean enableAH = true;
        private boolean enableAM = true;
        private boolean enableMultipleDownload;
        private boolean shouldUseNewWebView;

        public Builder setLinkMode(int linkMode) {
            this.linkMode = linkMode;
            return this;
        }

        public Builder setDownloadMode(int downloadMode) {
            this.downloadMode = downloadMode;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean enableBackDialog) {
            this.enableBackDialog = enableBackDialog;
            return this;
        }

        public Builder setIsAddToDownloadManage(boolean addToDownloadManage) {
            this.addToDownloadManage = addToDownloadManage;
            return this;
        }

        public Builder setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
            this.enableShowComplianceDialog = enableShowComplianceDialog;
            return this;
        }

        public Builder setEnableAH(boolean enableAH) {
            this.enableAH = enableAH;
            return this;
        }

        public Builder setEnableAM(boolean enableAM) {
            this.enableAM = enableAM;
            return this;
        }

        public Builder setIsEnableMultipleDownload(boolean enableMultipleDownload) {
            this.enableMultipleDownload = enableMultipleDownload;
            return this;
        }

        public Builder setShouldUseNewWebView(boolean shouldUseNewWebView) {
            this.shouldUseNewWebView = shouldUseNewWebView;
            return this;
        }

        /**
         * Each call returns a new controller. For example, build(), then setLinkMode(1), then
         * build() again gives one controller with link mode 0 and another with link mode 1.
         */
        public AdDownloadController build() {
            return new AdDownloadController(this);
        }
    }
}
