/*
 * Integer slot status codes one through six, plus minus one as the only negative.
 */
package com.soldevel.ad;

/**
 * 广告位状态
 */

public interface StatusCode {

    int CODE_1 = 1;

    int CODE_2 = 2;

    int CODE_3 = 3;

    int CODE_4 = 4;

    int CODE_5 = 5;

    int CODE_6 = 6;

    int CODE_MINUS_1 = -1;

}
