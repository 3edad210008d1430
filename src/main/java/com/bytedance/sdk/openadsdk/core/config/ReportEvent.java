/*
 * Collects what one load event reported, such as timings, page, status, error code and message,
 * optional ids and extras, along with the AdData it belongs to. Callers fill it through the
 * setters, or through the public fields directly, then pass it to report. report drops events with
 * no material and any code not chosen for reporting, then submits a task to the EventManager
 * singleton. That task builds the request from the event's fields when createRequest is called.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;

public class ReportEvent {
    private int actionType;

    private long loadTime;

    private long endTime;

    private long duration;

    private long startTime;

    public String pageName;

    public int code;

    public String errorMsg;

    /**
     * Starts at 1 unless setStatus changes it; report writes it into the extras.
     */
    public int status = 1;

    /**
     * Sent only when non-null and non-empty.
     */
    public ArrayList<Integer> ids;

    /**
     * report writes its keys into this object itself, not into a copy, so a caller's object gains
     * those keys once the task builds its request.
     */
    private JSONObject extras;
    public AdData material;


    public AdData getMaterial() {
        return material;
    }
    public JSONObject getExtras() {
        return extras;
    }
    public int getActionType() {
        return actionType;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPageName() {
        return pageName;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getCode() {
        return code;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStatus(int i) {
        status = i;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void setDuration(long time) {
        duration = time;
    }

    public void setActionType(int i) {
        actionType = i;
    }

    public void setLoadTime(long time) {
        loadTime = time;
    }

    public void setPageName(String s) {
        pageName = s;
    }

    public void setCode(int i) {
        code = i;
    }

    public void setErrorMsg(String str) {
        errorMsg = str;
    }

    public void setExtras(JSONObject json) {
        extras = json;
    }

    public void setMaterial(AdData adMaterial) {
        material = adMaterial;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    public void setIds(ArrayList<Integer> list) {
        ids = list;
    }
    /**
     * A null event, a null material, a code of zero or more, and the code -8 all return without
     * submitting anything. For example, code -3 is reported and code 0 is not.
     */
    public static void report(ReportEvent reportEvent) {
        if (reportEvent == null) return;
        if (reportEvent.getMaterial() == null) return;
        final int code = reportEvent.getCode();
        // only negative codes other than -8 are reported
        if (code >= 0 || code == -8) {
            return;
        }
        // The event is read inside createRequest, not here, so setter calls made after report but
        // before that call still change what is sent.
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject extras = reportEvent.getExtras();
                // A fresh object is used when none was set, so every request carries the status,
                // code, message and page entries.
                if (extras == null) {
                    extras = new JSONObject();
                }
                int status = reportEvent.getStatus();
                extras.put(decrypt_string.decrypt(new int[]{12247, 177, 165, 184, 186}), status);
                int code2 = reportEvent.getCode();
                extras.put(decrypt_string.decrypt(new int[]{5439, 90, 77, 77, 96, 92, 80, 91, 90}), code2);
                String errorMsg = reportEvent.getErrorMsg();
                extras.put(decrypt_string.decrypt(new int[]{31093, 16, 7, 7, 42, 24, 6, 18}), errorMsg);
                String pageName = reportEvent.getPageName();
                extras.put(decrypt_string.decrypt(new int[]{47446, 37, 51, 36, 32, 51, 36, 9, 36, 51, 37, 9, 37, 34, 36}), pageName);
                if (reportEvent.getIds() != null && reportEvent.getIds().size() > 0) {
                    // The ids go in as JSON text, not as a nested array: a list holding 3 and 7
                    // becomes the string [3,7].
                    String idsJson = new JSONArray(reportEvent.getIds()).toString();
                    extras.put(decrypt_string.decrypt(new int[]{36993, 236, 224, 245, 228, 222, 244, 239, 224, 247, 224, 232, 237, 224, 227, 237, 228, 222, 226, 238, 229, 228, 222, 237, 232, 242, 245}), idsJson);
                }
                Object[] logArgs = {decrypt_string.decrypt(new int[]{48071, 181, 163, 152, 164, 171, 174, 162, 169, 179, 152, 164, 178, 180, 179, 168, 170, 152, 162, 181, 181, 168, 181, 231, 250, 231}), extras};
                Logger2.logValues(decrypt_string.decrypt(new int[]{35990, 215, 242, 218, 249, 241, 223, 248, 240, 249, 219, 249, 242, 243, 250}), logArgs);
                // The raw message comes from the material's getExtra, and the whole extras object
                // is passed to setLogUrl as its JSON text.
                return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{44977, 195, 213, 238, 210, 221, 216, 212, 223, 197, 238, 210, 196, 194, 197, 222, 220, 238, 212, 195, 195, 222, 195})).setRawMessage(reportEvent.getMaterial().getExtra()).setLogUrl(extras.toString());
            }
        }, decrypt_string.decrypt(new int[]{60033, 243, 229, 222, 226, 237, 232, 228, 239, 245, 222, 226, 244, 242, 245, 238, 236, 222, 228, 243, 243, 238, 243}));
    }
}
