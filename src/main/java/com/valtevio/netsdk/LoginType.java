/*
 * Constant login-type identifiers, each a plain string naming one sign-in route.
 */
package com.valtevio.netsdk;

public interface LoginType {
    /**
     * Values share prefixes such as OWN_, YSDK_ and SHOUQ_, while a few like APPLE, GOOGLE and
     * FACEBOOK stand bare. Code matching them must compare whole strings, because OWN is itself a
     * prefix of many other values here.
     */
    String LOGIN_GUEST                 = "YSDK_GUEST";
    String LOGIN_EMAIL                 = "OWN_EMAIL";
    String LOGIN_YSDK_WEIXIN           = "YSDK_WEIXIN";
    String LOGIN_MIAO_YAN              = "OWN_MIAO_YAN";
    String LOGIN_QUICK_REG             = "OWN_QUICK_REG_ACCOUNT";
    String LOGIN_PHONE                 = "OWN_PHONE";
    String LOGIN_OVERSEAS_TOURIST      = "OVERSEAS_TOURISTS";
    String LOGIN_MINI_PASSWORD         = "OWN_MINI_PW_LOGIN";
    String LOGIN_QQ                    = "OWN_QQ";
    String LOGIN_APPLE                 = "APPLE";
    String LOGIN_JG_ONE_TAP            = "OWN_JG_SHAN_YAN";
    String LOGIN_SHOUQ_WEIXIN          = "SHOUQ_WEIXIN";
    String LOGIN_SHOUQ_QQ              = "SHOUQ_QQ";
    String LOGIN_FACEBOOK              = "FACEBOOK";
    String LOGIN_ACCOUNT               = "OWN_ACCOUNT";
    String LOGIN_GOOGLE                = "GOOGLE";
    String LOGIN_OLD_ACCOUNT_QUESTION  = "OWN_OLD_ACCOUNT_QUESTION";
    String LOGIN_MINI_QUESTION         = "OWN_MINI_QUEST_LOGIN";
    String LOGIN_OWN                   = "OWN";
    String LOGIN_WEIXIN                = "OWN_WEIXIN";
    String LOGIN_OLD_ACCOUNT_PASSWORD  = "OWN_OLD_ACCOUNT_PW";
    String LOGIN_YSDK_QQ               = "YSDK_QQ";
}
