/*
 * An image layer whose view is a YogaLayout; flex settings are carried into that layout's
 * YogaNode. createView builds the layout and keeps its node, which applyStyle and applyPadding
 * then write to, so createYogaLayout must run before either. setAttribute only stores position,
 * align, wrap and width and height measure modes, and these reach the node when applyStyle runs.
 * loadBackground either blurs a loaded bitmap and posts it through DensityUtil.runOnUiThread, or
 * loads the image straight into a new ImageView placed at index 0 of sCachedSecondLong.
 * ImageParams turns per-child attributes into YogaLayout.LayoutParams.
 */
package com.bytedance.adsdk.ugeno.yoga.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaAlignType;
import com.bytedance.adsdk.ugeno.yoga.YogaDirectionType;
import com.bytedance.adsdk.ugeno.yoga.YogaMeasureMode;
import com.bytedance.adsdk.ugeno.yoga.YogaNode;
import com.bytedance.adsdk.ugeno.yoga.YogaPositionType;
import com.bytedance.adsdk.ugeno.yoga.YogaValueType;
import com.bytedance.adsdk.ugeno.yoga.YogaWrapType;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.BaseLayer;
import com.xiaomi.ad.mediation.sdk.DensityUtil;
import com.xiaomi.ad.mediation.sdk.ImageLoadListener;
import com.xiaomi.ad.mediation.sdk.ImageLoader;
import com.xiaomi.ad.mediation.sdk.NumberParser;
import com.xiaomi.ad.mediation.sdk.ViewHolder;

public class YogaImage extends BaseLayer<YogaLayout> {
    /**
     * applyStyle pushes these defaults to the node even when no attribute has set them.
     */
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaAlignType alignType = YogaAlignType.FLEX_START;
    private YogaWrapType wrapType = YogaWrapType.NO_WRAP;

    private YogaMeasureMode widthSpec = YogaMeasureMode.UNDEFINED;
    private YogaMeasureMode heightSpec = YogaMeasureMode.UNDEFINED;

    /**
     * Stays null until createYogaLayout runs, and applyStyle and applyPadding use it without a
     * null check.
     */
    private YogaNode yogaNode;

    public YogaImage(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Building the view through createYogaLayout is what captures yogaNode.
        return createYogaLayout();
    }

    public ImageParams newParams() {
        return new ImageParams();
    }

    @Override
    public void loadBackground() {
        // blurBackground chooses between blurring the bitmap in memory and handing the image
        // straight to an ImageView.
        if (blurBackground) {
            ImageLoader.getInstance().getLoader().loadBitmap(backgroundImage, imageOptions,
                    new ImageLoadListener.BitmapCallback() {

                        @Override
                        public void onLoaded(final Bitmap bitmap) {
                            // A null bitmap or a null blur result ends the load quietly with no
                            // background set.
                            if (bitmap != null) {
                                // The radius is truncated to an int, so a blurRadius of 2.9 blurs
                                // with radius 2.
                                final Bitmap bd = DensityUtil.blur(sCachedIntThree, bitmap, (int) blurRadius);
                                if (bd != null) {
                                    // The blurred drawable is applied on the UI thread because
                                    // applyBackgroundDrawable adds a view.
                                    DensityUtil.runOnUiThread(new Runnable() {
                                        public void run() {
                                            YogaImage.this.applyBackgroundDrawable(new BitmapDrawable(bd));
                                        }
                                    });
                                }
                            }
                        }
                    });
        } else {
            final ImageView imageView = new ImageView(sCachedIntThree);
            // The size passed to the loader is sCachedSecondLong's width and height at the moment
            // this runs.
            ImageLoader.getInstance().getLoader().loadInto(backgroundImage, imageOptions, imageView,
                    sCachedSecondLong.getWidth(), sCachedSecondLong.getHeight());
            // FIT_XY is used when no scale type was set, so an explicit FIT_XY and an absent one
            // end up the same.
            if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
                imageView.setScaleType(scaleType);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            YogaLayout.LayoutParams params = new YogaLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The background is marked ABSOLUTE, unlike the RELATIVE default that ImageParams
            // gives to children.
            params.setValueType(YogaValueType.ABSOLUTE.intValue());
            // Index 0 places the background before every existing child; nothing is added when
            // sCachedSecondLong is not a YogaLayout.
            if (sCachedSecondLong instanceof YogaLayout) {
                sCachedSecondLong.addView(imageView, 0, params);
            }
        }

    }

