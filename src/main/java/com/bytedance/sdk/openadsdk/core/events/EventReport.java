/*
 * Builds one analytics event as a JSON payload and passes it to the upload path. Builder collects
 * the fields. send() drops the event when ReportFilter rejects its ad id. Otherwise it constructs
 * an EventReport, which takes a number from a process-wide counter, lets a JsonFiller write into
 * the payload, and passes the event to EventUploader.upload. toJson(), the ReportEntry view, calls
 * build(), which fills the payload once with the event's fields, the listener's output and common
 * metadata nested as a JSON string. toJson then merges parameter and live-config values into a
 * second nested string field.
 */
package com.bytedance.sdk.openadsdk.core.events;

import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.report.event.EventReporter;
import com.bytedance.sdk.component.analytics.report.queue.entry.ReportEntry;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.is.EventUploader;
import com.bytedance.sdk.openadsdk.core.is.ReportFilter;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.bytedance.sdk.openadsdk.jsonwriter.TimestampJsonWriter;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 單個事件的數據構建與上報。
 */
public class EventReport implements ReportEntry {

    /**
     * Counter shared by every event in the process; incrementAndGet hands out 1, 2, 3 and so on,
     * so a sequenceId of 0 means none was assigned.
     */
    private static final AtomicLong sequence = new AtomicLong(0);

    private long sequenceId;
    private String eventName;
    private String adId;
    private String channel;
    private String scene;
    private String source;
    private String tag;
    private String label;
    private String adJson;
    /**
     * Kept as text; fillPayload parses it to a long and writes 0 when the text is not a whole
     * number.
     */
    private String durationMs;
    /**
     * Copied key by key into the top level of the payload last, so an extras key replaces any
     * field of the same name written before it.
     */
    private JSONObject extras = new JSONObject();
    /**
     * Optional hook run inside build() after the event's own fields and before fillCommon.
     */
    private JsonFiller listener;
    /**
     * Creation time in milliseconds since the epoch, returned by getTimestamp.
     */
    private long timestamp;
    /**
     * Set only after a build() run completes; a run that throws leaves it false, so the next call
     * fills the payload again.
     */
    private AtomicBoolean built = new AtomicBoolean(false);

    /**
     * Taken from the builder, or a random UUID when the builder's value is empty.
     */
    public final String eventId;
    /**
     * Filled in place by the builder's filler, by build() and by toJson(), so every caller sees
     * the same mutated object.
     */
    protected final JSONObject payload;

