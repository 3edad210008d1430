/*
 * Queues events for sending over the network, keeps them in a ComplianceInfo store, and retries
 * each one a limited number of times. sendToUrls makes a new EventRecord with a retry budget of 5
 * for each URL and runs a SendTask on the Playback executor. sendEvent reloads every stored record
 * on that executor and hands each to a fresh SendTask through dispatch. A SendTask stores a fresh
 * record before its first attempt. It rewrites placeholders in the URL, adds headers and runs the
 * request. Success deletes the record; failure lowers its count and updates it, and deletes it
 * once the count reaches zero.
 */
package com.bytedance.sdk.component.event.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.event.core.net.EventRequest;
import com.bytedance.sdk.component.event.core.net.EventResponse;
import com.bytedance.sdk.component.av.task.base.PriorityTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class EventReporter implements EventSender {
    private final Context context;
    /**
     * Record store for pending events; SendTask is the only part that inserts, updates or deletes,
     * and sendEvent is the only part that reads it back.
     */
    private final ComplianceInfo store;
    /**
     * Source of the Playback monitor, the executor and the fallback Context, read again on every
     * call instead of being cached.
     */
    private AdConfig sdk;

    @SuppressLint("StaticFieldLeak")
    public class SendTask extends PriorityTask {

        private final EventRecord event;
        private final String token;
        /**
         * Extra headers for this send; may be null, and tasks built by dispatch always pass null,
         * so resent stored events carry no JSON header.
         */
        private final Map<String, String> headers;

        /**
         * Runs one send attempt on the executor thread; every Throwable inside the main block is
         * swallowed, so a failing step simply ends this attempt and leaves the record as last
         * written.
         */
        @Override
        public void run() {
            Playback monitor = sdk.getPlayback();
            if (monitor == null || sdk.getContext() == null) {
                return;
            }
            if (!monitor.isEnabled()) {
                return;
            }

            //非URL格式，丢掉，不需要做重试
            if (!hasValidScheme(event.getUrl())) {
                return;
            }

            //超过最大重试次数，丢掉
            if (event.getRetryCount() == 0) {
                store.delete(event);
                return;
            }

            try {
                monitor.onSendStart();
                //先存储
                if (event.getRetryCount() == 5) {
                    store.insert(event);
                }

                if (!monitor.isNetworkAvailable(getContext())) {
                    return;
                }
                long time = System.currentTimeMillis();
                String replacedUrl = event.getUrl();

                // Placeholder rewriting happens only in mode 0; in any other mode the stored URL
                // is sent as is.
                if (monitor.getUrlReplaceMode() == 0) {
                    replacedUrl = replaceTokens(event.getUrl());
                    if (event.isEncrypted()) {
                        replacedUrl = fillPlaceholders(replacedUrl);
                    }
                }

                EventRequest client = monitor.createRequest();

                if (client == null) {
                    return;
                }

                String key = decrypt_string.decrypt(new int[]{31082, 63, 25, 15, 24, 71, 43, 13, 15, 4, 30});
                client.addHeader(key, monitor.getRequestHeaderValue());

                String extraHeaderKey = decrypt_string.decrypt(new int[]{43543, 116, 100, 125, 72, 116, 123, 126, 114, 121, 99,
                        72, 100, 120, 98, 101, 116, 114, 72, 113, 101, 120, 122});
                String extraHeaderValue = decrypt_string.decrypt(new int[]{13051, 202});
                client.addHeader(extraHeaderKey, extraHeaderValue);

                // The header map is flattened into one JSON object and sent as a single header
                // value.
                if (headers != null) {
                    JSONObject hs = new JSONObject();
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        hs.put(entry.getKey(), entry.getValue());
                    }
                    String headersKey = decrypt_string.decrypt(new int[]{10118, 229, 245, 236, 217, 227, 254, 242, 244, 231,
                            217, 239, 232, 224, 233});
                    client.addHeader(headersKey, hs.toString());
                }
                client.setUrl(replacedUrl);
                EventResponse res = null;
                // If execute throws, res stays null, setLastSendSuccess is skipped and the attempt
                // counts as a failure reported with code 0.
                try {
                    res = client.execute();
                    monitor.setLastSendSuccess(res.isSuccess());
                } catch (Throwable ignored) {
                }
                String TAG = decrypt_string.decrypt(new int[]{25948, 40, 46, 61, 63, 55, 41, 46, 48});

                if (res != null && res.isSuccess()) {
                    store.delete(event);
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{38665, 125, 123, 104, 106, 98, 41, 122, 124, 106, 106,
                            108, 122, 122, 41, 51, 41}) + event.getUrl());
                    // Success is always reported with code 200, whatever code the response held;
                    // the elapsed time runs from before URL rewriting.
                    monitor.onSendResult(true, 200, null, replacedUrl, System.currentTimeMillis() - time);
                } else {
                    // Response code 8848 deletes the record at once, yet the decrement and
                    // update-or-delete steps below still run for it.
                    if (res != null && res.getCode() == 8848) {
                        Logger2.logInfo(TAG, decrypt_string.decrypt(new int[]{50717, 127, 113, 114, 126, 118, 61, 104, 111,
                                113, 61, 39, 61}) + res.getMessage());
                        store.delete(event);
                    }

                    com.bytedance.sdk.component.analytics.report.event.Logger2.logDebug(TAG, decrypt_string.decrypt(new int[]{57219, 247, 241, 226, 224, 232, 163, 229, 226, 234,
                            239, 163, 185, 163}) + event.getUrl(), sdk);

                    // Worked trace: a record at 5 that fails becomes 4 and is updated; later
                    // failures take it to 3, 2 and 1, and the failure at 1 makes it 0 and deletes
                    // it, so a record gets at most five failed sends.
                    event.setRetryCount(event.getRetryCount() - 1);
                    if (event.getRetryCount() != 0) {
                        store.update(event);
                    } else {
                        store.delete(event);
                        com.bytedance.sdk.component.analytics.report.event.Logger2.logDebug(TAG, decrypt_string.decrypt(new int[]{39526, 18, 20, 7, 5, 13, 70, 0, 7, 15, 10, 70,
                                7, 8, 2, 70, 2, 3, 10, 3, 18, 3, 70, 92, 70}) + event.getUrl(), sdk);
                    }
                    if (res != null) {
                        monitor.onSendResult(false, res.getCode(), res.getMessage(), replacedUrl, System.currentTimeMillis() - time);
                    } else {
                        monitor.onSendResult(false, 0, null, replacedUrl, System.currentTimeMillis() - time);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * Returns false for null or empty URLs; otherwise the URL must start with one of two fixed
         * prefixes.
         */
        boolean hasValidScheme(String url){
            if (TextUtils.isEmpty(url)){
                return false;
            }
            return url.startsWith(decrypt_string.decrypt(new int[]{26924, 68, 88, 88, 92, 22, 3, 3}))
                    || url.startsWith(decrypt_string.decrypt(new int[]{15384, 112, 108, 108, 104, 107, 34, 55, 55}));
        }
        /**
         * Used only for encrypted records: one placeholder becomes a random long and another the
         * current time in milliseconds. If an exception occurs, the URL is returned with whatever
         * replacements were already made.
         */
        String fillPlaceholders(String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Random random = newRandom();
                    url = url.replace(decrypt_string.decrypt(new int[]{22781, 166, 142, 142, 162, 143, 156, 147, 153, 146,
                            144, 160}), String.valueOf(random.nextLong()));
                    url = url.replace(decrypt_string.decrypt(new int[]{33735, 156, 180, 180, 152, 179, 174, 170, 162, 180,
                            179, 166, 170, 183, 154}), String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return url;
        }

        /**
         * Two placeholder pairs are handled. The first pair gets one shared timestamp, so both
         * show the same value. The second pair is replaced by the token only when the token is
         * non-empty; otherwise it stays in the URL.
         */
        private String replaceTokens(String url) {
            if (!TextUtils.isEmpty(url)) {
                String key1 = decrypt_string.decrypt(new int[]{61682, 137, 166, 161, 143});
                String key2 = decrypt_string.decrypt(new int[]{8951, 168, 168, 163, 164, 168, 168});
                if (url.contains(key1) || url.contains(key2)) {
                    final long time = System.currentTimeMillis();
                    url = url.replace(key1, String.valueOf(time));
                    url = url.replace(key2, String.valueOf(time));
                }

                String key3 = decrypt_string.decrypt(new int[]{48253, 6, 40, 52, 57, 0});
                String key4 = decrypt_string.decrypt(new int[]{16333, 146, 146, 152, 132, 137, 146, 146});

                if (url.contains(key3) || url.contains(key4)) {
                    if (!TextUtils.isEmpty(token)) {
                        url = url.replace(key3, token);
                        url = url.replace(key4, token);
                    }
                }
            }
            return url;
        }

        private SendTask(EventRecord event, String token, Map<String, String> headers) {
            // Passes the task name to PriorityTask.
            super(decrypt_string.decrypt(new int[]{29536, 33, 4, 19, 51, 20, 1, 20, 19}));
            this.event = event;
            this.token = token;
            this.headers = headers;
        }
    }

    /**
     * On API 26 and above tries the platform's strong SecureRandom and falls back to a default
     * SecureRandom if that throws; older versions use the default directly.
     */
    private static Random newRandom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable ignored) {
            }
        }
        return new SecureRandom();

    }
    public EventReporter(ComplianceInfo store, AdConfig sdk) {
        this.context = sdk.getContext();
        this.store = store;
        this.sdk = sdk;
    }

    public Context getContext() {
        // Prefers the Context captured at construction and falls back to the AdConfig's current
        // one when that was null.
        return context == null ? sdk.getContext() : context;
    }

    @Override
    public void sendToUrls(String token, List<String> urls, boolean encrypted, Map<String, String> headers) {
        Playback monitor = sdk.getPlayback();
        if (monitor == null || sdk.getContext() == null || monitor.getExecutor() == null) {
            return;
        }
        if (!monitor.isEnabled()) {
            return;
        }
        if (urls == null || urls.size() == 0) {
            return;
        }

        for (String url : urls) {
            // The id joins a random UUID, a fixed separator and the current milliseconds, so two
            // calls in the same millisecond still get distinct ids.
            String id = (UUID.randomUUID().toString() + decrypt_string.decrypt(new int[]{7619, 156})
                    + System.currentTimeMillis());
            // The new record starts with the full budget of 5, which is the value run checks to
            // decide when to insert it.
            EventRecord event = new EventRecord(id, url, encrypted, 5);
            SendTask runnable = new SendTask(event, token, headers);
            monitor.getExecutor().execute(runnable);
        }
    }

    @Override
    public void sendEvent(String token) {
        Playback monitor = sdk.getPlayback();
        if (monitor == null || sdk.getContext() == null) {
            return;
        }
        if (!monitor.isEnabled()) {
            return;
        }

        PriorityTask priorityTask = new PriorityTask(decrypt_string.decrypt(new int[]{43132,
                8, 14, 29, 31, 23, 58, 29, 21, 16, 25, 24, 41, 14, 16, 15})) {
            @Override
            public void run() {
                List<EventRecord> events = store.queryAll();
                dispatch(events, token);
            }
        };
        // Priority 1 is set before submission; if the executor is null the task is built but never
        // run.
        priorityTask.setPriority(1);
        if (monitor.getExecutor() != null) {
            monitor.getExecutor().execute(priorityTask);
        }
    }

    /**
     * Flushing is a no-op here.
     */
    @Override
    public void flush() {

    }

    /**
     * Null or empty lists are ignored; each record keeps the retry count read from the store.
     */
    private void dispatch(List<EventRecord> events, String token) {
        if (events == null || events.size() == 0) {
            return;
        }
        Playback monitor = sdk.getPlayback();
        for (EventRecord event : events) {
            // Executor availability is checked per record, so records are skipped individually if
            // the monitor or executor becomes unavailable.
            if (monitor != null && monitor.getExecutor() != null) {
                SendTask sendTask = new SendTask(event, token, null);
                monitor.getExecutor().execute(sendTask);
            }
        }
    }

}
