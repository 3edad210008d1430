package com.bytedance.sdk.component.adexpress.dynamic.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a row's (or a column's) size among its items. A flexible item asks for its size; an item
 * that is not flexible takes a share of what the flexible ones leave, in proportion to its size
 * as a weight. When the flexible items ask for more than there is, they are scaled down to fit
 * and the others get nothing. The items are copied, so the caller's list keeps what was asked.
 */
public class SizeDistributor {

    public static List<LayoutMeasurer.MeasureItem> distribute(float total, List<LayoutMeasurer.MeasureItem> items) {
        List<LayoutMeasurer.MeasureItem> result = new ArrayList<>();
        float asked = 0;
        float weights = 0;
        for (LayoutMeasurer.MeasureItem item : items) {
            result.add((LayoutMeasurer.MeasureItem) item.clone());
            if (item.flexible) {
                asked += item.size;
            } else {
                weights += item.size;
            }
        }
        float scale = asked > total && asked > 0 ? total / asked : 1;
        float left = Math.max(total - asked, 0);
        for (LayoutMeasurer.MeasureItem item : result) {
            if (item.flexible) {
                item.size = item.size * scale;
            } else {
                item.size = weights > 0 ? left * item.size / weights : 0;
            }
        }
        return result;
    }
}
