// Stand-in for the mediation ad SDK's template ad (an ad service, not rebuilt): the hosted ad SDK's ad, or the
// placeholder when that network gave none. showAd renders a plain panel (a blue panel with the word "Ad" and a
// "Close" button) into the request's container and tells the listener it rendered; the show is told once the
// container is on a window. A tap on the panel is a click, the button dismisses the ad (the panel leaves the
// container). The hosted SDK's ad is bound into the panel (its media behind the label), and that SDK reports its
// show and the panel's clicks.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.openadsdk.ad.nativead.BaseNativeRenderer;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseAdPresenter;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;

public class MMTemplateAd {
    private final Context context;
    private final ViewGroup container;
    private final int width;
    private final BaseAdPresenter networkAd;
    private FrameLayout placeholder;
    private boolean destroyed;

    /** A template ad of the hosted ad SDK's ad; the placeholder without one. */
    MMTemplateAd(Context context, MMAdConfig config, BaseAdPresenter networkAd) {
        this.context = context;
        this.container = config.getTemplateContainer();
        this.width = config.imageWidth;
        this.networkAd = networkAd;
    }

    /** The network that filled the ad. */
    public String getDspName() {
        return networkAd == null ? "placeholder" : "adsdk";
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (destroyed) {
            listener.onError(new MMAdError(MMAdError.ERROR_DESTROYED, "ad destroyed"));
            return;
        }
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        placeholder = render(listener);
        container.removeAllViews();
        container.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdLoaded();
        if (networkAd instanceof BaseNativeRenderer) {
            bindNetworkAd((BaseNativeRenderer) networkAd, listener);
        } else if (container.isAttachedToWindow()) {
            listener.onAdShow();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * The network's ad is bound into the panel as a mediation adapter binds a feed ad: its media goes into a frame
     * behind the panel's label and button, the panel is its click view, and its show and clicks, as that network
     * reports them, go to the listener.
     */
    private void bindNetworkAd(BaseNativeRenderer ad, final TemplateAdInteractionListener listener) {
        FrameLayout media = new FrameLayout(context);
        media.setId(View.generateViewId());
        placeholder.addView(media, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdModel slot = new AdModel();
        slot.setContainerId(media.getId());
        ad.bindAdView(context instanceof Activity ? (Activity) context : null, placeholder,
                Collections.<View>singletonList(placeholder), null, null, new AdInteractionListener(null) {
                    @Override
                    public void onClick(View view, ClickInfo clickInfo) {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onShow(ClickInfo clickInfo) {
                        listener.onAdShow();
                    }
                }, slot);
    }

    private FrameLayout render(final TemplateAdInteractionListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.rgb(33, 82, 160));
        panel.setMinimumWidth(width > 0 ? width : (int) (320 * density));
        panel.setMinimumHeight(width > 0 ? width / 2 : (int) (160 * density));
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        panel.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(255, 204, 0));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                listener.onAdDismissed();
            }
        });
        panel.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return panel;
    }

    private void remove() {
        if (placeholder != null && placeholder.getParent() != null) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }

    public void destroy() {
        destroyed = true;
        remove();
        if (networkAd instanceof BaseNativeRenderer) {
            ((BaseNativeRenderer) networkAd).release();
        }
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
