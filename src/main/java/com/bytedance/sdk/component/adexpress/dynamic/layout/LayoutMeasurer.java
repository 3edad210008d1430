/*
 * Computes a width and height for each node of a layout tree under given maximum sizes, and caches
 * the results in three string-keyed maps. The entry point measureNode checks nodeCache and
 * otherwise calls measureBlock. measureBlock passes leaf nodes to resolveSize, which can reach the
 * native text measurer through measureStyled, measureCached, measureWithEngine and renderMeasure.
 * For container nodes it measures each child row through measureRowCached and measureRow, which
 * call measureNode again for every child and share out width with shrinkFlexible and
 * SizeDistributor. Whenever a shared-out size differs from an earlier one, the affected node or
 * row subtree is evicted before it is measured again, so the cache does not hand back the stale
 * size.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.data.AdTemplateData;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateTag;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布局测量器
 * 负责带缓存的测量分发逻辑
 */
public class LayoutMeasurer {

    /**
     * Keyed only by node text (see nodeKey), so nodes with equal text share one entry; an entry of
     * zero width and zero height is treated as a miss.
     */
    public Map<String, MeasureResult> nodeCache = new HashMap<>();
    /**
     * Keyed by rowKey, the children's texts joined with a separator, so rows with the same texts
     * in the same order share one entry.
     */
    public Map<String, MeasureResult> rowCache = new HashMap<>();
    /**
     * Keyed by text plus both bounds, so one text measured under different bounds gets separate
     * entries; only clearCaches removes them.
     */
    public Map<String, MeasureResult> textCache = new HashMap<>();

    private AdInfo adInfo;
    private String templateName;
    private double limit;
    private int mode;
    private double scale;
    private double randomValue = Math.random();

    /**
     * scale, mode, limit, templateName and adInfo are kept only to be forwarded unchanged to
     * TextMeasure.resolveElementSize in renderMeasure.
     */
    public LayoutMeasurer(double scale, int mode, double limit, String templateName, AdInfo adInfo) {
        this.scale = scale;
        this.mode = mode;
        this.limit = limit;
        this.templateName = templateName;
        this.adInfo = adInfo;
    }

    /**
     * 文字测量缓存管理
     * 同一文字元素在相同尺寸下的测量结果缓存，避免重复调用native
     */
    private MeasureResult measureCached(LayoutNode node, float maxWidth, float maxHeight) {
        // The key is text, separator, maxWidth, separator, maxHeight with floats printed by string
        // concatenation, e.g. bounds 120 and 40 add "120.0" and "40.0".
        String key = node.getText() + decrypt_string.decrypt(new int[]{56338, 77})
                + maxWidth + decrypt_string.decrypt(new int[]{56338, 77}) + maxHeight;
        // On a hit the stored result is returned and the native measurer is not called at all.
        if (textCache.containsKey(key)) {
            return textCache.get(key);
        }
        MeasureResult result = measureWithEngine(node, maxWidth, maxHeight);
        textCache.put(key, result);
        return result;
    }

    /**
     * Copies the node style's metrics into a MeasureParams whose width is the available width; the
     * style's boolean flags and line-gap setting go to renderMeasure as separate arguments.
     */
    private MeasureResult measureWithEngine(LayoutNode node, float maxWidthFloat, float maxHeightFloat) {
        MeasureResult result = new MeasureResult();
        AdTemplateData style = node.getStyle().getStyle();
        String extra = node.getStyle().getExtra();
        float widthFloat = style.getWidthValue();
        float alpha = style.getAlpha();
        int priority = style.getPriority();
        double speedRatio = style.getSpeedRatio();
        int tabIndex = style.getTabIndex();
        boolean supportCalcMaxLines = style.isSupportCalcMaxLines();
        boolean useMeasureCacheMixedFlex = style.isUseMeasureCacheMixedFlex();
        int supportGapBetweenLines = style.getSupportGapBetweenLines();

        MeasureParams params = new MeasureParams();
        params.alpha = alpha;
        params.priority = priority;
        params.tabIndex = tabIndex;
        params.speedRatio = speedRatio;
        params.width = maxWidthFloat;

        MeasureResult value = renderMeasure(node.getStyle().getExtra(), params,
                supportCalcMaxLines, useMeasureCacheMixedFlex, supportGapBetweenLines, node);

        result = value;
        return result;
    }


