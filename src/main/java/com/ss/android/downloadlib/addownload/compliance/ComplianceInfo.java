/*
 * Holds a compliance record and converts it to and from JSON. parse builds a JSONObject from the
 * string, hands the nested app and status sections to parseAppInfo and parseStatus, then reads the
 * flat fields with the opt* getters, so absent keys fall back to defaults instead of throwing.
 * toJson goes the other way: it writes the flat fields with putOpt and nests the objects built by
 * buildAppInfoJson, buildPermissionArray and buildStatusJson; toString is toJson. Every JSON key
 * is produced at runtime by decrypt_string.decrypt from an int array, and the parsing and writing
 * sides each carry their own arrays. Failures are logged, and the partly filled object or string
 * is returned rather than an exception being thrown.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.download.api.utils.JsonUtils;
import com.common.decrypt_string;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.log.DownloadLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合规数据对象，可与 JSON 相互转换。
 * 包含合规开关、应用信息、状态码等字段。
 */
public class ComplianceInfo {
    /**
     * Kept as a boolean but carried in JSON as an int. parse treats only the value 1 as true, and
     * toJson writes 1 or 0.
     */
    private boolean enabled;
    private int type;
    private int flag;
    /**
     * Defaults to 15, and parse also passes 15 as the optInt fallback. So both a fresh object and
     * a parsed one that lacks the key hold 15, while the other int fields default to 0.
     */
    private int maxRetry = 15;
    private int level;
    private String name;
    private String source;
    /**
     * Top-level code, separate from the code inside StatusInfo; getCode returns this one.
     */
    private int code;
    private String packageName;
    private long timestamp;
    /**
     * Null on a new object until setStatus is called. After parse it is always non-null, because
     * parseStatus returns an instance on every path.
     */
    private StatusInfo status;
    private String tag;
    private String privacyUrl;
    private String message;
    /**
     * After parse this is always non-null, since parseAppInfo returns an instance even when the
     * section is missing or fails.
     */
    private AppInfo appInfo;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(StatusInfo status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /** The app's detail page the compliance answer gives (stored as privacyUrl). */
    public String getDetailUrl() {
        return privacyUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * 从 JSON 字符串解析 ComplianceInfo。
     */
    public static ComplianceInfo parse(String json) {
        // Created before the try so that it is returned even when the input is not valid JSON. In
        // that case every field keeps its default: maxRetry 15, other numbers 0, enabled false,
        // strings null.
        ComplianceInfo info = new ComplianceInfo();
        try {
            // Malformed input makes this constructor throw a JSONException, which the broad catch
            // below logs.
            JSONObject jsonObject = new JSONObject(json);
            // The nested sections are parsed first. Each helper catches its own errors and returns
            // a non-null, possibly empty object, so a bad nested section does not stop the flat
            // fields below from being read.
            ComplianceInfo.AppInfo appInfo = parseAppInfo(jsonObject);
            ComplianceInfo.StatusInfo statusInfo = parseStatus(jsonObject);
            info.setAppInfo(appInfo);
            info.setStatus(statusInfo);
            // Only an int value of exactly 1 enables. A value of 0 or 2, a missing key, or a
            // non-numeric value all give false, because optInt falls back to 0 and 0 == 1 is
            // false.
            info.setEnabled(jsonObject.optInt(decrypt_string.decrypt(new int[]{38741, 38, 61, 58, 34, 10, 52, 32, 33, 61}), 0) == 1);
            // optInt without a fallback gives 0 for a missing or non-numeric value. It also
            // coerces numeric strings, so "3" becomes 3.
            info.setType(jsonObject.optInt(decrypt_string.decrypt(new int[]{5813, 209, 218, 194, 219, 217, 218, 212, 209, 234, 197, 208, 199, 216, 220, 193})));
            info.setFlag(jsonObject.optInt(decrypt_string.decrypt(new int[]{19713, 96, 113, 113, 114, 117, 110, 115, 100, 94, 113, 100, 115, 108, 104, 117})));
            info.setMaxRetry(jsonObject.optInt(decrypt_string.decrypt(new int[]{35753, 196, 200, 219, 194, 204, 221, 246, 198, 199, 197, 192, 199, 204, 246, 218, 221, 200, 221, 220, 218}), 15));
            info.setLevel(jsonObject.optInt(decrypt_string.decrypt(new int[]{6566, 206, 207, 204, 199, 197, 205, 249, 214, 195, 212, 203, 207, 210})));
            // optString without a fallback returns an empty string for a missing key, so after a
            // successful parse these string fields are "" rather than null.
            info.setName(jsonObject.optString(decrypt_string.decrypt(new int[]{2920, 24, 9, 11, 3, 9, 15, 13, 55, 6, 9, 5, 13})));
            info.setSource(jsonObject.optString(decrypt_string.decrypt(new int[]{8767, 87, 86, 85, 94, 92, 84, 96, 74, 77, 83})));
            info.setCode(jsonObject.optInt(decrypt_string.decrypt(new int[]{56131, 32, 44, 39, 38})));
            info.setPackageName(jsonObject.optString(decrypt_string.decrypt(new int[]{57679, 34, 42, 60, 60, 46, 40, 42})));
            // A missing or non-numeric value gives 0 through the explicit fallback.
            info.setTimestamp(jsonObject.optLong(decrypt_string.decrypt(new int[]{52073, 27, 12, 24, 28, 12, 26, 29, 54, 13, 28, 27, 8, 29, 0, 6, 7}), 0));
            info.setTag(jsonObject.optString(decrypt_string.decrypt(new int[]{49217, 35, 32, 34, 42, 30, 54, 36, 35, 30, 52, 51, 45})));
            info.setPrivacyUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{39039, 23, 8, 32, 30, 15, 15, 32, 22, 27})));
            info.setMessage(jsonObject.optString(decrypt_string.decrypt(new int[]{33512, 140, 141, 141, 152, 183, 132, 129, 134, 131})));
        } catch (Exception e) {
            // The instance is still returned after logging. Fields set before the failure keep
            // their values, and the rest keep their defaults.
            DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{17473, 2, 46, 44, 49, 45, 40, 32, 47, 34, 36, 19, 36, 50, 52, 45, 53, 97, 39, 51, 46, 44, 11, 50, 46, 47}));
        }
        return info;
    }

    @Override
    public String toString() {
        // Delegates to toJson, so concatenating or logging the object serializes the whole tree,
        // including the nested sections.
        return toJson(this);
    }

    /**
     * 构建包含权限信息的 JSON 数组。
     */
    private static JSONArray buildPermissionArray(ComplianceInfo.AppInfo appInfo) throws JSONException {
        // Returned empty rather than null when there is nothing to add, so the caller can always
        // nest an array.
        JSONArray array = new JSONArray();
        List<ComplianceInfo.AppInfo.PermissionInfo> permissions = appInfo.permissions;
        // A null list and an empty list are handled the same way: both produce [].
        if (permissions != null && permissions.size() > 0) {
            for (ComplianceInfo.AppInfo.PermissionInfo permission : permissions) {
                JSONObject item = new JSONObject();
                String key = permission.name;
                // putOpt skips a null value, so a permission without a name produces an item that
                // lacks that key instead of holding a null.
                item.putOpt(decrypt_string.decrypt(new int[]{35871, 111, 122, 109, 114, 118, 108, 108, 118, 112, 113, 64, 113, 126, 114, 122}), key);
                String key2 = permission.description;
                item.putOpt(decrypt_string.decrypt(new int[]{11117, 29, 8, 31, 0, 4, 30, 30, 4, 2, 3, 50, 9, 8, 30, 14}), key2);
                // One object is added per permission in list order. If both name and description
                // are null, the item is an empty object {}.
                array.put(item);
            }
        }
        return array;
    }

    public static String toJson(ComplianceInfo complianceInfo) {
        // Created outside the try so that whatever was written before a failure is still
        // serialized and returned.
        JSONObject json = new JSONObject();
        try {
            // Maps the boolean to 1 or 0, matching the == 1 test in parse. For example,
            // enabled=true is written as 1, and parsing it back gives true again.
            json.putOpt(decrypt_string.decrypt(new int[]{42141, 238, 245, 242, 234, 194, 252, 232, 233, 245}), complianceInfo.enabled ? 1 : 0);
            json.putOpt(decrypt_string.decrypt(new int[]{50106, 222, 213, 205, 212, 214, 213, 219, 222, 229, 202, 223, 200, 215, 211, 206}), complianceInfo.type);
            json.putOpt(decrypt_string.decrypt(new int[]{8933, 132, 149, 149, 150, 145, 138, 151, 128, 186, 149, 128, 151, 136, 140, 145}), complianceInfo.flag);
            json.putOpt(decrypt_string.decrypt(new int[]{38529, 236, 224, 243, 234, 228, 245, 222, 238, 239, 237, 232, 239, 228, 222, 242, 245, 224, 245, 244, 242}), complianceInfo.maxRetry);
            json.putOpt(decrypt_string.decrypt(new int[]{15788, 196, 197, 198, 205, 207, 199, 243, 220, 201, 222, 193, 197, 216}), complianceInfo.level);
            // A null string field is dropped by putOpt. So a record built through setters without
            // a name emits no such key, while a parsed record holds "" and emits the key with an
            // empty string.
            json.putOpt(decrypt_string.decrypt(new int[]{52281, 73, 88, 90, 82, 88, 94, 92, 102, 87, 88, 84, 92}), complianceInfo.name);
            json.putOpt(decrypt_string.decrypt(new int[]{29169, 153, 152, 155, 144, 146, 154, 174, 132, 131, 157}), complianceInfo.source);
            json.putOpt(decrypt_string.decrypt(new int[]{18119, 164, 168, 163, 162}), complianceInfo.code);
            json.putOpt(decrypt_string.decrypt(new int[]{25997, 224, 232, 254, 254, 236, 234, 232}), complianceInfo.packageName);
            // Primitive fields are boxed and are never null, so they are always written, zero
            // included.
            json.putOpt(decrypt_string.decrypt(new int[]{46642, 64, 87, 67, 71, 87, 65, 70, 109, 86, 71, 64, 83, 70, 91, 93, 92}), complianceInfo.timestamp);
            // Both builders return a JSONObject even for a null argument. A missing appInfo or
            // status therefore appears as an empty {} rather than being left out.
            json.putOpt(decrypt_string.decrypt(new int[]{59978, 43, 63, 62, 34, 21, 35, 36, 44, 37}), buildAppInfoJson(complianceInfo.appInfo));
            json.putOpt(decrypt_string.decrypt(new int[]{17654, 133, 130, 151, 130, 131, 133}), buildStatusJson(complianceInfo.status));
            json.putOpt(decrypt_string.decrypt(new int[]{10507, 105, 106, 104, 96, 84, 124, 110, 105, 84, 126, 121, 103}), complianceInfo.tag);
            json.putOpt(decrypt_string.decrypt(new int[]{16312, 208, 207, 231, 217, 200, 200, 231, 209, 220}), complianceInfo.privacyUrl);
            json.putOpt(decrypt_string.decrypt(new int[]{29434, 158, 159, 159, 138, 165, 150, 147, 148, 145}), complianceInfo.message);
        } catch (JSONException e) {
            // Keys written before the failing putOpt stay in json and are returned below.
            DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{52380, 223, 243, 241, 236, 240, 245, 253, 242, 255, 249, 206, 249, 239, 233, 240, 232, 188, 232, 243, 214, 239, 243, 242}));
        }
        return json.toString();
    }

    /**
     * 构建应用信息 JSON。
     */
    private static JSONObject buildAppInfoJson(ComplianceInfo.AppInfo appInfo) throws JSONException {
        JSONObject json = new JSONObject();
        // A null appInfo leaves the object empty, giving {}.
        if (appInfo != null) {
            String key = appInfo.name;
            json.putOpt(decrypt_string.decrypt(new int[]{31823, 46, 63, 63, 16, 33, 46, 34, 42}), key);
            String key2 = appInfo.version;
            json.putOpt(decrypt_string.decrypt(new int[]{57929, 63, 44, 59, 58, 32, 38, 39, 22, 39, 40, 36, 44}), key2);
            // updateTime and size are primitive longs boxed here, so these two keys are always
            // written, even when they are 0.
            Long key3 = appInfo.updateTime;
            json.putOpt(decrypt_string.decrypt(new int[]{20509, 104, 109, 121, 124, 105, 120, 66, 105, 116, 112, 120}), key3);
            Long key4 = appInfo.size;
            json.putOpt(decrypt_string.decrypt(new int[]{63761, 98, 120, 107, 116}), key4);
            String key5 = appInfo.developer;
            json.putOpt(decrypt_string.decrypt(new int[]{30109, 249, 248, 235, 248, 241, 242, 237, 248, 239, 194, 243, 252, 240, 248}), key5);
            String key6 = appInfo.permissionUrl;
            json.putOpt(decrypt_string.decrypt(new int[]{49999, 63, 32, 35, 38, 44, 54, 16, 58, 61, 35}), key6);
            String key7 = appInfo.versionName;
            json.putOpt(decrypt_string.decrypt(new int[]{55491, 170, 160, 172, 173, 156, 182, 177, 175}), key7);
            String key8 = appInfo.description;
            json.putOpt(decrypt_string.decrypt(new int[]{12935, 227, 232, 240, 233, 235, 232, 230, 227, 216, 242, 245, 235}), key8);
            // The permission array is always added, possibly empty, because buildPermissionArray
            // never returns null.
            JSONArray array = buildPermissionArray(appInfo);
            json.putOpt(decrypt_string.decrypt(new int[]{23601, 65, 84, 67, 92, 88, 66, 66, 88, 94, 95, 66}), array);
            String key10 = appInfo.downloadUrl;
            json.putOpt(decrypt_string.decrypt(new int[]{28662, 134, 147, 132, 155, 159, 133, 133, 159, 153, 152, 169, 149, 154, 151, 133, 133, 159, 144, 143, 169, 131, 132, 154}), key10);
            String key11 = appInfo.privacyPolicy;
            json.putOpt(decrypt_string.decrypt(new int[]{53905, 245, 244, 226, 242, 206, 228, 227, 253}), key11);
        }
        return json;
    }

    private static JSONObject buildStatusJson(ComplianceInfo.StatusInfo statusInfo) throws JSONException {
        JSONObject json = new JSONObject();
        if (statusInfo != null) {
            // code is boxed from a primitive and always written. message is written only when it
            // is not null.
            Integer key = statusInfo.code;
            json.putOpt(decrypt_string.decrypt(new int[]{20527, 92, 91, 78, 91, 90, 92}), key);
            String key2 = statusInfo.message;
            json.putOpt(decrypt_string.decrypt(new int[]{33735, 170, 162, 180, 180, 166, 160, 162}), key2);
        }
        return json;
    }

    /**
     * 解析 JSON 中的应用信息子对象，提取应用基本信息。
     */
    private static ComplianceInfo.AppInfo parseAppInfo(JSONObject jsonObject) {
        ComplianceInfo.AppInfo appInfo = new ComplianceInfo.AppInfo();
        try {
            // optJSONObject gives null when the key is missing or holds something other than an
            // object. The AppInfo is then returned with all its defaults: null strings, zero longs
            // and null permissions.
            JSONObject appJson = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{2617, 88, 76, 77, 81, 102, 80, 87, 95, 86}));
            if (appJson == null) {
                return appInfo;
            }
            appInfo.setName(appJson.optString(decrypt_string.decrypt(new int[]{17919, 158, 143, 143, 160, 145, 158, 146, 154})));
            appInfo.setVersion(appJson.optString(decrypt_string.decrypt(new int[]{12466, 196, 215, 192, 193, 219, 221, 220, 237, 220, 211, 223, 215})));
            appInfo.setUpdateTime(JsonUtils.getLong(appJson, decrypt_string.decrypt(new int[]{5920, 85, 80, 68, 65, 84, 69, 127, 84, 73, 77, 69})));
            appInfo.setSize(JsonUtils.getLong(appJson, decrypt_string.decrypt(new int[]{20983, 132, 158, 141, 146})));
            appInfo.setDeveloper(appJson.optString(decrypt_string.decrypt(new int[]{51774, 90, 91, 72, 91, 82, 81, 78, 91, 76, 97, 80, 95, 83, 91})));
            appInfo.setIconUrl(appJson.optString(decrypt_string.decrypt(new int[]{14403, 51, 34, 32, 40, 34, 36, 38, 28, 45, 34, 46, 38})));
            // permissions is set only when the key holds an array. Otherwise it stays null, which
            // buildPermissionArray treats the same as an empty list.
            JSONArray permissionArray = appJson.optJSONArray(decrypt_string.decrypt(new int[]{25117, 109, 120, 111, 112, 116, 110, 110, 116, 114, 115, 110}));
            if (permissionArray != null) {
                ArrayList<AppInfo.PermissionInfo> permissions = new ArrayList<>();
                // parsePermissions fills the list passed in; it returns nothing.
                parsePermissions(permissionArray, permissions);
                appInfo.setPermissions(permissions);
            }
            appInfo.setDownloadUrl(appJson.optString(decrypt_string.decrypt(new int[]{5673, 89, 76, 91, 68, 64, 90, 90, 64, 70, 71, 118, 74, 69, 72, 90, 90, 64, 79, 80, 118, 92, 91, 69})));
            appInfo.setPermissionUrl(appJson.optString(decrypt_string.decrypt(new int[]{32391, 247, 232, 235, 238, 228, 254, 216, 242, 245, 235})));
            appInfo.setVersionName(appJson.optString(decrypt_string.decrypt(new int[]{7602, 219, 209, 221, 220, 237, 199, 192, 222})));
            appInfo.setDescription(appJson.optString(decrypt_string.decrypt(new int[]{2179, 231, 236, 244, 237, 239, 236, 226, 231, 220, 246, 241, 239})));
            appInfo.setPrivacyPolicy(appJson.optString(decrypt_string.decrypt(new int[]{56841, 109, 108, 122, 106, 86, 124, 123, 101})));
            // The normal path and the catch path return the same instance, so fields set before an
            // exception are kept.
            return appInfo;
        } catch (Exception e) {
            DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{26989, 46, 2, 0, 29, 1, 4, 12, 3, 14, 8, 63, 8, 30, 24, 1, 25, 77, 10, 8, 25, 44, 24, 25, 5, 36, 3, 11, 2}));
            return appInfo;
        }
    }

    /**
     * 解析 JSON 数组中的权限列表。
     */
    private static void parsePermissions(JSONArray array, List<AppInfo.PermissionInfo> list) {
        // With a null array or a null list there is nothing to read or fill, so the method returns
        // without changing anything.
        if (array == null || list == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array. For example, [{}, "x", 5] yields one PermissionInfo, whose name and
            // description are both "" because optString returns an empty string for missing keys.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                ComplianceInfo.AppInfo.PermissionInfo permissionInfo = new ComplianceInfo.AppInfo.PermissionInfo();
                permissionInfo.setName(item.optString(decrypt_string.decrypt(new int[]{44270, 158, 139, 156, 131, 135, 157, 157, 135, 129, 128, 177, 128, 143, 131, 139})));
                permissionInfo.setDescription(item.optString(decrypt_string.decrypt(new int[]{23371, 59, 46, 57, 38, 34, 56, 56, 34, 36, 37, 20, 47, 46, 56, 40})));
                // Accepted entries keep their order from the array.
                list.add(permissionInfo);
            }
        }
    }

    /**
     * Works like parseAppInfo. A missing or non-object status section yields a StatusInfo with
     * code 0 and a null message.
     */
    private static ComplianceInfo.StatusInfo parseStatus(JSONObject jsonObject) {
        ComplianceInfo.StatusInfo statusInfo = new ComplianceInfo.StatusInfo();
        try {
            JSONObject statusJson = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{34793, 154, 157, 136, 157, 156, 154}));
            if (statusJson == null) {
                return statusInfo;
            }
            // optInt gives 0 when the value is missing or not numeric.
            statusInfo.setCode(statusJson.optInt(decrypt_string.decrypt(new int[]{34793, 154, 157, 136, 157, 156, 154})));
            statusInfo.setMessage(statusJson.optString(decrypt_string.decrypt(new int[]{56205, 224, 232, 254, 254, 236, 234, 232})));
            return statusInfo;
        } catch (Exception e) {
            DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{34894, 13, 33, 35, 62, 34, 39, 47, 32, 45, 43, 28, 43, 61, 59, 34, 58, 110, 41, 43, 58, 29, 58, 47, 58, 59, 61}));
            return statusInfo;
        }
    }

    /**
     * 应用信息内部类，包含应用的详细信息。
     */
    public static class AppInfo {
        private String name;
        private String version;
        private long updateTime;
        private long size;
        private String developer;
        private String iconUrl;
        private String versionName;
        private String description;
        /**
         * Null until setPermissions is called. Both parseAppInfo and buildPermissionArray treat
         * null as having no permissions.
         */
        private List<PermissionInfo> permissions;
        private String permissionUrl;
        private String downloadUrl;
        private String privacyPolicy;

        public void setName(String name) {
            this.name = name;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Keeps the reference it is given, so later changes to the caller's list show up in this
         * AppInfo.
         */
        public void setPermissions(List<PermissionInfo> permissions) {
            this.permissions = permissions;
        }

        public void setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setPermissionUrl(String permissionUrl) {
            this.permissionUrl = permissionUrl;
        }

        /**
         * A name and description pair. Its private fields are read directly by
         * ComplianceInfo.buildPermissionArray, since code in the enclosing class can reach them.
         */
        public static class PermissionInfo {
            private String name;
            private String description;

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }

    /**
     * 状态信息内部类，包含状态码和描述。
     */
    public static class StatusInfo {
        /**
         * Defaults to 0, which is also what parseStatus leaves when the status section is missing.
         */
        private int code;
        private String message;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
