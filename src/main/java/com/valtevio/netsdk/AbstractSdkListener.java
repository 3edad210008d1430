/*
 * Gives GameSdk implementations a base in which every call except isSupportMethod does nothing, so
 * a subclass overrides only what it handles and reports its supported methods through
 * isSupportMethod.
 */
package com.valtevio.netsdk;

public abstract class AbstractSdkListener implements GameSdk {

    // 判断是否支持此方法
    @Override
    public abstract boolean isSupportMethod(String method);

    @Override
    public void login() {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void submitExtraData(RequestInfo roleInfo) {

    }

    @Override
    public void exit() {

    }

    @Override
    public void loginCustom(String actionName) {

    }

    @Override
    public void exitGameOnExit() {

    }

    @Override
    public void thirdAccountBind(String accountName, String bindType) {

    }

    /**
     * The default never calls listener, so a caller waiting on it gets no result unless a subclass
     * overrides this.
     */
    @Override
    public void customInterface(String action, String actionName, ResultListener listener) {

    }
}
