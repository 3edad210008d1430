package com.bytedance.sdk.openadsdk.core.activity.base;

/**
 * The page of a playable ad (WebPageLauncher in playable mode); it shows the playable's page as
 * the plain landing page does.
 */
public class TTPlayableWebPageActivity extends TTWebPageActivity {
}
