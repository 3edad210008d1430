/*
 * Clips drawing to a rounded rectangle that matches the view's current size, before the image
 * itself is drawn. A radius of 0 or less leaves drawing unclipped.
 */
package com.ss.android.downloadlib.guide.install;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view clipped to a rounded rectangle of the given corner radius (app icons in the
 * download dialogs).
 */
public class ClipImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float roundRadius;

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundRadius(int radius) {
        this.roundRadius = radius;
        // Invalidates so the new radius takes effect on the next draw, not only after some
        // unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundRadius > 0) {
            // The path is reset and the bounds re-read on every draw, so size changes are followed
            // and old rectangles never pile up in the path.
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
            // The clip must come before super.onDraw so that the image is painted inside the
            // rounded shape.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
