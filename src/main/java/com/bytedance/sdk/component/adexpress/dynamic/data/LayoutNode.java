/*
 * Holds one node of a layout tree: a style tag, a parent link, a child list, the same children
 * grouped into rows, measured sizes, text, a url, free-form attributes and an id-to-text map.
 * Callers store sizes and margins through setters. Totals and paddings are worked out again on
 * every call from the style's data object. Most style-based methods dereference style and
 * style.getStyle() without a null check, so a tag that carries data must be set before they are
 * called.
 */
package com.bytedance.sdk.component.adexpress.dynamic.data;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutNode {
    private TemplateTag style;
    private LayoutNode parent;
    private boolean clickable; // 是否可点击
    /**
     * There is no setter in this class, so the value stays false unless it is set by reflection.
     */
    private boolean shrinkable; // no file of the first commit sets it
    private float height;
    private float width;

    private float fontSize;
    private float marginLeft;
    private float marginTop;
    private float paddingRight;
    private float paddingTop;
    private List<LayoutNode> children;
    /**
     * These rows are separate from children: setting one list never updates the other.
     */
    private List<List<LayoutNode>> childRows; // children的行集合
    private String text;
    private String url;

    private Map<String, String> attributes = new HashMap<>(); // 附加属性
    /**
     * Filled by parseIdTexts and keyed by each entry's int id.
     */
    private Map<Integer, String> idTexts = new HashMap<>();

    /**
     * Adds pairs without clearing the map, and a later entry with the same id overwrites an
     * earlier one. A null or empty array changes nothing. A null element causes a throw, and the
     * Throwable catch returns quietly, keeping any pairs added before it.
     */
    public void parseIdTexts(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    idTexts.put(jsonObject.optInt(decrypt_string.decrypt(new int[]{12564, 125, 112})), jsonObject.optString(decrypt_string.decrypt(new int[]{28032, 246, 225, 236, 245, 229})));
                }
            }
        } catch (Throwable e) {
            {
                return;
            }
        }
    }

    /**
     * Returns the map itself, not a copy, so edits made by a caller change this node.
     */
    public Map<Integer, String> getIdTexts() {
        return idTexts;
    }

    /**
     * True when any of the four style values is negative. It needs both style and its data to be
     * non-null.
     */
    public boolean hasInvalidSize() {
        return style.getStyle().getMaxLength() < 0 || style.getStyle().getLimit() < 0 || style.getStyle().getVersion() < 0 || style.getStyle().getStart() < 0;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    /**
     * TextUtils.equals accepts a null link value without throwing.
     */
    public boolean isSpecialLink() {
        return TextUtils.equals(style.getStyle().getLink(), decrypt_string.decrypt(new int[]{29069, 235, 225, 232, 245}));
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public TemplateTag getStyle() {
        return style;
    }

    /**
     * Adds the horizontal padding, the data's getWidth and getTextSize, and twice
     * getRotationAngle. For example, padding 8, width 100, text size 0 and rotation 2 give
     * 8+100+0+4 = 112.
     */
    public float getTotalWidth() {
        AdTemplateData style = this.style.getStyle();
        return getPaddingHorizontal() + style.getWidth() + style.getTextSize() + style.getRotationAngle() * 2.0F;
    }

    /**
     * Same shape as the total width: vertical padding plus elevation plus speed plus twice the
     * rotation angle.
     */
    public float getTotalHeight() {
        AdTemplateData style = this.style.getStyle();
        return getPaddingVertical() + style.getElevation() + style.getSpeed() + style.getRotationAngle() * 2.0F;
    }

    /**
     * Int sum of the data's getFontSize and getGravity values, for example 4+4 = 8.
     */
    public int getPaddingHorizontal() {
        AdTemplateData ad = style.getStyle();
        return ad.getFontSize() + ad.getGravity();
    }

    /**
     * Int sum of the data's getZOrder and getOrder values.
     */
    public int getPaddingVertical() {
        AdTemplateData ad = style.getStyle();
        return ad.getZOrder() + ad.getOrder();
    }

    public List<LayoutNode> getChildren() {
        return children;
    }

    public void setParent(LayoutNode parent) {
        this.parent = parent;
    }

    public LayoutNode getParent() {
        return parent;
    }

    /**
     * Does not set each child's parent or rebuild childRows. Callers must call setParent on every
     * child themselves.
     */
    public void setChildren(List<LayoutNode> children) {
        this.children = children;
    }

    public void setStyle(TemplateTag style) {
        this.style = style;
    }

    public void putAttribute(String attr, String value) {
        attributes.put(attr, value);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Joins type, text, margin (only when data exists) and level with one separator. A null text
     * is appended as the word null. It needs style to be non-null.
     */
    public String describe(int level) {
        StringBuilder des = new StringBuilder();
        String separator = decrypt_string.decrypt(new int[]{64305, 11});
        des.append(style.getType()).append(separator).append(text);
        if (style.getStyle() != null) {
            des.append(separator).append(style.getStyle().getMargin());
        }
        des.append(separator).append(level);
        return des.toString();
    }

    @Override
    public String toString() {
        // The parent is left out, so printing never climbs back up the tree. Children are printed
        // recursively through the list's own toString.
        return decrypt_string.decrypt(new int[]{41838, 42, 23, 0, 15, 3, 7, 13, 34, 15, 23, 1, 27, 26, 59, 0, 7, 26, 21, 7, 10, 83, 73}) + text + '\'' +
                decrypt_string.decrypt(new int[]{58998, 90, 86, 14, 75}) + height +
                decrypt_string.decrypt(new int[]{25550, 226, 238, 183, 243}) + width +
                decrypt_string.decrypt(new int[]{17579, 135, 139, 220, 194, 207, 223, 195, 150}) + fontSize +
                decrypt_string.decrypt(new int[]{25021, 145, 157, 213, 216, 212, 218, 213, 201, 128}) + marginLeft +
                decrypt_string.decrypt(new int[]{60041, 165, 169, 251, 236, 228, 232, 224, 231, 222, 224, 237, 253, 225, 180}) + marginTop +
                decrypt_string.decrypt(new int[]{52802, 110, 98, 48, 45, 45, 54, 0, 48, 43, 33, 41, 127}) + style +
                decrypt_string.decrypt(new int[]{19600, 188, 176, 243, 248, 249, 252, 244, 226, 245, 254, 210, 226, 249, 243, 251, 197, 254, 249, 228, 227, 173}) + children +
                '}';
    }

    public List<List<LayoutNode>> getChildRows() {
        return childRows;
    }

    public void setChildRows(List<List<LayoutNode>> childRows) {
        this.childRows = childRows;
    }

    /**
     * The style name lives in the data object's text field, not in a field of this node.
     */
    public String getStyleName() {
        return style.getStyle().getText();
    }

    public void setStyleName(String styleName) {
        // Writes into the style's data object, so any other holder of the same tag sees the
        // change.
        style.getStyle().setText(styleName);
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Looks only at children. A node with rows but a null children list still counts as empty.
     */
    public boolean isEmpty() {
        return this.children == null || this.children.size() <= 0;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Builds a new list that drops null and empty rows, then swaps the reference, so a list
     * already held by a caller is not changed. For example, rows [[a], [], null, [b, c]] become
     * [[a], [b, c]]. A null or empty childRows is left as it is.
     */
    public void removeEmptyRows() {
        if (this.childRows != null && this.childRows.size() > 0) {
            List<List<LayoutNode>> temp = new ArrayList<>();
            for (List<LayoutNode> nodes : this.childRows) {
                if (nodes != null && nodes.size() > 0) {
                    temp.add(nodes);
                }
            }
            this.childRows = temp;
        }
    }

    public boolean isShrinkable() {
        return shrinkable;
    }
}
