/*
 * Logs the life of loader requests as a RequestEventListener and keeps a running cost for each
 * tracer instance. The constructor bumps a counter shared by every instance and builds a numbered
 * tag, so the log lines of different tracers can be told apart. The first start event logs a
 * one-time summary of the request's source, target and options. Each start then stamps startTime,
 * and each end measures the time since the latest start and adds it to totalCost. desc turns the
 * event type into the label used in both log lines.
 */
package com.bytedance.sdk.openadsdk.network;

import com.bytedance.sdk.component.loader.RequestEventListener;
import com.bytedance.sdk.component.loader.RequestInfo;
import com.bytedance.sdk.component.loader.core.FailedResponse;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

public class RequestTracer implements RequestEventListener {
    /**
     * Shared by all instances and incremented in each constructor, so the third tracer created
     * gets the suffix 3 in its tag.
     */
    private static int instanceCount = 0;
    private String tag;
    private long startTime = 0;
    /**
     * Sum of every measured cost for this instance. It grows with each end event and is never
     * reset.
     */
    private long totalCost;
    /**
     * Set after the first start so the source, target and options summary is logged once per
     * tracer.
     */
    private boolean logged;

    @ATSMethod(1)
    @Override
    public void onEventStart(String type, RequestInfo request) {
        if (!logged) {
            Logger2.debug(decrypt_string.decrypt(new int[]{ 27847, 142, 170, 166, 160, 162, 139, 168, 166, 163, 162, 181, 148, 179, 162, 183 }), 
                decrypt_string.decrypt(new int[]{ 56072, 123, 124, 105, 122, 124, 40 }) + tag + decrypt_string.decrypt(new int[]{ 29570, 162, 240, 231, 243, 247, 231, 241, 246, 184 }) + request.getSource() + decrypt_string.decrypt(new int[]{ 28508, 112, 124, 43, 53, 56, 40, 52, 102 }) + request.getTarget() + decrypt_string.decrypt(new int[]{ 63411, 159, 219, 214, 218, 212, 219, 199, 137 }) + request.getOptions());
            logged = true;
        }
        // Only one start time is held, so an end event measures from the most recent start, even
        // when several events overlap.
        startTime = System.currentTimeMillis();
        Logger2.debug(decrypt_string.decrypt(new int[]{ 27847, 142, 170, 166, 160, 162, 139, 168, 166, 163, 162, 181, 148, 179, 162, 183 }), 
            tag + decrypt_string.decrypt(new int[]{ 38976, 96, 116544, 115083, 122 }) + desc(type, request));
    }

    @ATSMethod(2)
    @Override
    public void onEventEnd(String type, RequestInfo request) {
        // With a start at 1000 ms and an end at 1250 ms, cost is 250 and totalCost grows by 250.
        // An end with no earlier start measures from 0, so the cost equals the current clock
        // value.
        long cost = System.currentTimeMillis() - startTime;
        totalCost += cost;
        Logger2.debug(decrypt_string.decrypt(new int[]{ 62917, 140, 168, 164, 162, 160, 137, 170, 164, 161, 160, 183, 150, 177, 160, 181 }), 
            tag + decrypt_string.decrypt(new int[]{ 24032, 192, 74547, 80575, 218 }) + desc(type, request) + decrypt_string.decrypt(new int[]{ 33254, 202, 66033, 123920, 98044 }) + cost + decrypt_string.decrypt(new int[]{ 39498, 106, 39, 57 }) + decrypt_string.decrypt(new int[]{ 20582, 110442, 70, 77917, 121799, 110460 }) + totalCost + decrypt_string.decrypt(new int[]{ 41710, 227, 228 }));
    }

    /**
     * Each new tracer takes the next counter value, so tags run 1, 2, 3 in the order tracers are
     * created.
     */
    public RequestTracer() {
        instanceCount++;
        tag = decrypt_string.decrypt(new int[]{ 65306, 115, 119, 123, 125, 127, 69, 104, 127, 107, 111, 127, 105, 110, 69 }) + instanceCount;
    }

