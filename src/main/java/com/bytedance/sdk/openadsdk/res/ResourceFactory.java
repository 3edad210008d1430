package com.bytedance.sdk.openadsdk.res;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

/**
 * Builds the ad SDK's views in code: the reward dialogs' content layouts (a padded vertical layout on a rounded
 * background, white for the plain dialog, pale yellow for the conditional one) and their icons (plain solid
 * circles: green the default icon, orange the secondary one, blue the play-again one); and the reward and full-screen
 * video pages' layouts: the video's container, the top bar with its sound button and countdown, the close button,
 * the progress bar and the bottom bar (countdown text, skip, reward, feedback and dislike). The video page's variants
 * differ in where the bottom bar sits; the views and their ids are the same in each.
 */
public class ResourceFactory {

    public static View getDialogLayout(Context context) {
        return dialogLayout(context, Color.WHITE);
    }

    public static View getConditionalDialogLayout(Context context) {
        return dialogLayout(context, Color.rgb(255, 248, 220));
    }

    public static Drawable getDefaultIcon(Context context) {
        return icon(context, Color.rgb(46, 160, 67));
    }

    public static Drawable getSecondaryIcon(Context context) {
        return icon(context, Color.rgb(240, 136, 30));
    }

    public static Drawable getIcon(Context context) {
        return icon(context, Color.rgb(30, 110, 220));
    }

    private static View dialogLayout(Context context, int color) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(context, 16.0F);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DisplayUtils.dpToPx(context, 8.0F));
        layout.setBackground(background);
        return layout;
    }

    private static Drawable icon(Context context, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        int size = DisplayUtils.dpToPx(context, 48.0F);
        circle.setSize(size, size);
        return circle;
    }

    public static final int ID_VIDEO_CONTAINER = View.generateViewId();
    public static final int ID_TOP_BAR = View.generateViewId();
    public static final int ID_SOUND = View.generateViewId();
    public static final int ID_CLOSE = View.generateViewId();
    public static final int ID_COUNTDOWN = View.generateViewId();
    public static final int ID_PROGRESS = View.generateViewId();
    public static final int ID_BOTTOM_BAR = View.generateViewId();
    public static final int ID_BAR_TEXT = View.generateViewId();
    public static final int ID_SKIP = View.generateViewId();
    public static final int ID_REWARD = View.generateViewId();
    public static final int ID_FEEDBACK = View.generateViewId();
    public static final int ID_DISLIKE = View.generateViewId();
    public static final int ID_DRAW_TIP = View.generateViewId();
    public static final int ID_DRAW_OVERLAY = View.generateViewId();
    public static final int ID_REWARD_TIP = View.generateViewId();

    public static View createVideoPortraitView(Context context) {
        return createVideoView(context, Gravity.BOTTOM);
    }

    public static View createVideoPortraitViewType3(Context context) {
        return createVideoView(context, Gravity.BOTTOM);
    }

    public static View createVideoPortraitViewType33(Context context) {
        return createVideoView(context, Gravity.BOTTOM);
    }

    public static View createVideoLandscapeView(Context context) {
        return createVideoView(context, Gravity.BOTTOM | Gravity.END);
    }

    public static View createVideoLandscapeViewType3(Context context) {
        return createVideoView(context, Gravity.BOTTOM | Gravity.END);
    }

    public static View createVideoLandscapeViewType33(Context context) {
        return createVideoView(context, Gravity.BOTTOM | Gravity.END);
    }

    /** The playable page's layout: the video page's views, its container holding the playable. */
    public static View createPlayablePortraitView(Context context) {
        return createVideoView(context, Gravity.BOTTOM | Gravity.START);
    }

    public static View createPlayableLandscapeView(Context context) {
        return createVideoView(context, Gravity.BOTTOM | Gravity.END);
    }

    /**
     * The draw page's layout: the video page's views (its pager goes in the video's container, its
     * top bar has the reward's tip besides), with the overlay over a page whose video does not play and the tip that more ads follow,
     * both hidden at first.
     */
    public static View createDrawLayout(Context context) {
        FrameLayout root = (FrameLayout) createVideoView(context, Gravity.BOTTOM);
        ((ViewGroup) root.findViewById(ID_TOP_BAR)).addView(button(context, ID_REWARD_TIP, ""));
        TextView overlay = button(context, ID_DRAW_OVERLAY, "Play");
        overlay.setVisibility(View.GONE);
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView tip = button(context, ID_DRAW_TIP, "Swipe up for more");
        tip.setVisibility(View.GONE);
        root.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }

    private static View createVideoView(Context context, int barGravity) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.BLACK);

        FrameLayout video = new FrameLayout(context);
        video.setId(ID_VIDEO_CONTAINER);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setId(ID_TOP_BAR);
        topBar.addView(button(context, ID_SOUND, "Sound"));
        topBar.addView(button(context, ID_COUNTDOWN, ""));
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        root.addView(button(context, ID_CLOSE, "Close"), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(ID_PROGRESS);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setId(ID_BOTTOM_BAR);
        bottomBar.setBackgroundColor(Color.DKGRAY);
        bottomBar.addView(button(context, ID_BAR_TEXT, ""));
        bottomBar.addView(button(context, ID_SKIP, "Skip"));
        bottomBar.addView(button(context, ID_REWARD, "Reward"));
        bottomBar.addView(button(context, ID_FEEDBACK, "Feedback"));
        bottomBar.addView(button(context, ID_DISLIKE, "Dislike"));
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, barGravity));
        return root;
    }

    /** Sets the visibility of the page's view with the id; a page without it is left as it is. */
    public static void setVisibility(Activity activity, int id, int visibility) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static TextView button(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        return view;
    }
}
