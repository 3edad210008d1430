/*
 * Holds one ad as the server describes it and carries it through rendering, clicking, caching and
 * reporting. Parsing code fills it through its many setters and through parseConfigs,
 * parsePlainFields and parseStatsConfig; the rest of the SDK reads it back through getters; toJson
 * writes it out again as one JSON object. Many getters do more than return a field: some clamp a
 * value and store the clamped one, some fall back on a fixed default when a nested config is
 * missing, and several answer with a constant. Two template setters start a preload as a side
 * effect, so they must run after the data they read is in place. Equality and hashing rest only on
 * adKey and extra.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.dynamic.model.ExpressInfo;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.AdInfoConverter;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeHelper;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateData;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表一个广告条目
 */
public class AdData {
    private long expireTime;
    private long serverTime;
    private int adStyle;
    private String requestId;
    private boolean materialReady;
    private int imageMode;
    private ImageInfo icon;
    private String adm;
    private boolean playable;
    private boolean directDownload;
    private TemplateInfo ugenoTemplate;
    private TemplateData templateData;
    private JSONObject mediaExt;
    private int displayPosition;
    private String source;
    private int downloadType;
    private LiveInfo liveInfo;
    private String rewardName;
    private String description;
    private FilterOption filterOption;
    private RewardInfo rewardInfo;
    private InteractionInfo interactionInfo;
    private boolean shown;
    private ShopInfo shopInfo;
    private CouponInfo couponInfo;
    private String title;
    private int clickDelay;
    private TemplateInfo templateInfo;
    private AuthorInfo authorInfo;
    private StyleConfig styleConfig;
    private int orientation;
    private CommentInfo commentInfo;
    private int textSize;
    private String targetUrl;
    private DownloadConfig downloadConfig;
    private AdLandingInfo landingInfo;
    private ClickConfig clickConfig;
    private int cardHeight;
    private RenderInfo renderInfo;
    private long maxCacheTime;
    private GameInfo gameInfo;
    private int replayCount;
    private int templateType;
    private int countdownTime;
    private VideoInfo videoInfo;
    private ShakeConfig shakeConfig;
    private SdkExtra sdkExtra;
    private String logExtra;
    private int layoutType;
    private String creativeId;
    private boolean includeRawData;
    private int materialType;
    private String tagId;
    private int fallbackType;
    private String brandName;
    private JSONObject customData;
    private int intervalTime;
    private String extra;
    private MediaExtra mediaExtra;
    private StatsConfig statsConfig;
    private boolean preloadEnabled;
    private JSONObject sourceJson;
    private Map<String, Object> extraMap;
    private String bidInfo;
    private BrandInfo brandInfo;
    private String downloadUrl;
    private SplashConfig splashConfig;
    /**
     * Volatile, so a JSONObject handed over by setRawData on one thread is seen by a later
     * getRawData or toJson on another thread without locking. toJson writes it only when
     * includeRawData is set, and writes the flag itself in every case.
     */
    private volatile JSONObject rawData;
    private JSONObject eventExtra;
    private boolean reused;
    private int priority;
    /**
     * Public as well as reachable through getRenderSettings and setRenderSettings, so code can
     * replace it without the setter. toJson writes only its mode, and only when the field is
     * non-null.
     */
    public RenderSettings renderSettings;
    private String adLabel;
    private String channel;
    private String marketUrl;
    private String customId;
    private ExtraData extraData;
    private String summary;
    private boolean landingPageEnabled;
    private int retryCount;
    private long expireDuration;
    private int actionType;
    private int status;
    private String pageId;
    private DeliveryInfo deliveryInfo;
    private PlayableInfo playableInfo;
    private AdRecord feedbackInfo;
    private JSONObject sessionParams;
    private String mediaKey;
    private String coverUrl;
    private ComplianceInfo complianceInfo;
    private ReserveInfo reserveInfo;
    private JSONObject templateExtra;
    private String videoId;
    private String clickId;
    private TemplateInfo secondTemplate;
    private ActivityInfo activityInfo;
    private int autoClose;
    private int closeDelay;
    private int imageLayout;
    private int skipTime;
    private JSONObject trackingExtra;
    private int hideCloseButton;
    private int renderType;
    private JSONObject extraJson;
    private PreviewInfo previewInfo;
    private JSONObject adConfigJson;
    private VoteInfo voteInfo;
    private AdModel adModel;
    private String fallbackUrl;
    private SlideInfo slideInfo;
    private String buttonText;
    private CardConfig cardConfig;
    private int autoPlay;
    private AppInfo appInfo;
    private LotteryInfo lotteryInfo;
    private int showDuration;
    private String tagName;
    private SizeConfig sizeConfig;
    private int buttonStyle;
    private String keywords;
    private AppDetailInfo appDetailInfo;
    private String extraParams;
    /**
     * Public, like renderSettings. toJson writes it under a key string it decodes once into a
     * local and then reuses inside the app block and the app detail block, so the same key name
     * appears at three nesting levels.
     */
    public String packageName;
    private CountdownInfo countdownInfo;
    private int displayType;
    private RewardCardConfig rewardCardConfig;
    private String cacheKey;
    private String templateCode;
    private AdConfig2 jsonConfig;
    private AdConfig3 config;
    private AdControlConfig slotConfig;
    private AdDetailConfig bannerInfo;
    private AdDisplaySettings interactionBridge;
    private ReportConfig adRule;
    private AdSlotConfig staticMaterial;
    private DisplayRules displayRules;
    private FeatureFlag videoBridge;
    private NamedConfigs namedConfigs;
    private PlayConfig playConfig;
    private TypeConfig downloadBean;
    private AdExtraInfo2 pageBridge;
    private AdStatusInfo dynamicBridge;
    private VideoInfoHelper playerInfo;
    private AdUrlInfo reportBridge;
    /**
     * Starts at -1 and changes only through setRank; toJson writes the value as it stands, so an
     * ad that was never ranked serializes -1.
     */
    private int rank = -1;
    /**
     * These three lists are created with the object and no method replaces them, so their getters
     * hand out the same live list every time and never null. toJson's null checks on them
     * therefore always pass and write an array, empty when nothing was added. addImage appends
     * without checking for duplicates.
     */
    private List<ImageInfo> imageList = new ArrayList<>();
    private List<String> showUrls = new ArrayList<>();
    private List<String> clickUrls = new ArrayList<>();
    private String adKey;
    /**
     * One chained assignment gives adKey and originalKey the same decoded string; afterwards
     * setAdKey and setOriginalKey change them separately. equals and hashCode call adKey's own
     * methods, so adKey is expected to stay non-null.
     */
    private String originalKey = adKey = decrypt_string.decrypt(new int[]{20845, 93});
    /**
     * -1 stands for "no index given"; isFirstIndex compares it with 0 and setAdIndex overwrites
     * it.
     */
    private int adIndex = -1;
    private int listCount;
    private boolean splashCardEnabled;
    private boolean directSkip;
    private int mediaSource;
    private int timeout;
    private int countdownMode;
    private int preloadMode;
    private int styleFlag;
    private int altVideoFlag;
    private JSONObject sourceData;
    /**
     * Read from the clock in ms when the object is built. parsePlainFields replaces it with
     * create_time when the JSON carries that key, and writePlainFields writes it under the same
     * key, so a round trip through those two keeps the first creation time.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * A fresh random id per instance, replaceable through setUuid. Unlike adKey it plays no part
     * in equals or hashCode, so two equal ads normally carry different uuids.
     */
    private String uuid = UUID.randomUUID().toString();
    /**
     * Starts as a decoded string; isMarkerAbsent looks for it inside pageId, and setPageMarker
     * replaces it.
     */
    private String pageMarker = decrypt_string.decrypt(new int[]{18350});
    /**
     * Defaults to 2, and getStartOffset answers 0 while the play mode is 2, so an ad whose play
     * mode is never set reports no start offset, whatever setStartOffset stored.
     */
    private int playMode = 2;
    /**
     * Stays -200 until setErrorCode stores another code; toJson writes whichever value is held.
     */
    private int errorCode = -200;
    private int startOffset = 0;
    /**
     * Non-null by default, so toJson writes the click-area block for every ad unless setClickArea
     * is handed a null ClickAreaConfig.
     */
    private ClickAreaConfig clickArea = new ClickAreaConfig();
    private int clickMode = 1;
    private int landingMode = 0;
    private int preloadType = 0;
    private int downloadPolicy = 0;
    private int adCount = 1;
    private int liveMode = 0;
    private int videoMode = 0;
    private int dynamicFlag = 0;
    /**
     * These defaults (landing type 1, cache mode 1, open type 1, screen mode 1) are what toJson
     * writes for an ad whose parser never calls the matching setters.
     */
    private int landingType = 1;
    private int creativeMode = 0;
    private int cacheMode = 1;
    private int fullScreenMode = 0;
    private int openType = 1;
    private boolean skipEnabled = false;
    private int screenMode = 1;
    /**
     * A percent. getShowRatio turns 0 or a negative value back into 100, and getStartOffset only
     * honours the start offset when the ratio reads exactly 100.
     */
    private float showRatio = 100.0F;
    private int clickLimit = 0;
    /**
     * The default 2 lies inside the 1-9 range setLoadLevel accepts; that setter stores 3 for
     * out-of-range input, and getLoadLevel answers 3 while the fixed-level setting is on.
     */
    private int loadLevel = 2;
    private int gestureType = 0;
    /**
     * setVolumePercent leaves this at its previous value, 100 at first, when handed anything
     * outside 0-100.
     */
    private int volumePercent = 100;
    /**
     * Both positions take only 1 or 2 through their double-taking setters; any other number falls
     * back to 2, the default here.
     */
    private int buttonPosition = 2;
    private int titlePosition = 2;
    /**
     * 0.07 is also the lower bound and the fallback of getMarginRatio, which resets any value
     * outside 0.07-0.175 when it is read.
     */
    private float marginRatio = 0.07F;
    private float slideDistance = 0.0F;
    private long loadTimeSeconds = 0L;
    private boolean reportEnabled = true;
    private int sceneType = -1;
    private int rewardAmount = 0;
    /**
     * showInterval (ms), lastShowTime (ms since the epoch, set by markShowTime) and
     * repeatShowCount work together in isWithinShowInterval: the first two decide whether a show
     * comes too soon after the last one, and the count goes up each time it does.
     */
    private int showInterval = 0;
    private long lastShowTime = 0L;
    private int repeatShowCount = 0;
    /**
     * The values below come from the server's ad JSON under plain keys (no file names theirs): read
     * by parsePlainFields and written back by writePlainFields.
     */
    private int splashType;
    private String pageUrlAlt;
    private int adSubType;
    private int appInfoStatus;
    private int appInfoDisplayType;
    private String payload;
    private int adType;
    private int adStatus;
    private boolean started;
    private int frameRate;
    private int packageLimit;
    private int rotation;
    private JSONObject shareJson;
    private boolean specialType;
    private boolean fromPrimary;
    private AdItem actionConfig;
    private String logoUrl;
    /**
     * parsePlainFields appends to this list rather than replacing it, and writePlainFields copies
     * it into a new JSONArray.
     */
    private List<String> playUrls = new ArrayList<>();
    private JSONObject agConfig;
    private int outputMode;
    private String sourceUrl;
    private String shakeUrl;
    /** The splash's slide mode (3 and 4: an interactive slide). */
    private int slideMode;
    /**
     * Which video cache the ad's video goes to (VideoCacheManager.getPlayerByType: 0 the primary
     * cache, 1 the secondary store); the server names it, and it is set back to 0 where the cache
     * is off.
     */
    private int videoCacheType;
    /** The live ad's share token (a plain key). */
    private String shareUrl;
    /** The page URL the ad's web page hands on when it asks to open its URL (a plain key). */
    private String pageUrlExt;
    /** Whether a deep link's return to the app within 3 s asks to open the app again (a plain key). */
    private boolean clickThrough;
    /** The live room's status for a live ad (2 and up: the room can be tried; 101-103 retried), a plain key. */
    private int liveStatus;
    /** The slot block a play-config ad's deep link carries (a plain key, AdExtraInfo.KEY). */
    private AdExtraInfo slotBean;
    /** The ad's reward check state (0 none, 1 and 3 the reward dialog's states); a plain key, which no file reads. */
    private int checkStatus;
    /** Whether a reward dialog's template may run its intent action; a plain key, which no file reads. */
    private boolean intentActionEnabled;
    /** The page's further ads, a JSON array of ad JSON (a plain key, which no file reads). */
    private String dynamicTemplate;
    /**
     * Plain keys too (video_time, stuck_count, load_check), read by parsePlainFields and written
     * back by writePlainFields; each one's meaning is given at its getter.
     */
    private int videoTime;
    private int stuckCount;
    private boolean loadCheck;
    /**
     * The ad's page cache version for URL interception; made from the ad JSON (which nothing else
     * builds it from) and written back into it.
     */
    private WebUrlInterceptor webUrlInterceptor;
    /**
     * Whether a click on the ad's listed views (the click area's view ids) or on its other views is
     * taken only on the ad's button (1) - core.yp.p.yp_2 refuses others; plain keys.
     */
    private int listedViewClickLimit;
    private int otherViewClickLimit;
    /** Whether a click reports the ad's show when the show has not been reported (not 0: core.yp.p.e.e); a plain key. */
    private int clickShowReport;

