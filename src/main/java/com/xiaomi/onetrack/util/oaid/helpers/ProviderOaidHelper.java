package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the device's OAID content provider; null when there is none or it gives no row.
 */
public class ProviderOaidHelper {
    private static final Uri OAID_URI = Uri.parse("content://oaid/oaid");

    public String getOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
