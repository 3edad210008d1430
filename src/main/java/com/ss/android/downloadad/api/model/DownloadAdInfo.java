/*
 * Holds one ad download's settings and runtime state in a single mutable record that can be stored
 * as JSON and rebuilt later. The public constructor copies values from a DownloadModel,
 * DownloadEventConfig and DownloadController. After that, other code changes the state through
 * setters, the three public AtomicBoolean flags and the two synchronized counters. getModel,
 * getEventConfig and getDownloadController build fresh objects from the stored values on every
 * call. toJson writes most fields under keys from decrypt_string.decrypt, and fromJson reads them
 * back through the private constructor and the setters using the same key arrays field by field,
 * so a field added to one method needs a matching entry in the other.
 */
package com.ss.android.downloadad.api.model;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.utils.JsonUtils;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.constant.AdBaseConstants;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.log.DownloadLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Several of the interface overrides below return fixed values (null, false or -1) instead of
 * stored state. Callers of those methods get the same answer for every instance.
 */
public class DownloadAdInfo implements AdDownloadModel2 {

    /**
     * Copied from the model's getId() and handed back to the builder in createAdDownloadModel. It
     * is stored in JSON and restored through JsonUtils.getLong.
     */
    private long adId;

    private long extraValue;

    private String logExtra;

    private String packageName;

    private JSONObject extra;

    /**
     * Starts true, matching the default that fromJson passes to optBoolean. A missing key
     * therefore yields the same value as a fresh field.
     */
    private boolean adFlag = true;

    private int versionCode;

    private String versionName;

    private String downloadUrl;

    /**
     * Stays null when the source model has no deep link. createAdDownloadModel still wraps it and
     * webUrl in a new DeepLink, whether or not they are null.
     */
    private String openUrl;

    private String webUrl;

    private int modelType;

    private String appName;

    private String appIcon;

    /**
     * The constructor sets it to the current wall-clock time. Because setStartTime ignores values
     * of zero or less, an instance from fromJson keeps 0 when the stored value is 0 or negative.
     */
    private long startTime;

    /**
     * Zero means unset. getLastStartTime and toJson both substitute startTime in that case.
     */
    private long lastStartTime;

    private int position;

    private int dialogMode;

    private String clickButtonTag;

    private String refer;

    private boolean enableV3Event;

    /**
     * Separate from getStatus(), which always returns -1; this is the value managed by
     * setDownloadStatus and written to JSON. The initial 1 holds only for constructed instances,
     * because fromJson reads the key with optInt, which gives 0 when the key is absent.
     */
    private int downloadStatus = 1;

    private long startTimeOffset;

    /** When the download was started or last resumed (epoch ms). */
    private long resumeTime;

    private boolean autoDownload;

    private long pauseTime;

    private boolean pendingInstall;

    private boolean shouldAutoInstall;

    private boolean silent;

    private boolean dialogShown;

    private String eventTag;

    private boolean enableBackDialog = false;

    private boolean complianceShown;

    /**
     * transient affects only Java object serialization. toJson also leaves this field out, so it
     * is false again after a JSON round trip.
     */
    private transient boolean locked;

    /**
     * Changed through setClickCount and the synchronized incrementClickCount. It is written to
     * JSON and read back with a default of 0.
     */
    private int clickCount = 0;

    /**
     * Incremented under the instance lock by incrementRetryCount and replaced outright by
     * setRetryCount.
     */
    private int retryCount = 0;

    private boolean patchApply = false;

    private int progressStyle;

    private String landingUrl;

    private String taskKey;

    private int linkMode;

    private int downloadMode;

    private boolean autoDownloadOnCardShow;

    /**
     * Held as a boolean here but written to JSON as 1 or 0. fromJson treats a missing key as 1, so
     * it comes back true.
     */
    private boolean enableNewActivity = true;

    /**
     * The constructor never takes this value from the controller, so it stays true until
     * setEnableDialog or fromJson changes it.
     */
    private boolean enableDialog = true;

    private long downloadStartTime;

    private int statusCode;

    private long dropTime;

    private String mimeType;

    private boolean deepLinkEnabled;

    /**
     * Protected, unlike the other fields, so a subclass can read it directly. Like enableAm, it is
     * copied from the controller, passed back to the controller builder and stored in JSON as 1 or
     * 0.
     */
    protected boolean enableAh = true;

    protected boolean enableAm = true;

    /**
     * toJson does not write this field, so a restored instance is back at -1.
     */
    private long startAvailableBytes = -1;
    /**
     * These three flags are public AtomicBooleans, so threads can set or compare-and-set them
     * without taking the instance lock. toJson and fromJson carry them as plain booleans through
     * get() and set().
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    public final AtomicBoolean completed = new AtomicBoolean(false);

    public final AtomicBoolean canceled = new AtomicBoolean(false);

    private boolean autoStart = false;

    private boolean installing;

    private boolean paused;

    /**
     * Starts at 1, which is also the default fromJson passes to optInt. The setter accepts any int
     * without checking it against the annotation.
     */
    @AdBaseConstants.FunnelType
    private int funnelType = 1;

    private boolean complianceDialogEnabled = true;

    /**
     * Not written by toJson, so it returns to -1 after a JSON round trip.
     */
    private long downloadTimeout = -1;



    /**
     * Used only by fromJson. It leaves every field at its declared initial value until the setters
     * fill them, so startTime and lastStartTime start at 0 rather than the current time.
     */
    private DownloadAdInfo() {
    }

