/*
 * Mutable record for one ad slot: its id, size, ratio, timeout, tracking URL array, type, title,
 * priority and URL. The constructor fills every field except enabled, which starts false and
 * changes only through setEnabled. No field is validated or derived from another, so setters can
 * leave ratio inconsistent with width and height.
 */
package com.soldevel.ad;

import org.json.JSONArray;

public class AdSlotInfo {

    /**
     * The constructor does not set this, so a slot stays disabled until setEnabled(true) is
     * called.
     */
    private boolean enabled = false;

    private String slotId;

    private int width;

    private int height;

    /**
     * Not computed from width and height; for example, width 640 and height 320 do not make this
     * 2.0 unless the caller passes 2.0.
     */
    private double ratio;

    private int timeout;

    /**
     * Holds the array reference that was passed in, so later changes to that JSONArray show
     * through getTrackUrls.
     */
    private JSONArray trackUrls;

    private int type;

    private String title;

    private int priority;

    private String url;

    public AdSlotInfo(String slotId, int width, int height, JSONArray trackUrls,
                      int timeout, double ratio, int type, String title, int priority, String url) {
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.trackUrls = trackUrls;
        this.timeout = timeout;
        this.ratio = ratio;
        this.type = type;
        this.title = title;
        this.priority = priority;
        this.url = url;
    }

    public void setWidth(int width) {

        this.width = width;
    }

    public int getPriority() {

        return priority;
    }

    public void setPriority(int priority) {

        this.priority = priority;
    }

    public double getRatio() {

        return ratio;
    }

    public void setTrackUrls(JSONArray trackUrls) {

        this.trackUrls = trackUrls;
    }

    public int getWidth() {

        return width;
    }

    public String getSlotId() {

        return slotId;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    public void setSlotId(String slotId) {

        this.slotId = slotId;
    }

    public int getTimeout() {

        return timeout;
    }

    public void setRatio(double ratio) {

        this.ratio = ratio;
    }

    public void setTimeout(int timeout) {

        this.timeout = timeout;
    }

    public void setHeight(int height) {

        this.height = height;
    }

    public int getHeight() {

        return height;
    }

    public String getUrl() {

        return url;
    }

    public JSONArray getTrackUrls() {

        return trackUrls;
    }

    public boolean getEnabled() {

        return enabled;
    }

    public void setType(int type) {

        this.type = type;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public int getType() {

        return type;
    }

    public void setUrl(String url) {

        this.url = url;
    }
}
