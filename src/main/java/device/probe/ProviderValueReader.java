/*
 * Looks up an id in a content provider whose URI and column name both come from
 * CommandBridge.call. queryValue returns null when the query gives no cursor or no first row, or
 * when it throws.
 */
package device.probe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the id that a manufacturer's content provider holds in one column of its first row.
 */
class ProviderValueReader {
    private final Context context;

    ProviderValueReader(Context context) {
        this.context = context;
    }

    String queryValue() {
        Uri uri = Uri.parse((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}));
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int index = cursor.getColumnIndex((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}));
            // getColumnIndex gives -1 for an unknown column, which is turned into null here before
            // getString could be reached.
            return index < 0 ? null : cursor.getString(index);
        } catch (Exception e) {
            return null;
        }
    }
}
