/*
 * Reads device identifiers that ContentRegistry caches in three static fields, and reports whether
 * identifier support is present. Each getter checks its cached field. While that field is still
 * null, it calls requestAndWait with slot 0, 1 or 2 and a key, and registers observers for that
 * slot if none exist. It then returns whatever the field holds, which may be null. The secondary
 * and tertiary getters without a key parameter use the app's own package name and return null on
 * API level 28, while the WithKey variants take the key from the caller and run on every level.
 * checkVersionInstalled and isAvailable are separate checks, and the first caches its answer in
 * the static flags.
 */
package app.support.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.bridge.ContentRegistry;
import app.identifier.provider.core.IdentifierProvider;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class DeviceIdHelper {
    public static boolean initialized;
    public static boolean checked;
    /**
     * Null input returns null; a context whose application context is null is returned unchanged.
     */
    public static Context getAppContext(Context context) {
        if ((context == null) || (context.getApplicationContext() == null)) {
            return context;
        }
        return context.getApplicationContext();
    }

    /**
     * Unlike the other getters, observers for slot 0 are registered whenever mainObserver is
     * missing, even if requestAndWait left the value null.
     */
    public static String getVendorId(Context context){
        String tag = null;
        ContentRegistry helper = ContentRegistry.getInstance(context);
        if (helper != null) {
            if (ContentRegistry.primaryValue == null) {
                helper.requestAndWait(0, null);
                if (ContentRegistry.mainObserver == null) {
                    ContentRegistry.registerObservers(ContentRegistry.appContext, 0, null);
                }
            }
            tag = ContentRegistry.primaryValue;
        }
        return tag;
    }

    public static String getBsId(Context result) {
        String tag = null;
        ContentRegistry helper = ContentRegistry.getInstance(result);
        // Build.VERSION_CODES.P is API level 28; on that level the method returns null without
        // calling ContentRegistry.
        if ((helper != null) && (Build.VERSION.SDK_INT != Build.VERSION_CODES.P)) {
            if (ContentRegistry.secondaryValue == null) {
                String sdkKey = ContentRegistry.appContext.getPackageName();
                helper.requestAndWait(1, sdkKey);
                // Observers are registered only once a value has arrived, so a failed request
                // leaves slot 1 unobserved and the next call requests again.
                if ((ContentRegistry.secondaryObserver == null) && (ContentRegistry.secondaryValue != null)) {
                    ContentRegistry.registerObservers(ContentRegistry.appContext, 1, sdkKey);
                }
            }
            tag = ContentRegistry.secondaryValue;
        }
        return tag;
    }

    public static String getCsId(Context context) {
        String tag = null;
        ContentRegistry helper = ContentRegistry.getInstance(context);
        if ((helper != null) && (Build.VERSION.SDK_INT != Build.VERSION_CODES.P)) {
            if (ContentRegistry.tertiaryValue == null) {
                String sdkKey = ContentRegistry.appContext.getPackageName();
                helper.requestAndWait(2, sdkKey);
                if ((ContentRegistry.providerObserver == null) && (ContentRegistry.tertiaryValue != null)) {
                    ContentRegistry.registerObservers(ContentRegistry.appContext, 2, sdkKey);
                }
            }
            tag = ContentRegistry.tertiaryValue;
        }
        return tag;
    }

    public static String getBsIdWithKey(Context context, String paramString) {
        String tag = null;
        ContentRegistry helper = ContentRegistry.getInstance(context);
        if (helper != null) {
            if (ContentRegistry.secondaryValue == null) {
                helper.requestAndWait(1, paramString);
                if ((ContentRegistry.secondaryObserver == null) && (ContentRegistry.secondaryValue != null)) {
                    ContentRegistry.registerObservers(ContentRegistry.appContext, 1, paramString);
                }
            }
            tag = ContentRegistry.secondaryValue;
        }
        return tag;
    }

    public static String getCsIdWithKey(Context context, String paramString) {
        String tag = null;
        ContentRegistry helper = ContentRegistry.getInstance(context);
        if (helper != null) {
            if (ContentRegistry.tertiaryValue == null) {
                helper.requestAndWait(2, paramString);
                if ((ContentRegistry.providerObserver == null) && (ContentRegistry.tertiaryValue != null)) {
                    ContentRegistry.registerObservers(ContentRegistry.appContext, 2, paramString);
                }
            }
            tag = ContentRegistry.tertiaryValue;
        }
        return tag;
    }
    /**
     * Runs its package lookup once per process: initialized becomes true after the first call, so
     * later installs or removals are not seen.
     */
    public static void checkVersionInstalled(Context context) {
        if(!initialized){
            context = getAppContext(context);
            boolean result = false;
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = decrypt_string.decrypt(new int[]{13720, 251, 247, 245, 182, 240, 253, 225, 236, 249, 232, 182, 247, 232, 253, 246, 241, 252});
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                // A missing package throws NameNotFoundException and leaves result false; a
                // versionCode below 1 also counts as not installed.
                if ((info != null) && (info.versionCode >= 1)) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            checked = result;
            initialized = true;
        }

    }

    public static final boolean isAvailable() {
        final String engineClassName = decrypt_string.decrypt(new int[]{26558, 223, 208, 218, 204, 209, 215, 218, 144, 223, 206, 206, 144, 255, 221, 202, 215, 200, 215, 202, 199, 234, 214, 204, 219, 223, 218});
        Context applicationContext = null;

        Class<?> engineClass = null;
        try {
            // Any failure in the reflective lookup, including a result that is not a Context, is
            // caught below and leaves applicationContext null.
            engineClass = Class.forName(engineClassName);
            final String getApplicationMethodName = decrypt_string.decrypt(new int[]{17309, 254, 232, 239, 239, 248, 243, 233, 220, 237, 237, 241, 244, 254, 252, 233, 244, 242, 243});
            Method getApplicationMethod = engineClass.getMethod(getApplicationMethodName);
            getApplicationMethod.setAccessible(true);
            // invoke(null) works only for a static method, so the named method must be static and
            // take no arguments.
            Object mCurrentActivityThread = getApplicationMethod.invoke(null);
            applicationContext = (Context) mCurrentActivityThread;
        } catch (Exception e) {
            String err = decrypt_string.decrypt(new int[]{26050, 131, 161, 182, 171, 180, 171, 182, 187, 150, 170, 176, 167, 163, 166, 248, 161, 183, 176, 176, 167, 172, 182, 131, 178, 178, 174, 171, 161, 163, 182, 171, 173, 172, 226, 239, 239, 252, 226}) + e.toString();
        }

        if (applicationContext == null) {
            return false;
        }

        return IdentifierProvider.getInstance().checkSupport(applicationContext, false);
    }

}
