/*
 * Delivers one crash to a queue of handlers. dispatch wraps the raw JSON in a single CrashPayload
 * and drains the queue, so every handler gets that same payload. After the first dispatch that
 * finds handlers, the queue is set to null and every later call returns at once.
 */
package com.ralnevan.insight.crashstore;

import com.ralnevan.insight.CrashType;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CrashHandler {
    public abstract void handle(CrashType crashType, CrashPayload crashPayload);

    /**
     * Handlers waiting for the next dispatch; this becomes null after the first dispatch that
     * finds it non-empty.
     */
    private static ConcurrentLinkedQueue<CrashHandler> pending = new ConcurrentLinkedQueue<CrashHandler>();


    static void dispatch(CrashType crashType, JSONObject data) {
        if (pending == null || pending.isEmpty()) {
            return;
        }
        CrashPayload crashPayload = new CrashPayload(data, crashType);
        while (!pending.isEmpty()) {
            // poll returns null if another thread has emptied the queue since the isEmpty check,
            // which is why the result is checked.
            CrashHandler crashHandler = pending.poll();
            if (crashHandler != null) {
                crashHandler.handle(crashType, crashPayload);
            }
        }
        pending = null;
    }

    public static class CrashPayload {

        private JSONObject data;
        private JSONObject extra;
        private CrashType crashType;

        /**
         * For LAUNCH, the fields are in the first object of a JSON array inside origin, and that
         * array must be present or the cast or the optJSONObject call throws. extra is read from
         * origin itself for every type.
         */
        CrashPayload(JSONObject origin, CrashType crashType) {
            this.crashType = crashType;
            if (crashType == CrashType.LAUNCH) {
                JSONArray array = (JSONArray) origin.opt(decrypt_string.decrypt(new int[]{60247, 51, 54, 35, 54}));
                this.data = array.optJSONObject(0);

            } else {
                this.data = origin;
            }
            this.extra = origin.optJSONObject(decrypt_string.decrypt(new int[]{12390, 14, 3, 7, 2, 3, 20}));
        }


        public String getString() {
            return data.optString(decrypt_string.decrypt(new int[]{7842, 193, 208, 195, 209, 202, 253, 214, 202, 208, 199, 195, 198, 253, 204, 195, 207, 199}), null);
        }


        /**
         * The value is read with optInt, so it is limited to the int range, and -1 means the key
         * is absent.
         */
        public long getLongValue() {
            return data.optInt(decrypt_string.decrypt(new int[]{41744, 113, 96, 96, 79, 99, 100, 113, 98, 100, 79, 100, 121, 125, 117}), -1);
        }


        public String getMessage() {
            // LAUNCH and ENSURE read the same key and CUSTOM_LOG reads another; every other crash
            // type yields null.
            switch (crashType) {
                case LAUNCH: {
                    return data.optString(decrypt_string.decrypt(new int[]{61060, 224, 229, 240, 229}), null);
                }
                case CUSTOM_LOG: {
                    return data.optString(decrypt_string.decrypt(new int[]{29243, 72, 79, 90, 88, 80}), null);
                }
                case ENSURE: {
                    return data.optString(decrypt_string.decrypt(new int[]{61060, 224, 229, 240, 229}), null);
                }
            }
            return null;
        }
    }
}
