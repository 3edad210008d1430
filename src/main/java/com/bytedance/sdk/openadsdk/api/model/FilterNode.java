package com.bytedance.sdk.openadsdk.api.model;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.List;

/**
 * One dislike word as the host sees it: a title and value, a selected flag, and the words under it.
 * The SDK's own words (FilterWord) are built from the ad's JSON and pass no host values.
 */
public abstract class FilterNode {

    protected final ValueSet values;

    protected FilterNode(ValueSet values) {
        this.values = values;
    }

    public abstract String getValue();

    public abstract String getTitle();

    public abstract boolean isSelected();

    public abstract void setSelected(boolean selected);

    public abstract boolean isValid();

    public abstract boolean hasChildren();

    public abstract List<FilterNode> getChildren();

    public abstract void addChild(FilterNode child);
}
