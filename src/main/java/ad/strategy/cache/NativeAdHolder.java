/*
 * Builds and fills a native ad view for an Activity in two steps that share this holder's public
 * fields. createView asks EnvironmentChecker for a container and chooses a layout from the
 * AdConfig's delay, orientation and page size, the orientation code passed in, and the device's
 * current orientation. It then looks up the child views by resource name. bindAd then loads images
 * with Glide, sets the texts, adds a call-to-action button and wires the close button. Once images
 * are laid out, it moves a logo or title view to a fixed offset from the image's top-left corner
 * inside the multi-image layout.
 */
package ad.strategy.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.soldevel.rhsdk.R;
import com.soldevel.ui.ClickHelper;
import com.soldevel.ui.MainImageView;
import com.valtevio.rhsdk.util.ResourceHelper;

/**
 * Holds the views of one native ad between the createView and bindAd calls. bindAd uses mainImage,
 * imageContainer, titleText and other fields directly, so it relies on createView having run first
 * and having inflated a layout that contains those ids. A field stays null when no layout was
 * inflated or when the chosen layout has no view with that id.
 */
public class NativeAdHolder {
    /**
     * The layout inflated by createView, with no parent. It is null on a fresh holder when no
     * branch inflates a layout, for example config orientation 7 or 8, or an orientation code
     * outside -1..6. As a field it is not reset at the start of createView, so a later call that
     * inflates nothing returns the previous view.
     */
    public View rootView;
    public Activity activity;
    /**
     * The container returned by one of the EnvironmentChecker methods. The close button empties
     * and hides it, so it must be set whenever a close button exists.
     */
    public ViewGroup adContainer;
    public LinearLayout adInfoLayout;
    public MainImageView mainImage;
    public FrameLayout ctaContainer;
    public ImageView imageSecond;
    public TextView subtitleText;
    public ImageView imageThird;
    public ImageView adLogoImage;
    public ImageView adImage;
    public FrameLayout imageContainer;
    public TextView titleText;
    public TextView descriptionText;
    public ImageView closeButton;
    public Button ctaButton;
    /**
     * Resource id of the layout that was inflated into rootView. It is looked up from the same
     * name, so it matches the inflated layout.
     */
    public int layoutResId;
    public LinearLayout containerLayout;
    /**
     * Created with the activity and adContainer only in some branches of createView. It is null on
     * other paths, such as delay 3 with auto-close on, or config orientation 8.
     */
    public ClickHelper clickHelper;
    /**
     * The dialog the ad is shown in, if one was made for it: AdManager2.showNativeAdScene shows it.
     */
    public Dialog dialog;

