/*
 * Resolves resource names to integer ids through Resources.getIdentifier, with each lookup fixing
 * the resource type through its own encoded string. Most methods search the package of the
 * library's application context. findResourceIdFromPackage and findResourceIdInPackage take the
 * package as an argument, and findResourceIdInContext uses whatever Context it is given. Every
 * method catches exceptions, prints the trace and returns 0, the same value getIdentifier returns
 * for a missing name, so callers cannot tell failure from absence.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.res.Resources;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

public class ResourceLookup {

    /**
     * The application context must already be set; if getAppContext returns null, the resulting
     * exception is caught and 0 is returned.
     */
    public static int findResourceId(String resourceName) {
        try {
            Resources resources =  Downloader2.getAppContext().getResources();
            String resourceType = decrypt_string.decrypt(new int[]{58248, 225, 236});
            return resources.getIdentifier(resourceName, resourceType, Downloader2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Delegates to findResourceIdInPackage with the application's package name; the outer catch
     * covers failures while reading the context before the delegation.
     */
    public static int findResourceIdInAppPackage(String resourceName) {
        try {
            return findResourceIdInPackage(resourceName, Downloader2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findResourceIdOfType(String resourceName) {
        try {
            Resources resources =  Downloader2.getAppContext().getResources();
            String resourceType = decrypt_string.decrypt(new int[]{6113, 141, 128, 152, 142, 148, 149});
            return resources.getIdentifier(resourceName, resourceType, Downloader2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findResourceIdOfKind(String resourceName) {
        try {
            Resources resources =  Downloader2.getAppContext().getResources();
            String resourceType = decrypt_string.decrypt(new int[]{10765, 110, 98, 97, 98, 127});
            return resources.getIdentifier(resourceName, resourceType, Downloader2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findResourceIdOfGroup(String resourceName) {
        try {
            Resources resources =  Downloader2.getAppContext().getResources();
            String resourceType = decrypt_string.decrypt(new int[]{16276, 231, 224, 237, 248, 241});
            return resources.getIdentifier(resourceName, resourceType, Downloader2.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null application context still yields 0, because the dereference happens inside
     * findResourceIdInContext's try block.
     */
    public static int findResourceIdInAppContext(String resourceName){
        return findResourceIdInContext(Downloader2.getAppContext(),resourceName);
    }

    /**
     * The package argument replaces the application's package name in getIdentifier, while the
     * Resources object still comes from the application context.
     */
    public static int findResourceIdFromPackage(String resourceName, String packageName) {
        try {
            Resources resources =  Downloader2.getAppContext().getResources();
            String resourceType = decrypt_string.decrypt(new int[]{51652, 165, 176, 176, 182});
            return resources.getIdentifier(resourceName, resourceType, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes both the Resources and the package name from the given context, so a null context ends
     * in the catch and returns 0.
     */
    public static int findResourceIdInContext(Context context, String resourceName) {
        try {
            Resources resources = context.getResources();
            String resourceType = decrypt_string.decrypt(new int[]{18464, 83, 84, 82, 73, 78, 71});
            return resources.getIdentifier(resourceName, resourceType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Differs from findResourceIdFromPackage only in its encoded type string; the caller chooses
     * the package.
     */
    public static int findResourceIdInPackage(String resourceName, String packageName) {
        try {
            Resources resources =  Downloader2.getAppContext().getResources();
            String resourceType = decrypt_string.decrypt(new int[]{500, 144, 134, 149, 131, 149, 150, 152, 145});
            return resources.getIdentifier(resourceName, resourceType, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
