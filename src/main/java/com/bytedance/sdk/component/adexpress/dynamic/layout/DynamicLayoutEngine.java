/*
 * Turns a LayoutNode tree into a tree of positioned LayoutItem boxes, using sizes that
 * LayoutMeasurer has already measured and cached. layout() clears the caches, measures the root
 * and builds the root item at the given left/top. layoutItem() then walks each node's child rows
 * recursively, spreading spare vertical space between rows and spare horizontal space within each
 * row. Each child is placed at a moving row cursor, except layer-1 children (aligned in the parent
 * box by alignItem) and layer-2 children (placed by measureFrame). Every computed box is also
 * written back into its node through setters, and layoutChildren logs the finished tree
 * depth-first.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.data.AdTemplateData;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutItem;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.data.Point2D;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据测量结果计算 LayoutNode 子元素的位置和尺寸，输出 LayoutItem 树
 */
public class DynamicLayoutEngine {

    /**
     * Holds the size caches that layout() fills through measureNode; layoutItem only reads them
     * back with getCachedRow and getCachedNode and never measures anything itself.
     */
    protected LayoutMeasurer measurer;
    /**
     * 当前正在布局的根节点
     * 在调用 layout() 时更新
     */
    private LayoutNode node;
    /**
     * Read only by measureFrame, and only in its right- and bottom-anchored branches; a zero width
     * or height there falls back to the root's cached measure.
     */
    private Bounds bounds;
    /**
     * Root of the tree built by the last layout() call.
     */
    public LayoutItem rootLayout;