    @Override
    public void applyStyle() {
        // The base style runs first, so these five node settings are written last and win.
        super.applyStyle();
        yogaNode.setPositionType(positionType);
        yogaNode.setAlignType(alignType);
        yogaNode.setWrapType(wrapType);
        yogaNode.setWidthSpec(widthSpec);
        yogaNode.setHeightSpec(heightSpec);
    }

    public YogaLayout createYogaLayout() {
        YogaLayout yogaLayout = new YogaLayout(sCachedIntThree);
        yogaLayout.setLayer(this);
        yogaNode = yogaLayout.getYogaNode();
        return yogaLayout;
    }

    @Override
    public void applyPadding() {
        // Each side uses its own padding when its flag is set and the shared padding otherwise;
        // padding 8 with only paddingLeft 4 set gives left 4 and right, top and bottom 8.
        float left = hasPaddingLeft ? paddingLeft : padding;
        float right = hasPaddingRight ? paddingRight : padding;
        float top = hasPaddingTop ? paddingTop : padding;
        float bottom = hasPaddingBottom ? paddingBottom : padding;

        yogaNode.setPadding(YogaDirectionType.LEFT, left);
        yogaNode.setPadding(YogaDirectionType.RIGHT, right);
        yogaNode.setPadding(YogaDirectionType.TOP, top);
        yogaNode.setPadding(YogaDirectionType.BOTTOM, bottom);
    }

    @Override
    public BaseLayer.Params createParams() {
        return newParams();
    }

    @Override
    public void applyBackgroundDrawable(Drawable drawable) {
        // Uses the same scale-type and placement rules as the non-blurred path in loadBackground,
        // and each call adds a new ImageView at index 0.
        ImageView imageView = new ImageView(sCachedIntThree);
        imageView.setImageDrawable(drawable);
        if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(scaleType);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        YogaLayout.LayoutParams params = new YogaLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setValueType(YogaValueType.ABSOLUTE.intValue());
        if (sCachedSecondLong instanceof YogaLayout) {
            sCachedSecondLong.addView(imageView, 0, params);
        }
    }

    @Override
    public void addChild(ViewHolder child) {
        super.addChild(child);
    }

