/*
 * Describes one reporting event as a set of values assembled by the nested Builder. build() fills
 * in a default tag when none was given. It then replaces extJson with a wrapper object: in v3 mode
 * the original JSON goes in as a string under a fixed key, next to a v3 marker and the refer;
 * otherwise it is nested as an object. logExtra and extraParams are added to the wrapper as well.
 * When sendImmediately is set, build() also assembles a flat eventJson holding tag, label,
 * download id and ext value. The constructor copies the builder's references, so the model shares
 * the builder's JSONObject and List instances.
 */
package com.ss.android.download.api.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.utils.JsonUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventModel {
    private final String label;
    private final String category;
    private String tag;
    private final boolean v3;
    private final long extValue;
    private final long downloadId;
    /**
     * Set by build() to the category, and only when sendImmediately is true; the Builder has no
     * setter for it, so otherwise it stays null.
     */
    private final String extraJsonString;
    /**
     * After a normal build() this is the wrapper object created in build(), not the JSON passed to
     * setExtJson.
     */
    private final JSONObject extJson;
    private final String refer;
    /**
     * Null unless the builder had sendImmediately set.
     */
    private final JSONObject eventJson;
    private final String logExtra;
    private final boolean sendImmediately;
    private final List<String> tags;
    private final JSONObject extraParams;
    private final int sceneCode;
    private final Object extraObject;

    /**
     * Package-private, so code outside this package has to go through Builder.build(), which
     * prepares extJson and the tag first.
     */
    EventModel(Builder builder) {
        this.tag = builder.tag;
        this.label = builder.label;
        this.category = builder.category;
        this.v3 = builder.v3;
        this.downloadId = builder.downloadId;
        this.refer = builder.refer;
        this.extValue = builder.extValue;
        this.extJson = builder.extJson;
        this.extraParams = builder.extraParams;
        this.tags = builder.tags;
        this.sceneCode = builder.sceneCode;
        this.extraObject = builder.extraObject;
        this.sendImmediately = builder.sendImmediately;
        this.extraJsonString = builder.extraJsonString;
        this.eventJson = builder.eventJsonObject;
        this.logExtra = builder.logExtra;
    }

    public long getExtValue() {
        return this.extValue;
    }

    public long getDownloadId() {
        return this.downloadId;
    }

    public String getExtraJsonString() {
        return this.extraJsonString;
    }

    public String getCategory() {
        return this.category;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public Object getExtraObject() {
        return this.extraObject;
    }

    public JSONObject getExtraParams() {
        return this.extraParams;
    }

    public String getTag() {
        return this.tag;
    }

    public JSONObject getEventJson() {
        return this.eventJson;
    }

    public boolean isSendImmediately() {
        return this.sendImmediately;
    }

    public String getRefer() {
        return this.refer;
    }

    public JSONObject getExtJson() {
        return extJson;
    }

    /**
     * Joins most fields, each preceded by a fixed label string. tags, extraObject and eventJson
     * print a fixed placeholder when null, while the other object fields print as "null" through
     * string concatenation.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{59266, 225, 227, 246, 231, 229, 237, 240, 251, 184, 162}) + tag + decrypt_string.decrypt(new int[]{26397, 20, 105, 124, 122, 39, 61}) +
                label + decrypt_string.decrypt(new int[]{14480, 153, 252, 241, 242, 245, 252, 170, 176}) + category + decrypt_string.decrypt(new int[]{51600, 154, 249, 227, 209, 244, 170, 176}) +
                v3 + decrypt_string.decrypt(new int[]{4850, 251, 147, 150, 187, 150, 200, 210}) + downloadId + decrypt_string.decrypt(new int[]{12085, 60, 89, 90, 82, 112, 77, 65, 71, 84, 15, 21}) +
                refer + decrypt_string.decrypt(new int[]{55945, 128, 236, 241, 253, 223, 232, 229, 252, 236, 179, 169}) + extValue + decrypt_string.decrypt(new int[]{48648, 2, 109, 112, 124, 66, 123, 103, 102, 50, 40}) + extJson +
                decrypt_string.decrypt(new int[]{53431, 189, 199, 214, 197, 214, 218, 196, 253, 196, 216, 217, 141, 151}) + extraParams +
                decrypt_string.decrypt(new int[]{15413, 63, 86, 89, 92, 86, 94, 97, 71, 84, 86, 94, 96, 71, 89, 15, 21}) + (tags != null ? tags.toString() : decrypt_string.decrypt(new int[]{31388})) +
                decrypt_string.decrypt(new int[]{29113, 176, 220, 207, 220, 215, 205, 234, 214, 204, 203, 218, 220, 131, 153}) + sceneCode + decrypt_string.decrypt(new int[]{46011, 178, 222, 195, 207, 201, 218, 244, 217, 209, 222, 216, 207, 129, 155}) +
                (extraObject != null ? extraObject.toString() : decrypt_string.decrypt(new int[]{31388})) + decrypt_string.decrypt(new int[]{18145, 235, 136, 146, 183, 210, 219, 193}) + sendImmediately +
                decrypt_string.decrypt(new int[]{21045, 60, 99, 6, 112, 67, 80, 91, 65, 123, 84, 88, 80, 15, 21}) + extraJsonString +
                decrypt_string.decrypt(new int[]{35605, 28, 67, 38, 80, 99, 112, 123, 97, 69, 116, 103, 116, 120, 102, 47, 53}) + (eventJson != null ? eventJson.toString() : decrypt_string.decrypt(new int[]{31388}));
    }

    public boolean isV3() {
        return this.v3;
    }

    public String getLabel() {
        return this.label;
    }

    public int getSceneCode() {
        return this.sceneCode;
    }

    /**
     * 上报事件构造类
     */
    public static class Builder {

        private String tag;
        private String label;
        private String category;
        private String logExtra;
        private long extValue;
        private long downloadId;
        private boolean v3 = false;
        private JSONObject extJson;
        private String extraJsonString;
        private String refer;
        private List<String> tags;
        private JSONObject extraParams;
        private int sceneCode;
        private Object extraObject;
        private Map<String, Object> extraMap;
        private JSONObject eventJsonObject;
        /**
         * Chooses whether build() also produces the flat eventJson and extraJsonString.
         */
        private boolean sendImmediately = false;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public Builder setSendImmediately(boolean sendImmediately) {
            this.sendImmediately = sendImmediately;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setExtValue(long extValue) {
            this.extValue = extValue;
            return this;
        }

        public Builder setDownloadId(long downloadId) {
            this.downloadId = downloadId;
            return this;
        }

        public Builder setV3(boolean v3) {
            this.v3 = v3;
            return this;
        }

        public Builder setExtJson(JSONObject extJson) {
            this.extJson = extJson;
            return this;
        }

        public Builder setExtraParams(JSONObject extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setSceneCode(int sceneCode) {
            this.sceneCode = sceneCode;
            return this;
        }

        public Builder setExtraObject(Object extraObject) {
            this.extraObject = extraObject;
            return this;
        }

        /**
         * Prepares derived values in a fixed order: default tag, optional immediate payload, then
         * the wrapped extJson. Only after that is the model created from the builder's state.
         */
        public EventModel build() {
            // Both a null and an empty tag are replaced by the fixed default, so getTag() on a
            // built model is never empty.
            if (TextUtils.isEmpty(tag)) {
                tag = decrypt_string.decrypt(new int[]{49233, 36, 60, 52, 63, 54});
            }

            // A fresh object that ends up as extJson, so the caller's JSON becomes a nested value
            // instead of the top level.
            JSONObject ext = new JSONObject();

            // Guarantees a non-null object before has(), keys() and toString() are called on it
            // below.
            if (this.extJson == null) {
                this.extJson = new JSONObject();
            }

            try {
                // Entries only fill keys that extJson lacks, so existing values win. putOpt skips
                // entries whose key or value is null.
                if (this.extraMap != null && !this.extraMap.isEmpty()) {
                    for (Map.Entry<String, Object> entry : this.extraMap.entrySet()) {
                        if (!this.extJson.has(entry.getKey())) {
                            this.extJson.putOpt(entry.getKey(), entry.getValue());
                        }
                    }

                }

                // These fixed keys and the marker value are shared by the immediate and the normal
                // branch, so both outputs use the same key names.
                String v3MarkerValue = decrypt_string.decrypt(new int[]{61140, 229});
                String v3MarkerKey = decrypt_string.decrypt(new int[]{5699, 42, 48, 28, 34, 39, 28, 38, 53, 38, 45, 55});
                String logExtraKey = decrypt_string.decrypt(new int[]{21751, 133, 146, 145, 146, 133});
                String extJsonKey = decrypt_string.decrypt(new int[]{6553, 248, 253, 198, 252, 225, 237, 235, 248, 198, 253, 248, 237, 248});
                String referKey = decrypt_string.decrypt(new int[]{10187, 167, 164, 172, 148, 174, 179, 191, 185, 170});

                if (this.sendImmediately) {
                    this.extraJsonString = this.category;
                    this.eventJsonObject = new JSONObject();
                    // In v3 mode the whole extJson is serialized into one string value. Otherwise
                    // each top-level key is copied flat. For extJson {"a":1}, v3 yields
                    // {K:"{\"a\":1}"} and non-v3 yields {"a":1}.
                    if (this.v3) {
                        this.eventJsonObject.put(extJsonKey, this.extJson.toString());
                    } else {
                        Iterator<String> iterator = this.extJson.keys();
                        while (iterator.hasNext()) {
                            String nextKey = iterator.next();
                            this.eventJsonObject.put(nextKey, this.extJson.get(nextKey));
                        }
                    }

                    // These four fixed keys are written after the copy, so they overwrite any key
                    // of the same name that came from extJson.
                    this.eventJsonObject.put(decrypt_string.decrypt(new int[]{61272, 59, 57, 44, 61, 63, 55, 42, 33}), this.tag);
                    this.eventJsonObject.put(decrypt_string.decrypt(new int[]{16154, 110, 123, 125}), this.label);
                    this.eventJsonObject.put(decrypt_string.decrypt(new int[]{26762, 252, 235, 230, 255, 239}), this.downloadId);
                    this.eventJsonObject.put(decrypt_string.decrypt(new int[]{57108, 113, 108, 96, 75, 98, 117, 120, 97, 113}), this.extValue);

                    if (!TextUtils.isEmpty(this.logExtra)) {
                        this.eventJsonObject.put(logExtraKey, this.logExtra);
                    }

                    // mergeAll copies extraParams first and the event object second, so the
                    // event's values win on collisions. For example, extraParams {"x":1,"y":2} and
                    // event {"y":3} give {"x":1,"y":3}. The result is a new object.
                    if (this.extraParams != null) {
                        this.eventJsonObject = JsonUtils.mergeAll(this.extraParams, this.eventJsonObject);
                    }

                    // The refer is added only when it is non-empty and no refer key arrived
                    // through extraParams. The v3 marker is always set, last, so it cannot be
                    // overridden.
                    if (this.v3) {
                        if (!this.eventJsonObject.has(referKey) && !TextUtils.isEmpty(this.refer)) {
                            this.eventJsonObject.put(referKey, this.refer);
                        }
                        this.eventJsonObject.put(v3MarkerKey, v3MarkerValue);
                    }


                }

                // Mirrors the immediate branch: in v3 mode the original JSON is stored as a string
                // next to the refer and the marker.
                if (this.v3) {
                    ext.put(extJsonKey, this.extJson.toString());
                    if (!ext.has(referKey) && !TextUtils.isEmpty(this.refer)) {
                        ext.put(referKey, this.refer);
                    }

                    ext.put(v3MarkerKey, v3MarkerValue);
                } else {
                    // Nests the same extJson instance as an object value, so later changes to that
                    // instance show up inside the wrapper.
                    ext.put(decrypt_string.decrypt(new int[]{36918, 83, 78, 66, 68, 87}), this.extJson);
                }

                if (!TextUtils.isEmpty(this.logExtra)) {
                    ext.putOpt(logExtraKey, this.logExtra);
                }

                // Same precedence as above: extraParams supplies defaults, and keys already placed
                // in ext override them.
                if (this.extraParams != null) {
                    ext = JsonUtils.mergeAll(this.extraParams, ext);
                }

                // From here on getExtJson() returns the wrapper, not the caller's original object.
                this.extJson = ext;
            } catch (Exception e) {
                DownloadGlobals.getExceptionListener()
                        .onException(e, decrypt_string.decrypt(new int[]{18598, 226, 201, 209, 200, 202, 201, 199, 194, 227, 208, 195, 200, 210, 235, 201, 194, 195, 202, 134, 196, 211, 207, 202, 194}));
            }

            // Runs even after an exception, so build() always returns a model.
            return new EventModel(this);
        }

    }

}
