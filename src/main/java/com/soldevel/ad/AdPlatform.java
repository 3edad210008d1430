/*
 * String keys naming ad platforms; OTHER holds a descriptive label rather than a short lowercase
 * key like the rest.
 */
package com.soldevel.ad;

/**
 * 平台
 */

public interface AdPlatform {

    String GDT = "gdt";//广点通

    String CSJ = "csj";//穿山甲

    String HUAWEI = "huawei";//华为

    String XIAOMI = "mi";//小米

    String OPPO = "oppo";

    String VIVO = "vivo";

    String KUAISHOU = "ks";//快手

    String HONOR = "honor";

    String OTHER = "其他广告";
}
