/*
 * Opens a deep link by handing a reflectively built request object to a bridge object that is also
 * created by reflection. Any missing piece ends in a failure callback and a toast. A single lazily
 * created instance decides once, in its constructor, whether a fixed local version is acceptable
 * against a version read from a static field. openDeepLink builds the bridge lazily through
 * initBridge, which makes at most three attempts and reports each outcome as an event through
 * reportResult. Once the bridge exists, openDeepLink fills the request object's fields, passes it
 * to the bridge, marks the ad's bridge info, and sends success events.
 */
package com.bytedance.sdk.openadsdk.core.click.handler2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ReflectUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class AppOpener {

    /**
     * Set under the class lock in getInstance and declared volatile, so a thread that sees it as
     * non-null also sees a fully constructed instance.
     */
    private static volatile AppOpener instance;

    /**
     * Result of the static factory in initBridge. It stays null until a call succeeds, and
     * openDeepLink fails while it is null.
     */
    private Object bridge;
    /**
     * Decided once in the constructor and not changed afterwards. It stays false if the lookup
     * throws or the field isn't a String.
     */
    private boolean available = false;

    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Counts the remaining initBridge attempts. getAndDecrement hands out 3, 2 and 1, so a fourth
     * call sees 0 and returns without trying. Every early exit, such as an empty URL, uses up an
     * attempt.
     */
    private AtomicInteger retryCount = new AtomicInteger(3);
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private AppOpener() {
        String TAG = decrypt_string.decrypt(new int[]{23818, 93, 82, 42, 71, 99, 100, 99});
        try {
            Logger2.log(
                    TAG,
                    decrypt_string.decrypt(new int[]{ 33869, 62, 57, 44, 63, 57, 109, 57, 34, 109, 46, 37, 40, 46, 38, 109, 58, 40, 46, 37, 44, 57, 109, 2, 61, 40, 35, 109, 30, 41, 38, 106, 62, 109, 59, 40, 63, 62, 36, 34, 35} )
            );
            String clazzName = decrypt_string.decrypt(new int[]{35927, 52, 56, 58, 121, 35, 50, 57, 52, 50, 57, 35, 121, 58, 58, 121, 56, 39, 50, 57, 36, 51, 60, 121, 52, 56, 57, 36, 35, 54, 57, 35, 36, 121, 21, 34, 62, 59, 51});
            Class<?> clazz = Class.forName(clazzName);
            String fName = decrypt_string.decrypt(new int[]{15482, 41, 62, 49, 37, 44, 63, 40, 41, 51, 53, 52, 37, 52, 59, 55, 63});
            Field field = clazz.getDeclaredField(fName);
            // The receiver is null, so the field must be static. A non-String value leaves
            // available false and logs nothing.
            Object val = field.get((Object) null);
            if (!(val instanceof String))
                return;

            String target = (String) val;
            String vendorVersion = decrypt_string.decrypt(new int[]{ 62757, 68, 75, 65, 87, 74, 76, 65, 5, 16, 11, 22, 11, 20 });
            // Dot-separated parts are compared in lowercase, numeric parts by value, so "1.9" sorts
            // before "1.10". Available means the local version sorts at or before the target.
            available = compareVersions(vendorVersion.toLowerCase(Locale.ROOT),
                    target.toLowerCase(Locale.ROOT)) <= 0;
            String msg = decrypt_string.decrypt(new int[]{ 59097, 141, 177, 188, 249, 175, 188, 171, 170, 176, 182, 183, 249, 182, 191, 249, 174, 188, 186, 177, 184, 173, 249, 150, 169, 188, 183, 249, 138, 157, 146, 249, 227, 249 })
                    + target
                    + (available ? decrypt_string.decrypt(new int[]{ 26374, 42, 38, 114, 110, 99, 38, 112, 99, 116, 117, 111, 105, 104, 38, 111, 117, 38, 73, 77, 39 }) : decrypt_string.decrypt(new int[]{ 41980, 208, 220, 136, 148, 153, 220, 138, 153, 142, 143, 149, 147, 146, 220, 149, 143, 220, 136, 147, 147, 220, 144, 147, 139, 153, 142, 221, 221, 221 }));
            Logger2.log(TAG, msg);
        } catch (Throwable throwable) {
            Logger2.log(TAG, decrypt_string.decrypt( new int[]{ 42214, 169, 150, 131, 136, 198, 181, 162, 173, 198, 146, 142, 148, 137, 145, 198, 131, 158, 133, 131, 150, 146, 143, 137, 136, 89066, 131, 158, 133, 131, 150, 146, 198, 139, 131, 149, 149, 135, 129, 131, 220, 198 }) + throwable);
            available = false;
        }
    }

    /**
     * Compares part by part and returns at the first difference. If one list runs out, the longer
     * one sorts later, so "2.0" against "2.0.1" gives 2 - 3 = -1. BigInteger keeps long runs of
     * digits from overflowing. When either part is not all digits, plain String order is used, so
     * "10" sorts before "9b".
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.min(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int c;
            if (pa[i].matches("\\d+") && pb[i].matches("\\d+")) {
                c = new BigInteger(pa[i]).compareTo(new BigInteger(pb[i]));
            } else {
                c = pa[i].compareTo(pb[i]);
            }
            if (c != 0)
                return c;
        }
        return pa.length - pb.length;
    }

    /**
     * Runs on the UI thread with the SDK context; openDeepLink calls it on every failure path.
     */
    private void showToast() {
        ThreadUtils.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(SdkContext.getContext(), decrypt_string.decrypt(new int[]{ 5374, 104717, 105362, 84816, 88863, 85455, 104923, 75004 }), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
        );

    }

    public static AppOpener getInstance() {
        if (instance == null) {
            synchronized (AppOpener.class) {
                if (instance == null) {
                    instance = new AppOpener();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the package manager for activities that match a fixed action, category and package.
     * When none resolve, the target still counts as present if AppUtils reports that package as
     * installed. A missing SDK context gives false.
     */
    private boolean isTargetAvailable() {
        Context appContext = SdkContext.getContext();
        if (appContext == null)
            return false;

        PackageManager packageManager = appContext.getPackageManager();

        Intent intent = new Intent(decrypt_string.decrypt(new int[]{ 33147, 26, 21, 31, 9, 20, 18, 31, 85, 18, 21, 15, 30, 21, 15, 85, 26, 24, 15, 18, 20, 21, 85, 54, 58, 50, 53 }));
        intent.addCategory(decrypt_string.decrypt(new int[]{ 29166, 143, 128, 138, 156, 129, 135, 138, 192, 135, 128, 154, 139, 128, 154, 192, 141, 143, 154, 139, 137, 129, 156, 151, 192, 162, 175, 187, 160, 173, 166, 171, 188 }));
        intent.setPackage(decrypt_string.decrypt(new int[]{ 35972, 231, 235, 233, 170, 240, 225, 234, 231, 225, 234, 240, 170, 233, 233 }));

        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfoList.size() > 0) {
            return true;
        }

        return AppUtils.isPackageInstalled(appContext, intent.getPackage());
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Numeric form of available: 1 when true, 0 when false.
     */
    public int getAvailableCode() {
        return available ? 1 : 0;
    }

    /**
     * Does nothing once a bridge has loaded. The checks run in order (non-empty URL, target
     * present, version available), and each failure logs, reports the shared key with its own
     * reason, and returns.
     */
    private void initBridge(String url) {
        if (loaded.get())
            return;
        int count = retryCount.getAndDecrement();
        if (count <= 0)
            return;

        String TAG = decrypt_string.decrypt(new int[]{ 26988, 59, 52, 76, 33, 5, 2, 5 });
        String key = decrypt_string.decrypt(new int[]{ 39055, 248, 236, 208, 230, 225, 230, 251, 208, 233, 238, 230, 227 });
        if (TextUtils.isEmpty(url)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 55085, 76, 93, 93, 100, 73, 13, 68, 94, 13, 67, 88, 65, 65 }));
            reportResult(key, decrypt_string.decrypt(new int[]{ 789, 112, 103, 103, 122, 103, 74, 116, 101, 101, 124, 113 }));
            return;
        }
        if (!isTargetAvailable()) {
            Logger2.log(TAG, decrypt_string.decrypt( new int[]{ 27153, 127, 126, 49, 96, 100, 116, 99, 104, 49, 112, 125, 125, 49, 97, 116, 99, 124, 120, 98, 98, 120, 126, 127 }));
            reportResult(key, decrypt_string.decrypt(new int[]{ 55246, 171, 188, 188, 161, 188, 145, 190, 171, 188, 163, 167, 189, 189, 167, 161, 160 }));
            return;
        }
        if (!available) {
            Logger2.log(TAG, decrypt_string.decrypt( new int[]{ 2839, 121, 120, 99, 55, 113, 120, 98, 121, 115, 55, 96, 114, 116, 127, 118, 99, 55, 120, 103, 114, 121, 55, 100, 115, 124, 128027, 103, 123, 114, 118, 100, 114, 55, 126, 122, 103, 120, 101, 99, 55, 126, 99, 54 }));
            reportResult(key, decrypt_string.decrypt(new int[]{ 45106, 87, 64, 64, 93, 64, 109, 65, 86, 89 }));
            return;
        }

        try {
            Method method = ReflectUtils.findMethod(
                    decrypt_string.decrypt(new int[]{ 3896, 91, 87, 85, 22, 76, 93, 86, 91, 93, 86, 76, 22, 85, 85, 22, 87, 72, 93, 86, 75, 92, 83, 22, 87, 72, 93, 86, 89, 72, 81, 22, 111, 96, 121, 104, 113, 126, 89, 91, 76, 87, 74, 65 }),
                    decrypt_string.decrypt(new int[]{ 47438, 45, 60, 43, 47, 58, 43, 25, 22, 15, 30, 7 }),
                    Context.class,
                    String.class
            );
            // A missing factory method returns without any report, and the attempt is still spent.
            if (method == null)
                return;

            // The context comes from the host caller first (call code 3), then from the SDK
            // context, then from a static getter found by reflection. If all three are null, a
            // failure event is reported.
            Caller caller = AdSettings.getInstance().getCaller();
            Object context = caller != null ? caller.call(3, null, Context.class) : null;
            context = context != null ? context : SdkContext.getContext();
            if (context == null) {
                // fall back to a static context getter found by reflection
                Method getContext = ReflectUtils.findMethod(
                        decrypt_string.decrypt(new int[]{ 37751, 20, 24, 26, 89, 21, 14, 3, 18, 19, 22, 25, 20, 18, 89, 4, 19, 28, 89, 24, 7, 18, 25, 22, 19, 4, 19, 28, 89, 35, 35, 54, 7, 7, 52, 24, 25, 3, 18, 15, 3, 63, 24, 27, 19, 18, 5 }),
                        decrypt_string.decrypt(new int[]{ 39710, 121, 123, 106, 93, 113, 112, 106, 123, 102, 106 })
                );
                context = getContext != null ? getContext.invoke(null) : context;
            }

            if (context == null) {
                reportResult(key, decrypt_string.decrypt(new int[]{ 45106, 87, 64, 64, 93, 64, 109, 65, 86, 89 }));
                return;
            }

            // The static factory is called with the context and URL. Success is reported under a
            // separate event key, and loaded is set only after this call returns.
            bridge = method.invoke(null, context, url);

            reportResult(decrypt_string.decrypt(new int[]{ 60387, 148, 128, 188, 138, 141, 138, 151, 188, 144, 150, 128 }), decrypt_string.decrypt(new int[]{ 17146 }));
            loaded.set(true);
        } catch (Throwable throwable) {
            Logger2.log(
                    TAG,
                    decrypt_string.decrypt(new int[]{ 34071, 126, 121, 126, 99, 55, 96, 114, 116, 127, 118, 99, 55, 120, 103, 114, 121, 55, 100, 115, 124, 55, 113, 118, 126, 123, 114, 115 })
            );
            // Any reflection or invocation failure logs and reports here, leaving loaded false so
            // a later call can try again while attempts remain.
            reportResult(key, decrypt_string.decrypt(new int[]{ 45106, 87, 64, 64, 93, 64, 109, 65, 86, 89 }));
        }
    }

    /**
     * Builds one event whose type is the key. A non-empty value is wrapped in a one-field JSON
     * object and stored as the log URL. The task returns the same builder, and the key is passed
     * again on submit. Any exception is swallowed, so reporting never reaches callers.
     */
    private void reportResult(final String key, final String value) {
        try {
            final EventBuilder builder = EventBuilder.create();
            if (!TextUtils.isEmpty(value)) {
                JSONObject b = new JSONObject();
                b.put(decrypt_string.decrypt(new int[]{ 37718, 51, 36, 36, 57, 36, 9, 59, 51, 37, 37, 55, 49, 51 }), value);
                builder.setLogUrl(b.toString());
            }

            builder.setEventType(key);

            EventManager.getInstance().submit(
                    new EventTask() {
                        @Override
                        public EventRequest createRequest() {
                            return builder;
                        }
                    },
                    key
            );
        } catch (Throwable ignore) {
        }
    }

    /**
     * callback must not be null, because every failure path, including the catch, calls onFailure
     * on it directly. Failures are delivered on the calling thread, while onSuccess is posted to
     * the UI thread.
     */
    public void openDeepLink(AdData info, String url, String targetUrl, DeepLinkOpener.OpenCallback callback, String eventTag, boolean reportRecord) {
        String TAG = decrypt_string.decrypt(new int[]{ 37202, 5, 10, 114, 31, 59, 60, 59 });
        try {
            if (info == null) {
                callback.onFailure();
                showToast();
                return;
            }
            // The ad's bridge info supplies the URL for initBridge. A null record fails before any
            // attempt is spent.
            AdUrlInfo extra = info.getReportBridge();
            if (extra == null) {
                callback.onFailure();
                showToast();
                return;
            }
            initBridge(extra.getUrl());
            // bridge is still null when initBridge returned early, threw, or had no attempts left.
            if (bridge == null) {
                callback.onFailure();
                showToast();
                return;
            }

            String name = decrypt_string.decrypt(new int[]{ 60880, 179, 191, 189, 254, 164, 181, 190, 179, 181, 190, 164, 254, 189, 189, 254, 191, 160, 181, 190, 163, 180, 187, 254, 189, 191, 180, 181, 188, 178, 185, 170, 254, 135, 136, 156, 177, 165, 190, 179, 184, 157, 185, 190, 185, 128, 162, 191, 183, 162, 177, 189, 244, 130, 181, 161 });
            Class<?> clazz = Class.forName(name);
            // The request class needs an accessible no-arg constructor, and its fields are opened
            // with setAccessible before they are written.
            Object opener = clazz.newInstance();
            Field f = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{ 40030, 43, 45, 59, 44, 16, 63, 51, 59 }));
            f.setAccessible(true);
            f.set(opener, url);
            Field f2 = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{ 63662, 222, 207, 218, 198 }));
            f2.setAccessible(true);
            f2.set(opener, targetUrl);
            Field f3 = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{ 30660, 169, 173, 170, 173, 180, 182, 171, 163, 182, 165, 169, 144, 189, 180, 161 }));
            f3.setAccessible(true);
            try {
                // The third field is copied from a static field of the same class when that field
                // exists. If the lookup or the read fails, the field is set to 0.
                Field m = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{ 60907, 166, 162, 165, 162, 187, 191, 164, 172, 185, 170, 166, 180, 191, 178, 187, 174, 180, 185, 174, 167, 174, 170, 184, 174 }));
                f3.set(opener, m.get(null));
            } catch (Throwable ignore) {
                f3.set(opener, 0);
            }

            Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 51615, 237, 250, 254, 251, 230, 191, 235, 240, 191, 252, 254, 243, 243, 191, 235, 247, 250, 191, 242, 246, 241, 246, 191, 239, 237, 240, 248, 237, 254, 242 }));
            Class<?> bridgeClass = bridge.getClass();
            // getMethod matches exact parameter types, so the bridge needs a public method that
            // takes the request class's superclass.
            Method perform = bridgeClass.getMethod(decrypt_string.decrypt(new int[]{ 47301, 182, 160, 171, 161, 151, 160, 180 }), clazz.getSuperclass());
            perform.invoke(bridge, opener);
            // Status 2 is written to the bridge info only after the bridge call returned without
            // throwing.
            extra.setStatus(2);
            ThreadUtils.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    }
            );

            // Two events and a scheduled report follow the success; reportRecord is passed
            // unchanged to ReportDispatcher.
            EventReporter.sendTypeInfoEvent(info, eventTag, decrypt_string.decrypt(new int[]{ 17143, 147, 146, 146, 135, 155, 158, 153, 156, 168, 132, 130, 148, 148, 146, 132, 132, 168, 133, 146, 150, 155, 131, 158, 154, 146 }));
            EventReporter.sendCommonInfoEvent(info, eventTag, decrypt_string.decrypt(new int[]{ 56099, 76, 83, 70, 77, 124, 86, 81, 79, 124, 66, 83, 83 }), null);
            ReportDispatcher.getInstance().schedule2(info, eventTag, reportRecord);
        } catch (Throwable e) {
            // Any throwable, including a reflection failure from a missing class, field or method,
            // ends in onFailure, the toast, and a log line with the exception.
            callback.onFailure();
            showToast();
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{ 3133, 94, 92, 81, 81, 29, 73, 85, 88, 29, 80, 84, 83, 84, 29, 77, 79, 82, 90, 79, 92, 80, 29, 91, 92, 84, 81, 17, 29, 88, 79, 79, 82, 79, 29, 80, 88, 78, 78, 92, 90, 88, 7, 29 }) + e);
        }
    }
}
