/*
 * Draws a translucent white rounded bar and, over it, a white gradient band one third of the
 * view's width that sweeps across it every 1.5 s. Each attach builds and starts a new animator
 * running from 0 to 1, and each detach cancels and drops it. The animator's listener stores the
 * fraction in progress and invalidates, and onDraw places the band from that stored value.
 */
package com.bytedance.sdk.component.adexpress.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * A rounded bar with a band of light flowing along it, over and over, while the view is attached
 * (the shake banner's progress bar).
 */
public class FlowLightView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator flow;
    private float progress;

    public FlowLightView(Context context) {
        super(context);
        barPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        flow = ValueAnimator.ofFloat(0f, 1f);
        flow.setDuration(1500);
        flow.setRepeatCount(ValueAnimator.INFINITE);
        flow.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        flow.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (flow != null) {
            flow.cancel();
            flow = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, barPaint);
        float band = getWidth() / 3f;
        // Progress 0 puts the band wholly left of the bar and progress 1 puts its left edge at the
        // right end. For example, with width 300 the band is 100 wide and left runs from -100 to
        // 300.
        float left = -band + (getWidth() + band) * progress;
        // The shader is rebuilt on every frame because the band's position changes with progress.
        lightPaint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bounds, radius, radius, lightPaint);
    }
}
