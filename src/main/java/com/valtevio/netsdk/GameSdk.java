/*
 * Contract for a platform game SDK covering login variants, logout and exit, the account center,
 * real-name and anti-addiction queries, extra data through RequestInfo, and a free-form
 * customInterface call whose result comes back through a ResultListener.
 */
package com.valtevio.netsdk;

public interface GameSdk extends MethodSupport {
    int DEFAULT_MODE = 1;

    void exit();

    void exitGameOnExit();

    void login();

    void loginCustom(String loginConfig);

    void logout();

    void queryAntiAddiction();

    void realNameRegister();

    boolean showAccountCenter();

    void submitExtraData(RequestInfo param);

    void switchLogin();

    void thirdAccountBind(String bindConfig, String param);

    void customInterface(String param1, String param2, ResultListener param3);
}
