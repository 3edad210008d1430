/*
 * Wraps ContentResolver and MediaStore access in static helpers that share no mutable state.
 * insertImage and insertFile create a MediaStore row and return its content Uri. writeStringToUri
 * writes text to a Uri, and readUriAsString reads it back. listImagePaths and findFileUri query
 * MediaStore rows and build content Uris by appending a column value to the collection Uri, and
 * readAssetText loads a bundled asset as text. writeStringToUri does nothing without a non-null
 * Uri, so one must first come from an insert or a lookup.
 */
package app.media.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
    private final static String logTag = "Oaid_ExtStorageUtils";
    private static final String albumDir = "DCIM/YDTX";

    /**
     * Reads every character behind uri, one read() per character, using the charset named by a
     * decrypt_string result. It returns def when uri is null, when the resolver gives no stream,
     * or on IOException.
     */
    public static String readUriAsString(Context context, Uri uri) {
        StringBuffer sb = new StringBuffer();
        // def is returned for a null uri, a null stream and an IOException alike, so a caller sees
        // the same value in all three cases.
        String def = decrypt_string.decrypt(new int[]{58768});
        InputStream inputStream = null;
        try {
            inputStream = (uri != null) ? context.getContentResolver().openInputStream(uri) : null;
            if (inputStream == null) {
                return def;
            }
            // An unsupported charset name raises UnsupportedEncodingException, which is an
            // IOException, so it also ends in def.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, decrypt_string.decrypt(new int[]{59899, 174, 175, 189, 214, 195}));
            while (true) {
                int ret = inputStreamReader.read();
                // read() gives -1 at end of stream, so a three-character body takes three appends
                // and returns on the fourth read.
                if (ret > -1) {
                    sb.append((char) ret);
                } else {
                    inputStreamReader.close();
                    inputStream.close();
                    return sb.toString();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Walks every external image row and keeps those whose path column contains the albumDir
     * parameter. It returns null when the query yields no rows or anything throws, and an empty
     * list when rows exist but none match.
     */
    public static List<String> listImagePaths(Context context, String albumDir) {
        Cursor cursor = null;
        try {
            String _point = decrypt_string.decrypt(new int[]{10622, 94});
            String TAG = decrypt_string.decrypt(new int[]{25662, 113, 95, 87, 90, 97, 123, 70, 74, 109, 74, 81, 76, 95, 89, 91, 107, 74, 87, 82, 77});
            List<String> list = new ArrayList<>();
            Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // This string is passed in the selection position of query, so it filters which rows
            // come back rather than ordering them.
            String sortOrder = decrypt_string.decrypt(new int[]{8983, 101, 114, 123, 118, 99, 126, 97, 114, 72, 103, 118, 99, 127, 55, 123, 126, 124, 114, 55, 48, 83, 84, 94, 90, 56, 78, 83, 67, 79, 56, 50, 48});
            cursor = context.getContentResolver().query(mediaStoreUri, null, sortOrder, null, null);
            // The column indexes are looked up once and reused for every row; getColumnIndex
            // yields -1 for an absent column.
            int pathIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{63617, 222, 229, 232, 242, 241, 237, 224, 248, 222, 239, 224, 236, 228}));
            int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38576, 194, 213, 220, 209, 196, 217, 198, 213, 239, 192, 209, 196, 216}));
            int nameIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{25188, 59, 13, 0}));

            // An empty cursor gives null rather than an empty list; the finally block still closes
            // the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }

            do {
                String path = cursor.getString(pathIndex);
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                Log.d(TAG, decrypt_string.decrypt(new int[]{46012, 205, 201, 217, 206, 197, 233, 206, 213, 245, 210, 248, 255, 245, 241, 134, 156}) + path + _point + id + _point + name);
                // The match is a plain substring test on the path, so "DCIM/YDTX" matches both
                // ".../DCIM/YDTX/a.jpg" and ".../DCIM/YDTX2/b.jpg".
                if (path.contains(albumDir)) {
                    String know = mediaStoreUri + File.separator + name;
                    Log.d(TAG, decrypt_string.decrypt(new int[]{6268, 13, 9, 25, 14, 5, 41, 14, 21, 53, 18, 56, 63, 53, 49, 92, 14, 25, 8, 70, 92}) + know);
                    list.add(know);
                }
            } while (cursor.moveToNext());
            return list;
        } catch (Exception e) {
            // any failure while querying yields no result
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Reads the asset line by line with the default charset and rejoins the lines with '\n', so
     * "a\r\nb" becomes "a\nb\n". On IOException it logs and returns whatever was read so far,
     * which may be "".
     */
    public static String readAssetText(Context context, String fileName) {
        String errorPrefix = decrypt_string.decrypt(new int[]{44753, 189, 190, 176, 181, 129, 180, 188, 151, 163, 190, 188, 144, 162, 162, 180, 165, 151, 184, 189, 180, 241, 183, 176, 184, 189, 180, 181, 253, 152, 158, 148, 169, 178, 180, 161, 165, 184, 190, 191, 235});
        String TAG = decrypt_string.decrypt(new int[]{59039, 208, 254, 246, 251, 192, 218, 231, 235, 204, 235, 240, 237, 254, 248, 250, 202, 235, 246, 243, 236});
        AssetManager assetMgr = context.getApplicationContext().getAssets();
        StringBuilder content = new StringBuilder();
        BufferedReader br = null;
        try {
            InputStream inputStream = assetMgr.open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                content.append(line).append('\n');
            }
            br.close();
        } catch (IOException e) {
            Log.e(TAG, errorPrefix + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, errorPrefix + e.getMessage());
                }
            }
        }
        return content.toString();
    }

    /**
     * Inserts three decrypt_string-built key/value pairs, one holding path, into the external
     * images collection. It returns the new row's Uri, or null when insert throws or the provider
     * returns null, and it logs the result in both cases.
     */
    public static Uri insertImage(Context context, String path) {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{5847, 186, 190, 186, 178, 136, 163, 174, 167, 178}), decrypt_string.decrypt(new int[]{54887, 14, 10, 6, 0, 2, 72, 23, 9, 0}));
        values.put(decrypt_string.decrypt(new int[]{28868, 155, 160, 173, 183, 180, 168, 165, 189, 155, 170, 165, 169, 161}), path);
        values.put(decrypt_string.decrypt(new int[]{34995, 193, 214, 223, 210, 199, 218, 197, 214, 236, 195, 210, 199, 219}), decrypt_string.decrypt(new int[]{47710, 26, 29, 23, 19, 113, 7, 26, 10, 6}));
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = null;
        try {
            // Any exception from insert is dropped, leaving insertUri null for the caller to
            // check.
            insertUri = resolver.insert(external, values);
        } catch (Exception e) {
        }
        Log.d(decrypt_string.decrypt(new int[]{55570, 93, 115, 123, 118, 77, 87, 106, 102, 65, 102, 125, 96, 115, 117, 119, 71, 102, 123, 126, 97}), decrypt_string.decrypt(new int[]{52980, 151, 134, 145, 149, 128, 145, 160, 145, 140, 128, 189, 154, 176, 183, 189, 185, 212, 129, 134, 157, 206, 212}) + insertUri);
        return insertUri;
    }

    /**
     * Writes value's bytes in the default charset to the stream opened on mediaStoreUri. A null
     * Uri or null stream means nothing is written. IOExceptions are printed, not thrown, so the
     * caller cannot detect a failed write, and a null value throws NullPointerException from
     * getBytes.
     */
    public static void writeStringToUri(Context context, Uri mediaStoreUri, String value) {
        OutputStream os = null;
        try {
            os = mediaStoreUri != null ? context.getContentResolver().openOutputStream(mediaStoreUri) : null;
            if (os != null) {
                os.write(value.getBytes());
                os.flush();
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes again on both paths, so the stream is released even if write or flush threw.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like insertImage, but targets the Files collection of the volume named by a
     * decrypt_string result and uses its own set of values.
     */
    public static Uri insertFile(Context context, String path) {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{25105, 124, 120, 124, 116, 78, 101, 104, 97, 116}), decrypt_string.decrypt(new int[]{31206, 146, 131, 158, 146, 201, 150, 138, 135, 143, 136}));
        values.put(decrypt_string.decrypt(new int[]{64914, 205, 246, 251, 225, 226, 254, 243, 235, 205, 252, 243, 255, 247}), path);
        values.put(decrypt_string.decrypt(new int[]{22389, 7, 16, 25, 20, 1, 28, 3, 16, 42, 5, 20, 1, 29}), decrypt_string.decrypt(new int[]{34179, 199, 236, 244, 237, 239, 236, 226, 231, 172, 218, 199, 215, 219}));
        Uri external = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{15179, 46, 51, 63, 46, 57, 37, 42, 39}));
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = null;
        try {
            insertUri = resolver.insert(external, values);
        } catch (Exception e) {
        }
        Log.d(decrypt_string.decrypt(new int[]{2378, 5, 43, 35, 46, 21, 15, 50, 62, 25, 62, 37, 56, 43, 45, 47, 31, 62, 35, 38, 57}), decrypt_string.decrypt(new int[]{42082, 1, 16, 7, 3, 22, 7, 43, 12, 38, 13, 21, 12, 14, 13, 3, 6, 66, 23, 16, 11, 88, 66}) + insertUri);
        return insertUri;
    }

    /**
     * Scans every row from a filtered Files query and returns the collection Uri plus separator
     * plus name for the last row whose data column contains filePath followed by a decrypt_string
     * suffix. It returns null when no row matches, and exceptions from the query reach the caller.
     */
    public static Uri findFileUri(Context context, String filePath) {
        Uri mediaStoreUri = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{30787, 38, 59, 55, 38, 49, 45, 34, 47}));
        Cursor cursor = context.getContentResolver().query(mediaStoreUri, null, decrypt_string.decrypt(new int[]{39883, 185, 174, 167, 170, 191, 162, 189, 174, 148, 187, 170, 191, 163, 235, 167, 162, 160, 174, 235, 236, 143, 164, 188, 165, 167, 164, 170, 175, 228, 238, 236}), null, null);
        try {
            int dataColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{50154, 181, 142, 131, 153, 154, 134, 139, 147, 181, 132, 139, 135, 143}));
            int skippedColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{7723, 89, 78, 71, 74, 95, 66, 93, 78, 116, 91, 74, 95, 67}));
            int nameColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{59634, 173, 155, 150}));

            Uri filePathUri = null;
            // The result of moveToFirst is ignored because the loop positions the cursor itself
            // with moveToPosition; a count of zero just skips the loop.
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count > 0) {
                // the last matching row wins
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String data = cursor.getString(dataColumnIndex);
                    // This value is read and discarded; only the data and name columns decide the
                    // match and the result.
                    cursor.getString(skippedColumnIndex);
                    String name = cursor.getString(nameColumnIndex);
                    // If filePath is "/x/y", a row matches when its data contains "/x/y" plus the
                    // suffix anywhere, and each later match overwrites filePathUri.
                    if (data.contains(filePath + decrypt_string.decrypt(new int[]{57931, 101, 63, 51, 63}))) {
                        filePathUri = Uri.parse(mediaStoreUri + File.separator + name);
                    }

                }
            }
            return filePathUri;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
