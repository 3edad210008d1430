package com.bytedance.sdk.component.adexpress.dynamic.data;

import java.util.List;

/**
 * One laid-out node: its frame (x, y, width, height in dp), the width its row left it, its path
 * id, the node, its parent item, the nodes of its row and its own child rows.
 */
public class LayoutItem {
    public float x;
    public float y;
    public float width;
    public float height;
    public float maxWidth;
    public float measuredHeight;
    public String id;
    public LayoutNode node;
    public LayoutItem parent;
    public List<LayoutNode> siblings;
    public List<List<LayoutItem>> rows;
}