    /**
     * Delegates with position 0.
     */
    public DownloadAdInfo(DownloadModel model, DownloadEventConfig eventConfig,
                          DownloadController controller) {
        this(model, eventConfig, controller, 0);
    }

    /**
     * Reads model, eventConfig and controller without null checks, so all three must be non-null.
     * The deep link is the only optional part.
     */
    public DownloadAdInfo(DownloadModel model, DownloadEventConfig eventConfig,
                          DownloadController controller, int position) {
        this.adId = model.getId();
        this.extraValue = model.getExtraValue();
        this.logExtra = model.getLogExtra();
        this.packageName = model.getPackageName();
        this.extra = model.getExtra();
        this.adFlag = model.isAd();
        this.versionCode = model.getVersionCode();
        this.versionName = model.getVersionName();
        this.downloadUrl = model.getDownloadUrl();
        // getDeepLink() is called again inside the branch rather than kept in a local, so the
        // model should return the same object on each call.
        if (model.getDeepLink() != null) {
            this.openUrl = model.getDeepLink().getOpenUrl();
            this.webUrl = model.getDeepLink().getWebUrl();
        }
        this.modelType = model.getModelType();
        this.appName = model.getName();
        this.appIcon = model.getAppIcon();
        this.mimeType = model.getMimeType();
        this.clickButtonTag = eventConfig.getClickButtonTag();
        this.refer = eventConfig.getRefer();
        this.enableV3Event = eventConfig.isEnableV3Event();
        this.enableBackDialog = controller.isEnableBackDialog();
        this.linkMode = controller.getLinkMode();
        this.downloadMode = controller.getDownloadMode();
        this.complianceDialogEnabled = controller.enableShowComplianceDialog();
        this.autoDownloadOnCardShow = controller.isAutoDownloadOnCardShow();
        this.enableNewActivity = controller.enableNewActivity();
        this.enableAh = controller.enableAH();
        this.enableAm = controller.enableAM();
        this.position = position;
        // Sets both times to the same instant. getLastStartTime then returns that instant until
        // setLastStartTime changes it.
        lastStartTime = startTime = System.currentTimeMillis();
        // patchApply comes from the model; only the later setter or fromJson changes it.
        this.patchApply = model.shouldDownloadWithPatchApply();
        // Only an AdDownloadModel carries a task key. For any other DownloadModel, taskKey stays
        // null and createAdDownloadModel passes null to setTaskKey.
        if (model instanceof AdDownloadModel) {
            taskKey = ((AdDownloadModel) model).getTaskKey();
        }
    }

    /**
     * The value is read by createAdDownloadController and by toJson.
     */
    public void setComplianceDialogEnabled(boolean mComplianceDialogEnabled) {
        this.complianceDialogEnabled = mComplianceDialogEnabled;
    }

    public boolean isComplianceShown() {
        return complianceShown;
    }

    /**
     * Returns the held JSONObject itself, not a copy. Changes made through the result alter this
     * instance's extra and what toJson later writes.
     */
    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public JSONObject getExtraData() {
        return null;
    }

    public void setExtraValue2(long extraValue) {
        this.extraValue = extraValue;
    }

