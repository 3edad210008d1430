/*
 * String constants only, with no behavior; each holds a short lowercase key, and all values are
 * distinct.
 */
package com.soldevel.ad;

public class ReportKeys {
    public static final String KEY_WIDTH = "w";
    public static final String KEY_HEIGHT = "h";
    /**
     * KEY_ACTION and KEY_ACTS differ only by a trailing s, so lookups on these keys must match
     * exactly, not by prefix.
     */
    public static final String KEY_ACTION = "act";
    public static final String KEY_PCD = "pcd";
    /**
     * KEY_CAID's value is the tail of this one, so the same exact-match caution applies.
     */
    public static final String KEY_ET_CAID = "et_caid";
    public static final String KEY_WM = "wm";
    public static final String KEY_CAID = "caid";
    public static final String KEY_NCT = "nct";
    public static final String KEY_HOME = "hm";
    public static final String KEY_UES = "ues";
    public static final String KEY_RP = "rp";
    public static final String KEY_PSY = "psy";
    public static final String KEY_SID = "sid";
    public static final String KEY_PBR = "pbr";
    public static final String KEY_ACTS = "acts";
    public static final String KEY_WCS = "wcs";
    public static final String KEY_PTP = "ptp";
    public static final String KEY_APS = "aps";
    public static final String KEY_STP = "stp";
    public static final String KEY_BUTTON = "btn";
    public static final String KEY_SLM = "slm";
    public static final String KEY_TSR = "tsr";
    public static final String KEY_TCN = "tcn";
    public static final String KEY_CTR = "ctr";
    public static final String KEY_STM = "stm";
    /**
     * KEY_TMSRS, KEY_TMSR and KEY_TMS are nested prefixes of one another; a prefix match on tms
     * would also catch the other two.
     */
    public static final String KEY_TMSRS = "tmsrs";
    public static final String KEY_TMSR = "tmsr";
    public static final String KEY_TMS = "tms";
    public static final String KEY_OADS = "oads";

}
