/*
 * Builds small overlay view trees in code rather than from XML. They are a padded tip row, a
 * column of three overlapping icons over a text line, a bar with an animated strip between two
 * icons, swipe and slide guides, a rounded icon box, and three hint columns. Each static method
 * takes only a Context, creates new views on every call, keeps no state and returns the root it
 * built. Sizes go through DisplayUtils.dipToPx, and images and strings are looked up by name
 * through ResourceUtils. Children get fixed integer IDs, and some of these also anchor
 * RelativeLayout rules within the same method; one ID can name different views in different
 * methods.
 */
package com.bytedance.sdk.component.adexpress.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.util.Constants;
import com.bytedance.sdk.component.adexpress.widget.FlowLightView;
import com.bytedance.sdk.component.utils.DisplayUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.common.decrypt_string;

/**
 * 创建布局
 */
public class ViewBuilder {

    /**
     * Returns a horizontal LinearLayout padded 38dp at the sides and 20dp top and bottom, holding
     * an image and then a text view; the root and the image both take background drawables fetched
     * by name. The text view gets no text here, so its ID 2097610747 is the handle for filling it
     * in on the returned tree.
     */
    public static View createTipView(Context context) {
        LinearLayout tipLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayout.setLayoutParams(rl);
        tipLayout.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{56528, 164, 164, 143, 163, 160, 188, 177, 163, 184, 143, 165, 190, 188,
                191, 179, 187, 143, 178, 164, 190, 143, 178, 183})));
        tipLayout.setPadding(DisplayUtils.dipToPx(context, 38), DisplayUtils.dipToPx(context, 20), DisplayUtils.dipToPx(context, 38), DisplayUtils.dipToPx(context, 20));
        tipLayout.setGravity(Gravity.CENTER);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        // image
        ImageView tipImage = new ImageView(context);
        LinearLayout.LayoutParams ivrl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipImage.setLayoutParams(ivrl);
        tipImage.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{12793, 141, 141, 166, 138, 137, 149, 152, 138, 145, 166, 138, 145, 152,
                146, 156, 166, 145, 152, 151, 157})));
        // tip
        TextView vibrateTxt = new TextView(context);
        vibrateTxt.setId(2097610747);
        LinearLayout.LayoutParams vtrl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins sets a left margin, not a start margin, and this 8dp is the only gap between
        // the image and the text.
        vtrl.setMargins(DisplayUtils.dipToPx(context, 8), 0, 0, 0);
        vibrateTxt.setLayoutParams(vtrl);
        // SP units scale with the user's font-size setting, unlike the DIP text sizes used by
        // several other methods here.
        vibrateTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        vibrateTxt.setTextColor(Color.WHITE);
        // addView
        tipLayout.addView(tipImage);
        tipLayout.addView(vibrateTxt);
        return tipLayout;
    }

    /**
     * Builds a full-size root that pins a 100dp-tall vertical column to its bottom. The column
     * holds, top to bottom, a FrameLayout of three overlapping icons, a weighted spacer and a text
     * line. IDs 2097610751, 2097610750 and 2097610749 mark the icons and 2097610748 marks the
     * text.
     */
    public static View createRatingView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Gravity.CENTER is CENTER_VERTICAL | CENTER_HORIZONTAL. The vertical bit 0x10 is already
        // inside BOTTOM's 0x50, so the OR still means bottom vertically, plus horizontal
        // centering.
        root.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // 垂直容器
        LinearLayout verticalContainer = new LinearLayout(context);
        verticalContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 100)));
        verticalContainer.setGravity(Gravity.CENTER);
        verticalContainer.setOrientation(LinearLayout.VERTICAL);

        // 星星容器
        FrameLayout imageStarContainer = new FrameLayout(context);
        // A FrameLayout draws every child from the same origin, so the three icons overlap and
        // differ only by their top margins of 0, 7 and 14dp. Each icon is 15dp tall, so this frame
        // wraps to 14 + 15 = 29dp.
        imageStarContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 星星图标1
        ImageView image_star_1 = new ImageView(context);
        image_star_1.setId(2097610751);
        FrameLayout.LayoutParams s1 = new FrameLayout.LayoutParams(DisplayUtils.dipToPx(context, 19), DisplayUtils.dipToPx(context, 15));
        s1.gravity = Gravity.CENTER_HORIZONTAL;
        image_star_1.setLayoutParams(s1);
        // FIT_XY stretches the drawable to fill the whole 19 by 15dp box, ignoring the drawable's
        // own aspect ratio.
        image_star_1.setScaleType(ImageView.ScaleType.FIT_XY);
        // 三个图标共用同一个图片
        String iconName = decrypt_string.decrypt(new int[]{17659, 143, 143, 164, 140, 147, 146, 143, 158, 164, 136, 151, 146,
                159, 158, 164, 142, 139});
        image_star_1.setImageDrawable(ResourceUtils.getDrawable(context, iconName));

        // 星星图标2
        ImageView image_star_2 = new ImageView(context);
        image_star_2.setId(2097610750);
        FrameLayout.LayoutParams s2 = new FrameLayout.LayoutParams(DisplayUtils.dipToPx(context, 19), DisplayUtils.dipToPx(context, 15));
        s2.gravity = Gravity.CENTER_HORIZONTAL;
        s2.topMargin = DisplayUtils.dipToPx(context, 7);
        image_star_2.setLayoutParams(s2);
        image_star_2.setScaleType(ImageView.ScaleType.FIT_XY);
        image_star_2.setImageDrawable(ResourceUtils.getDrawable(context, iconName));

        // 星星图标3
        ImageView image_star_3 = new ImageView(context);
        image_star_3.setId(2097610749);
        FrameLayout.LayoutParams s3 = new FrameLayout.LayoutParams(DisplayUtils.dipToPx(context, 19), DisplayUtils.dipToPx(context, 15));
        s3.gravity = Gravity.CENTER_HORIZONTAL;
        s3.topMargin = DisplayUtils.dipToPx(context, 14);
        image_star_3.setLayoutParams(s3);
        image_star_3.setScaleType(ImageView.ScaleType.FIT_XY);
        image_star_3.setImageDrawable(ResourceUtils.getDrawable(context, iconName));
        // addView
        imageStarContainer.addView(image_star_1);
        // Later children draw above earlier ones in a FrameLayout, so the third, lowest icon
        // covers the others where they overlap.
        imageStarContainer.addView(image_star_2);
        imageStarContainer.addView(image_star_3);
        verticalContainer.addView(imageStarContainer);

        // 星星下面的透明占位布局
        View transparent = new View(context);
        // A height of 0 with weight 1 gives the spacer whatever height the 100dp column has left
        // after the other children are measured. With the 29dp icon stack and a text line of
        // height h plus its 5dp margin, the spacer gets 100 − 29 − h − 5 dp, which pushes the text
        // to the column's bottom.
        transparent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        verticalContainer.addView(transparent);

        // 下面的文字布局
        TextView fakeLayout = new TextView(context);
        fakeLayout.setId(2097610748);
        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fl.setMargins(0, 0, 0, DisplayUtils.dipToPx(context, 5));
        fakeLayout.setLayoutParams(fl);
        fakeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        fakeLayout.setTextColor(Color.WHITE);
        // DIP, not SP, so this text ignores the user's font-size setting.
        fakeLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        verticalContainer.addView(fakeLayout);

        // 垂直容器再添加到根容器
        root.addView(verticalContainer);
        return root;
    }

    /**
     * Returns a wrap-content RelativeLayout holding a 247 by 56dp bar (ID 2097610746), centered
     * horizontally, with a text view below it. Inside the bar one icon sits at the start edge,
     * another at the end edge, and a FlowLightView fills the gap between them.
     */
    public static View createFlowLightBanner(Context context) {
        RelativeLayout flowLightLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLightLayout.setLayoutParams(flp);

        RelativeLayout rl = new RelativeLayout(context);
        rl.setId(2097610746);
        RelativeLayout.LayoutParams irl = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 247), DisplayUtils.dipToPx(context, 56));
        irl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.setLayoutParams(irl);
        rl.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{6771, 7, 7, 44, 0, 3, 31, 18, 0, 27, 44, 6, 29, 31, 28, 16, 24, 44, 17,
                7, 29, 44, 17, 20})));

        ImageView shakeIcon = new ImageView(context);
        shakeIcon.setId(2097610745);
        RelativeLayout.LayoutParams icp = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 48), DisplayUtils.dipToPx(context, 48));
        icp.addRule(RelativeLayout.ALIGN_PARENT_START);
        icp.addRule(RelativeLayout.CENTER_VERTICAL);
        icp.setMargins(DisplayUtils.dipToPx(context, 4), 0, 0, 0);
        shakeIcon.setLayoutParams(icp);
        shakeIcon.setImageDrawable(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{19364, 208, 208, 251, 215, 212, 200, 197, 215, 204, 251, 209, 202, 200,
                203, 199, 207, 251, 205, 201, 197, 195, 193, 251, 195, 203})));

        // Declared as a plain View; only its ID and layout params are set here.
        View progressBar = new FlowLightView(context);
        progressBar.setId(2097610744);
        // MATCH_PARENT is narrowed by the START_OF and END_OF rules, which also count the anchors'
        // own margins. The start icon ends at 4 + 48 = 52dp and the end icon begins at 247 − 4 −
        // 48 = 195dp. So the strip runs from 52 + 12 = 64dp to 195 − 2 − 12 = 181dp, which is
        // 117dp wide and 24dp high, centered vertically.
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 24));
        pp.addRule(RelativeLayout.CENTER_VERTICAL);
        pp.setMargins(DisplayUtils.dipToPx(context, 12), 0, DisplayUtils.dipToPx(context, 12), 0);
        // START_OF names 2097610743, a view added after this one. RelativeLayout orders children
        // by their rule dependencies before measuring, so this works only while that ID stays on a
        // sibling inside rl.
        pp.addRule(RelativeLayout.START_OF, 2097610743);
        pp.addRule(RelativeLayout.END_OF, 2097610745);
        progressBar.setLayoutParams(pp);

        ImageView shakeSeed = new ImageView(context);
        shakeSeed.setId(2097610743);
        RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 48), DisplayUtils.dipToPx(context, 48));
        sp.addRule(RelativeLayout.ALIGN_PARENT_END);
        sp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Start and end margins swap sides in right-to-left layouts, whereas the start icon's 4dp
        // comes from setMargins as a left margin.
        sp.setMarginStart(DisplayUtils.dipToPx(context, 2));
        sp.setMarginEnd(DisplayUtils.dipToPx(context, 4));
        shakeSeed.setLayoutParams(sp);
        shakeSeed.setImageDrawable(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{52588, 24, 24, 51, 31, 28, 0, 13, 31, 4, 51, 25, 2, 0, 3, 15, 7, 51, 5,
                15, 3, 2, 51, 9, 1, 28, 24, 21})));
        // addView
        rl.addView(shakeIcon);
        rl.addView(progressBar);
        rl.addView(shakeSeed);
        // 文字
        TextView shakeTxt = new TextView(context);
        shakeTxt.setId(2097610742);
        RelativeLayout.LayoutParams tc = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW anchors to rl's ID 2097610746, so rl must keep that ID and stay a sibling in
        // flowLightLayout for the text to sit 12dp under the bar.
        tc.addRule(RelativeLayout.BELOW, 2097610746);
        tc.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tc.setMargins(0, DisplayUtils.dipToPx(context, 12), 0, 0);
        shakeTxt.setLayoutParams(tc);
        shakeTxt.setTextColor(Color.WHITE);
        // Radius and both offsets are 3dp passed through DisplayUtils, so they scale with density,
        // unlike the raw pixel values (4, 3, 3) used elsewhere here. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        shakeTxt.setShadowLayer(DisplayUtils.dipToPx(context, 3), DisplayUtils.dipToPx(context, 3), DisplayUtils.dipToPx(context, 3),
                Color.parseColor(decrypt_string.decrypt(new int[]{19178, 201, 211, 211, 218, 218, 218, 218, 218, 218})));
        // addView
        flowLightLayout.addView(rl);
        flowLightLayout.addView(shakeTxt);
        return flowLightLayout;
    }

    /**
     * Returns a full-size RelativeLayout in which a centered container (ID 2097610729) holds a
     * hand image, an arrow and a ring image, with a text line under everything. Both layouts turn
     * off clipping of children and padding, so the negative margins below can push views past the
     * bottom edge and still have them drawn.
     */
    public static View createSwipeView(Context context) {
        RelativeLayout swipeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeLayout.setLayoutParams(sp);
        swipeLayout.setClipChildren(false);
        swipeLayout.setClipToPadding(false);
        swipeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // img content
        RelativeLayout imgContent = new RelativeLayout(context);
        imgContent.setId(2097610729);
        RelativeLayout.LayoutParams icp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        icp.addRule(RelativeLayout.CENTER_IN_PARENT);
        icp.setMargins(0, 0, 0, 0);
        imgContent.setLayoutParams(icp);
        imgContent.setClipChildren(false);
        imgContent.setClipToPadding(false);
        // The hand, arrow and ring are left-aligned inside this container, so the 60dp left
        // padding shifts all three right by the same amount.
        imgContent.setPadding(DisplayUtils.dipToPx(context, 60), 0, 0, 0);
        swipeLayout.addView(imgContent);

        // hand
        ImageView handImg = new ImageView(context);
        handImg.setId(2097610735);
        RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 80), DisplayUtils.dipToPx(context, 80));
        hp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        hp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The −40dp bottom margin hangs half of the 80dp hand below the container's bottom edge,
        // and it shows only because clipping is off.
        hp.setMargins(0, 0, 0, -DisplayUtils.dipToPx(context, 40));
        handImg.setLayoutParams(hp);
        handImg.setAlpha(0);
        handImg.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{59450, 78, 78, 101, 73, 74, 86, 91, 73, 82, 101, 73, 86, 83, 94, 95,
                101, 79, 74, 101, 89, 83, 72, 89, 86, 95})));
        imgContent.addView(handImg);
        // arrow
        ImageView arrowImg = new ImageView(context);
        arrowImg.setId(2097610733);
        // The arrow is created with a height of 0 and only a bottom rule, so it takes no vertical
        // space until its params give it a height.
        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 16), 0);
        ap.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ap.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ap.setMargins(DisplayUtils.dipToPx(context, 36), 0, 0, 0);
        arrowImg.setLayoutParams(ap);
        arrowImg.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{52319, 43, 43, 0, 44, 47, 51, 62, 44, 55, 0, 44, 51, 54, 59, 58, 0, 42,
                47, 0, 61, 56})));
        imgContent.addView(arrowImg);
        // RingView
        ImageView ringImg = new ImageView(context);
        ringImg.setId(2097610734);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 160), DisplayUtils.dipToPx(context, 120));
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The ring is 160 by 120dp, 35dp in from the padded left edge, and like the hand it
        // extends 40dp below the container's bottom.
        rp.setMargins(DisplayUtils.dipToPx(context, 35), 0, 0, -DisplayUtils.dipToPx(context, 40));
        ringImg.setLayoutParams(rp);
        ringImg.setAlpha(0);
        ringImg.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{14037, 161, 161, 138, 166, 165, 185, 180, 166, 189, 138, 166, 185, 188,
                177, 176, 138, 160, 165, 138, 179, 188, 187, 178, 176, 167})));
        imgContent.addView(ringImg);


        // text txt
        TextView textTxt = new TextView(context);
        // IDs here do not match createSlideGuideView: 2097610733 is the arrow and 2097610734 the
        // ring in this tree, but the reverse kinds of view there. 2097610730 also names the
        // subtitle there.
        textTxt.setId(2097610730);
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 20));
        tp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This text belongs to swipeLayout, not the container. Bottom-aligned with a −95dp margin,
        // its 20dp box spans 75 to 95dp below the layout's bottom edge, so it is drawn only
        // because clipping is off on swipeLayout and depends on the views above it for any further
        // clipping.
        tp.setMargins(0, 0, 0, -DisplayUtils.dipToPx(context, 95));
        textTxt.setLayoutParams(tp);
        textTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        // Radius 4 and offsets 3, 3 are raw pixels, so the shadow does not scale with screen
        // density.
        textTxt.setShadowLayer(4, 3, 3,
                Color.parseColor(decrypt_string.decrypt(new int[]{64460, 239, 245, 245, 252, 252, 252, 252, 252, 252})));
        textTxt.setTextColor(Color.WHITE);
        textTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        swipeLayout.addView(textTxt);

        return swipeLayout;
    }

    /**
     * Returns a full-size RelativeLayout built around a 14 by 100dp vertical arrow (ID
     * 2097610732). The hand, the horizontal arrow and the ring are placed by rules against that
     * arrow, and a title and subtitle chain below it. The layout's CENTER_VERTICAL gravity moves
     * the children as one group to the vertical middle.
     */
    public static View createSlideGuideView(Context context) {
        RelativeLayout slideGuideLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slideGuideLayout.setLayoutParams(rl);
        slideGuideLayout.setGravity(Gravity.CENTER_VERTICAL);
        slideGuideLayout.setClipChildren(false);
        // hand
        ImageView iv_slide_hand = new ImageView(context);
        iv_slide_hand.setId(2097610735);
        RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 36), DisplayUtils.dipToPx(context, 36));
        hp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ALIGN_BOTTOM names the vertical arrow, which is added later; RelativeLayout resolves the
        // reference through its dependency sort. The hand's bottom lines up with the arrow's
        // bottom, and the −24dp margin drops it 24dp lower.
        hp.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        hp.setMargins(0, 0, 0, DisplayUtils.dipToPx(context, -24));
        iv_slide_hand.setLayoutParams(hp);
        iv_slide_hand.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{630, 2, 2, 41, 5, 6, 26, 23, 5, 30, 41, 5, 26, 31, 18, 19, 41, 3, 6,
                41, 21, 31, 4, 21, 26, 19})));
        iv_slide_hand.setAlpha(0);
        // arrow_h
        ImageView iv_slide_arrow_h = new ImageView(context);
        iv_slide_arrow_h.setId(2097610734);
        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 67), DisplayUtils.dipToPx(context, 51));
        ap.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ap.addRule(RelativeLayout.RIGHT_OF, 2097610732);
        ap.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        // RIGHT_OF sets this arrow's left edge from the vertical arrow's right edge, and the −7dp
        // left margin pulls it 7dp back so they overlap. The −20dp bottom margin drops it 20dp
        // below the shared bottom line.
        ap.setMargins(DisplayUtils.dipToPx(context, -7), 0, 0, DisplayUtils.dipToPx(context, -20));
        iv_slide_arrow_h.setLayoutParams(ap);
        iv_slide_arrow_h.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{54450, 198, 198, 237, 193, 194, 222, 211, 193, 218, 237, 193, 222, 219,
                214, 215, 237, 199, 194, 237, 212, 219, 220, 213, 215, 192})));
        iv_slide_arrow_h.setAlpha(0);
        ImageView iv_slide_ring_h = new ImageView(context);
        iv_slide_ring_h.setId(2097610733);
        // This view is 10dp wide and has a height of 0, so it takes no vertical space until its
        // params are changed; its bottom follows the vertical arrow.
        RelativeLayout.LayoutParams rhlp = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 10), 0);
        rhlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rhlp.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        iv_slide_ring_h.setLayoutParams(rhlp);
        iv_slide_ring_h.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{2436, 240, 240, 219, 247, 244, 232, 229, 247, 236, 219, 247, 232, 237,
                224, 225, 219, 241, 244, 219, 230, 227})));
        // arrow_v
        ImageView iv_slide_arrow_v = new ImageView(context);
        iv_slide_arrow_v.setId(2097610732);
        RelativeLayout.LayoutParams avp = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 14), DisplayUtils.dipToPx(context, 100));
        avp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_slide_arrow_v.setLayoutParams(avp);
        iv_slide_arrow_v.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{43132, 8, 8, 35, 15, 12, 16, 29, 15, 20, 35, 15, 16, 21, 24, 25, 35, 9,
                12, 35, 29, 14, 14, 19, 11})));
        // 提示文字 tv_slide_title  tv_slide_subtitle
        TextView tvSlideTitle = new TextView(context);
        tvSlideTitle.setId(2097610731);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title goes below the vertical arrow and the subtitle goes below the title by ID
        // 2097610731, so the two lines stack as a chain from the arrow.
        tlp.addRule(RelativeLayout.BELOW, 2097610732);
        tvSlideTitle.setLayoutParams(tlp);
        tvSlideTitle.setTextColor(Color.WHITE);
        tvSlideTitle.setText(decrypt_string.decrypt(new int[]{48718, 125535, 127044, 118943, 126182}));
        tvSlideTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // "#99000000" is black with alpha 0x99, which is 153 of 255 (about 60% opaque), and the
        // subtitle reuses it.
        tvSlideTitle.setShadowLayer(DisplayUtils.dipToPx(context, 4), DisplayUtils.dipToPx(context, 3), DisplayUtils.dipToPx(context, 3), Color.parseColor("#99000000"));
        tvSlideTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView tvSlideSubtitle = new TextView(context);
        tvSlideSubtitle.setId(2097610730);
        RelativeLayout.LayoutParams tlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp2.addRule(RelativeLayout.BELOW, 2097610731);
        tvSlideSubtitle.setLayoutParams(tlp2);
        tvSlideSubtitle.setTextColor(Color.WHITE);
        // The subtitle gets no text here; only its style and ID 2097610730 are set.
        tvSlideSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvSlideSubtitle.setShadowLayer(DisplayUtils.dipToPx(context, 4), DisplayUtils.dipToPx(context, 3), DisplayUtils.dipToPx(context, 3), Color.parseColor("#99000000"));
        tvSlideSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // addView
        slideGuideLayout.addView(iv_slide_hand);
        slideGuideLayout.addView(iv_slide_arrow_h);
        slideGuideLayout.addView(iv_slide_ring_h);
        slideGuideLayout.addView(iv_slide_arrow_v);
        slideGuideLayout.addView(tvSlideTitle);
        slideGuideLayout.addView(tvSlideSubtitle);
        return slideGuideLayout;
    }

    /**
     * Returns a full-size root that places a 46 by 32dp vertical LinearLayout at bottom center,
     * and that box centers one wrap-content icon. The box's background comes from
     * Constants.createDrawable, called with 0, two parsed colors, a one-element array holding
     * 40dp, null and 1dp.
     */
    public static View createRoundedButton(Context context) {
        final LinearLayout rootView = new LinearLayout(context);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 46), DisplayUtils.dipToPx(context, 32)));
        linearLayout.setBackground(Constants.createDrawable(0,
                Color.parseColor(decrypt_string.decrypt(new int[]{46830, 205, 215, 215, 222, 222, 222, 222, 222, 222})),
                new int[]{DisplayUtils.dipToPx(context, 40)}, null, DisplayUtils.dipToPx(context, 1),
                Color.parseColor(decrypt_string.decrypt(new int[]{10194, 241, 234, 234, 148, 148, 148, 148, 148, 148}))));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView mIconView = new ImageView(context);
        mIconView.setLayoutParams(iconParams);
        mIconView.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{56237, 217, 217, 242, 222, 221, 193, 204, 222, 197, 242, 222, 193, 196,
                201, 200, 242, 216, 221, 242, 156, 157})));
        linearLayout.addView(mIconView);
        rootView.addView(linearLayout);
        return rootView;
    }

    /**
     * Returns a vertical column with a 110dp square box (ID 2097610722) holding a 100dp
     * LottieAnimationView (ID 2097610706), then two bold single-line white texts whose strings are
     * resources looked up by name. No animation is loaded or started here.
     */
    public static View createLottieHintView(Context context) {
        LinearLayout rootLl = new LinearLayout(context);
        rootLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLl.setOrientation(LinearLayout.VERTICAL);

        LinearLayout hand_ll_style4 = new LinearLayout(context);
        hand_ll_style4.setId(2097610722);
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 110), DisplayUtils.dipToPx(context, 110));
        hp.gravity = Gravity.CENTER;
        hp.setMargins(0, 0, 0, DisplayUtils.dipToPx(context, 4));
        hand_ll_style4.setLayoutParams(hp);
        hand_ll_style4.setGravity(Gravity.CENTER);
        hand_ll_style4.setOrientation(LinearLayout.VERTICAL);
        hand_ll_style4.setVisibility(View.VISIBLE);
        rootLl.addView(hand_ll_style4);
        // The variable is typed as ImageView, which LottieAnimationView extends, so animation
        // calls need a cast or a lookup by ID 2097610706.
        ImageView handLav = new LottieAnimationView(context);
        handLav.setId(2097610706);
        handLav.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 100), DisplayUtils.dipToPx(context, 100)));
        hand_ll_style4.addView(handLav);
        TextView diz_top = new TextView(context);
        diz_top.setId(2097610719);
        LinearLayout.LayoutParams dzp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dzp.gravity = Gravity.CENTER;
        diz_top.setLayoutParams(dzp);
        diz_top.setSingleLine(true);
        // context.getString throws Resources.NotFoundException for an ID that names no string
        // resource, and the bottom text uses the same lookup.
        diz_top.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{25833, 157, 157, 182, 154, 153, 133, 136, 154, 129, 182, 158, 155, 128,
                142, 142, 133, 140, 182, 157, 134, 153, 182, 157, 140, 145, 157}))));
        // As a color int, -1 is 0xFFFFFFFF, which is opaque white.
        diz_top.setTextColor(-1);
        diz_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // A null typeface with BOLD makes TextView use the bold style of the default family.
        diz_top.setTypeface(null, Typeface.BOLD);
        String textShadow = decrypt_string.decrypt(new int[]{40297, 74, 93, 45, 89, 89, 89, 89, 89, 89});
        // A radius of 2px with a 0.5px downward offset is given in raw pixels; the color string is
        // parsed once here and reused for the bottom text.
        diz_top.setShadowLayer(2, 0, 0.5f, Color.parseColor(textShadow));

        rootLl.addView(diz_top);
        TextView diz_bottom = new TextView(context);
        diz_bottom.setId(2097610718);
        LinearLayout.LayoutParams bdzp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bdzp.gravity = Gravity.CENTER;
        diz_bottom.setLayoutParams(bdzp);
        diz_bottom.setSingleLine(true);
        diz_bottom.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{65232, 164, 164, 143, 163, 160, 188, 177, 163, 184, 143, 167, 162, 185,
                183, 183, 188, 181, 143, 164, 181, 168, 164}))));
        diz_bottom.setTextColor(-1);
        diz_bottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        diz_bottom.setTypeface(null, Typeface.BOLD);
        diz_bottom.setShadowLayer(2, 0, 0.5f, Color.parseColor(textShadow));
        rootLl.addView(diz_bottom);
        return rootLl;
    }

    /**
     * Returns a vertical column with an invisible top text, a 110dp square box and a bottom text
     * that has preset text and a shadow. The box holds an invisible inner text, a 60dp image and a
     * single-line label.
     */
    public static View createImageHintView(Context context) {
        LinearLayout hintLl = new LinearLayout(context);
        hintLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintLl.setOrientation(LinearLayout.VERTICAL);

        TextView tvTop = new TextView(context);
        tvTop.setId(2097610728);
        LinearLayout.LayoutParams ttp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ttp.gravity = Gravity.CENTER;
        ttp.setMargins(0, DisplayUtils.dipToPx(context, 12), 0, 0);
        tvTop.setLayoutParams(ttp);
        // INVISIBLE, unlike GONE, keeps the view's measured size in the layout, so the box below
        // stays put whether or not this text is later shown.
        tvTop.setVisibility(View.INVISIBLE);
        hintLl.addView(tvTop);

        // 图片和文字的容器
        LinearLayout imageLl = new LinearLayout(context);
        imageLl.setId(2097610727);
        // The box is a fixed 110dp, so the inner text, the 60dp image and the label must fit in
        // it; anything beyond is clipped, because clipping is left at its default here.
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 110), DisplayUtils.dipToPx(context, 110));
        ilp.gravity = Gravity.CENTER;
        imageLl.setLayoutParams(ilp);
        imageLl.setGravity(Gravity.CENTER);
        imageLl.setOrientation(LinearLayout.VERTICAL);
        hintLl.addView(imageLl);

        TextView tvInner = new TextView(context);
        tvInner.setId(2097610726);
        tvInner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvInner.setVisibility(View.INVISIBLE);
        tvInner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        imageLl.addView(tvInner);

        ImageView hintIv = new ImageView(context);
        hintIv.setId(2097610725);
        hintIv.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 60), DisplayUtils.dipToPx(context, 60)));
        hintIv.setImageDrawable(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{65068, 88, 88, 115, 95, 92, 64, 77, 95, 68, 115, 94, 67, 79, 71})));
        imageLl.addView(hintIv);

        TextView tvLabel = new TextView(context);
        tvLabel.setId(2097610724);
        tvLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvLabel.setSingleLine(true);
        tvLabel.setText(decrypt_string.decrypt(new int[]{52046, 110345, 99662, 110345}));
        tvLabel.setTextColor(-1);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        imageLl.addView(tvLabel);

        TextView tvBottom = new TextView(context);
        tvBottom.setId(2097610723);
        LinearLayout.LayoutParams tbp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tbp.gravity = Gravity.CENTER;
        tbp.setMargins(0, DisplayUtils.dipToPx(context, 12), 0, 0);
        tvBottom.setLayoutParams(tbp);
        // The shadow values are raw pixels (radius 4, offsets 3 and 3), as in the swipe text.
        tvBottom.setShadowLayer(4, 3, 3,
                Color.parseColor(decrypt_string.decrypt(new int[]{19624, 139, 145, 145, 152, 152, 152, 152, 152, 152})));
        tvBottom.setText(decrypt_string.decrypt(new int[]{20168, 72837, 69960, 116014, 77325, 120509, 77022, 79332, 65729,
                76657, 69724, 80864}));
        tvBottom.setTextColor(-1);
        hintLl.addView(tvBottom);
        return hintLl;
    }

    /**
     * Builds a column shaped like createImageHintView's and reuses IDs 2097610723 to 2097610728,
     * though not for the same roles. 2097610726 is the first top line here but the box's inner
     * text there, and 2097610728 is the second line here but the first there. Here the box
     * (2097610727) wraps its content instead of being 110dp and holds only the image, and
     * 2097610724 sits outside it.
     */
    public static View createDownloadHintView(Context context) {
        // This string is parsed by Color.parseColor at each of its two uses below, and parseColor
        // throws if it is not a valid color.
        String textShadow = decrypt_string.decrypt(new int[]{3764, 151, 141, 141, 132, 132, 132, 132, 132, 132});
        LinearLayout downLoadLl = new LinearLayout(context);
        downLoadLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        downLoadLl.setOrientation(LinearLayout.VERTICAL);

        TextView tv_appname2 = new TextView(context);
        tv_appname2.setId(2097610726);
        LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp2.gravity = Gravity.CENTER;
        tp2.setMargins(0, DisplayUtils.dipToPx(context, 12), 0, 0);
        tv_appname2.setLayoutParams(tp2);
        tv_appname2.setVisibility(View.INVISIBLE);
        tv_appname2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        downLoadLl.addView(tv_appname2);
        TextView tvLpDesc = new TextView(context);
        tvLpDesc.setId(2097610728);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, the same value written by name elsewhere.
        LinearLayout.LayoutParams tvLpDescp = new LinearLayout.LayoutParams(-2, -2);
        tvLpDescp.gravity = Gravity.CENTER;
        tvLpDesc.setLayoutParams(tvLpDescp);
        tvLpDesc.setVisibility(View.INVISIBLE);
        tvLpDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        downLoadLl.addView(tvLpDesc);
        LinearLayout handLl = new LinearLayout(context);
        handLl.setId(2097610727);
        LinearLayout.LayoutParams hp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hp2.gravity = Gravity.CENTER;
        handLl.setLayoutParams(hp2);
        handLl.setGravity(Gravity.CENTER);
        handLl.setOrientation(LinearLayout.VERTICAL);
        downLoadLl.addView(handLl);
        ImageView handIv = new ImageView(context);
        handIv.setId(2097610725);
        handIv.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 60), DisplayUtils.dipToPx(context, 60)));
        handIv.setImageDrawable(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{23259, 175, 175, 132, 168, 171, 183, 186, 168, 179, 132, 169, 180, 184,
                176})));
        // The two texts that follow are added to the outer column, not to this box, so they sit
        // below it, each with a 12dp top margin.
        handLl.addView(handIv);
        TextView tvLpAppname = new TextView(context);
        tvLpAppname.setId(2097610724);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.gravity = Gravity.CENTER;
        tlp.setMargins(0, DisplayUtils.dipToPx(context, 12), 0, 0);
        tvLpAppname.setLayoutParams(tlp);
        tvLpAppname.setSingleLine(true);
        tvLpAppname.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{29388, 184, 184, 147, 191, 188, 160, 173, 191, 164, 147, 190, 163, 175,
                167, 147, 184, 163, 188, 147, 184, 169, 180, 184}))));
        tvLpAppname.setTextColor(-1);
        tvLpAppname.setShadowLayer(4, 3, 3, Color.parseColor(textShadow));
        tvLpAppname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        downLoadLl.addView(tvLpAppname);
        TextView tvLpAppname2 = new TextView(context);
        tvLpAppname2.setId(2097610723);
        LinearLayout.LayoutParams tlp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp2.gravity = Gravity.CENTER;
        tlp2.setMargins(0, DisplayUtils.dipToPx(context, 12), 0, 0);
        tvLpAppname2.setLayoutParams(tlp2);
        tvLpAppname2.setShadowLayer(4, 3, 3, Color.parseColor(textShadow));
        // These DIP sizes of 18 and 14 ignore the user's font scale, while the label in
        // createImageHintView uses SP.
        tvLpAppname2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvLpAppname2.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{22706, 198, 198, 237, 193, 194, 222, 211, 193, 218, 237, 192, 221, 209,
                217, 237, 198, 215, 202, 198}))));
        tvLpAppname2.setTextColor(-1);

        downLoadLl.addView(tvLpAppname2);
        return downLoadLl;
    }
}
