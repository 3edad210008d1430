package app.bridge;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Reads the vendor's device ids from its id provider and keeps them: type 0 in primaryValue,
 * type 1 in secondaryValue and type 2 in tertiaryValue (types 1 and 2 are asked with an app's
 * package name as key). An observer per type reads the id again when the provider reports a
 * change.
 */
public class ContentRegistry {
    /** The vendor id provider's authority; the first commit does not name it. */
    public static final String AUTHORITY = "app.identifier.provider";
    private static final String TAG = "ContentRegistry";

    public static Context appContext;
    public static String primaryValue;
    public static String secondaryValue;
    public static String tertiaryValue;
    public static ContentObserver mainObserver;
    public static ContentObserver secondaryObserver;
    public static ContentObserver providerObserver;
    private static ContentRegistry instance;

    /**
     * Null for a null context; the first context given is kept (its application context).
     */
    public static synchronized ContentRegistry getInstance(Context context) {
        if (instance == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            instance = new ContentRegistry();
        }
        return instance;
    }

    /**
     * Asks the provider for the id of the type and keeps the answer (null when it has none).
     */
    public void requestAndWait(int type, String key) {
        String value = null;
        try (Cursor cursor = appContext.getContentResolver().query(uriOf(type, key), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, e);
        }
        if (type == 0) {
            primaryValue = value;
        } else if (type == 1) {
            secondaryValue = value;
        } else if (type == 2) {
            tertiaryValue = value;
        }
    }

    public static void registerObservers(Context context, final int type, final String key) {
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                instance.requestAndWait(type, key);
            }
        };
        context.getContentResolver().registerContentObserver(uriOf(type, key), false, observer);
        if (type == 0) {
            mainObserver = observer;
        } else if (type == 1) {
            secondaryObserver = observer;
        } else if (type == 2) {
            providerObserver = observer;
        }
    }

    private static Uri uriOf(int type, String key) {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(String.valueOf(type));
        if (key != null) {
            builder.appendPath(key);
        }
        return builder.build();
    }
}
