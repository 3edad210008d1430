/*
 * Carries the tags and labels that a download button's events are logged with, plus event
 * switches, the download scene and an extra JSON object, all exposed through DownloadEventConfig.
 * The Builder collects the values and build() copies them into a new config. After that, only the
 * refer and the download scene can change, because every other field is final.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

import org.json.JSONObject;

/**
 * The event config of an ad's download button, built with its Builder: the tags and labels its
 * events carry, the download scene, which events are on and an extra event object.
 */
public class AdDownloadEventConfig implements DownloadEventConfig {
    /**
     * A label left unset in the Builder stays null here; no default text is filled in.
     */
    private final String clickButtonTag;
    private final String clickItemTag;
    private final String clickStartLabel;
    private final String clickPauseLabel;
    private final String clickContinueLabel;
    private final String clickInstallLabel;
    private final String clickOpenLabel;
    private final String storageDenyLabel;
    private String refer;
    private int downloadScene;
    private final boolean enableClickEvent;
    private final boolean enableNoChargeClickEvent;
    private final boolean enableV3Event;
    /**
     * The object is kept by reference, not copied. Later edits to the JSONObject passed to
     * setExtraEventObject show up in this config and in every config built from the same builder.
     */
    private final JSONObject extraEventObject;

    /**
     * Reads each field from the builder once and holds no link back, so the builder can be changed
     * and reused afterwards. The constructor is protected, so other code outside this package goes
     * through Builder.build().
     */
    protected AdDownloadEventConfig(Builder builder) {
        this.clickButtonTag = builder.clickButtonTag;
        this.clickItemTag = builder.clickItemTag;
        this.clickStartLabel = builder.clickStartLabel;
        this.clickPauseLabel = builder.clickPauseLabel;
        this.clickContinueLabel = builder.clickContinueLabel;
        this.clickInstallLabel = builder.clickInstallLabel;
        this.clickOpenLabel = builder.clickOpenLabel;
        this.storageDenyLabel = builder.storageDenyLabel;
        this.refer = builder.refer;
        this.downloadScene = builder.downloadScene;
        this.enableClickEvent = builder.enableClickEvent;
        this.enableNoChargeClickEvent = builder.enableNoChargeClickEvent;
        this.enableV3Event = builder.enableV3Event;
        this.extraEventObject = builder.extraEventObject;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickPauseLabel() {
        return clickPauseLabel;
    }

    @Override
    public String getClickContinueLabel() {
        return clickContinueLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    /** The label of a click that opens the app (the click log's label). */
    @Override
    public String getClickLabel() {
        return clickOpenLabel;
    }

    /**
     * Changing the refer on a config that is shared affects every later read of it. The Builder's
     * own refer is not touched.
     */
    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public String getStorageDenyLabel() {
        return storageDenyLabel;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    /**
     * Like the refer, the scene can change after build. A config built with scene 0 and then given
     * setDownloadScene(2) reports 2 from then on.
     */
    @Override
    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }

    /**
     * False unless the Builder set it.
     */
    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public JSONObject getExtraEventObject() {
        return extraEventObject;
    }

    public static class Builder {
        private String clickButtonTag;
        private String clickItemTag;
        private String clickStartLabel;
        private String clickPauseLabel;
        private String clickContinueLabel;
        private String clickInstallLabel;
        private String clickOpenLabel;
        private String storageDenyLabel;
        private String refer;
        private int downloadScene;
        /**
         * Every Builder boolean starts false and the scene starts at 0. A config built without
         * setIsEnableClickEvent(true) or setIsEnableV3Event(true) therefore reports both kinds of
         * event as off.
         */
        private boolean enableClickEvent;
        private boolean enableNoChargeClickEvent;
        private boolean enableV3Event;
        private JSONObject extraEventObject;

        public Builder setClickButtonTag(String clickButtonTag) {
            this.clickButtonTag = clickButtonTag;
            return this;
        }

        public Builder setClickItemTag(String clickItemTag) {
            this.clickItemTag = clickItemTag;
            return this;
        }

        public Builder setClickStartLabel(String clickStartLabel) {
            this.clickStartLabel = clickStartLabel;
            return this;
        }

        public Builder setClickPauseLabel(String clickPauseLabel) {
            this.clickPauseLabel = clickPauseLabel;
            return this;
        }

        public Builder setClickContinueLabel(String clickContinueLabel) {
            this.clickContinueLabel = clickContinueLabel;
            return this;
        }

        public Builder setClickInstallLabel(String clickInstallLabel) {
            this.clickInstallLabel = clickInstallLabel;
            return this;
        }

        public Builder setClickOpenLabel(String clickOpenLabel) {
            this.clickOpenLabel = clickOpenLabel;
            return this;
        }

        public Builder setStorageDenyLabel(String storageDenyLabel) {
            this.storageDenyLabel = storageDenyLabel;
            return this;
        }

        public Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public Builder setDownloadScene(int downloadScene) {
            this.downloadScene = downloadScene;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enableClickEvent) {
            this.enableClickEvent = enableClickEvent;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enableNoChargeClickEvent) {
            this.enableNoChargeClickEvent = enableNoChargeClickEvent;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enableV3Event) {
            this.enableV3Event = enableV3Event;
            return this;
        }

        public Builder setExtraEventObject(JSONObject extraEventObject) {
            this.extraEventObject = extraEventObject;
            return this;
        }

        /**
         * Each call returns a new config. Strings and flags are copied at that moment, while the
         * extra event object is shared with any other config built from this builder.
         */
        public AdDownloadEventConfig build() {
            return new AdDownloadEventConfig(this);
        }
    }
}
