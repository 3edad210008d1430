/*
 * Adds init, exit, user id, token and channel setters, and varargs event calls, to MethodSupport.
 */
package com.valtevio.netsdk;

public interface UserService extends MethodSupport {
    int CODE_3 = 3;

    void init();

    void setUserId(String p0);

    void exit();

    void reportEvents(String... p0);

    void setChannel(String p0);

    void logEvents(String... p0);

    void setToken(String p0);
}
