package com.bytedance.sdk.component.adexpress.render;

/**
 * How a render ended: success with the rendered size (and the ad's status, which a template render gives), or an
 * error code and message.
 */
public class RenderResult {
    private boolean success;
    private double width;
    private double height;
    private int errorCode;
    private String errorMessage;
    private int adStatus;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }
}
