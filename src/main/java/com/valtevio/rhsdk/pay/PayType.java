/*
 * String constants that identify two payment types by name.
 */
package com.valtevio.rhsdk.pay;

public class PayType {

    public static final String ALI_PAY = "ALI_PAY";
    public static final String WEIXIN_PAY = "WEIXIN_PAY";

}
