/*
 * Works out, on every draw, the size and offset of the drawable's scaled image inside the view and
 * exposes them through four getters. The values change only in onDraw, so they stay 0 until the
 * first draw, trail a size or drawable change until the next draw, and keep their previous values
 * when there is no drawable.
 */
package com.soldevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MainImageView extends AppCompatImageView {
    private int imageWidth;
    private int imageHeight;
    private int imageLeft;

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageLeft() {
        return imageLeft;
    }

    public int getImageTop() {
        return imageTop;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    private int imageTop;
    public MainImageView(Context context) {
        super(context);
    }
    public MainImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取Drawable
        android.graphics.drawable.Drawable drawable = getDrawable();
        if (drawable == null) return;
        // 获取ImageView的宽高
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // 获取Drawable的宽高
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // 计算缩放比例
        float scale = 1.0f;
        // The FIT_* types take the smaller ratio so the whole image fits, and other types take the
        // larger one. For example, a 1080x1920 view with a 540x540 drawable gives ratios 2.0 and
        // about 3.56, so a fit type yields 1080x1080 and any other type yields 1920x1920.
        if (getScaleType() == ScaleType.FIT_CENTER ||
                getScaleType() == ScaleType.FIT_XY ||
                getScaleType() == ScaleType.FIT_START ||
                getScaleType() == ScaleType.FIT_END) {
            // 适应视图大小
            scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        } else {
            // 填充视图
            scale = Math.max((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        }
        // 计算缩放后的尺寸
        imageWidth = Math.round(drawableWidth * scale);
        imageHeight = Math.round(drawableHeight * scale);
        // 计算位置信息
        imageLeft = (viewWidth - imageWidth) / 2;
        imageTop = (viewHeight - imageHeight) / 2;
        // 根据ScaleType调整位置
        if (getScaleType() == ScaleType.FIT_START) {
            imageLeft = 0;
            imageTop = 0;
        } else if (getScaleType() == ScaleType.FIT_END) {
            // Aligns to the bottom-right corner; for the fit example this gives left 0 and top
            // 840.
            imageLeft = viewWidth - imageWidth;
            imageTop = viewHeight - imageHeight;
        } else if (getScaleType() == ScaleType.FIT_XY) {
            // FIT_XY stretches the drawable over the whole view
            imageWidth = viewWidth;
            imageHeight = viewHeight;
            imageLeft = 0;
            imageTop = 0;
        }
    }
}
