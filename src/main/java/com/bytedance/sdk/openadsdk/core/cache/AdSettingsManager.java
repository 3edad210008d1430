package com.bytedance.sdk.openadsdk.core.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.provider.SpContentStore;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usually reached through getInstance, but the constructor is public; each instance opens the
 * preferences itself and keeps its own in-memory fields.
 */
public class AdSettingsManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AdSettingsManager instance;

    /**
     * Opened once in the constructor. The readers and writers use it while
     * ConfigStore.loadRemoteFlag() is false, and clearAll uses it whatever the flag says.
     */
    private volatile SharedPreferences prefs;

    public AdSettingsManager() {
        // SdkContext.getContext() must already hold a context when the first instance is built,
        // since the preferences are opened eagerly; mode 0 is Context.MODE_PRIVATE.
        this.prefs = SdkContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{64054, 69, 70, 105, 83, 78, 83, 85, 105, 81, 83, 66, 87, 82, 105, 85, 89, 88, 80, 95, 81}), 0);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    public static AdSettingsManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AdSettingsManager.class) {
                if (instance == null) {
                    instance = new AdSettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public and not volatile, so outside code can assign it directly; such an assignment changes
     * what getSecretKey returns without touching the store.
     */
    public String secretKey;
    public String getSecretKey() {
        // null marks the value as unread; if the store also yields null, the next call reads it
        // again.
        if (this.secretKey == null) {
            this.secretKey = this.readString(decrypt_string.decrypt(new int[]{18956, 104, 126, 99, 124, 83, 111, 109, 111, 100, 105, 83, 110, 96, 109, 111, 103, 83, 111, 99, 98, 106}), decrypt_string.decrypt(new int[]{10800}));
        }
        return this.secretKey;
    }

    private volatile String userId;
    /**
     * The argument is the default used only while the field is still null. With nothing stored, a
     * first call getUserId("x") caches "x", and a later getUserId("y") still returns "x".
     */
    public String getUserId(final String s) {
        if (this.userId == null) {
            this.userId = this.readString(decrypt_string.decrypt(new int[]{49980, 88, 89, 74, 12, 13}), s);
        }
        return this.userId;
    }

    private volatile String regionCode;
    public String getRegionCode() {
        // A non-null stored value or default is cached here, and later calls return it without
        // touching the store.
        if (this.regionCode == null) {
            this.regionCode = this.readString(decrypt_string.decrypt(new int[]{7125, 180, 165, 165, 138, 188, 177}), decrypt_string.decrypt(new int[]{45662}));
        }
        return this.regionCode;
    }

    private volatile String pendingTag;
    public String getPendingTag() {
        if (this.pendingTag == null) {
            this.pendingTag = this.readString(decrypt_string.decrypt(new int[]{44785, 159, 148, 133, 174, 128, 133, 136}), decrypt_string.decrypt(new int[]{9346}));
        }
        return this.pendingTag;
    }

    private volatile String cookieValue;
    /**
     * Same first-call default rule as getUserId: the default passed on the first successful read
     * is what later calls return.
     */
    public String getCookieValue(final String s) {
        if (this.cookieValue == null) {
            this.cookieValue = this.readString(decrypt_string.decrypt(new int[]{17426, 118, 119, 100, 34, 33}), s);
        }
        return this.cookieValue;
    }

    private volatile String mainKey;
    public String getMainKey() {
        if (this.mainKey == null) {
            this.mainKey = this.readString(decrypt_string.decrypt(new int[]{63173, 164, 167, 154, 177, 160, 182, 177, 154, 179, 160, 183, 182, 172, 170, 171}), decrypt_string.decrypt(new int[]{19520}));
        }
        return this.mainKey;
    }

    private volatile String versionName;
    /**
     * Builds the name from a stored JSON record and falls back to refreshVersionName when the
     * record is missing, lacks the marker or lacks a name. Failures are swallowed, so the result
     * can stay null; an empty name makes every call try again.
     */
    public String getVersionName(final int n) {
        if (TextUtils.isEmpty((CharSequence)this.versionName)) {
            final String decrypt = decrypt_string.decrypt(new int[]{55154, 30, 29, 21, 1, 22, 25, 45, 4, 23, 0, 1, 27, 29, 28});
            final String decrypt2 = decrypt_string.decrypt(new int[]{28852});
            try {
                final String string = this.readString(decrypt, decrypt2);
                if (TextUtils.isEmpty((CharSequence)string)) {
                    // No record is stored, so the name is taken from AdConfig and saved as a fresh
                    // record.
                    this.refreshVersionName();
                }
                else {
                    final JSONObject jsonObject = new JSONObject(string);
                    final String decrypt3 = decrypt_string.decrypt(new int[]{57650, 66, 94, 71, 85, 91, 92, 109, 68, 87, 64, 65, 91, 93, 92});
                    // optInt gives 0 when the marker key is absent or not numeric, and 0 fails the
                    // check below.
                    final int optInt = jsonObject.optInt(decrypt3);
                    final String decrypt4 = decrypt_string.decrypt(new int[]{28207, 67, 64, 72, 112, 89, 74, 93, 92, 70, 64, 65});
                    // optString gives an empty string when the key is absent, which also leads to
                    // refreshVersionName.
                    this.versionName = jsonObject.optString(decrypt4);
                    // The cached entry is only trusted when it carries the 6430 marker
                    if (optInt != 6430 || TextUtils.isEmpty((CharSequence)this.versionName)) {
                        this.refreshVersionName();
                    }
                }
            }
            catch (Exception ex) {}
        }
        return this.versionName;
    }

    private volatile int count = -1;
    public int getCount() {
        // Read with default 0, so with nothing stored the field becomes 0 and later calls skip the
        // store. Only a stored -1 makes every call read again.
        if (this.count == -1) {
            this.count = this.readInt(decrypt_string.decrypt(new int[]{29724, 112, 117, 106, 121, 67, 125, 120, 67, 127, 112, 119, 67, 127, 114, 104}), 0);
        }
        return this.count;
    }

    private volatile int sessionCount = -1;
    /**
     * Widens the int field to long; the unread mark and the stored value are both int.
     */
    public long getSessionCount() {
        if (this.sessionCount == -1) {
            this.sessionCount = this.readInt(decrypt_string.decrypt(new int[]{32039, 84, 87, 75, 120, 68, 70, 68, 79, 66, 120, 66, 95, 87, 78, 85, 66, 67}), 0);
        }
        return this.sessionCount;
    }

    private volatile JSONArray cachedList;
    public JSONArray getCachedList() {
        if (this.cachedList == null) {
            // The default is null, so a missing entry leaves the field null and the next call
            // reads again.
            final String string = this.readString(decrypt_string.decrypt(new int[]{13770, 174, 175, 188, 251, 248}), (String)null);
            if (string != null) {
                try {
                    this.cachedList = new JSONArray(string);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return this.cachedList;
    }

    public int getStoredInt() {
        // Not cached: every call reads the store and gives -1 when nothing is stored.
        return this.readInt(decrypt_string.decrypt(new int[]{37686, 69, 70, 105, 82, 83, 64, 95, 85, 83, 105, 87, 70, 70, 105, 82, 95, 68, 83, 85, 66, 95, 89, 88}), -1);
    }

    private volatile int retryCount = -1;
    public int getRetryCount() {
        if (this.retryCount == -1) {
            this.retryCount = this.readInt(decrypt_string.decrypt(new int[]{881, 2, 1, 29, 46, 18, 16, 18, 25, 20, 46, 18, 30, 31, 23}), 0);
        }
        return this.retryCount;
    }

    private volatile String timestamp;
    public String getTimestamp(final String s) {
        if (this.timestamp == null) {
            this.timestamp = this.readString(decrypt_string.decrypt(new int[]{14778, 209, 223, 195, 205, 213, 200, 222, 201}), s);
        }
        return this.timestamp;
    }

    private volatile String dataJson;
    public String getDataJson() {
        if (this.dataJson == null) {
            this.dataJson = this.readString(decrypt_string.decrypt(new int[]{17567, 251, 250, 233, 175, 166}), (String)null);
        }
        return this.dataJson;
    }

    /**
     * Clears only the local preferences file, even while reads go to SpContentStore. It leaves
     * every in-memory field as it is, so getters keep returning values cached before the clear
     * until a setter changes them.
     */
    public void clearAll() {
        try {
            final SharedPreferences.Editor edit = this.getPrefs().edit();
            edit.clear();
            edit.apply();
        }
        catch (Throwable t) {}
    }

    private volatile long cacheExpire = -1L;
    public long getCacheExpire() {
        if (this.cacheExpire == -1L) {
            // Default 10000 when nothing is stored; the long field uses -1L as its unread mark.
            this.cacheExpire = this.readLong(decrypt_string.decrypt(new int[]{25892, 64, 81, 86, 69, 80, 77, 75, 74}), 10000L);
        }
        return this.cacheExpire;
    }

    private volatile String initSign;
    public String getInitSign(final String s) {
        if (this.initSign == null) {
            this.initSign = this.readString(decrypt_string.decrypt(new int[]{49340, 217, 196, 200, 206, 221, 227, 213, 210, 200, 217, 206, 210, 221, 208, 227, 216, 221, 200, 221}), s);
        }
        return this.initSign;
    }

    private volatile int adCount = -1;
    public int getAdCount() {
        if (this.adCount == -1) {
            this.adCount = this.readInt(decrypt_string.decrypt(new int[]{34168, 11, 8, 20, 25, 11, 16, 39, 8, 23, 20, 17, 27, 1}), 0);
        }
        return this.adCount;
    }

    private volatile String userAgent;
    public String getUserAgent(final String s) {
        if (this.userAgent == null) {
            this.userAgent = this.readString(decrypt_string.decrypt(new int[]{62156, 169, 180, 184, 190, 173, 147, 168, 173, 184, 173}), s);
        }
        return this.userAgent;
    }

    private volatile String lastToken;
    public String getLastToken() {
        if (this.lastToken == null) {
            this.lastToken = this.readString(decrypt_string.decrypt(new int[]{39256, 60, 61, 46, 105, 105}), (String)null);
        }
        return this.lastToken;
    }

    private volatile String accountId;
    public String getAccountId() {
        if (this.accountId == null) {
            this.accountId = this.readString(decrypt_string.decrypt(new int[]{13291, 143, 142, 157, 219, 222}), null);
        }
        return this.accountId;
    }

    private volatile float scale = -1.0f;
    public float getScale() {
        if (this.scale == -1.0f) {
            // The default equals the unread mark, so with nothing stored every call reads the
            // store again and returns -1.0f.
            this.scale = this.readFloat(decrypt_string.decrypt(new int[]{45580, 97, 109, 116}), -1.0f);
        }
        return this.scale;
    }

    private volatile String mediaId;
    public String getMediaId() {
        if (this.mediaId == null) {
            this.mediaId = this.readString(decrypt_string.decrypt(new int[]{50146, 134, 135, 148, 210, 213}), null);
        }
        return this.mediaId;
    }

    private volatile String timedToken;
    /**
     * setTimedToken stores the token as saveTimedString's record; the token is read back from it
     * whatever its age.
     */
    public String getTimedToken() {
        // A null result, from a missing record or one that fails to parse, leaves the field null,
        // so each later call reads the store again.
        if (this.timedToken == null) {
            this.timedToken = this.readFreshString(decrypt_string.decrypt(new int[]{30202, 158, 159, 140, 203, 207}), Long.MAX_VALUE);
        }
        return this.timedToken;
    }

    private volatile int limit = -1;
    public int getLimit() {
        if (this.limit == -1) {
            // Default 50 when nothing is stored.
            this.limit = this.readInt(decrypt_string.decrypt(new int[]{51575, 26, 22, 15}), 50);
        }
        return this.limit;
    }

    public void setUserAgent(final String userAgent) {
        // A null always passes this check, clears the field and is written; in the local
        // preferences, putString with null removes the key. A non-null value equal to the cached
        // one is not written again. Several setters below follow this same pattern.
        if (userAgent == null || !userAgent.equals(this.userAgent)) {
            this.userAgent = userAgent;
            final String decrypt = decrypt_string.decrypt(new int[]{62156, 169, 180, 184, 190, 173, 147, 168, 173, 184, 173});
            this.writeString(decrypt, userAgent);
        }
    }

    public void setMediaId(final String mediaId) {
        // Null is ignored here, so this setter cannot clear a stored media id; only a changed
        // non-null value is cached and written.
        if (mediaId != null) {
            if (!mediaId.equals(this.mediaId)) {
                this.mediaId = mediaId;
                this.writeString(decrypt_string.decrypt(new int[]{50146, 134, 135, 148, 210, 213}), mediaId);
            }
        }
    }

    private volatile int flagState = -1;
    public boolean isFlagOn(final boolean b) {
        if (this.flagState == -1) {
            // Stored as 1 for on and 2 for off so that -1 can mean unread. The argument picks the
            // default only on the first read: with nothing stored, isFlagOn(true) caches 1 and
            // returns true, and a later isFlagOn(false) still returns true. Any stored value other
            // than 1 reads as off.
            final int n = b ? 1 : 2;
            this.flagState = this.readInt(decrypt_string.decrypt(new int[]{8551, 14, 20, 56, 23, 6, 14, 3}), n);
        }
        return this.flagState == 1;
    }

    public void setLastToken(final String lastToken) {
        if (lastToken != null) {
            if (!lastToken.equals(this.lastToken)) {
                this.lastToken = lastToken;
                this.writeString(decrypt_string.decrypt(new int[]{39256, 60, 61, 46, 105, 105}), lastToken);
            }
        }
    }

    public void setSecretKey(final String secretKey) {
        // Same null-or-changed rule as setUserAgent: null clears the field and is written.
        if (secretKey == null || !secretKey.equals(this.secretKey)) {
            this.secretKey = secretKey;
            final String decrypt = decrypt_string.decrypt(new int[]{18956, 104, 126, 99, 124, 83, 111, 109, 111, 100, 105, 83, 110, 96, 109, 111, 103, 83, 111, 99, 98, 106});
            this.writeString(decrypt, secretKey);
        }
    }

    private volatile String deviceModel;
    public void setDeviceModel(final String deviceModel) {
        // Null clears both the field and the stored value; getDeviceModel then reads again and
        // falls back to its own default.
        if (deviceModel == null || !deviceModel.equals(this.deviceModel)) {
            this.deviceModel = deviceModel;
            final String decrypt = decrypt_string.decrypt(new int[]{22967, 211, 210, 193, 134, 129});
            this.writeString(decrypt, deviceModel);
        }
    }

    public String getDeviceModel() {
        if (this.deviceModel == null) {
            this.deviceModel = this.readString(decrypt_string.decrypt(new int[]{22967, 211, 210, 193, 134, 129}), decrypt_string.decrypt(new int[]{19393}));
        }
        return this.deviceModel;
    }

    public void setTimestamp(final String timestamp) {
        if (timestamp == null || !timestamp.equals(this.timestamp)) {
            this.timestamp = timestamp;
            final String decrypt = decrypt_string.decrypt(new int[]{14778, 209, 223, 195, 205, 213, 200, 222, 201});
            this.writeString(decrypt, timestamp);
        }
    }

    public void setMainKey(final String mainKey) {
        if (mainKey == null || !mainKey.equals(this.mainKey)) {
            this.mainKey = mainKey;
            final String decrypt = decrypt_string.decrypt(new int[]{63173, 164, 167, 154, 177, 160, 182, 177, 154, 179, 160, 183, 182, 172, 170, 171});
            this.writeString(decrypt, mainKey);
        }
    }

    private volatile String gid;
    public void setGid(final String gid) {
        // Unlike setDeviceModel, a null gid is ignored, so the stored gid can only be replaced.
        if (gid != null) {
            if (!gid.equals(this.gid)) {
                this.gid = gid;
                this.writeString(decrypt_string.decrypt(new int[]{49890, 134, 135, 148, 210, 214}), gid);
            }
        }
    }

    public String getGid() {
        if (this.gid == null) {
            this.gid = this.readString(decrypt_string.decrypt(new int[]{49890, 134, 135, 148, 210, 214}), null);
        }
        return this.gid;
    }

    public void setRegionCode(final String regionCode) {
        if (regionCode == null || !regionCode.equals(this.regionCode)) {
            this.regionCode = regionCode;
            final String decrypt = decrypt_string.decrypt(new int[]{7125, 180, 165, 165, 138, 188, 177});
            this.writeString(decrypt, regionCode);
        }
    }

    private volatile String deviceName;
    public void setDeviceName(final String s) {
        // Null is ignored; the field is updated before the write, so getDeviceName sees the new
        // name even if the write fails.
        if (s != null) {
            if (!s.equals(this.deviceName)) {
                this.deviceName = s;
                this.writeString(decrypt_string.decrypt(new int[]{47204, 0, 1, 18, 85, 84}), s);
            }
        }
    }

    private volatile String deviceToken;
    public void setDeviceToken(final String s) {
        if (s != null) {
            if (!s.equals(this.deviceToken)) {
                this.deviceToken = s;
                this.writeString(decrypt_string.decrypt(new int[]{51809, 5, 4, 23, 81, 89}), s);
            }
        }
    }

    public String getDeviceToken() {
        if (this.deviceToken == null) {
            this.deviceToken = this.readString(decrypt_string.decrypt(new int[]{51809, 5, 4, 23, 81, 89}), null);
        }
        return this.deviceToken;
    }

    public void setAccountId(final String accountId) {
        if (accountId != null) {
            if (!accountId.equals(this.accountId)) {
                this.accountId = accountId;
                this.writeString(decrypt_string.decrypt(new int[]{13291, 143, 142, 157, 219, 222}), accountId);
            }
        }
    }

    private volatile String encodedKey;
    public void setEncodedKey(final String encodedKey) {
        if (encodedKey != null) {
            // The field keeps the plain value, while the store receives StringCodec.encode of it;
            // the equality check compares against the plain field.
            if (!encodedKey.equals(this.encodedKey)) {
                this.encodedKey = encodedKey;
                this.writeString(decrypt_string.decrypt(new int[]{55922, 22, 23, 4, 66, 64}), StringCodec.encode(encodedKey));
            }
        }
    }

    public String getEncodedKey() {
        if (this.encodedKey == null) {
            // The stored text passes through StringCodec.decode before it is cached, so callers
            // see the plain form.
            this.encodedKey = StringCodec.decode(this.readString(decrypt_string.decrypt(new int[]{48353, 133, 132, 151, 209, 211}), null));
        }
        return this.encodedKey;
    }

    public void setTimedToken(final String timedToken) {
        // The token is written through saveTimedString, which wraps it with the current time. An
        // empty token passes this check and updates the field, but saveTimedString writes nothing
        // for it, so the old record stays in the store.
        if (timedToken != null) {
            if (!timedToken.equals(this.timedToken)) {
                this.timedToken = timedToken;
                this.saveTimedString(decrypt_string.decrypt(new int[]{30202, 158, 159, 140, 203, 207}), timedToken);
            }
        }
    }

    public void setUserId(final String userId) {
        if (userId != null) {
            if (!userId.equals(this.userId)) {
                this.userId = userId;
                this.writeString(decrypt_string.decrypt(new int[]{49980, 88, 89, 74, 12, 13}), userId);
            }
        }
    }

    public void applyAdCount(final JSONObject jsonObject) {
        // Takes the count from the JSON under its key, with 0 when the key is absent, and writes
        // it only when it differs from the cached field. Example: with the field still -1 and no
        // key present, 0 is cached and written; a second identical call returns early.
        if (jsonObject == null) {
            return;
        }
        final String decrypt = decrypt_string.decrypt(new int[]{21139, 224, 227, 255, 242, 224, 251, 204, 227, 252, 255, 250, 240, 234});
        final int optInt = jsonObject.optInt(decrypt, 0);
        if (this.adCount == optInt) {
            return;
        }
        this.adCount = optInt;
        this.writeInt(decrypt, optInt);
    }

    private volatile String downloadPath;
    public void setDownloadPath(final String downloadPath) {
        // Null clears both the field and the stored path, following the same rule as setUserAgent.
        if (downloadPath == null || !downloadPath.equals(this.downloadPath)) {
            this.downloadPath = downloadPath;
            final String decrypt = decrypt_string.decrypt(new int[]{7082, 203, 218, 218, 245, 196, 203, 199, 207});
            this.writeString(decrypt, downloadPath);
        }
    }

    public String getDownloadPath() {
        if (this.downloadPath == null) {
            this.downloadPath = this.readString(decrypt_string.decrypt(new int[]{7082, 203, 218, 218, 245, 196, 203, 199, 207}), decrypt_string.decrypt(new int[]{3309}));
        }
        return this.downloadPath;
    }

    public void setInitSign(final String initSign) {
        if (initSign == null || !initSign.equals(this.initSign)) {
            this.initSign = initSign;
            final String decrypt = decrypt_string.decrypt(new int[]{49340, 217, 196, 200, 206, 221, 227, 213, 210, 200, 217, 206, 210, 221, 208, 227, 216, 221, 200, 221});
            this.writeString(decrypt, initSign);
        }
    }

    private volatile String appVersion;
    public void setAppVersion(final String appVersion) {
        if (appVersion == null || !appVersion.equals(this.appVersion)) {
            this.appVersion = appVersion;
            // Writes the field just assigned, which holds the same value as the argument.
            this.writeString(decrypt_string.decrypt(new int[]{41988, 119, 116, 104, 91, 119, 112, 118, 101, 112, 97, 99, 125}), this.appVersion);
        }
    }

    public String getAppVersion() {
        if (this.appVersion == null) {
            this.appVersion = this.readString(decrypt_string.decrypt(new int[]{41988, 119, 116, 104, 91, 119, 112, 118, 101, 112, 97, 99, 125}), decrypt_string.decrypt(new int[]{55659}));
        }
        return this.appVersion;
    }

    private volatile String appName;
    public void setAppName(final String appName) {
        if (appName == null || !appName.equals(this.appName)) {
            this.appName = appName;
            this.writeString(decrypt_string.decrypt(new int[]{20239, 110, 109, 80, 123, 106, 124, 123, 80, 127, 110, 125, 110, 98}), appName);
        }
    }

    public String getAppName() {
        if (this.appName == null) {
            this.appName = this.readString(decrypt_string.decrypt(new int[]{20239, 110, 109, 80, 123, 106, 124, 123, 80, 127, 110, 125, 110, 98}), decrypt_string.decrypt(new int[]{24504}));
        }
        return this.appName;
    }

    private volatile String sessionToken;
    public void setSessionToken(final String sessionToken) {
        // Null is ignored; only a changed non-null token is cached and written.
        if (sessionToken != null) {
            if (!sessionToken.equals(this.sessionToken)) {
                this.sessionToken = sessionToken;
                this.writeString(decrypt_string.decrypt(new int[]{19907, 167, 166, 181, 242, 251}), sessionToken);
            }
        }
    }

    public String getSessionToken() {
        if (this.sessionToken == null) {
            this.sessionToken = this.readString(decrypt_string.decrypt(new int[]{19907, 167, 166, 181, 242, 251}), null);
        }
        return this.sessionToken;
    }

    private volatile String bootKey;
    public void setBootKey(final String s) {
        // Like setTimedToken, an empty string updates the field, but saveTimedString writes
        // nothing for it.
        if (s != null) {
            if (!s.equals(this.bootKey)) {
                this.bootKey = s;
                this.saveTimedString(decrypt_string.decrypt(new int[]{58954, 46, 47, 60, 123, 121}), s);
            }
        }
    }

    public String getBootKey() {
        if (this.bootKey == null) {
            // Stored as saveTimedString's record, as the token of getTimedToken is.
            this.bootKey = this.readFreshString(decrypt_string.decrypt(new int[]{58954, 46, 47, 60, 123, 121}), Long.MAX_VALUE);
        }
        return this.bootKey;
    }

    public void setRetryCount(final int value) {
        // Compared with the cached field, not the store. While the field is still -1 because
        // nothing has been read, any other value is written, and passing -1 itself is skipped.
        if (this.retryCount == value) {
            return;
        }
        this.retryCount = value;
        this.writeInt(decrypt_string.decrypt(new int[]{881, 2, 1, 29, 46, 18, 16, 18, 25, 20, 46, 18, 30, 31, 23}), value);
    }

    private volatile int timeoutSec = -1;
    public void setTimeoutSec(final int value) {
        // Same rule as setRetryCount: the check uses the in-memory field only.
        if (this.timeoutSec == value) {
            return;
        }
        this.timeoutSec = value;
        this.writeInt(decrypt_string.decrypt(new int[]{50377, 186, 185, 165, 150, 189, 161, 187, 172, 168, 173, 150, 170, 166, 167, 175}), value);
    }

    public int getTimeoutSec() {
        if (this.timeoutSec == -1) {
            // Default 0 when nothing is stored.
            this.timeoutSec = this.readInt(decrypt_string.decrypt(new int[]{50377, 186, 185, 165, 150, 189, 161, 187, 172, 168, 173, 150, 170, 166, 167, 175}), 0);
        }
        return this.timeoutSec;
    }

    public void setDataJson(final String dataJson) {
        // Null is ignored, so the stored JSON text can only be replaced, never removed, through
        // this setter.
        if (dataJson != null) {
            if (!dataJson.equals(this.dataJson)) {
                this.dataJson = dataJson;
                this.writeString(decrypt_string.decrypt(new int[]{17567, 251, 250, 233, 175, 166}), dataJson);
            }
        }
    }

    public void setPendingTag(final String pendingTag) {
        // Null clears the field and the stored value; an equal non-null tag is not written again.
        if (pendingTag == null || !pendingTag.equals(this.pendingTag)) {
            this.pendingTag = pendingTag;
            this.writeString(decrypt_string.decrypt(new int[]{44785, 159, 148, 133, 174, 128, 133, 136}), pendingTag);
        }
    }

    public void setCookieValue(final String cookieValue) {
        // No null or equality check: every call overwrites the field and the store, including with
        // null.
        this.cookieValue = cookieValue;
        this.writeString(decrypt_string.decrypt(new int[]{17426, 118, 119, 100, 34, 33}), cookieValue);
    }

    private volatile int sdkFlag = -1;
    public void setSdkFlag(final int value) {
        // Skips the write when the value matches the cached field; getFlags reads the same key.
        if (this.sdkFlag == value) {
            return;
        }
        this.sdkFlag = value;
        this.writeInt(decrypt_string.decrypt(new int[]{10091, 15, 14, 29, 52, 7, 14, 29, 14, 7}), value);
    }

    public String getDeviceName() {
        if (this.deviceName == null) {
            this.deviceName = this.readString(decrypt_string.decrypt(new int[]{47204, 0, 1, 18, 85, 84}), (String)null);
        }
        return this.deviceName;
    }

    private volatile int pollCount = -1;
    public void setPollCount(final int value) {
        // Same field-only equality check as the other int setters.
        if (this.pollCount == value) {
            return;
        }
        this.pollCount = value;
        this.writeInt(decrypt_string.decrypt(new int[]{44653, 30, 29, 1, 50, 14, 2, 0, 0, 50, 14, 2, 3, 11}), value);
    }

    public int getPollCount() {
        if (this.pollCount == -1) {
            this.pollCount = this.readInt(decrypt_string.decrypt(new int[]{44653, 30, 29, 1, 50, 14, 2, 0, 0, 50, 14, 2, 3, 11}), 0);
        }
        return this.pollCount;
    }

    public void setSessionCount(final int value) {
        // Shares its field with getSessionCount, so a value set here is returned without a read.
        if (this.sessionCount == value) {
            return;
        }
        this.sessionCount = value;
        this.writeInt(decrypt_string.decrypt(new int[]{32039, 84, 87, 75, 120, 68, 70, 68, 79, 66, 120, 66, 95, 87, 78, 85, 66, 67}), value);
    }

    private volatile int state = -1;
    public void setState(final int value) {
        // Equality is checked against the field; after getState has cached Integer.MIN_VALUE,
        // setting that value writes nothing.
        if (value == this.state) {
            return;
        }
        this.state = value;
        this.writeInt(decrypt_string.decrypt(new int[]{36392, 73, 79, 77, 119, 79, 90, 71, 93, 88}), value);
    }

    public int getState() {
        if (this.state == -1) {
            // Default Integer.MIN_VALUE rather than the unread mark, so with nothing stored the
            // field takes MIN_VALUE and later calls skip the store.
            this.state = this.readInt(decrypt_string.decrypt(new int[]{36392, 73, 79, 77, 119, 79, 90, 71, 93, 88}), Integer.MIN_VALUE);
        }
        return this.state;
    }

    private volatile String deviceId;
    public void setDeviceId(final String s) {
        // Null is ignored; a changed id is cached first and then written.
        if (s != null) {
            if (!s.equals(this.deviceId)) {
                this.deviceId = s;
                this.writeString(decrypt_string.decrypt(new int[]{54940, 248, 249, 234, 173, 171}), s);
            }
        }
    }

    public String getDeviceId() {
        if (this.deviceId == null) {
            this.deviceId = this.readString(decrypt_string.decrypt(new int[]{54940, 248, 249, 234, 173, 171}), null);
        }
        return this.deviceId;
    }

    private volatile int port = -1;
    public void setPort(final int value) {
        if (this.port == value) {
            return;
        }
        this.port = value;
        this.writeInt(decrypt_string.decrypt(new int[]{29192, 107, 113, 120, 96, 109, 122, 87, 126, 109, 122, 123, 97, 103, 102}), value);
    }

    public void setCacheExpire(final long value) {
        // Exact long comparison against the cached field; a skipped write leaves the store
        // untouched even if it holds another value.
        if (this.cacheExpire == value) {
            return;
        }
        this.cacheExpire = value;
        this.writeLong(decrypt_string.decrypt(new int[]{25892, 64, 81, 86, 69, 80, 77, 75, 74}), value);
    }

    /**
     * Starts at 0, and 0 or less means unread, unlike the other int fields that start at -1.
     */
    private volatile int maxItems = 0;
    public void setMaxItems(final int value) {
        // Calling setMaxItems(0) before any read matches the initial 0 and returns without
        // writing.
        if (this.maxItems == value) {
            return;
        }
        this.maxItems = value;
        this.writeInt(decrypt_string.decrypt(new int[]{62712, 139, 136, 148, 153, 139, 144, 167, 138, 157, 150, 156, 157, 138, 167, 140, 145, 149, 157, 151, 141, 140, 167, 154, 153, 155, 147, 141, 136}), value);
    }

    public int getMaxItems() {
        if (this.maxItems <= 0) {
            // Default 100. A stored value of 0 or less is returned, but the store is read again on
            // every call.
            this.maxItems = this.readInt(decrypt_string.decrypt(new int[]{62712, 139, 136, 148, 153, 139, 144, 167, 138, 157, 150, 156, 157, 138, 167, 140, 145, 149, 157, 151, 141, 140, 167, 154, 153, 155, 147, 141, 136}), 100);
        }
        return this.maxItems;
    }

    private volatile int priority = -1;
    public void setPriority(final int value) {
        if (value == this.priority) {
            return;
        }
        this.priority = value;
        this.writeInt(decrypt_string.decrypt(new int[]{20525, 94, 73, 70, 114, 89, 69, 72, 64, 72, 114, 94, 89, 76, 89, 88, 94}), value);
    }

    public void setCount(final int value) {
        if (this.count == value) {
            return;
        }
        this.count = value;
        this.writeInt(decrypt_string.decrypt(new int[]{29724, 112, 117, 106, 121, 67, 125, 120, 67, 127, 112, 119, 67, 127, 114, 104}), value);
    }

    private volatile int mediaUse = -1;
    public void setMediaUse(final boolean b) {
        // Same 1/2 encoding and key as getMediaUse, so setMediaUse(false) makes a later
        // getMediaUse(true) return false.
        final int mediaUse = b ? 1 : 2;
        if (this.mediaUse != mediaUse) {
            this.mediaUse = mediaUse;
            this.writeInt(decrypt_string.decrypt(new int[]{13056, 105, 115, 95, 117, 115, 101, 95, 109, 101, 100, 105, 97, 116, 105, 111, 110}), mediaUse);
        }
    }

    public void setLimit(final int limit) {
        // The check uses the cached field, so setting 50 before any read is still written even
        // when 50 is the default.
        if (this.limit == limit) {
            return;
        }
        this.limit = limit;
        this.writeInt(decrypt_string.decrypt(new int[]{51575, 26, 22, 15}), limit);
    }

    public boolean getMediaUse(final boolean b) {
        if (this.mediaUse == -1) {
            final int n = b ? 1 : 2;
            // The argument picks the default, 1 or 2, only when the field is still unread.
            this.mediaUse = this.readInt(decrypt_string.decrypt(new int[]{13056, 105, 115, 95, 117, 115, 101, 95, 109, 101, 100, 105, 97, 116, 105, 111, 110}), n);
        }
        return this.mediaUse == 1;
    }

    public boolean isEnabled() {
        // Not cached: each call reads the store and gives false when nothing is stored.
        return this.readBoolean(decrypt_string.decrypt(new int[]{379, 18, 8, 36, 8, 11, 23, 36, 24, 26, 24, 19, 30, 36, 9, 30, 22, 20, 13, 30, 36, 24, 19, 26, 21, 28, 30}), false);
    }

    public void setFlag(final boolean b) {
        // Sets flagState directly with no equality check, so isFlagOn reflects the new value at
        // once; the write happens on every call.
        this.flagState = (b ? 1 : 2);
        this.writeInt(decrypt_string.decrypt(new int[]{14830, 135, 157, 177, 158, 143, 135, 138}), this.flagState);
    }

    public void setStoredInt(final int n) {
        // Always writes, with no field and no equality check.
        this.writeInt(decrypt_string.decrypt(new int[]{54213, 182, 181, 154, 161, 160, 179, 172, 166, 160, 154, 164, 181, 181, 154, 161, 172, 183, 160, 166, 177, 172, 170, 171}), n);
    }

    public void setEnabled(final boolean b) {
        // Always writes; isEnabled reads the store on every call, so nothing here needs to be
        // cached.
        this.writeBoolean(decrypt_string.decrypt(new int[]{45689, 16, 10, 38, 10, 9, 21, 38, 26, 24, 26, 17, 28, 38, 11, 28, 20, 22, 15, 28, 38, 26, 17, 24, 23, 30, 28}), b);
    }

    public void setScale(final float n) {
        // Exact float comparison. Writing -1.0f puts the field back at the unread mark, so
        // getScale reads the store again.
        if (this.scale == n) {
            return;
        }
        this.scale = n;
        this.writeFloat(decrypt_string.decrypt(new int[]{45580, 97, 109, 116}), this.scale);
    }

    public int getPort() {
        if (this.port == -1) {
            // Default 40001 when nothing is stored.
            this.port = this.readInt(decrypt_string.decrypt(new int[]{29192, 107, 113, 120, 96, 109, 122, 87, 126, 109, 122, 123, 97, 103, 102}), 40001);
        }
        return this.port;
    }

    public int getPriority(final int n) {
        if (this.priority == -1) {
            // The argument is the default only on the first read; a stored -1 makes every call
            // read again and use that call's default.
            this.priority = this.readInt(decrypt_string.decrypt(new int[]{20525, 94, 73, 70, 114, 89, 69, 72, 64, 72, 114, 94, 89, 76, 89, 88, 94}), n);
        }
        return this.priority;
    }

    public boolean isTypeEnabled(final int type) {
        // Only types 3 and 4 reach the quota check. Example: type 5 returns false without asking
        // ConfigStore, and type 3 returns whatever isQuotaAvailable(3) gives.
        return (type == 3 || type == 4) && ConfigStore.getInstance().isQuotaAvailable(type);
    }

    public void setCachedList(final JSONArray cachedList) {
        if (cachedList == null) {
            return;
        }
        // Compares the JSON text of the new and cached arrays, so an equal array in a different
        // object is not written again. Example: cached [1,2] with new [1,2] returns early, while
        // new [2,1] replaces the cache and writes.
        final JSONArray cachedList2 = this.cachedList;
        String string = null;
        if (cachedList2 == null) {
            string = null;
        }
        else {
            string = this.cachedList.toString();
        }
        if (cachedList.toString().equals(string)) {
            return;
        }
        this.cachedList = cachedList;
        this.writeString(decrypt_string.decrypt(new int[]{54510, 138, 139, 152, 223, 220}), cachedList.toString());
    }

    public String readKeyed(final String str, final String s) {
        // Joins a fixed prefix in front of the given name and reads it as a string; the second
        // argument is the default.
        return this.readString(decrypt_string.decrypt(new int[]{22592, 35, 47, 36, 37, 31, 39, 50, 47, 53, 48, 31, 50, 41, 52, 31}) + str, s);
    }

    /**
     * The backend is chosen on every call, so a change in loadRemoteFlag during a run sends later
     * reads to the other store; values already cached in fields are unaffected.
     */
    public String readString(final String str, final String s) {
        try {
            if (!ConfigStore.getInstance().loadRemoteFlag()) {
                return this.getPrefs().getString(str, s);
            }
        }
        catch (Throwable t) {
            // Reached when ConfigStore itself throws; the default is returned without trying
            // either store.
            return s;
        }
        try {
            // SpContentStore takes the store name first, then the key and the default; any failure
            // there also yields the default.
            return SpContentStore.getString(decrypt_string.decrypt(new int[]{4047, 188, 191, 144, 170, 183, 170, 172, 144, 168, 170, 187, 174, 171, 144, 172, 160, 161, 169, 166, 168}), str, s);
        }
        catch (Throwable t) {
            return s;
        }
    }

    /**
     * Same backend choice and fallbacks as readString, for booleans.
     */
    public boolean readBoolean(final String str, final boolean b) {
        try {
            if (!ConfigStore.getInstance().loadRemoteFlag()) {
                return this.getPrefs().getBoolean(str, b);
            }
        }
        catch (Throwable t) {
            return b;
        }
        try {
            return SpContentStore.getBoolean(decrypt_string.decrypt(new int[]{44965, 214, 213, 250, 192, 221, 192, 198, 250, 194, 192, 209, 196, 193, 250, 198, 202, 203, 195, 204, 194}), str, b);
        }
        catch (Throwable t) {
            return b;
        }
    }

    /**
     * Same flow as readString; used by getCacheExpire.
     */
    public long readLong(final String str, final long n) {
        try {
            if (!ConfigStore.getInstance().loadRemoteFlag()) {
                return this.getPrefs().getLong(str, n);
            }
        }
        catch (Throwable t) {
            return n;
        }
        try {
            return SpContentStore.getLong(decrypt_string.decrypt(new int[]{51314, 1, 2, 45, 23, 10, 23, 17, 45, 21, 23, 6, 19, 22, 45, 17, 29, 28, 20, 27, 21}), str, n);
        }
        catch (Throwable t) {
            return n;
        }
    }

    /**
     * Same flow as readString, for floats; used by getScale.
     */
    public float readFloat(final String str, final float n) {
        try {
            if (!ConfigStore.getInstance().loadRemoteFlag()) {
                return this.getPrefs().getFloat(str, n);
            }
        }
        catch (Throwable t) {
            return n;
        }
        try {
            return SpContentStore.getFloat(decrypt_string.decrypt(new int[]{9907, 192, 195, 236, 214, 203, 214, 208, 236, 212, 214, 199, 210, 215, 236, 208, 220, 221, 213, 218, 212}), str, n);
        }
        catch (Throwable t) {
            return n;
        }
    }

    /**
     * Same flow as readString; most int getters read through here.
     */
    public int readInt(final String str, final int n) {
        try {
            if (!ConfigStore.getInstance().loadRemoteFlag()) {
                return this.getPrefs().getInt(str, n);
            }
        }
        catch (Throwable t) {
            return n;
        }
        try {
            return SpContentStore.getInt(decrypt_string.decrypt(new int[]{54939, 232, 235, 196, 254, 227, 254, 248, 196, 252, 254, 239, 250, 255, 196, 248, 244, 245, 253, 242, 252}), str, n);
        }
        catch (Throwable t) {
            return n;
        }
    }

    /**
     * Writes to the backend the matching reader would choose. In the local case, apply() updates
     * memory at once and saves to disk in the background. Any throwable drops the write silently.
     */
    public void writeFloat(final String key, final float n) {
        try {
            if(!ConfigStore.getInstance().loadRemoteFlag()) {
                final SharedPreferences.Editor edit = this.getPrefs().edit();
                edit.putFloat(key, n);
                edit.apply();
            }
            else
                SpContentStore.putFloat(decrypt_string.decrypt(new int[]{27059, 192, 195, 236, 214, 203, 214, 208, 236, 212, 214, 199, 210, 215, 236, 208, 220, 221, 213, 218, 212}), key, Float.valueOf(n));
        }
        catch (Throwable t) {}
    }

    /**
     * Same flow as writeFloat, for booleans.
     */
    public void writeBoolean(final String key, final boolean b) {
        try {
            if(!ConfigStore.getInstance().loadRemoteFlag()) {
                final SharedPreferences.Editor edit = this.getPrefs().edit();
                edit.putBoolean(key, b);
                edit.apply();
            }
            else
                SpContentStore.putBoolean(decrypt_string.decrypt(new int[]{41028, 55, 52, 27, 33, 60, 33, 39, 27, 35, 33, 48, 37, 32, 27, 39, 43, 42, 34, 45, 35}), key, Boolean.valueOf(b));
        }
        catch (Throwable t) {}
    }

    private volatile int typeFlag = -1;
    public boolean isTypeFlag() {
        if (this.typeFlag == -1) {
            // Default 1, so with nothing stored this reads as true; any other stored value reads
            // as false.
            this.typeFlag = this.readInt(decrypt_string.decrypt(new int[]{35369, 77, 69, 118, 90, 93, 70, 91, 72, 78, 76, 118, 64, 71, 93, 76, 91, 71, 72, 69}), 1);
        }
        return this.typeFlag == 1;
    }

    public void setTypeFlag(final int value) {
        // No equality check: every call writes, and setting -1 makes isTypeFlag read the store
        // again.
        this.typeFlag = value;
        this.writeInt(decrypt_string.decrypt(new int[]{35369, 77, 69, 118, 90, 93, 70, 91, 72, 78, 76, 118, 64, 71, 93, 76, 91, 71, 72, 69}), value);
    }

    /**
     * Same flow as writeFloat; the remote branch boxes the value for SpContentStore.putInteger.
     */
    public void writeInt(final String key, final int n) {
        try {
            if(!ConfigStore.getInstance().loadRemoteFlag()) {
                final SharedPreferences.Editor edit = this.getPrefs().edit();
                edit.putInt(key, n);
                edit.apply();
            } else {
                SpContentStore.putInteger(decrypt_string.decrypt(new int[]{3309, 158, 157, 178, 136, 149, 136, 142, 178, 138, 136, 153, 140, 137, 178, 142, 130, 131, 139, 132, 138}), key, Integer.valueOf(n));
            }
        }
        catch (Throwable t) {}
    }

    public void resetIdentifiers() {
        final String s = decrypt_string.decrypt(new int[]{56663});
        // One value is given to both fields and written under two keys; the writes are separate
        // and can fail independently.
        this.appName = s;
        this.mainKey = s;
        this.writeString(decrypt_string.decrypt(new int[]{24181, 20, 23, 42, 1, 16, 6, 1, 42, 3, 16, 7, 6, 28, 26, 27}), s);
        this.writeString(decrypt_string.decrypt(new int[]{39067, 250, 249, 196, 239, 254, 232, 239, 196, 235, 250, 233, 250, 246}), s);
    }

    /**
     * In the local case, a null value removes the key, as SharedPreferences.Editor.putString
     * documents.
     */
    public void writeString(final String key, final String value) {
        try {
            if (!ConfigStore.getInstance().loadRemoteFlag()) {
                final SharedPreferences.Editor edit2 = this.getPrefs().edit();
                edit2.putString(key, value);
                edit2.apply();
            }
            else {
                SpContentStore.putString(decrypt_string.decrypt(new int[]{63700, 167, 164, 139, 177, 172, 177, 183, 139, 179, 177, 160, 181, 176, 139, 183, 187, 186, 178, 189, 179}), key, value);
            }
        }
        catch (Throwable t) {}
    }

    /**
     * Same flow as writeFloat, for longs; used by setCacheExpire.
     */
    public void writeLong(final String key, final long n) {
        try {
            if (!ConfigStore.getInstance().loadRemoteFlag()) {
                final SharedPreferences.Editor edit = this.getPrefs().edit();
                edit.putLong(key, n);
                edit.apply();
            }
            else {
                SpContentStore.putLong(decrypt_string.decrypt(new int[]{17468, 79, 76, 99, 89, 68, 89, 95, 99, 91, 89, 72, 93, 88, 99, 95, 83, 82, 90, 85, 91}), key, Long.valueOf(n));
            }
        }
        catch (Throwable t) {}
    }

    // Stores the value together with the current time so readFreshString can expire it
    public void saveTimedString(final String str, final String str2) {
        // An empty key or an empty value writes nothing and leaves any older record in place.
        if (!TextUtils.isEmpty((CharSequence)str)) {
            if (!TextUtils.isEmpty((CharSequence)str2)) {
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put(decrypt_string.decrypt(new int[]{7566, 248, 239, 226, 251, 235}), (Object)str2);
                    // Milliseconds since the epoch, compared with the current time by
                    // readFreshString.
                    jsonObject.put(decrypt_string.decrypt(new int[]{20843, 31, 2, 6, 14}), System.currentTimeMillis());
                    this.writeString(str, jsonObject.toString());
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the saved value if the record is at most n milliseconds old. Example: a record saved
     * at time 1000 and read at 1800 is 800 ms old, so n = 500 gives null and n = 1000 gives the
     * value.
     */
    public String readFreshString(final String s, final long n) {
        if (TextUtils.isEmpty((CharSequence)s)) {
            return null;
        }
        final String decrypt = decrypt_string.decrypt(new int[]{42046});
        try {
            final String string = this.readString(s, decrypt);
            // A missing or empty record returns null before any parsing.
            if (TextUtils.isEmpty((CharSequence)string)) {
                return null;
            }
            final JSONObject jsonObject = new JSONObject(string);
            // getLong throws when the time field is absent; the catch below turns that into null.
            if (System.currentTimeMillis() - jsonObject.getLong(decrypt_string.decrypt(new int[]{20843, 31, 2, 6, 14})) > n) {
                return null;
            }
            return jsonObject.getString(decrypt_string.decrypt(new int[]{7566, 248, 239, 226, 251, 235}));
        }
        catch (Exception ex) {
            // Malformed JSON, a missing field or a store failure all read as no value.
            return null;
        }
    }

    /**
     * Takes the name from AdConfig, caches it, and saves it in a JSON record with the 6430 marker
     * that getVersionName checks. A JSONException after the field is set leaves the new name
     * cached but unsaved.
     */
    private void refreshVersionName() {
        String omit_string = decrypt_string.decrypt(new int[]{10819, 51, 47, 54, 36, 42, 45, 28, 53, 38, 49, 48, 42, 44, 45});
        try {
            this.versionName = AdConfig.getInstance().getVersionName();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(omit_string, 6430);
            omit_string = decrypt_string.decrypt(new int[]{25752, 244, 247, 255, 199, 238, 253, 234, 235, 241, 247, 246});
            jsonObject.put(omit_string, (Object)this.versionName);
            omit_string = decrypt_string.decrypt(new int[]{45590, 122, 121, 113, 101, 114, 125, 73, 96, 115, 100, 101, 127, 121, 120});
            this.writeString(omit_string, jsonObject.toString());
        }
        catch (JSONException ex) {}
    }

    /**
     * Makes the store at the SDK's init (ConfigStore's init step), so its preferences are open
     * before the first request.
     */
    public static void init() {
        // The returned instance is discarded; the call only forces it to be built.
        getInstance();
    }

    /**
     * The flags that setSdkFlag stores, read under the same key. 0 while nothing is stored.
     */
    public int getFlags() {
        // Same unread-mark rule as the other int getters, sharing its field with setSdkFlag.
        if (this.sdkFlag == -1) {
            this.sdkFlag = this.readInt(decrypt_string.decrypt(new int[]{10091, 15, 14, 29, 52, 7, 14, 29, 14, 7}), 0);
        }
        return this.sdkFlag;
    }

    /**
     * The bridge mode the settings hold; only 1 turns the bridge on. 0 while nothing is stored.
     */
    public int getBridgeMode() {
        // Not cached; each call reads the store under a plain literal key.
        return this.readInt("bridge_mode", 0);
    }

    public void setDeviceLevel(final int deviceLevel) {
        // Always writes, with no cache or equality check.
        this.writeInt("device_level", deviceLevel);
    }

    // The device's ids and records that the request JSON caches, each under its own key. A value
    // is kept in memory once read or written; the getters give null while nothing is stored.
    private final java.util.Map<String, String> cachedValues = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null values, so a null read is not cached and is read again next
     * time. A non-null default is cached like a stored value: getCachedId("a") with nothing stored
     * keeps "a", and a later getCachedId("b") still returns "a".
     */
    private String getCachedValue(final String key, final String s) {
        String value = this.cachedValues.get(key);
        if (value == null) {
            value = this.readString(key, s);
            if (value != null) {
                this.cachedValues.put(key, value);
            }
        }
        return value;
    }

    /**
     * A null is ignored, and an unchanged value is not written again.
     */
    private void setCachedValue(final String key, final String value) {
        // The comparison uses the in-memory map, not the store, so before any read even a value
        // equal to the stored one is written once.
        if (value != null && !value.equals(this.cachedValues.get(key))) {
            this.cachedValues.put(key, value);
            this.writeString(key, value);
        }
    }

    /**
     * Each getter and setter pair shares one literal key; all of them go through the map-backed
     * helpers above.
     */
    public String getCachedId(final String s) { return getCachedValue("cached_id", s); }
    public String getPrimaryId(final String s) { return getCachedValue("primary_id", s); }
    public void setPrimaryId(final String s) { setCachedValue("primary_id", s); }
    public String getHardwareId() { return getCachedValue("hardware_id", null); }
    public void setHardwareId(final String s) { setCachedValue("hardware_id", s); }
    public String getNetworkId() { return getCachedValue("network_id", null); }
    public void setNetworkId(final String s) { setCachedValue("network_id", s); }
    public String getSecondaryId() { return getCachedValue("secondary_id", null); }
    public void setSecondaryId(final String s) { setCachedValue("secondary_id", s); }
    public String getTerminalId() { return getCachedValue("terminal_id", null); }
    public void setTerminalId(final String s) { setCachedValue("terminal_id", s); }
    public String getVendorId() { return getCachedValue("vendor_id", null); }
    public void setVendorId(final String s) { setCachedValue("vendor_id", s); }
    public String getCarrierId() { return getCachedValue("carrier_id", null); }
    public void setCarrierId(final String s) { setCachedValue("carrier_id", s); }
    public String getSystemId() { return getCachedValue("system_id", null); }
    public void setSystemId(final String s) { setCachedValue("system_id", s); }
    public String getStorageId() { return getCachedValue("storage_id", null); }
    public void setStorageId(final String s) { setCachedValue("storage_id", s); }
    public String getAppInfo() { return getCachedValue("app_info", null); }
    public void setAppInfo(final String s) { setCachedValue("app_info", s); }
    public String getAppId() { return getCachedValue("app_id", null); }
    public String getCachedConfig() { return getCachedValue("cached_config", null); }
    public void setCachedConfig(final String s) { setCachedValue("cached_config", s); }
    public String getLevelCache() { return getCachedValue("level_cache", null); }
    public void setLevelCache(final String s) { setCachedValue("level_cache", s); }

    /**
     * The device's addresses, each kept with the time it was saved (saveTimedString's record).
     * The records are read whole, whatever their age.
     */
    public void saveIpv4(final String s) { saveTimedString("ipv4", s); }
    /**
     * Same saveTimedString record as saveIpv4; an empty address writes nothing.
     */
    public void saveIpv6(final String s) { saveTimedString("ipv6", s); }
    /**
     * Returns the raw JSON record, which holds both the value and the time saved, not the bare
     * address; readFreshString is what unwraps such a record.
     */
    public String getIpv4Record() { return readString("ipv4", null); }
    public String getIpv6Record() { return readString("ipv6", null); }

    /**
     * The allowed app schemes last reported; null while none were saved, and an unreadable entry
     * reads as none.
     */
    public JSONArray getSchemes() {
        // Not cached: each call reads and parses the entry again.
        final String string = this.readString("schemes", null);
        try {
            return string == null ? null : new JSONArray(string);
        } catch (JSONException ex) {
            return null;
        }
    }

    public void saveSchemes(final JSONArray schemes) {
        // A null array is ignored, so this method cannot clear the saved list.
        if (schemes != null) {
            this.writeString("schemes", schemes.toString());
        }
    }
}
