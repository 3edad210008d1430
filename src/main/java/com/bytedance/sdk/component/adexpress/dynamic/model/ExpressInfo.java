package com.bytedance.sdk.component.adexpress.dynamic.model;

/**
 * One express template as the ad names it (AdData.buildExpressInfo): its id, the address and
 * check code of its file, its inline data, version and render strategy. Built with chained
 * setters; the template cache reads the fields (ResourceCache.preload, ReportSender.sendReports).
 */
public class ExpressInfo {
    public String templateId;
    public String checkCode;
    public String fileUrl;
    public String data;
    public String version;
    public String renderStrategy;
    /**
     * The session the template is filed under and its name as the template cache's load takes
     * them (ReportSender); no file sets them, so they stay null and the load takes the config's
     * session.
     */
    public String dynamicId;
    public String name;

    public static ExpressInfo create() {
        return new ExpressInfo();
    }

    public ExpressInfo setId(String id) {
        this.templateId = id;
        return this;
    }

    public ExpressInfo setMd5(String md5) {
        this.checkCode = md5;
        return this;
    }

    public ExpressInfo setUrl(String url) {
        this.fileUrl = url;
        return this;
    }

    public ExpressInfo setData(String data) {
        this.data = data;
        return this;
    }

    public ExpressInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public ExpressInfo setRenderStrategy(String renderStrategy) {
        this.renderStrategy = renderStrategy;
        return this;
    }
}
