/*
 * Builds in code a browser-style toolbar view tree with no XML layout. A vertical white container
 * holds a 44dp top bar and, below it, a 77dp bottom bar that starts GONE. The top bar has back and
 * forward image buttons with pressed-state rounded backgrounds, a centred single-line text view
 * and an end-aligned text button. The bottom bar has a 1dp divider, two grey 10sp text lines and a
 * row with two 70dp text buttons split by a small centred divider. Every view gets a fixed id, and
 * no click listeners are attached here, so callers find the views by these ids and wire them up.
 */
package com.bytedance.sdk.openadsdk.res.layout.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.RoundRectDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutFactory;
import com.common.decrypt_string;

public class ToolbarLayout implements LayoutFactory {
    @Override
    public View createView(Context context) {
        LinearLayout container = new LinearLayout(context);
        // These fixed ids are how callers find each view, and the forward button's position rule
        // refers to the back button's id, so changing an id breaks those lookups.
        container.setId(2114387605);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, a convention used in every LayoutParams in
        // this method.
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // -1 as a colour int is opaque white.
        container.setBackgroundColor(-1);
        container.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setId(2114387604);
        topBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 44.0f)));

        ImageView backButton = new ImageView(context);
        backButton.setId(2114387708);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 15 is RelativeLayout.CENTER_VERTICAL.
        backParams.addRule(15);
        backParams.setMargins(
                DisplayUtils.dpToPx(context, 5.0f), 
                DisplayUtils.dpToPx(context, 5.0f),
                DisplayUtils.dpToPx(context, 5.0f), 
                DisplayUtils.dpToPx(context, 5.0f));
        backButton.setLayoutParams(backParams);
        backButton.setClickable(true);
        backButton.setFocusable(true);
        backButton.setPadding(
                DisplayUtils.dpToPx(context, 5.0f), 
                DisplayUtils.dpToPx(context, 5.0f),
                DisplayUtils.dpToPx(context, 5.0f), 
                DisplayUtils.dpToPx(context, 5.0f));
        
        int pressedColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 62456, 219, 204, 192, 204, 192, 204, 192 }));
        RoundRectDrawable pressedBg = new RoundRectDrawable(48);
        pressedBg.setColor(pressedColor);
        float cornerRadius = DisplayUtils.dpToPx(context, 2.0f);
        // The same 2dp radius is reused for all four rounded backgrounds of the two buttons.
        pressedBg.setCornerRadius(cornerRadius);
        
        int normalColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 5613, 206, 219, 219, 219, 219, 219, 219 }));
        RoundRectDrawable normalBg = new RoundRectDrawable(48);
        normalBg.setColor(normalColor);
        normalBg.setCornerRadius(cornerRadius);
        
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. The empty state set matches
        // everything, so it must be added after the pressed entry, or the pressed look would never
        // show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{}, normalBg);
        backButton.setImageDrawable(drawable);
        topBar.addView(backButton);
        
        ImageView forwardButton = new ImageView(context);
        forwardButton.setId(2114387707);
        RelativeLayout.LayoutParams forwardParams = new RelativeLayout.LayoutParams(-2, -2);
        forwardParams.addRule(15);
        // Rule 17 is END_OF, anchored to the back button's id. This depends on the back button
        // being in the same RelativeLayout with that id.
        forwardParams.addRule(17, 2114387708);
        forwardButton.setLayoutParams(forwardParams);
        forwardButton.setClickable(true);
        forwardButton.setFocusable(true);
        forwardButton.setPadding(
                DisplayUtils.dpToPx(context, 5.0f), 
                DisplayUtils.dpToPx(context, 5.0f),
                DisplayUtils.dpToPx(context, 5.0f), 
                DisplayUtils.dpToPx(context, 5.0f));
        
        // The forward button gets new drawables instead of reusing the back button's, so each
        // button's pressed state drives its own drawable.
        RoundRectDrawable pressedForward = new RoundRectDrawable(48);
        pressedForward.setColor(pressedColor);
        pressedForward.setCornerRadius(cornerRadius);
        
        RoundRectDrawable normalForward = new RoundRectDrawable(48);
        normalForward.setColor(normalColor);
        normalForward.setCornerRadius(cornerRadius);
        
        StateListDrawable forwardDrawable = new StateListDrawable();
        forwardDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedForward);
        forwardDrawable.addState(new int[]{}, normalForward);
        forwardButton.setImageDrawable(forwardDrawable);
        topBar.addView(forwardButton);
        
        TextView urlText = new TextView(context);
        urlText.setId(2114387952);
        // Fixed 200dp width. Rule 13 is CENTER_IN_PARENT and rule 15 is CENTER_VERTICAL, so the
        // text sits in the middle of the bar between the buttons.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 200.0f), -2);
        textParams.addRule(13);
        textParams.addRule(15);
        textParams.setMargins(
                DisplayUtils.dpToPx(context, 25.0f), 
                0, 
                DisplayUtils.dpToPx(context, 25.0f), 
                0);
        urlText.setLayoutParams(textParams);
        urlText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        urlText.setGravity(Gravity.CENTER);
        urlText.setPadding(
                DisplayUtils.dpToPx(context, 25.0f), 
                0,
                DisplayUtils.dpToPx(context, 25.0f), 
                0);
        urlText.setSingleLine(true);
        topBar.addView(urlText);
        
        TextView openButton = new TextView(context);
        openButton.setId(2114387630);
        RelativeLayout.LayoutParams openParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 21 is ALIGN_PARENT_END and rule 11 is ALIGN_PARENT_RIGHT. With both set, the text
        // is pinned to the trailing edge whether or not start/end rules are resolved.
        openParams.addRule(21);
        openParams.addRule(11);
        openParams.addRule(15);
        openParams.setMargins(0, 0, DisplayUtils.dpToPx(context, 15.0f), 0);
        openButton.setLayoutParams(openParams);
        openButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        openButton.setGravity(Gravity.END);
        openButton.setSingleLine(true);
        // The label is looked up by resource name through ResourceUtils at run time, not through a
        // generated R id.
        openButton.setText(ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{ 32735, 171, 171, 128, 185, 186, 186, 187, 189, 190, 188, 180 })));
        openButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{ 58076, 255, 228, 236, 228, 236, 228, 236 })));
        topBar.addView(openButton);
        
        container.addView(topBar);
        
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setId(2114387679);
        // Despite its name, this params object belongs to the bottom bar and gives it full width
        // and 77dp height.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 77.0f));
        bottomBar.setLayoutParams(containerParams);
        bottomBar.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{ 65147, 88, 29, 29, 29, 29, 29, 29 })));
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        // The bar takes no space until it is made visible.
        bottomBar.setVisibility(View.GONE);
        
        ImageView divider = new ImageView(context);
        divider.setId(2114387603);
        // A full-width 1dp line at the top of the bottom bar.
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 1.0f)));
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{ 23002, 249, 156, 232, 156, 232, 156, 232 })));
        bottomBar.addView(divider);
        
        TextView titleText = new TextView(context);
        titleText.setId(2114387613);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0f));
        titleParams.setMargins(
                DisplayUtils.dpToPx(context, 16.0f), 
                DisplayUtils.dpToPx(context, 8.0f), 
                DisplayUtils.dpToPx(context, 16.0f), 
                0);
        titleText.setLayoutParams(titleParams);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setSingleLine(true);
        int grayColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 35650, 97, 123, 123, 123, 123, 123, 123 }));
        titleText.setTextColor(grayColor);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        titleText.setTextSize(2, 10.0f);
        bottomBar.addView(titleText);
        
        TextView descriptionText = new TextView(context);
        descriptionText.setId(2114387704);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0f));
        descriptionParams.setMargins(
            DisplayUtils.dpToPx(context, 16.0f), 
            DisplayUtils.dpToPx(context, 7.0f), 
            DisplayUtils.dpToPx(context, 16.0f), 
                0);
        descriptionText.setLayoutParams(descriptionParams);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionText.setSingleLine(true);
        descriptionText.setTextColor(grayColor);
        descriptionText.setTextSize(2, 10.0f);
        bottomBar.addView(descriptionText);
        
        RelativeLayout buttonsLayout = new RelativeLayout(context);
        buttonsLayout.setId(2114387602);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(-1, -1);
        // This margin is set on the bottom bar's own params object, which is already attached, so
        // the bottom bar gets an 8dp top margin at layout time; buttonsParams keeps no margin.
        containerParams.setMargins(0, DisplayUtils.dpToPx(context, 8.0f), 0, 0);
        buttonsLayout.setLayoutParams(buttonsParams);
        buttonsLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{ 22139, 88, 73, 77, 56, 79, 56, 79, 56, 79 })));
        
        TextView downloadButton = new TextView(context);
        downloadButton.setId(2114387601);
        RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0f), -1);
        // Rule 20 is ALIGN_PARENT_START and rule 9 is ALIGN_PARENT_LEFT; rules 10 and 12 align it
        // to the parent's top and bottom. Together with the -1 height, this stretches the button
        // over the row's full height at the leading side.
        downloadParams.addRule(20);
        downloadParams.addRule(9);
        downloadParams.addRule(10);
        downloadParams.addRule(12);
        // A 64dp leading margin pushes the button in from the edge; the action button mirrors this
        // on the trailing side.
        downloadParams.setMargins(DisplayUtils.dpToPx(context, 64.0f), 0, 0, 0);
        downloadButton.setLayoutParams(downloadParams);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setText(decrypt_string.decrypt(new int[]{ 3777, 86101, 97257, 92546, 104593 }));
        int darkColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 54237, 254, 236, 156, 234, 238, 152, 229 }));
        downloadButton.setTextColor(darkColor);
        downloadButton.setTextSize(2, 12.0f);
        buttonsLayout.addView(downloadButton);
        
        ImageView midDivider = new ImageView(context);
        midDivider.setId(2114387600);
        // A 0.5dp by 9dp line centred in the row by rule 13, sitting between the two 70dp buttons.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 9.0f));
        dividerParams.addRule(13);
        midDivider.setLayoutParams(dividerParams);
        midDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{ 14729, 170, 205, 177, 205, 177, 205, 177 })));
        buttonsLayout.addView(midDivider);
        
        TextView actionButton = new TextView(context);
        actionButton.setId(2114387703);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0f), -1);
        // Mirror of the download button: rules 21 and 11 pin it to the end or right edge, and
        // rules 10 and 12 stretch it to full height.
        actionParams.addRule(21);
        actionParams.addRule(11);
        actionParams.addRule(10);
        actionParams.addRule(12);
        actionParams.setMargins(0, 0, DisplayUtils.dpToPx(context, 64.0f), 0);
        actionButton.setLayoutParams(actionParams);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setText(decrypt_string.decrypt(new int[]{ 13448, 107032, 85321, 92103, 114470 }));
        actionButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{ 38210, 97, 115, 3, 117, 113, 7, 122 })));
        actionButton.setTextSize(2, 12.0f);
        buttonsLayout.addView(actionButton);
        
        bottomBar.addView(buttonsLayout);
        
        // The bottom bar is added after the top bar, so the vertical container stacks it beneath
        // the top bar.
        container.addView(bottomBar);
        
        return container;
    }
}