    /** A stored ad's events go through the host's queue. */
    @Override
    public boolean isSendImmediately() {
        return false;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public String getAppName() {
        return appName;
    }

    public void setShouldAutoInstall(boolean shouldAutoInstall) {
        this.shouldAutoInstall = shouldAutoInstall;
    }

    /**
     * Fixed at -1 whatever has been set. The tracked value is in getDownloadStatus.
     */
    @Override
    public int getStatus() {
        return -1;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public JSONObject getSpecialInfo() {
        return null;
    }

    public long getDownloadTimeout() {
        return downloadTimeout;
    }

    /**
     * Stored in JSON, but createAdDownloadController does not pass it to the builder.
     */
    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public boolean isDialogShown() {
        return this.dialogShown;
    }

    @Override
    public JSONObject getAdExtra() {
        return null;
    }

    /**
     * Each call builds a new controller from the current field values. Two calls return distinct
     * objects, and setters called afterwards do not reach a controller that was already returned.
     */
    @Override
    public DownloadController getDownloadController() {
        return createAdDownloadController();
    }

    public boolean isEnableBackDialog() {
        return this.enableBackDialog;
    }

    /**
     * Carries six values: enableBackDialog, linkMode, downloadMode, complianceDialogEnabled,
     * enableAh and enableAm. Any other controller setting comes from the builder's own defaults.
     */
    public AdDownloadController createAdDownloadController() {
        return new AdDownloadController.Builder().setIsEnableBackDialog(enableBackDialog)
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setEnableShowComplianceDialog(complianceDialogEnabled)
                .setEnableAH(enableAh)
                .setEnableAM(enableAm)
                .build();
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public boolean isPatchApply() {
        return patchApply;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public boolean isLocked() {
        return locked;
    }

    public long getPauseTime() {
        return this.pauseTime;
    }

    public boolean isDeepLinkEnabled() {
        return deepLinkEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isShouldAutoInstall() {
        return shouldAutoInstall;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public String getEventTag() {
        return eventTag;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    @Override
    public long getAdId() {
        return adId;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public void setFunnelType(int type) {
        this.funnelType = type;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public boolean isAd() {
        return adFlag;
    }

    /**
     * Rebuilds a model from the stored values, so changes made through setters such as
     * setDownloadUrl2 show up here. The DeepLink is always created, with null as its third
     * argument, even when openUrl and webUrl are both null.
     */
    public AdDownloadModel createAdDownloadModel() {
        return new AdDownloadModel.Builder().setAdId(adId)
                .setExtraValue(extraValue)
                .setLogExtra(logExtra)
                .setPackageName(packageName)
                .setExtra(extra)
                .setIsAd(adFlag)
                .setVersionCode(versionCode)
                .setVersionName(versionName)
                .setDownloadUrl(downloadUrl)
                .setModelType(modelType)
                .setMimeType(mimeType)
                .setAppName(appName)
                .setAppIcon(appIcon)
                .setTaskKey(taskKey)
                .setDeepLink(new DeepLink(openUrl, webUrl, null))
                .build();
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setInstalling(boolean flag) {
        this.installing = flag;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    /**
     * Ignores zero and negative values. For example, setStartTime(0) leaves an earlier 1700 in
     * place, while setStartTime(1800) replaces it.
     */
    public void setStartTime(long startTime) {
        if (startTime > 0) {
            this.startTime = startTime;
        }
    }

    public long getStartTimeOffset() {
        return startTimeOffset;
    }

    public long getDropTime() {
        return dropTime;
    }

    /**
     * With startTime 1000 and lastStartTime 0, this returns 1000. Once lastStartTime is 1500, it
     * returns 1500.
     */
    public long getLastStartTime() {
        return lastStartTime == 0 ? startTime : lastStartTime;
    }

    /**
     * Serializes the fields; stops at the first failing entry and returns what was written so far.
     */
    public JSONObject toJson() {
        // Each put below writes one field under the key that the matching fromJson line reads.
        // Fields left out here (such as silent, dialogShown, locked, autoDownload,
        // shouldAutoInstall, deepLinkEnabled, eventSent, installing, paused, startAvailableBytes
        // and downloadTimeout) return to their initial values after a round trip.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{16931, 78, 106, 71}), adId);
            json.put(decrypt_string.decrypt(new int[]{24930, 15, 39, 26, 22, 52, 3, 14, 23, 7}), extraValue);
            // JSONObject.put with a null value removes the key rather than storing JSON null, so a
            // null string field is simply absent. fromJson's optString then turns it into an empty
            // string.
            json.put(decrypt_string.decrypt(new int[]{34485, 216, 249, 218, 210, 240, 205, 193, 199, 212}), logExtra);
            json.put(decrypt_string.decrypt(new int[]{18161, 156, 181, 158, 134, 159, 157, 158, 144, 149, 162, 133,
                    144, 133, 132, 130}), downloadStatus);
            json.put(decrypt_string.decrypt(new int[]{44045, 96, 93, 108, 110, 102, 108, 106, 104, 67, 108, 96, 104}),
                    packageName);
            json.put(decrypt_string.decrypt(new int[]{32835, 46, 10, 48, 2, 39}), adFlag);
            json.put(decrypt_string.decrypt(new int[]{31030, 91, 98, 95, 91, 83, 101, 66, 87, 91, 70}), startTime);
            // Stores the same JSONObject instance that the field holds, so later changes to extra
            // also show in this json object.
            json.put(decrypt_string.decrypt(new int[]{38286, 227, 203, 246, 250, 252, 239, 253}), extra);
            json.put(decrypt_string.decrypt(new int[]{53417, 196, 255, 204, 219, 218, 192, 198, 199, 234, 198, 205,
                    204}), versionCode);
            json.put(decrypt_string.decrypt(new int[]{25678, 35, 24, 43, 60, 61, 39, 33, 32, 0, 47, 35, 43}),
                    versionName);
            json.put(decrypt_string.decrypt(new int[]{19316, 25, 48, 27, 3, 26, 24, 27, 21, 16, 61, 16}), position);
            json.put(decrypt_string.decrypt(new int[]{1360, 61, 25, 35, 6, 99, 21, 38, 53, 62, 36}), enableV3Event);
            json.put(decrypt_string.decrypt(new int[]{18428, 145, 175, 159, 153, 146, 153}), dialogMode);
            json.put(decrypt_string.decrypt(new int[]{42344, 5, 45, 30, 13, 6, 28, 60, 9, 15}), clickButtonTag);
            json.put(decrypt_string.decrypt(new int[]{9761, 76, 100, 87, 68, 79, 85, 115, 68, 71, 68, 83}), refer);
            json.put(decrypt_string.decrypt(new int[]{20944, 189, 148, 191, 167, 190, 188, 191, 177, 180, 133, 162,
                    188}), downloadUrl);
            json.put(decrypt_string.decrypt(new int[]{24949, 24, 48, 27, 20, 23, 25, 16, 55, 20, 22, 30, 49, 28, 20,
                    25, 26, 18}), enableBackDialog);
            // started, completed and canceled are read once each with get(). A flag changed by
            // another thread during serialization may appear in the output either before or after
            // the change.
            json.put(decrypt_string.decrypt(new int[]{20153, 209, 216, 202, 234, 220, 215, 221, 240, 215, 202, 205,
                    216, 213, 213, 255, 208, 215, 208, 202, 209}), started.get());
            json.put(decrypt_string.decrypt(new int[]{58163, 91, 82, 64, 96, 86, 93, 87, 119, 92, 68, 93, 95, 92,
                    82, 87, 117, 82, 90, 95, 86, 87, 117, 90, 93, 82, 95, 95, 74}), completed.get());
            json.put(decrypt_string.decrypt(new int[]{61682, 154, 147, 129, 182, 157, 160, 151, 144, 157, 157, 134,
                    191, 147, 128, 153, 151, 134, 187, 156, 129, 134, 147, 158, 158, 180, 155, 156, 155, 129, 154, 177,
                    154, 151, 145, 153}), canceled.get());
            json.put(decrypt_string.decrypt(new int[]{13373, 80, 113, 92, 78, 73, 123, 92, 84, 81, 88, 89, 120, 79,
                    79, 126, 82, 89, 88}), progressStyle);
            json.put(decrypt_string.decrypt(new int[]{15056, 189, 156, 177, 163, 164, 150, 177, 185, 188, 181, 180,
                    149, 162, 162, 157, 163, 183}), landingUrl);
            json.put(decrypt_string.decrypt(new int[]{54211, 174, 140, 179, 166, 173, 150, 177, 175}), openUrl);
            json.put(decrypt_string.decrypt(new int[]{27209, 36, 5, 32, 39, 34, 4, 38, 45, 44}), linkMode);
            json.put(decrypt_string.decrypt(new int[]{48202, 39, 14, 37, 61, 36, 38, 37, 43, 46, 7, 37, 46, 47}),
                    downloadMode);
            json.put(decrypt_string.decrypt(new int[]{37187, 46, 14, 44, 39, 38, 47, 23, 58, 51, 38}), modelType);
            json.put(decrypt_string.decrypt(new int[]{37997, 0, 44, 29, 29, 35, 12, 0, 8}), appName);
            json.put(decrypt_string.decrypt(new int[]{33918, 19, 63, 14, 14, 55, 29, 17, 16}), appIcon);
            json.put(decrypt_string.decrypt(new int[]{18825, 228, 205, 230, 254, 231, 229, 230, 232, 237, 207, 232,
                    224, 229, 236, 237, 221, 224, 228, 236, 250}), clickCount);
            // Applies the same fallback as getLastStartTime, so an unset lastStartTime is written
            // as startTime. fromJson then restores a non-zero value for it.
            json.put(decrypt_string.decrypt(new int[]{54496, 141, 178, 133, 131, 133, 142, 148, 164, 143, 151, 142,
                    140, 143, 129, 132, 178, 133, 147, 149, 141, 133, 180, 137, 141, 133}),
                    lastStartTime == 0 ? startTime : lastStartTime);
            json.put(decrypt_string.decrypt(new int[]{39135, 178, 156, 179, 182, 188, 180, 143, 190, 170, 172, 186,
                    139, 182, 178, 186, 172}), retryCount);
            json.put(decrypt_string.decrypt(new int[]{44508, 177, 150, 169, 177, 172, 149, 178, 175, 168, 189, 176,
                    176, 136, 181, 177, 185}), startTimeOffset);
            json.put(decrypt_string.decrypt(new int[]{57613, 96, 78, 108, 99, 110, 104, 97, 68, 99, 126, 121, 108,
                    97, 97, 89, 100, 96, 104}), downloadStartTime);
            json.put(decrypt_string.decrypt(new int[]{62169, 180, 149, 184, 170, 173, 159, 184, 176, 181, 188, 189,
                    139, 188, 170, 172, 180, 188, 154, 182, 172, 183, 173}), statusCode);
            json.put(decrypt_string.decrypt(new int[]{62891, 198, 226, 216, 254, 219, 207, 202, 223, 206, 239, 196,
                    220, 197, 199, 196, 202, 207}), autoStart);
            json.put(decrypt_string.decrypt(new int[]{60730, 87, 117, 72, 83, 93, 83, 84, 119, 83, 87, 95, 110, 67,
                    74, 95}), mimeType);
            json.put(decrypt_string.decrypt(new int[]{51043, 14, 42, 16, 51, 2, 23, 0, 11, 34, 19, 19, 15, 26, 43,
                    2, 13, 7, 15, 6, 7}), patchApply);
            json.put(decrypt_string.decrypt(new int[]{321, 37, 46, 54, 47, 45, 46, 32, 37, 7, 40, 47, 40, 50, 41,
                    19, 36, 32, 50, 46, 47}), eventTag);
            json.put(decrypt_string.decrypt(new int[]{47576, 187, 180, 177, 187, 179, 156, 183, 175, 182, 180, 183,
                    185, 188, 140, 177, 181, 189}), resumeTime);
            json.put(decrypt_string.decrypt(new int[]{11266, 97, 110, 107, 97, 105, 70, 109, 117, 108, 110, 109, 99,
                    102, 81, 107, 120, 103}), pauseTime);
            json.put(decrypt_string.decrypt(new int[]{21189, 172, 171, 182, 177, 164, 169, 169, 132, 163, 177, 160,
                    183, 134, 169, 160, 164, 171, 150, 181, 164, 166, 160}), pendingInstall);
            json.put(decrypt_string.decrypt(new int[]{43200, 166, 181, 174, 174, 165, 172, 148, 185, 176, 165}),
                    funnelType);
            json.put(decrypt_string.decrypt(new int[]{40192, 119, 101, 98, 85, 114, 108}), webUrl);
            json.put(decrypt_string.decrypt(new int[]{47196, 57, 50, 61, 62, 48, 57, 15, 52, 51, 43, 31, 51, 49, 44,
                    48, 53, 61, 50, 63, 57, 24, 53, 61, 48, 51, 59}), complianceDialogEnabled);
            json.put(decrypt_string.decrypt(new int[]{57679, 38, 60, 14, 58, 59, 32, 11, 32, 56, 33, 35, 32, 46, 43,
                    0, 33, 12, 46, 61, 43, 28, 39, 32, 56}), autoDownloadOnCardShow);
            // Written as 1 or 0 rather than a boolean. fromJson compares the read int with 1, so
            // only the exact value 1 counts as true.
            json.put(decrypt_string.decrypt(new int[]{39711, 122, 113, 126, 125, 115, 122, 64, 113, 122, 104, 64,
                    126, 124, 107, 118, 105, 118, 107, 102}), enableNewActivity? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{38715, 94, 85, 90, 89, 87, 94, 100, 75, 90, 78, 72, 94}),
                    enableDialog? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{53377, 228, 239, 224, 227, 237, 228, 222, 224, 233}),
                    enableAh? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{54441, 204, 199, 200, 203, 197, 204, 246, 200, 196}),
                    enableAm? 1 : 0);
            // putOpt skips only null values. Because the boxed boolean here and the boxed long for
            // dropTime are never null, both entries are always written, just as put would write
            // them.
            json.putOpt(decrypt_string.decrypt(new int[]{15879, 110, 105, 115, 98, 105, 115, 88, 109, 114, 106, 119,
                    88, 101, 117, 104, 112, 116, 98, 117, 88, 116, 114, 100, 100, 98, 116, 116}), complianceShown);
            json.put(decrypt_string.decrypt(new int[]{41866, 254, 235, 249, 225, 213, 225, 239, 243}), taskKey);
            json.putOpt(decrypt_string.decrypt(new int[]{3160, 53, 57, 42, 51, 61, 44, 7, 49, 54, 43, 44, 57, 52, 52,
                    7, 62, 49, 54, 49, 43, 48, 7, 59, 48, 61, 59, 51, 7, 43, 44, 57, 42, 44, 7, 44, 49, 53, 61, 43, 44,
                    57, 53, 40}), dropTime);
        } catch (Exception e) {
            // The exception is logged, not rethrown. Callers always get a JSONObject back and
            // cannot tell a full result from a partial one.
            DownloadLogger.getInstance().logException(e,
                    decrypt_string.decrypt(new int[]{7836, 210, 253, 232, 245, 234, 249, 216, 243, 235, 242, 240, 243,
                    253, 248, 209, 243, 248, 249, 240, 188, 232, 243, 214, 239, 243, 242}));
        }
        return json;
    }

    public void setComplianceShown(boolean complianceShown) {
        this.complianceShown = complianceShown;
    }

    public void setDialogMode(int dialogMode) {
        this.dialogMode = dialogMode;
    }

    public boolean isPendingInstall() {
        return this.pendingInstall;
    }

    /**
     * Builds a new AdDownloadModel on every call through createAdDownloadModel.
     */
    @Override
    public DownloadModel getModel() {
        return createAdDownloadModel();
    }

    @Override
    public DownloadEventConfig getEventConfig() {
        return createEventConfig();
    }

    /**
     * Carries only clickButtonTag, refer and enableV3Event. Other event settings come from the
     * builder's defaults.
     */
    public AdDownloadEventConfig createEventConfig() {
        return new AdDownloadEventConfig.Builder().setClickButtonTag(clickButtonTag)
                .setRefer(refer)
                .setIsEnableV3Event(enableV3Event)
                .build();
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setProgressStyle(int progressStyle) {
        this.progressStyle = progressStyle;
    }

    public void setEnableAh(boolean enableAh) {
        this.enableAh = enableAh;
    }

    /**
     * Synchronized, so two threads incrementing at once both count: 2 becomes 4, not 3.
     */
    public synchronized void incrementRetryCount() {
        this.retryCount++;
    }

    public int getLinkMode() {
        return linkMode;
    }

    /**
     * Returns the stored key, which can be null when the source model was not an AdDownloadModel.
     * After fromJson, it is an empty string if the key was missing.
     */
    public String getTaskKey2() {
        return taskKey;
    }

    public boolean isEventSent() {
        return eventSent;
    }

    /**
     * Declared below its getter; it starts false and is not written to JSON.
     */
    private boolean eventSent;

    public boolean isInstalling() {
        return installing;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    public void setEnableAm(boolean enableAm) {
        this.enableAm = enableAm;
    }

    /**
     * Synchronized, like incrementRetryCount, so concurrent clicks are not lost.
     */
    public synchronized void incrementClickCount() {
        this.clickCount++;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getProgressStyle() {
        return progressStyle;
    }

    /**
     * Replaces the count outright. fromJson uses it to restore the stored value.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAppIcon2(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getDialogMode() {
        return dialogMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Changes only downloadStatus; getStatus keeps returning -1.
     */
    public void setDownloadStatus(int status) {
        this.downloadStatus = status;
    }

    public void setTaskKey2(String taskKey) {
        this.taskKey = taskKey;
    }

    @Override
    public boolean isEnableNewActivity() {
        return enableNewActivity;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Whether the download prompts (size, percent, progress) may be shown for this ad. */
    @Override
    public boolean isPromptEnabled() {
        // Returns enableDialog, which the constructor never takes from the controller.
        return enableDialog;
    }

    public void setEnableDialog(boolean enableDialog) {
        this.enableDialog = enableDialog;
    }

    public void setAppName2(String appName) {
        this.appName = appName;
    }

    public void setModelType2(int modelType) {
        this.modelType = modelType;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public void setMimeType2(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int getFunnelType() {
        return this.funnelType;
    }

    public void setVersionCode2(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setStartTimeOffset(long startTimeOffset) {
        this.startTimeOffset = startTimeOffset;
    }

    public void setDownloadMode2(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setRefer2(String refer) {
        this.refer = refer;
    }

    public void setAdId3(long adId) {
        this.adId = adId;
    }

    public void setLogExtra2(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setLinkMode2(int linkMode) {
        this.linkMode = linkMode;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setClickButtonTag2(String clickButtonTag) {
        this.clickButtonTag = clickButtonTag;
    }

    public void setDownloadUrl2(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEventSent(boolean flag) {
        this.eventSent = flag;
    }

    public void setDownloadTimeout(long downloadTimeout) {
        this.downloadTimeout = downloadTimeout;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setAdFlag(boolean adFlag) {
        this.adFlag = adFlag;
    }

    @Override
    public String getOpenUrl2() {
        return openUrl;
    }

    /**
     * The flag is neither serialized nor used by any other method shown here.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDeepLinkEnabled(boolean deepLinkEnabled) {
        this.deepLinkEnabled = deepLinkEnabled;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setVersionName2(String versionName) {
        this.versionName = versionName;
    }

    public void setPackageName2(String packageName) {
        this.packageName = packageName;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setDialogShown(boolean flag) {
        this.dialogShown = flag;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    /** The free bytes of the data partition when the download started (-1 when unknown). */
    public long getStartAvailableBytes() {
        return startAvailableBytes;
    }

    /**
     * Not persisted, so the value is lost after toJson and fromJson.
     */
    public void setStartAvailableBytes(long startAvailableBytes) {
        this.startAvailableBytes = startAvailableBytes;
    }

    public void setDropTime(long dropTime) {
        this.dropTime = dropTime;
    }

    public void setPatchApply(boolean patchApply) {
        this.patchApply = patchApply;
    }

    public void setExtra2(JSONObject extra) {
        this.extra = extra;
    }

    public void setPendingInstall(boolean pendingInstall) {
        this.pendingInstall = pendingInstall;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setPaused(boolean flag) {
        this.paused = flag;
    }

    public void setEnableV3Event(boolean enableV3Event) {
        this.enableV3Event = enableV3Event;
    }

    /**
     * Restores an instance; stops at the first failing entry and returns the partly filled instance.
     */
    public static DownloadAdInfo fromJson(JSONObject json) {
        // A null input gives a null result rather than an empty instance.
        if (json == null) {
            return null;
        }
        // The private constructor leaves initial values in place, so every key that is missing or
        // unreadable keeps the field's declared default.
        DownloadAdInfo downloadAdInfo = new DownloadAdInfo();
        try {
            // Long fields here go through JsonUtils.getLong. pauseTime, resumeTime and dropTime
            // further down use optLong.
            downloadAdInfo.setAdId3(JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{16931, 78, 106, 71})));
            // Goes through JsonUtils.getLong, like adId above.
            downloadAdInfo.setExtraValue2(JsonUtils.getLong(json,
                    decrypt_string.decrypt(new int[]{24930, 15, 39, 26, 22, 52, 3, 14, 23, 7})));
            // optString returns an empty string when the key is absent. A field that was null when
            // written therefore comes back as an empty string, not null.
            downloadAdInfo.setLogExtra2(json.optString(
                    decrypt_string.decrypt(new int[]{34485, 216, 249, 218, 210, 240, 205, 193, 199, 212})));
            // optInt without a default gives 0 for an absent key.
            downloadAdInfo.setDownloadStatus(json.optInt(decrypt_string.decrypt(new int[]{18161, 156, 181, 158, 134,
                    159, 157, 158, 144, 149, 162, 133, 144, 133, 132, 130})));
            downloadAdInfo.setPackageName2(json.optString(decrypt_string.decrypt(new int[]{44045, 96, 93, 108, 110, 102,
                    108, 106, 104, 67, 108, 96, 104})));
            // Defaults to true when the key is absent, matching the field's initial value.
            downloadAdInfo.setAdFlag(json.optBoolean(
                    decrypt_string.decrypt(new int[]{32835, 46, 10, 48, 2, 39}), true));
            // Passes through setStartTime, so a stored 0 or a negative value leaves startTime at
            // 0.
            downloadAdInfo.setStartTime(JsonUtils.getLong(json,
                    decrypt_string.decrypt(new int[]{31030, 91, 98, 95, 91, 83, 101, 66, 87, 91, 70})));
            downloadAdInfo.setVersionCode2(json.optInt(decrypt_string.decrypt(new int[]{53417, 196, 255, 204, 219, 218,
                    192, 198, 199, 234, 198, 205, 204})));
            downloadAdInfo.setVersionName2(json.optString(decrypt_string.decrypt(new int[]{25678, 35, 24, 43, 60, 61,
                    39, 33, 32, 0, 47, 35, 43})));
            downloadAdInfo.setPosition(json.optInt(
                    decrypt_string.decrypt(new int[]{19316, 25, 48, 27, 3, 26, 24, 27, 21, 16, 61, 16})));
            downloadAdInfo.setEnableV3Event(json.optBoolean(
                    decrypt_string.decrypt(new int[]{1360, 61, 25, 35, 6, 99, 21, 38, 53, 62, 36})));
            downloadAdInfo.setDialogMode(json.optInt(
                    decrypt_string.decrypt(new int[]{18428, 145, 175, 159, 153, 146, 153})));
            downloadAdInfo.setClickButtonTag2(json.optString(
                    decrypt_string.decrypt(new int[]{42344, 5, 45, 30, 13, 6, 28, 60, 9, 15})));
            downloadAdInfo.setRefer2(json.optString(
                    decrypt_string.decrypt(new int[]{9761, 76, 100, 87, 68, 79, 85, 115, 68, 71, 68, 83})));
            downloadAdInfo.setDownloadUrl2(json.optString(decrypt_string.decrypt(new int[]{20944, 189, 148, 191, 167,
                    190, 188, 191, 177, 180, 133, 162, 188})));
            downloadAdInfo.setEnableBackDialog(json.optBoolean(decrypt_string.decrypt(new int[]{24949, 24, 48, 27, 20,
                    23, 25, 16, 55, 20, 22, 30, 49, 28, 20, 25, 26, 18})));
            // Sets the public flags directly because they have no setters; absent keys make them
            // false.
            downloadAdInfo.started.set(json.optBoolean(decrypt_string.decrypt(new int[]{20153, 209, 216, 202, 234, 220,
                    215, 221, 240, 215, 202, 205, 216, 213, 213, 255, 208, 215, 208, 202, 209})));
            downloadAdInfo.completed.set(json.optBoolean(decrypt_string.decrypt(new int[]{58163, 91, 82, 64, 96, 86, 93,
                    87, 119, 92, 68, 93, 95, 92, 82, 87, 117, 82, 90, 95, 86, 87, 117, 90, 93, 82, 95, 95, 74})));
            downloadAdInfo.canceled.set(json.optBoolean(decrypt_string.decrypt(new int[]{61682, 154, 147, 129, 182, 157,
                    160, 151, 144, 157, 157, 134, 191, 147, 128, 153, 151, 134, 187, 156, 129, 134, 147, 158, 158, 180,
                    155, 156, 155, 129, 154, 177, 154, 151, 145, 153})));
            downloadAdInfo.setProgressStyle(json.optInt(decrypt_string.decrypt(new int[]{13373, 80, 113, 92, 78, 73,
                    123, 92, 84, 81, 88, 89, 120, 79, 79, 126, 82, 89, 88})));
            downloadAdInfo.setLandingUrl(json.optString(decrypt_string.decrypt(new int[]{15056, 189, 156, 177, 163, 164,
                    150, 177, 185, 188, 181, 180, 149, 162, 162, 157, 163, 183})));
            downloadAdInfo.setOpenUrl(json.optString(
                    decrypt_string.decrypt(new int[]{54211, 174, 140, 179, 166, 173, 150, 177, 175})));
            downloadAdInfo.setLinkMode2(json.optInt(
                    decrypt_string.decrypt(new int[]{27209, 36, 5, 32, 39, 34, 4, 38, 45, 44})));
            downloadAdInfo.setDownloadMode2(json.optInt(decrypt_string.decrypt(new int[]{48202, 39, 14, 37, 61, 36, 38,
                    37, 43, 46, 7, 37, 46, 47})));
            downloadAdInfo.setModelType2(json.optInt(
                    decrypt_string.decrypt(new int[]{37187, 46, 14, 44, 39, 38, 47, 23, 58, 51, 38})));
            downloadAdInfo.setAppName2(json.optString(
                    decrypt_string.decrypt(new int[]{37997, 0, 44, 29, 29, 35, 12, 0, 8})));
            downloadAdInfo.setAppIcon2(json.optString(
                    decrypt_string.decrypt(new int[]{33918, 19, 63, 14, 14, 55, 29, 17, 16})));
            // The explicit default of 0 matches the field's initial value.
            downloadAdInfo.setClickCount(json.optInt(decrypt_string.decrypt(new int[]{18825, 228, 205, 230, 254, 231,
                    229, 230, 232, 237, 207, 232, 224, 229, 236, 237, 221, 224, 228, 236, 250}), 0));
            // toJson writes startTime here when lastStartTime was 0, so a round trip usually makes
            // this value non-zero even when it was unset before.
            downloadAdInfo.setLastStartTime(JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{54496, 141, 178,
                    133, 131, 133, 142, 148, 164, 143, 151, 142, 140, 143, 129, 132, 178, 133, 147, 149, 141, 133, 180,
                    137, 141, 133})));
            downloadAdInfo.setRetryCount(json.optInt(decrypt_string.decrypt(new int[]{39135, 178, 156, 179, 182, 188,
                    180, 143, 190, 170, 172, 186, 139, 182, 178, 186, 172})));
            downloadAdInfo.setStartTimeOffset(JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{44508, 177, 150,
                    169, 177, 172, 149, 178, 175, 168, 189, 176, 176, 136, 181, 177, 185})));
            downloadAdInfo.setDownloadStartTime(JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{57613, 96, 78,
                    108, 99, 110, 104, 97, 68, 99, 126, 121, 108, 97, 97, 89, 100, 96, 104})));
            downloadAdInfo.setStatusCode(json.optInt(decrypt_string.decrypt(new int[]{62169, 180, 149, 184, 170, 173,
                    159, 184, 176, 181, 188, 189, 139, 188, 170, 172, 180, 188, 154, 182, 172, 183, 173})));
            downloadAdInfo.setEventTag(json.optString(decrypt_string.decrypt(new int[]{321, 37, 46, 54, 47, 45, 46, 32,
                    37, 7, 40, 47, 40, 50, 41, 19, 36, 32, 50, 46, 47})));
            downloadAdInfo.setPauseTime(json.optLong(decrypt_string.decrypt(new int[]{11266, 97, 110, 107, 97, 105, 70,
                    109, 117, 108, 110, 109, 99, 102, 81, 107, 120, 103})));
            downloadAdInfo.setResumeTime(json.optLong(decrypt_string.decrypt(new int[]{47576, 187, 180, 177, 187, 179,
                    156, 183, 175, 182, 180, 183, 185, 188, 140, 177, 181, 189})));
            downloadAdInfo.setAutoStart(json.optBoolean(decrypt_string.decrypt(new int[]{62891, 198, 226, 216, 254, 219,
                    207, 202, 223, 206, 239, 196, 220, 197, 199, 196, 202, 207})));
            downloadAdInfo.setMimeType2(json.optString(decrypt_string.decrypt(new int[]{60730, 87, 117, 72, 83, 93, 83,
                    84, 119, 83, 87, 95, 110, 67, 74, 95})));
            downloadAdInfo.setPatchApply(json.optBoolean(decrypt_string.decrypt(new int[]{51043, 14, 42, 16, 51, 2, 23,
                    0, 11, 34, 19, 19, 15, 26, 43, 2, 13, 7, 15, 6, 7})));
            downloadAdInfo.setPendingInstall(json.optBoolean(decrypt_string.decrypt(new int[]{21189, 172, 171, 182, 177,
                    164, 169, 169, 132, 163, 177, 160, 183, 134, 169, 160, 164, 171, 150, 181, 164, 166, 160})));
            // Defaults to 1 so that an entry without the key keeps the field's initial funnel
            // type.
            downloadAdInfo.setFunnelType(json.optInt(
                    decrypt_string.decrypt(new int[]{43200, 166, 181, 174, 174, 165, 172, 148, 185, 176, 165}), 1));
            downloadAdInfo.setWebUrl(json.optString(
                    decrypt_string.decrypt(new int[]{40192, 119, 101, 98, 85, 114, 108})));
            // Defaults to true, matching the field's initial value, so older entries without this
            // key still allow the compliance dialog.
            downloadAdInfo.setComplianceDialogEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{47196, 57, 50,
                    61, 62, 48, 57, 15, 52, 51, 43, 31, 51, 49, 44, 48, 53, 61, 50, 63, 57, 24, 53, 61, 48, 51, 59}),
                    true));
            downloadAdInfo.setAutoDownloadOnCardShow(json.optBoolean(decrypt_string.decrypt(new int[]{57679, 38, 60, 14,
                    58, 59, 32, 11, 32, 56, 33, 35, 32, 46, 43, 0, 33, 12, 46, 61, 43, 28, 39, 32, 56})));
            // Reads the 1/0 int written by toJson with a default of 1. A missing key gives true, a
            // stored 0 gives false, and any value other than 1 also gives false.
            downloadAdInfo.setEnableNewActivity(json.optInt(decrypt_string.decrypt(new int[]{39711, 122, 113, 126, 125,
                    115, 122, 64, 113, 122, 104, 64, 126, 124, 107, 118, 105, 118, 107, 102}), 1) == 1);
            downloadAdInfo.setEnableDialog(json.optInt(decrypt_string.decrypt(new int[]{38715, 94, 85, 90, 89, 87, 94,
                    100, 75, 90, 78, 72, 94}), 1) == 1);
            downloadAdInfo.setEnableAh(json.optInt(
                    decrypt_string.decrypt(new int[]{53377, 228, 239, 224, 227, 237, 228, 222, 224, 233}), 1) == 1);
            downloadAdInfo.setEnableAm(json.optInt(
                    decrypt_string.decrypt(new int[]{54441, 204, 199, 200, 203, 197, 204, 246, 200, 196}), 1) == 1);
            // optJSONObject returns null when the key is missing or not an object, so extra can be
            // null after a restore.
            downloadAdInfo.setExtra2(json.optJSONObject(
                    decrypt_string.decrypt(new int[]{38286, 227, 203, 246, 250, 252, 239, 253})));
            downloadAdInfo.setComplianceShown(json.optBoolean(decrypt_string.decrypt(new int[]{15879, 110, 105, 115, 98,
                    105, 115, 88, 109, 114, 106, 119, 88, 101, 117, 104, 112, 116, 98, 117, 88, 116, 114, 100, 100, 98,
                    116, 116})));
            downloadAdInfo.setTaskKey2(json.optString(
                    decrypt_string.decrypt(new int[]{41866, 254, 235, 249, 225, 213, 225, 239, 243})));
            // optLong gives 0 when the key is absent.
            downloadAdInfo.setDropTime(json.optLong(decrypt_string.decrypt(new int[]{3160, 53, 57, 42, 51, 61, 44, 7,
                    49, 54, 43, 44, 57, 52, 52, 7, 62, 49, 54, 49, 43, 48, 7, 59, 48, 61, 59, 51, 7, 43, 44, 57, 42, 44,
                    7, 44, 49, 53, 61, 43, 44, 57, 53, 40})));
        } catch (Exception e) {
            // Logged and swallowed, so the caller still receives the partly filled instance.
            DownloadLogger.getInstance().logException(e,
                    decrypt_string.decrypt(new int[]{28421, 75, 100, 113, 108, 115, 96, 65, 106, 114, 107, 105, 106,
                    100, 97, 72, 106, 97, 96, 105, 37, 99, 119, 106, 104, 79, 118, 106, 107}));
        }
        // The result is never null once json is non-null, even if reading failed partway through.
        return downloadAdInfo;
    }

}
