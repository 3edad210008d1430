/*
 * Stamps a crash record with a composed identifier string built from a prefix, the id provider's
 * id, a positive long read from the record's JSON and the crash type. writeCrashInfo unwraps an
 * entity and passes its JSON to putCrashInfo. When a Header is supplied, the value is written into
 * the header's JSON rather than the record's.
 */
package com.ralnevan.insight.util;

import android.text.TextUtils;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHeaderWriter {
    /**
     * A null entity is ignored; a null getJson() result is passed on, and putCrashInfo then writes
     * nothing.
     */
    public static void writeCrashInfo(CrashEntity basicEntity, Header header, CrashType crashType) {
        if (basicEntity != null) {
            putCrashInfo(basicEntity.getJson(), header, crashType);
        }
    }

    public static void putCrashInfo(JSONObject jSONObject, Header header, CrashType crashType) {
        String separator = decrypt_string.decrypt(new int[]{2419, 44});
        if (jSONObject != null && crashType != null) {
            // optLong yields 0 for a missing or non-numeric key, which the > 0 check below
            // rejects.
            long optLong = jSONObject.optLong(decrypt_string.decrypt(new int[]{41354, 233, 248, 235, 249, 226, 213, 254, 227, 231, 239}));
            // The provider id is appended as is, so a null id appears as the text "null" in the
            // value.
            String providerId = AppConfig.getIdProvider().getId();
            if (optLong > 0 && !TextUtils.isEmpty(crashType.getName())) {
                try {
                    // crashType is appended through its toString(); getName() serves only the
                    // emptiness check above.
                    String value = new StringBuilder().append(decrypt_string.decrypt(new int[]{824, 89, 86, 92, 74, 87, 81, 92, 103, 103})).append(providerId).append(separator).append(optLong).append(separator).append(crashType).toString();
                    // With a header the value goes into the header's JSON, else into the given object
                    if (header != null) {
                        jSONObject = header.getJson();
                        // A header without JSON ends the call with nothing written; there is no
                        // fallback to the record's own object.
                        if (jSONObject == null) {
                            return;
                        }
                    }
                    jSONObject.put(decrypt_string.decrypt(new int[]{14364, 105, 114, 117, 109, 105, 121, 67, 119, 121, 101}), value);
                } catch (JSONException e) {
                    // A failed put is printed and swallowed, so callers get no signal.
                    e.printStackTrace();
                }
            }
        }
    }
}
