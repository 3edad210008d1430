/*
 * Implements EventTracker with empty bodies, so each tracking call and logout is accepted and
 * discarded without effect. It can be supplied wherever an EventTracker is required but nothing
 * should be reported.
 */
package com.valtevio.netsdk;

public class NoOpEventListener implements EventTracker {

    @Override
    public void trackCount(String event, int count, double value) {

    }

    @Override
    public void trackPage(String pageName) {

    }

    @Override
    public void trackPayment(String paymentType, String payProcess, double isPayFirst, String detail) {

    }

    @Override
    public void trackItemBuy(String item, int itemNum, double itemPrice, int currencyType) {

    }

    @Override
    public void trackAccountLogin(String gameUserId, String loginType) {

    }

    @Override
    public void trackLoginResult(String success, String desc) {

    }

    @Override
    public void trackRegister(String username) {

    }

    @Override
    public void trackShare(String share) {

    }

    @Override
    public void trackScore(String mapName, int datas, double map1) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every name, so a caller that consults isSupportMethod before calling
        // is told that no tracking method is available here.
        return false;
    }

    @Override
    public void logout() {

    }

    @Override
    public void trackLevel(int level) {

    }

    @Override
    public void trackTask(String task) {

    }

    @Override
    public void trackGameServer(String gameServer) {

    }

    @Override
    public void trackVirtualCoin(String paymentType, double amount, int virtualCoinBalance) {

    }

    @Override
    public void trackRole(String roleId) {

    }
}
