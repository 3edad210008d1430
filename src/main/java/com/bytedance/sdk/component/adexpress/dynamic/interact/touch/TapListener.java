/*
 * Fires a tap callback when a release follows a press that began inside a host view's on-screen
 * bounds. The host is stored only after the runnable posted by the constructor runs, and only
 * through a soft reference. Until then, or after the reference is cleared, the bounds are an empty
 * rect, and a release is rejected. Movement is measured in raw screen coordinates against a slop,
 * and a short or almost still touch counts as a tap.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;

public class TapListener implements View.OnTouchListener {

    private static int DEFAULT_SLOP = 10;

    private InteractCallback _clickCallback;
    private float _downX;
    private float _downY;
    private int _slop = DEFAULT_SLOP;
    private long _downTime;
    private final int _minTapTime = 200;
    private final int _maxTapCount = 3;
    /**
     * On-screen bounds of the host, captured at each press.
     */
    private RectF _emp = new RectF();

    /**
     * Starts empty and is filled by the posted runnable, so a touch that comes before that
     * runnable sees no host.
     */
    private SoftReference<ViewGroup> _sf = new SoftReference<>(null);

    /**
     * @param clickCallback 点击回调
     * @param slop          触发手势的安全距离(px),
     * @param hostView      用来判断是否按在当前view上面，否则认为没有点击
     */
    public TapListener(InteractCallback clickCallback, int slop, ViewGroup hostView) {
        this._clickCallback = clickCallback;
        // A zero or negative slop keeps the default of 10 px.
        this._slop = slop > 0 ? slop : _slop;
        if (hostView != null) {
            hostView.post(new Runnable() {
                @Override
                public void run() {
                    _sf = new SoftReference<>(hostView);
                }
            });
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int _action = motionEvent.getAction();
        switch (_action) {
            case MotionEvent.ACTION_DOWN:
                // An empty RectF contains no point, so when the host is missing this guarantees
                // the next release returns false.
                _emp = computeScreenRect(_sf.get());
                _downX = motionEvent.getRawX();
                _downY = motionEvent.getRawY();
                _downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (_emp != null) {
                    // Returning false here leaves the event unconsumed, the only path that does
                    // not return true.
                    if (!_emp.contains(_downX, _downY)) {
                        return false;
                    }
                }

                float f_up_x = motionEvent.getRawX();
                float f_up_y = motionEvent.getRawY();

                float f_rx = Math.abs(f_up_x - _downX);
                float f_ry = Math.abs(f_up_y - _downY);

                // True when either axis moved less than the slop. For example, with slop 10, dx 2
                // and dy 50 land here; at 500 ms the callback does not fire because dy is not
                // under 3.
                if (f_rx < _slop || f_ry < _slop) {
                    long _du = System.currentTimeMillis() - _downTime;
                    String msg = decrypt_string.decrypt(new int[]{23359, 91, 5}) + (_du) + decrypt_string.decrypt(new int[]{1633, 65, 0, 91}) + f_rx + decrypt_string.decrypt(new int[]{62356, 180, 246, 174}) + f_ry;
                    Logger2.logMessage(decrypt_string.decrypt(new int[]{3441, 29, 24, 28, 24, 5, 5, 30, 4, 18, 25}), msg);
                    // 短按或几乎未移动时视为点击
                    if (_du < _minTapTime || f_rx < 3 && f_ry < 3) {
                        if (this._clickCallback != null)
                            this._clickCallback.onInteract();
                    }
                } else {
                    // Reached only when both axes moved at least the slop, for example dx 15 and
                    // dy 20 with slop 10. This path fires with no time limit.
                    if (this._clickCallback != null)
                        this._clickCallback.onInteract();
                }
                break;
        }

        return true;
    }

    /**
     * Builds left, top, right and bottom from getLocationOnScreen plus the view's size, matching
     * the getRawX and getRawY coordinates used for the press.
     */
    private RectF computeScreenRect(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        return new RectF();
    }
}