    @Override
    public void addChildView(ViewHolder child, ViewGroup.LayoutParams layoutParams) {
        // A null child is ignored; any other child is recorded in children even when it has no
        // view, and only a non-null view is added with the given params.
        if (child == null) return;
        children.add(child);
        View view = child.getView();
        if (view != null) {
            sCachedSecondLong.addView(view, layoutParams);
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        // The base class sees every key first; keys this switch does not match leave the Yoga
        // fields unchanged.
        super.setAttribute(key, value);
        // Keys are matched by hash first, then by their decoded name.
        switch (key.hashCode()) {
            case -1063257157:
                if (key.equals(decrypt_string.decrypt(new int[]{23300,101,104,109,99,106,77,112,97,105,119}))) {
                    widthSpec = YogaMeasureMode.parse(value);
                }
                break;
            case -975171706:
                if (key.equals(decrypt_string.decrypt(new int[]{46573,139,129,136,149,169,132,159,136,142,153,132,130,131}))) {
                    positionType = YogaPositionType.parse(value);
                }
                break;
            case -752601676:
                if (key.equals(decrypt_string.decrypt(new int[]{58982,7,10,15,1,8,37,9,8,18,3,8,18}))) {
                    heightSpec = YogaMeasureMode.parse(value);
                }
                break;
            case 1744216035:
                if (key.equals(decrypt_string.decrypt(new int[]{5279,249,243,250,231,200,237,254,239}))) {
                    alignType = YogaAlignType.parse(value);
                }
                break;
            case 1860657097:
                if (key.equals(decrypt_string.decrypt(new int[]{14040,178,173,171,172,177,190,161,155,183,182,172,189,182,172}))) {
                    wrapType = YogaWrapType.parse(value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Per-child flex parameters; the has-flags record which optional values were set, so
     * toLayoutParams forwards only those.
     */
    public static class ImageParams extends BaseLayer.Params {
        public int weight = 1;
        public float flexGrow = 0;
        public float flexShrink = 1F;
        public int measureMode = YogaMeasureMode.EXACTLY.intValue();
        /**
         * -1 is both the default and the fallback for an unparsable value, and it reaches the
         * params only once hasFlexBasis is set.
         */
        public float flexBasis = -1F;
        public int valueType = YogaValueType.RELATIVE.intValue();
        public int offsetLeft;
        public int offsetTop;
        public int offsetRight;
        public int offsetBottom;
        public float aspectRatio;

        /**
         * Only setAttribute sets these, and once a key has been seen its flag stays true.
         */
        private boolean hasOffsetLeft, hasFlexBasis, hasOffsetTop, hasOffsetRight, hasOffsetBottom, hasAspectRatio;

        @Override
        public ViewGroup.LayoutParams createLayoutParams() {
            return toLayoutParams();
        }

        public boolean hasWrapContentSize() {
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values; width -2 with height 100
            // gives true, while 100 by 100 or -1 by -1 gives false.
            if (width == -1 && height == -1) {
                return false;
            }
            return width == -2 || height == -2;
        }

        public YogaLayout.LayoutParams toLayoutParams() {
            // Width and height are truncated to int.
            YogaLayout.LayoutParams params = new YogaLayout.LayoutParams((int) width, (int) height);
            // Margins follow the same own-side-or-shared rule as padding.
            params.setMarginLeft((int)(hasMarginLeft ? marginLeft : margin));
            params.setMarginTop((int)(hasMarginTop ? marginTop : margin));
            params.setMarginRight((int)(hasMarginRight ? marginRight : margin));
            params.setMarginBottom((int)(hasMarginBottom ? marginBottom : margin));
            params.setWeight(weight);
            params.setMeasureMode(measureMode);
            params.setFlexGrow(flexGrow);
            // Flex shrink is passed on only for a width of -1; for any other width setFlexShrink
            // is never called.
            if (width == -1) {
                params.setFlexShrink(flexShrink);
            }
            if (hasFlexBasis) {
                params.setFlexBasis(flexBasis);
            }
            params.setValueType(valueType);
            if (hasOffsetLeft) {
                params.setOffsetLeft(offsetLeft);
            }
            if (hasOffsetTop) {
                params.setOffsetTop(offsetTop);
            }
            if (hasOffsetRight) {
                params.setOffsetRight(offsetRight);
            }
            if (hasOffsetBottom) {
                params.setOffsetBottom(offsetBottom);
            }
            // A ratio needs its key to be set, at least one wrap-content side and a positive
            // value; 1.5 on a 100 by -2 child is passed on, while 0, or any ratio on a 100 by 100
            // child, is dropped.
            if (hasAspectRatio && hasWrapContentSize()) {
                if (aspectRatio > 0) {
                    params.setAspectRatio(aspectRatio);
                }
            }
            return params;
        }

        @Override
        public void setAttribute(Context context, String key, String value) {
            // An empty or null key returns before the base class sees it.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            super.setAttribute(context, key, value);
            // Keys are matched by hash first, then by their decoded name.
            switch (key.hashCode()) {
                case -1783760955:
                    if (key.equals(decrypt_string.decrypt(new int[]{31967,185,179,186,167,157,190,172,182,172}))) {
                        hasFlexBasis = true;
                        flexBasis = NumberParser.parseFloat(value, -1F);
                    }
                    break;
                case -1383228885:
                    if (key.equals(decrypt_string.decrypt(new int[]{59315,209,220,199,199,220,222}))) {
                        hasOffsetTop = true;
                        // Each offset is parsed as an int with 0 as fallback, passed through
                        // DensityUtil.dipToPx and truncated; its flag is set even when the value
                        // falls back to 0.
                        offsetTop = (int) DensityUtil.dipToPx(context, NumberParser.parseInt(value, 0));
                    }
                    break;
                case 115029:
                    if (key.equals(decrypt_string.decrypt(new int[]{61202,102,125,98}))) {
                        hasOffsetLeft = true;
                        offsetLeft = (int) DensityUtil.dipToPx(context, NumberParser.parseInt(value, 0));
                    }
                    break;
                case 3317767:
                    if (key.equals(decrypt_string.decrypt(new int[]{27714,46,39,36,54}))) {
                        hasOffsetRight = true;
                        offsetRight = (int) DensityUtil.dipToPx(context, NumberParser.parseInt(value, 0));
                    }
                    break;
                case 106006350:
                    if (key.equals(decrypt_string.decrypt(new int[]{58204,51,46,56,57,46}))) {
                        // An unparsable weight falls back to 1, the same as the field default.
                        weight = NumberParser.parseInt(value, 1);
                    }
                    break;
                case 108285963:
                    if (key.equals(decrypt_string.decrypt(new int[]{7419,137,154,143,146,148}))) {
                        hasAspectRatio = true;
                        // An unparsable ratio becomes 0, which toLayoutParams skips even though
                        // hasAspectRatio is now true.
                        aspectRatio = NumberParser.parseFloat(value, 0F);
                    }
                    break;
                case 108511772:
                    if (key.equals(decrypt_string.decrypt(new int[]{40326,244,239,225,238,242}))) {
                        hasOffsetBottom = true;
                        offsetBottom = (int) DensityUtil.dipToPx(context, NumberParser.parseInt(value, 0));
                    }
                    break;
                case 747804969:
                    if (key.equals(decrypt_string.decrypt(new int[]{53170,194,221,193,219,198,219,221,220}))) {
                        valueType = YogaValueType.parse(value).intValue();
                    }
                    break;
                case 1031115618:
                    if (key.equals(decrypt_string.decrypt(new int[]{43353,63,53,60,33,10,49,43,48,55,50}))) {
                        flexShrink = NumberParser.parseFloat(value, 1F);
                    }
                    break;
                case 1743739820:
                    if (key.equals(decrypt_string.decrypt(new int[]{53007,105,99,106,119,72,125,96,120}))) {
                        flexGrow = NumberParser.parseFloat(value, 0F);
                    }
                    break;
                case 1767100401:
                    if (key.equals(decrypt_string.decrypt(new int[]{61859,194,207,202,196,205,240,198,207,197}))) {
                        measureMode = YogaMeasureMode.parse(value).intValue();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public String toString() {
            // Shows weight, the flex values, measure mode, value type and the four offsets;
            // aspectRatio and the has-flags are left out.
            return decrypt_string.decrypt(new int[]{46859,71,106,114,100,126,127,91,106,121,106,102,120,112,102,68,121,111,110,121,54}) + weight + decrypt_string.decrypt(new int[]{50097,157,145,220,247,221,212,201,246,195,222,198,140}) + flexGrow + decrypt_string.decrypt(new int[]{20125,177,189,240,219,241,248,229,206,245,239,244,243,246,160}) + flexShrink + decrypt_string.decrypt(new int[]{35825,221,209,156,176,157,152,150,159,162,148,157,151,204}) + measureMode + decrypt_string.decrypt(new int[]{47244,160,172,225,202,224,233,244,206,237,255,229,255,177}) + flexBasis + decrypt_string.decrypt(new int[]{30300,112,124,49,12,51,47,53,40,53,51,50,97}) + valueType + decrypt_string.decrypt(new int[]{9835,71,75,6,63,4,27,86}) + offsetLeft + decrypt_string.decrypt(new int[]{53862,74,70,11,36,9,18,18,9,11,91}) + offsetTop + decrypt_string.decrypt(new int[]{48298,134,138,199,230,207,204,222,151}) + offsetRight + decrypt_string.decrypt(new int[]{54574,2,14,67,124,71,73,70,90,19}) + offsetBottom + "}";
        }
    }
}
