/*
 * Payment contract over YDPayParams; PluginLoader uses CODE_2 as its pay-plugin slot key.
 */
package com.valtevio.netsdk;

public interface PayProvider extends MethodSupport {
    int CODE_2 = 2;

    void pay(YDPayParams p0);

    String buildOrder(YDPayParams p0);
}
