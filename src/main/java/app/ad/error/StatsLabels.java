/*
 * Defines the string constants used as analytics event names, labels and values. Most values are
 * Chinese display text, so the value, not the constant's name, is what reaches the analytics
 * backend. Prefix constants end with an underscore and suffix constants start with one, so callers
 * join them with other text; for example, SHOW_PREFIX + "x" + SHOW_OK_SUFFIX gives "展示_x_展示成功".
 */
package app.ad.error;

/**
 * 埋点 事件常量
 */
public class StatsLabels {
    // ======================== 通用 ========================
    public static final String SDK_VERSION = "SDK版本";
    public static final String BBU_PREFIX = "bbu_";
    /**
     * Unlike SDK_VERSION, this value ends with an underscore so that a version string can be
     * appended to it to form one label.
     */
    public static final String SDK_VERSION_PREFIX = "SDK版本_";
    public static final String YES = "是";
    public static final String NO = "否";

    // ======================== 用户流程事件 ========================
    public static final String USER_1_FETCH_CONFIG = "用户_1_拉取配置";
    /**
     * User-flow steps carry their number in the value text, so sorting these values orders them
     * from step 1 to step 6. The two activation labels carry no step number.
     */
    public static final String USER_2_SDK_INIT = "用户_2_渠道广告sdk初始化";
    public static final String USER_3_AD_SHOW = "用户_3_广告_开屏";
    public static final String USER_4_UNION_SDK_INIT = "用户_4_联运渠道sdk初始化";
    public static final String USER_5_LOGIN = "用户_5_登录";
    public static final String USER_6_FIRST_AD_SHOW = "用户_6_首次广告展示事件";
    public static final String USER_ACTIVATE = "用户激活";
    public static final String USER_CUSTOM_ACTIVATE = "用户_自定义激活";

    // ======================== 成功/失败状态 ========================
    public static final String FETCH_OK = "获取成功";
    /**
     * Success labels pair with the failure labels below by operation, for example PULL_OK with
     * PULL_FAIL and READ_CACHE_OK with READ_CACHE_FAIL.
     */
    public static final String ACTIVATE_OK = "激活成功";
    public static final String LOGIN_OK = "登录成功";
    public static final String PULL_OK = "拉取成功";
    public static final String INIT_SUCCESS = "初始化成功";
    public static final String READ_APK_OK = "读取apk成功";
    public static final String READ_CACHE_OK = "读取缓存成功";

    public static final String INIT_FAIL = "初始化失败";
    public static final String LOAD_FAIL = "加载失败";
    public static final String LOGIN_FAIL = "登录失败";
    public static final String PULL_FAIL = "拉取失败";
    public static final String READ_APK_FAIL = "读取apk失败";
    public static final String READ_CACHE_FAIL = "读取缓存失败";

    /**
     * NOT_OBTAINED is a complete value, while FETCH_FAIL_PREFIX takes a reason appended to it; for
     * example, FETCH_FAIL_PREFIX + "timeout" gives "获取失败_timeout".
     */
    public static final String NOT_OBTAINED = "未获取到";
    public static final String FETCH_FAIL_PREFIX = "获取失败_";

    // ======================== 事件类型 ========================
    public static final String EVENT_1_REQUEST_START = "1_请求发起";
    /**
     * Ad lifecycle events are numbered 1 to 9 in their text, in the order request, request result,
     * show trigger, show result, click, close and reward.
     */
    public static final String EVENT_2_REQUEST_OK = "2_请求成功";
    public static final String EVENT_3_REQUEST_FAIL = "3_请求失败";
    public static final String EVENT_4_SHOW_TRIGGER = "4_展示触发";
    public static final String EVENT_5_SHOW_OK = "5_展示成功";
    public static final String EVENT_6_SHOW_FAIL = "6_展示失败";
    public static final String EVENT_7_CLICK_AD = "7_点击广告";
    public static final String EVENT_8_CLOSE_AD = "8_关闭广告";
    public static final String EVENT_9_REWARD_GRANT = "9_奖励发放";
    /**
     * Shares step number 4 with EVENT_4_SHOW_TRIGGER but is a distinct value, so a show trigger
     * with no cached ad is counted apart from ordinary triggers.
     */
    public static final String EVENT_4_SHOW_TRIGGER_NO_CACHE = "4_展示触发_广告无缓存";

    // ======================== 广告相关 ========================
    public static final String AD_SOURCE = "广告_来源";
    /**
     * AD_ values carry the "广告_" prefix, while bare values further down, such as INTERSTITIAL and
     * REWARD, hold the same words without it.
     */
    public static final String AD_BANNER = "广告_banner";
    public static final String AD_BODY = "广告_主体";
    public static final String AD_ICON = "广告_ICON";
    public static final String AD_INTERSTITIAL = "广告_插屏";
    public static final String AD_FULLSCREEN = "广告_全屏";
    public static final String AD_REWARD = "广告_激励";
    public static final String AD_SELF_RENDER = "广告_自渲染";
    public static final String AD_TEMPLATE_RENDER = "广告_模版渲染";
    public static final String AD_SHOW_TO_CLOSE_TIME = "广告展示到关闭的时间";

    public static final String FEED = "信息流";
    public static final String FEED_INTERSTITIAL = "信息流插屏";
    public static final String INTERSTITIAL = "插屏";
    public static final String FULLSCREEN = "全屏";
    public static final String REWARD = "激励";

    // ======================== 数字/操作 ========================
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";
    public static final String FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";
    public static final String NINE = "9";
    /**
     * Unlike ONE to NINE, this value ends with an underscore and is meant as a prefix for more
     * text.
     */
    public static final String TEN_PREFIX = "10_";

