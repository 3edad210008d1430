package com.bytedance.sdk.openadsdk.core.config;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One clickable frame of an ad's render: position and size, and the touch on it that a template's view records.
 */
public class ClickArea {
    public float x;
    public float y;
    public float width;
    public float height;
    /** The touch on it: the device, tool and source of the last event, the down point (whole and raw), the latest
     *  raw point (the up point once the touch ends), the down and up times and whether a down happened. */
    private int deviceId;
    private int toolType;
    private int source;
    private int downX;
    private int downY;
    private float downRawX;
    private float downRawY;
    private long downTime;
    private boolean clicked;
    private float rawX;
    private float rawY;
    private long upTime;

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public void setDownRawX(float downRawX) {
        this.downRawX = downRawX;
    }

    public float getDownRawX() {
        return downRawX;
    }

    public void setDownRawY(float downRawY) {
        this.downRawY = downRawY;
    }

    public float getDownRawY() {
        return downRawY;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setRawX(float rawX) {
        this.rawX = rawX;
    }

    public float getRawX() {
        return rawX;
    }

    public void setRawY(float rawY) {
        this.rawY = rawY;
    }

    public float getRawY() {
        return rawY;
    }

    /** The render's extra info on the click (its ClickInfo's extra JSON); no file reads it back. */
    private org.json.JSONObject extra;

    public void setExtra(org.json.JSONObject extra) {
        this.extra = extra;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    /** Whether the area is a clickable one (a bar's button): the click counts as on the ad's button. */
    private boolean enabled;
    /** The area's own info, click type, click tag and model: values from the render that no file sets (null). */
    private String areaInfo;
    private String clickType;
    private String clickTag;
    private String model;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getClickType() {
        return clickType;
    }

    public String getClickTag() {
        return clickTag;
    }

    public String getModel() {
        return model;
    }

    public long getUpTime() {
        return upTime;
    }

    /** The click's render values that a reward page's click report carries (scale, tag, title, url, display mode,
     *  count, layout type, orientation): no file sets them, so they stay 0 or null. */
    private float scale;
    private String tag;
    private String title;
    private String url;
    private int displayMode;
    private int count;
    private int layoutType;
    private int orientation;

    public float getScale() {
        return scale;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getCount() {
        return count;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The clicked view and the ad's container that a click report gives the location and size of, and the click's
     *  last index in the render: no file sets them (null, -1: unset, which the report leaves out). */
    private View clickView;
    private View containerView;
    private int lastIndex = -1;
    /** The ids of the ad's own views that a click on is judged as one on them (core.yp.p.yp_2); an empty list takes
     *  that judge's defaults. */
    private final List<Integer> viewIds = new ArrayList<>();

    public View getClickView() {
        return clickView;
    }

    public View getContainerView() {
        return containerView;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public List<Integer> getViewIds() {
        return viewIds;
    }
}
