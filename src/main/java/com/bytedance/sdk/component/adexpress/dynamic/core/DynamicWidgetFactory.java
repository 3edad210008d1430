/*
 * Maps a layout node's style type code to the widget view that draws it, so each node of a layout
 * tree can become a DynamicBaseWidget attached to the given root view. The caller passes the
 * context, the owning root view and the node, and gets back the widget or null. Some codes choose
 * between two widget classes, depending on AdContextProvider.isEnabled() or on the style's icon
 * value. Each widget that is created then takes its sensor flag from the root view's render
 * request.
 */
package com.bytedance.sdk.component.adexpress.dynamic.core;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseInternalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicButton;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicClose;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislike;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislikeFeedBack;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageFlipSlide;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLeisureWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoAd;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoUnion;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLottie;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicMutedView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicPrivacyView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDown;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownBtn;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownContainer;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSplitLineView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicStarView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuter;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterContainerWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterRewardFullSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicUnKnowView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVerticalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVideoView;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

public class DynamicWidgetFactory {

    /**
     * Returns null when the context, root view, node or node style is null, so callers must be
     * ready for no widget.
     */
    public static DynamicBaseWidget createWidget(Context context, DynamicRootView rootView, LayoutNode adTemplateNode) {
        if (context == null || rootView == null || adTemplateNode == null || adTemplateNode.getStyle() == null) {
            return null;
        }

        DynamicBaseWidget loadingView = null;
        // Codes -1 through 29 are handled; any other value falls to default and the method returns
        // null. Several codes share a widget class: 1 and 16 both give the image view, and 6, 9
        // and 17 all give DynamicBaseWidgetImp.
        switch (adTemplateNode.getStyle().getTypeCode()) {
            // Unlike an unlisted code, -1 still yields a widget, DynamicUnKnowView, so the node
            // keeps a place in the tree.
            case -1: // not support
                loadingView = new DynamicUnKnowView(context, rootView, adTemplateNode);
                break;
            case 0:
                loadingView = new DynamicTextView(context, rootView, adTemplateNode);
                break;
            case 1:
            case 16:
                loadingView = new DynamicImageView(context, rootView, adTemplateNode);
                break;
            case 2:
                loadingView = new DynamicButton(context, rootView, adTemplateNode);
                break;
            case 3:
                loadingView = new DynamicDislike(context, rootView, adTemplateNode);
                break;
            case 4:
                loadingView = new DynamicLogoAd(context, rootView, adTemplateNode);
                break;
            case 5:
                loadingView = new DynamicLogoUnion(context, rootView, adTemplateNode);
                break;

            case 6:
            case 17:
            // Codes 6, 17 and 9 share one branch, so anything specific to one of them must be
            // handled inside DynamicBaseWidgetImp or split into its own case here.
            case 9:
                loadingView = new DynamicBaseWidgetImp(context, rootView, adTemplateNode);
                break;
            case 7:

                loadingView = new DynamicVideoView(context, rootView, adTemplateNode);
                break;
            case 8:
                loadingView = new DynamicRoot(context, rootView, adTemplateNode);
                break;
            case 10:
                loadingView = new DynamicMutedView(context, rootView, adTemplateNode);
                break;
            case 11:
                loadingView = new DynamicStarView(context, rootView, adTemplateNode);
                break;
            case 12:
                loadingView = new DynamicDislikeFeedBack(context, rootView, adTemplateNode);
                break;
            case 13:
                loadingView = new DynamicTimeOuter(context, rootView, adTemplateNode);
                break;
            case 14:
                loadingView = new DynamicTimeOuterContainerWidgetImp(context, rootView, adTemplateNode);
                break;
            case 15:
                // Code 15 follows a global switch. When AdContextProvider.isEnabled() is true it
                // builds DynamicTimeOuterRewardFullSkip; otherwise it builds the same
                // DynamicTimeOuterSkip that code 27 builds every time.
                if (AdContextProvider.isEnabled()) {
                    loadingView = new DynamicTimeOuterRewardFullSkip(context, rootView, adTemplateNode);
                } else {
                    loadingView = new DynamicTimeOuterSkip(context, rootView, adTemplateNode);
                }
                break;
            case 18:
                loadingView = new DynamicSplitLineView(context, rootView, adTemplateNode);
                break;
            // Codes 19, 20 and 21 each map to a separate skip count-down class: the container, the
            // count-down itself and the button.
            case 19:
                loadingView = new DynamicSkipCountDownContainer(context, rootView, adTemplateNode);
                break;
            case 20:
                loadingView = new DynamicSkipCountDown(context, rootView, adTemplateNode);
                break;
            case 21:
                loadingView = new DynamicSkipCountDownBtn(context, rootView, adTemplateNode);
                break;
            case 22:
                loadingView = new DynamicClose(context, rootView, adTemplateNode);
                break;
            case 23:
                loadingView = new DynamicPrivacyView(context, rootView, adTemplateNode);
                break;
            case 24:
                loadingView = new DynamicBaseScrollWidgetImp(context, rootView, adTemplateNode);
                break;
            case 25:
                loadingView = new DynamicLeisureWidget(context, rootView, adTemplateNode);
                break;
            case 26:
                // For code 26 the icon value is compared with one fixed string, and only an exact
                // match builds DynamicVerticalScrollWidgetImp. Because equals is called on the
                // constant, a null icon is allowed and leads to
                // DynamicBaseInternalScrollWidgetImp.
                String iconType = adTemplateNode.getStyle().getStyle().getIcon();
                if (decrypt_string.decrypt(new int[]{19804, 42, 57, 46, 40, 53, 63, 61, 48}).equals(iconType)) {
                    loadingView = new DynamicVerticalScrollWidgetImp(context, rootView, adTemplateNode);
                } else {
                    loadingView = new DynamicBaseInternalScrollWidgetImp(context, rootView, adTemplateNode);
                }

                break;
            case 27:
                // Code 27 ignores AdContextProvider and always builds DynamicTimeOuterSkip,
                // matching the disabled branch of code 15.
                loadingView = new DynamicTimeOuterSkip(context, rootView, adTemplateNode);

                break;
            case 28:
                // Code 28 builds a widget only when AdContextProvider is enabled. When it is
                // disabled, the case breaks with no widget and the method returns null.
                if (AdContextProvider.isEnabled()) {
                    AdInfo adInfo = rootView.getRenderRequest();
                    // The Lottie widget needs its URL from the render request. With no request,
                    // the method returns null at once and skips the sensor step below.
                    if (adInfo == null) {
                        return null;
                    }
                    Logger2.log(decrypt_string.decrypt(new int[]{50075, 223, 226, 245, 250, 246, 242, 248, 205, 242, 254, 236, 221, 250, 248, 239, 244, 233, 226}), decrypt_string.decrypt(new int[]{17010, 6, 11, 2, 23, 82, 27, 1, 82, 30, 29, 6, 6, 27, 23}));

                    //create Lottie View
                    loadingView = new DynamicLottie(context, rootView, adTemplateNode, adInfo.getLottieUrl());
                }
                break;
            case 29:
                //创建ImageFlipSlide
                loadingView = new DynamicImageFlipSlide(context, rootView, adTemplateNode);
                break;
            default:
                break;
        }
        // After the switch, a created widget gets its sensor permission from the request's
        // isSensorEnabled. With no request, the widget keeps the default it was constructed with.
        if (loadingView != null) {
            AdInfo adInfo = rootView.getRenderRequest();
            if (adInfo != null) {
                boolean isShakeView = adInfo.isSensorEnabled();
                loadingView.setCanUseSensor(isShakeView);
            }
        }
        // Returns null for an unlisted code, for code 28 when AdContextProvider is disabled, and
        // for bad input.
        return loadingView;
    }
}
