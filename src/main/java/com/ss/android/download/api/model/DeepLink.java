package com.ss.android.download.api.model;

/**
 * Where a download ad can send the user instead of downloading: the URL that opens the installed
 * app, the app's package, and the web page to fall back on.
 */
public class DeepLink {
    private long id;
    private String openUrl;
    private String webUrl;
    private String packageName;
    private String webTitle;

    public DeepLink() {
    }

    public DeepLink(String openUrl, String webUrl, String packageName) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
        this.packageName = packageName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /** The title of the web page to fall back on. */
    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
