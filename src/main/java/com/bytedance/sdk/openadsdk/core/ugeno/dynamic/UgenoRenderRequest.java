package com.bytedance.sdk.openadsdk.core.ugeno.dynamic;

import com.bytedance.sdk.component.adexpress.render.RenderRequest;
import com.bytedance.sdk.component.adexpress.render.RenderTracker;
import com.xiaomi.ad.mediation.sdk.RenderReport;

import org.json.JSONObject;

/**
 * A template render's request: what it renders (RenderAdapter, with no ad info for b's nodes: core.ugeno.e.p), the time it may take (RenderRequest), one tracker
 * for its stages, and the reporter each render's outcome (a RenderReport with its code) goes to.
 */
public class UgenoRenderRequest implements RenderRequest, com.bytedance.sdk.openadsdk.core.ugeno.e.p {
    /** Takes each render's report. */
    public interface Reporter {
        void report(RenderReport report);
    }

    private final JSONObject templateData;
    private final JSONObject materialData;
    private final int scene;
    private final float width;
    private final float height;
    private final int renderTimeout;
    private final Reporter reporter;
    private final RenderTracker tracker = new RenderTracker();

    public UgenoRenderRequest(JSONObject templateData, JSONObject materialData, int scene, float width, float height,
                              int renderTimeout, Reporter reporter) {
        this.templateData = templateData;
        this.materialData = materialData;
        this.scene = scene;
        this.width = width;
        this.height = height;
        this.renderTimeout = renderTimeout;
        this.reporter = reporter;
    }

    public Reporter getReporter() {
        return reporter;
    }

    @Override
    public int getRenderTimeout() {
        return renderTimeout;
    }

    @Override
    public RenderTracker getRenderMonitor() {
        return tracker;
    }

    @Override
    public JSONObject getTemplateData() {
        return templateData;
    }

    @Override
    public JSONObject getMaterialData() {
        return materialData;
    }

    @Override
    public RenderTracker getTracker() {
        return tracker;
    }

    @Override
    public int getScene() {
        return scene;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