    /**
     * 节点级测量（带缓存）
     *
     * @param node 节点
     * @param maxW 最大宽
     * @param maxH 最大高
     */
    public MeasureResult measureNode(LayoutNode node, float maxW, float maxH) {
        // A null node yields a null result, not a zero size.
        if (node == null) return null;
        MeasureResult result = getCachedNode(node);
        // A cached 0x0 counts as a miss, so a node first measured under a non-positive bound
        // (measureBlock then returns 0x0) is measured again on the next call.
        if (result == null || (result.width == 0 && result.height == 0)) {
            // 缓存未命中，走完整的 measureBlock 流程
            result = measureBlock(node, maxW, maxH);
            // Overwrites any entry of another node with the same text.
            putNode(node, result);
        }
        return result;
    }

    /**
     * 基础块测量
     * <p>
     * 自上而下递归：容器按子行测量后汇总。输入 maxW/maxH，输出 width/height。
     */
    public MeasureResult measureBlock(LayoutNode node, float maxW, float maxH) {
        MeasureResult result = new MeasureResult();

        // A zero or negative bound ends measurement at 0x0 before any style is read.
        if (maxH <= 0 || maxW <= 0) {
            result.width = 0;
            result.height = 0;
            return result;
        }

        // 叶子节点直接按内容测量
        if (node.isEmpty()) {
            // A node for which isEmpty() holds is sized by resolveSize, with maxW as the available
            // width and maxH as the available height.
            return resolveSize(node, maxW, maxH);
        }

        //容器节点处理
        float nodeWidth = node.getWidth();
        float singleLineHeight = node.getHeight();
        // The total offsets are taken off the available box here and added back just before the
        // result is returned, so rows are measured inside the content box.
        float offsetW = node.getTotalWidth();
        float offsetH = node.getTotalHeight();
        AdTemplateData style = node.getStyle().getStyle();
        String widthType = style.getWidthType();
        String heightType = style.getHeading();
        String parentSizeType = decrypt_string.decrypt(new int[]{15585, 135, 141, 132, 153});
        boolean widthIsParentSize = TextUtils.equals(widthType, parentSizeType);
        String contentSizeType = decrypt_string.decrypt(new int[]{54024, 105, 125, 124, 103});

        // Only a width type that is neither parentSizeType nor contentSizeType clamps to the
        // node's width: nodeWidth 200, maxW 150, offsetW 10 gives 150 - 10 = 140.
        float actualW = maxW;
        if (!widthIsParentSize && !TextUtils.equals(widthType, contentSizeType)) {
            actualW = Math.min(nodeWidth, maxW);
        }
        actualW -= offsetW;

        float actualH;
        // Here the node height acts as a width-to-height ratio: actualW 300 with ratio 1.5 gives
        // round(200) + offsetH; if that exceeds maxH, e.g. maxH 150 and offsetH 10, height becomes
        // 150 and width round(140 * 1.5) = 210.
        if (TextUtils.equals(heightType, decrypt_string.decrypt(new int[]{28123, 168, 184, 186, 183, 190}))) {
            // 高度按宽度比例计算，超出时反推宽度
            actualH = (float) Math.round(actualW / singleLineHeight) + offsetH;
            if (actualH > maxH) {
                actualH = maxH;
                actualW = (float) Math.round((actualH - offsetH) * singleLineHeight);
            }
        } else if (TextUtils.equals(heightType, contentSizeType) || TextUtils.equals(heightType, parentSizeType)) {
            // Content and parent height start from the whole maxH; content height is narrowed to
            // the rows' total further down.
            actualH = maxH;
        } else {
            actualH = Math.min(singleLineHeight, maxH);
        }
        // In the ratio case actualH already holds offsetH, so this leaves the content height.
        actualH -= offsetH;

        //行级累加
        List<List<LayoutNode>> groups = node.getChildRows();
        // sumRowW is the widest row among rows without a fixed child, sumRowH the rows' combined
        // height, flexRowCount the number of rows that hold a fixed child.
        float sumRowW = 0;
        float sumRowH = 0;
        float flexRowCount = 0;
        for (List<LayoutNode> row : groups) {
            // Each row is measured against the content box, served from rowCache when a nonzero
            // entry exists.
            MeasureResult rowResult = measureRowCached(row, actualW, actualH);
            if (hasFixedChild(row)) {
                flexRowCount += 1;
            } else {
                sumRowW = Math.max(sumRowW, rowResult.width);
            }

            // For one layout type the height is the largest of the node height and each row
            // height, otherwise heights add up: rows of 20 and 30 give at least 30 in the first
            // case and 50 in the second.
            String layoutType = node.getStyle().getType();
            boolean isHorizontalLayout = layoutType.equals(
                    decrypt_string.decrypt(new int[]{14055, 132, 134, 149, 136, 146, 148, 130, 139}));

            if (isHorizontalLayout) {
                sumRowH = Math.max(sumRowH, Math.max(node.getHeight(), rowResult.height));
            } else {
                sumRowH += rowResult.height;
            }
        }

        //宽度按子行结果修正
        if (TextUtils.equals(widthType, contentSizeType)) {
            if (flexRowCount == groups.size()) {
                actualW = maxW;
            } else {
                for (List<LayoutNode> row : groups) {
                    //重置cache
                    evictRow(row);
                    //重新测量
                    measureRowCached(row, sumRowW, actualH);
                }
                actualW = sumRowW;
            }
        }

        //高度按子行结果修正
        if (TextUtils.equals(heightType, contentSizeType)) {
            // With content height the rows' sum is used when it fits; otherwise actualH stays at
            // maxH minus offsetH and balanceGroups shares that height out among the rows.
            if (sumRowH <= maxH) {
                actualH = sumRowH;
            } else {
                balanceGroups(groups, actualW, actualH);
            }
        } else if (TextUtils.equals(heightType, decrypt_string.decrypt(new int[]{27071, 217, 214, 199, 218, 219}))
                || TextUtils.equals(heightType, parentSizeType)) {
            // For these height types the height is kept and the rows are rebalanced only when they
            // overflow it.
            if (actualH < sumRowH) {
                balanceGroups(groups, actualW, actualH);
            }
        }

        // The offsets are added back and both sides are clamped to the maxima given by the caller.
        actualH += offsetH;
        result.width = Math.min(actualW + offsetW, maxW);
        result.height = Math.min(actualH, maxH);
        return result;
    }

