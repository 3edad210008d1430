/*
 * Renders an ad from template JSON and turns component events into click reports. initRenderer
 * first runs pm to register ad fields, the context and both configs with componentFactory, then
 * inflates the component tree and keeps two of its children in a and dq. Later, updateText drives
 * the text and visibility of those two children. onAction routes events to yp, either at once or
 * after a visibility check, and yp packs an event code and touch data into a ClickInfo for
 * renderCallback. updateText does nothing until initRenderer has set a.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.e;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.VisibleViewTracker;
import com.bytedance.sdk.openadsdk.core.config.ExtraData;
import com.bytedance.sdk.openadsdk.core.config.ClickInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.dynamic.UgenoVideoRender;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.UgenoActionListener;
import com.xiaomi.ad.mediation.sdk.ViewHolder;
import com.xiaomi.ad.mediation.sdk.io_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于ugeno模板渲染广告，并处理模板中组件的事件与文本更新。
 */
public class b extends UgenoVideoRender {
    public b(Context context, AdData dataSource, p componentFactory, ViewGroup container) {
        super(context, dataSource, componentFactory, container);
    }

    /**
     * 收集广告相关的数据，连同上下文与模板数据一起注册到组件工厂。
     */
    private void pm() {
        // Runs at the start of initRenderer, before the tree is built, so this registration is already
        // in place when inflate creates the components.
        io_2 args = new io_2();
        // All nine entries come from getters on renderAdapter cast to p, so a renderAdapter of
        // another type throws ClassCastException before anything is registered.
        Map<String, Object> adInfo = new HashMap<>();
        adInfo.put(decrypt_string.decrypt(new int[]{40036, 23, 12, 5, 15, 1, 59, 18, 5, 8, 17, 1}), ((p) renderAdapter).a());
        adInfo.put(decrypt_string.decrypt(new int[]{52683, 168, 170, 167, 168, 190, 167, 170, 191, 162, 164, 165, 148, 166, 174, 191, 163, 164, 175}), ((p) renderAdapter).se());
        adInfo.put(decrypt_string.decrypt(new int[]{46113, 83, 78, 85, 64, 85, 72, 78, 79, 126, 64, 79, 70, 77, 68}), ((p) renderAdapter).wo());
        adInfo.put(decrypt_string.decrypt(new int[]{26051, 160, 162, 175, 160, 182, 175, 162, 183, 170, 172, 173, 156, 174, 166, 183, 171, 172, 167, 156, 183, 180, 170, 176, 183}), ((p) renderAdapter).g());
        adInfo.put(decrypt_string.decrypt(new int[]{39021, 25, 26, 4, 30, 25, 50, 14, 2, 3, 11, 4, 10}), ((p) renderAdapter).is());
        adInfo.put(decrypt_string.decrypt(new int[]{44082, 91, 95, 83, 85, 87, 109, 91, 92, 84, 93}), ((p) renderAdapter).nb());
        adInfo.put(decrypt_string.decrypt(new int[]{4013, 206, 204, 206, 197, 200, 242, 201, 196, 223}), ((p) renderAdapter).pm());
        adInfo.put(decrypt_string.decrypt(new int[]{3707, 8, 19, 26, 16, 30, 36, 18, 21, 15, 30, 9, 26, 24, 15, 36, 24, 20, 21, 29}), ((p) renderAdapter).uu());
        adInfo.put(decrypt_string.decrypt(new int[]{30017, 53, 54, 40, 50, 53, 30, 40, 47, 53, 36, 51, 32, 34, 53, 30, 34, 46, 47, 39}), ((p) renderAdapter).x());
        args.a(adInfo);
        args.a(context);
        // renderConfig and materialConfig are passed with the values they hold when initRenderer
        // calls pm.
        args.a(renderConfig);
        args.b(materialConfig);
        // Each call of pm builds a fresh io_2 and registers it under the same fixed key.
        componentFactory.a(decrypt_string.decrypt(new int[]{26814, 223, 218}), args);
    }

    @Override
    protected JSONObject getRenderConfig() {
        return renderAdapter.getTemplateData();
    }

    @Override
    protected ViewHolder findRootComponent() {
        // Returns null until initRenderer has built the tree.
        if (rootComponent == null) {
            return null;
        }
        return rootComponent.findById(decrypt_string.decrypt(new int[]{44457, 255, 192, 205, 204, 198, 255, 154}));
    }