    /**
     * Picks a container and a layout in two separate steps and returns rootView. Delay 1 uses the
     * page size to choose between two layouts. Other delays use the orientation argument together
     * with the device orientation to choose among four names. Some config orientations only create
     * a container and inflate nothing.
     */
    public View createView(Activity activity, AdConfig adConfig, int orientation) {
        this.activity = activity;
        // Delay 1 is handled on its own. Every other delay value, including 3, goes through the
        // switch in the else branch.
        if (adConfig.getDelay() == 1) {

            // Only config orientations 6 and 7 do anything here. Any other value leaves
            // adContainer and rootView untouched.
            switch (adConfig.getOrientation()) {
                case 6:
                    adContainer = EnvironmentChecker.addAdLayoutWithBackground(activity, adConfig);
                    // Page sizes 1 to 3 share one layout and 4 to 7 share another. Any other page
                    // size creates the container but inflates nothing, so rootView stays as it
                    // was.
                    switch (adConfig.getPageSize()) {
                        case 2 :
                        case 1:
                        case 3:
                            // The layout name comes from decrypt_string.decrypt at run time, and
                            // ResourceHelper turns it into an id by name. The same lookup is done
                            // twice, once for layoutResId and once for the inflate call.
                            String resourceName = decrypt_string.decrypt(new int[] { 15750, 212, 168, 234, 231, 255, 233, 243, 242, 168, 234, 231, 255, 233, 243, 242, 217, 232, 231, 242, 239, 240, 227, 217, 228, 231, 232, 232, 227, 244, 217, 242, 233, 246 });
                            layoutResId = ResourceHelper.getResourceId(activity,resourceName);
                            // Inflating with a null parent yields a detached view whose root
                            // layout parameters are not applied. Attaching it to a container is
                            // left to the caller.
                            rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,resourceName), null);
                            break;
                        // The second layout covers page sizes 4, 5, 6 and 7. The case labels are
                        // listed out of order but behave the same.
                        case 7 :
                        case 5 :
                        case 6 :
                        case 4:
                            String rootLayoutName = decrypt_string.decrypt(new int[] { 38514, 32, 92, 30, 19, 11, 29, 7, 6, 92, 30, 19, 11, 29, 7, 6, 45, 28, 19, 6, 27, 4, 23, 45, 16, 19, 28, 28, 23, 0, 45, 16, 29, 6, 6, 29, 31 });
                            layoutResId = ResourceHelper.getResourceId(activity,rootLayoutName);
                            rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,rootLayoutName), null);
                            break;
                    }
                    break;
                // Config orientation 7 only attaches a container to the decor. No layout is
                // inflated, so the child view fields keep their earlier values.
                case 7:
                    adContainer = EnvironmentChecker.addAdLayoutToDecor(activity, adConfig);
                    break;
            }
        } else {
            // All four layout names are computed before the delay is checked, even on paths that
            // inflate nothing. The name0 to name3 suffixes are only labels for the branches below.
            String bannerLayoutName = decrypt_string.decrypt(new int[] { 3473, 195, 191, 253, 240, 232, 254, 228, 229, 191, 253, 240, 232, 254, 228, 229, 206, 255, 240, 229, 248, 231, 244, 206, 248, 255, 229, 244, 227, 226, 229, 248, 229, 248, 240, 253, 206, 246, 227, 254, 228, 225, 206, 229, 254, 225, 248, 252, 246 });
            String bannerLayoutName2 = decrypt_string.decrypt(new int[] { 7731, 97, 29, 95, 82, 74, 92, 70, 71, 29, 95, 82, 74, 92, 70, 71, 108, 93, 82, 71, 90, 69, 86, 108, 90, 93, 71, 86, 65, 64, 71, 90, 71, 90, 82, 95, 108, 71, 92, 67, 90, 94, 84 });
            String bannerLayoutName3 = decrypt_string.decrypt(new int[] { 54774, 164, 216, 154, 151, 143, 153, 131, 130, 216, 154, 151, 143, 153, 131, 130, 169, 152, 151, 130, 159, 128, 147, 169, 159, 152, 130, 147, 132, 133, 130, 159, 130, 159, 151, 154, 169, 159, 149, 153, 152 });
            String bannerLayoutName0 = decrypt_string.decrypt(new int[] { 13258, 152, 228, 166, 171, 179, 165, 191, 190, 228, 166, 171, 179, 165, 191, 190, 149, 164, 171, 190, 163, 188, 175, 149, 163, 164, 190, 175, 184, 185, 190, 163, 190, 163, 171, 166, 149, 172, 166, 165, 171, 190 });
            // Delay 3 differs from the default branch only in how config orientations 6 and 7
            // treat auto-close and the ClickHelper. The layout choice is the same in both.
            switch (adConfig.getDelay()) {
                case 3:
                    switch (adConfig.getOrientation()) {
                        case 6:
                            // Both branches create the same container. The only difference is that
                            // a ClickHelper is attached when auto-close is off.
                            if(adConfig.getAutoClose()) {
                                adContainer = EnvironmentChecker.createAdLayoutAsync(activity, adConfig);

                            }else {
                                adContainer = EnvironmentChecker.createAdLayoutAsync(activity, adConfig);

                                clickHelper = new ClickHelper(activity, adContainer);
                            }
                            // Orientation codes 1 to 5 depend on the device orientation, 6 and -1
                            // are fixed, and any other code inflates nothing.
                            switch (orientation) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    // The first matching case wins. Code 3 or 5 in portrait, or 2
                                    // or 4 in landscape, uses name0. Code 1 in landscape uses
                                    // bannerLayoutName. Every other combination uses name2, for
                                    // example code 3 in landscape, code 1 in portrait, or any code
                                    // when the device orientation is neither portrait nor
                                    // landscape.
                                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && (orientation == 3 || orientation == 5)) {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName0);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName0), null);
                                    } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE&& (orientation == 2 || orientation==4)) {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName0);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName0), null);
                                    }else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE&& (orientation == 1)) {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName), null);
                                    }else {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName2);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName2), null);
                                    }

                                    break;

                                // Code 6 uses name3 whatever the device orientation is.
                                case 6:

                                    layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName3);
                                    rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName3), null);
                                    break;
                                // Code -1 uses name0, the same layout as the matching portrait and
                                // landscape cases above.
                                case -1:
                                    layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName0);
                                    rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName0), null);
                                    break;
                            }

                            break;

                        // Config orientation 7 creates a container only and no layout. With
                        // auto-close on, the container is added to the decor without a
                        // ClickHelper. Otherwise a container without a background gets one.
                        case 7:
                            if(adConfig.getAutoClose()) {
                                adContainer = EnvironmentChecker.addAdLayoutToDecor(activity, adConfig);

                            }else {
                                adContainer = EnvironmentChecker.createAdLayoutNoBackground(activity, adConfig);

                                clickHelper = new ClickHelper(activity, adContainer);
                            }
                            break;
                    }
                    break;
                // Covers every delay other than 1 and 3. Config orientation 6 always attaches a
                // ClickHelper here, whatever the auto-close setting.
                default:
                    switch (adConfig.getOrientation()) {
                        case 6:
                            adContainer = EnvironmentChecker.createAdLayoutAsync(activity, adConfig);
                            clickHelper = new ClickHelper(activity, adContainer);
                            // Uses the same orientation-code mapping as the delay-3 branch. For
                            // example, code 5 in portrait gives name0 and code 4 in portrait gives
                            // name2.
                            switch (orientation) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && (orientation == 3 || orientation == 5)) {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName0);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName0), null);
                                    } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && (orientation == 2 || orientation==4)) {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName0);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName0), null);
                                    }else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE&& (orientation == 1)) {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName), null);
                                    }else {
                                        layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName2);
                                        rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName2), null);
                                    }

                                    break;

                                case 6:

                                    layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName3);
                                    rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName3), null);
                                    break;
                                case -1:
                                    layoutResId = ResourceHelper.getResourceId(activity,bannerLayoutName0);
                                    rootView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity,bannerLayoutName0), null);
                                    break;
                            }
                            break;
                        // Orientations 7 and 8 both build a container without a background and
                        // inflate nothing. Only 7 attaches a ClickHelper.
                        case 7:
                            adContainer = EnvironmentChecker.createAdLayoutNoBackground(activity, adConfig);
                            clickHelper = new ClickHelper(activity, adContainer);
                            break;
                        case 8:
                            adContainer = EnvironmentChecker.createAdLayoutNoBackground(activity, adConfig);
                            break;
                    }
                    break;
            }
        }
        // The child views are looked up only when a layout exists. Each id is resolved by name,
        // and an id missing from the chosen layout leaves that field null, since findViewById
        // returns null when nothing matches.
        if(rootView!=null){
            ctaContainer = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 27192, 106, 22, 81, 92, 22, 91, 84, 81, 91, 83, 103, 90, 86 })));
            subtitleText = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 26075, 137, 245, 178, 191, 245, 175, 173, 132, 175, 178, 175, 183, 190 })));
            closeButton = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 7658, 184, 196, 131, 142, 196, 137, 134, 133, 153, 143, 181, 131, 156 })));
            mainImage = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 1326, 124, 0, 71, 74, 0, 71, 88, 113, 71, 67, 79, 73, 75, 113, 65, 64, 75 })));
            imageSecond = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 34179, 209, 173, 234, 231, 173, 234, 245, 220, 234, 238, 226, 228, 230, 220, 247, 244, 236 })));
            imageThird = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 63311, 29, 97, 38, 43, 97, 38, 57, 16, 38, 34, 46, 40, 42, 16, 59, 39, 61, 42, 42 })));
            adLogoImage = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 20248, 74, 54, 113, 124, 54, 121, 124, 71, 116, 119, 127, 119, 71, 113, 110 })));
            adImage =  rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 37243, 41, 85, 18, 31, 85, 18, 24, 20, 21, 36, 18, 13 })));
            imageContainer = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 44657, 35, 95, 24, 21, 95, 23, 29, 46, 7, 24, 21, 20, 30, 46, 18, 30, 31, 5, 16, 24, 31, 20, 3 })));
            titleText =  rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 51702, 164, 216, 159, 146, 216, 133, 153, 131, 132, 149, 147, 169, 130, 128 })));
            descriptionText = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 4578, 176, 204, 139, 134, 204, 134, 135, 145, 129, 189, 150, 148 })));
            // The view fields are filled from the current rootView. On a path that inflated
            // nothing, they still refer to the previous layout's views.
            adInfoLayout = rootView.findViewById(ResourceHelper.getResourceId(activity,decrypt_string.decrypt(new int[] { 47557, 151, 235, 172, 161, 235, 162, 183, 170, 176, 181, 154, 172, 168, 162, 154, 169, 169 })));

        }
        // Returns null on a fresh holder when only a container was created. Callers must check for
        // that before calling bindAd.
        return rootView;
    }
    /**
     * Converts density-independent pixels to pixels by adding 0.5 before truncating, which rounds
     * to the nearest pixel for positive values. For example, at density 2.0, 10.3 dp gives 20.6 +
     * 0.5 = 21.1, which becomes 21. For negative input, the cast truncates toward zero, so -10 dp
     * at density 1.5 gives -14.5, which becomes -14.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Fills the views found by createView from nativeData. The icon URL decides whether
     * adLogoImage is shown, hidden or made transparent. Later layout callbacks use that state to
     * pick which view to move beside the image. Texts fall back to a fixed string, and a button is
     * added only when a click value is present.
     */
    public void bindAd(NativeAd nativeData, NativeAdListener2 listener, AdConfig adConfig) {
        // The main item's placement id is passed to Glide as the load source for adImage. The icon
        // check below is a separate if statement, so it runs whether or not this one does.
        if(nativeData.getMainItem()!=null&&nativeData.getMainItem().getPlacementId()!=null&&adImage!=null){
            Glide.with(activity).load(nativeData.getMainItem().getPlacementId()).into(adImage);

        } if(nativeData.getIconUrl()!=null){

                // The icon value selects one of four states. If it contains a fixed marker, the
                // icon is loaded with the shape background. If it equals one of two other fixed
                // values, the view is made fully opaque with the background, or set to GONE. Any
                // other value makes it transparent but keeps its space. When the icon value is
                // null, the layout's own visibility and alpha stay in effect.
                if( nativeData.getIconUrl().contains(decrypt_string.decrypt(new int[] { 1676, 182, 163, 163 }))){
                    Glide.with(activity).load(nativeData.getIconUrl()).into(adLogoImage);
                    adLogoImage.setBackground(activity.getResources().getDrawable(com.soldevel.rhsdk.R.drawable.shape_ios_bg));
                 }
           else if (nativeData.getIconUrl().equals(decrypt_string.decrypt(new int[] { 62823, 86 }))){
                // An alpha of 1 means fully opaque, so the later layout step treats this view as
                // visible and moves it.
                adLogoImage.setAlpha(1);
                adLogoImage.setBackground(activity.getResources().getDrawable(com.soldevel.rhsdk.R.drawable.shape_ios_bg));

            }else if(nativeData.getIconUrl().equals(decrypt_string.decrypt(new int[] { 47102, 206 }))){

                // GONE makes the later layout step move the gm_adlogo_rv group, or a sibling of
                // rootView, instead of this view.
                adLogoImage.setVisibility(View.GONE);
            }else {

                // An alpha of 0 keeps the view in the layout but invisible. The later layout step
                // then moves titleText instead.
                adLogoImage.setAlpha(0f);
            }
            // 对图片信息类型进行不同的图像处理，比如广告标识等
        }

        // Layout types 1 to 3 show the single main image. Types 4 and 5 show the image container.
        // Type -1 picks between them by whether an item list exists. Any other type leaves the
        // visibility set by the layout.
        int layoutType = nativeData.getLayoutType();

        // Logs the layout type through AdLogger, followed by a fixed suffix.
        AdLogger.getInstance().debug(nativeData.getLayoutType() + decrypt_string.decrypt(new int[] { 63746, 34, 34, 109350, 105647, 108413, 109896, 99705, 110217 }));
        switch (layoutType) {
            case 1:
            case 2:
            case 3:
                // 对主视图图片信息类型绑定
                mainImage.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);

                 break;
            case -1:
                // A non-null item list, even an empty one, selects the main image for type -1.
                if(nativeData.getItems() != null) {

                    // 对主视图图片信息类型绑定
                    mainImage.setVisibility(View.VISIBLE);
                    imageContainer.setVisibility(View.GONE);
                }else{
                    mainImage.setVisibility(View.GONE);
                    imageContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
            case 5:
                mainImage.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);

                break;
        }
            // This block runs after the type switch. Any item list with at least one entry makes
            // mainImage visible again, so for types 4 and 5 both mainImage and imageContainer can
            // be visible.
            if(nativeData != null && nativeData.getItems() != null){
                if (nativeData.getItems().size() >= 1) {
                    mainImage.setVisibility(View.VISIBLE);
                    // A CustomTarget is used instead of loading straight into the view, so that
                    // the drawable can be set by hand and the positioning can be scheduled after
                    // it is in place.
                    Glide.with(activity).load(nativeData.getItems().get(0).getPlacementId()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mainImage.setImageDrawable(resource);

                         // Waits for the next layout pass after the drawable is set. The listener
                         // removes itself on its first call, so the positioning runs once per
                         // load.
                         mainImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 移除监听以避免重复调用
                                mainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // Posting defers the measurement until after the current layout
                                // pass, so getLocationOnScreen reports final positions.
                                mainImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The two screen positions give mainImage's offset inside
                                        // ll_multi_image. For example, if mainImage is at (40,
                                        // 300) and the layout at (20, 260), then x = 20 and y =
                                        // 40, and a moved view receives margins of 35 and 55.
                                        int[] distance = new int[2];
                                        int[] distance2 = new int[2];
                                        // 获取子视图在父视图中的位置
                                        mainImage.getLocationOnScreen(distance);
                                        // The cast requires ll_multi_image to be a RelativeLayout
                                        // in the inflated layout. A layout without it makes the
                                        // next call fail.
                                        RelativeLayout relativeLayout = rootView.findViewById(R.id.ll_multi_image);
                                        relativeLayout.getLocationOnScreen(distance2);

                                        // 子视图在父视图中的坐标（相对于父视图的左上角）
                                        int x = distance[0] - distance2[0];
                                        int y = distance[1] - distance2[1];

                                        // The icon state set earlier decides the target. GONE
                                        // moves the logo group or a sibling view, a non-zero alpha
                                        // moves adLogoImage, and zero alpha moves titleText.
                                        if(adLogoImage.getVisibility()==View.GONE){
                                            // A group with at least one child gets the offset plus
                                            // 15. Only Linear, Relative and Frame layout
                                            // parameters receive the margins, but they are set
                                            // back on the view in every case.
                                            RelativeLayout gmAdlogoRv = rootView.findViewById(R.id.gm_adlogo_rv);

                                            if(gmAdlogoRv!=null&&gmAdlogoRv.getChildCount()!=0){
                                                ViewGroup.LayoutParams layoutParams2 = gmAdlogoRv.getLayoutParams();
                                                if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                                                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams2;
                                                    layoutParams3.leftMargin = x+15;
                                                    layoutParams3.topMargin = y+15;
                                                } else if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                                                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) layoutParams2;
                                                    layoutParams4.leftMargin = x+15;
                                                    layoutParams4.topMargin = y+15;
                                                } else if (layoutParams2 instanceof FrameLayout.LayoutParams) {
                                                    FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) layoutParams2;
                                                    layoutParams5.leftMargin = x+15;
                                                    layoutParams5.topMargin = y+15;
                                                }
                                                gmAdlogoRv.setLayoutParams(layoutParams2);
                                            }else{
                                                // With no usable group, the target is the second
                                                // child of rootView's parent. The fallback descends
                                                // through the first child, then its first child,
                                                // then that child's second child. Any cast or null
                                                // failure on the way is caught and ends the
                                                // positioning.
                                                ViewGroup root= (ViewGroup) rootView.getParent();

                                                View quick = root.getChildAt(1);

                                                if(quick==null){
                                                    try {
                                                        View test = root.getChildAt(0);
                                                        ViewGroup test2= (ViewGroup) test;
                                                        ViewGroup test3= (ViewGroup) test2.getChildAt(0);
                                                        quick = test3.getChildAt(1);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                        return;
                                                    }

                                                }
                                                // The fallback can still find no view, for example
                                                // when the inner group has a single child. In that
                                                // case nothing is moved.
                                                if(quick==null)return;
                                                //获取当前控件的布局对象
                                                ViewGroup.LayoutParams params = quick.getLayoutParams();
                                                // Here the offset also adds mainImage.getImageLeft()
                                                // and getImageTop() on top of the 15-pixel inset.
                                                // Only Frame and Linear parameters are changed.
                                                if (params instanceof FrameLayout.LayoutParams) {
                                                    FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) params;
                                                    layoutParams6.leftMargin = x + mainImage.getImageLeft() + 15;
                                                    layoutParams6.topMargin = y + mainImage.getImageTop() + 15;
                                                } else if (params instanceof LinearLayout.LayoutParams) {
                                                    LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) params;
                                                    layoutParams7.leftMargin = x + mainImage.getImageLeft() + 15;
                                                    layoutParams7.topMargin = y + mainImage.getImageTop() + 15;
                                                }
                                                quick.setLayoutParams(params);
                                            }
                                        }else if(adLogoImage.getAlpha()!=0){
                                            // A visible logo gets the same offset including the
                                            // image left and top values. The cast requires
                                            // adLogoImage's parent to be a RelativeLayout.
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLogoImage.getLayoutParams();
                                            layoutParams.leftMargin = x+mainImage.getImageLeft()+15;
                                            layoutParams.topMargin = y+mainImage.getImageTop()+15;
                                            adLogoImage.setLayoutParams(layoutParams);
                                        }else{
                                            // The title is moved only when the offset is non-zero,
                                            // so a main image that sits at the layout's top-left
                                            // corner keeps the title's margins from the layout.
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                                            if((x!=0)||(y!=0)){
                                            layoutParams.leftMargin = x+15;
                                            layoutParams.topMargin = y+15;
                                            titleText.setLayoutParams(layoutParams);
                                    }}
                                    }
                                });
                            }
                        });

                        }

                        // Nothing is done when Glide clears the load. The drawable already set on
                        // mainImage is left in place.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

                }
                // 如果有三张大图，对第二、三张图均进行绑定
                if (nativeData.getItems().size() >= 3) {
                    // With three or more items, items 1 and 2 go to the second and third views,
                    // and any further items are ignored. For example, a list of five items shows
                    // only items 0, 1 and 2.
                    imageSecond.setVisibility(View.VISIBLE);
                    imageThird.setVisibility(View.VISIBLE);

                    // Each extra image uses its own target and only sets the drawable. No
                    // positioning is done for these views.
                    Glide.with(activity).load(nativeData.getItems().get(1).getPlacementId()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageSecond.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                    Glide.with(activity).load(nativeData.getItems().get(2).getPlacementId()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageThird.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

                } else if (nativeData.getItems().size() >= 2) {
                    // Exactly two items show the second view only, so imageThird keeps the
                    // visibility it has in the layout.
                    imageSecond.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(nativeData.getItems().get(1).getPlacementId()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageSecond.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

                }
            }

            // One fallback string serves the title, subtitle and description whenever the matching
            // field is null.
            String fallbackText = decrypt_string.decrypt(new int[] { 28142 });
            titleText.setText(nativeData.getAdTitle() != null ? nativeData.getAdTitle() : fallbackText);

            // The same positioning is done for the multi-image container. It is registered only if
            // the container is visible at this point, which depends on the layout type switch
            // above.
            if(imageContainer.getVisibility()==View.VISIBLE){
                imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                    // 移除监听以避免重复调用
                        imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // The position is measured after the layout pass, as with the main image,
                        // and the offset is taken relative to ll_multi_image.
                        imageContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                int[] distance = new int[2];
                                int[] distance2 = new int[2];
                                // 获取子视图在父视图中的位置
                                imageContainer.getLocationOnScreen(distance);

                                RelativeLayout relativeLayout = rootView.findViewById(R.id.ll_multi_image);
                                relativeLayout.getLocationOnScreen(distance2);
                                // 子视图在父视图中的坐标（相对于父视图的左上角）
                                int x = distance[0] - distance2[0];
                                int y = distance[1] - distance2[1];


                                // Unlike the main-image case, these offsets do not add image left
                                // and top values. Every moved view gets exactly x + 15 and y + 15.
                                if(adLogoImage.getVisibility()==View.GONE){
                                    RelativeLayout gmAdlogoRv = rootView.findViewById(R.id.gm_adlogo_rv);

                                    if(gmAdlogoRv!=null&&gmAdlogoRv.getChildCount()!=0){
                                        ViewGroup.LayoutParams layoutParams2 = gmAdlogoRv.getLayoutParams();
                                        if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                                            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams2;
                                            layoutParams3.leftMargin = x+15;
                                            layoutParams3.topMargin = y+15;
                                        } else if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                                            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) layoutParams2;
                                            layoutParams4.leftMargin = x+15;
                                            layoutParams4.topMargin = y+15;
                                        } else if (layoutParams2 instanceof FrameLayout.LayoutParams) {
                                            FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) layoutParams2;
                                            layoutParams5.leftMargin = x+15;
                                            layoutParams5.topMargin = y+15;
                                        }
                                        gmAdlogoRv.setLayoutParams(layoutParams2);
                                    }else{
                                        ViewGroup root= (ViewGroup) rootView.getParent();
                                        // If rootView has not yet been attached to a parent, the
                                        // sibling search is skipped entirely.
                                        if(root==null)return;
                                        View quick = root.getChildAt(1);

                                        if(quick==null){
                                            try {
                                                View test = root.getChildAt(0);
                                                ViewGroup test2= (ViewGroup) test;
                                                ViewGroup test3= (ViewGroup) test2.getChildAt(0);
                                                quick = test3.getChildAt(1);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                return;
                                            }

                                        }
                                        // Same rule as above: if no sibling is found after the
                                        // fallback, nothing is moved.
                                        if(quick==null)return;
                                        //获取当前控件的布局对象
                                        ViewGroup.LayoutParams params = quick.getLayoutParams();
                                        if (params instanceof FrameLayout.LayoutParams) {
                                            FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) params;
                                            layoutParams6.leftMargin = x + 15;
                                            layoutParams6.topMargin = y + 15;
                                        } else if (params instanceof LinearLayout.LayoutParams) {
                                            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) params;
                                            layoutParams7.leftMargin = x + 15;
                                            layoutParams7.topMargin = y + 15;
                                        }
                                        quick.setLayoutParams(params);
                                    }
                                }else  if(adLogoImage.getAlpha()!=0){
                                    // In this path, the visible logo is moved only for a non-zero
                                    // offset. A container at the layout's top-left corner leaves
                                    // it where the layout put it.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLogoImage.getLayoutParams();
                                    if((x!=0)||(y!=0)){
                                        layoutParams.leftMargin = x+15;
                                        layoutParams.topMargin = y+15;
                                        adLogoImage.setLayoutParams(layoutParams);
                                    }}else{
                                    // With a transparent logo, the title is moved instead, again
                                    // only when the offset is non-zero.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                                    if((x!=0)||(y!=0)){
                                        layoutParams.leftMargin = x+15;
                                        layoutParams.topMargin = y+15;
                                        titleText.setLayoutParams(layoutParams);
                                    }}
                            }
                        });
                    }
                });

            }

            // The subtitle shows getLandingUrl and the description shows getImageUrl, each with
            // the shared fallback.
            subtitleText.setText(nativeData.getLandingUrl() != null ? nativeData.getLandingUrl() : fallbackText);
            descriptionText.setText(nativeData.getImageUrl() != null ? nativeData.getImageUrl() : fallbackText);
            // A button is created only when getClickUrl is non-null, and that value becomes its
            // label. ctaContainer is not emptied first, so each call that reaches here adds one
            // more button.
            if (nativeData.getClickUrl() != null) {

                ctaButton = new Button(activity);
                ctaButton.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The text color and background are resolved by resource name at run time. A name
                // that does not resolve makes the resource lookup fail.
                ctaButton.setTextColor(activity.getResources().getColor(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[] { 12453, 247, 139, 198, 202, 201, 202, 215, 139, 198, 202, 201, 202, 215, 250, 210, 205, 204, 209, 192 }))));
                ctaButton.setPadding(0, 0, 0, 0);

                ctaButton.setBackground(activity.getResources().getDrawable(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[] { 11022, 46, 92, 32, 106, 124, 111, 121, 111, 108, 98, 107, 32, 111, 106, 81, 109, 98, 97, 125, 107, 81, 108, 105 }))));
                ctaButton.setText(nativeData.getClickUrl());
                // The parameters passed to addView are the ones the container uses, so the button
                // fills ctaContainer.
                ctaContainer.addView(ctaButton,new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        // Without a close button in the layout, no close handling is installed, and
        // listener.onClosed is not called from this holder.
        if (closeButton != null) {
        closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The container is emptied and hidden before the listener is notified, so onClosed
            // runs with the ad already removed from view.
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            listener.onClosed();
                        }
                    });
                }
        }

    }
