package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel SDK's entry point (the game center's sign-in, billing and exit), a service that is not
 * rebuilt: sign-in refuses, billing answers unpaid, and exit answers the code that lets the game close. Each answer
 * goes to the caller's listener at once. Only a test's own call to the set...Answer methods gives another answer.
 */
public class MiCommplatform {
    /** The answers its callers branch on: sign-in refused, purchase not paid, exit confirmed. */
    public static final int LOGIN_REFUSED = -102;
    public static final int PAY_UNPAID = -18004;
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance;

    /** The purchases the game asked for, oldest first. */
    public final List<MiBuyInfo> purchases = new ArrayList<>();
    private int loginCode = LOGIN_REFUSED;
    private MiAccountInfo account;
    private int payCode = PAY_UNPAID;
    private int exitCode = EXIT_CONFIRMED;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** The user's agreement to the channel's terms: nothing here depends on it. */
    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        purchases.add(buyInfo);
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }

    /** For tests: the sign-in answer and the account that a 0 answer carries. */
    public void setLoginAnswer(int code, MiAccountInfo account) {
        this.loginCode = code;
        this.account = account;
    }

    /** For tests: the billing answer. */
    public void setPayAnswer(int code) {
        this.payCode = code;
    }

    /** For tests: the exit answer. */
    public void setExitAnswer(int code) {
        this.exitCode = code;
    }
}