    /**
     * 创建组件树并取得其中的子组件，加载失败时通过回调通知。
     *
     * @param callback 渲染失败时通知的回调
     */
    @Override
    protected void initRenderer(RenderCallback callback) {
        pm();
        // Registers this object as both event and touch listener before the tree is inflated.
        componentFactory.setEventListener(this);
        componentFactory.setTouchListener(this);
        ExtraData ad = dataSource.getExtraData();
        try {
            if (ad != null) {
                JSONObject extra = ad.getData();
                // Extra data comes from ad.getData() when ad is present. Otherwise null is passed.
                rootComponent = componentFactory.inflate(renderConfig, materialConfig, extra);
            } else {
                rootComponent = componentFactory.inflate(renderConfig, materialConfig, null);
            }
            // The ad type name selects which pair of ids to look up: one type uses one pair, and
            // every other type, null included, uses the other.
            String adType = AppUtils.getTypeNameFromAd(dataSource);
            // If inflate returns null, a and dq keep their earlier values and the tracker calls
            // below still run.
            if (rootComponent != null) {
                if (TextUtils.equals(adType, decrypt_string.decrypt(new int[]{10001, 99, 116, 102, 112, 99, 117, 116, 117, 78, 103, 120, 117, 116, 126}))) {
                    // findById results are cast to gt, and a component of another type throws
                    // ClassCastException, which the catch below does not cover.
                    a = (gt) rootComponent.findById(decrypt_string.decrypt(new int[]{12867, 17, 21, 0, 44, 54, 45, 55, 39, 44, 52, 45}));
                    dq = (gt) rootComponent.findById(decrypt_string.decrypt(new int[]{4630, 68, 64, 69, 125, 127, 102}));
                } else {
                    a = (gt) rootComponent.findById(decrypt_string.decrypt(new int[]{61723, 93, 77, 88, 116, 110, 117, 111, 127, 116, 108, 117}));
                    dq = (gt) rootComponent.findById(decrypt_string.decrypt(new int[]{29232, 118, 102, 99, 91, 89, 64}));
                }
            }
            renderAdapter.getTracker().onInflateEnd();
            renderAdapter.getTracker().onBindStart();
        } catch (UnsatisfiedLinkError errorDesc) {
            if (callback != null) {
                callback.onFail(139, decrypt_string.decrypt(new int[]{18579, 230, 244, 246, 253, 179, 234, 252, 244, 242, 179, 224, 252, 179, 255, 252, 242, 247, 179, 245, 242, 250, 255}));
            }
        }
    }

    @Override
    protected JSONObject getMaterialConfig() {
        // Returns null when the key is absent from the template data. getRenderConfig returns the whole object.
        return renderAdapter.getTemplateData().optJSONObject(decrypt_string.decrypt(new int[]{36783, 215, 251, 202, 194, 223, 195, 206, 219, 202}));
    }

