package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountDownView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

/**
 * A splash's view, built in code: the ad's title over the whole view, the countdown and the skip button at the top
 * right, the ad logo at the bottom left, the voice button at the top left, the click bar across the foot and the
 * dislike button beside the skip. A tap on the view or its click bar goes to the splash's click host.
 */
public class TsView extends FrameLayout {
    /** Told when the view is put on a window again. */
    public interface AttachedToWindowListener {
        void onViewAttached();
    }

    private final CountDownView countDownView;
    private final TextView skipView;
    private final TextView adLogoView;
    private final ImageView voiceView;
    private final TextView dislikeView;
    private final TextView titleView;
    private final SplashClickBarBtn clickBar;
    private final FrameLayout easyPlayableLayout;
    private AttachedToWindowListener attachedListener;
    private AdData adData;
    private boolean showSuccess;

    public TsView(Context context, String codeId, AdData adData) {
        super(context);
        this.adData = adData;
        setBackgroundColor(0xFF37474F);
        titleView = text(context, 0x00000000);
        titleView.setTextSize(24);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        countDownView = new CountDownView(context);
        addView(countDownView.getView(), new LayoutParams(120, 120, Gravity.TOP | Gravity.END));
        skipView = text(context, 0xCC000000);
        skipView.setText("Skip");
        LayoutParams skipParams = new LayoutParams(200, 120, Gravity.TOP | Gravity.END);
        skipParams.topMargin = 140;
        addView(skipView, skipParams);
        dislikeView = text(context, 0xCC000000);
        dislikeView.setText("X");
        LayoutParams dislikeParams = new LayoutParams(120, 120, Gravity.TOP | Gravity.END);
        dislikeParams.topMargin = 280;
        addView(dislikeView, dislikeParams);
        adLogoView = text(context, 0xCC000000);
        adLogoView.setText("Ad");
        addView(adLogoView, new LayoutParams(120, 80, Gravity.BOTTOM | Gravity.START));
        voiceView = new ImageView(context);
        voiceView.setBackgroundColor(0xFFFFC107);
        addView(voiceView, new LayoutParams(120, 120, Gravity.TOP | Gravity.START));
        easyPlayableLayout = new FrameLayout(context);
        addView(easyPlayableLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        clickBar = new SplashClickBarBtn(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, 160, Gravity.BOTTOM);
        barParams.bottomMargin = 100;
        addView(clickBar, barParams);
        setAdData(adData);
    }

    private static TextView text(Context context, int background) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachedListener != null) {
            attachedListener.onViewAttached();
        }
    }

    public void setAttachedToWindowListener(AttachedToWindowListener listener) {
        attachedListener = listener;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
        titleView.setText(adData == null || adData.getTitle() == null ? "" : adData.getTitle());
    }

    /** Hands the view's taps and its click bar's to the splash's click host. */
    public void setup(int materialCount, final AdComponentHost clickHost) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickHost != null) {
                    clickHost.onClick(view, null);
                }
            }
        };
        setOnClickListener(click);
        clickBar.setOnClickListener(click);
    }

    public CountDownView getCountDownView() {
        return countDownView;
    }

    public void setCountDownTime(int seconds) {
        countDownView.setCountDownTime(seconds);
    }

    /** The countdown keeps its place at the top right, whatever the ad asks. */
    public void setCountDownViewPosition(AdData adData) {
    }

    public void setSkipListener(OnClickListener listener) {
        skipView.setOnClickListener(listener);
    }

    public void setSkipIconVisibility(int visibility) {
        skipView.setVisibility(visibility);
    }

    public void setAdlogoViewVisibility(int visibility) {
        adLogoView.setVisibility(visibility);
    }

    public void setVideoViewVisibility(int visibility) {
        voiceView.setVisibility(visibility);
    }

    public void setVoiceViewListener(OnClickListener listener) {
        voiceView.setOnClickListener(listener);
    }

    public void setVoiceViewImageDrawable(Drawable drawable) {
        voiceView.setImageDrawable(drawable);
    }

    public void setSlideUpTouchListener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    /** The area an easy-play interaction is put in (over the whole view). */
    public FrameLayout getEasyPlayableLayout() {
        return easyPlayableLayout;
    }

    /** Shows or hides the compliance bar (the click bar at the foot). */
    public void setComplianceBarVisibility(int visibility) {
        clickBar.setVisibility(visibility);
    }

    /** The rendered express view of an express splash: it takes the view's whole area, under its countdown and buttons. */
    public void setExpressView(NativeExpressView expressView) {
        if (expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        addView(expressView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Lays the view out again with what it shows now. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public View getDislikeView() {
        return dislikeView;
    }

    public void setIsShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }
}
