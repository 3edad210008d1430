/*
 * Builds the JSON body of a report carrying one numeric measurement: a long value, a unit, an int
 * count and an optional source, together with a reduced set of shared device fields. The
 * constructor sets TYPE_NUMERIC. Callers fill the fields through setters before calling buildJson.
 * Only the source entry is conditional; the numeric entries are always present.
 */
package com.soldevel.nebula.payload;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class NumericReportPayload extends ReportPayload {

    /**
     * The long value and int count default to 0, and put(String, long) and put(String, int) always
     * add the key, so unset numbers appear as 0 rather than missing.
     */
    private long numericValue;
    private String numericUnit;
    private String numericSource;
    private int numericCount;

    public NumericReportPayload() {
        setPayloadType(TYPE_NUMERIC);
    }

    public void setNumericSource(String numericSource) {
        this.numericSource = numericSource;
    }

    public long getNumericValue() {
        return numericValue;
    }

    public String getNumericUnit() {
        return numericUnit;
    }

    public void setNumericCount(int numericCount) {
        this.numericCount = numericCount;
    }

    public int getNumericCount() {
        return numericCount;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(decrypt_string.decrypt(new int[]{14073, 158, 152, 148, 156, 166, 154, 150, 157, 156}), getPackageName());
        obj.put(decrypt_string.decrypt(new int[]{28041, 231, 230, 231, 234, 236}), getSdkVersion());
        obj.put(decrypt_string.decrypt(new int[]{24713, 253, 224, 228, 236, 250, 253, 232, 228, 249}), getDeviceId());
        obj.put(decrypt_string.decrypt(new int[]{6383, 154, 134, 129}), getCarrier());
        obj.put(decrypt_string.decrypt(new int[]{42530, 81, 71, 81, 81, 75, 77, 76, 102, 87, 80, 67, 86, 75, 77, 76}), getNumericValue());
        obj.put(decrypt_string.decrypt(new int[]{29653, 165, 190, 178, 187, 180, 184, 176}), getSdkName());
        obj.put(decrypt_string.decrypt(new int[]{23095, 91, 82, 65, 82, 91}), getNumericCount());
        obj.put(decrypt_string.decrypt(new int[]{53521, 101, 119, 82, 121, 112, 127, 127, 116, 125}), getNumericUnit());
        // The source is added only when it is non-null and non-empty, so "" leaves the key out;
        // the unit above is put unconditionally.
        if (!TextUtils.isEmpty(getNumericSource())) {
            obj.put(decrypt_string.decrypt(new int[]{52489, 125, 111, 90, 124, 107, 74, 97, 104, 103, 103, 108, 101}), getNumericSource());
        }
        return obj;
    }

    public String getNumericSource() {
        return numericSource;
    }

    /**
     * The value is stored unchanged with no conversion; the unit it is measured in travels
     * separately through setNumericUnit.
     */
    public void setNumericValue(long hours) {
        this.numericValue = hours;
    }

    public void setNumericUnit(String unit) {
        this.numericUnit = unit;
    }

}
