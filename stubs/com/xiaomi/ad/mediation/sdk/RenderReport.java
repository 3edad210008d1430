// Stand-in for the mediation ad SDK's render report (outside code, a renderer, not rebuilt): how one template
// render ended, as its code (0 a success, else the render's error code).
package com.xiaomi.ad.mediation.sdk;

public class RenderReport {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
