package com.soldevel.ui;

/**
 * The privacy page in landscape (the manifest fixes its orientation); PrivacyConsentManager opens
 * it when the game runs in landscape.
 */
public class GdprConsentLanscapeActivity extends GdprConsentActivity {
}
