/*
 * Mutable holder of SDK settings and session data (ids, keys, user, server, token, permissions),
 * filled by setters and read back by getters with no checks on any value. Two nested interfaces
 * hold string constants for share content types and share platforms.
 */
package com.valtevio.netsdk;

import java.util.ArrayList;

public class SdkParams {
    private String callbackUrl;
    private String channelId;
    private String productId;
    private String appId;
    private String appKey;
    private String roleId;
    private String openId;
    private String userName;
    private String sessionId;
    private String serverName;
    private String serverId;
    private String sdkVersion;
    private boolean autoLogin;
    private String token;
    /**
     * Stored and returned by reference: the setter keeps the caller's list and the getter hands
     * out that same list, so changes on either side are seen by both. It stays null until
     * setPermissions is called.
     */
    private ArrayList<String> permissions;

    /**
     * Share content kinds as fixed strings; compare them with equals, since the values are plain
     * text.
     */
    public interface ShareType {
        String TYPE_IMAGE   = "SHARE_IMAGE";
        String TYPE_TEXT    = "SHARE_TEXT";
        String TYPE_MUSIC   = "SHARE_MUSIC";
        String TYPE_VIDEO   = "SHARE_VIDEO";
        String TYPE_FILE    = "SHARE_FILE";
        String TYPE_WEBPAGE = "SHARE_WEBPAGE";
    }

    /**
     * Share target names. The values are mixed-case, so matching must keep case.
     */
    public interface Platform {
        String PLATFORM_WECHAT_MOMENTS = "WechatMoments";
        String PLATFORM_WECHAT         = "Wechat";
        String PLATFORM_QZONE          = "QZone";
        String PLATFORM_QQ             = "QQ";
    }

    /**
     * Only autoLogin gets a value here, and it is true; getters for fields never set return null.
     */
    public SdkParams() {
        this.autoLogin = true;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setRoleId(final String roleId) {
        this.roleId = roleId;
    }

    public boolean isAutoLogin() {
        return this.autoLogin;
    }

    public void setCallbackUrl(final String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public void setServerId(final String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPermissions(final ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAutoLogin(final boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setOpenId(final String openId) {
        this.openId = openId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public ArrayList<String> getPermissions() {
        return this.permissions;
    }

    public String getToken() {
        return this.token;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getServerName() {
        return this.serverName;
    }
}
