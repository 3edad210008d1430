package com.bytedance.sdk.openadsdk.core.stats;

import com.bykv.vk.openvk.api.proto.Result;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's event queue: a submitted task builds its event on the SDK's worker, and the event waits here, with its
 * tag, for the upload to take it.
 */
public class EventManager {
    private static final EventManager instance = new EventManager();

    private final List<JSONObject> pending = new ArrayList<>();

    public static EventManager getInstance() {
        return instance;
    }

    /** A task that fails to build its event, or builds none, adds nothing. */
    public void submit(final EventTask task, final String tag) {
        if (task == null) {
            return;
        }
        TaskExecutor.execute(new NamedRunnable(tag) {
            @Override
            public void run() {
                try {
                    EventRequest request = task.createRequest();
                    JSONObject event = request == null ? null : request.toJson();
                    if (event != null) {
                        synchronized (pending) {
                            pending.add(event);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** A task submitted without a tag of its own (the reward end card's close report): queued under "event". */
    public void submit(EventTask task) {
        submit(task, "event");
    }

    /** A plugin session's answer: queued as the session's params with the answer's code and outcome. */
    public void reportResult(final Result result, final JSONObject params) {
        submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                final JSONObject event = new JSONObject(params == null ? "{}" : params.toString());
                if (result != null) {
                    event.put("code", result.code());
                    event.put("success", result.isSuccess());
                }
                return new EventRequest() {
                    @Override
                    public JSONObject toJson() {
                        return event;
                    }
                };
            }
        }, "session_result");
    }

    /**
     * A plugin preload step (the preloader's codes: 7 started, 6/10/16 done, others failed): queued with the
     * plugin's id, the SDK and plugin versions, its URL, the message and the download's time.
     */
    public void reportPreloadEvent(final String id, final int sdkVersion, final int version, final String url,
                                   final int code, final String message, final long duration) {
        submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                final JSONObject event = new JSONObject().put("id", id).put("sdk_version", sdkVersion)
                        .put("version", version).put("url", url).put("code", code).put("message", message)
                        .put("duration", duration);
                return new EventRequest() {
                    @Override
                    public JSONObject toJson() {
                        return event;
                    }
                };
            }
        }, "preload_result");
    }

    /** The plugin bridge's load: its time (ms) from the init's start and its outcome, with the error if it failed. */
    public void reportInit(long duration, com.bytedance.sdk.openadsdk.core.bridge.AdCallback payload) {
        try {
            queue(new JSONObject().put("duration", duration).put("success", payload != null && payload.isSuccess())
                    .putOpt("error", payload == null ? null : payload.getError()), "plugin_init");
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** An error the SDK caught: queued with its tag and the error's text. */
    public void reportException(String tag, Throwable error) {
        try {
            queue(new JSONObject().put("tag", tag).put("error", String.valueOf(error)), "exception");
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** An event the caller built whole (the tracker's stats): queued as it is. */
    public void report(JSONObject event) {
        queue(event, "event");
    }

    /** The device's memory and CPU level. */
    public void reportDeviceLevel(JSONObject event) {
        queue(event, "device_level");
    }

    /** The device config the server gave for this device, or -1 when it could not be had. */
    public void reportDeviceConfig(JSONObject event) {
        queue(event, "device_config");
    }

    /** A Wi-Fi probe's result. */
    public void logProbeResult(JSONObject event) {
        queue(event, "probe_result");
    }

    /** A connection level that changed against the one stored for the hour. */
    public void logLevelChange(JSONObject event) {
        queue(event, "level_change");
    }

    /** A session of the app in the foreground: its first resume and last stop (s), and the session's flag. */
    public void reportSessionDuration(long startSeconds, long endSeconds, int flag) {
        try {
            queue(new JSONObject().put("start", startSeconds).put("end", endSeconds).put("flag", flag), "session_duration");
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** An express ad's views registered with the host's views: its template type, ad and whether playable views came. */
    public void onViewsRegistered(int templateType, com.bytedance.sdk.openadsdk.core.config.AdData adData, boolean withPlayable) {
        try {
            queue(new JSONObject().put("template_type", templateType)
                    .put("creative_id", adData == null ? null : adData.getCreativeId())
                    .put("with_playable", withPlayable), "views_registered");
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** An event by its name with its three values (the monitor's start report: its state, flag and path code). */
    public void onEvent(String name, int state, int flag, int code) {
        try {
            queue(new JSONObject().put("name", name).put("state", state).put("flag", flag).put("code", code), name);
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /**
     * Queues a market open's result (market_result): whether it opened, whether the market answered,
     * its message, the ad's URL and app tag.
     */
    public void reportMarketResult(boolean success, boolean answered, String message, String url, String appTag) {
        try {
            queue(new JSONObject().put("success", success).put("answered", answered).put("message", message)
                    .put("url", url).put("app_tag", appTag), "market_result");
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** Queues an event built whole, under its tag. */
    public void queue(final JSONObject event, String tag) {
        if (event == null) {
            return;
        }
        submit(new EventTask() {
            @Override
            public EventRequest createRequest() {
                return new EventRequest() {
                    @Override
                    public JSONObject toJson() {
                        return event;
                    }
                };
            }
        }, tag);
    }

    /** Hands the waiting events to the upload and empties the queue. */
    public List<JSONObject> takePending() {
        synchronized (pending) {
            List<JSONObject> events = new ArrayList<>(pending);
            pending.clear();
            return events;
        }
    }

    /** Whether the live plugin's reports are queued: the plugin turns them on once it is ready. */
    private volatile boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A named event (the live plugin's): queued with its name as the tag, the extra merged in. */
    public void report(String name, JSONObject event, JSONObject extra) {
        try {
            JSONObject body = new JSONObject(event == null ? "{}" : event.toString());
            if (extra != null) {
                for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, extra.get(key));
                }
            }
            queue(body, name);
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** An ad's event by its name: its properties, with the ad's creative id, queued under the name. */
    public void dispatch(com.bytedance.sdk.openadsdk.core.config.AdData adData, String name, JSONObject props) {
        try {
            report(name, new JSONObject().put("creative_id", adData == null ? null : adData.getCreativeId()), props);
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** A failure of a plugin package: queued under "failure" with the package and the message. */
    public static void reportFailure(String packageName, String message) {
        try {
            instance.queue(new JSONObject().put("package", packageName).put("message", message), "failure");
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }
}
