/*
 * Queries a content provider whose URI comes from CommandBridge.call, passing one selection
 * argument, and reads a string column from the first row as the identifier for the callback. A
 * failed package lookup before the query is ignored, and the cursor is closed in finally whatever
 * happens.
 */
package device.probe;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public class UriIdReader {

    /**
     * Returns null for a null, closed or empty cursor, and when the id column is missing.
     */
    private String readColumns(Cursor cursor) {
        if (cursor == null) return null;
        if (cursor.isClosed()) return null;

        if (!cursor.moveToFirst()) return null;
        String id = null;
        // 读取列值之前必须先 moveToFirst
        int idIndex = cursor.getColumnIndex((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        int codeIndex = cursor.getColumnIndex((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        int msgIndex = cursor.getColumnIndex((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));

        // getColumnIndex returns -1 for a missing column, so id then stays null.
        if (idIndex >= 0) id = cursor.getString(idIndex);

        if (codeIndex > 0) cursor.getInt(codeIndex);

        if (msgIndex > 0) cursor.getLong(msgIndex);
        return id;
    }

    public void queryProvider (ManufacturerDispatcher.Callback callback) {
        try {
            context.getPackageManager().getPackageInfo((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), 0);
        } catch (Exception e) {
        }
        Uri uri = Uri.parse((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String id = null;
        try {
            // Projection, selection and sort order are null, so all columns and the provider's
            // default order are requested, with the single selection argument passed as given.
            cursor = resolver.query(uri, null, null, new String[]{(String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})}, null);
            id = readColumns(cursor);
            if (callback != null) {
                // Gets null when readColumns finds nothing; if query or readColumns throws, the
                // callback is not called.
                callback.onIdResult(id);
            }
        } catch (Throwable ignored) {

        } finally {
            if (cursor != null){
                // Closing in finally releases the cursor even when the callback throws.
                cursor.close();
            }
        }
    }

    private final Context context;

    public UriIdReader(Context context) {
        this.context = context;
    }
}
