package com.valtevio.netsdk;

/**
 * The SDK reports login, payment, exit and logout events here.
 */
public interface LoginCallback {
    void onTokenReceived(String token);
    void onFailure(int code, String message);
    void onSuccess(ResponseData.ReportEvent data);
    void onCancel();
    void onMessage(String message);
    void onPayResult(ResponseData.ReportTask payResult);
    void onExit();
    void onLogout();
    
    void onLoginStart();
}
