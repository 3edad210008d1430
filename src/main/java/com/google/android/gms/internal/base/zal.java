/*
 * An ImageView subclass that reports each touch event to a touch-detection utility before normal
 * dispatch. Measuring and drawing are passed to ImageView unchanged.
 */
package com.google.android.gms.internal.base;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class zal extends ImageView {
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The report runs before super, so the utility sees the event whether or not the view later
    // consumes it. The method returns ImageView's own dispatch result.
    DetectTouchUtils.viewOnTouch(decrypt_string.decrypt(new int[]{53503, 156, 144, 146, 209, 152, 144, 144, 152, 147, 154, 209, 158, 155, 140}), this, event);
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * The class is final and this constructor is protected, so only code in this package can create
   * instances.
   */
  protected zal(Context context) {
    super(context);
  }
}
