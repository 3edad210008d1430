/*
 * Renders an ad from a JSON template on the main thread and then routes the resulting view's list,
 * click and template events to listeners set on this object. renderView builds an argument map
 * holding the ad data, up to three item values and a fresh AdSession, loads the template through
 * an `in` loader, looks up one child by key and, when it is an `he`, gives it the items and
 * callbacks. It registers itself as the loader's `is` handler, binds the ad JSON and reports
 * success, or reports failure with code -1. Later template events arrive in p(jc, ...), which
 * either toggles a child's visibility, forwards a click or signals that the ad was shown.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressListener;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;
import com.xiaomi.ad.mediation.sdk.he;
import com.xiaomi.ad.mediation.sdk.hf;
import com.xiaomi.ad.mediation.sdk.ht;
import com.xiaomi.ad.mediation.sdk.ij;
import com.xiaomi.ad.mediation.sdk.in;
import com.xiaomi.ad.mediation.sdk.io_2;
import com.xiaomi.ad.mediation.sdk.is;
import com.xiaomi.ad.mediation.sdk.jc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicRenderer implements is {

    private Context context;
    private gt<View> viewContainer;
    private AdData adSlotInfo;
    private AdHandler errorHandler;
    /**
     * Child found in viewContainer by key during a render that has a non-null container and at
     * least one item; stays null until then, and getCurrentView returns it.
     */
    private gt currentView;
    private ExposureHandler recyclerCallback;
    /**
     * Rebuilt on every renderView, so type 10 events in p always reach the session from the latest
     * render.
     */
    private AdSession adBridge;
    private ViewListener eventListener;
    private PlayableReporter adListener;
    private NativeExpressListener nativeExpress;
    private InteractionComponent nativeConfig;
    private String adId;
    private int position;

    /**
     * eventCode and ugId are only stored here; they reach the AdSession as its id and position
     * when renderView runs.
     */
    public DynamicRenderer(Context context, PlayableReporter pAdLoadListener, AdData info, String eventCode, int ugId) {
        this.context = context;
        this.adListener = pAdLoadListener;
        this.adSlotInfo = info;
        this.adId = eventCode;
        this.position = ugId;
    }

    /**
     * Reached through render, so it runs on the main looper; nativeExpress, nativeConfig, adId and
     * position are copied into the new AdSession here, so their setters must be called before
     * render to take effect.
     */
    private void renderView(JSONObject templateInfo, final List<hc> list, RenderCallback callback) {
        in loader = new in(context);
        io_2 args = new io_2();
        args.a(context);
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{61568, 235, 229, 249, 223, 237, 225, 244, 229, 242, 233, 225, 236}), adSlotInfo);
        List<Object> styles = new ArrayList<>();
        // Only the first three items are passed on
        for (int i = 0; i < list.size() && i <= 2; i++) {
            // With five items only indices 0, 1 and 2 are added; with two items both are.
            styles.add(list.get(i).a());
        }

        adBridge = new AdSession(context);
        adBridge.setNativeExpress(nativeExpress);
        adBridge.setNativeConfig(nativeConfig);
        adBridge.setAdId(adId);
        adBridge.setPosition(position);
        map.put(decrypt_string.decrypt(new int[]{36977, 26, 20, 8, 46, 21, 16, 5, 16, 46, 29, 24, 2, 5}), styles);
        map.put(decrypt_string.decrypt(new int[]{46601, 98, 108, 112, 86, 99, 122, 86, 102, 107, 99, 108, 106, 125}), adBridge);
        // The map must be complete before the loader receives the arguments on the next line,
        // which happens before the template is parsed.
        args.a(map);
        loader.a(decrypt_string.decrypt(new int[]{12094, 95, 89, 89, 110, 95, 89, 91}), args);
        viewContainer = loader.a(templateInfo);
        // Success needs both a built container and at least one item; an empty list leads to the
        // failure path even when the template loaded.
        if (viewContainer != null && list != null && list.size() > 0) {
            currentView = viewContainer.e(decrypt_string.decrypt(new int[]{16462, 60, 43, 45, 55, 45, 34, 43, 60, 17, 34, 47, 55, 33, 59, 58}));
            // The list, scroll and attach callbacks are only wired when the found child is an
            // `he`; otherwise rendering still goes on to succeed.
            if (currentView instanceof he) {
                ((he) currentView).a(list);
                ((he) currentView).a(new he.b() {
                    @Override
                    public void p() {
                        // recyclerCallback is read when each callback fires, not when it is
                        // registered, so setRecyclerCallback may be called after render.
                        if (recyclerCallback != null)
                            recyclerCallback.bindView(currentView);
                    }

                    @Override
                    public void p(int id, View view, hc data) {
                        if (recyclerCallback != null)
                            recyclerCallback.onItemShow(currentView, id, view, data);
                    }

                    @Override
                    public void p(int width, int height) {
                        if (recyclerCallback != null)
                            recyclerCallback.onPlayPositionChanged(width, height);
                    }

                    @Override
                    public void p(RecyclerView v, int state) {
                        if (recyclerCallback != null)
                            recyclerCallback.onScrollStateChanged(v, state);
                    }
                });

                ((he) currentView).a(new hf() {
                    @Override
                    public void p(gt<View> v) {
                        if (recyclerCallback != null)
                            recyclerCallback.onViewAttached(v);
                    }

                    @Override
                    public void yp(gt<View> v) {
                        if (recyclerCallback != null)
                            recyclerCallback.onViewDetached(v);
                    }
                });
            }

            loader.a(new ij() {
                @Override
                public void p(gt vh) {
                    if (eventListener != null) {
                        eventListener.onItemClick(vh);
                    }
                }
            });

            // Registers this renderer as the `is` handler, so the loader's events reach the p
            // methods below.
            loader.a(this);

            // The ad JSON gets the first item's value added under one extra key before it is bound
            // with loader.b.
            JSONObject info = adSlotInfo.toJson();
            if (list != null && list.size() > 0) {
                hc data = list.get(0);
                try {
                    info.put(decrypt_string.decrypt(new int[]{63844, 17, 3, 1, 10, 59, 23, 17, 6, 59, 9, 1, 16, 5}), data.a());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loader.b(info);
            // On success the reporter is called with 0 before the caller's callback runs.
            adListener.reportPlayEnd(0L);
            if (callback != null) {
                callback.onRenderSuccess(viewContainer);
            }
            return;
        }

        // Failure path, taken when the template produced no container or the item list is empty.
        if (adListener != null) {
            adListener.reportError(-1, decrypt_string.decrypt(new int[]{20990, 139, 153, 155, 144, 145, 222, 140, 155, 144, 154, 155, 140, 222, 152, 159, 151, 146}));
        }
        if (callback != null) {
            callback.onRenderFail(-1, decrypt_string.decrypt(new int[]{59944}));
        }
    }

    public void setRecyclerCallback(ExposureHandler callback) {
        recyclerCallback = callback;
    }

    public void setErrorHandler(AdHandler handler) {
        errorHandler = handler;
    }

    public void setEventListener(ViewListener listener) {
        this.eventListener = listener;
    }

    /**
     * Off the main thread the work is posted to AppHandler and this returns at once, so the
     * callback then fires later on the main thread.
     */
    public void render(final JSONObject object, final List<hc> list, final RenderCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderView(object, list, callback);
        } else
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    renderView(object, list, callback);
                }
            });
    }


    public void setNativeExpress(NativeExpressListener nativeExpress) {
        this.nativeExpress = nativeExpress;
    }

    public void setNativeConfig(InteractionComponent interactionComponent) {
        this.nativeConfig = interactionComponent;
    }

    public gt getCurrentView() {
        return currentView;
    }

    /**
     * Empty, so this kind of event from the loader is ignored.
     */
    @Override
    public void p(gt currentView, String code, ht.a_2 a) {

    }

    /**
     * Type 1 goes to handleEvent with null callbacks; type 10 calls onAdShown with params.a(), and
     * the session event is sent only when an errorHandler is set and a render has created
     * adBridge.
     */
    @Override
    public void p(jc params, b callback, a_2 callback2) {
        if (params == null) {
            return;
        }
        if (params.b() == 1) {
            handleEvent(params, null, null);
        } else if (params.b() == 10) {
            if (errorHandler != null) {
                errorHandler.onAdShown(params.a());
                if (adBridge != null) {
                    adBridge.sendEvent(decrypt_string.decrypt(new int[]{56127, 72, 90, 93, 73, 86, 90, 72, 105, 86, 76, 86, 93, 83, 90}), null);
                }
            }
        }
    }


    /**
     * Needs both params and params.a(); the type and target id come from the JSON in params.c().
     */
    private void handleEvent(jc params, b callback, a_2 callback2) {
        if (params == null) {
            return;
        }
        if (params.a() == null) return;
        JSONObject obj = params.c();
        String type = obj.optString(decrypt_string.decrypt(new int[]{9453, 153, 148, 157, 136}));
        String id = obj.optString(decrypt_string.decrypt(new int[]{59753, 7, 6, 13, 12, 32, 13}));
        if (type.equals(decrypt_string.decrypt(new int[]{21884, 19, 18, 47, 20, 19, 11}))) {
            gt<View> viewHolder1 = viewContainer.e(id);
            if (viewHolder1 != null) {
                // 0 and 8 match View.VISIBLE and View.GONE, so these two type values show or hide
                // the child whose id is given.
                viewHolder1.yp(0);
            }
        } else if (type.equals(decrypt_string.decrypt(new int[]{8548, 11, 10, 32, 13, 23, 9, 13, 23, 23}))) {
            gt<View> viewHolder2 = viewContainer.e(id);
            if (viewHolder2 != null) {
                viewHolder2.yp(8);
            }
        } else {
            // Any other type counts as a click on the view from params.a().
            if (eventListener != null)
                eventListener.onItemClick(params.a());
        }
        // Checked for every type; a missing or empty value skips the report.
        String eventValue = obj.optString(decrypt_string.decrypt(new int[]{52124, 238, 249, 236, 243, 238, 232, 200, 229, 236, 249}));
        if (!TextUtils.isEmpty(eventValue)) {
            // The request JSON is built only when the EventManager runs the task, and it wraps
            // eventValue under one key.
            EventManager.getInstance().submit(
                    new EventTask() {
                        @Override
                        public EventRequest createRequest() throws Exception {
                            JSONObject baseRequestObj = new JSONObject();
                            baseRequestObj.putOpt(decrypt_string.decrypt(new int[]{41696, 148, 153, 144, 133}), eventValue);
                            return EventBuilder.create()
                                    .setEventType(decrypt_string.decrypt(new int[]{12609, 32, 38, 38, 30, 34, 45, 40, 34, 42}))
                                    .setRawMessage(baseRequestObj.toString());
                        }
                    }, decrypt_string.decrypt(new int[]{1570, 67, 69, 69, 125, 65, 78, 75, 65, 73}));
        }
        // Called with null callbacks from p, so this step only runs for callers that pass their
        // own callback.
        if (callback != null && params.d() != null) {
            callback.p(params.d());
        }
    }
}
