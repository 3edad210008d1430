/*
 * Callbacks for login and session outcomes: start, token, success, failure with a code, cancel,
 * messages, ReportTask pay results, logout and exit.
 */
package com.valtevio.netsdk;

import com.valtevio.rhsdk.report.ReportEvent;
import com.valtevio.rhsdk.report.ReportTask;

public interface LoginCallback {
    void onTokenReceived(String token);
    void onFailure(int code, String message);
    void onSuccess(ReportEvent data);
    void onCancel();
    void onMessage(String message);
    void onPayResult(ReportTask payResult);
    void onExit();
    void onLogout();
    
    void onLoginStart();
}