    /**
     * 文字测量（带文字缓存），结果不超过最大宽高
     *
     * @param node 节点
     */
    public MeasureResult measureStyled(LayoutNode node, float maxW, float maxH) {
        // A node whose style is null gets a default result of 0x0.
        MeasureResult result = new MeasureResult();

        AdTemplateData baseTemplateStyle = node.getStyle().getStyle();
        if (baseTemplateStyle == null) {
            return result;
        }

        // The text result may come from textCache; clamping it keeps the returned size within the
        // requested bounds either way.
        MeasureResult rawResult = measureCached(node, maxW, maxH);
        float w = rawResult.width;
        float h = rawResult.height;
        result.width = Math.min(w, maxW);
        result.height = Math.min(h, maxH);
        return result;
    }

    /**
     * 行测量
     * <p>
     *
     * @param row  行节点列表
     * @param maxW 最大宽
     * @param maxH 最大高
     */
    private MeasureResult measureRow(List<LayoutNode> row, float maxW, float maxH) {
        String rowKey = rowKey(row);
        MeasureResult result = new MeasureResult();

        //一、 实际内容测量
        List<LayoutNode> leaves = new ArrayList<>();
        // Children of layer 1 or 2 go to leaves and all others to specs, so each child lands in
        // exactly one list.
        List<LayoutNode> specs = new ArrayList<>();
        for (LayoutNode n : row) {
            AdTemplateData s = n.getStyle().getStyle();
            if (s.getLayer() == 1 || s.getLayer() == 2) {
                leaves.add(n);
            }
            if (s.getLayer() != 1 && s.getLayer() != 2) {
                specs.add(n);
            }
        }

        // Leaves are measured only to fill nodeCache; their sizes do not count toward the row's
        // size.
        for (LayoutNode leaf : leaves) {
            measureNode(leaf, maxW, maxH);
        }

        // A row with no specs returns 0x0, which measureRowCached treats as a miss the next time.
        if (specs.size() <= 0) {
            return result;
        }

        //二、横向排列 均分宽度动态伸缩
        List<Float> specResult = new ArrayList<>();
        // First pass at the full maxW gives each spec its natural width, used as the flexible size
        // below.
        for (LayoutNode spec : specs) {
            //进行渲染测量宽和高不能缺一
            MeasureResult measure = measureNode(spec, maxW, maxH);
            specResult.add(measure.width);
        }

        List<MeasureItem> ratioList = new ArrayList<>();
        //按比例伸缩
        for (int j = 0; j < specs.size(); j++) {
            LayoutNode spec = specs.get(j);
            String widthType = spec.getStyle().getStyle().getWidthType();
            float nodeWidth = spec.getWidth();
            boolean isFixed = TextUtils.equals(widthType, decrypt_string.decrypt(new int[]{36206, 8, 2, 11, 22}));

            if (TextUtils.equals(widthType, decrypt_string.decrypt(new int[]{52242, 115, 103, 102, 125}))) {
                boolean hasFixedSubRow = false;
                List<List<LayoutNode>> subRows = spec.getChildRows();
                if (subRows != null && subRows.size() > 0) {

                    for (List<LayoutNode> subRow : subRows) {
                        if (hasFixedChild(subRow)) {
                            hasFixedSubRow = true;
                            break;
                        }
                    }
                }
                isFixed = hasFixedSubRow;
            }

            MeasureItem ratioW = new MeasureItem();
            ratioW.size = isFixed ? nodeWidth : specResult.get(j);
            ratioW.flexible = !isFixed;
            ratioW.fixedSize = isFixed ? specResult.get(j) : 0;
            ratioList.add(ratioW);
        }

        // shrinkFlexible may reduce flexible sizes in place before distribution; distW is read by
        // the same index j as specs, one entry per spec in order.
        shrinkFlexible(ratioList, maxW, specs);

        List<MeasureItem> distW = SizeDistributor.distribute(maxW, ratioList);

        // tempWidth is the sum of distributed widths; a spec whose distributed width differs from
        // its first-pass width is evicted so the next measureNode measures it instead of returning
        // the cached size.
        float tempWidth = 0;
        for (int j = 0; j < specs.size(); j++) {
            tempWidth += distW.get(j).size;
            if (specResult.get(j) != distW.get(j).size) {
                evictNode(specs.get(j));
            }
        }

        // isAllFixed ends true only when every spec passes isFixedNode; specs is non-empty here,
        // so the counter reaches specs.size() in that case.
        boolean isAllFixed = false;
        int isAllFixedCount = 0;
        for (LayoutNode spec : specs) {
            isAllFixedCount++;
            if (!isFixedNode(spec)) {
                isAllFixed = false;
                break;
            }
            if (isAllFixedCount == specs.size()) {
                isAllFixed = true;
            }
        }
        // A row of only fixed specs takes the whole maxH; otherwise height starts at 0 and grows
        // to the tallest non-fixed spec.
        float tempHeight = isAllFixed ? maxH : 0;

        List<MeasureResult> distH = new ArrayList<>();
        for (int j = 0; j < specs.size(); j++) {
            LayoutNode spec = specs.get(j);
            float newWidth = distW.get(j).size;
            // Measured again at the distributed width, from the cache when the width did not
            // change.
            MeasureResult realSizeResult = measureNode(spec, newWidth, maxH);

            if (!isFixedNode(spec)) {
                //伸缩组取最大高
                tempHeight = Math.max(tempHeight, realSizeResult.height);
            }

            distH.add(realSizeResult);
        }

        List<Float> tempDistW = new ArrayList<>();
        for (MeasureResult mr : distH) {
            tempDistW.add(mr.height);
        }

        // Fixed specs are stretched to the row height: flexible heights 40 and 60 give tempHeight
        // 60, so a fixed spec measured at 30 is evicted and measured again with a 60 height bound.
        if (!isAllFixed) {
            //还需要适配 fixed组
            for (int j = 0; j < specs.size(); j++) {
                LayoutNode spec = specs.get(j);
                if (isFixedNode(spec) && tempDistW.get(j) != tempHeight) {
                    evictNode(spec);
                    measureNode(spec, distW.get(j).size, tempHeight);
                }
            }
        }

        result.width = tempWidth;
        result.height = tempHeight;
        return result;
    }


