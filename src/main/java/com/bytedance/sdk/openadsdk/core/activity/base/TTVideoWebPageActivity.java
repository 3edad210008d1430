package com.bytedance.sdk.openadsdk.core.activity.base;

/**
 * The landing page of a video ad opened again after its video (WebPageLauncher's video page); it
 * shows the page as the plain landing page does.
 */
public class TTVideoWebPageActivity extends TTWebPageActivity {
}
