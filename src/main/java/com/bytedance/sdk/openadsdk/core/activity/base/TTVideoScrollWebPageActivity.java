package com.bytedance.sdk.openadsdk.core.activity.base;

/**
 * The video landing page chosen once the video has played far enough (WebPageLauncher's scroll
 * variant); it shows the page as the video landing page does.
 */
public class TTVideoScrollWebPageActivity extends TTVideoWebPageActivity {
}
