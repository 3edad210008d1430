/*
 * Turns template JSON from a RenderAdapter into a Ugeno component tree, places it in its own
 * FrameLayout, and reports the outcome and size to a RenderCallback. scheduleRender fetches
 * template and material data, inflates and binds them, collects the components that carry event 4
 * into componentList, and sizes the container from the adapter's dp size clamped to the screen. As
 * the factory's event and touch listener, onEvent routes each template event to a gyro rotation,
 * visibility-tracking, show/hide, command or click handler. dispatchClick builds a ClickInfo from
 * the touch that onTouch last recorded and hands it to the AdInteractionListener. Media calls are
 * forwarded only when the current component is a p.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.dynamic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.ProxyDispatcher;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.adexpress.render.AdInteractionListener;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderHost;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.SensorHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.component.e.p;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.config.ClickInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.VisibleViewTracker;
import com.xiaomi.ad.mediation.sdk.BaseLayer;
import com.xiaomi.ad.mediation.sdk.ImageComponent;
import com.xiaomi.ad.mediation.sdk.TextComponent;
import com.xiaomi.ad.mediation.sdk.UgenoActionListener;
import com.xiaomi.ad.mediation.sdk.UgenoComponentFactory;
import com.xiaomi.ad.mediation.sdk.UgenoEvent;
import com.xiaomi.ad.mediation.sdk.UgenoEventListener;
import com.xiaomi.ad.mediation.sdk.UgenoTouchListener;
import com.xiaomi.ad.mediation.sdk.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于 Ugeno 模板的渲染器
 */

public class UgenoVideoRender implements ProxyDispatcher, RenderHost<View>, UgenoTouchListener, UgenoEventListener {


    /**
     * 是否已加载点击规则配置
     */
    private boolean clickRuleEnabled=false;