    @Override
    public void onAction(ViewHolder view, String type, UgenoActionListener.Callback info) {
        // A null info drops the event for every type, since yp reads info.b().
        if (info == null) {
            return;
        }

        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{11814, 85, 78, 71, 77, 67})) || TextUtils.equals(type, decrypt_string.decrypt(new int[]{9845, 1, 2, 28, 6, 1}))) {
            // For two event types, dispatch goes through registerView. If parentRef or its value is null, the
            // event is dropped.
            if (parentRef != null && parentRef.get() != null) {
                // The deferred call uses the view, type and info captured now, not values current
                // when the callback fires.
                VisibleViewTracker.registerView(parentRef, new com.bytedance.sdk.openadsdk.core.callback.VisibilityCallback() {
                    @Override
                    public void onVisibilityChanged() {
                        // parentRef is checked again inside the callback, and yp runs only when isViewMarked on
                        // its current value returns true.
                        if (b.this.parentRef != null && b.this.parentRef.get() != null) {
                            if (VisibleViewTracker.isViewMarked(b.this.parentRef.get())) {
                                b.this.yp(view, type, info);
                            }
                        }
                    }
                });
            }
        } else {
            yp(view, type, info);
        }
    }

    @Override
    public void updateText(CharSequence text, int time, int count, boolean remove) {
        // Returns before dq is touched, so a missing a also leaves dq unchanged.
        if (a == null) {
            return;
        }
        // Example: with count 0, remove false and text 5, a is shown as fv, 5 and xv joined, and
        // dq is shown. With count 3, only a is updated.
        if (count == 0) {
            if (TextUtils.equals(text, decrypt_string.decrypt(new int[]{36423, 119})) || remove) {
                if (a != null) {
                    a.yp(View.GONE);
                    // After hiding, a's view is also removed from its parent when it has one,
                    // while the field a keeps the component.
                    ViewGroup parent = (ViewGroup) a.o().getParent();
                    if (parent != null) {
                        parent.removeView(a.o());
                    }
                }
            } else {
                // a is shown and updated only when it is the p class from the component.p package,
                // and other types are left as they are.
                if (a instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.p.p) {
                    a.yp(View.VISIBLE);
                    ((com.bytedance.sdk.openadsdk.core.ugeno.component.p.p) a).av(String.valueOf(text));
                }
            }
            if (dq instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.yp.p) {
                dq.yp(View.VISIBLE);
            }
        } else {
            // With a nonzero count the text is set before a is shown, and dq is not touched.
            if (a instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.p.p) {
                ((com.bytedance.sdk.openadsdk.core.ugeno.component.p.p) a).av(String.valueOf(text));
                a.yp(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the event kind to an int code for renderCallback.onClick. Unknown kinds give 0, two kinds share 4, and a
     * null kind throws NullPointerException.
     */
    private void yp(ViewHolder view, String type, UgenoActionListener.Callback info) {
        // The first matching branch wins, and the codes produced are 0, 2 to 10 and 12, so 1 and
        // 11 never occur.
        String eventKind = info.b();
        int creatives;
        if (eventKind.equals(decrypt_string.decrypt(new int[]{56569, 150, 137, 156, 151, 184, 137, 137, 169, 156, 139, 148, 144, 138, 138, 144, 150, 151}))) {
            creatives = 10;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{41404, 211, 204, 217, 210, 236, 206, 213, 202, 221, 223, 197}))) {
            creatives = 7;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{37590, 166, 183, 163, 165, 179, 128, 191, 178, 179, 185}))
                || eventKind.equals(decrypt_string.decrypt(new int[]{49381, 147, 140, 129, 128, 138, 166, 138, 139, 145, 151, 138, 137}))) {
            creatives = 4;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{21643, 248, 224, 226, 251}))) {
            creatives = 6;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{60644, 135, 136, 139, 151, 129}))) {
            creatives = 8;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{51008, 47, 48, 37, 46, 1, 48, 48, 6, 53, 46, 35, 52, 41, 47, 46}))) {
            creatives = 12;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{33737, 170, 166, 167, 191, 172, 187, 189}))) {
            creatives = 2;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{55987, 222, 198, 199, 214, 229, 218, 215, 214, 220}))) {
            creatives = 5;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{20728, 151, 136, 157, 150, 185, 136, 136, 168, 151, 148, 145, 155, 129}))) {
            creatives = 9;
        } else if (eventKind.equals(decrypt_string.decrypt(new int[]{21376, 228, 233, 243, 236, 233, 235, 229}))) {
            creatives = 3;
        } else {
            creatives = 0;
        }

        // The gesture data comes from touchTracker plus the component's own area info.
        ClickInfo.Builder gestureInfo = new ClickInfo.Builder().setDownX(touchTracker.getDownRawX()).setDownY(touchTracker.getDownRawY()).setUpX(touchTracker.getRawX()).setUpY(touchTracker.getRawY()).setAreaInfo(view.getAreaInfo()).setDownTime(touchTracker.getDownTime()).setUpTime(touchTracker.getUpTime());
        // Collects optional flags for the ClickInfo, and it stays an empty object when neither
        // condition below holds.
        JSONObject extraParam = new JSONObject();
        // Two event types get an int 1 under a fixed key, and any failure of put is ignored.
        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{33918, 13, 22, 31, 21, 27})) || TextUtils.equals(type, decrypt_string.decrypt(new int[]{46717, 9, 10, 20, 14, 9}))) {
            try {
                extraParam.put(decrypt_string.decrypt(new int[]{7637, 182, 186, 187, 163, 176, 167, 161, 148, 182, 161, 188, 186, 187, 129, 172, 165, 176}), 1);
            } catch (Throwable e2) {
            }
        }
        View componentView = view.getView();
        try {
            // Adds a true flag when the component's view is a TextView whose text contains a fixed
            // substring. Other views and null text skip it, and a JSONException is ignored.
            if (componentView instanceof TextView && ((TextView) componentView).getText() != null && ((TextView) componentView).getText().toString().contains(decrypt_string.decrypt(new int[]{42712, 125139, 76197}))) {
                extraParam.put(decrypt_string.decrypt(new int[]{45041, 152, 130, 174, 146, 158, 156, 129, 157, 152, 144, 159, 133, 174, 149, 158, 134, 159, 157, 158, 144, 149}), true);
            }
        } catch (JSONException e2) {
        }
        gestureInfo.setExtraJson(extraParam);
        ClickInfo clickInfo = gestureInfo.build();
        // When renderCallback is not set, the click info is built but not delivered.
        if (renderCallback != null) {
            renderCallback.onClick(componentView, creatives, clickInfo);
        }
    }

    /**
     * Text component found by id in initRenderer. updateText sets its text and visibility and may
     * detach its view.
     */
    private gt a;

    /**
     * Second child found by id in initRenderer. updateText only makes it visible, and only when
     * count is 0 and it is the yp class from the component.yp package.
     */
    private gt dq;
}