    /**
     * Only toJson reads this private helper, putting the value into its style block; 5.0 stands in
     * when no StyleConfig is set.
     */
    private float getRatingScore() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 5.0F : styleConfig.getRatingScore();
    }

    /** Set to 1 on an ad that a video template's click hands into the click flow. */
    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public boolean isShown() {
        return shown;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getVideoMode() {
        return videoMode;
    }

    /**
     * A template block decides on its own: when one is set, only a non-empty dynamicId counts, and
     * creativeMode is not consulted even if it is 9 or 10. Without a template block, creative
     * modes 9 and 10 count. setTemplateInfo uses this answer to skip the express preload for
     * dynamic templates.
     */
    public boolean isDynamicTemplate() {
        TemplateInfo templateInfo = this.templateInfo;
        if (templateInfo != null) {
            return !TextUtils.isEmpty(templateInfo.dynamicId);
        }
        int creativeMode = this.creativeMode;
        return creativeMode == 9 || creativeMode == 10;
    }

    /**
     * Like the other style getters below, this falls back on a fixed number when no StyleConfig is
     * set (56 here) and otherwise returns the config's value unchanged. toJson writes these
     * effective values, so an ad without a style config still serializes the defaults.
     */
    public int getButtonHeight() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 56 : styleConfig.getButtonHeight();
    }

    public TemplateInfo getSecondTemplate() {
        return secondTemplate;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Width and height both fall back on 90 without a SizeConfig, and getSizeOffset on 0; toJson
     * writes all three effective values into its size block.
     */
    public int getSizeHeight() {
        SizeConfig sizeConfig = this.sizeConfig;
        return sizeConfig == null ? 90 : sizeConfig.getHeight();
    }

    public int getStatus() {
        return status;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public boolean isIntentActionEnabled() {
        return intentActionEnabled;
    }

    public String getDynamicTemplate() {
        return dynamicTemplate;
    }

    public void setDynamicTemplate(String dynamicTemplate) {
        this.dynamicTemplate = dynamicTemplate;
    }

    public AppDetailInfo getAppDetailInfo() {
        return appDetailInfo;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The native video template's render config, the landing template's name, its icon URL, its render data, its
     *  data URL and the ad's page JSON: the
     *  server's, under keys no file gives, so none (null); the landing template falls back on each. */
    public AdItem getRenderConfig() {
        return null;
    }

    public String getTemplateName() {
        return null;
    }

    public String getAppIconUrl() {
        return null;
    }

    public JSONObject getRenderData() {
        return null;
    }

    public String getJsCode() {
        return null;
    }

    public String getAdUrl() {
        return null;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public long getLoadTimeSeconds() {
        return loadTimeSeconds;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public SizeConfig getSizeConfig() {
        return sizeConfig;
    }

    public int getGestureType() {
        return gestureType;
    }

    /**
     * Falls back on 30 without a ClickConfig; toJson writes this effective value into its click
     * block beside the trigger mode (default 2) and the area size (default 16).
     */
    public int getClickSensitivity() {
        ClickConfig clickConfig = this.clickConfig;
        return clickConfig == null ? 30 : clickConfig.getSensitivity();
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public int getVolumePercent() {
        return volumePercent;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getTagId() {
        return tagId;
    }

    public int getLandingMode() {
        return landingMode;
    }

    public int getSceneType() {
        return sceneType;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public AdLandingInfo getLandingInfo() {
        return landingInfo;
    }

    /**
     * ClickReporter.isReportable short-circuits all image checks. Otherwise the list must be non-empty,
     * layout 4 needs at least three images, and every image must report valid.
     */
    public boolean isImageReady() {
        if (ClickReporter.isReportable(this)) {
            return true;
        }
        if (imageList.isEmpty()) {
            return false;
        }
        // Example: with layout 4 and two images the answer is false even when both images are
        // valid; with three valid images it is true.
        if (imageLayout == 4 && imageList.size() < 3) {
            return false;
        }
        // A single image whose isValid answers false fails the whole check, and the loop stops at
        // the first such image.
        for (ImageInfo image : imageList) {
            if (!image.isValid()) {
                return false;
            }
        }
        return true;
    }

    public ImageInfo getIcon() {
        return icon;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    /**
     * Two ads are equal when their adKey strings match and their extra strings match, two null
     * extras counting as equal through TextUtils.equals. requestId, uuid and every other field
     * play no part, and the getClass comparison keeps an instance of a subclass from matching a
     * plain AdData.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            AdData other = (AdData) o;
            return adKey.equals(other.adKey) && TextUtils.equals(extra, other.extra);
        }
        return false;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public int getClickTriggerMode() {
        ClickConfig clickConfig = this.clickConfig;
        return clickConfig == null ? 2 : clickConfig.getTriggerMode();
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * True only for video mode 1; setVideoMode stores any int, so other non-zero values count as
     * off. isLiveModeEnabled, isLandingModeEnabled, isFullScreenEnabled and the static isDynamic
     * follow the same "exactly 1" rule for their fields.
     */
    public boolean isVideoModeEnabled() {
        return getVideoMode() == 1;
    }

    public String getOriginalKey() {
        return originalKey;
    }

    public ClickAreaConfig getClickArea() {
        return clickArea;
    }

    /**
     * Normalizes in place: a stored distance below 0 or above 50 is overwritten with 0 before it
     * is returned, so the reset persists. Example: 60 becomes 0 on the first read; 20 is returned
     * as is.
     */
    public float getSlideDistance() {
        float slideDistance = this.slideDistance;
        if (slideDistance < 0.0F || slideDistance > 50.0F) {
            this.slideDistance = 0.0F;
        }
        return this.slideDistance;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public int getClickAreaSize() {
        ClickConfig clickConfig = this.clickConfig;
        return clickConfig == null ? 16 : clickConfig.getAreaSize();
    }

    /**
     * Trims the stored keywords in place on each read, so the field holds the trimmed text
     * afterwards; null and empty values are returned unchanged.
     */
    public String getKeywords() {
        if (!TextUtils.isEmpty(keywords)) {
            keywords = keywords.trim();
        }
        return keywords;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public String getExtra() {
        return extra;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    /** The live block's extra that the live plugin checks a room with; no file names its key. */
    public String getLiveExtra() {
        // Reads through liveInfo.toJson() on each call; optString with a null fallback answers
        // null when the live block has no such key.
        return liveInfo == null ? null : liveInfo.toJson().optString("extra", null);
    }

    /** The live room's source type; no file names its key (0 without one). */
    public int getLiveSourceType() {
        // optInt answers 0 when the key is missing or not a number, the same as when no live block
        // is set.
        return liveInfo == null ? 0 : liveInfo.toJson().optInt("source_type");
    }

    public int getDownloadPolicy() {
        return downloadPolicy;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * The stored fallback type only counts for render type 4 without a fallback URL. Example:
     * render type 4, empty fallback URL and stored type 3 give 3; render type 4 with a non-empty
     * URL, or render type 1, give 0.
     */
    public int getFallbackType() {
        if (renderType == 4 && TextUtils.isEmpty(fallbackUrl)) {
            return fallbackType;
        }
        return 0;
    }

    public int getCreativeMode() {
        return creativeMode;
    }

    public int getActionType() {
        return actionType;
    }

    public int getImageMode() {
        return imageMode;
    }

    /**
     * True only when both strings are non-empty and pageId does not contain the marker. Example:
     * with setPageMarker("m"), pageId "abc" gives true, pageId "xmz" gives false, and an empty
     * pageId gives false.
     */
    public boolean isMarkerAbsent() {
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(pageMarker)) {
            return !pageId.contains(pageMarker);
        }
        return false;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getMaterialType() {
        return materialType;
    }

    /** The style of the reward page's top bar; a server value that no file parses: 0 (the plain bar). */
    public int getTopBarStyle() {
        return 0;
    }

    /**
     * Built from the same two values that equals compares, so equal ads hash alike: adKey's hash
     * times 31 plus extra's hash, a null extra adding 0. Changing adKey or extra while the ad sits
     * in a hash-based set or map leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return adKey.hashCode() * 31 + (extra == null ? 0 : extra.hashCode());
    }

    public String getDescription() {
        return description;
    }

    public int getSizeOffset() {
        SizeConfig sizeConfig = this.sizeConfig;
        return sizeConfig == null ? 0 : sizeConfig.getOffset();
    }

    /**
     * Reads one int under a decoded key from the JSON given to setEventExtra. optInt answers the 0
     * fallback both when the key is missing and when its value is not a number, and 0 also comes
     * back when no event extra is set.
     */
    public int getEventExtraFlag() {
        JSONObject eventExtra = this.eventExtra;
        if (eventExtra != null) {
            return eventExtra.optInt(decrypt_string.decrypt(new int[]{15871, 154, 158, 140, 134, 160, 143, 147, 158,
                    134, 158, 157, 147, 154, 160, 140, 148, 150, 143, 160, 155, 138, 141, 158, 139, 150, 144, 145}), 0);
        }
        return 0;
    }

    /**
     * The ad's own cap on the page player's value (PlayerControlHandler takes the smaller of it
     * and the page's). No file sets it: none (-1), so the page's value stands.
     */
    public int getJsonFlag() {
        return -1;
    }

    /** The page URL the ad's web page hands on when it asks to open its URL (a plain key). */
    public String getPageUrlExt() {
        return pageUrlExt;
    }

    public boolean isReused() {
        return reused;
    }

    public StyleConfig.TextStyle getDescStyle() {
        StyleConfig styleConfig = this.styleConfig;
        if (styleConfig != null) {
            return styleConfig.getDescStyle();
        }
        return null;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    /**
     * Copies the template block's id, URL, MD5, data and version into a fresh ExpressInfo. The
     * render strategy from AppUtils is an int; concatenating it with a decoded string gives the
     * text that setRenderStrategy takes. Null comes back when no template block is set, which
     * setTemplateInfo checks before preloading.
     */
    public ExpressInfo buildExpressInfo() {
        if (getTemplateInfo() == null) {
            return null;
        }
        String id = getTemplateInfo().getId();
        String url = getTemplateInfo().getUrl();
        String md5 = getTemplateInfo().getMd5();
        String data = getTemplateInfo().getData();
        String version = getTemplateInfo().getVersion();
        int renderStrategy = AppUtils.getRenderStrategy(this);
        return ExpressInfo.create().setId(id).setMd5(md5).setUrl(url).setData(data).setVersion(version)
                .setRenderStrategy(renderStrategy + decrypt_string.decrypt(new int[]{3686}));
    }

    /**
     * The SDK setting, when on, overrides the stored level with 3 on every read. The field itself
     * is left untouched, so turning the setting off brings back the ad's own level. toJson writes
     * this effective value.
     */
    public int getLoadLevel() {
        if (SdkContext.getSettings().useFixedLoadLevel()) {
            return 3;
        }
        return loadLevel;
    }

    public boolean isMaterialReady() {
        return materialReady;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public RewardCardConfig getRewardCardConfig() {
        return rewardCardConfig;
    }

    public int getSizeWidth() {
        SizeConfig sizeConfig = this.sizeConfig;
        return sizeConfig == null ? 90 : sizeConfig.getWidth();
    }

    public int getTextSize() {
        return textSize;
    }

    public ComplianceInfo getComplianceInfo() {
        return complianceInfo;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    public int getOpenType() {
        return openType;
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public int getStyleType() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 1 : styleConfig.getType();
    }

    /**
     * Normalizes in place: a ratio below 0.07 or above 0.175 is overwritten with 0.07 before it is
     * returned. Example: 0.2 becomes 0.07 for good; 0.1 is returned as is.
     */
    public float getMarginRatio() {
        float marginRatio = this.marginRatio;
        if (marginRatio < 0.07F || marginRatio > 0.175F) {
            this.marginRatio = 0.07F;
        }
        return this.marginRatio;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getClickDelay() {
        return clickDelay;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public StyleConfig getStyleConfig() {
        return styleConfig;
    }

    /**
     * A missing StyleConfig counts as enabled, unlike most of the style getters, which fall back
     * on a number.
     */
    public boolean isStyleEnabled() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null || styleConfig.isEnabled();
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAdLabel() {
        return adLabel;
    }

    /**
     * Normalizes in place: any stored value other than 2, such as 0 or 3 from setScreenMode, is
     * rewritten to 1, so callers only see 1 or 2.
     */
    public int getScreenMode() {
        if (screenMode != 2) {
            screenMode = 1;
        }
        return screenMode;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public boolean isPlayable() {
        return playable;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public int getLandingType() {
        return landingType;
    }

    /**
     * Each getFilterOption call runs DislikeHelper.init(), so this method runs it twice when an
     * option exists. The answer is false when parseConfigs found no dislike words and
     * setFilterOption was never called.
     */
    public boolean isFilterEnabled() {
        if (getFilterOption() != null) {
            return getFilterOption().isEnforced();
        }
        return false;
    }

    /**
     * The ad's orientation type: the video players resume a cached video from its start position
     * only for types 6, 8 and 9. No file sets it, so it is 0.
     */
    public int getOrientationType() {
        return 0;
    }

    public int getImageLayout() {
        return imageLayout;
    }

    public int getDynamicFlag() {
        return dynamicFlag;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    /**
     * Delegates to InteractionInfo.getType with the whole ad, so the answer can depend on more
     * than the interactionInfo field.
     */
    public int getInteractionType() {
        return InteractionInfo.getType(this);
    }

    public int getButtonWidth() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 236 : styleConfig.getButtonWidth();
    }

    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public CountdownInfo getCountdownInfo() {
        return countdownInfo;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public long getMaxCacheTime() {
        return maxCacheTime;
    }

    /**
     * The stored offset counts only when the show ratio reads 100 and the play mode is not 2.
     * Example: ratio 100, play mode 1 and stored offset 5 give 5; ratio 50 or play mode 2 give 0.
     * With the default play mode of 2 the answer is 0.
     */
    public int getStartOffset() {
        if (getShowRatio() == 100.0F && getPlayMode() != 2) {
            return startOffset;
        }
        return 0;
    }

    /**
     * InteractionInfo.isDisabled forces 0 on every read, whatever setSkipTime stored; toJson
     * writes this effective value.
     */
    public int getSkipTime() {
        if (InteractionInfo.isDisabled(this)) {
            return 0;
        }
        return skipTime;
    }

    public int getPriority() {
        return priority;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * A ratio of 0 or below is replaced by 100 in the field itself, so after one such read the
     * stored value is 100; getStartOffset relies on this method reading 100.
     */
    public float getShowRatio() {
        if (showRatio <= 0.0F) {
            showRatio = 100.0F;
        }
        return showRatio * 1000.0F / 1000.0F;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public int getAnimationDelay() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 0 : styleConfig.getAnimationDelay();
    }

    public ShakeConfig getShakeConfig() {
        return shakeConfig;
    }

    public CardConfig getCardConfig() {
        return cardConfig;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getCornerRadius() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 50 : styleConfig.getCornerRadius();
    }

    /**
     * Looks up a nested object under a decoded key and, when it is present, keeps one string from
     * it as the stats value. A null argument or a missing nested object leaves any earlier
     * statsConfig in place. toJson writes the value back two levels deep under its own decoded
     * keys.
     */
    public void parseStatsConfig(JSONObject object) {
        if (object != null) {
            JSONObject statsJson = object.optJSONObject(decrypt_string.decrypt(new int[]{6749, 46, 57, 54, 2, 41, 56,
                    48, 45, 49, 60, 41, 56, 2, 52, 51, 59, 50}));
            if (statsJson != null) {
                statsConfig = new StatsConfig();
                statsConfig.setValue(statsJson.optString(decrypt_string.decrypt(new int[]{25485, 225, 226, 249, 249,
                        228, 232, 210, 249, 224, 253, 210, 248, 255, 225})));
            }
        }
    }

    /**
     * Reads the per-ad configs from the ad JSON; each config looks up its own keys in it, and one
     * that finds none keeps its defaults.
     */
    public void parseConfigs(JSONObject object) {
        // Each call rebuilds every config from the same object, replacing whatever an earlier
        // parse left, so parsing a second JSON into the same ad does not merge with the first.
        jsonConfig = new AdConfig2(object);
        config = new AdConfig3(object);
        slotConfig = new AdControlConfig(object);
        bannerInfo = new AdDetailConfig(object);
        interactionBridge = new AdDisplaySettings(object);
        adRule = new ReportConfig(object);
        staticMaterial = new AdSlotConfig(object);
        displayRules = new DisplayRules(object);
        videoBridge = new FeatureFlag(object);
        namedConfigs = new NamedConfigs(object);
        playConfig = new PlayConfig(object);
        downloadBean = new TypeConfig(object);
        pageBridge = new AdExtraInfo2(object);
        // AdStatusInfo comes from a static factory rather than a constructor; writeConfigs
        // null-checks it like every other config.
        dynamicBridge = AdStatusInfo.fromJson(object);
        playerInfo = new VideoInfoHelper(object);
        // the ad's dislike options (FilterOption); an ad that lists no words has none
        FilterOption option = new FilterOption(object, null);
        // When the new option lists no words the field is not cleared, so an option set earlier,
        // through setFilterOption or a previous parse, stays in place.
        if (!option.getWords().isEmpty()) {
            filterOption = option;
        }
    }

    /**
     * The configs that write themselves back into the ad JSON.
     */
    private void writeConfigs(JSONObject object) {
        // Each config writes its own keys into the same object in the order below, so a later
        // config replaces a key an earlier one wrote. Configs never built because parseConfigs was
        // not called are skipped by the null checks. toJson calls this just before
        // writePlainFields.
        if (jsonConfig != null) {
            jsonConfig.writeToJson(object);
        }
        if (config != null) {
            config.toJson(object);
        }
        if (slotConfig != null) {
            slotConfig.writeTo(object);
        }
        if (bannerInfo != null) {
            bannerInfo.toJson(object);
        }
        if (interactionBridge != null) {
            interactionBridge.writeTo(object);
        }
        if (adRule != null) {
            adRule.toJson(object);
        }
        if (displayRules != null) {
            displayRules.toJson(object);
        }
        if (videoBridge != null) {
            videoBridge.writeTo(object);
        }
        if (namedConfigs != null) {
            namedConfigs.toJson(object);
        }
        if (playConfig != null) {
            playConfig.toJson(object);
        }
        if (downloadBean != null) {
            downloadBean.toJson(object);
        }
        if (pageBridge != null) {
            pageBridge.toJson(object);
        }
        if (dynamicBridge != null) {
            dynamicBridge.toJson(object);
        }
        if (playerInfo != null) {
            playerInfo.toJson(object);
        }
    }

    public AdConfig2 getJsonConfig() {
        return jsonConfig;
    }

    public AdConfig3 getConfig() {
        return config;
    }

    public AdControlConfig getSlotConfig() {
        return slotConfig;
    }

    public AdDetailConfig getBannerInfo() {
        return bannerInfo;
    }

    public AdDisplaySettings getInteractionBridge() {
        return interactionBridge;
    }

    public ReportConfig getAdRule() {
        return adRule;
    }

    public AdSlotConfig getStaticMaterial() {
        return staticMaterial;
    }

    public DisplayRules getDisplayRules() {
        return displayRules;
    }

    public FeatureFlag getVideoBridge() {
        return videoBridge;
    }

    public NamedConfigs getNamedConfigs() {
        return namedConfigs;
    }

    public PlayConfig getPlayConfig() {
        return playConfig;
    }

    public TypeConfig getDownloadBean() {
        return downloadBean;
    }

    public AdExtraInfo2 getPageBridge() {
        return pageBridge;
    }

    public AdStatusInfo getDynamicBridge() {
        return dynamicBridge;
    }

    /**
     * The ad's video models and play state.
     */
    public VideoInfoHelper getPlayerInfo() {
        return playerInfo;
    }

    /**
     * The app the ad downloads, as the download path gives it.
     */
    /** The app download an ad's download handle starts: the ad's landing info (null for an ad without one). */
    public static AdLandingInfo getDownloadInfo(AdData adData) {
        return adData == null ? null : adData.getEndCardBean();
    }

    /** The ad's landing info, which its end card and its app download read (getLandingInfo). */
    public AdLandingInfo getEndCardBean() {
        return landingInfo;
    }

    /**
     * Writes the same field as setLandingInfo, so either setter replaces what the other stored,
     * and getLandingInfo, getEndCardBean and getDownloadInfo all see the result.
     */
    public void setEndCardBean(AdLandingInfo endCardBean) {
        this.landingInfo = endCardBean;
    }

    /**
     * The ad's deep link.
     */
    public AdUrlInfo getReportBridge() {
        return reportBridge;
    }

    public void setReportBridge(AdUrlInfo reportBridge) {
        this.reportBridge = reportBridge;
    }

    /**
     * The URL of the ad's video block; null without one.
     */
    public String getVideoUrl() {
        // Null-safe read through the video block; an ad without one answers null rather than
        // failing.
        return videoInfo == null ? null : videoInfo.getVideoUrl();
    }

    public int getReplayCount() {
        return replayCount;
    }

    public JSONObject getExtraJson() {
        // Parses extra lazily and caches the object. While extra is empty or fails to parse, the
        // cache stays null and the next call tries again. Example: an extra of {"a":1} yields an
        // object with a = 1 on the first call, and later calls return that same object without
        // parsing.
        if (extraJson == null) {
            try {
                if (!TextUtils.isEmpty(extra)) {
                    extraJson = new JSONObject(extra);
                }
            } catch (JSONException e) {
                // 解析失败时保持为 null
            }
        }
        return extraJson;
    }

    public String getRequestId() {
        return requestId;
    }

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    public int getDisplayPosition() {
        return displayPosition;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public RenderSettings getRenderSettings() {
        return renderSettings;
    }

    public boolean isFullScreenScene() {
        // Asks AppUtils.getCheckType for the scene type instead of reading the sceneType field;
        // types 3 and 6 count as full screen.
        int sceneType = AppUtils.getCheckType(this);
        return sceneType == 3 || sceneType == 6;
    }

    public ReserveInfo getReserveInfo() {
        return reserveInfo;
    }

    /**
     * Reads one string under a decoded key from getExtraJson. Both a missing key and a missing
     * extra JSON give null: in the second case the lookup on the null object throws, and the catch
     * returns the null value.
     */
    public String getExtraValue() {
        String value = null;
        JSONObject object;
        try {
            object = getExtraJson();
        } catch (Throwable e) {
            return value;
        }
        String key = decrypt_string.decrypt(new int[]{17550, 237, 225, 224, 248, 235, 252, 250, 209, 231, 234});
        try {
            value = object.optString(key, null);
        } catch (Throwable e) {
            // 无扩展数据时返回 null
        }
        return value;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Falls back on a decoded default string when no StyleConfig is set; getStyleText and
     * getBackgroundColor follow the same pattern with their own decoded defaults.
     */
    public String getButtonColor() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? decrypt_string.decrypt(new int[]{2987, 136, 155, 155, 147, 239, 238, 234})
                : styleConfig.getButtonColor();
    }

    public int getRenderType() {
        return renderType;
    }

    /**
     * The default action type is 0, so this answers true until setActionType(1) is called.
     */
    public boolean isCustomAction() {
        return getActionType() != 1;
    }

    public MediaExtra getMediaExtra() {
        return mediaExtra;
    }

    public SdkExtra getSdkExtra() {
        return sdkExtra;
    }

    public int getFullScreenMode() {
        return fullScreenMode;
    }

    public JSONObject getSessionParams() {
        return sessionParams;
    }

    public String getStyleText() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? decrypt_string.decrypt(new int[]{52568, 114145, 105635, 109245, 113235})
                : styleConfig.getText();
    }

    public int getHideCloseButton() {
        return hideCloseButton;
    }

    public String getTagName() {
        return tagName;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * The live list, not a copy: anything a caller adds here also shows up in toJson.
     */
    public List<String> getShowUrls() {
        return showUrls;
    }

    public PlayableInfo getPlayableInfo() {
        return playableInfo;
    }

    /** The playable's data (the key its result callback is kept under) from the playable block. */
    public String getPlayableData() {
        return playableInfo == null ? null : playableInfo.getData();
    }

    public String getPlayableKey() {
        return playableInfo == null ? null : playableInfo.getKey();
    }

    /** The package of the app the ad's media is (see AppUtils.isViewVisible); no file sets it: null. */
    public String getMediaId() {
        return null;
    }

    /** Whether the ad was rendered by a template that takes its own clicks; no file sets it: false. */
    public boolean isRendered() {
        return false;
    }

    /** The share of the ad's video that was played (100: all); no file sets it: 0. */
    public float getProgressRatio() {
        return 0f;
    }

    /** The feedback tip the ad shows on a click; the render's data gives it (AdRecord.fromJson). */
    public AdRecord getFeedbackInfo() {
        return feedbackInfo;
    }

    public void setFeedbackInfo(AdRecord feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public JSONObject getTrackingExtra() {
        return trackingExtra;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public StyleConfig.TextStyle getTitleStyle() {
        StyleConfig styleConfig = this.styleConfig;
        if (styleConfig != null) {
            return styleConfig.getTitleStyle();
        }
        return null;
    }

    public SlideInfo getSlideInfo() {
        return slideInfo;
    }

    public String getChannel() {
        return channel;
    }

    public String getPageMarker() {
        return pageMarker;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public int getButtonPosition() {
        return buttonPosition;
    }

    public String getExtraParams() {
        return extraParams;
    }

    /** The ad's play count, shown in the download dialog: no file gives one (0). */
    public long getPlayDuration() {
        return 0;
    }

    public TemplateInfo getUgenoTemplate() {
        return ugenoTemplate;
    }

    /** The id of the ad's ugeno template, reported with a ugeno ad's events; null without one. */
    public String getTypeId() {
        return ugenoTemplate == null ? null : ugenoTemplate.getId();
    }

    public StyleConfig.AnimationConfig getAnimationConfig() {
        StyleConfig styleConfig = this.styleConfig;
        if (styleConfig != null) {
            return styleConfig.getAnimationConfig();
        }
        return null;
    }

    public String getPackageName() {
        return packageName;
    }

    public JSONObject getAdConfigJson() {
        return adConfigJson;
    }

    public JSONObject getSourceJson() {
        return sourceJson;
    }

    /** The base extra JSON of a request made again for this ad: no file sets one, so it starts empty. */
    public JSONObject getFeedbackJson() {
        return null;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getSource() {
        return source;
    }

    /**
     * String concatenation of the int hash and pageId. Example: hash 42 and pageId "p1" give
     * "42p1"; a null pageId gives "42null".
     */
    public String getUniqueTag() {
        return hashCode() + getPageId();
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public ClickConfig getClickConfig() {
        return clickConfig;
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }

    public int getClickMode() {
        return clickMode;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public JSONObject getEventExtra() {
        return eventExtra;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public int getIconPosition() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 0 : styleConfig.getIconPosition();
    }

    public String getBackgroundColor() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? decrypt_string.decrypt(new int[]{7349}) : styleConfig.getBackgroundColor();
    }

    public int getBottomMargin() {
        StyleConfig styleConfig = this.styleConfig;
        return styleConfig == null ? 82 : styleConfig.getBottomMargin();
    }

    public String getBidInfo() {
        return bidInfo;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public long getExpireDuration() {
        return expireDuration;
    }

    public int getClickLimit() {
        return clickLimit;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getClickId() {
        return clickId;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public String getAdKey() {
        return adKey;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }

    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public JSONObject getMediaExt() {
        return mediaExt;
    }

    public String getPageId() {
        return pageId;
    }

    public boolean isLandingModeEnabled() {
        return landingMode == 1;
    }

    public int getRank() {
        return rank;
    }

    public boolean isLiveModeEnabled() {
        return getLiveMode() == 1;
    }

    /**
     * Runs DislikeHelper.init() before every return, so callers such as isFilterEnabled,
     * isDislikeValid and toJson set it off each time they read the option.
     */
    public FilterOption getFilterOption() {
        DislikeHelper.init();
        return filterOption;
    }

    public JSONObject getTemplateExtra() {
        return templateExtra;
    }

    /**
     * Both this getter and setAutoClose reduce the value to 1 or 0. Example: a stored 2 reads as
     * 0.
     */
    public int getAutoClose() {
        return autoClose != 1 ? 0 : 1;
    }

    public boolean isLandingPageEnabled() {
        return landingPageEnabled;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public int getListedViewClickLimit() {
        return listedViewClickLimit;
    }

    public int getOtherViewClickLimit() {
        return otherViewClickLimit;
    }

    public int getClickShowReport() {
        return clickShowReport;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getAdIndex() {
        return adIndex;
    }

    /** Whether the ad stands first in its answer's list (its index 0; -1 when the answer gives none). */
    public static boolean isFirstIndex(AdData ad) {
        return ad != null && ad.adIndex == 0;
    }

    /** Whether the ad may still be shown: it is not past its expiry time (seconds; 0 or less: none). */
    public boolean isValid() {
        // Example: expireTime 0 gives true; expireTime 5 compares 5000 ms with the clock and gives
        // false.
        return expireTime <= 0 || expireTime * 1000 > System.currentTimeMillis();
    }

    /** Whether a splash leaves its card in the host's container after it closes. */
    public boolean isSplashCardEnabled() {
        return splashCardEnabled;
    }

    /** Whether a splash's skip closes it without its card. */
    public boolean isDirectSkip() {
        return directSkip;
    }

    /** Where the ad's media come from (0: the ad shows no ad logo). */
    public int getMediaSource() {
        return mediaSource;
    }

    /** A feed video's countdown to the host (1: up to 15 s, 2: up to 30 s, else none). */
    public int getCountdownMode() {
        return countdownMode;
    }

    /** How a host's own player takes the feed video (1: the ad hands it the video's address). */
    public int getPreloadMode() {
        return preloadMode;
    }

    /** With the alternative video flag 1 (both 1), a feed video's size is its second video's. */
    public int getStyleFlag() {
        return styleFlag;
    }

    public int getAltVideoFlag() {
        return altVideoFlag;
    }

    /** The ad's load timeout (ms); 0 when the ad names none. */
    public int getTimeout() {
        return timeout;
    }

    /** How many images the ad carries. */
    public int getMaterialCount() {
        // Counts every image added so far, including any that isImageReady would reject.
        return imageList.size();
    }

    /** The splash's slide-up style (render type 5 slides up to open); no file makes one, so null. */
    public AdStyleConfig getMaterialData() {
        return null;
    }

    /** The splash's sound switch (state 0: no sound, the voice button hides); no file makes one, so null. */
    public FullScreenBridge getFullScreenBridge() {
        return null;
    }

    /** A splash's sound switch, as getFullScreenBridge hands it. */
    public interface FullScreenBridge {
        int getState();
    }

    /** The data of the source the splash came from, taken on at its show. */
    public void setSourceData(JSONObject sourceData) {
        this.sourceData = sourceData;
    }

    /** How a splash takes its video (3: played from its address, not fetched first); 0 when the ad names none. */
    public int getListCount() {
        return listCount;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public boolean isFullScreenEnabled() {
        return fullScreenMode == 1;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    /**
     * The same copy as buildExpressInfo, taken from the second template block; null when no second
     * template is set. setSecondTemplate starts no preload, unlike setTemplateInfo.
     */
    public ExpressInfo buildSecondExpressInfo() {
        if (getSecondTemplate() == null) {
            return null;
        }
        String id = getSecondTemplate().getId();
        String url = getSecondTemplate().getUrl();
        String md5 = getSecondTemplate().getMd5();
        String data = getSecondTemplate().getData();
        String version = getSecondTemplate().getVersion();
        int renderStrategy = AppUtils.getRenderStrategy(this);
        return ExpressInfo.create().setId(id).setMd5(md5).setUrl(url).setData(data).setVersion(version)
                .setRenderStrategy(renderStrategy + decrypt_string.decrypt(new int[]{7080}));
    }

    /**
     * 序列化为 JSON，单项失败时跳过对应分组
     */
    /**
     * The splash's display type (1 and 2 give the slot its two heights); 0 when the ad names none.
     */
    public int getSplashType() {
        return splashType;
    }

    /**
     * The ad page's second address; empty when the ad names none, and the end card then loads its
     * resources without interception.
     */
    public String getPageUrlAlt() {
        return pageUrlAlt;
    }

    /**
     * The video progress (a percent) past which a reopened video page scrolls; 0 always scrolls and a
     * negative value never does.
     */
    public int getAdSubType() {
        return adSubType;
    }

    /**
     * 1 when the app info panel is on; any other value keeps it off.
     */
    public int getAppInfoStatus() {
        return appInfoStatus;
    }

    /**
     * How the app info panel shows (0, 1 or 2).
     */
    public int getAppInfoDisplayType() {
        return appInfoDisplayType;
    }

    /**
     * The ad's encoded payload, as StringCodec encodes it; null when the ad carries none.
     */
    public String getPayload() {
        return payload;
    }

    /**
     * Whether the ad came from the primary source; only such ads open the playable landing page.
     */
    /**
     * The ad's mark that its click neither downloads nor opens its web page by itself (the bridge
     * controller BridgeDownloadController checks it): a server value that no file parses, so unset.
     */
    public boolean hr() {
        return false;
    }

    public boolean isFromPrimary() {
        return fromPrimary;
    }

    /**
     * The ad's action config; null when the ad carries none, and the open mode then comes from the
     * app info.
     */
    public AdItem getActionConfig() {
        return actionConfig;
    }

    /**
     * The show event's price value, as a number in a string; null when the ad names none.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * A bidding ad carries its bid info.
     */
    public boolean isBidding() {
        // Any non-empty bid info string counts; null and empty do not.
        return !TextUtils.isEmpty(bidInfo);
    }

    /**
     * The URLs reported when the ad's video plays (the show event reports the show URLs).
     */
    public List<String> getPlayUrls() {
        return playUrls;
    }

    /**
     * The ad's AG config, null when the ad carries none.
     */
    public JSONObject getAgConfig() {
        return agConfig;
    }

    /**
     * 1 when the ad reports its output event; 0 by default.
     */
    public int getOutputMode() {
        return outputMode;
    }

    /**
     * An app download ad names the app's download address in its app info.
     */
    public boolean isAppDownload() {
        // Needs both an app info block and a non-empty download URL inside it; the ad's own
        // downloadUrl field is not consulted.
        return appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadUrl());
    }

    /**
     * The app name from the ad's app info; null without one.
     */
    public String getAppName() {
        return appInfo == null ? null : appInfo.getAppName();
    }

    /**
     * The video cache type (see videoCacheType), under the name its callers give it.
     */
    public int getRepeatCount() {
        return videoCacheType;
    }

    public void setVideoCacheType(int videoCacheType) {
        this.videoCacheType = videoCacheType;
    }

    public WebUrlInterceptor getWebUrlInterceptor() {
        return webUrlInterceptor;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getShakeUrl() {
        return shakeUrl;
    }

    /**
     * The video block takes the URL (one is made when the ad has none), so getVideoUrl answers with it.
     */
    public void setVideoUrl(String url) {
        // Creates an empty VideoInfo first when none is set, so the URL always has a block to go
        // into. The URL is put under video_url in the object VideoInfo.toJson returns, and a
        // JSONException from that put is dropped.
        if (videoInfo == null) {
            videoInfo = new VideoInfo();
        }
        try {
            videoInfo.toJson().put("video_url", url);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Kept as the raw object from behavior_config so writePlainFields can put the same object
     * back; parsePlainFields builds reportInfo from it, and reportInfo is null whenever this is
     * null.
     */
    private JSONObject behaviorJson;
    /** The ad's meta for its page's ad-info call (AdInfoHandler), under a plain key (ad_meta). */
    private AdMeta adMeta;
    private AdBehaviorConfig reportInfo;

    /**
     * Reads the values kept under plain keys; a missing key keeps the default.
     */
    public void parsePlainFields(JSONObject object) {
        // Each optX call passes the current field as its fallback, so a key that is missing or
        // holds the wrong type leaves the field as it was: its default on a fresh ad, or the last
        // parsed value.
        splashType = object.optInt("splash_type", splashType);
        pageUrlAlt = object.optString("page_url_alt", pageUrlAlt);
        adSubType = object.optInt("ad_sub_type", adSubType);
        appInfoStatus = object.optInt("app_info_status", appInfoStatus);
        appInfoDisplayType = object.optInt("app_info_display_type", appInfoDisplayType);
        payload = object.optString("payload", payload);
        adType = object.optInt("ad_type", adType);
        adStatus = object.optInt("ad_status", adStatus);
        started = object.optBoolean("started", started);
        frameRate = object.optInt("frame_rate", frameRate);
        packageLimit = object.optInt("package_limit", packageLimit);
        rotation = object.optInt("rotation", rotation);
        // Unlike the keys around it, shareJson, agConfig and behaviorJson take the lookup result
        // directly, so a missing key clears an earlier value to null.
        shareJson = object.optJSONObject("share_json");
        specialType = object.optBoolean("special_type", specialType);
        fromPrimary = object.optBoolean("from_primary", fromPrimary);
        // The action config is replaced only when the key holds an object; otherwise the config
        // from an earlier parse or from construction stays.
        JSONObject actionJson = object.optJSONObject("action_config");
        if (actionJson != null) {
            actionConfig = AdItem.fromJson(actionJson);
        }
        logoUrl = object.optString("logo_url", logoUrl);
        // Entries are appended to the list already held, so parsing a second JSON into the same ad
        // adds its URLs after the first ones; optString supplies a string for each index.
        JSONArray playArray = object.optJSONArray("play_urls");
        if (playArray != null) {
            for (int i = 0; i < playArray.length(); i++) {
                playUrls.add(playArray.optString(i));
            }
        }
        agConfig = object.optJSONObject("ag_config");
        outputMode = object.optInt("output_mode", outputMode);
        sourceUrl = object.optString("source_url", sourceUrl);
        shakeUrl = object.optString("shake_url", shakeUrl);
        slideMode = object.optInt("slide_mode", slideMode);
        createTime = object.optLong("create_time", createTime);
        videoCacheType = object.optInt("video_cache_type", videoCacheType);
        listCount = object.optInt("list_count", listCount);
        splashCardEnabled = object.optBoolean("splash_card", splashCardEnabled);
        directSkip = object.optBoolean("direct_skip", directSkip);
        mediaSource = object.optInt("media_source", mediaSource);
        timeout = object.optInt("timeout", timeout);
        countdownMode = object.optInt("countdown_mode", countdownMode);
        preloadMode = object.optInt("preload_mode", preloadMode);
        styleFlag = object.optInt("style_flag", styleFlag);
        altVideoFlag = object.optInt("alt_video_flag", altVideoFlag);
        scaleMode = object.optInt("scale_mode", scaleMode);
        JSONObject endCardJson = object.optJSONObject("end_card_info");
        if (endCardJson != null) {
            endCardInfo = AdMeta.fromJson(endCardJson);
        }
        screenRatio = object.optInt("screen_ratio", screenRatio);
        shareUrl = object.optString("share_url", shareUrl);
        pageUrlExt = object.optString("page_url_ext", pageUrlExt);
        clickThrough = object.optBoolean("click_through", clickThrough);
        liveStatus = object.optInt("live_status", liveStatus);
        // The slot block's key comes from AdExtraInfo.KEY rather than a literal, and
        // writePlainFields lets the block write itself back, so both directions use that class's
        // key.
        JSONObject slotJson = object.optJSONObject(AdExtraInfo.KEY);
        if (slotJson != null) {
            slotBean = new AdExtraInfo(slotJson);
        }
        checkStatus = object.optInt("check_status", checkStatus);
        intentActionEnabled = object.optBoolean("intent_action_enabled", intentActionEnabled);
        dynamicTemplate = object.optString("dynamic_template", dynamicTemplate);
        videoTime = object.optInt("video_time", videoTime);
        stuckCount = object.optInt("stuck_count", stuckCount);
        loadCheck = object.optBoolean("load_check", loadCheck);
        listedViewClickLimit = object.optInt("listed_view_click_limit", listedViewClickLimit);
        otherViewClickLimit = object.optInt("other_view_click_limit", otherViewClickLimit);
        clickShowReport = object.optInt("click_show_report", clickShowReport);
        // extra_data, like action_config and end_card_info, replaces the held object only when the
        // key is present; otherwise the earlier object stays.
        JSONObject extraJson = object.optJSONObject("extra_data");
        if (extraJson != null) {
            extraData = new ExtraData(extraJson);
        }
        // Rebuilt from the object on every parse, even one that carries none of its keys, so the
        // field is non-null after any call here.
        webUrlInterceptor = new WebUrlInterceptor(object);
        behaviorJson = object.optJSONObject("behavior_config");
        // optJSONObject gives null when ad_meta is missing or not an object, and that null goes
        // straight to AdMeta.fromJson; unlike the conditional blocks above, the field is
        // overwritten on every parse.
        adMeta = AdMeta.fromJson(object.optJSONObject("ad_meta"));
        reportInfo = behaviorJson == null ? null : new AdBehaviorConfig(behaviorJson);
    }

    public AdMeta getAdMeta() {
        return adMeta;
    }

    /** The ad's type, which picks its reward page's layout variant (3, 33); 0 when it gives none. */
    public int getAdType() {
        return adType;
    }

    /** The ad's status, which the full-screen page's end card reads (3 and 7 hold it back). */
    public int getAdStatus() {
        return adStatus;
    }

    /** The ad's video time mark: 1 is an ad whose reward page builds no end card; 0 when it gives none. */
    public int getVideoTime() {
        return videoTime;
    }

    /** The static end card's countdown, which the end-card controller counts down in ms; 0 when it gives none. */
    public int getStuckCount() {
        return stuckCount;
    }

    /** Whether the end card counts as ready once it is loaded (else once it finished); false when it gives none. */
    public boolean isLoadCheckEnabled() {
        return loadCheck;
    }

    /** Whether the ad's template render loads the template's click rules and tags its clicks with their type. */
    public boolean isStarted() {
        return started;
    }

    /** The template's tilt gesture: readings a second, package limit, the tilt (degrees) that completes it, and the
     * gesture's shared config. */
    public int getFrameRate() {
        return frameRate;
    }

    public int getPackageLimit() {
        return packageLimit;
    }

    public int getRotation() {
        return rotation;
    }

    public JSONObject getShareJson() {
        return shareJson;
    }

    /** Whether the ad is of the special type (the plain key special_type); a null ad is not. */
    public static boolean isSpecialType(AdData ad) {
        return ad != null && ad.specialType;
    }

    /** Whether the ad's dislike can be shown: it carries dislike options. */
    public boolean isDislikeValid() {
        return getFilterOption() != null;
    }

    public int getSlideMode() {
        return slideMode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** The ad's download settings (its download block read by AdUtils) that its download controller takes. */
    public AdUtils getDislikeBridge() {
        return AdUtils.of(this);
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public boolean isClickThrough() {
        return clickThrough;
    }

    public AdExtraInfo getSlotBean() {
        return slotBean;
    }

    /** The ad's behavior config (its settings and detail sections), null when the ad gives none. */
    public AdBehaviorConfig getReportInfo() {
        return reportInfo;
    }

    /**
     * Writes each plain field back under the key parsePlainFields reads it from, so the two form a
     * round trip. All puts share one try, so the first JSONException stops the remaining writes
     * and is dropped without a trace. toJson calls this after writeConfigs.
     */
    private void writePlainFields(JSONObject object) {
        try {
            object.put("splash_type", splashType);
            object.put("page_url_alt", pageUrlAlt);
            object.put("ad_sub_type", adSubType);
            object.put("app_info_status", appInfoStatus);
            object.put("app_info_display_type", appInfoDisplayType);
            object.put("payload", payload);
            object.put("ad_type", adType);
            object.put("ad_status", adStatus);
            object.put("video_time", videoTime);
            object.put("stuck_count", stuckCount);
            object.put("load_check", loadCheck);
            object.put("started", started);
            object.put("frame_rate", frameRate);
            object.put("package_limit", packageLimit);
            object.put("rotation", rotation);
            // In org.json's JSONObject, put with a null value removes the key instead of writing
            // JSON null, so a null shareJson, actionConfig, agConfig or behaviorJson leaves no
            // entry; ad_meta and end_card_info use putOpt, which skips nulls.
            object.put("share_json", shareJson);
            object.put("special_type", specialType);
            object.put("from_primary", fromPrimary);
            object.put("action_config", actionConfig == null ? null : actionConfig.toJson());
            object.put("logo_url", logoUrl);
            // A JSONArray built from the list copies its current entries, so later changes to
            // playUrls do not reach this JSON.
            object.put("play_urls", new JSONArray(playUrls));
            object.put("ag_config", agConfig);
            object.put("output_mode", outputMode);
            object.put("source_url", sourceUrl);
            object.put("shake_url", shakeUrl);
            object.put("slide_mode", slideMode);
            object.put("create_time", createTime);
            object.put("behavior_config", behaviorJson);
            object.putOpt("ad_meta", adMeta == null ? null : adMeta.toJson());
            object.put("video_cache_type", videoCacheType);
            object.put("list_count", listCount);
            object.put("splash_card", splashCardEnabled);
            object.put("direct_skip", directSkip);
            object.put("media_source", mediaSource);
            object.put("timeout", timeout);
            object.put("countdown_mode", countdownMode);
            object.put("preload_mode", preloadMode);
            object.put("style_flag", styleFlag);
            object.put("alt_video_flag", altVideoFlag);
            object.put("scale_mode", scaleMode);
            object.putOpt("end_card_info", endCardInfo == null ? null : endCardInfo.toJson());
            object.put("screen_ratio", screenRatio);
            object.put("share_url", shareUrl);
            object.put("page_url_ext", pageUrlExt);
            object.put("click_through", clickThrough);
            object.put("live_status", liveStatus);
            // The slot block writes itself under its own key; with no slot block nothing is
            // written, and a later parse then keeps whatever slotBean it already held.
            if (slotBean != null) {
                slotBean.writeTo(object);
            }
            object.put("check_status", checkStatus);
            object.put("intent_action_enabled", intentActionEnabled);
            object.put("dynamic_template", dynamicTemplate);
            object.put("listed_view_click_limit", listedViewClickLimit);
            object.put("other_view_click_limit", otherViewClickLimit);
            object.put("click_show_report", clickShowReport);
            if (extraData != null) {
                object.put("extra_data", extraData.getData());
            }
            // The interceptor writes its own version entry into the object; parsePlainFields
            // rebuilds it from the same object, so the two meet on whichever key that class uses.
            if (webUrlInterceptor != null) {
                webUrlInterceptor.putVersion(object);
            }
            if (reportBridge != null) {
                // The deep link, under the key AdParser reads it with.
                object.put(decrypt_string.decrypt(new int[]{42899, 247, 246, 246, 227, 204, 255, 250, 253, 248}),
                        reportBridge.toJson());
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Builds a fresh object on each call; key strings are decoded at each use, and several are
     * decoded once into locals because more than one block writes under them. The writes come in
     * groups, each in its own try: when a put throws inside the first large group, every later put
     * in that group is skipped, but the groups after it still run. Most values come through
     * getters, so the output holds the normalized values, and some of those getters also store
     * their normalization as a side effect.
     */
    public JSONObject toJson() {
        String pageKey = decrypt_string.decrypt(new int[]{58981, 23, 0, 20, 58, 12, 1});
        String clickTriggerKey = decrypt_string.decrypt(new int[]{44721, 193, 222, 194, 216, 197, 216, 222, 223});
        String extraKey = decrypt_string.decrypt(new int[]{61794, 1, 13, 23, 18, 13, 12});
        String packageKey = decrypt_string.decrypt(new int[]{26882, 114, 99, 97, 105, 99, 101, 103, 93, 108, 99,
                111, 103});
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{22269, 142, 162, 142, 148, 154, 162, 137, 142}),
                    getBrandName());
            object.put(decrypt_string.decrypt(new int[]{65255, 134, 131, 184, 149, 130, 132, 184, 148, 147, 134,
                    138, 151}), getLoadTimeSeconds());
            object.put(decrypt_string.decrypt(new int[]{4991, 22, 17, 11, 26, 13, 30, 28, 11, 22, 16, 17, 32, 11,
                    6, 15, 26}), getRenderType());
            object.put(decrypt_string.decrypt(new int[]{60949, 97, 116, 103, 114, 112, 97, 74, 96, 103, 121}),
                    getCustomId());
            object.put(decrypt_string.decrypt(new int[]{34087, 82, 84, 66, 120, 74, 66, 67, 78, 70, 120, 81, 78,
                    67, 66, 72, 120, 87, 75, 70, 94, 66, 85}), getDynamicFlag());
            object.put(decrypt_string.decrypt(new int[]{37066, 166, 171, 164, 174, 163, 164, 173, 149, 185, 169,
                    184, 165, 166, 166, 149, 186, 175, 184, 169, 175, 164, 190, 171, 173, 175}), getRank());
            object.put(decrypt_string.decrypt(new int[]{63533, 74, 72, 78, 70, 66, 114, 68, 73}), getClickId());
            object.put(decrypt_string.decrypt(new int[]{28700, 121, 100, 104, 121, 114, 111, 117, 115, 114}),
                    getEventExtra());
            object.put(decrypt_string.decrypt(new int[]{3315, 156, 133, 150, 129, 159, 146, 138}), getSourceJson());
            object.put(decrypt_string.decrypt(new int[]{25994, 235, 238, 213, 227, 238}), getAdKey());
            object.put(decrypt_string.decrypt(new int[]{64084, 39, 59, 33, 38, 55, 49}), getTagName());
            object.put(packageKey, getPackageName());
            object.put(decrypt_string.decrypt(new int[]{31350, 5, 21, 4, 19, 19, 24, 5, 30, 25, 2}), isPlayable());
            object.put(decrypt_string.decrypt(new int[]{10366, 14, 18, 31, 7, 33, 28, 31, 12, 33, 13, 10, 7, 18,
                    27}), getStartOffset());
            object.put(decrypt_string.decrypt(new int[]{52346, 10, 22, 27, 3, 37, 24, 27, 8, 37, 9, 18, 21, 13,
                    37, 14, 19, 23, 31}), getErrorCode());
            object.put(decrypt_string.decrypt(new int[]{38810, 243, 252, 197, 248, 246, 245, 249, 241, 197, 246,
                    234}), getLandingMode());
            object.put(decrypt_string.decrypt(new int[]{23104, 35, 33, 35, 40, 37, 31, 51, 47, 50, 52}),
                    getAdCount());
            object.put(decrypt_string.decrypt(new int[]{35148, 37, 42, 19, 63, 60, 19, 47, 45, 47, 36, 41}),
                    getCloseDelay());
            object.put(decrypt_string.decrypt(new int[]{28277, 6, 5, 25, 20, 6, 29, 42, 1, 28, 24, 16, 26, 0, 1,
                    42, 6, 1, 20, 18, 16}), getOpenType());
            object.put(decrypt_string.decrypt(new int[]{16260, 246, 225, 234, 224, 225, 246, 219, 231, 235, 234,
                    240, 246, 235, 232}), getPlayMode());
            object.put(decrypt_string.decrypt(new int[]{6479, 38, 60, 16, 41, 61, 32, 34, 16, 35, 32, 44, 46, 35,
                    16, 44, 46, 44, 39, 42}), isPreloadEnabled());
            object.put(decrypt_string.decrypt(new int[]{55651, 10, 16, 60, 5, 17, 12, 14, 60, 0, 2, 0, 11, 6, 60,
                    23, 26, 19, 6}), getAdIndex());
            // Button and title positions share one nested object; their setters keep both at 1 or
            // 2.
            JSONObject positionJson = new JSONObject();
            positionJson.put(decrypt_string.decrypt(new int[]{20538, 89, 78, 91}), getButtonPosition());
            positionJson.put(decrypt_string.decrypt(new int[]{37704, 39, 60, 32, 45, 58}), getTitlePosition());
            object.put(decrypt_string.decrypt(new int[]{42162, 193, 215, 198, 237, 209, 222, 219, 209, 217, 237,
                    198, 203, 194, 215}), positionJson);
            ImageInfo icon = getIcon();
            String heightKey = decrypt_string.decrypt(new int[]{30878, 233, 247, 250, 234, 246});
            String widthKey = decrypt_string.decrypt(new int[]{48781, 229, 232, 228, 234, 229, 249});
            String urlKey = decrypt_string.decrypt(new int[]{55060, 97, 102, 120});
            // The icon block is written only when the icon has a non-empty URL, so an icon with a
            // size but no URL leaves no entry.
            if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
                JSONObject iconJson = new JSONObject();
                iconJson.put(urlKey, icon.getUrl());
                iconJson.put(widthKey, icon.getWidth());
                iconJson.put(heightKey, icon.getHeight());
                object.put(decrypt_string.decrypt(new int[]{27828, 221, 215, 219, 218}), iconJson);
            }
            JSONObject sessionParams = getSessionParams();
            if (sessionParams != null) {
                object.put(decrypt_string.decrypt(new int[]{57032, 187, 173, 187, 187, 161, 167, 166, 151, 184,
                        169, 186, 169, 165, 187}), sessionParams);
            }
            ClickAreaConfig clickArea = getClickArea();
            if (clickArea != null) {
                JSONObject clickAreaJson = new JSONObject();
                clickAreaJson.put(decrypt_string.decrypt(new int[]{64729, 186, 181, 176, 186, 178, 134, 172, 169, 169,
                        188, 171, 134, 186, 182, 183, 173, 188, 183, 173, 134, 184, 171, 188, 184}),
                        clickArea.buttonArea);
                clickAreaJson.put(decrypt_string.decrypt(new int[]{42371, 224, 239, 234, 224, 232, 220, 246, 243, 243,
                        230, 241, 220, 237, 236, 237, 220, 224, 236, 237, 247, 230, 237, 247, 220, 226, 241, 230,
                        226}), clickArea.imageArea);
                clickAreaJson.put(decrypt_string.decrypt(new int[]{58859, 136, 135, 130, 136, 128, 180, 135, 132, 156,
                        142, 153, 180, 136, 132, 133, 159, 142, 133, 159, 180, 138, 153, 142, 138}),
                        clickArea.titleArea);
                clickAreaJson.put(decrypt_string.decrypt(new int[]{40860, 255, 240, 245, 255, 247, 195, 240, 243, 235,
                        249, 238, 195, 242, 243, 242, 195, 255, 243, 242, 232, 249, 242, 232, 195, 253, 238, 249,
                        253}), clickArea.descArea);
                clickAreaJson.put(decrypt_string.decrypt(new int[]{2835, 112, 127, 122, 112, 120, 76, 113, 102, 103,
                        103, 124, 125, 76, 114, 97, 118, 114}), clickArea.iconArea);
                clickAreaJson.put(decrypt_string.decrypt(new int[]{23994, 217, 214, 211, 217, 209, 229, 204, 211, 222,
                        223, 213, 229, 219, 200, 223, 219}), clickArea.videoArea);
                object.put(decrypt_string.decrypt(new int[]{52071, 4, 11, 14, 4, 12, 56, 6, 21, 2, 6}),
                        clickAreaJson);
            }
            AdModel adModel = getAdModel();
            if (adModel != null) {
                // The AdModel is converted by AdInfoConverter into its own JSON rather than
                // written field by field here.
                JSONObject adModelJson = AdInfoConverter.toJson(adModel);
                object.put(decrypt_string.decrypt(new int[]{36528, 209, 212, 195, 220, 223, 196}), adModelJson);
            }
            // getImageList never answers null, so this always writes an array, empty for an ad
            // without images; each element carries URL, width, height, size and image key, reusing
            // the key strings the icon block uses.
            List<ImageInfo> images = getImageList();
            if (images != null) {
                JSONArray imageArray = new JSONArray();
                for (ImageInfo image : images) {
                    JSONObject imageJson = new JSONObject();
                    imageJson.put(urlKey, image.getUrl());
                    imageJson.put(widthKey, image.getWidth());
                    imageJson.put(heightKey, image.getHeight());
                    imageJson.put(decrypt_string.decrypt(new int[]{55141, 12, 8, 4, 2, 0, 58, 21, 23, 0, 19, 12, 0,
                            18}), image.getSize());
                    imageJson.put(decrypt_string.decrypt(new int[]{57920, 41, 45, 33, 39, 37, 31, 43, 37, 57}),
                            image.getImageKey());
                    imageArray.put(imageJson);
                }
                object.put(decrypt_string.decrypt(new int[]{56626, 91, 95, 83, 85, 87}), imageArray);
            }
            List<String> showUrls = getShowUrls();
            if (showUrls != null) {
                JSONArray showArray = new JSONArray();
                for (String url : showUrls) {
                    showArray.put(url);
                }
                object.put(decrypt_string.decrypt(new int[]{16637, 142, 149, 146, 138, 162, 136, 143, 145}),
                        showArray);
            }
            List<String> clickUrls = getClickUrls();
            if (clickUrls != null) {
                JSONArray clickArray = new JSONArray();
                for (String url : clickUrls) {
                    clickArray.put(url);
                }
                object.put(decrypt_string.decrypt(new int[]{49819, 248, 247, 242, 248, 240, 196, 238, 233, 247}),
                        clickArray);
            }
            object.put(decrypt_string.decrypt(new int[]{10655, 239, 247, 240, 241, 250, 192, 241, 234, 242}),
                    getBidInfo());
            object.put(decrypt_string.decrypt(new int[]{63690, 190, 163, 190, 166, 175}), getChannel());
            object.put(decrypt_string.decrypt(new int[]{46643, 87, 92, 68, 93, 95, 92, 82, 87, 108, 93, 70, 94}),
                    getExpireTime());
            object.put(decrypt_string.decrypt(new int[]{7412, 144, 145, 135, 151, 134, 157, 132, 128, 157, 155,
                    154}), getDescription());
            object.put(decrypt_string.decrypt(new int[]{3133, 88, 69, 73}), getExtra());
            object.put(pageKey, getPageId());
            object.put(decrypt_string.decrypt(new int[]{37088, 137, 141, 129, 135, 133, 191, 141, 143, 132, 133}),
                    getImageLayout());
            object.put(decrypt_string.decrypt(new int[]{45469, 244, 243, 233, 248, 239, 254, 248, 237, 233, 194,
                    251, 241, 252, 250}), getLayoutType());
            object.put(decrypt_string.decrypt(new int[]{19722, 125, 111, 104, 85, 99, 100, 121, 122, 111, 105, 126,
                    101, 120}), getPriority());
            object.put(decrypt_string.decrypt(new int[]{59514, 24, 15, 14, 14, 21, 20, 37, 14, 31, 2, 14}),
                    getButtonText());
            object.put(decrypt_string.decrypt(new int[]{14711, 22, 19, 40, 27, 24, 16, 24}), getClickMode());
            object.put(decrypt_string.decrypt(new int[]{50075, 237, 242, 255, 254, 244, 196, 250, 255, 250, 235,
                    239, 250, 239, 242, 244, 245}), getPreloadType());
            object.put(decrypt_string.decrypt(new int[]{38229, 51, 48, 48, 49, 10, 35, 60, 49, 48, 58, 10, 58, 37,
                    48, 59, 33, 44, 37, 48}), getDownloadPolicy());
            object.put(decrypt_string.decrypt(new int[]{57365, 115, 112, 112, 113, 74, 103, 112, 98, 116, 103, 113,
                    74, 97, 108, 101, 112}), getSceneType());
            object.put(decrypt_string.decrypt(new int[]{25373, 114, 111, 116, 120, 115, 105, 124, 105, 116, 114,
                    115}), getScreenMode());
            object.put(decrypt_string.decrypt(new int[]{28787, 18, 0, 3, 22, 16, 7, 44, 1, 18, 7, 26, 28}),
                    getShowRatio());
            object.put(decrypt_string.decrypt(new int[]{28073, 200, 218, 217, 204, 202, 221, 246, 196, 200, 219,
                    206, 192, 199}), getMarginRatio());
            object.put(decrypt_string.decrypt(new int[]{1997, 174, 162, 191, 163, 168, 191, 146, 191, 172, 169, 164,
                    184, 190}), getSlideDistance());
            // The app block and the app detail block below write under several of the same key
            // strings, which is why those strings sit in locals.
            AppInfo appInfo = getAppInfo();
            String scoreKey = decrypt_string.decrypt(new int[]{54402, 241, 225, 237, 240, 231});
            String downloadUrlKey = decrypt_string.decrypt(new int[]{8617, 205, 198, 222, 199, 197, 198, 200, 205,
                    246, 220, 219, 197});
            String appNameKey = decrypt_string.decrypt(new int[]{48064, 161, 176, 176, 159, 174, 161, 173, 165});
            if (appInfo != null) {
                JSONObject appJson = new JSONObject();
                appJson.put(appNameKey, appInfo.getAppName());
                appJson.put(packageKey, appInfo.getPackageName());
                appJson.put(downloadUrlKey, appInfo.getDownloadUrl());
                appJson.put(scoreKey, appInfo.getScore());
                appJson.put(decrypt_string.decrypt(new int[]{27979, 40, 36, 38, 38, 46, 37, 63, 20, 37, 62, 38}),
                        appInfo.getCommentCount());
                appJson.put(decrypt_string.decrypt(new int[]{53564, 77, 73, 85, 95, 87, 99, 93, 76, 76, 99, 73, 78,
                        80}), appInfo.getAppSize());
                appJson.put(decrypt_string.decrypt(new int[]{21597, 60, 45, 45, 2, 46, 52, 39, 56}),
                        appInfo.getCategory());
                // The permission list goes under a plain literal key, unlike the decoded keys
                // around it.
                appJson.put("permission_list", appInfo.getPermissionList());
                object.put(decrypt_string.decrypt(new int[]{15475, 18, 3, 3}), appJson);
            }
            ComplianceInfo complianceInfo = getComplianceInfo();
            if (complianceInfo != null) {
                object.put(decrypt_string.decrypt(new int[]{59586, 166, 173, 181, 172, 174, 173, 163, 166, 157, 177,
                        166, 169, 157, 161, 173, 172, 164}), complianceInfo.getContent());
            }
            // From here each nested info block writes its own keys into the top-level object
            // through writeTo; blocks that are not set are skipped.
            if (getSplashConfig() != null) {
                getSplashConfig().writeTo(object);
            }
            if (getBrandInfo() != null) {
                getBrandInfo().writeTo(object);
            }
            if (getCommentInfo() != null) {
                getCommentInfo().writeTo(object);
            }
            // getFilterOption runs DislikeHelper.init() on each call, so this check and the write
            // below run it twice.
            if (getFilterOption() != null) {
                getFilterOption().writeToJson(object);
            }
            if (getDownloadConfig() != null) {
                getDownloadConfig().writeTo(object);
            }
            if (getCountdownInfo() != null) {
                getCountdownInfo().writeTo(object);
            }
            if (getInteractionInfo() != null) {
                getInteractionInfo().writeTo(object);
            }
            if (getSlideInfo() != null) {
                getSlideInfo().writeTo(object);
            }
            if (getGameInfo() != null) {
                getGameInfo().writeTo(object);
            }
            if (getPlayableInfo() != null) {
                getPlayableInfo().writeTo(object);
            }
            if (getReserveInfo() != null) {
                getReserveInfo().writeTo(object);
            }
            if (getMediaExtra() != null) {
                getMediaExtra().writeTo(object);
            }
            object.put(decrypt_string.decrypt(new int[]{15660, 79, 67, 89, 66, 88, 115, 72, 67, 91, 66}),
                    getDownloadType());
            object.put(decrypt_string.decrypt(new int[]{613, 0, 29, 21, 12, 23, 4, 17, 12, 10, 11, 58, 17, 12, 8,
                    0}), getExpireDuration());
            object.put(decrypt_string.decrypt(new int[]{10431, 224, 220, 215, 214, 211, 219, 224, 210, 218, 203,
                    222, 204}), getTemplateCode());
            object.put(decrypt_string.decrypt(new int[]{39992, 75, 74, 91, 103, 74, 93, 73, 103, 81, 92}),
                    getPageMarker());
            object.put(decrypt_string.decrypt(new int[]{8321, 241, 237, 224, 248, 228, 243, 222, 245, 248, 241,
                    228}), getGestureType());
            object.put(decrypt_string.decrypt(new int[]{14184, 30, 1, 12, 13, 7, 55, 13, 6, 11, 7, 12, 13, 55, 28,
                    17, 24, 13}), getDisplayPosition());
            object.put(decrypt_string.decrypt(new int[]{2281, 143, 140, 140, 141, 182, 159, 128, 141, 140, 134, 182,
                    143, 128, 135, 128, 154, 129, 182, 157, 144, 153, 140}), getButtonStyle());
            if (getVideoInfo() != null) {
                getVideoInfo().writeTo(object);
            }
            if (getPreviewInfo() != null) {
                getPreviewInfo().writeTo(object);
            }
            object.put(decrypt_string.decrypt(new int[]{26904, 113, 126, 71, 122, 119, 108, 112, 71, 119, 104, 125,
                    118}), getLiveMode());
            object.put(decrypt_string.decrypt(new int[]{9917, 212, 219, 226, 217, 210, 200, 223, 209, 216, 226,
                    217, 216, 216, 205, 209, 212, 211, 214}), getVideoMode());
            // The style block is filled from the getters, so an ad without a StyleConfig still
            // serializes the fallback values: 56 button height, 236 button width, 50 corner
            // radius, 82 bottom margin, a 5.0 rating and the others.
            JSONObject styleJson = new JSONObject();
            styleJson.put(decrypt_string.decrypt(new int[]{54637, 30, 29, 1, 12, 30, 5, 50, 14, 1, 4, 14, 6, 12,
                    31, 8, 12}), getStyleType());
            styleJson.put(decrypt_string.decrypt(new int[]{5098, 153, 154, 134, 139, 153, 130, 181, 137, 134, 131,
                    137, 129, 158, 143, 146, 158}), getBackgroundColor());
            styleJson.put(decrypt_string.decrypt(new int[]{15447, 54, 37, 50, 54, 8, 63, 50, 62, 48, 63, 35}),
                    getCornerRadius());
            styleJson.put(decrypt_string.decrypt(new int[]{56923, 58, 41, 62, 58, 4, 44, 50, 63, 47, 51}),
                    getButtonWidth());
            styleJson.put(decrypt_string.decrypt(new int[]{39099, 218, 201, 222, 218, 228, 217, 215, 218, 213, 208,
                    228, 211, 222, 210, 220, 211, 207}), getBottomMargin());
            styleJson.put(decrypt_string.decrypt(new int[]{6005, 29, 20, 25, 19, 42, 23, 25, 20, 27, 30, 42, 29, 16,
                    28, 18, 29, 1}), getButtonHeight());
            styleJson.put(decrypt_string.decrypt(new int[]{48440, 75, 72, 84, 89, 75, 80, 103, 75, 76, 65, 84, 93,
                    103, 81, 92}), getIconPosition());
            styleJson.put(decrypt_string.decrypt(new int[]{65313, 67, 85, 79, 126, 67, 64, 66, 74, 70, 83, 78, 84,
                    79, 69, 126, 69, 68, 82, 85, 126, 66, 78, 77, 78, 83}), getButtonColor());
            styleJson.put(decrypt_string.decrypt(new int[]{7898, 174, 181, 170, 133, 169, 170, 182, 187, 169, 178,
                    133, 185, 182, 179, 185, 177, 174, 191, 162, 174}), getStyleText());
            styleJson.put(decrypt_string.decrypt(new int[]{24164, 23, 20, 8, 5, 23, 12, 59, 8, 11, 5, 0, 59, 16,
                    13, 9, 1, 59, 11, 20, 16, 13, 9, 13, 30, 5, 16, 13, 11, 10}), getAnimationDelay());
            styleJson.put(decrypt_string.decrypt(new int[]{3798, 162, 179, 174, 162, 137, 181, 185, 184, 176, 191,
                    177}), getTitleStyle() != null ? getTitleStyle().toJson() : null);
            styleJson.put(decrypt_string.decrypt(new int[]{19977, 125, 102, 121, 86, 125, 108, 113, 125, 86, 106,
                    102, 103, 111, 96, 110}), getDescStyle() != null ? getDescStyle().toJson() : null);
            styleJson.put(decrypt_string.decrypt(new int[]{45414, 21, 10, 15, 2, 15, 8, 1, 57, 2, 15, 21, 18, 7, 8,
                    5, 3}), getRatingScore());
            styleJson.put(decrypt_string.decrypt(new int[]{55263, 172, 179, 182, 187, 186, 128, 190, 173, 186,
                    190}), getAnimationConfig() != null ? getAnimationConfig().toJson() : null);
            object.put(decrypt_string.decrypt(new int[]{40288, 19, 16, 12, 1, 19, 8, 63, 3, 15, 14, 20, 18, 15,
                    12}), styleJson);
            // The click type, unlike the other click values, has no getter of its own; it is 1
            // when no ClickConfig is set.
            JSONObject clickJson = new JSONObject();
            clickJson.put(clickTriggerKey, getClickTriggerMode());
            clickJson.put(decrypt_string.decrypt(new int[]{9907, 223, 214, 213, 199, 236, 220, 193, 236, 193, 218,
                    212, 219, 199, 236, 222, 210, 193, 212, 218, 221}), getClickAreaSize());
            clickJson.put(decrypt_string.decrypt(new int[]{17318, 210, 201, 214, 249, 201, 212, 249, 196, 201, 210,
                    210, 201, 203, 249, 203, 199, 212, 193, 207, 200}), getClickSensitivity());
            ClickConfig clickConfig = this.clickConfig;
            int clickType;
            if (clickConfig == null) {
                clickType = 1;
            } else {
                clickType = clickConfig.getType();
            }
            clickJson.put(decrypt_string.decrypt(new int[]{52701, 174, 182, 180, 173, 130, 174, 169, 164, 177,
                    184}), clickType);
            object.put(decrypt_string.decrypt(new int[]{47533, 222, 198, 196, 221, 242, 206, 194, 195, 217, 223,
                    194, 193}), clickJson);
            JSONObject sizeJson = new JSONObject();
            sizeJson.put(decrypt_string.decrypt(new int[]{32988, 175, 180, 179, 171, 131, 168, 165, 172, 185}),
                    getSizeOffset());
            sizeJson.put(decrypt_string.decrypt(new int[]{36486, 228, 234, 231, 232, 237}), getSizeWidth());
            sizeJson.put(decrypt_string.decrypt(new int[]{56927, 55, 62, 51, 57, 0, 61, 51, 62, 49, 52}),
                    getSizeHeight());
            object.put(decrypt_string.decrypt(new int[]{30231, 100, 103, 123, 118, 100, 127, 72, 116, 120, 122,
                    103, 123, 126, 118, 121, 116, 114, 72, 117, 118, 101}), sizeJson);
            // Every entry of the extra map is copied into a nested object with its value as given;
            // an empty map yields an empty object, while a null map writes no key at all.
            if (getExtraMap() != null) {
                JSONObject mapJson = new JSONObject();
                Set<Map.Entry<String, Object>> entries = getExtraMap().entrySet();
                if (entries != null && !entries.isEmpty()) {
                    for (Map.Entry<String, Object> entry : entries) {
                        mapJson.put(entry.getKey(), entry.getValue());
                    }
                }
                object.put(decrypt_string.decrypt(new int[]{35075, 110, 102, 103, 106, 98, 92, 102, 123, 119}),
                        mapJson);
            }
            object.put(decrypt_string.decrypt(new int[]{42593, 13, 0, 15, 5, 8, 15, 6, 62, 17, 0, 6, 4, 62, 21, 24,
                    17, 4}), getLandingType());
            object.put(decrypt_string.decrypt(new int[]{21873, 24, 2, 53, 24, 3, 20, 18, 5, 53, 30, 6, 31, 29, 30,
                    16, 21}), isLandingPageEnabled());
            // The main template block writes every TemplateInfo field and reuses the id, MD5 and
            // URL key strings that the render block below also writes.
            TemplateInfo templateInfo = getTemplateInfo();
            String md5Key = decrypt_string.decrypt(new int[]{23988, 217, 208, 129});
            String idKey = decrypt_string.decrypt(new int[]{33977, 208, 221});
            String templateExtraKey = decrypt_string.decrypt(new int[]{61180, 152, 133, 146, 157, 145, 149, 159,
                    163, 159, 142, 153, 157, 136, 149, 138, 153});
            if (templateInfo != null) {
                JSONObject templateJson = new JSONObject();
                templateJson.put(idKey, templateInfo.getId());
                templateJson.put(md5Key, templateInfo.getMd5());
                templateJson.put(urlKey, templateInfo.getUrl());
                templateJson.put(decrypt_string.decrypt(new int[]{36545, 165, 160, 181, 160}),
                        templateInfo.getData());
                templateJson.put(decrypt_string.decrypt(new int[]{44742, 162, 175, 160, 160, 153, 162, 167, 178,
                        167}), templateInfo.getDiffData());
                templateJson.put(decrypt_string.decrypt(new int[]{13711, 249, 234, 253, 252, 230, 224, 225}),
                        templateInfo.getVersion());
                templateJson.put(templateExtraKey, templateInfo.getExtra());
                templateJson.put(decrypt_string.decrypt(new int[]{1189, 200, 196, 209, 192, 215, 204, 196, 201, 250,
                        209, 220, 213, 192}), templateInfo.getType());
                templateJson.put(decrypt_string.decrypt(new int[]{64318, 75, 89, 91, 80, 97, 75, 76, 82}),
                        templateInfo.getUgenoData());
                templateJson.put(decrypt_string.decrypt(new int[]{35216, 229, 247, 245, 254, 207, 253, 244, 165}),
                        templateInfo.getUgenoUrl());
                templateJson.put(decrypt_string.decrypt(new int[]{7526, 3, 8, 1, 15, 8, 3, 57, 16, 3, 20, 21, 15, 9,
                        8}), templateInfo.getDynamicId());
                templateJson.put(decrypt_string.decrypt(new int[]{4580, 129, 156, 148, 150, 129, 151, 151, 187, 131,
                        129, 151, 144, 145, 150, 129, 187, 148, 150, 141, 139, 150, 141, 144, 157}),
                        templateInfo.getBackupData());
                object.put(decrypt_string.decrypt(new int[]{46428, 40, 44, 48, 3, 53, 50, 58, 51}), templateJson);
            }
            // The second template goes under its own decoded keys and carries only id, MD5, URL,
            // data, diff data, version and extra; its type, ugeno fields, dynamic id and backup
            // data stay out of the JSON.
            TemplateInfo secondTemplate = getSecondTemplate();
            if (secondTemplate != null) {
                JSONObject secondJson = new JSONObject();
                secondJson.put(decrypt_string.decrypt(new int[]{32364, 1, 5, 8, 8, 0, 9, 51, 5, 8}),
                        secondTemplate.getId());
                secondJson.put(decrypt_string.decrypt(new int[]{9711, 130, 134, 139, 139, 131, 138, 176, 130, 139,
                        218}), secondTemplate.getMd5());
                secondJson.put(decrypt_string.decrypt(new int[]{21155, 206, 202, 199, 199, 207, 198, 252, 214, 209,
                        207}), secondTemplate.getUrl());
                secondJson.put(decrypt_string.decrypt(new int[]{54710, 219, 223, 210, 210, 218, 211, 233, 210, 215,
                        194, 215}), secondTemplate.getData());
                secondJson.put(decrypt_string.decrypt(new int[]{14207, 18, 22, 27, 27, 19, 26, 32, 27, 22, 25, 25,
                        32, 27, 30, 11, 30}), secondTemplate.getDiffData());
                secondJson.put(decrypt_string.decrypt(new int[]{27917, 96, 100, 105, 105, 97, 104, 82, 123, 104, 127,
                        126, 100, 98, 99}), secondTemplate.getVersion());
                secondJson.put(decrypt_string.decrypt(new int[]{30243, 78, 74, 71, 71, 79, 70, 124, 71, 90, 77, 66,
                        78, 74, 64, 124, 64, 81, 70, 66, 87, 74, 85, 70}), secondTemplate.getExtra());
                object.put(decrypt_string.decrypt(new int[]{53837, 32, 36, 41, 41, 33, 40, 18, 57, 61, 33, 18, 36,
                        35, 43, 34}), secondJson);
            }
            object.put(templateExtraKey, getTemplateExtra());
            ActivityInfo activityInfo = this.activityInfo;
            if (activityInfo != null) {
                object.put(decrypt_string.decrypt(new int[]{36436, 32, 36, 56, 11, 61, 58, 50, 59, 11, 34, 103}),
                        activityInfo.getId());
            }
            object.put(decrypt_string.decrypt(new int[]{42309, 53, 36, 34, 32, 26, 55, 32, 43, 33, 32, 55, 26, 49,
                    60, 53, 32}), getSkipTime());
            object.put(decrypt_string.decrypt(new int[]{27623, 151, 149, 136, 138, 136, 147, 142, 136, 137, 184,
                    147, 158, 151, 130}), getDisplayType());
            // autoPlay and showInterval are written straight from their fields; elsewhere only the
            // static helpers isAutoPlay and isWithinShowInterval read them.
            object.put(decrypt_string.decrypt(new int[]{46074, 147, 156, 165, 150, 138, 143, 155, 165, 138, 155,
                    153, 145, 155, 157, 159}), autoPlay);
            object.put(decrypt_string.decrypt(new int[]{58910, 125, 114, 119, 125, 117, 65, 120, 108, 123, 111}),
                    showInterval);
            RenderInfo renderInfo = getRenderInfo();
            if (renderInfo != null) {
                JSONObject renderJson = new JSONObject();
                renderJson.put(idKey, renderInfo.getId());
                renderJson.put(md5Key, renderInfo.getMd5());
                renderJson.put(urlKey, renderInfo.getUrl());
                renderJson.put(decrypt_string.decrypt(new int[]{24243, 192, 208, 214, 221, 214}),
                        renderInfo.getVersion());
                object.put(decrypt_string.decrypt(new int[]{37079, 162, 176, 178, 185, 184}), renderJson);
            }
            TemplateData templateData = getTemplateData();
            if (templateData != null) {
                object.put(decrypt_string.decrypt(new int[]{21345, 5, 24, 13, 8, 21, 4, 62, 8, 15, 7, 14}),
                        templateData.toJson());
            }
            object.put(decrypt_string.decrypt(new int[]{55468, 194, 205, 216, 197, 218, 201, 243, 192, 220, 243,
                    200, 205, 216, 205}), getCreativeId());
            object.put(decrypt_string.decrypt(new int[]{51394, 172, 163, 182, 171, 180, 167, 157, 174, 178, 157,
                    182, 178, 174, 157, 171, 166}), getStatus());
            object.put(decrypt_string.decrypt(new int[]{1183, 241, 254, 235, 246, 233, 250, 192, 243, 239, 192, 234,
                    248, 250, 241, 192, 234, 237, 243}), getTargetUrl());
            object.put(decrypt_string.decrypt(new int[]{54159, 225, 238, 251, 230, 249, 234, 208, 227, 255, 208,
                    250, 232, 234, 225, 208, 226, 235, 186}), getVideoId());
            object.put(downloadUrlKey, getDownloadUrl());
            // The flag is written in every case; the raw data itself is written only when the flag
            // is set.
            object.put(decrypt_string.decrypt(new int[]{38066, 220, 211, 198, 219, 196, 215, 237, 222, 194, 237,
                    219, 193, 237, 194, 192, 215, 222, 221, 211, 214}), isIncludeRawData());
            if (isIncludeRawData()) {
                object.put(decrypt_string.decrypt(new int[]{47036, 210, 221, 200, 213, 202, 217, 227, 208, 204, 227,
                        223, 211, 210, 200, 217, 210, 200}), getRawData());
            }
            object.put(decrypt_string.decrypt(new int[]{43843, 46, 34, 49, 40, 38, 55, 28, 54, 49, 47}),
                    getFallbackUrl());
            object.put(decrypt_string.decrypt(new int[]{6189, 78, 65, 66, 94, 72, 114, 66, 67, 114, 73, 68, 94, 65,
                    68, 70, 72}), isSkipEnabled());
            AppDetailInfo appDetailInfo = getAppDetailInfo();
            if (appDetailInfo != null) {
                JSONObject detailJson = new JSONObject();
                detailJson.put(decrypt_string.decrypt(new int[]{60687, 107, 106, 121, 106, 99, 96, 127, 106, 125,
                        80, 97, 110, 98, 106}), appDetailInfo.getDeveloperName());
                detailJson.put(decrypt_string.decrypt(new int[]{44668, 29, 12, 12, 35, 10, 25, 14, 15, 21, 19, 18}),
                        appDetailInfo.getVersionName());
                detailJson.put(decrypt_string.decrypt(new int[]{42930, 194, 215, 192, 223, 219, 193, 193, 219, 221,
                        220, 193}), appDetailInfo.getPermissions());
                detailJson.put(decrypt_string.decrypt(new int[]{62352, 224, 226, 249, 230, 241, 243, 233, 207, 224,
                        255, 252, 249, 243, 233, 207, 229, 226, 252}), appDetailInfo.getPrivacyUrl());
                detailJson.put(packageKey, appDetailInfo.getPackageName());
                detailJson.put(appNameKey, appDetailInfo.getAppName());
                detailJson.put(scoreKey, appDetailInfo.getScore());
                detailJson.put(decrypt_string.decrypt(new int[]{37263, 236, 253, 234, 238, 251, 230, 249, 234, 208,
                        251, 238, 232, 252}), appDetailInfo.getPermissionUrl());
                detailJson.put(decrypt_string.decrypt(new int[]{19696, 128, 149, 130, 157, 153, 131, 131, 153, 159,
                        158, 131, 175, 133, 130, 156}), appDetailInfo.getRegisterNumber());
                detailJson.put(decrypt_string.decrypt(new int[]{15678, 90, 91, 77, 93, 97, 75, 76, 82}),
                        appDetailInfo.getDescUrl());
                detailJson.put(decrypt_string.decrypt(new int[]{23457, 211, 196, 198, 254, 207, 212, 204, 195, 196,
                        211}), appDetailInfo.getUpdateTime());
                object.put(decrypt_string.decrypt(new int[]{44701, 252, 237, 237, 194, 240, 252, 243, 252, 250,
                        248}), detailJson);
            }
            TemplateInfo ugenoTemplate = getUgenoTemplate();
            if (ugenoTemplate != null) {
                JSONObject ugenoJson = new JSONObject();
                ugenoJson.put(decrypt_string.decrypt(new int[]{17110, 163, 177, 179, 184, 137, 178, 191, 183, 186,
                        185, 177, 137, 163, 164, 186}), ugenoTemplate.getUrl());
                ugenoJson.put(decrypt_string.decrypt(new int[]{25341, 136, 154, 152, 147, 162, 153, 148, 156, 145,
                        146, 154, 162, 144, 153, 200}), ugenoTemplate.getMd5());
                ugenoJson.put(decrypt_string.decrypt(new int[]{34615, 83, 94, 86, 91, 88, 80, 104, 68, 67, 78, 91,
                        82}), ugenoTemplate.getId());
                object.put(decrypt_string.decrypt(new int[]{45241, 220, 216, 202, 192, 230, 221, 213, 230, 221, 208,
                        216, 213, 214, 222}), ugenoJson);
            }
            if (getCustomData() != null) {
                object.put(decrypt_string.decrypt(new int[]{16290, 199, 195, 209, 219, 253, 210, 206, 253, 207, 195,
                        214, 199, 208, 203, 195, 206}), getCustomData());
            }
            object.put(decrypt_string.decrypt(new int[]{15140, 69, 84, 84, 123, 73, 69, 74, 69, 67, 65, 123, 80,
                    93, 84, 65}), getAdStyle());
            // Written as 1 or 0; setHideCloseButton already keeps the field to those two values.
            object.put(decrypt_string.decrypt(new int[]{32021, 121, 101, 74, 113, 122, 98, 123, 74, 103, 96, 121,
                    112}), getHideCloseButton() == 1 ? 1 : 0);
            // Creative, full-screen and cache modes, card height and replay count share one nested
            // object under its own key.
            JSONObject modeJson = new JSONObject();
            modeJson.put(decrypt_string.decrypt(new int[]{12595, 65, 86, 93, 87, 86, 65, 108, 64, 86, 66, 70, 86,
                    93, 80, 86}), getCreativeMode());
            modeJson.put(decrypt_string.decrypt(new int[]{59562, 220, 203, 198, 195, 206, 245, 223, 201, 194, 203,
                    195, 196}), getFullScreenMode());
            modeJson.put(decrypt_string.decrypt(new int[]{16804, 198, 197, 199, 207, 209, 212, 251, 214, 193, 202,
                    192, 193, 214, 251, 199, 203, 202, 208, 214, 203, 200}), getCacheMode());
            modeJson.put(decrypt_string.decrypt(new int[]{1644, 30, 9, 2, 8, 9, 30, 51, 24, 4, 30, 9, 13, 8}),
                    getCardHeight());
            modeJson.put(decrypt_string.decrypt(new int[]{19426, 144, 135, 145, 135, 144, 148, 135, 189, 150, 139,
                    143, 135}), getReplayCount());
            object.put(decrypt_string.decrypt(new int[]{27937, 83, 68, 79, 69, 68, 83}), modeJson);
            object.put(decrypt_string.decrypt(new int[]{9175, 182, 162, 180, 163, 190, 184, 185, 136, 167, 165,
                    190, 180, 178}), getCoverUrl());
            object.put(decrypt_string.decrypt(new int[]{43889, 1, 3, 24, 18, 20}), getSource());
            object.put(decrypt_string.decrypt(new int[]{57450, 11, 14, 53, 3, 4, 12, 5}), getMarketUrl());
            object.put(decrypt_string.decrypt(new int[]{16261, 228, 225, 253, 218, 235, 228, 232, 224}),
                    getKeywords());
            object.put(decrypt_string.decrypt(new int[]{12543, 145, 144, 160, 155, 154, 153, 158, 138, 147, 139,
                    160, 139, 139, 155, 140, 143, 160, 143, 141, 150, 156, 154}), getActionType());
            object.put(decrypt_string.decrypt(new int[]{16641, 100, 111, 101, 98, 96, 115, 101, 94, 98, 109, 110,
                    114, 100, 94, 117, 104, 108, 100}), getClickLimit());
            object.put(decrypt_string.decrypt(new int[]{22755, 147, 145, 140, 147, 140, 145, 151, 138, 140, 141,
                    188, 148, 130, 151, 128, 139, 138, 141, 132}), getVolumePercent());
            object.put(decrypt_string.decrypt(new int[]{34821, 115, 108, 97, 96, 106, 90, 118, 110, 108, 117, 90,
                    119, 96, 118, 112, 105, 113}), getLoadLevel());
            object.put(decrypt_string.decrypt(new int[]{34558, 141, 150, 159, 149, 155, 161, 136, 159, 146, 139,
                    155}), getTextSize());
            object.put(decrypt_string.decrypt(new int[]{49526, 18, 19, 19, 6, 41, 5, 30, 23, 29, 19, 41, 0, 23, 26,
                    3, 19}), getFallbackType());
            object.put(decrypt_string.decrypt(new int[]{46780, 206, 211, 200, 221, 200, 213, 211, 210, 227, 221,
                    210, 219, 208, 217}), getShowDuration());
            object.put(decrypt_string.decrypt(new int[]{3327, 156, 158, 147, 156, 138, 147, 158, 139, 150, 144, 145,
                    160, 146, 154, 139, 151, 144, 155}), getCountdownTime());
            object.put(decrypt_string.decrypt(new int[]{39654, 133, 135, 138, 133, 147, 138, 135, 146, 143, 137,
                    136, 185, 139, 131, 146, 142, 137, 130, 185, 146, 145, 143, 149, 146}), getMaterialType());
            object.put(decrypt_string.decrypt(new int[]{20144, 195, 216, 223, 199, 239, 192, 223, 220, 220, 239,
                    196, 217, 221, 213}), getClickDelay());
            object.put(decrypt_string.decrypt(new int[]{63011, 71, 90, 77, 66, 78, 74, 64, 124, 73, 76, 74, 77,
                    124, 87, 90, 83, 70}), getImageMode());
            object.put(decrypt_string.decrypt(new int[]{63831, 52, 59, 62, 52, 60, 8, 36, 50, 57, 51, 8, 35, 46, 39,
                    50}), getAutoClose());
            object.put(decrypt_string.decrypt(new int[]{33012, 151, 149, 151, 156, 145, 171, 145, 140, 128}),
                    getCacheKey());
            object.put(decrypt_string.decrypt(new int[]{1020, 159, 157, 159, 148, 153, 163, 136, 149, 145, 153}),
                    getMaxCacheTime());
            object.put(pageKey, getRequestId());
            object.put(decrypt_string.decrypt(new int[]{46603, 98, 120, 84, 104, 106, 104, 99, 110}), isShown());
            object.put(decrypt_string.decrypt(new int[]{21428, 216, 219, 211, 235, 209, 204, 192}), getLogExtra());
            object.put(decrypt_string.decrypt(new int[]{63789, 64, 76, 89, 72, 95, 68, 76, 65, 114, 70, 72, 84}),
                    getMediaKey());
            object.put(decrypt_string.decrypt(new int[]{35205, 235, 224, 224, 225, 218, 226, 224, 241, 218, 232,
                    228, 241, 224, 247, 236, 228, 233, 246}), isMaterialReady());
            object.put(decrypt_string.decrypt(new int[]{10897, 226, 206, 226, 244, 255, 245, 206, 229, 226}),
                    getServerTime());
            // Only the render settings' mode is written, under its own key, and only when the
            // settings are set.
            RenderSettings renderSettings = this.renderSettings;
            if (renderSettings != null) {
                object.put(decrypt_string.decrypt(new int[]{47410, 69, 81, 109, 95, 91, 92, 91, 83, 66, 66, 109, 91,
                        92, 84, 93}), renderSettings.getMode());
            }
            DeliveryInfo deliveryInfo = getDeliveryInfo();
            if (deliveryInfo != null) {
                JSONObject deliveryJson = new JSONObject();
                deliveryJson.put(decrypt_string.decrypt(new int[]{3605, 118, 121, 124, 118, 126, 74, 97, 103, 124,
                        114, 114, 112, 103, 74, 97, 108, 101, 112}), deliveryInfo.getType());
                deliveryJson.put(decrypt_string.decrypt(new int[]{54431, 236, 247, 254, 244, 250, 192, 236, 235, 254,
                        237, 235, 192, 235, 246, 242, 250}), deliveryInfo.getStartTime());
                deliveryJson.put(decrypt_string.decrypt(new int[]{4069, 150, 141, 132, 142, 128, 186, 128, 139, 129,
                        186, 145, 140, 136, 128}), deliveryInfo.getEndTime());
                object.put(decrypt_string.decrypt(new int[]{20312, 59, 52, 49, 59, 51, 7, 44, 42, 49, 63, 63, 61, 42,
                        7, 59, 55, 54, 62, 49, 63}), deliveryJson);
            }
        } catch (Exception e) {
            // 该分组序列化失败时跳过
        }
        // The shake config writes outside any try block, so an exception it throws leaves toJson;
        // toJsonSafely is the wrapper that turns such a failure into an empty object.
        if (getShakeConfig() != null) {
            getShakeConfig().writeTo(object);
        }
        // From here each small group has its own try, so a failure skips only the rest of that
        // group.
        try {
            object.put(decrypt_string.decrypt(new int[]{42719, 179, 182, 169, 186, 128, 173, 176, 176, 178, 128,
                    182, 187}), getAdLabel());
            object.put(decrypt_string.decrypt(new int[]{30550, 55, 50, 9, 34, 47, 38, 51}), getRetryCount());
            object.put(decrypt_string.decrypt(new int[]{12516, 136, 141, 146, 129, 187, 141, 138, 144, 129, 150, 133,
                    135, 144, 141, 139, 138, 187, 144, 157, 148, 129}), getIntervalTime());
            object.put(decrypt_string.decrypt(new int[]{4955, 62, 56, 4, 40, 56, 51, 62, 54, 58}), getSummary());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{52601, 28, 26, 22, 20, 38, 21, 16, 15, 28, 38, 9, 24, 11,
                    24, 20, 10}), getTagId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShopInfo shopInfo = getShopInfo();
        if (shopInfo != null) {
            shopInfo.writeTo(object);
        }
        LotteryInfo lotteryInfo = getLotteryInfo();
        if (lotteryInfo != null) {
            lotteryInfo.writeTo(object);
        }
        RewardCardConfig rewardCardConfig = getRewardCardConfig();
        if (rewardCardConfig != null) {
            try {
                JSONObject rewardJson = new JSONObject();
                rewardJson.put(decrypt_string.decrypt(new int[]{27504, 2, 21, 7, 17, 2, 20, 47, 28, 25, 6, 21, 47,
                        20, 21, 21, 0, 47, 28, 25, 30, 27, 47, 5, 3, 21, 2, 47, 25, 20}), rewardCardConfig.getStyle());
                rewardJson.put(decrypt_string.decrypt(new int[]{7955, 97, 118, 100, 114, 97, 119, 76, 127, 122, 101,
                        118, 76, 119, 118, 118, 99, 76, 127, 122, 125, 120, 76, 97, 118, 98, 102, 118, 96, 103, 76,
                        122, 119}), rewardCardConfig.getDuration());
                rewardJson.put(decrypt_string.decrypt(new int[]{53225, 155, 140, 158, 136, 155, 141, 182, 133, 128,
                        159, 140, 182, 141, 140, 140, 153, 182, 133, 128, 135, 130, 182, 155, 134, 134, 132, 182, 128,
                        141}), rewardCardConfig.getDelay());
                rewardJson.put(decrypt_string.decrypt(new int[]{12530, 128, 151, 133, 147, 128, 150, 173, 158, 155,
                        132, 151, 173, 158, 147, 129, 134, 173, 134, 155, 159, 151}), rewardCardConfig.getTitle());
                rewardJson.put(decrypt_string.decrypt(new int[]{33092, 54, 33, 37, 51, 54, 32, 27, 40, 45, 50, 33, 27,
                        55, 44, 43, 54, 48, 27, 48, 43, 49, 39, 44, 27, 52, 37, 54, 37, 41, 55}),
                        rewardCardConfig.getDescription());
                rewardJson.put(decrypt_string.decrypt(new int[]{56674, 16, 7, 3, 21, 16, 6, 61, 14, 11, 20, 7, 61, 7,
                        26, 22, 16, 3, 61, 18, 3, 12, 5, 14, 7, 61, 17, 1, 10, 7, 15, 7, 61, 18, 3, 16, 3, 15, 17}),
                        rewardCardConfig.getButtonText());
                object.put(decrypt_string.decrypt(new int[]{43189, 199, 208, 194, 212, 199, 209, 234, 217, 220, 195,
                        208, 234, 209, 208, 208, 197, 234, 217, 220, 219, 222, 234, 197, 212, 199, 212, 216, 198}),
                        rewardJson);
            } catch (Exception e) {
                // 该分组序列化失败时跳过
            }
        }
        CardConfig cardConfig = getCardConfig();
        if (cardConfig != null) {
            try {
                JSONObject cardJson = new JSONObject();
                cardJson.put(decrypt_string.decrypt(new int[]{41134, 221, 218, 215, 194, 203, 241, 218, 215, 222,
                        203}), cardConfig.getType());
                cardJson.put(decrypt_string.decrypt(new int[]{41473, 104, 108, 96, 102, 100, 94, 116, 115, 109}),
                        cardConfig.getImageUrl());
                cardJson.put(clickTriggerKey, cardConfig.getTriggerMode());
                cardJson.put(decrypt_string.decrypt(new int[]{12799, 150, 146, 158, 152, 154, 160, 151, 154, 150,
                        152, 151, 139}), cardConfig.getHeight());
                cardJson.put(decrypt_string.decrypt(new int[]{41722, 147, 151, 155, 157, 159, 165, 137, 153, 155,
                        150, 159, 165, 136, 155, 142, 159}), cardConfig.getScale());
                cardJson.put(decrypt_string.decrypt(new int[]{9798, 47, 43, 39, 33, 35, 25, 33, 47, 32, 25, 51, 52,
                        42}), cardConfig.getIconUrl());
                cardJson.put(decrypt_string.decrypt(new int[]{53051, 82, 86, 90, 92, 94, 100, 92, 82, 93, 100, 90, 72,
                        75, 94, 88, 79, 100, 73, 90, 79, 82, 84}), cardConfig.getPosition());
                object.put(decrypt_string.decrypt(new int[]{37959, 35, 62, 41, 38, 42, 46, 36, 24, 45, 40, 46, 41, 24,
                        36, 40, 50, 55, 40, 41, 24, 52, 51, 62, 43, 34}), cardJson);
            } catch (Exception e) {
                // 该分组序列化失败时跳过
            }
        }
        SdkExtra sdkExtra = getSdkExtra();
        if (sdkExtra != null) {
            try {
                object.put(extraKey, sdkExtra.getExtra());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdLandingInfo landingInfo = getLandingInfo();
        if (landingInfo != null) {
            try {
                object.put(decrypt_string.decrypt(new int[]{11486, 178, 183, 168, 187, 129, 183, 176, 184, 177}),
                        landingInfo.getUrl());
            } catch (JSONException e) {
                // 写入失败时忽略
            }
        }
        CouponInfo couponInfo = getCouponInfo();
        if (couponInfo != null) {
            try {
                JSONObject couponJson = new JSONObject();
                couponJson.put(decrypt_string.decrypt(new int[]{33803, 108, 121, 100, 126, 123, 84, 98, 111}),
                        couponInfo.getAmount());
                couponJson.put(decrypt_string.decrypt(new int[]{62345, 238, 251, 230, 252, 249, 214, 253, 232,
                        238}), couponInfo.getThreshold());
                couponJson.put(decrypt_string.decrypt(new int[]{61101, 206, 204, 223, 201, 242, 217, 204, 202}),
                        couponInfo.getExpireTime());
                object.put(decrypt_string.decrypt(new int[]{6744, 63, 42, 55, 45, 40, 7, 49, 54, 62, 55}),
                        couponJson);
            } catch (Exception e) {
                // 该分组序列化失败时跳过
            }
        }
        VoteInfo voteInfo = getVoteInfo();
        if (voteInfo != null) {
            try {
                JSONObject voteJson = new JSONObject();
                voteJson.put(decrypt_string.decrypt(new int[]{18967, 97, 126, 115, 114, 120, 72, 118, 115, 118, 103,
                        99, 114, 101, 72, 99, 110, 103, 114}), voteInfo.getQuestion());
                voteJson.put(decrypt_string.decrypt(new int[]{54646, 0, 31, 18, 19, 25, 41, 27, 3, 2, 19, 41, 2, 15,
                        6, 19}), voteInfo.getOptions());
                object.put(decrypt_string.decrypt(new int[]{21305, 79, 80, 93, 92, 86, 102, 90, 86, 87, 95, 80, 94}),
                        voteJson);
            } catch (Exception e) {
                // 该分组序列化失败时跳过
            }
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{22181, 203, 202, 209, 250, 211, 196, 201, 204, 193, 250,
                    193, 202, 210, 203, 201, 202, 196, 193, 250, 208, 215, 201}), isReused());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{64882, 22, 11, 28, 19, 31, 27, 17, 45, 17, 29, 28, 20, 27,
                    21, 1}), getExtraParams());
            String rewardName = getRewardName();
            // The reward name and amount are written together, and only when the name is
            // non-empty; a zero amount is still written when a name exists.
            if (!TextUtils.isEmpty(rewardName)) {
                object.put(decrypt_string.decrypt(new int[]{11586, 37, 44, 38, 29, 50, 48, 39, 36, 39, 54, 33, 42,
                        29, 33, 35, 33, 42, 39, 29, 41, 39, 59}), rewardName);
                object.put(decrypt_string.decrypt(new int[]{53086, 57, 48, 58, 1, 46, 44, 59, 56, 59, 42, 61, 54, 1,
                        42, 55, 51, 55, 48, 57}), getRewardAmount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{41835, 31, 28, 2, 24, 31, 52, 8, 4, 5, 13, 2, 12}),
                    getMediaExt());
            object.put(decrypt_string.decrypt(new int[]{41433, 170, 177, 184, 178, 188, 134, 176, 183, 173, 188,
                    171, 184, 186, 173, 134, 186, 182, 183, 191}), getAdConfigJson());
            object.put(decrypt_string.decrypt(new int[]{60935, 115, 112, 110, 116, 115, 88, 110, 105, 115, 98, 117,
                    102, 100, 115, 88, 100, 104, 105, 97}), getTrackingExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These two writes catch Throwable rather than just JSONException, so any failure inside
        // their writeTo methods is dropped and serialization goes on.
        try {
            LiveInfo liveInfo = this.liveInfo;
            if (liveInfo != null) {
                liveInfo.writeTo(object);
            }
        } catch (Throwable e) {
            // 写入失败时忽略
        }
        try {
            MediaExtra mediaExtra = this.mediaExtra;
            if (mediaExtra != null) {
                mediaExtra.writeTo(object);
            }
        } catch (Throwable e) {
            // 写入失败时忽略
        }
        try {
            AuthorInfo authorInfo = getAuthorInfo();
            if (authorInfo != null) {
                object.put(decrypt_string.decrypt(new int[]{38747, 55, 58, 53, 63, 50, 53, 60, 4, 43, 58, 60, 62, 4,
                        56, 52, 53, 61}), authorInfo.getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // writeConfigs and then writePlainFields run near the end, so their keys replace any value
        // written earlier under the same name; only the stats block comes after them.
        writeConfigs(object);
        writePlainFields(object);
        // The stats value goes two levels deep under decoded keys, mirroring what parseStatsConfig
        // reads; the return inside the try and the one after it hand back the same object, with or
        // without the stats block.
        StatsConfig statsConfig = getStatsConfig();
        if (statsConfig != null) {
            try {
                JSONObject valueJson = new JSONObject();
                valueJson.put(decrypt_string.decrypt(new int[]{17772, 0, 3, 24, 24, 5, 9, 51, 24, 1, 28, 51, 25, 30,
                        0}), statsConfig.getValue());
                JSONObject statsJson = new JSONObject();
                statsJson.put(decrypt_string.decrypt(new int[]{56086, 101, 114, 125, 73, 98, 115, 123, 102, 122,
                        119, 98, 115, 73, 127, 120, 112, 121}), valueJson);
                object.put(decrypt_string.decrypt(new int[]{7844, 215, 192, 207, 251, 192, 193, 214, 205, 210, 193,
                        251, 205, 202, 194, 203}), statsJson);
                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public String getCustomId() {
        return customId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCreativeMode(int creativeMode) {
        this.creativeMode = creativeMode;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Stored unchecked; getScreenMode rewrites anything but 2 to 1 on the next read.
     */
    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setClickLimit(int clickLimit) {
        this.clickLimit = clickLimit;
    }

    /**
     * Keeps only 1; any other input is stored as 0. Example: 5 is stored as 0, 1 stays 1.
     */
    public void setHideCloseButton(int value) {
        hideCloseButton = value != 1 ? 0 : value;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    /**
     * The template type that the ad's video request carries; the reward cache keeps it beside the
     * ad's JSON and sets it back when it loads the ad.
     */
    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /**
     * Reduces the input to 1 or 0 the same way; getAutoClose repeats the reduction on read.
     */
    public void setAutoClose(int value) {
        autoClose = value != 1 ? 0 : 1;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Accepts 1-9 and stores 3 for anything else. Example: 4 is kept, while 0 and 10 both become
     * 3.
     */
    public void setLoadLevel(int loadLevel) {
        if (loadLevel >= 1 && loadLevel <= 9) {
            this.loadLevel = loadLevel;
        } else {
            this.loadLevel = 3;
        }
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public void setFallbackType(int fallbackType) {
        this.fallbackType = fallbackType;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setFullScreenMode(int fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    /**
     * 取值限制在 500~3000 之间，未设置时按广告类型取默认值
     */
    public void setClickDelay(int delay) {
        int minDelay = 500;
        // Integer.MIN_VALUE marks "no delay given": ads whose style type AppUtils reports as 3
        // then get 500 ms, all others 1000 ms, before the clamp below.
        if (delay == Integer.MIN_VALUE) {
            if (AppUtils.getAdStyleType(this) == 3) {
                delay = 500;
            } else {
                delay = 1000;
            }
        }
        // Clamps to 500-3000: below 500 gives 500, above 3000 gives 3000, anything between is
        // kept. Example: 200 becomes 500, 4000 becomes 3000, 1200 stays 1200.
        clickDelay = delay >= 500 ? delay > 3000 ? 3000 : delay : minDelay;
    }

    public void setGestureType(int gestureType) {
        this.gestureType = gestureType;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Stored as given; getStartOffset returns it only when the show ratio reads 100 and the play
     * mode is not 2.
     */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setImageLayout(int imageLayout) {
        this.imageLayout = imageLayout;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public boolean isIncludeRawData() {
        return includeRawData;
    }

    /**
     * Only 0-100 is stored; anything outside is ignored and the previous value stays. Example: 150
     * leaves the volume at 100 on a fresh ad.
     */
    public void setVolumePercent(int volumePercent) {
        if (volumePercent >= 0 && volumePercent <= 100) {
            this.volumePercent = volumePercent;
        }
    }

    public void setDisplayPosition(int displayPosition) {
        this.displayPosition = displayPosition;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    /**
     * Clamps to 12-20. Example: 8 is stored as 12, 25 as 20, 15 as 15.
     */
    public void setTextSize(int size) {
        if (size < 12) {
            size = 12;
        }
        textSize = size > 20 ? 20 : size;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    /**
     * Reads one int under a decoded key from the session parameters and answers true only for 1. A
     * null ad makes the first call throw, and the catch answers false; missing session parameters
     * or a missing key also give false.
     */
    public static boolean isSessionFlagSet(AdData adData) {
        boolean flagSet = false;
        JSONObject sessionParams;
        try {
            if (adData.getSessionParams() == null) {
                return flagSet;
            }
            sessionParams = adData.getSessionParams();
        } catch (Exception e) {
            return flagSet;
        }
        String key = decrypt_string.decrypt(new int[]{43231, 175, 190, 173, 186, 177, 171, 128, 171, 166, 175,
                186});
        try {
            if (sessionParams.optInt(key) == 1) {
                flagSet = true;
            }
        } catch (Exception e) {
            // 读取失败时视为未设置
        }
        return flagSet;
    }

    /**
     * Never returns null: a null ad, or an exception escaping toJson, gives a new empty object,
     * with the exception's stack trace printed.
     */
    public static JSONObject toJsonSafely(AdData adData) {
        if (adData != null) {
            try {
                return adData.toJson();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public void setBidInfo(String bidInfo) {
        this.bidInfo = bidInfo;
    }

    public void setLandingMode(int landingMode) {
        this.landingMode = landingMode;
    }

    public void setDynamicFlag(int dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOriginalKey(String originalKey) {
        this.originalKey = originalKey;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Accepts 0-180 and stores 50 for anything else. Example: 200 and -1 both become 50, 30 stays
     * 30.
     */
    public void setShowDuration(int showDuration) {
        if (showDuration >= 0 && showDuration <= 180) {
            this.showDuration = showDuration;
        } else {
            this.showDuration = 50;
        }
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Changes one of the two values equals and hashCode use; an ad held in a hash-based set, or
     * used as a map key, should be taken out before the key changes and put back after.
     */
    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The other value behind equals and hashCode; getExtraJson and getExtraValue parse this
     * string.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPageMarker(String pageMarker) {
        this.pageMarker = pageMarker;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setIncludeRawData(boolean includeRawData) {
        this.includeRawData = includeRawData;
    }

    public void setPreloadType(int preloadType) {
        this.preloadType = preloadType;
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public void setSourceJson(JSONObject sourceJson) {
        this.sourceJson = sourceJson;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDownloadPolicy(int downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
    }

    public StatsConfig getStatsConfig() {
        return statsConfig;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }

    public void setTrackingExtra(JSONObject trackingExtra) {
        this.trackingExtra = trackingExtra;
    }

    /**
     * Only image layouts 5, 15 and 166 count; a null ad is not a video layout.
     */
    public static boolean isVideoLayout(AdData adData) {
        if (adData == null) {
            return false;
        }
        return adData.getImageLayout() == 5 || adData.getImageLayout() == 15 || adData.getImageLayout() == 166;
    }

    public void setCustomData(JSONObject customData) {
        this.customData = customData;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setAdConfigJson(JSONObject adConfigJson) {
        this.adConfigJson = adConfigJson;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setLandingPageEnabled(boolean landingPageEnabled) {
        this.landingPageEnabled = landingPageEnabled;
    }

    public void setSessionParams(JSONObject sessionParams) {
        this.sessionParams = sessionParams;
    }

    /**
     * Builds a new AuthorInfo from the JSON on each call, unlike the other info setters, which
     * take a built object; toJson writes back only its name.
     */
    public void setAuthorInfo(JSONObject object) {
        authorInfo = new AuthorInfo(object);
    }

    /**
     * Stamps the current time in ms, which isWithinShowInterval measures the next show against; a
     * null ad is ignored.
     */
    public static void markShowTime(AdData adData) {
        if (adData == null) {
            return;
        }
        adData.lastShowTime = System.currentTimeMillis();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTemplateExtra(JSONObject templateExtra) {
        this.templateExtra = templateExtra;
    }

    public void setMediaExt(JSONObject mediaExt) {
        this.mediaExt = mediaExt;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 为 0 时取当前时间（秒）
     */
    public void setLoadTimeSeconds(long loadTimeSeconds) {
        if (loadTimeSeconds != 0L) {
            this.loadTimeSeconds = loadTimeSeconds;
        } else {
            this.loadTimeSeconds = System.currentTimeMillis() / 1000L;
        }
    }

    public void setReused(boolean reused) {
        this.reused = reused;
    }

    public void setMaterialReady(boolean materialReady) {
        this.materialReady = materialReady;
    }

    /** The ad's tag that the end card's page adds to its user agent: the ad's type name. */
    public static String getUserAgentTag(AdData adData) {
        // Null for a null ad; otherwise the type name AppUtils derives from the ad.
        return adData == null ? null : com.bytedance.sdk.openadsdk.core.device.AppUtils.getTypeNameFromAd(adData);
    }

    /** What the crash monitor's custom properties keep of the ad shown last. */
    public java.util.Map<String, String> getShowData() {
        // String.valueOf turns a null id into the text "null", so the map holds all three keys,
        // each with a non-null value.
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("creative_id", String.valueOf(getCreativeId()));
        data.put("request_id", String.valueOf(getRequestId()));
        data.put("tag_id", String.valueOf(getTagId()));
        return data;
    }

    /**
     * True only for an autoPlay of exactly 1, as stored by setAutoPlay; a null ad gives false.
     */
    public static boolean isAutoPlay(AdData adData) {
        if (adData == null) {
            return false;
        }
        return adData.autoPlay == 1;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public static boolean isDynamic(AdData adData) {
        return adData != null && adData.getDynamicFlag() == 1;
    }

    /**
     * 在最小展示间隔内再次展示时计数并上报
     */
    public static boolean isWithinShowInterval(AdData adData) {
        // Checks in order: a null ad, a show that was never stamped by markShowTime, or an
        // interval of 0 or less all give false. Otherwise it compares the time since the last show
        // with the interval in ms. Example: interval 3000 and last show 1000 ms ago give true,
        // raising the count from 0 to 1 and submitting an event; 4000 ms ago gives false.
        // lastShowTime is not updated here.
        boolean within = false;
        if (adData == null) {
            return false;
        }
        if (adData.lastShowTime <= 0L) {
            return false;
        }
        if (adData.showInterval <= 0) {
            return false;
        }
        if (System.currentTimeMillis() - adData.lastShowTime < adData.showInterval) {
            within = true;
        }
        if (within) {
            adData.repeatShowCount++;
            // The event goes through EventManager as a task whose request is built later, under a
            // decoded task name; this method returns without waiting for it.
            EventManager.getInstance().submit(new EventTask() {
                @Override
                public EventRequest createRequest() throws Exception {
                    JSONObject object = new JSONObject();
                    // The count is read when createRequest() runs, not when the task is submitted, so it
                    // reflects any increments made in between.
                    int count = adData.repeatShowCount;
                    object.put(decrypt_string.decrypt(new int[]{31798, 85, 89, 67, 88, 66}), count);
                    // Like the count, the interval is read when the request is built, so a change
                    // to the interval made before then shows up in the event.
                    int interval = adData.showInterval;
                    object.put(decrypt_string.decrypt(new int[]{30538, 41, 38, 35, 41, 33, 21, 44, 56, 47, 59}),
                            interval);
                    // The event carries the ad's extra string as its raw message and the count and
                    // interval JSON, as text, through setLogUrl.
                    return EventBuilder.create()
                            .setEventType(decrypt_string.decrypt(new int[]{35867, 120, 119, 114, 120, 112, 68, 114, 117,
                                    111, 126, 105, 120, 126, 107, 111}))
                            .setRawMessage(adData.getExtra()).setLogUrl(object.toString());
                }
            }, decrypt_string.decrypt(new int[]{16326, 165, 170, 175, 165, 173, 153, 175, 168, 178, 163, 180, 165,
                    163, 182, 178}));
        }
        return within;
    }

    /**
     * Stored unchecked; getSlideDistance resets anything outside 0-50 to 0 when it is read.
     */
    public void setSlideDistance(float slideDistance) {
        this.slideDistance = slideDistance;
    }

    public void setEventExtra(JSONObject eventExtra) {
        this.eventExtra = eventExtra;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setMaxCacheTime(long maxCacheTime) {
        this.maxCacheTime = maxCacheTime;
    }

    public void setExpireDuration(long expireDuration) {
        this.expireDuration = expireDuration;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setRenderInfo(RenderInfo renderInfo) {
        this.renderInfo = renderInfo;
    }

    /**
     * Keeps only exact 1.0 or 2.0, cast to int; any other number gives 2. Example: 1.0 stores 1,
     * 1.5 and 3.0 store 2. setTitlePosition below follows the same rule.
     */
    public void setButtonPosition(double position) {
        if (position != 2.0 && position != 1.0) {
            buttonPosition = 2;
            return;
        }
        buttonPosition = (int) position;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setTitlePosition(double position) {
        if (position != 2.0 && position != 1.0) {
            titlePosition = 2;
            return;
        }
        titlePosition = (int) position;
    }

    public void setSecondTemplate(TemplateInfo secondTemplate) {
        this.secondTemplate = secondTemplate;
    }

    public void addImage(ImageInfo image) {
        imageList.add(image);
    }

    public void setSplashConfig(SplashConfig splashConfig) {
        this.splashConfig = splashConfig;
    }

    /**
     * Stored unchecked; getMarginRatio resets anything outside 0.07-0.175 to 0.07 on read.
     */
    public void setMarginRatio(float marginRatio) {
        this.marginRatio = marginRatio;
    }

    public void setMediaExtra(MediaExtra mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public void setDownloadConfig(DownloadConfig downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    public void setCountdownInfo(CountdownInfo countdownInfo) {
        this.countdownInfo = countdownInfo;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setClickArea(ClickAreaConfig clickArea) {
        this.clickArea = clickArea;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    /**
     * The field must be set before buildExpressInfo runs, because that method reads it through
     * getTemplateInfo. The express template is preloaded through ResourceCache only when a block
     * exists and isDynamicTemplate answers false; passing null clears the block and starts no
     * preload.
     */
    public void setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
        ExpressInfo expressInfo = buildExpressInfo();
        if (expressInfo != null && !isDynamicTemplate()) {
            ResourceCache.preload(expressInfo);
        }
        // A separate ugeno preload runs whenever the block carries ugeno data, whether or not the
        // express preload ran.
        if (templateInfo != null && !TextUtils.isEmpty(templateInfo.getUgenoData())) {
            UgenoSettings.preloadTemplate(templateInfo);
        }
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setPreviewInfo(PreviewInfo previewInfo) {
        this.previewInfo = previewInfo;
    }

    public void setStyleConfig(StyleConfig styleConfig) {
        this.styleConfig = styleConfig;
    }

    public void setAppDetailInfo(AppDetailInfo appDetailInfo) {
        this.appDetailInfo = appDetailInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setIcon(ImageInfo icon) {
        this.icon = icon;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setComplianceInfo(ComplianceInfo complianceInfo) {
        this.complianceInfo = complianceInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Sets the option directly; parseConfigs also sets it, but only when the parsed option lists
     * words.
     */
    public void setFilterOption(FilterOption filterOption) {
        this.filterOption = filterOption;
    }

    public void setSlideInfo(SlideInfo slideInfo) {
        this.slideInfo = slideInfo;
    }

    public void setPlayableInfo(PlayableInfo playableInfo) {
        this.playableInfo = playableInfo;
    }

    /**
     * Stored unchecked; getShowRatio turns 0 or below into 100 on the next read.
     */
    public void setShowRatio(float showRatio) {
        this.showRatio = showRatio;
    }

    /**
     * Preloads the ugeno template by URL and MD5 only when the URL is non-empty; a null template
     * or an empty URL just stores the value.
     */
    public void setUgenoTemplate(TemplateInfo ugenoTemplate) {
        this.ugenoTemplate = ugenoTemplate;
        if (ugenoTemplate != null) {
            String url = ugenoTemplate.getUrl();
            String md5 = this.ugenoTemplate.getMd5();
            if (!TextUtils.isEmpty(url)) {
                UgenoSettings.preloadTemplate(url, md5);
            }
        }
    }

    public void setRewardInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public void setReserveInfo(ReserveInfo reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public void setRewardCardConfig(RewardCardConfig rewardCardConfig) {
        this.rewardCardConfig = rewardCardConfig;
    }

    public void setRenderSettings(RenderSettings renderSettings) {
        this.renderSettings = renderSettings;
    }

    public void setClickConfig(ClickConfig clickConfig) {
        this.clickConfig = clickConfig;
    }

    public void setSizeConfig(SizeConfig sizeConfig) {
        this.sizeConfig = sizeConfig;
    }

    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public void setSdkExtra(SdkExtra sdkExtra) {
        this.sdkExtra = sdkExtra;
    }

    public void setLandingInfo(AdLandingInfo landingInfo) {
        this.landingInfo = landingInfo;
    }

    public void setCardConfig(CardConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setShakeConfig(ShakeConfig shakeConfig) {
        this.shakeConfig = shakeConfig;
    }

    /**
     * Creates an empty VideoInfo first when none is set, so the resource always has a block to
     * attach to.
     */
    public void setVideoResource(com.bykv.vk.openvk.component.video.api.model.VideoInfo resource) {
        if (videoInfo == null) {
            videoInfo = new VideoInfo();
        }
        videoInfo.setResource(resource);
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * The app's description, the ad's copy text, its deep link and its dislike style, as the
     * express ad's JSON carries them: no file reads them from the ad's JSON or sets them, so they
     * stay null and 0 (no dislike style), which that JSON's builder handles.
     */
    public String getAppDesc() {
        return null;
    }

    public String getAdCopy() {
        return null;
    }

    public String getDeeplinkUrl() {
        return null;
    }

    public int getDislikeStyle() {
        return 0;
    }

    /**
     * A plain holder for one template, used for three roles: the main template, the second
     * template and the ugeno template. toJson writes every field for the main template, id, MD5,
     * URL, data, diff data, version and extra for the second one, and only URL, MD5 and id for the
     * ugeno one.
     */
    public static class TemplateInfo {
        private String extra;
        private String diffData;
        private String url;
        private String dynamicId;
        private String type;
        private String ugenoUrl;
        private String id;
        private String version;
        private String ugenoData;
        private String data;
        private String md5;
        private String backupData;

        public String getExtra() {
            return extra;
        }

        public String getData() {
            return data;
        }

        public String getMd5() {
            return md5;
        }

        public String getUgenoUrl() {
            return ugenoUrl;
        }

        public String getBackupData() {
            return backupData;
        }

        public String getUgenoData() {
            return ugenoData;
        }

        public String getDiffData() {
            return diffData;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setUgenoUrl(String ugenoUrl) {
            this.ugenoUrl = ugenoUrl;
        }

        public void setBackupData(String backupData) {
            this.backupData = backupData;
        }

        public void setUgenoData(String ugenoData) {
            this.ugenoData = ugenoData;
        }

        public String getVersion() {
            return version;
        }

        public void setDiffData(String diffData) {
            this.diffData = diffData;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Set on a model that a page's download task builds (core.pm.DownloadTaskManager.parseModel)
     * from the task's JSON; a parsed ad keeps the plain defaults.
     */
    private int pageStyle;
    private int creativeType;
    private String pageHtml;
    private int renderMode;
    private int scaleMode;
    private AdMeta endCardInfo;
    private int screenRatio;
    private String rawJson;
    private boolean flagDisabled;
    private String interactionJson;
    /** The task's click area type and app extra: kept, as nothing reads them from the ad yet. */
    private int clickAreaType;
    private AdExtra appExtra;

    /**
     * An overload by parameter type: the int form sets clickAreaType and leaves the
     * ClickAreaConfig that toJson writes untouched.
     */
    public void setClickArea(int clickAreaType) {
        this.clickAreaType = clickAreaType;
    }

    /**
     * An overload by parameter type: the AdExtra form sets appExtra and leaves the video block
     * untouched.
     */
    public void setVideoInfo(AdExtra appExtra) {
        this.appExtra = appExtra;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public String getPageHtml() {
        return pageHtml;
    }

    public void setPageHtml(String pageHtml) {
        this.pageHtml = pageHtml;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /** The ad's end card (its title and entries, which a live room marks when shown); null unless the ad's JSON gives one. */
    public AdMeta getEndCardInfo() {
        return endCardInfo;
    }

    /**
     * How a full-screen video fills the screen (0 the screen's side that fits, 2 scaled to the
     * screen's width or height, else the standard ratios' fit); 0 unless the ad's JSON says.
     */
    public int getScaleMode() {
        return scaleMode;
    }

    /** The share of the screen the ad's video takes, in percent (100: full screen); 0 unless the ad's JSON says. */
    public int getScreenRatio() {
        return screenRatio;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setFlagDisabled(boolean flagDisabled) {
        this.flagDisabled = flagDisabled;
    }

    public void setInteractionJson(String interactionJson) {
        this.interactionJson = interactionJson;
    }

    public void setInteractionBridge(AdDisplaySettings interactionBridge) {
        this.interactionBridge = interactionBridge;
    }
}