    // Maps a known event name to its log description; unknown names are returned unchanged.
    private String desc(String type, RequestInfo info) {
        // A null type is returned as null, and the caller's string concatenation then prints it as
        // "null".
        if (type == null) {
            return type;
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 36959, 44, 42, 60, 60, 58, 44, 44 }))) {
            return decrypt_string.decrypt(new int[]{ 430, 91070, 86833 });
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 58214, 20, 7, 17, 57, 5, 7, 5, 14, 3 }))) {
            return decrypt_string.decrypt(new int[]{ 1314, 90823, 102080, 112, 99, 117, 87207, 89722, 96817, 89722 });
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 12412, 21, 17, 29, 27, 25, 35, 8, 5, 12, 25 }))) {
            return decrypt_string.decrypt(new int[]{ 1774, 87242, 90947, 86032, 95401, 96917, 86373, 129524 });
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 7688, 108, 97, 123, 99, 87, 107, 105, 107, 96, 109 }))) {
            return decrypt_string.decrypt(new int[]{ 59411, 102390, 91121, 101780, 108261, 104192, 111435 });
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 56644, 32, 33, 39, 43, 32, 33 }))) {
            return decrypt_string.decrypt(new int[]{ 6739, 103344, 90706 });
        }
        // Failure detail is given only when the info is a PoolSettings with a non-null failure:
        // its code, its description and the throwable's message, with fixed text in place of a
        // missing throwable. Any other case falls back to a fixed label.
        if (type.equals(decrypt_string.decrypt(new int[]{ 52560, 54, 49, 57, 60, 53, 52 }))) {
            if (info instanceof PoolSettings) {
                FailedResponse error = ((PoolSettings) info).getFailure();
                if (error != null) {
                    Throwable e = error.getThrowable();
                    return decrypt_string.decrypt(new int[]{ 25491, 80546, 126646, 105609, 240, 252, 247, 246, 169 }) + error.getCode() + decrypt_string.decrypt(new int[]{ 36980, 88, 84, 25, 7, 19, 78 }) + error.getDescription() + decrypt_string.decrypt(new int[]{ 44775, 203, 199, 130, 159, 132, 130, 151, 147, 142, 136, 137, 221 }) + (e != null ? e.getMessage() : decrypt_string.decrypt(new int[]{ 22252, 130, 153, 128, 128, 204, 225, 230 }));
                }
            }
            return decrypt_string.decrypt(new int[]{ 61041, 112448, 90964 });
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 930, 193, 202, 199, 193, 201, 253, 198, 215, 210, 206, 203, 193, 195, 214, 199 }))) {
            return decrypt_string.decrypt(new int[]{ 7729, 95985, 96724, 102396, 83772, 103878, 94835 });
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 2269, 176, 184, 176, 178, 175, 164, 130, 190, 188, 190, 181, 184 }))) {
            return decrypt_string.decrypt(new int[]{ 50888, 106797, 85290, 138, 161, 188, 165, 169, 184, 104269, 105872, 113115, 105872 });
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 46476, 226, 233, 248, 211, 254, 233, 253, 249, 233, 255, 248 }))) {
            return decrypt_string.decrypt(new int[]{ 35282, 66085, 124304, 128643, 128782 });
        }
        // This is the only branch that appends data from the request info, namely its detail.
        if (type.equals(decrypt_string.decrypt(new int[]{ 37951, 88, 90, 81, 90, 77, 94, 75, 90, 96, 84, 90, 70 }))) {
            return decrypt_string.decrypt(new int[]{ 40153, 125382, 130761, 146, 156, 128, 227 }) + info.getDetail();
        }
        if (type.equals(decrypt_string.decrypt(new int[]{ 6023, 228, 230, 228, 239, 226, 216, 247, 232, 235, 238, 228, 254 }))) {
            return decrypt_string.decrypt(new int[]{ 33441, 124228, 67907, 130482, 121337, 129527, 128964 });
        }
        // Unmatched types are logged as they came in.
        return type;
    }
}