    // ======================== 渠道 ========================
    public static final String ORGANIC = "自然量";
    public static final String B = "B";
    public static final String A = "A";

    // ======================== 其他 ========================
    public static final String SOURCE_MSA = "获取来源_MSA";
    public static final String SOURCE_UM = "获取来源_UM";
    public static final String BIN_PREFIX = "bin_";
    public static final String TRUE_VALUE = "true";
    public static final String FALSE_VALUE = "false";
    /**
     * Holds the same text as FALSE_VALUE, just as TRUE_VALUE2 matches TRUE_VALUE, so equals()
     * gives the same result with either constant of a pair.
     */
    public static final String FALSE_VALUE2 = "false";
    public static final String TRUE_VALUE2 = "true";
    /**
     * TRACK_PREFIX and SOURCE_PREFIX end in underscores and take appended text, while USER_SOURCE
     * and USER_INSTALL_SOURCE are complete labels.
     */
    public static final String TRACK_PREFIX = "埋点_";
    public static final String SOURCE_PREFIX = "来源_";
    public static final String USER_SOURCE = "用户_来源";
    public static final String USER_INSTALL_SOURCE = "用户_安装来源";
    public static final String UNKNOWN = "未知";
    public static final String OTHER = "other";

    // ======================== 触发 ========================
    public static final String LOGIN_TRIGGER = "登录触发";
    public static final String CLICK_TRIGGER = "点击_触发";
    public static final String CLICK_HIT = "点击_命中";

    // ======================== 设备 ========================
    public static final String DEVICE_LIST = "设备_清单";
    public static final String DEVICE_MACHINE_REVIEW = "设备_机审";
    public static final String DEVICE_HAS_SIM = "设备_是否安装SIM卡";
    public static final String DEVICE_BBU = "设备_bbu";
    public static final String DEVICE_OAID = "设备_oaid";
    public static final String DEVICE_HARDCORE_CHANNEL_VERSION = "设备_硬核渠道版本";
    public static final String DEVICE_HARDCORE_GAMECENTER_VERSION = "设备_硬核渠道游戏中心版本";
    public static final String DEVICE_HARDCORE_MARKET_VERSION = "设备_硬核渠道应用市场版本";

    // ======================== 延迟 ========================
    public static final String DELAY_0_200 = "0-200毫秒";
    /**
     * Buckets are 200 ms wide from 0 to 2000 ms, followed by one open-ended bucket; for example, a
     * 350 ms delay belongs in DELAY_200_400. Adjacent labels share their end points, so the caller
     * decides where an exact value such as 200 goes.
     */
    public static final String DELAY_200_400 = "200-400毫秒";
    public static final String DELAY_400_600 = "400-600毫秒";
    public static final String DELAY_600_800 = "600-800毫秒";
    public static final String DELAY_800_1000 = "800-1000毫秒";
    public static final String DELAY_1000_1200 = "1000-1200毫秒";
    public static final String DELAY_1200_1400 = "1200-1400毫秒";
    public static final String DELAY_1400_1600 = "1400-1600毫秒";
    public static final String DELAY_1600_1800 = "1600-1800毫秒";
    public static final String DELAY_1800_2000 = "1800-2000毫秒";
    public static final String OVER_2000_MS = "大于2000毫秒";

    // ======================== 标签名 ========================
    public static final String WS = "ws";
    /**
     * Short tag values are matched as exact strings, so case matters: TM, NTM and C are upper case
     * while the rest are lower case.
     */
    public static final String SZWS = "szws";
    public static final String YM = "ym";
    public static final String YD = "yd";
    public static final String TZ = "tz";
    public static final String LD = "ld";
    public static final String TM = "TM";
    public static final String TC = "tc";
    public static final String CB = "cb";
    public static final String NTM = "NTM";
    public static final String CW = "cw";
    public static final String WL = "wl";
    public static final String MLYQ = "mlyq";
    public static final String C = "C";
    /**
     * Both values start with the same "bbu_false_" text and differ only in the part after it.
     */
    public static final String BBU_FALSE_FIRST_JUMP_OK = "bbu_false_首跳成功";
    public static final String BBU_FALSE_CONTINUE_OK = "bbu_false_续跳成功";
    /**
     * CLOSE_CBV1_CV2 holds both name parts that CLOSE_CBV1 and CLOSE_CV2 each hold alone; the
     * POINT_ labels below follow the same pattern.
     */
    public static final String CLOSE_CBV1_CV2 = "关_cbv1_cv2";
    public static final String CLOSE_CV2 = "关_cv2";
    public static final String CLOSE_CBV1 = "关_cbv1";
    public static final String BUY_TRAFFIC = "买量";
    public static final String FEED_SELF_RENDER = "信息流自渲染";
    public static final String FEED_TEMPLATE = "信息流模版";
    public static final String LOAD_OK_ENTER_HOME = "加载成功进入首页";
    public static final String EXPERIENCE_PREFIX = "体验_";
    public static final String GAME_LOAD = "游戏加载";
    public static final String POINT_BIV1_BV2 = "点_biv1_bv2";
    public static final String POINT_BV2 = "点_bv2";
    public static final String POINT_BIV1 = "点_biv1";
    /**
     * SHOW_PREFIX goes before a name, while the three suffixes below go after it, for example
     * "展示_" + name + TRIGGER_SUFFIX.
     */
    public static final String SHOW_PREFIX = "展示_";
    public static final String SHOW_OK_SUFFIX = "_展示成功";
    public static final String SHOW_FAIL_SUFFIX = "_展示失败";
    public static final String TRIGGER_SUFFIX = "_触发";
    public static final String OOOO_CODE = "OOoO";
}
