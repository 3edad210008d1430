/*
 * Plain data holder for a permission's title, message and hint, plus a mandatory flag; it has only
 * getters and setters.
 */
package com.valtevio.rhsdk.permission;

public class PermissionInfo {

    private  String hint;

    /**
     * These type constants are separate from the mandatory field, which is a plain boolean.
     */
    public  static final int PERMISSION_TYPE_OPTIONAL=1;
    public  static final int PERMISSION_TYPE_REQUIRED=2;
    private boolean mandatory;
    private String title;
    private String message;

    public PermissionInfo() {
    }


    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Leaves mandatory at its default false; set it with setMandatory.
     */
    public PermissionInfo(String title, String message, String hint) {
        this.title = title;
        this.message = message;
        this.hint = hint;
    }
}
