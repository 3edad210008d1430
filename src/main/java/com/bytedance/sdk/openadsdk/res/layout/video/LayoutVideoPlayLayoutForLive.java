package com.bytedance.sdk.openadsdk.res.layout.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

/**
 * The video player's view tree, built in code: the render view the video is drawn in, the cover
 * over it until the first frame, the loading spinner, the play button, the error and replay marks,
 * the ad's info line and the bottom control bar (seek bar and time). The art is plain: solid
 * shapes, the play button's colour telling its state. It is a RelativeLayout: the player lays its
 * render view out with RelativeLayout params (centred in the parent) as the video's size comes.
 */
public class LayoutVideoPlayLayoutForLive extends RelativeLayout {
    public static final int ID_RENDER_VIEW = 2114387901;
    public static final int ID_COVER = 2114387902;
    public static final int ID_LOADING = 2114387903;
    public static final int ID_PLAY_BUTTON = 2114387904;
    public static final int ID_ERROR = 2114387905;
    public static final int ID_REPLAY = 2114387906;
    public static final int ID_AD_INFO = 2114387907;
    public static final int ID_CONTROL_BAR = 2114387908;
    public static final int ID_SEEK_BAR = 2114387909;
    public static final int ID_TIME = 2114387910;

    public LayoutVideoPlayLayoutForLive(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);

        SSRenderTextureView renderView = new SSRenderTextureView(context);
        renderView.setId(ID_RENDER_VIEW);
        addView(renderView, params(-1, -1, CENTER_IN_PARENT));

        ImageView cover = new ImageView(context);
        cover.setId(ID_COVER);
        cover.setBackgroundColor(Color.DKGRAY);
        addView(cover, new LayoutParams(-1, -1));

        ProgressBar loading = new ProgressBar(context);
        loading.setId(ID_LOADING);
        loading.setVisibility(GONE);
        addView(loading, params(-2, -2, CENTER_IN_PARENT));

        int button = DisplayUtils.dpToPx(context, 48.0f);
        addView(shape(context, ID_PLAY_BUTTON, Color.WHITE, GradientDrawable.OVAL), params(button, button, CENTER_IN_PARENT));
        addView(shape(context, ID_ERROR, Color.RED, GradientDrawable.RECTANGLE), params(button, button, CENTER_IN_PARENT));
        addView(shape(context, ID_REPLAY, Color.GREEN, GradientDrawable.OVAL), params(button, button, CENTER_IN_PARENT));
        findViewById(ID_ERROR).setVisibility(GONE);
        findViewById(ID_REPLAY).setVisibility(GONE);

        TextView adInfo = new TextView(context);
        adInfo.setId(ID_AD_INFO);
        adInfo.setTextColor(Color.WHITE);
        adInfo.setVisibility(GONE);
        addView(adInfo, params(-1, -2, ALIGN_PARENT_TOP));

        LinearLayout controlBar = new LinearLayout(context);
        controlBar.setId(ID_CONTROL_BAR);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x80000000);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setId(ID_SEEK_BAR);
        seekBar.setMax(100);
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView time = new TextView(context);
        time.setId(ID_TIME);
        time.setTextColor(Color.WHITE);
        controlBar.addView(time, new LinearLayout.LayoutParams(-2, -2));
        addView(controlBar, params(-1, -2, ALIGN_PARENT_BOTTOM));
    }

    private static LayoutParams params(int width, int height, int rule) {
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(rule);
        return params;
    }

    private static View shape(Context context, int id, int color, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        ImageView view = new ImageView(context);
        view.setId(id);
        view.setImageDrawable(drawable);
        return view;
    }
}
