// Stand-in for the EasyWindow floating-window library (not served by a registry): a view shown in its own window
// over the activity through the activity's WindowManager, placed by gravity and offsets, optionally dragged by
// touch; windows are kept by tag so that they can be found and cancelled.
package com.hjq.window;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hjq.window.draggable.BaseDraggable;

import java.util.ArrayList;
import java.util.List;

/**
 * Each shown window stays in SHOWING until cancelByTag removes it, so a window without a tag stays
 * listed for good. The library cancels an activity's windows when that activity is destroyed;
 * nothing here watches the activity.
 */
public class EasyWindow {
    private static final List<EasyWindow> SHOWING = new ArrayList<>();

    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    private BaseDraggable draggable;
    private String tag;

    private EasyWindow(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public static EasyWindow with(Activity activity) {
        return new EasyWindow(activity);
    }

    public EasyWindow setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public EasyWindow setDraggable() {
        return setDraggable(new BaseDraggable());
    }

    public EasyWindow setDraggable(BaseDraggable draggable) {
        this.draggable = draggable;
        return this;
    }

    public EasyWindow setWidth(int width) {
        params.width = width;
        return this;
    }

    public EasyWindow setHeight(int height) {
        params.height = height;
        return this;
    }

    public EasyWindow setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EasyWindow setXOffset(int x) {
        params.x = x;
        return this;
    }

    public EasyWindow setYOffset(int y) {
        params.y = y;
        return this;
    }

    public EasyWindow setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    public EasyWindow setAnimStyle(int style) {
        params.windowAnimations = style;
        return this;
    }

    public EasyWindow setOutsideTouchable(boolean touchable) {
        if (touchable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        return this;
    }

    public EasyWindow setWindowType(int type) {
        params.type = type;
        return this;
    }

    public void show() {
        if (activity.isFinishing() || contentView == null) {
            return;
        }
        // a sub-window sits on the activity's own window
        params.token = activity.getWindow().getDecorView().getWindowToken();
        windowManager.addView(contentView, params);
        if (draggable != null) {
            draggable.start(windowManager, contentView, params);
        }
        SHOWING.add(this);
    }

    /**
     * This is private here, unlike the library's public cancel(), so callers can close a window
     * only through cancelByTag.
     */
    private void cancel() {
        if (contentView != null && contentView.getParent() != null) {
            windowManager.removeViewImmediate(contentView);
        }
        SHOWING.remove(this);
    }

    public static void cancelByTag(String tag) {
        for (EasyWindow window : new ArrayList<>(SHOWING)) {
            if (tag != null && tag.equals(window.tag)) {
                window.cancel();
            }
        }
    }

    public static boolean existShowingByTag(String tag) {
        for (EasyWindow window : SHOWING) {
            if (tag != null && tag.equals(window.tag)) {
                return true;
            }
        }
        return false;
    }
}
