/*
 * Integer ad slot type codes from one through nine, each equal to the digit in its name.
 */
package com.soldevel.ad;

/**
 * 广告位类型
 */

public class AdTypeCode {

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int TYPE_5 = 5;


    public static final int TYPE_6 = 6;

    public static final int TYPE_7 = 7;


    public static final int TYPE_8 = 8;

    public static final int TYPE_9 = 9;

}
