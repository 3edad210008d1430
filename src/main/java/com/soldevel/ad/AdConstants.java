/*
 * Shared constants: on/off switch flags kept as the strings "1" and "0", and three integer
 * priority levels, where the highest priority has the largest number.
 */
package com.soldevel.ad;

/**
 * @Description <通用的常量表示>
 */
public class AdConstants {

    /**
     * @Description <0:不开启,1:开启>
     */
    public interface SwitchFlag{
        String ENABLED = "1";
        String DISABLED = "0";
    }

    /**
     * @Description <优先级>
     */
    public interface Level{
        int LEVEL_HIGH = 3;
        int LEVEL_MEDIUM = 2;
        int LEVEL_LOW = 1;
    }

}
