package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

/**
 * Builds the ad SDK's views in code: the reward dialogs' content layouts (a padded vertical layout on a rounded
 * background, white for the plain dialog, pale yellow for the conditional one) and their icons (plain solid
 * circles: green the default icon, orange the secondary one, blue the play-again one).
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
}