    /**
     * Reads the template once through getRenderConfig, so renderAdapter must be non-null here;
     * scheduleRender reads it again later. The container and the muted flag are created per
     * instance, and the parent is held only weakly.
     */
    public UgenoVideoRender(Context context, AdData adData, RenderAdapter renderAdapter, ViewGroup parent) {
        this.context = context;
        this.componentFactory = new UgenoComponentFactory(context);
        this.dataSource = adData;
        this.renderAdapter = renderAdapter;
        this.container = new FrameLayout(context);
        this.parentRef = new WeakReference<>(parent);
        this.muted = new AtomicBoolean(false);
        this.renderConfig = getRenderConfig();
        // Click rules are loaded only when ad data exists, reports isStarted, and the template
        // holds the nested object under the fixed key. In that case clickRuleEnabled is set, which
        // dispatchClick later checks before adding its extra rule field.
        if (dataSource != null && dataSource.isStarted() && this.renderConfig != null) {
            JSONObject  config  = renderConfig.optJSONObject(com.common.decrypt_string.decrypt(new int[]{34747, 222, 205, 222, 213, 207, 228, 207, 222, 214, 203, 215, 218, 207, 222}));
            if(config!=null){
                clickRuleEnabled = true;
                com.bytedance.sdk.component.interact.rule.config.ClickRuleConfig.load(config);
            }
        }
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Null until scheduleRender reaches its collection step. After that it holds only components
     * with event 4, in depth-first order with each layer before its children.
     */
    public List<ViewHolder<View>> getComponentList() {
        return componentList;
    }

    /**
     * Does nothing before a render, or when the component found by findRootComponent is not a p;
     * resumeVideo, stopVideo, releaseVideo and onVideoProgress follow the same guard.
     */
    public void pauseVideo() {
        if (currentComponent instanceof p) {
            ((p) currentComponent).fm();
        }
    }
    /**
     * Needs a non-null dataSource; the status is read straight from the ad data, and
     * scheduleRender copies it into the render result.
     */
    @Override public int getAdStatus() {
        return dataSource.getAdStatus();
    }

    /** The ad's render type. */
    @Override
    public int getRenderType() {
        return dataSource.getRenderType();
    }

    /**
     * Hides a child looked up by a fixed id. It is a no-op before inflation or when the template
     * has no such child; showTargetView below is the same lookup setting VISIBLE.
     */
    public void hideTargetView() {
        if (rootComponent == null) {
            return;
        }
        ViewHolder<View> child = rootComponent.findById(com.common.decrypt_string.decrypt(new int[]{53071, 44, 32, 61, 57, 42, 61, 16, 44, 32, 33, 59, 46, 38, 33, 42, 61}));
        if (child != null && child.getView() != null) {
            child.getView().setVisibility(View.GONE);
        }
    }
    public void resumeVideo() {
        if (currentComponent instanceof p) {
            ((p) currentComponent).n();
        }
    }
    public void showTargetView() {
        if (rootComponent == null) {
            return;
        }
        ViewHolder<View> child = rootComponent.findById(com.common.decrypt_string.decrypt(new int[]{56264, 171, 167, 186, 190, 173, 186, 151, 171, 167, 166, 188, 169, 161, 166, 173, 186}));
        if (child != null && child.getView() != null) {
            child.getView().setVisibility(View.VISIBLE);
        }
    }

    public void stopVideo() {
        if (currentComponent instanceof p) {
            ((p) currentComponent).ns();
        }
    }
    public boolean isClickRuleEnabled() {
        return clickRuleEnabled;
    }

    /**
     * Swaps the image of a fixed-id child between mutedSrc and unmutedSrc, which only the type-5
     * branch of dispatchClick fills. An empty source leaves the image unchanged, but refresh still
     * runs. The cast assumes the found holder is an ImageComponent. The parameter shadows the
     * muted field, so this call does not change it.
     */
    @Override
    public void setSoundMute(boolean muted) {
        if (rootComponent == null) {
           return;
        }
        ViewHolder<View> viewHolder = rootComponent.findById(com.common.decrypt_string.decrypt(new int[]{14155, 38, 62, 63, 46, 20, 34, 38, 42, 44, 46}));
        if (viewHolder != null) {
            if (muted) {
                if(!TextUtils.isEmpty(mutedSrc)){
                    ((ImageComponent) (Object) viewHolder).setSrc(mutedSrc);
                }
            } else {
                if(!TextUtils.isEmpty(unmutedSrc)){
                    ((ImageComponent) (Object) viewHolder).setSrc(unmutedSrc);
                }
            }
            viewHolder.refresh();
        }
    }

    /**
     * Shared by every component: onTouch writes it and dispatchClick reads it, so a click reports
     * the most recent down/up pair seen anywhere in the tree.
     */
    protected ClickArea touchTracker = new ClickArea();


    protected Context context;

    protected AdData dataSource;

    protected RenderAdapter renderAdapter;

    /**
     * Template JSON read in the constructor and again at the start of scheduleRender; it is what
     * componentFactory inflates.
     */
    protected JSONObject renderConfig;

    /**
     * Data bound into the inflated tree; it stays null until scheduleRender fetches it.
     */
    protected JSONObject materialConfig;

    protected FrameLayout container;
    private List<ViewHolder<View>> componentList;
    /**
     * Root of the inflated tree. Every id lookup in this class goes through it, so those lookups
     * are no-ops until scheduleRender inflates the template.
     */
    protected ViewHolder<View> rootComponent;
    /**
     * Set by scheduleRender from findRootComponent; the media methods act on it only when it is a
     * p.
     */
    protected ViewHolder currentComponent;

    protected UgenoComponentFactory componentFactory;
    protected AdInteractionListener renderCallback;
    protected InteractCallback interactListener;

    /**
     * Created anew on each successful inflate as a UgenoRenderResult; its width and height are
     * reported in dp.
     */
    protected RenderResult renderSize;

    /**
     * Weak, so this renderer does not keep the host view alive. Every use checks for a cleared
     * referent first.
     */
    protected WeakReference<ViewGroup> parentRef;

    /**
     * Set by setMuted before rendering. When true, scheduleRender reports failure 137 instead of
     * success.
     */
    protected AtomicBoolean muted;

    /**
     * This field and unmutedSrc are filled only by dispatchClick and read by setSoundMute.
     */
    private String mutedSrc;

    private String unmutedSrc;

    /**
     * At most one live sensor. setupGyroRotation replaces it and destroyComponents stops and
     * clears it; listener closures compare against it to tell whether their sensor is still the
     * current one.
     */
    private SensorHelper gyroSensor;

    protected JSONObject getMaterialConfig() {
         return renderAdapter.getMaterialData();
    }
    
    /**
     * Returns null before inflation; scheduleRender stores the result as currentComponent.
     */
    protected ViewHolder findRootComponent() {
        if (rootComponent == null) {
            return null;
        }
        return rootComponent.findById(com.common.decrypt_string.decrypt(new int[]{13693, 43, 20, 25, 24, 18, 45, 17, 28, 30, 24, 21, 18, 17, 25, 24, 15}));
    }

    /**
     * Stops the sensor first so no further readings animate views. Only the collected components
     * with event 4 are destroyed, and the list is not cleared, so a second call destroys the same
     * ones again.
     */
    public void destroyComponents() {
        if (gyroSensor != null) {
            gyroSensor.stop();
            gyroSensor = null;
        }
        if (componentList == null || componentList.size() == 0) {
            return;
        }
        for (ViewHolder<View> component : componentList) {
            component.destroy();
        }
    }

    public void releaseVideo() {
        if (currentComponent instanceof p) {
            ((p) currentComponent).tg();
        }
    }

    /**
     * Replaces any running sensor with a new one of type 2, configured from the ad data and the
     * adapter's scene. When the sensor reports state 2, it stops, resets the applied angle,
     * re-arms the baseline, adds a window-focus listener to the target view and dispatches a click
     * with source 2. Each such state change adds another focus listener. Readings then rotate the
     * target view relative to the baseline.
     */
    private void setupGyroRotation(UgenoEvent event,     UgenoEventListener.Chain target,     UgenoEventListener.Callback callback) {
        if (gyroSensor != null) {
            gyroSensor.stop();
        }
        final SensorHelper sensor = new  SensorHelper(SdkContext.getContext(), 2,
                renderAdapter.getScene());
        gyroSensor = sensor;
        sensor.setFrameRate((float) dataSource.getFrameRate());
        sensor.setPackageLimit(dataSource.getPackageLimit());
        sensor.setRotation((float) dataSource.getRotation());
        sensor.setExtraJson(dataSource.getExtraJson());
        sensor.setSkipTime(dataSource.getSkipTime());
        sensor.setPlayMode(dataSource.getPlayMode());
        sensor.setShareJson(dataSource.getShareJson());

        // True means the next usable reading is stored as the baseline instead of animating.
        AtomicBoolean first = new AtomicBoolean(true);

        // One-element array, so both anonymous listeners can share the last rotation value that
        // was animated.
        final float[] lastDeg = new float[]{0};

        sensor.setStateListener(new  SensorHelper.StateListener() {
            @Override
            public void onStateChanged(int i) {
                if(i==2){
                    sensor.stop();
                    lastDeg[0] = 0;

                    // Assumes the chain target is a ViewHolder; any other type throws
                    // ClassCastException here.
                    final View tmpView = ((ViewHolder) target).getView();
                    if(tmpView!=null) {
                        tmpView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean b) {
                                // The identity check restarts only if no newer sensor has replaced
                                // this one. Losing focus stops it and zeroes lastDeg, so the next
                                // animation starts from 0.
                                if(b && sensor == gyroSensor){
                                    sensor.start();
                                }else{
                                    sensor.stop();
                                    lastDeg[0] = 0;
                                }
                            }
                        });
                    }

                    if (first != null) {
                        first.set(true);
                    }
                    dispatchClick(event, target, callback, 2);
                }
            }
        });
        // ax, ay and az hold the baseline absolute values; x, y and z hold the signed baseline
        // used to pick the direction.
        sensor.setSensorListener(new  SensorHelper.SensorListener() {

            float ax = 0f;
            float ay = 0f;
            float az = 0f;
            float x = 0f;
            float y = 0f;
            float z = 0f;
            long time = System.currentTimeMillis();

            @Override
            public void onSensorChanged(float fx, float fy, float fz) {
                long cut = System.currentTimeMillis();
                // Processes at most one reading per 100 ms. With readings at 0, 50 and 120 ms
                // after the last processed one, the 50 ms reading is dropped.
                if(cut-time < 100){
                    return;
                }
                time = cut;
                if(event == null){
                    return;
                }
                JSONObject obj = event.getData();
                if(obj == null){
                    return;
                }
                // The event data must carry a positive divisor; the -1 default means it is absent,
                // and the reading is ignored.
                double rotation = obj.optDouble(com.common.decrypt_string.decrypt(new int[]{59236, 22, 11, 16, 5, 16, 1, 62}), -1);
                if(rotation == -1){
                    return;
                }
                if(!(target instanceof ViewHolder)){
                    return;
                }
                //targetView
                ViewHolder holder = (ViewHolder) target;
                View view = holder.getView();
                if(view == null){
                    return;
                }
                //view展示
                if(!view.isShown()){
                    return;
                }

                float axx = Math.abs(fx);
                float axy = Math.abs(fy);
                float axz = Math.abs(fz);
                // The baseline keeps being overwritten until a reading has all three axes
                // non-zero. A reading of (0.2, 0, 9.8) is stored but keeps first true; a following
                // (0.2, 0.1, 9.8) is stored and clears it. Each capture returns without animating.
                if(first != null && first.get()){
                    // 首次读数作为基准
                    if(fx == 0 || fy == 0 || fz == 0 ){
                    }else{
                        first.set(false);
                    }
                    ax = axx;
                    ay = axy;
                    az = axz;
                    x = fx;
                    y = fy;
                    z = fz;
                    return;
                }
                // Largest change in magnitude over the three axes. With baseline magnitudes (0.1,
                // 0.2, 9.8) and a reading of (0.5, -0.3, 9.7), the changes are 0.4, 0.1 and 0.1,
                // so xDeg is 0.4 from x.
                float xDeg = Math.max(Math.abs(axx-ax) , Math.max(Math.abs(axy-ay), Math.abs(axz-az)));
                float xDegUp = 0;
                //阈值
                int rotateXDegree = dataSource.getRotation();
                // A non-positive rotation from the ad data falls back to a threshold of 50.
                if (rotateXDegree <= 0) {
                    rotateXDegree = 50;
                }
                boolean find = false;
                // Signs the change by the axis that produced it: positive when the signed reading
                // is at or above the baseline. On ties a later axis overrides an earlier one. find
                // is set only for x or y; if z is not the maximum, xDeg takes the x/y result. In
                // the example, 0.5 >= 0.1 gives +0.4.
                if(Math.abs(axx-ax) == xDeg ){
                    //x轴方向上的度数
                    xDegUp = fx >= x ? xDeg : -xDeg;
                    find = true;
                }
                if(Math.abs(axy-ay) == xDeg ){
                    //y轴方向上的度数
                    xDegUp = fy >= y ? xDeg : -xDeg;
                    find = true;
                }
                if(Math.abs(axz-az) == xDeg ){
                    //z轴方向上的度数
                    xDeg = fz >= z ? xDeg : -xDeg;
                } else {
                    xDeg = xDegUp;
                }
                float xDegout = 0;
                // With skip time 0, the value is scaled as 180/rotation and rounded up: 0.4 × 180
                // / 30 = 2.4, giving 3. Otherwise xDeg is treated as radians: 0.4 is about 22.9
                // degrees, and 22.9 / 30 rounds up to 1.
                if (dataSource.getSkipTime() == 0) {
                    xDegout = (float) Math.ceil(xDeg * 180 / rotation);
                } else {
                    double degrees = Math.toDegrees(xDeg);
                    xDegout = (float) Math.ceil(degrees / rotation);
                    // With the default threshold of 50, x/y changes under 42 degrees are ignored,
                    // so the 22.9-degree example returns here. x/y results that pass are forced
                    // negative.
                    if (find && Math.abs(degrees) < rotateXDegree - 8) {
                        return;
                    }
                    if(find){
                        xDegout = -Math.abs(xDegout);
                    }
                }
                // Drops small steps: with lastDeg at 3, a new 4 differs by 1 and is skipped, while
                // 5 is animated.
                if(Math.abs(xDegout-lastDeg[0]) < 1.3)
                {
                    return;
                }

                // Animates the view property named by the fixed string linearly from the last
                // applied value to the new one over 100 ms, then records the new value as the
                // starting point for the next step.
                float dd[] = new float[]{lastDeg[0],xDegout};
                ObjectAnimator objectAnimator = ObjectAnimator
                        .ofFloat(view, com.common.decrypt_string.decrypt(new int[]{37779, 225, 252, 231, 242, 231, 250, 252, 253}),dd);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(100);
                objectAnimator.start();
                lastDeg[0] = xDegout;
            }
        });
        sensor.start();
    }

    /**
     * This listener receives every onClick from dispatchClick; without it, clicks are dropped.
     */
    public void setInteractListener(AdInteractionListener listener) {
        renderCallback = listener;
    }
    /**
     * Does nothing if the parent is null or already collected. Otherwise, each visibility change
     * reported while the parent is still alive and marked by the tracker dispatches a click with
     * source 1, so one registration can fire more than once.
     */
    private void runWhenWindowVisible(final UgenoEvent event, final UgenoEventListener.Chain target, final UgenoEventListener.Callback callback) {

        if(parentRef!=null && parentRef.get()!=null) {
            VisibleViewTracker.registerView(parentRef,
                    new com.bytedance.sdk.openadsdk.core.callback.VisibilityCallback() {
                        @Override
                        public void onVisibilityChanged() {

                            if (parentRef != null && parentRef.get() != null
                                && VisibleViewTracker.isViewMarked(parentRef.get())) {
                                dispatchClick(event, target, callback, 1);
                            }
                        }
                     });
        }
    }

    public void setInteractCallback(InteractCallback event) {
        interactListener = event;
    }


    /**
     * Depth-first walk: a layer is added before its children when it has event 4, a layer with no
     * children ends that branch, and a null non-layer is skipped.
     */
    private void collectClickableViews(ViewHolder<View> comp, List<ViewHolder<View>> clickableList) {
        if (comp instanceof BaseLayer) {
            if(comp.hasEvent(4)){
                clickableList.add(comp);
            }
            List<ViewHolder> childList = ((BaseLayer) comp).getChildren();
            if (childList == null || childList.size() == 0) {
                return;
            }
            for (ViewHolder child : childList) {
                collectClickableViews(child, clickableList);
            }
        } else {
            if (comp != null) {
                if (comp.hasEvent(4)) {
                    clickableList.add(comp);
                }
            }
        }
    }

    /**
     * The listeners are set before inflate and bind so that the components created here report
     * their events and touches to this object. The tracker marks inflate end and bind start
     * between the two steps.
     */
    protected void initRenderer(RenderCallback renderCallback) {

        componentFactory.setEventListener(this);
        componentFactory.setTouchListener(this);

        rootComponent = componentFactory.inflate(renderConfig);

        renderAdapter.getTracker().onInflateEnd();
        renderAdapter.getTracker().onBindStart();

        componentFactory.bindData(materialConfig);
    }

    /**
     * Needs non-null event data, which shouldHandleAction has already checked. An empty or missing
     * command is ignored. One value dispatches a click with source 0, another calls onInteract
     * when a callback is set, and any other value does nothing.
     */
    private void handleCommand(   UgenoEvent event,     UgenoEventListener.Chain target,     UgenoEventListener.Callback callback) {
        String command = event.getData().optString(com.common.decrypt_string.decrypt(new int[]{15809, 181, 184, 177, 164}), null);
        if (TextUtils.isEmpty(command)) {
            return;
        }
        if (command.equals(com.common.decrypt_string.decrypt(new int[]{52234, 105, 102, 99, 105, 97, 79, 124, 111, 100, 126}))) {
            dispatchClick(event, target, callback,0);
        } else if (command.equals(com.common.decrypt_string.decrypt(new int[]{32033, 66, 77, 78, 82, 68}))) {

            if(interactListener!=null){
                interactListener.onInteract();
            }

        }
    }
    /**
     * Ends in one callback: 133 when the template or material is missing, 138 when inflation
     * yields no root, 137 when muted, and otherwise onSuccess with the container and size. The
     * tracker's onStart runs before any of these.
     */
    @Override
    public void scheduleRender(RenderCallback renderCallback) {
        renderAdapter.getTracker().onStart(getRenderType());
        this.renderConfig = getRenderConfig();
         this.materialConfig = getMaterialConfig();
        if (this.renderConfig != null && this.materialConfig != null) {
            initRenderer(renderCallback);
            if (rootComponent != null) {
                renderSize = new  UgenoRenderResult();
                renderSize.setSuccess(true);
                renderSize.setAdStatus(getAdStatus());
                // When the found component is a p, its view is exposed as the video container; the
                // cast assumes that view is a FrameLayout.
                currentComponent = findRootComponent();
                if (currentComponent != null) {
                    if (currentComponent instanceof p) {
                        ((UgenoRenderResult) renderSize).setVideoContainer((FrameLayout) currentComponent.getView());
                    }
                }
                // The root's own width and height become the layout size of its view inside the
                // container.
                int windowWidth = rootComponent.getWidth();
                int windowHeight = rootComponent.getHeight();
                // Rebuilt on every render, so later calls to destroyComponents act on the latest
                // tree.
                componentList = new ArrayList<>();
                collectClickableViews(rootComponent, componentList);

                String jsonTotal =
                    com.common.decrypt_string.decrypt(new int[]{32161, 211, 196, 207, 197, 196, 211, 155, 129, 214, 200, 197, 213, 201, 156}) + windowWidth + com.common.decrypt_string.decrypt(new int[]{30583, 76, 87, 31, 18, 30, 16, 31, 3, 74}) + windowHeight;
                Logger2.d(com.common.decrypt_string.decrypt(new int[]{39839, 202, 216, 250, 241, 205, 250, 241, 251, 250, 237}), jsonTotal);

                // A view can have only one parent, and addView throws IllegalStateException if it
                // is still attached elsewhere, so the root view is detached first.
                View el = rootComponent.getView();
                ViewGroup parent = (ViewGroup) el.getParent();
                if (parent != null) {
                    parent.removeView(el);
                }
                container.addView(rootComponent.getView(),new  FrameLayout.LayoutParams(windowWidth,windowHeight));

                // The adapter size is in dp. After conversion, the width is capped at the screen's
                // short side and the height at the screen height plus the status bar; for example,
                // 400 dp at density 3 gives 1200 px, which becomes 1080 on a 1080 px short side.
                float width = renderAdapter.getWidth();
                float height = renderAdapter.getHeight();

               Logger2.d(com.common.decrypt_string.decrypt(new int[]{39839, 202, 216, 250, 241, 205, 250, 241, 251, 250, 237}), com.common.decrypt_string.decrypt(new int[]{61749, 71, 80, 91, 81, 80, 71, 15, 21, 84, 81, 98, 92, 81, 65, 93, 21, 8, 21}) + width + com.common.decrypt_string.decrypt(new int[]{46244, 159, 132, 197, 192, 236, 193, 205, 195, 204, 208, 132, 153, 132}) + height);
                float widthPx = DisplayUtils.dpToPxFloat(context, width);
                float heightPx = DisplayUtils.dpToPxFloat(context, height);

                int maxWidthPx = DisplayUtils.getScreenShortSide(context);
                int maxHeightPx = (int) (DisplayUtils.getScreenHeight(context) + DisplayUtils.getStatusBarHeight(context));
                if (widthPx > maxWidthPx) {
                    widthPx = maxWidthPx;
                }
                if (heightPx > maxHeightPx) {
                    heightPx = maxHeightPx;
                }

                // A non-positive requested height lets the container wrap its content vertically.
                if (height <= 0) {
                    container.setLayoutParams(new FrameLayout.LayoutParams((int) widthPx, FrameLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    container.setLayoutParams(new FrameLayout.LayoutParams((int) widthPx, (int) heightPx));
                }

                // When either requested dimension is non-positive, the container is measured
                // without constraints and the measured pixels are reported back as dp. Otherwise
                // the adapter's dp values are reported unclamped.
                if (height <= 0 || width <= 0) {
                    final int width1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    final int height1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    container.measure(width1, height1);
                    int measuredWidth = DisplayUtils.pxToDp(context, container.getMeasuredWidth());
                    int measuredHeight = DisplayUtils.pxToDp(context, container.getMeasuredHeight());
                    renderSize.setWidth((double) measuredWidth);
                    renderSize.setHeight((double) measuredHeight);
                } else {
                    renderSize.setWidth((double) width);
                    renderSize.setHeight((double) height);
                }
                if(muted.get()){
                    renderCallback.onFail(137,null);
                }else {
                    renderCallback.onSuccess(container, renderSize);
                }
            } else {
                renderCallback.onFail(138,null);
            }
        } else {
            renderCallback.onFail(133,null);
        }
    }


    /**
     * Handles event type 9. An empty target id stops it, as does a missing root or component. One
     * action value sets 8 (GONE), a second sets 0 (VISIBLE), and any other value is ignored.
     */
    private void applyVisibilityFromJson(JSONObject v) {
        if(v == null){
            return;
        }
        String a = v.optString(com.common.decrypt_string.decrypt(new int[]{39440, 100, 105, 96, 117}));
        String b =  v.optString(com.common.decrypt_string.decrypt(new int[]{55935, 17, 16, 27, 26, 54, 27}));
        if(TextUtils.isEmpty(b)){
            return;
        }
        if(rootComponent!=null) {
            ViewHolder view = rootComponent.findById(b);
            if (view != null) {
                if (TextUtils.equals(a, com.common.decrypt_string.decrypt(new int[]{59177, 70, 71, 109, 64, 90, 68, 64, 90, 90}))) {
                    view.setVisibility(8);
                } else if (TextUtils.equals(a, com.common.decrypt_string.decrypt(new int[]{12950, 249, 248, 197, 254, 249, 225}))) {
                    view.setVisibility(0);
                }
            }
        }
    }

    protected JSONObject getRenderConfig() {
        return renderAdapter.getTemplateData();
    }

    public void setMuted(boolean muted) {
         this.muted.set(muted);
    }
    /**
     * Routes each event to exactly one handler by type: 18 gyro rotation, 3 visibility tracking, 9
     * and 10 id-based visibility, 19 show and 20 hide, and flagged type-1 events to handleCommand.
     * Everything else becomes a click with source 0. A null event is ignored.
     */
    @Override
    public void onEvent(UgenoEvent  event, UgenoEventListener.Chain target, UgenoEventListener.Callback callback) {
        if(event == null){
            return;
        }
        if(event.getType()== 18 ){
            setupGyroRotation(event,target,callback);
            return;
        }
        if(event.getType() == 3) {
            runWhenWindowVisible(event, target, callback);
            return;
        }
        if(event.getType() == 9){
            applyVisibilityFromJson(event.getData());
            return;
        }
        if(event.getType() == 10){
            applyVisibilityFromConfig(event.getData());
            return;
        }
        if(event.getType() ==  19){
            Logger2.d(com.common.decrypt_string.decrypt(new int[]{19014, 42, 32, 60, 107, 50, 35, 53, 50}),com.common.decrypt_string.decrypt(new int[]{48403, 95, 92, 71, 71, 90, 86, 76, 82, 93, 90, 94, 76, 64, 71, 82, 65, 71, 51, 41}) + event.getData());
            setElementVisibility(true,event);
            return;
        }
        if(event.getType() ==  20){
            Logger2.d(com.common.decrypt_string.decrypt(new int[]{19014, 42, 32, 60, 107, 50, 35, 53, 50}),com.common.decrypt_string.decrypt(new int[]{47922, 126, 125, 102, 102, 123, 119, 109, 115, 124, 123, 127, 109, 119, 124, 118, 18, 8}) + event.getData());
            setElementVisibility(false,event);
            return;
        }
        if (shouldHandleAction(event)) {
            Logger2.d(com.common.decrypt_string.decrypt(new int[]{19014, 42, 32, 60, 107, 50, 35, 53, 50}),com.common.decrypt_string.decrypt(new int[]{37555, 247, 220, 196, 221, 147, 137}) + event.getData());
            handleCommand(event, target, callback);
        } else {
            dispatchClick(event, target, callback,0);
        }
    }


    /**
     * Walks two nested objects from the event data. The same fixed key names both the config
     * object and the component id to look up. Showing happens only when the config type is 0 and
     * hiding only when it is 1; a missing type defaults to -1 and does nothing.
     */
    private void setElementVisibility(boolean show, UgenoEvent  event) {
        JSONObject json = event.getData();
        if(json != null){
            JSONObject data  = json.optJSONObject(com.common.decrypt_string.decrypt(new int[]{5423, 78, 65, 70, 66, 106, 89, 74, 65, 91}));
            if(data!=null){
                String key = com.common.decrypt_string.decrypt(new int[]{22369, 13, 14, 21, 21, 8, 4, 62, 3, 0, 2, 10});
                JSONObject config = data.optJSONObject(key);
                if(config!=null){
                    int type = config.optInt(com.common.decrypt_string.decrypt(new int[]{5075, 187, 183}),-1);
                    if(show){
                        if(type==0){
                            ViewHolder comp = findChildComponent(event.getComponent(), key);
                            if(comp!=null){
                                comp.setVisibility(0);
                            }
                        }
                    }else{
                        if(type==1){
                            ViewHolder comp = findChildComponent(event.getComponent(), key);
                            if(comp!=null){
                                comp.setVisibility(8);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Climbs to the topmost ancestor so the lookup covers the whole tree, not only the subtree of
     * the event's component.
     */
    private ViewHolder findChildComponent(ViewHolder base,String key) {
        if(base == null){
            return null;
        }
        ViewHolder top = base;
        while(top.getParent()!=null){
            top = top.getParent();
        }
        return top.findById(key);
     }


    /**
     * True only for a type-1 event whose data holds the boolean flag as true; null data or any
     * other type gives false.
     */
    private boolean shouldHandleAction(UgenoEvent  event) {
        boolean tt =false;
        if(event!=null && event.getType()==1){
            JSONObject obj = event.getData();
            if(obj!=null){
                if (obj.optBoolean(com.common.decrypt_string.decrypt(new int[]{22363, 55, 52, 47, 47, 50, 62, 30, 45, 62, 53, 47}), false)) {
                    tt = true;
                }
                if(tt){
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }


    /**
     * Event-type-10 counterpart of applyVisibilityFromJson with the same lookups; here the first
     * matching action sets 0 (VISIBLE) and the second sets 8 (GONE).
     */
    private void applyVisibilityFromConfig(JSONObject v) {
        if(v == null){
            return;
        }
        String a = v.optString(com.common.decrypt_string.decrypt(new int[]{34385, 37, 40, 33, 52}));
        String b =  v.optString(com.common.decrypt_string.decrypt(new int[]{33773, 131, 130, 137, 136, 164, 137}));
        if(TextUtils.isEmpty(b)){
            return;
        }
        if(rootComponent!=null) {
            ViewHolder view = rootComponent.findById(b);
            if (view != null) {
                if (TextUtils.equals(a, com.common.decrypt_string.decrypt(new int[]{57411, 44, 45, 16, 43, 44, 52}))) {
                    view.setVisibility(0);
                } else if (TextUtils.equals(a, com.common.decrypt_string.decrypt(new int[]{44296, 103, 102, 76, 97, 123, 101, 97, 123, 123}))) {
                    view.setVisibility(8);
                }
            }
        }
    }

    @Override
    public void onAction(ViewHolder component, String type, UgenoActionListener.Callback callback) {

    }
    /**
     * Needs non-null event data. from records the trigger: 0 for a template click or command, 1
     * for visibility, and 2 for gyro. The type field is mapped to a click type, and an unmatched
     * name keeps 0. For example, the type-5 branch also stores the two image sources that
     * setSoundMute uses later.
     */
    private void dispatchClick(  UgenoEvent  event,     UgenoEventListener.Chain target,     UgenoEventListener.Callback callback, int from) {
        if (event == null) {
            return;
        }
        ViewHolder holder = event.getComponent();
        if (holder == null) {
            return;
        }
        JSONObject data = event.getData();
        String typeName = data.optString(com.common.decrypt_string.decrypt(new int[]{50695, 115, 126, 119, 98}));
        int clickType = 0;
        // Fixed default click value, kept for every type except 2, which reads its value and index
        // from the data.
        String clickValue = com.common.decrypt_string.decrypt(new int[]{47140});
        int clickIndex = -1;
        if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{4096, 99, 108, 105, 99, 107, 69, 118, 101, 110, 116}))) {
            clickType = 2;
            clickValue = data.optString(com.common.decrypt_string.decrypt(new int[]{10414, 221, 219, 204, 237, 193, 192, 216, 203, 220, 218, 226, 199, 192, 197, 250, 207, 201}));
            clickIndex = data.optInt(com.common.decrypt_string.decrypt(new int[]{47954, 54, 34, 51, 2, 61, 33, 59, 38, 59, 61, 60}), -1);
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{58191, 34, 58, 59, 42, 25, 38, 43, 42, 32}))) {
            clickType = 5;
            mutedSrc = data.optString(com.common.decrypt_string.decrypt(new int[]{52979, 158, 134, 135, 150, 160, 129, 144}));
            unmutedSrc = data.optString(com.common.decrypt_string.decrypt(new int[]{60004, 17, 10, 9, 17, 16, 1, 55, 22, 7}));
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{60186, 126, 115, 105, 118, 115, 113, 127}))) {
            clickType = 3;
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{7345, 194, 218, 216, 193}))) {
            clickType = 6;
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{310, 89, 70, 83, 88, 102, 89, 90, 95, 85, 79}))) {
            clickType = 7;
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{2107, 84, 75, 94, 85, 122, 75, 75, 107, 84, 87, 82, 88, 66}))) {
            clickType = 9;
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{15701, 58, 37, 48, 59, 20, 37, 37, 5, 48, 39, 56, 60, 38, 38, 60, 58, 59}))) {
            clickType = 10;
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{39758, 45, 34, 33, 61, 43}))) {
            clickType = 8;
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{15909, 74, 85, 64, 75, 100, 85, 85, 99, 80, 75, 70, 81, 76, 74, 75, 97, 64, 86, 70}))) {
            clickType = 12;
        } else if (TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{50238, 72, 87, 90, 91, 81, 125, 81, 80, 74, 76, 81, 82})) || TextUtils.equals(typeName, com.common.decrypt_string.decrypt(new int[]{2411, 27, 10, 30, 24, 14, 61, 2, 15, 14, 4}))) {
            clickType = 4;
        }

        // Coordinates and times come from the shared touchTracker, so they describe the last touch
        // anywhere, even for sensor- or visibility-triggered clicks.
        ClickInfo.Builder builder = (new ClickInfo.Builder())
                .setDownX(touchTracker.getDownRawX())
                .setDownY(touchTracker.getDownRawY())
                .setUpX(touchTracker.getRawX())
                .setUpY(touchTracker.getRawY())
                .setAreaInfo(holder.getAreaInfo())
                .setDownTime(touchTracker.getDownTime())
                .setUpTime(touchTracker.getUpTime())
                .setClickValue(clickValue)
                .setClickIndex(clickIndex);

        JSONObject extraMap = new JSONObject();
        // The trigger source is recorded only for sources 1 and 2.
        if (from > 0) {
            try {
                String layoutClickSource = com.common.decrypt_string.decrypt(new int[]{24331, 104, 100, 101, 125, 110, 121, 127, 74, 104, 127, 98, 100, 101, 95, 114, 123, 110});
                extraMap.put(layoutClickSource, from);
            } catch (Throwable ignored) {
            }
        }


        // For a text view whose text contains the fixed substring, a boolean flag is added to the
        // extra data.
        View view = holder.getView();
        if (view instanceof TextView) {
            CharSequence text = ((TextView)view).getText();
            if (text != null) {
                String textValue;
                try {
                    textValue = text.toString();
                    if (textValue.contains(com.common.decrypt_string.decrypt(new int[]{14519, 95932, 112586}))) {
                        extraMap.put(com.common.decrypt_string.decrypt(new int[]{48444, 85, 79, 99, 95, 83, 81, 76, 80, 85, 93, 82, 72, 99, 88, 83, 75, 82, 80, 83, 93, 88}) , true);
                    }
                } catch (JSONException e) {
                }
            }
        }
        // The type name is added only when the ad has started, the constructor loaded click rules,
        // and the event data's boolean flag is true.
        if(dataSource!=null && dataSource.isStarted() && clickRuleEnabled){
            if(data.optBoolean(com.common.decrypt_string.decrypt(new int[]{51719, 114, 100, 111, 102, 110, 105}) , false)) {
                try {
                    extraMap.put(com.common.decrypt_string.decrypt(new int[]{59680, 85, 67, 72, 65, 73, 78, 127, 69, 86, 69, 78, 84, 127, 78, 65, 77, 69}), typeName);
                } catch (JSONException e) {
                }
            }
        }
        builder.setExtraJson(extraMap);
        ClickInfo clickInfo = builder.build();

        if (this.renderCallback != null) {
            this.renderCallback.onClick(view, clickType, clickInfo);
        }

        // Proceeds to the next event in the chain whether or not a listener received the click.
        if (target != null && event.getNext() != null) {
            target.proceed(event.getNext());
        }
    }

    public void onVideoProgress(long current, long duration) {
        if (currentComponent instanceof p) {
            ((p) currentComponent).p(current, duration);
        }
    }

    /**
     * First reveals a fixed-id child, then requires both fixed-id holders to be TextComponents.
     * With ellipsize 0, text that differs from the fixed value while ellipsisFlag is false gets
     * the suffix and shows the label; otherwise the text view is hidden and the label gets the
     * other fixed string. Any non-zero ellipsize only sets the text plus the suffix.
     */
    @Override public void updateText(CharSequence text,
                            int maxLines,
                            int ellipsize,
                            boolean ellipsisFlag) {
        if (rootComponent == null) {
            return;
        }
        ViewHolder<View> child = rootComponent
                                            .findById(com.common.decrypt_string.decrypt(new int[]{29510, 37, 41, 51, 40, 50, 25, 34, 41, 49, 40, 25, 53, 45, 47, 54, 25, 37, 41, 40, 50, 39, 47, 40, 35, 52}));
        if (child != null && child.getView() != null) {
            child.getView().setVisibility(View.VISIBLE);
        }

        final ViewHolder<View> textHolder = rootComponent.findById(com.common.decrypt_string.decrypt(new int[]{57036, 175, 163, 185, 162, 184, 147, 168, 163, 187, 162}));
        final ViewHolder<View> labelHolder = rootComponent.findById(com.common.decrypt_string.decrypt(new int[]{13604, 87, 79, 77, 84}));
        if ((Object) textHolder instanceof TextComponent && (Object) labelHolder instanceof TextComponent) {
            String suffix = com.common.decrypt_string.decrypt(new int[]{11921, 226, 177});
            if (ellipsize == 0) {
                if (!TextUtils.equals(text, com.common.decrypt_string.decrypt(new int[]{1288, 56})) && !ellipsisFlag) {
                    ((TextComponent) (Object) textHolder).setText(text + suffix);
                    ((TextComponent) (Object) labelHolder).setText(com.common.decrypt_string.decrypt(new int[]{60845, 209, 141, 90206, 90730}));
                    ((TextComponent) (Object) labelHolder).getView().setVisibility(View.VISIBLE);
                } else {
                    ((TextComponent) (Object) textHolder).getView().setVisibility(View.GONE);
                    ((TextComponent) (Object) labelHolder).setText(com.common.decrypt_string.decrypt(new int[]{46702, 80797, 80297}));
                }
            } else {
                ((TextComponent) (Object) textHolder).setText(text + suffix);
            }
        }
    }
    /**
     * Down stores the raw position (both truncated and float), time, tool type of the first
     * pointer, device and source. Up stores the raw position and time. Other actions are ignored,
     * so a cancelled gesture leaves the previous up values in place.
     */
    @Override
    public void onTouch(ViewHolder component, MotionEvent event) {
        switch(event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchTracker.setDownX((int)event.getRawX());
                    touchTracker.setDownY((int)event.getRawY());
                    touchTracker.setDownRawX(event.getRawX());
                    touchTracker.setDownRawY(event.getRawY());
                    touchTracker.setDownTime(System.currentTimeMillis());
                    touchTracker.setToolType(event.getToolType(0));
                    touchTracker.setDeviceId(event.getDeviceId());
                    touchTracker.setSource(event.getSource());
                    break;
                case MotionEvent.ACTION_UP:
                    touchTracker.setRawX(event.getRawX());
                    touchTracker.setRawY(event.getRawY());
                    touchTracker.setUpTime(System.currentTimeMillis());
            }
    }

}
