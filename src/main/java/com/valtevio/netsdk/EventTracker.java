/*
 * Contract for an analytics back end in which each method records one kind of game event. The
 * events cover account login and logout, payments, item and virtual-coin purchases, level, score,
 * page, share and server choice, with details passed as plain strings and numbers. It extends
 * MethodSupport, and VERSION is a constant shared by all implementers.
 */
package com.valtevio.netsdk;

public interface EventTracker extends MethodSupport {
    int VERSION = 5;

    void logout();

    void trackAccountLogin(String accountInfo, String accountType);

    void trackCount(String eventName, int eventCount, double value);

    void trackItemBuy(String itemInfo, int itemCount, double itemValue, int itemPrice);

    void trackLevel(int level);

    void trackLoginResult(String accountInfo, String loginResult);

    void trackPage(String pageName);

    void trackPayment(String paymentInfo, String paymentType, double paymentValue, String paymentCurrency);

    void trackRegister(String dataType);

    void trackRole(String accountData);

    void trackScore(String accountInfo, int score, double scoreValue);

    void trackShare(String shareType);

    void trackTask(String sessionToken);

    void trackGameServer(String serverId);

    void trackVirtualCoin(String virtualCoinInfo, double coinAmount, int coinValue);
}
