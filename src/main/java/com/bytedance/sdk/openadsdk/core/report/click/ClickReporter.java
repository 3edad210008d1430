/*
 * Turns clicks on a rendered ad view into click reports for a RenderEvents listener. onClick
 * records the view and, unless setInteract left a skip pending, calls dispatchClick. dispatchClick
 * reads the view's Integer tag as the click area and calls reportClickEvent. reportClickEvent
 * gathers touch coordinates and times from touchTracker, the touched view's position and size,
 * several view tags and an extra JSON, and passes a built ClickInfo to the listener. When the
 * visibility tracker reports the container shown, onVisibilityChanged may send a report with
 * clickType 1, clears the skip and notifies the InteractCallback.
 */
package com.bytedance.sdk.openadsdk.core.report.click;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.adexpress.dynamic.render.DynamicRenderOptions;
import com.bytedance.sdk.component.adexpress.render.RenderEvents;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.callback.VisibilityCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.config.ClickInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.VisibleViewTracker;
import com.bytedance.sdk.openadsdk.core.monitor.event.report.InteractionState;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ClickReporter extends AdComponentHost implements DynamicRenderOptions, VisibilityCallback {
    private AdData material;
    /**
     * Held weakly so this reporter does not keep the container alive. Every use checks that get()
     * is non-null.
     */
    private WeakReference<ViewGroup> containerRef;
    /**
     * Receives every report. While it is null, reportClickEvent returns early and no click is
     * sent.
     */
    private RenderEvents listener;
    /**
     * The last view passed to onClick, which trackExposure reports against. It stays null until
     * the first click.
     */
    private View targetView;
    private InteractCallback interactCallback;
    private boolean interactive;
    /**
     * Set by setInteract so that the first onClick after it is swallowed. It is cleared by that
     * click or by onVisibilityChanged. It is volatile so a write on one thread is seen by others.
     */
    private volatile boolean skipNextClick = false;

    /**
     * Integer.MIN_VALUE stands for no value. updateInteraction and trackExposure overwrite it, and
     * it is copied into the extra JSON of every report.
     */
    private int clickType = Integer.MIN_VALUE;

    public ClickReporter(AdData adModel, WeakReference<ViewGroup> viewGroupWeakReference) {
        super(null);
        this.material = adModel;
        this.containerRef = viewGroupWeakReference;
    }

    /**
     * view.getTag() must hold an Integer. A missing tag unboxes null and throws
     * NullPointerException, which the second catch logs as a warning, so no report goes out. A
     * null view fails the same way.
     */
    private void dispatchClick(View view) {
        try {
            reportClickEvent(view, (Integer) view.getTag());
        } catch (ArrayIndexOutOfBoundsException indexException) {
            indexException.printStackTrace();
            Logger2.error(indexException.getMessage());
        } catch (Exception exception) {
            Logger2.warn(decrypt_string.decrypt(new int[]{61748, 112, 77, 90, 85, 89, 93, 87, 119, 88, 93, 87, 95, 120, 93, 71, 64, 81, 90, 81, 70}), exception.getMessage());
        }
    }

    /**
     * Returns a fresh empty object when the view has no tag under that id or when put throws, so
     * callers never get null.
     */
    private JSONObject buildExtraJson(View view) {
        JSONObject extra = new JSONObject();
        try {
            Object tag = view.getTag(2097610716);
            if (tag == null) {
                return new JSONObject();
            }

            String key = decrypt_string.decrypt(new int[]{62032, 63, 32, 53, 62, 0, 60, 49, 41, 49, 50, 60, 53, 28, 49, 62, 52, 57, 62, 55, 0, 49, 55, 53});
            extra.put(key, tag);
        } catch (Throwable ignored) {
            return new JSONObject();
        }
        return extra;
    }

    @Override
    public void setRenderEvents(RenderEvents renderEvents) {
        this.listener = renderEvents;
    }

    @Override
    public void bindTouchView(View view) {
        touchTracker.trackTouchView(view);
    }

    private void trackExposure() {
        // Sends a report only when the container still exists and VisibleViewTracker has marked
        // it.
        if (this.containerRef != null && this.containerRef.get() != null && VisibleViewTracker.isViewMarked(this.containerRef.get())) {
            this.clickType = 1;
            dispatchClick(this.targetView);
        }
    }

    @Override
    public void setInteract(boolean isInteractive, InteractCallback interactCallback) {
        // Arms the skip, so the next onClick only records its view and is not reported.
        this.skipNextClick = true;
        this.interactive = isInteractive;
        this.interactCallback = interactCallback;

        // Registers this listener for the container, so onVisibilityChanged is called when it shows.
        if (this.containerRef != null && this.containerRef.get() != null) {
            VisibleViewTracker.registerView(this.containerRef, this);
        }
    }

    @Override
    public void updateInteraction(JSONObject object) {
        if (object == null) {
            return;
        }

        // A missing or non-integer field resets clickType to Integer.MIN_VALUE rather than keeping
        // the old value.
        this.clickType = object.optInt(decrypt_string.decrypt(new int[]{56370, 81, 93, 92, 68, 87, 64, 70, 115, 81, 70, 91, 93, 92, 102, 75, 66, 87}), Integer.MIN_VALUE);
    }

    @Override
    public void bindClickView(View view) {
        touchTracker.trackClickView(view);
    }

    @Override
    public void onClick(View view, ClickArea clickArea) {
        // Stored before the skip check, so even a swallowed click sets the view that trackExposure
        // later uses.
        this.targetView = view;
        if (this.skipNextClick) {
            this.skipNextClick = false;
            return;
        }

        dispatchClick(view);
    }

    private void reportClickEvent(View view, int clickAreaType) {
        if (this.listener == null) {
            return;
        }

        // The flag is static, so setting it here is seen by every reader of InteractionState, not
        // just by this reporter.
        if (this.interactive && this.material != null) {
            InteractionState.fromInteraction = true;
        }

        // Both arrays stay at zero when there is no touched view or DisplayUtils returns null,
        // giving location [0, 0] and size [0, 0].
        int[] location = new int[2];
        int[] size = new int[2];
        View touchedView = touchTracker.getTouchedView();
        if (touchedView != null) {
            int[] viewLocation = DisplayUtils.getViewLocation(touchedView);
            if (viewLocation != null) {
                location = viewLocation;
            }

            int[] viewSize = DisplayUtils.getViewSize(touchedView);
            if (viewSize != null) {
                size = viewSize;
            }
        }

        JSONObject extra = buildExtraJson(view);
        try {
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Adds a boolean flag to extra only for TextView clicks whose text contains that
                // string. Other views leave the flag out.
                if (text != null && text.toString().contains(decrypt_string.decrypt(new int[]{52751, 98308, 82290}))) {
                    extra.put(decrypt_string.decrypt(new int[]{44672, 233, 243, 223, 227, 239, 237, 240, 236, 233, 225, 238, 244, 223, 228, 239, 247, 238, 236, 239, 225, 228}), true);
                }
            }

            // An int is never null, so putOpt always writes clickType, including Integer.MIN_VALUE
            // when it is unset.
            extra.putOpt(decrypt_string.decrypt(new int[]{27270, 229, 233, 232, 240, 227, 244, 242, 199, 229, 242, 239, 233, 232, 210, 255, 246, 227}), this.clickType);
        } catch (Throwable ignored) {
            // the extra fields are optional
        }

        // String.valueOf turns a missing tag into the text "null" rather than a null reference.
        String tagId = String.valueOf(view.getTag(2097610715));
        String tagType = String.valueOf(view.getTag(2097610714));
        String tagName = String.valueOf(view.getTag(2097610713));
        ClickInfo clickInfo = new ClickInfo.Builder()
                .setDownX(touchTracker.getDownX())
                .setDownY(touchTracker.getDownY())
                .setUpX(touchTracker.getUpX())
                .setUpY(touchTracker.getUpY())
                .setDownTime(touchTracker.getDownTime())
                .setUpTime(touchTracker.getUpTime())
                .setViewX(location[0])
                .setViewY(location[1])
                .setViewWidth(size[0])
                .setViewHeight(size[1])
                .setExtraJson(buildExtraJson(view))
                .setClickAreaType(String.valueOf(clickAreaType))
                .setTagType(tagType)
                .setTagId(tagId)
                .setTagName(tagName)
                .setTouchEvents(touchTracker.getTouchEvents())
                .setExtraJson(extra)
                .setTouchSource(touchTracker.getTouchSource())
                .build();
        this.listener.onClick(view, clickAreaType, clickInfo);
    }

    @Override
    public void onVisibilityChanged() {
        // trackExposure calls dispatchClick directly, so it reports even while skipNextClick is
        // set. The flag is cleared afterwards so the next onClick is reported.
        trackExposure();
        this.skipNextClick = false;
        if (this.interactCallback != null) {
            this.interactCallback.onShow();
        }
    }
}
