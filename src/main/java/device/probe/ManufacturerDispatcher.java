/*
 * Chooses an identifier source by comparing the upper-cased Build.MANUFACTURER with strings from
 * CommandBridge.call, and by system values read through reflection in hasMatchingProperty and
 * hasNonMatchingProperty. Synchronous sources store their value in result, which fetchDeviceId
 * passes to the callback at the end. Binder-based sources are started by startAsyncFetch on a
 * worker thread, which repeats the manufacturer match and hands the callback to the matching
 * fetcher. One fetchDeviceId can therefore call the callback more than once, first with null and
 * later from another thread.
 */
package device.probe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Objects;

public class ManufacturerDispatcher {
    /**
     * Shared with every source; it may be null, and each call site checks for null, so results are
     * then dropped.
     */
    private final Callback callback;

    public interface Callback {
        void onIdResult(String id);
    }

    public void fetchDeviceId(Context context) {

        String result = null;
        // The comparison is exact after upper-casing, so a CommandBridge string matches only if it
        // is itself upper-case; the second toUpperCase changes nothing.
        if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                || ((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                || ((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                || ((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // result stays null here, so the callback below first gets null and later the worker
            // thread's value.
            startAsyncFetch(context);
        } else {
            if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                UriIdReader reader = new UriIdReader(context);

                // UriIdReader calls the callback itself, and result stays null, so the callback is
                // also called with null afterwards.
                reader.queryProvider(callback);
            } else if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                ProviderIdReader reader = new ProviderIdReader(context);
                result = reader.queryProviderId();
            } else if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                    || ((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                startAsyncFetch(context);
            } else if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                result = new ProviderValueReader(context).queryValue();
            } else if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                result = new ReflectiveHelper(context).readIdentifier();
            } else if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                result = new ReflectiveHelper(context).readIdentifier();
            } else {
                // The last group also checks system values through reflection; if nothing matches,
                // no source runs and the callback receives null.
                if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                        || ((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                        || ((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                        || hasMatchingProperty()
                        || ((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
                        || hasNonMatchingProperty()) {
                    startAsyncFetch(context);
                }
            }
        }
        // Reached on every path, including the asynchronous ones where result is still null.
        if (callback != null) {
            callback.onIdResult(result);
        }


    }

    public ManufacturerDispatcher(Callback callback) {
        this.callback = callback;
    }

    /**
     * Looks up a class and a public method taking two Strings by names from CommandBridge.call and
     * invokes it with the key and a second CommandBridge string. The Class object is passed as
     * receiver, which reflection ignores only for a static method; any exception, including from
     * an instance method, yields null.
     */
    private String invokeStringMethod(String key) {
        if (key == null) return null;
        try {
            Class<?> clz = Class.forName((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
            Method get = clz.getMethod((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), new Class[]{String.class, String.class});
            return (String) get.invoke(clz, new Object[]{key, (String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})});
        } catch (Exception e) {
        }
        return null;
    }

    private void startAsyncFetch(Context context) {
        // Runs the matching on a new thread so the fetchers can block on their binder queues
        // without blocking the caller.
        new com.bytedance.sdk.component.pool.thread.WorkerThread2(new Runnable() {
            @Override
            public void run() {
                // Any Throwable, including one from a fetcher or the callback, ends the thread
                // silently.
                try {
                    // Checks run in order and the first match returns, so if several strings equal
                    // the manufacturer the earliest branch wins.
                    if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        new BoundIdFetcher(context).fetchId(callback);
                        return;
                    }
                    if (((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        new PackageBoundIdFetcher(context).fetchId(callback);
                        return;
                    }
                    if (((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        new SignedServiceClient(context).fetchFromService(callback);
                        return;
                    }
                    if (((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        new SignedServiceClient(context).fetchFromService(callback);
                        return;
                    }
                    // These matches return without starting a fetcher, so the worker thread passes
                    // no value to the callback for them.
                    if (((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())
                            || ((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        return;
                    }
                    // hasMatchingProperty and hasNonMatchingProperty repeat their reflective
                    // lookups on this thread.
                    if (hasMatchingProperty()
                            || ((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        return;
                    }
                    if (hasNonMatchingProperty()) {
                        return;
                    }
                    if (((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        return;
                    }
                    if (((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        new BinderIdClient(context).fetchId(callback);
                        return;
                    }
                    if (((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(manufacturerUpper(ManufacturerDispatcher.this).toUpperCase())) {
                        new BinderIdClient(context).fetchId(callback);
                        return;
                    }
                } catch (Throwable t) {
                }
            }
        }, decrypt_string.decrypt(new int[]{})).start();
    }

    /**
     * The dispatcher argument is only checked for null; the result depends only on
     * Build.MANUFACTURER, and callers upper-case it again with no effect.
     */
    static String manufacturerUpper(ManufacturerDispatcher v) {
        Objects.requireNonNull(v);
        return Build.MANUFACTURER.toUpperCase();
    }

    /**
     * True only when the reflected value is non-empty and equals a second CommandBridge string
     * ignoring case; a null from a failed reflective call gives false.
     */
    public boolean hasMatchingProperty() {
        String value = invokeStringMethod((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
    }

    /**
     * True when the reflected value is non-empty and differs from the reference string ignoring
     * case; an empty or unreadable value makes both this and hasMatchingProperty false.
     */
    public boolean hasNonMatchingProperty() {
        String value = invokeStringMethod((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
    }

}