    EventReport(Builder b) {
        this.eventId = TextUtils.isEmpty(b.eventId) ? UUID.randomUUID().toString() : b.eventId;
        this.listener = b.listener;
        this.source = b.source;
        this.tag = b.tag;
        this.label = b.label;
        this.adJson = b.adJson;
        this.channel = b.channel;
        this.adId = b.adId;
        // An empty name falls back to a fixed default name.
        if (TextUtils.isEmpty(b.eventName)) {
            this.eventName = decrypt_string.decrypt(new int[]{57227, 234, 251, 251, 212, 254, 229, 226, 228, 229});
        } else {
            this.eventName = b.eventName;
        }
        this.durationMs = b.durationMs;
        this.scene = b.scene;
        // A missing extras object becomes an empty one, and it is written back into the builder as
        // well, so the event and the builder share one JSONObject.
        this.extras = b.extras = (b.extras != null ? b.extras : new JSONObject());
        this.timestamp = System.currentTimeMillis();
        this.payload = new JSONObject();
        // A failure here only leaves sequenceId at 0, which makes fillCommon skip the common
        // metadata.
        try {
            assignSequence();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void assignSequence() {
        sequenceId = sequence.incrementAndGet();
    }

    /**
     * Collects an event's fields. Each setter returns the builder for chaining, and send() creates
     * and uploads the event.
     */
    public static final class Builder {
        private String eventId;
        private JsonFiller listener;
        private String eventName;
        private String adId;
        private String durationMs;
        private String source;
        private String tag;
        private String label;
        private String adJson;
        private String scene;
        private String channel;
        private JSONObject extras;

        private JsonFiller sink;

        public Builder() {
        }

        public Builder setDurationMs(String durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /** The ad's log extra. */
        public Builder setAdJson(String adJson) {
            this.adJson = adJson;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        /** The id of the ad request the event belongs to, sent among the extras (req_id). */
        public Builder setRequestId(String requestId) {
            // Extras are created here when needed, so a request id survives without setExtras. A
            // later setExtras call replaces the whole object and drops it, and putOpt ignores a
            // null id.
            try {
                if (extras == null) {
                    extras = new JSONObject();
                }
                extras.putOpt("req_id", requestId);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            // A null argument keeps the current extras, including any req_id already added.
            if (extras == null) {
                return this;
            }
            this.extras = extras;
            return this;
        }

        public void send(JsonFiller extensionListener) {
            // A rejected ad id ends the call before any event exists, so the listener is not
            // stored either.
            if (!ReportFilter.accept(adId, 1.0d)) {
                return;
            }
            // Stored on the builder first because the EventReport constructor copies the listener
            // from there.
            this.listener = extensionListener;
            EventReport event = new EventReport(this);
            try {
                // The filler writes before build() runs, so any key that build() sets later
                // overwrites the filler's value.
                if (sink != null) {
                    sink.fill(event.payload);
                } else {
                    new TimestampJsonWriter().fill(event.payload);
                }
            } catch (Throwable e) {
                Logger2.e(decrypt_string.decrypt(new int[]{22450, 243, 214, 247, 196, 215, 220, 198}), new Object[]{e});
            }
            EventUploader.upload(event, adId);
        }
    }

    /**
     * Writes the event's own fields. putOpt skips null values, so unset builder fields leave no
     * key. Duration, scene and source are written only when non-empty. The network type and client
     * info are read when the payload is built, not when the event is created.
     */
    private void fillPayload() throws JSONException {
        final String keyDuration = decrypt_string.decrypt(new int[]{36661, 67, 84, 89, 64, 80});
        payload.putOpt(decrypt_string.decrypt(new int[]{51968, 116, 97, 103}), channel);
        payload.putOpt("tag", tag);
        payload.putOpt("label", label);
        payload.putOpt("log_extra", adJson);
        payload.putOpt(decrypt_string.decrypt(new int[]{53162, 198, 203, 200, 207, 198}), adId);
        payload.putOpt(decrypt_string.decrypt(new int[]{41447, 132, 134, 147, 130, 128, 136, 149, 158}), eventName);

        if (!TextUtils.isEmpty(durationMs)) {
            try {
                payload.putOpt(keyDuration, Long.parseLong(durationMs));
            } catch (NumberFormatException e) {
                payload.putOpt(keyDuration, 0L);
            }
        }

        if (!TextUtils.isEmpty(scene)) {
            payload.putOpt(decrypt_string.decrypt(new int[]{26752, 229, 248, 244, 223, 246, 225, 236, 245, 229}), scene);
        }
        if (!TextUtils.isEmpty(source)) {
            payload.putOpt(decrypt_string.decrypt(new int[]{15854, 130, 129, 137, 177, 139, 150, 154, 156, 143}), source);
        }

        // Adds one extra flag for every ad id except one fixed value.
        if (!TextUtils.equals(adId, decrypt_string.decrypt(new int[]{11590, 54, 39, 40, 33, 42, 35, 25, 42, 47, 48, 35, 25, 53, 34, 45, 25, 43, 41, 40, 47, 50, 41, 52}))) {
            payload.putOpt(decrypt_string.decrypt(new int[]{427, 194, 216, 244, 202, 207, 244, 206, 221, 206, 197, 223}), decrypt_string.decrypt(new int[]{17179, 42}));
        }

        payload.putOpt(decrypt_string.decrypt(new int[]{7510, 56, 34}), NetworkUtils.getNetworkType(SdkContext.getContext()));
        payload.putOpt(decrypt_string.decrypt(new int[]{30180, 144, 139, 134, 187, 133, 134, 187, 151, 128, 143, 187, 146, 129, 150, 151, 141, 139, 138}), AdSettings.getInstance().getClientInfo());

        // extras
        for (Iterator<String> iterator = extras.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            Object value = extras.opt(key);
            payload.putOpt(key, value);
        }
    }

    /**
     * 構建事件的 JsonObject，只構建一次。
     */
    public JSONObject build() {
        if (built.get()) {
            return payload;
        }
        // Order matters: own fields first, then the listener, which may overwrite them, then
        // fillCommon, which can read a nested field that extras or the listener already wrote.
        try {
            fillPayload();
            if (listener != null) {
                listener.fill(payload);
            }
            fillCommon(payload);
            // Reached only when every step succeeded. On any throw the error is logged and the
            // partly filled payload is still returned.
            built.set(true);
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{33565, 92, 121, 88, 107, 120, 115, 105}), new Object[]{e});
        }
        return payload;
    }

    /**
     * 廣告事件 ID。
     */
    public String getEventId() {
        return eventId;
    }

    public String getAdId() {
        // An empty adId falls back to a payload field, which optString returns as an empty string
        // when the field is absent.
        if (TextUtils.isEmpty(adId)) {
            if (payload != null) {
                return payload.optString(decrypt_string.decrypt(new int[]{9961, 133, 136, 139, 140, 133}));
            }
            return decrypt_string.decrypt(new int[]{10361});
        }
        return adId;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getSequenceId() {
        return sequenceId;
    }

    /**
     * Builds once, then rewrites one nested string field. It parses that field, or starts an empty
     * object when it is missing. When the settings flag is on and conf is non-empty, conf is added
     * under a parameter key. The live config is added with a pattern replaced. The object is
     * stored back as a string, so each call parses and serializes it again, and a parse failure
     * leaves the payload as build() left it.
     */
    @Override
    public JSONObject toJson(String conf) {
        final String nestedKey = decrypt_string.decrypt(new int[]{22101, 52, 49, 10, 48, 45, 33, 39, 52, 10, 49, 52, 33, 52});
        JSONObject payload = build();
        try {
            String contentString = payload.optString(nestedKey);
            boolean isEmpty = TextUtils.isEmpty(contentString);

            JSONObject contentObject = null;
            final String paramKey = decrypt_string.decrypt(new int[]{42342, 17, 15, 10, 10, 57, 21, 7, 16, 3, 57, 10, 7, 4, 3, 10, 21});
            if (isEmpty) {
                contentObject = new JSONObject();
                if (SdkContext.getSettings().isParamAttachEnabled()) {
                    if (!TextUtils.isEmpty(conf)) {
                        contentObject.put(paramKey, conf);
                    }
                }
            } else {
                contentObject = new JSONObject(contentString);
                // An existing non-empty parameter value is kept; conf only fills an empty slot.
                if (SdkContext.getSettings().isParamAttachEnabled()) {
                    if (TextUtils.isEmpty(contentObject.optString(paramKey))) {
                        if (!TextUtils.isEmpty(conf)) {
                            contentObject.put(paramKey, conf);
                        }
                    }
                }
            }
            String tncConfig = LiveConfig.getInstance().getConfig();
            if (tncConfig != null) {
                // replaceAll reads its first argument as a regular expression, not as literal
                // text.
                contentObject.putOpt(decrypt_string.decrypt(new int[]{28206, 66, 71, 88, 75, 113, 94, 66, 91, 73, 71, 64, 113, 88, 75, 92, 93, 71, 65, 64}), tncConfig.replaceAll(decrypt_string.decrypt(new int[]{34298, 166, 212}), decrypt_string.decrypt(new int[]{59704})));
            }
            payload.put(nestedKey, contentObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Reads one payload field and falls back to the ad id when it is empty. It checks the payload
     * as filled so far, so before build() only what the builder's filler wrote is visible.
     */
    public boolean isAllowed() {
        if (payload == null) {
            return false;
        }
        String event = payload.optString(decrypt_string.decrypt(new int[]{40876, 192, 205, 206, 201, 192}));
        if (TextUtils.isEmpty(event)) {
            if (TextUtils.isEmpty(adId)) {
                return false;
            }
            return AllowedTypes.allowed.contains(adId);
        } else {
            return AllowedTypes.allowed.contains(event);
        }
    }

    /**
     * Adds shared metadata into a nested JSON string field: the sequence id, a per-ad-id count
     * from EventReporter.incrementCount, the SDK version, the open flag as 1 or 0, and two
     * AppUtils file names when they are non-empty. It does nothing when no sequence id was
     * assigned. Any exception, including unparsable existing content, is swallowed and leaves the
     * field unchanged.
     */
    private void fillCommon(JSONObject eventResult) {
        String tag = decrypt_string.decrypt(new int[]{16592, 177, 180, 143, 181, 168, 164, 162, 177, 143, 180, 177, 164, 177});
        try {
            if (sequenceId == 0) {
                return;
            }
            String content = eventResult.optString(tag);
            boolean isEmpty = TextUtils.isEmpty(content);

            String ext6Key = decrypt_string.decrypt(new int[]{8574, 9, 12, 17, 16, 25, 33, 31, 14, 14, 18, 17, 25, 33, 11, 12, 18});
            String ext5Key = decrypt_string.decrypt(new int[]{22281, 126, 123, 102, 103, 110, 86, 122, 125, 104, 125, 122, 86, 124, 123, 101});
            String sdkVersionKey = decrypt_string.decrypt(new int[]{58679, 68, 83, 92, 104, 68, 82, 68, 68, 94, 88, 89, 104, 94, 83});
            String isOpenKey = decrypt_string.decrypt(new int[]{42741, 150, 134, 159, 170, 129, 140, 133, 144});
            String pv_TypeCountKey = decrypt_string.decrypt(new int[]{44380, 47, 56, 55, 3, 57, 42, 57, 50, 40, 3, 47, 57, 48, 58, 3, 63, 51, 41, 50, 40});
            String sequenceIdKey = decrypt_string.decrypt(new int[]{14846, 141, 154, 149, 161, 155, 136, 155, 144, 138, 161, 151, 144, 154, 155, 134});
            if (isEmpty) {
                JSONObject contentObject = new JSONObject();
                contentObject.put(sequenceIdKey, sequenceId);
                contentObject.put(pv_TypeCountKey, EventReporter.incrementCount(adId));
                contentObject.put(sdkVersionKey, SdkConstants.SDK_VERSION);
                contentObject.put(isOpenKey, AdSettings.getInstance().isOpen() ? 1 : 0);
                if (!TextUtils.isEmpty(AppUtils.sFileName)) {
                    contentObject.put(ext5Key, AppUtils.sFileName);
                }
                if (!TextUtils.isEmpty(AppUtils.sFileNameCache)) {
                    contentObject.put(ext6Key, AppUtils.sFileNameCache);
                }
                eventResult.put(tag, contentObject.toString());
            } else {
                JSONObject contentObject = new JSONObject(content);
                // optInt returns 0 for a missing or non-numeric value, so only a real non-zero id
                // is kept.
                if (contentObject.optInt(sequenceIdKey) == 0) {
                    contentObject.put(sequenceIdKey, sequenceId);
                }
                // Keeping an existing count avoids a second increment. For example, existing
                // content holding 3 keeps 3, and incrementCount is not called.
                if (contentObject.optInt(pv_TypeCountKey) == 0) {
                    contentObject.put(pv_TypeCountKey, EventReporter.incrementCount(adId));
                }
                // The open flag, version and file names are refreshed on every fill, unlike the
                // two values above.
                contentObject.put(isOpenKey, AdSettings.getInstance().isOpen() ? 1 : 0);
                contentObject.put(sdkVersionKey, SdkConstants.SDK_VERSION);
                if (!TextUtils.isEmpty(AppUtils.sFileName)) {
                    contentObject.put(ext5Key, AppUtils.sFileName);
                }
                if (!TextUtils.isEmpty(AppUtils.sFileNameCache)) {
                    contentObject.put(ext6Key, AppUtils.sFileNameCache);
                }

                eventResult.put(tag, contentObject.toString());
            }


        } catch (Exception e) {
            return;
        }
    }
}
