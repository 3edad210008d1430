package com.bytedance.sdk.openadsdk.api.ad.web;

/**
 * An ad that shows only as a web page: WebPageLauncher opens its landing page in the plain web
 * page.
 */
public interface WebOnlyAd {
}