    public DynamicLayoutEngine(double ctxWidth, int maxLayer, double ctxHeight, String unit, AdInfo adInfo) {
        measurer = new LayoutMeasurer(ctxWidth, maxLayer, ctxHeight, unit, adInfo);
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    /**
     * layout() already clears the caches before measuring, so this only matters for dropping
     * cached sizes between layouts.
     */
    public void reset() {
        measurer.clearCaches();
    }

    /**
     * A null node reuses the node from the previous call, so the first call needs a non-null node.
     */
    public void layout(LayoutNode node, float left, float top) {
        if (node != null) this.node = node;
        float fontSize;
        LayoutNode rootEntity = this.node;
        float maxHeight;
        float maxWidth;
        // fontSize is the width fallback and marginLeft the height fallback; marginLeft is also
        // the width limit when the heading matches the decoded constant, otherwise 65536 leaves
        // width effectively unbounded.
        fontSize = rootEntity.getFontSize();
        maxHeight = rootEntity.getMarginLeft();
        maxWidth = TextUtils.equals(rootEntity.getStyle().getStyle().getHeading(), decrypt_string.decrypt(new int[]{54580, 82, 93, 76, 81, 80})) ? maxHeight : 65536.0F;

        // Clearing first means the row and node caches read by layoutItem reflect only this tree.
        measurer.clearCaches();
        LayoutMeasurer.MeasureResult result = measurer.measureNode(rootEntity, fontSize, maxWidth);

        LayoutItem rootLayoutItem = new LayoutItem();
        rootLayoutItem.x = left;
        rootLayoutItem.y = top;
        rootLayoutItem.width = result != null ? result.width : fontSize;
        rootLayoutItem.height = result != null ? result.height : maxHeight;
        rootLayoutItem.id = decrypt_string.decrypt(new int[]{26773, 231, 250, 250, 225});
        // The root's maxWidth is fixed at 1280, whereas each child's maxWidth comes from the
        // leftover width of its row.
        rootLayoutItem.maxWidth = 1280.0F;
        rootLayoutItem.node = rootEntity;

        // Writes the box back as x to setHeight, y to setWidth, width to setFontSize and height to
        // setMarginLeft, the same mapping used for children; a later layout(null, ...) then reads
        // width and height back through getFontSize and getMarginLeft.
        rootEntity.setHeight(left);
        rootLayoutItem.node.setWidth(rootLayoutItem.y);
        rootLayoutItem.node.setFontSize(rootLayoutItem.width);
        rootLayoutItem.node.setMarginLeft(rootLayoutItem.height);
        LayoutItem layoutItem = layoutItem(rootLayoutItem, 0);
        rootLayout = layoutItem;

        // Only logs the finished tree; it does not change any item.
        layoutChildren(layoutItem);
    }

    // 递归输出每个节点的布局信息
    public void layoutChildren(LayoutItem layoutItem) {
        if (layoutItem == null) {
            return;
        }
        // Builds one log line of type, width, height, x and y, joined by decoded separator
        // strings.
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{28401, 159, 144, 133, 152, 135, 148, 209, 129, 144, 131, 130, 148, 131, 203, 209, 133, 136, 129, 148, 209, 204, 209}));
        builder.append(layoutItem.node.getStyle().getType());
        builder.append(decrypt_string.decrypt(new int[]{5507, 184, 163, 244, 234, 231, 247, 235, 163, 190, 163}));
        builder.append(layoutItem.width);
        builder.append(decrypt_string.decrypt(new int[]{43922, 169, 178, 250, 247, 251, 245, 250, 230, 178, 175, 178}));
        builder.append(layoutItem.height);
        builder.append(decrypt_string.decrypt(new int[]{64568, 3, 24, 64, 24, 5, 24}));
        builder.append(layoutItem.x);
        builder.append(decrypt_string.decrypt(new int[]{9167, 244, 239, 182, 239, 242, 239}));
        builder.append(layoutItem.y);
        Logger2.log(decrypt_string.decrypt(new int[]{25474, 198, 251, 236, 227, 239, 235, 225, 193, 227, 236, 244, 227, 241}), builder.toString());
        // Leaves keep rows null because layoutItem returns before creating the list when a node
        // has no child rows, so recursion stops there.
        List<List<LayoutItem>> rows = layoutItem.rows;
        if (rows != null && rows.size() > 0) {
            for (List<LayoutItem> row : rows) {
                if (row != null && row.size() > 0) {
                    for (LayoutItem child : row) {
                        layoutChildren(child);
                    }
                }
            }
        }

    }

    /**
     * Fills item.rows in place and returns the same item. dp is only passed down to the recursive
     * calls, and it is replaced by the current 1-based row index while the parent's text matches a
     * decoded constant.
     */
    public LayoutItem layoutItem(LayoutItem item, float dp) {
        LayoutNode entity = item.node;
        if (entity == null) return item;
        String dstName;
        float v;
        float rowsTotalHeight;
        // Dropping empty rows first keeps them out of the row counts used as divisors for the gap
        // size.
        entity.removeEmptyRows();
        List<List<LayoutNode>> rows = entity.getChildRows();
        if (rows == null || rows.size() <= 0) return item;
        AdTemplateData styleSet = entity.getStyle().getStyle();
        float elevation = styleSet.getElevation(); // 上内边距
        v = styleSet.getTextSize(); // 右内边距
        float holder2 = styleSet.getSpeed(); // 下内边距
        float clickArea = styleSet.getWidth(); // 左内边距
        // Twice the rotation value is taken off both the inner width and the inner height; for
        // example, width 300, side paddings 10 and 10, and value 2 give subWidth 300 - 10 - 10 - 4
        // = 276.
        float specWidth = styleSet.getRotationAngle();
        float specHeight = specWidth * 2;
        String type = styleSet.getTitle(); // 行内排列方式
        String unit = styleSet.getUnit(); // 行间排列方式
        float baseX = item.x + clickArea; // 子元素排列起始座标X
        float baseY = item.y + elevation; // 子元素排列起始座标Y
        Point2D rowRect = new Point2D(baseX, baseY);
        float subWidth = item.width - clickArea - v - specHeight;
        float subHeight = item.height - elevation - holder2 - specHeight;
        if (item.rows == null) item.rows = new ArrayList<>();

        // 预布局以计算总高度
        List<List<LayoutNode>> childRows = rows;
        // Sums the cached height of each row, and a row with no cached result adds 0.
        rowsTotalHeight = 0;

        for (List<LayoutNode> row : childRows) {
            LayoutMeasurer.MeasureResult measure = measurer.getCachedRow(row);
            float tempRowHeight = measure != null ? measure.height : 0;

            rowsTotalHeight += tempRowHeight;
        }

        // These four decoded constants select the distribution for rows and for items in a row:
        // dstName3 centres, dstName2 pushes everything to the far end, dstName1 uses equal gaps
        // before, between and after, and dstName uses gaps only between.
        dstName = decrypt_string.decrypt(new int[]{41539, 48, 51, 34, 32, 38, 110, 33, 38, 55, 52, 38, 38, 45});
        String dstName1 = decrypt_string.decrypt(new int[]{9849, 10, 9, 24, 26, 28, 84, 24, 11, 22, 12, 23, 29});
        String dstName2 = decrypt_string.decrypt(new int[]{33297, 119, 125, 116, 105, 60, 116, 127, 117});
        String dstName3 = decrypt_string.decrypt(new int[]{36406, 85, 83, 88, 66, 83, 68});

        // 调整初始座标
        float adjustY = 0f; // 首行的起始偏移
        float adjustZ = 0f; // 行与行之间的间隙
        float childWidth;
        float childHeight;


        // 按行间排列方式计算剩余高度的分配
        if (rowsTotalHeight < subHeight) {
            // Spare height is shared out only when the rows fit; taller content starts at baseY
            // with no gaps. For example, subHeight 200, two rows totalling 140: dstName3 gives
            // adjustY 30, dstName2 gives 60, dstName1 gives 60/3 = 20 for both lead and gap before
            // normalizing, and dstName gives a gap of 60/1.
            if (TextUtils.equals(unit, dstName3)) {
                adjustY = (subHeight - rowsTotalHeight) / 2f;
            } else if (TextUtils.equals(unit, dstName2)) {
                adjustY = (subHeight - rowsTotalHeight);
            } else if (TextUtils.equals(unit, dstName1)) {
                adjustZ = (subHeight - rowsTotalHeight) / (rows.size() + 1);
                adjustZ = LayoutMath.normalize(adjustZ);
                adjustY = adjustZ;
            } else if (TextUtils.equals(unit, dstName) && rows.size() > 1) {
                // Reached only with at least two rows, so the divisor size - 1 is never zero.
                adjustZ = (subHeight - rowsTotalHeight) / (rows.size() - 1);
                adjustZ = LayoutMath.normalize(adjustZ);
            }
        }

        // adjustY is applied once, before the first row; adjustZ is added after every row at the
        // bottom of the loop.
        rowRect.y += adjustY;
        // row_id is incremented right after fetching, so the loop body sees it as 1-based. For a
        // new item, row 1 grows item.rows from 0 to 2 lists, which leaves index 0 empty and puts
        // the first row's children in index 1.
        int row_id = 0;
        while (row_id < childRows.size()) {
            List<LayoutNode> row = childRows.get(row_id++);
            if (row_id >= item.rows.size()) {
                int range = row_id - item.rows.size() + 1;

                for (int i = 0; i < range; i++) {
                    item.rows.add(new ArrayList<>());
                }
            }

            // Skips children whose link matches a decoded constant, and layer 1 and 2 children.
            // The remaining width, clamped at 0, becomes each child's maxWidth.
            float tempWidth = 0;
            for (LayoutNode entityItem : row) {
                AdTemplateData itemStyleSet = entityItem.getStyle().getStyle();
                String gravity = itemStyleSet.getLink();
                int layer = itemStyleSet.getLayer();

                if (TextUtils.equals(gravity, decrypt_string.decrypt(new int[]{27697, 87, 93, 84, 73}))) {
                    continue;
                }

                if (layer == 1 || layer == 2) {
                    continue;
                }

                LayoutMeasurer.MeasureResult measure = measurer.getCachedNode(entityItem);
                tempWidth += measure != null ? measure.width : 0;
            }
            float rowWidth = Math.max(subWidth - tempWidth, 0);

            // Unlike tempWidth, this counts linked children as well, and it alone drives the
            // horizontal distribution below.
            float realWidth = 0;
            for (LayoutNode entityItem : row) {
                AdTemplateData entityItemStyleSet = entityItem.getStyle().getStyle();
                if (entityItemStyleSet.getLayer() == 1 || entityItemStyleSet.getLayer() == 2) {
                    continue;
                }
                LayoutMeasurer.MeasureResult measure = measurer.getCachedNode(entityItem);
                realWidth += measure != null ? measure.width : 0;
            }

            // 调整初始座标
            float adjustXLeft = 0f; // 行首的起始偏移
            float adjustXRight = 0f; // 元素之间的间隙

            // 按行内排列方式计算剩余宽度的分配
            if (realWidth < subWidth) {
                // Same four cases as for rows, but the divisors use row.size(), which also counts
                // layer 1 and 2 children that take no row space.
                if (TextUtils.equals(type, dstName3)) {
                    adjustXLeft = (subWidth - realWidth) / 2f;
                } else if (TextUtils.equals(type, dstName2)) {
                    adjustXLeft = (subWidth - realWidth);
                } else if (TextUtils.equals(type, dstName1)) {
                    adjustXLeft = (subWidth - realWidth) / (row.size() + 1);
                    adjustXLeft = LayoutMath.normalize(adjustXLeft);
                    adjustXRight = adjustXLeft;
                } else if (TextUtils.equals(type, dstName) && row.size() > 1) {
                    adjustXRight = (subWidth - realWidth) / (row.size() - 1);
                    adjustXRight = LayoutMath.normalize(adjustXRight);
                }
            }

            // The cursor moves right by the lead offset and is reset to baseX after the row.
            rowRect.x += adjustXLeft;
            float rowHeight = 0; // 同一行取最高元素的高度
            for (LayoutNode entityItem : row) {
                float entityHeight = measurer.getCachedNode(entityItem) != null ? measurer.getCachedNode(entityItem).height : 0;
                AdTemplateData entityItemStyleSet = entityItem.getStyle().getStyle();
                int layer = entityItemStyleSet.getLayer();
                if (layer == 1 || layer == 2) { // layer 为 1 或 2 的元素不计入行高
                    entityHeight = 0;
                }
                rowHeight = Math.max(rowHeight, entityHeight);
            }
            // Each child's box is its cached measure reduced by its own margins, and its top-left
            // corner is moved right and down by the left and top margins.
            for (LayoutNode entityItem : row) {
                LayoutMeasurer.MeasureResult measure = measurer.getCachedNode(entityItem);
                AdTemplateData style = entityItem.getStyle().getStyle();

                float marginTop = style.getVersion();
                float marginRight = style.getMaxLength();
                float marginBottom = style.getStart();
                float marginLeft = style.getLimit();
                childWidth = measure == null ? 0 : measure.width;
                childHeight = measure == null ? 0 : measure.height;

                if (TextUtils.equals(entity.getText(), decrypt_string.decrypt(new int[]{11087, 61, 32, 32, 59}))) {
                    dp = row_id;
                }

                Point2D rect;
                // rect aliases rowRect for normal children. Its fields are read at 283 and 284
                // before the cursor advances at 300.
                if (style.getLayer() == 1) {
                    rect = alignItem(item, style, childWidth - marginRight - marginLeft, childHeight - marginTop - marginBottom);
                } else {
                    rect = rowRect;
                }
                // Uses the cached size of the root being laid out (the node field), not of the
                // parent item.
                if (style.getLayer() == 2) {
                    rect = measureFrame(style, measurer.getCachedNode(node), new LayoutMeasurer.MeasureResult(childWidth - marginRight - marginLeft, childHeight - marginTop - marginBottom));
                }

                // The vertical alignment comes from the parent's style and applies to every child
                // in the row.
                String alignItems = styleSet.getItemsAlign();
                float offsetY;

                // 子元素竖直排列方式
                if (rowHeight > childHeight && !TextUtils.equals(alignItems, decrypt_string.decrypt(new int[]{44423, 225, 235, 226, 255, 170, 244, 243, 230, 245, 243}))) {
                    // Only a child shorter than its row is moved. For example, rowHeight 40 and
                    // child height 30 give 5 when centred and 10 when pushed to the far end; any
                    // other value or the decoded exclusion keeps 0.
                    if (TextUtils.equals(alignItems, dstName3)) {
                        offsetY = (rowHeight - childHeight) / 2f;
                    } else if (TextUtils.equals(alignItems, dstName2)) {
                        offsetY = rowHeight - childHeight;
                    } else {
                        offsetY = 0;
                    }
                } else {
                    offsetY = 0;
                }

                LayoutItem buildItem = new LayoutItem();
                buildItem.x = rect.x + marginLeft;
                buildItem.y = rect.y + marginTop + offsetY;
                buildItem.width = childWidth - marginRight - marginLeft;
                buildItem.height = childHeight - marginTop - marginBottom;
                // The id is the parent id, a decoded separator and the child's text, so ids chain
                // down from the root's decoded id.
                buildItem.id = item.id + decrypt_string.decrypt(new int[]{26975, 113}) + entityItem.getText();
                buildItem.parent = item;
                buildItem.node = entityItem;
                buildItem.maxWidth = rowWidth;
                buildItem.siblings = row;
                // Written back before recursing, so the child's node already holds its box when
                // its own rows are laid out.
                entityItem.setHeight(buildItem.x);
                buildItem.node.setWidth(buildItem.y);
                buildItem.node.setFontSize(buildItem.width);
                buildItem.node.setMarginLeft(buildItem.height);
                // Each child's own rows are laid out inside its box, depth-first, before the next
                // sibling is placed.
                LayoutItem result = layoutItem(buildItem, dp);
                item.rows.get(row_id).add(result);

                // Layer 1 and 2 children do not advance the cursor, so they take no horizontal
                // space in the row.
                if (style.getLayer() != 1 && style.getLayer() != 2) {
                    rowRect.x += childWidth + adjustXRight;
                }
            }

            // The next row starts at baseX, below the tallest counted child plus the row gap.
            rowRect.x = baseX;
            rowRect.y += rowHeight + adjustZ;
        }

        return item;
    }

    /**
     * Places a layer-2 child against the root's measured size. On each axis it uses the start
     * offset when its flag is set (visible for x, transparent for y). Otherwise, if the second
     * flag is set (bold, interactive), it anchors to the far edge: the root size, or for x the
     * smaller of bounds.width and the root width, minus the end offset and the child size. If
     * neither flag is set, the coordinate is 0. For example, bounds.width 0, root width 320, right
     * 8 and child width 100 give x = 212.
     */
    private Point2D measureFrame(AdTemplateData style, LayoutMeasurer.MeasureResult textSize, LayoutMeasurer.MeasureResult childSize) {
        float left = style.getLeft();
        float top = style.getTop();
        float right = style.getRight();
        float bottom = style.getBottom();
        boolean visible = style.isVisible();
        boolean bold = style.isBold();
        boolean transparent = style.isTransparent();
        boolean interactive = style.isInteractive();

        float tempWidth = left;
        if (!visible) {
            if (bold) {
                tempWidth = bounds.width != 0
                        ? Math.min(bounds.width, textSize.width)
                        : textSize.width;
                tempWidth = tempWidth - right - childSize.width;
            } else {
                tempWidth = 0;
            }
        }

        float tempHeight = top;
        if (!transparent) {
            if (interactive) {
                tempHeight = bounds.height != 0
                        ? bounds.height
                        : textSize.height;
                tempHeight = tempHeight - bottom - childSize.height;
            } else {
                tempHeight = 0;
            }
        }

        return new Point2D(tempWidth, tempHeight);
    }

    /**
     * Places a layer-1 child inside the parent item's box, based on which of four decoded codes
     * getSubtitle returns. The first code uses the flags on both axes, the second centres
     * horizontally, the third centres vertically, and the fourth centres both. With the flags, a
     * start offset wins over far-edge anchoring, and with neither flag set the item's own x or y
     * is kept. For example, x 0, width 300, right 10 and textWidth 80 anchor at 210.
     */
    private Point2D alignItem(LayoutItem item, AdTemplateData style, float textWidth, float textHeight) {
        float baseLeft = item.x;
        float baseTop = item.y;

        float tempLeft = style.getLeft();
        float tempTop = style.getTop();
        float tempRight = style.getRight();
        float tempBottom = style.getBottom();

        boolean visible = style.isVisible();
        boolean bold = style.isBold();
        boolean transparent = style.isTransparent();
        boolean interactive = style.isInteractive();

        String alignItem = style.getSubtitle();

        float frameWidth = item.width;
        float frameHeight = item.height;

        String tempPosition = decrypt_string.decrypt(new int[]{36791, 135});
        if (TextUtils.equals(alignItem, tempPosition)) {
            if (visible) {
                baseLeft = item.x + tempLeft;
            } else if (bold) {
                baseLeft = item.x + frameWidth - tempRight - textWidth;
            }

            if (transparent) {
                baseTop = item.y + tempTop;
            } else if (interactive) {
                baseTop = item.y + frameHeight - tempBottom - textHeight;
            }
        } else if (TextUtils.equals(alignItem, decrypt_string.decrypt(new int[]{62606, 191}))) {
            baseLeft = item.x + (frameWidth - textWidth) / 2;

            if (transparent) {
                baseTop = item.y + tempTop;
            } else if (interactive) {
                baseTop = item.y + frameHeight - tempBottom - textHeight;
            }
        } else if (TextUtils.equals(alignItem, decrypt_string.decrypt(new int[]{48320, 242}))) {
            baseTop = item.y + (frameHeight - textHeight) / 2;

            if (visible) {
                baseLeft = item.x + tempLeft;
            } else if (bold) {
                baseLeft = item.x + frameWidth - tempRight - textWidth;
            }
        } else if (TextUtils.equals(alignItem, decrypt_string.decrypt(new int[]{58242, 177}))) {
            baseLeft = item.x + (frameWidth - textWidth) / 2;
            baseTop = item.y + (frameHeight - textHeight) / 2;
        }

        return new Point2D(baseLeft, baseTop);
    }

    /**
     * Its fields are package-private and set by same-package code. Of the three, only width and
     * height are read here.
     */
    public static class Bounds {
        float width, height, extra;

        Bounds() {}
    }
}
