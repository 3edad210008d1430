// Stand-in for the mediation ad SDK's template layer (outside code, not served) that the ad SDK's
// layers (com.bytedance.adsdk.ugeno.yoga.image.YogaImage) extend: a node of the template that makes
// its view on first use (createView), keeps its children, padding and background settings, and the
// layout params its parent places it with (Params). The renderer's own attribute names stand in no
// file, so the base keeps none of them (setAttribute); callers set the fields.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayer<T extends View> implements ViewHolder<T> {
    protected final Context sCachedIntThree;
    protected T sCachedSecondLong;
    protected final List<ViewHolder> children = new ArrayList<>();
    private Params params;

    public float padding;
    public float paddingLeft, paddingTop, paddingRight, paddingBottom;
    public boolean hasPaddingLeft, hasPaddingTop, hasPaddingRight, hasPaddingBottom;
    public String backgroundImage;
    public Object imageOptions;
    public boolean blurBackground;
    public float blurRadius;
    public boolean hasScaleType;
    public ImageView.ScaleType scaleType;

    public BaseLayer(Context context) {
        this.sCachedIntThree = context;
    }

    public abstract View createView();

    public abstract Params createParams();

    @SuppressWarnings("unchecked")
    @Override
    public T getView() {
        if (sCachedSecondLong == null) {
            sCachedSecondLong = (T) createView();
        }
        return sCachedSecondLong;
    }

    public Params getParams() {
        if (params == null) {
            params = createParams();
        }
        return params;
    }

    public void setAttribute(String key, String value) {
    }

    public List<ViewHolder> getChildren() {
        return children;
    }

    /** A plain layer has no id, parent link or event calls (the template node, gt, has). */
    @Override
    public ViewHolder<View> findById(String id) {
        return null;
    }

    @Override
    public ViewHolder getParent() {
        return null;
    }

    @Override
    public boolean hasEvent(int eventType) {
        return false;
    }

    @Override
    public String getAreaInfo() {
        return null;
    }

    @Override
    public void setVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    @Override
    public int getWidth() {
        return (int) getParams().width;
    }

    @Override
    public int getHeight() {
        return (int) getParams().height;
    }

    @Override
    public void refresh() {
        getView().requestLayout();
    }

    /** Takes the layer's view off its parent. */
    @Override
    public void destroy() {
        View view = getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void applyStyle() {
        applyPadding();
        if (!TextUtils.isEmpty(backgroundImage)) {
            loadBackground();
        }
    }

    public void applyPadding() {
        getView().setPadding((int) (hasPaddingLeft ? paddingLeft : padding), (int) (hasPaddingTop ? paddingTop : padding),
                (int) (hasPaddingRight ? paddingRight : padding), (int) (hasPaddingBottom ? paddingBottom : padding));
    }

    public void loadBackground() {
        ImageLoader.getInstance().getLoader().loadBitmap(backgroundImage, imageOptions, new ImageLoadListener.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    applyBackgroundDrawable(new BitmapDrawable(sCachedIntThree.getResources(), bitmap));
                }
            }
        });
    }

    public void applyBackgroundDrawable(Drawable drawable) {
        getView().setBackground(drawable);
    }

    public void addChild(ViewHolder child) {
        ViewGroup.LayoutParams layoutParams = child instanceof BaseLayer
                ? ((BaseLayer<?>) child).getParams().createLayoutParams()
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addChildView(child, layoutParams);
    }

    public void addChildView(ViewHolder child, ViewGroup.LayoutParams layoutParams) {
        children.add(child);
        ((ViewGroup) getView()).addView(child.getView(), layoutParams);
    }

    /** Where the parent places the layer: its size (-1 match parent, -2 wrap content) and margins. */
    public static class Params {
        public float width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public float height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public float margin;
        public float marginLeft, marginTop, marginRight, marginBottom;
        public boolean hasMarginLeft, hasMarginTop, hasMarginRight, hasMarginBottom;

        public void setAttribute(Context context, String key, String value) {
        }

        public ViewGroup.LayoutParams createLayoutParams() {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams((int) width, (int) height);
            layoutParams.setMargins((int) (hasMarginLeft ? marginLeft : margin), (int) (hasMarginTop ? marginTop : margin),
                    (int) (hasMarginRight ? marginRight : margin), (int) (hasMarginBottom ? marginBottom : margin));
            return layoutParams;
        }
    }
}