    /**
     * True when any child's width type matches the first string; failing that, a child of the
     * second width type whose child rows all recursively pass counts, and since each such child
     * with at least one row overwrites result, the last one decides.
     */
    private boolean hasFixedChild(List<LayoutNode> row) {
        boolean hasFixed = false;
        for (LayoutNode nodeInput : row) {
            if (TextUtils.equals(nodeInput.getStyle().getStyle().getWidthType(),
                    decrypt_string.decrypt(new int[]{9207, 145, 155, 146, 143}))) {
                hasFixed = true;
                break;
            }
        }
        if (hasFixed) return true;

        boolean result = false;
        for (LayoutNode nodeInput : row) {
            if (TextUtils.equals(nodeInput.getStyle().getStyle().getWidthType(),
                    decrypt_string.decrypt(new int[]{49353, 168, 188, 189, 166}))) {
                List<List<LayoutNode>> subGroups = nodeInput.getChildRows();
                if (subGroups != null) {
                    // 所有子行都满足时才成立
                    int i = 0;
                    for (List<LayoutNode> sub : subGroups) {
                        i++;
                        boolean subTemp = hasFixedChild(sub);
                        if (subTemp == false) {
                            result = false;
                            break;
                        } else if (i == subGroups.size()) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same rule as measureNode: a 0x0 entry is measured again and the new result is stored under
     * the row key.
     */
    private MeasureResult measureRowCached(List<LayoutNode> row, float maxW, float maxH) {
        MeasureResult result = getCachedRow(row);
        if (result == null || (result.width == 0 && result.height == 0)) {
            result = measureRow(row, maxW, maxH);
            putRow(row, result);
        }
        return result;
    }

    /**
     * Fixed means the node's height type matches the decoded string or the node passes
     * isFillGroup; isFixedNode, isFillGroup and hasSizedChild call each other down the tree, one
     * level per call; a null node is not fixed.
     */
    private boolean isFixedNode(LayoutNode node) {
        if (node == null) {
            return false;
        }
        if (TextUtils.equals(node.getStyle().getStyle().getHeading(),
                decrypt_string.decrypt(new int[]{30827, 13, 7, 14, 19}))) {
            return true;
        }
        return isFillGroup(node);
    }

    /**
     * 测量参数转成 JSON 后交给原生文字测量
     */
    private MeasureResult renderMeasure(String extra, MeasureParams params, boolean supportCalcMaxLines,
                                        boolean useMeasureCacheMixedFlex, int supportGapBetweenLines,
                                        LayoutNode node) {
        // The node's extra string and type, the params as JSON text and the constructor's settings
        // all go to TextMeasure.resolveElementSize.
        JSONObject paramsJson = MeasureParams.toJson(params);
        return TextMeasure.resolveElementSize(extra, node.getStyle().getType(), paramsJson.toString(), supportCalcMaxLines,
                useMeasureCacheMixedFlex, supportGapBetweenLines, node, scale, mode, limit, templateName, adInfo);
    }

    //region ===================== 缓存管理 =====================

    private String nodeKey(LayoutNode node) {
        // Only the text is used, so identical texts collide in nodeCache and evictNode removes all
        // of them together.
        return node.getText();
    }

    /**
     * Texts "a", "b", "c" give a + sep + b + sep + c, with no separator after the last; a null
     * text is appended as "null" by StringBuilder.
     */
    private String rowKey(List<LayoutNode> row) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < row.size(); i++) {
            LayoutNode n = row.get(i);
            String e = n.getText();
            if (i < row.size() - 1) {
                key.append(e).append(decrypt_string.decrypt(new int[]{58415, 2}));
            } else {
                key.append(e);
            }
        }
        return key.toString();
    }

    /**
     * 按宽高类型计算节点尺寸，需要时测量内容
     */
    public MeasureResult resolveSize(LayoutNode node, float fatherMaxSize, float fatherMinSize) {

        if ((TextUtils.isEmpty(node.getStyle().getExtra()) && node.getStyle().getStyle().getDataJson() == null)) {
            return new MeasureResult(0, 0);
        }

        if (TextUtils.equals(node.getStyle().getType(), decrypt_string.decrypt(new int[]{49760, 3, 18, 5, 1, 20, 9, 22, 5, 77, 16, 12, 1, 25, 1, 2, 12, 5, 77, 2, 1, 9, 20}))) {
            return new MeasureResult(0, 0);
        }

        float nodeWidth = node.getWidth();
        float nodeHeight = node.getHeight();
        AdTemplateData style = node.getStyle().getStyle();
        String width = style.getWidthType();
        String height = style.getHeading();
        float extraWidth = node.getPaddingHorizontal();
        float extraHeight = node.getPaddingVertical();
        float offsetWidth = node.getTotalWidth();
        float offsetHeight = node.getTotalHeight();

        // fatherMaxSize acts as available width and fatherMinSize as available height throughout
        // this method.
        String clampType = decrypt_string.decrypt(new int[]{1794, 100, 107, 122, 103, 102});
        boolean isClamped = TextUtils.equals(width, clampType);
        String parentType = decrypt_string.decrypt(new int[]{8246, 80, 90, 83, 78});
        String contentType = decrypt_string.decrypt(new int[]{43062, 87, 67, 66, 89});

        float finalWidth = fatherMaxSize;

        // Clamp width takes the smaller of node width and available width; with content height the
        // text is measured inside that width minus offsets and the offset is added back.
        if (isClamped) {
            finalWidth = Math.min(nodeWidth, fatherMaxSize);

            //更新高度
            if (TextUtils.equals(height, contentType)) {
                MeasureResult measured = measureStyled(node, finalWidth - offsetWidth, fatherMinSize - offsetHeight);
                nodeHeight = measured.height + offsetHeight;
            }
        } else if (TextUtils.equals(width, contentType)) {
            // Content width measures text in the available box minus offsets: text 80 wide with
            // offsetWidth 16 gives 96, and content height is taken from the same measurement.
            MeasureResult result = measureStyled(node, fatherMaxSize - offsetWidth, fatherMinSize - offsetHeight);
            finalWidth = result.width + offsetWidth;
            if (TextUtils.equals(height, contentType)) {
                nodeHeight = result.height + offsetHeight;
            }
        } else if (!TextUtils.equals(width, parentType)) {
            // Any width type other than the three above uses the node width directly.
            finalWidth = nodeWidth;
        } else if (TextUtils.equals(height, contentType)) {
            // Parent width keeps fatherMaxSize; only a content height needs a measurement.
            MeasureResult result = measureStyled(node, fatherMaxSize - offsetWidth, fatherMinSize - offsetHeight);
            nodeHeight = result.height + offsetHeight;
        }

        float finalHeight = fatherMinSize;

        // Ratio height uses padding rather than total offset: finalWidth 320, extraWidth 20, ratio
        // 2 gives 150 + extraHeight 10 = 160; if the available height is 120, width becomes
        // round(110 * 2) + 20 = 240 and height stays 120.
        if (TextUtils.equals(height, decrypt_string.decrypt(new int[]{41231, 124, 108, 110, 99, 106}))) {
            // 高度按宽度比例计算，超出时反推宽度
            float ratioHeight = (float) Math.round((finalWidth - extraWidth) / nodeHeight) + extraHeight;

            if (ratioHeight > fatherMinSize) {
                finalWidth = (float) Math.round((fatherMinSize - extraHeight) * nodeHeight) + extraWidth;
            } else {
                finalHeight = ratioHeight;
            }
        } else if (TextUtils.equals(height, clampType)) {
            // Clamp height adds vertical padding to the node height and caps it at the available
            // height.
            finalHeight = Math.min(nodeHeight + extraHeight, fatherMinSize);
        } else if (!TextUtils.equals(height, parentType)) {
            finalHeight = nodeHeight;
        }

        MeasureResult finalResult = new MeasureResult();
        finalResult.width = finalWidth;
        finalResult.height = finalHeight;

        return finalResult;
    }

    /**
     * 按行分配可用高度，分配结果变化的行重新测量。
     */
    private void balanceGroups(List<List<LayoutNode>> groups, float maxW, float maxH) {
        // A null or empty group list changes nothing.
        if (groups == null || groups.size() <= 0) return;

        // If no row has a sized child under the narrow check, each row is checked again below with
        // isAll set, which also accepts the width/height/type-code combination.
        boolean hasSizedChild = false;
        for (List<LayoutNode> row : groups) {
            if (hasSizedChild(row, false)) {
                hasSizedChild = true;
            }
        }

        List<MeasureItem> rowPriorities = new ArrayList<>();
        for (List<LayoutNode> row : groups) {
            MeasureItem p = new MeasureItem();

            boolean sized = hasSizedChild(row, !hasSizedChild);
            // Row heights may come from rowCache, measured earlier in this pass.
            MeasureResult rr = measureRowCached(row, maxW, maxH);

            // Sized rows enter with size 1 and non-flexible; other rows enter flexible with their
            // measured height.
            p.size = sized ? 1 : rr.height;
            p.flexible = !sized;
            rowPriorities.add(p);
        }

        // The height shared out by SizeDistributor.distribute is read by row index; each row whose
        // share differs from its entry is evicted and measured again under that height.
        List<MeasureItem> distH = SizeDistributor.distribute(maxH, rowPriorities);

        for (int j = 0; j < groups.size(); j++) {
            if (rowPriorities.get(j).size != distH.get(j).size) {
                List<LayoutNode> row = groups.get(j);
                evictRow(row);
                measureRowCached(row, maxW, distH.get(j).size);
            }
        }
    }

    /**
     * 判断行中是否包含按高度类型定尺寸的子节点
     * <p>
     * isAll 为 true 时额外检查宽高类型与节点类型的组合；
     * 之后再通过 isFillGroup 递归判断子行结构。
     */
    private boolean hasSizedChild(List<LayoutNode> row, boolean isAll) {
        // By operator precedence the test reduces to: the height type matches sizedType, or isAll
        // is set and the width type matches sizedType, the height type matches the second string
        // and the type code is 7.
        boolean isMatchHeight = false;
        for (LayoutNode nodeInput : row) {
            AdTemplateData style = nodeInput.getStyle().getStyle();
            String templateHeight = style.getHeading();
            String sizedType = decrypt_string.decrypt(new int[]{32267, 109, 103, 110, 115});
            if (TextUtils.equals(templateHeight, sizedType) ||
                    isAll && (TextUtils.equals(style.getWidthType(), sizedType) &&
                            TextUtils.equals(style.getHeading(), decrypt_string.decrypt(new int[]{20257, 82, 66, 64, 77, 68})) &&
                            TemplateTag.typeCodes.get(nodeInput.getStyle().getType()) == 7 ||
                            TextUtils.equals(templateHeight, sizedType))
            ) {
                isMatchHeight = true;
                break;
            }
        }
        if (isMatchHeight) {
            return true;
        }

        // Failing that, a row still counts if any child passes isFillGroup.
        boolean result = false;
        for (LayoutNode nodeInput : row) {
            if (isFillGroup(nodeInput)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 判断容器节点是否按高度类型填充。
     * <p>
     * 只有一行子节点时要求全部满足 isFixedNode；
     * 多行时只要有一行满足 hasSizedChild 即可。
     */
    private boolean isFillGroup(LayoutNode node) {
        // Nodes for which isEmpty() holds, nodes whose height type does not match, and nodes
        // without child rows are never fill groups.
        if (node.isEmpty()) return false;
        if (!TextUtils.equals(node.getStyle().getStyle().getHeading(),
                decrypt_string.decrypt(new int[]{27891, 146, 134, 135, 156}))) return false;

        List<List<LayoutNode>> groups = node.getChildRows();
        if (groups == null || groups.size() <= 0) return false;

        // With one row every child must pass isFixedNode; an empty row passes.
        if (groups.size() == 1) {
            List<LayoutNode> row = groups.get(0);
            boolean isFill = true;
            for (LayoutNode child : row) {
                if (!isFixedNode(child)) {
                    isFill = false;
                    break;
                }
            }
            return isFill;
        }

        // With several rows one row passing hasSizedChild with isAll set is enough.
        boolean hasSizedChild = false;
        for (List<LayoutNode> row : groups) {
            if (hasSizedChild(row, true)) {
                hasSizedChild = true;
                break;
            }
        }
        return hasSizedChild;
    }

    /**
     * 横向伸缩组：宽度总和超父宽时，把超出部分均摊到可收缩的 flexible item 上
     */
    private void shrinkFlexible(List<MeasureItem> ratioList, float maxW, List<LayoutNode> specs) {
        // Only flexible items count toward the total; fixed items neither add to it nor shrink,
        // and ratioList is read in step with specs by index.
        float totalSize = 0;
        for (MeasureItem item : ratioList) {
            if (item.flexible) {
                totalSize += item.size;
            }
        }
        if (totalSize > maxW) { //动态处理
            int longerSize = 0;
            for (int j = 0; j < specs.size(); j++) {
                MeasureItem mi = ratioList.get(j);
                LayoutNode spec = specs.get(j);
                if (mi.flexible && spec.isShrinkable()) {
                    longerSize++;
                }
            }
            if (longerSize > 0) {
                // 3位精度向上取整：解决小数尾差
                float shrinkWidth = (float) (Math.ceil((totalSize - maxW) / longerSize * 1000) / 1000);
                for (int j = 0; j < specs.size(); j++) {
                    MeasureItem mi = ratioList.get(j);
                    LayoutNode spec = specs.get(j);
                    if (mi.flexible && spec.isShrinkable()) {
                        mi.size -= shrinkWidth;
                    }
                }
            }
        }
    }

    /**
     * Removes the row's entry and, through evictNode, every node and row below it; a null or empty
     * row does nothing.
     */
    private void evictRow(List<LayoutNode> row) {
        if (row != null && row.size() > 0) {
            String rowKey = rowKey(row);
            rowCache.remove(rowKey);
            for (LayoutNode nodeItem : row) {
                evictNode(nodeItem);
            }
        }
    }

    /**
     * 测量参数载体：由节点样式指标拼装，转成 JSON 交给原生测量。
     */
    public static class MeasureParams {
        /**
         * width is the available width; the other four are copied from the node style in
         * measureWithEngine.
         */
        float width;
        float alpha;
        int priority;
        double speedRatio;
        int tabIndex;

        MeasureParams() {
        }

        /**
         * Each field goes in under its own key; org.json rejects NaN or infinite numbers with
         * JSONException, which is printed, and the object holds only the keys put before it.
         */
        static JSONObject toJson(MeasureParams params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{34828, 106, 99, 98, 120, 95, 101, 118, 105}), params.alpha);
                jsonObject.put(decrypt_string.decrypt(new int[]{9835, 7, 14, 31, 31, 14, 25, 56, 27, 10, 8, 2, 5, 12}), params.priority);
                jsonObject.put(decrypt_string.decrypt(new int[]{22376, 4, 1, 6, 13, 32, 13, 1, 15, 0, 28}), params.speedRatio);
                jsonObject.put(decrypt_string.decrypt(new int[]{7283, 30, 18, 11, 36, 26, 23, 7, 27}), params.width);
                jsonObject.put(decrypt_string.decrypt(new int[]{14791, 161, 168, 169, 179, 144, 162, 174, 160, 175, 179}), params.tabIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Returns null on a miss; the caller decides whether a 0x0 hit counts.
     */
    public MeasureResult getCachedNode(LayoutNode node) {
        String nodeKey = nodeKey(node);
        return nodeCache.get(nodeKey);
    }

    /**
     * Builds the same key as putRow, so a row with equal texts hits.
     */
    public MeasureResult getCachedRow(List<LayoutNode> row) {
        String rowKey = rowKey(row);
        return rowCache.get(rowKey);
    }

    /**
     * Stored under the text key, replacing any earlier entry.
     */
    private void putNode(LayoutNode node, MeasureResult result) {
        String nodeKey = nodeKey(node);
        nodeCache.put(nodeKey, result);
    }

    /**
     * Stored under the joined-text key, replacing any earlier entry.
     */
    private void putRow(List<LayoutNode> row, MeasureResult result) {
        String rowKey = rowKey(row);
        rowCache.put(rowKey, result);
    }

    /**
     * Clears the node's own entry and every row and node under it, so a later measurement of the
     * subtree does not use sizes cached under old bounds.
     */
    private void evictNode(LayoutNode node) {
        // 清除节点自身缓存
        String nodeKey = nodeKey(node);
        nodeCache.remove(nodeKey);
        // 递归清除子行缓存
        List<List<LayoutNode>> groups = node.getChildRows();
        if (groups != null && groups.size() > 0) {
            for (List<LayoutNode> row : groups) {
                evictRow(row);
            }
        }
    }

    /**
     * size is the value shared out, flexible marks whether shrinkFlexible may reduce it, fixedSize
     * keeps a fixed item's measured width.
     */
    public static class MeasureItem implements Cloneable {
        boolean flexible;
        float size;
        float fixedSize;

        MeasureItem() {
        }

        @Override
        public Object clone() {
            MeasureItem measureItem = null;
            try {
                // Because the class implements Cloneable, super.clone gives a field-by-field copy
                // here and the catch is not reached.
                measureItem = (MeasureItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return measureItem;
        }
    }

    /**
     * The no-argument constructor leaves 0x0, the value both cache lookups treat as not yet
     * measured.
     */
    public static class MeasureResult {
        float width;
        float height;

        public MeasureResult() {
        }

        public MeasureResult(float w, float h) {
            width = w;
            height = h;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{26498, 215, 236, 235, 246, 209, 235, 248, 231, 249, 245, 235, 230, 246, 234, 191}))
                    .append(width)
                    .append(decrypt_string.decrypt(new int[]{34478, 130, 142, 198, 203, 199, 201, 198, 218, 147}))
                    .append(height)
                    .append("}");
            return sb.toString();
        }
    }


    //endregion

    /**
     * 缓存清理
     */
    public void clearCaches() {
        // textCache is emptied only here, so this is the call that drops text measurements between
        // layouts.
        textCache.clear();
        nodeCache.clear();
        rowCache.clear();
    }

}
