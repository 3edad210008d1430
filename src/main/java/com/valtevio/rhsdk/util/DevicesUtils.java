/*
 * Keeps one device identifier string in up to four places and reads it back from the first place
 * that has a value. saveAll writes the same text to a preference entry, a file under the app's
 * internal files directory, a file under the app-specific external files directory, and a
 * shared-storage copy. From Android Q the shared copy is reached through MediaStore, using
 * findMediaUri, createMediaUri, writeUri and readUri; on older releases it is a plain File path.
 * getDeviceId tries the same four places in that order and stops at the first non-empty result.
 * Most helpers catch and log their own failures, so an unreachable place gives that helper's
 * initial value instead of an exception.
 */
package com.valtevio.rhsdk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.netsdk.SdkLogger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Holds only static methods and constants; each call derives its storage locations from the
 * Context it is given.
 */
public class DevicesUtils {

    private static final String TAG = "YDDevicesUtils";
    private static final String FILE_NAME = ".ydrh_device";
    private static final String EXTERNAL_PUBLIC_DIR = "DCIM/ydtx/cache/devices";
    private static final String DOWNLOAD_DIR = "Download/ydtx/cache/devices";
    public static final String DEVICE_ID_KEY = "ydtx_device_id";
    private static final String RELATIVE_DIR = "ydtx/cache/devices";

    /**
     * Writes the text to the same four places that getDeviceId reads, in the same order. Of the
     * four calls, only saveToPreference can throw out here, because the three file savers catch
     * their own exceptions. A preference failure therefore skips all three file copies and ends up
     * in the outer catch.
     */
    public static void saveAll(String text, Context context) {

        String log = decrypt_string.decrypt(new int[]{50920,155,137,158,141,172,141,158,129,139,141,161,172,200,197,197,214,200,155,156,154,200,210,200});
        Log.d(decrypt_string.decrypt(new int[]{33994,147,142,142,175,188,163,169,175,185,159,190,163,166,185}), log +  text);

        try {
            saveToPreference(text, context);
            saveToFilesDir(text, context);
            saveToExternalFiles(text, context);
            saveToPublicStorage(text, context);
        } catch (Exception ex) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{37129,122,104,127,108,77,108,127,96,106,108,64,77,41,36,36,55,41,108,51}) + ex.getMessage());
        }
    }

    /**
     * The key is resolved at runtime. getDeviceId's first lookup only finds this value if
     * readFromPreference resolves to the same key.
     */
    public static void saveToPreference(String deviceId, Context context) {
        PreferenceStore.putString(decrypt_string.decrypt(new int[]{12817,104,117,101,105,78,117,116,103,120,114,116,78,120,117}), deviceId, context);
    }

    /**
     * Returns the stored string, or the default passed as the second argument. Nothing is caught
     * here, so a failure reaches getDeviceId's Throwable catch, and then none of the file
     * fallbacks run.
     */
    private static String readFromPreference(Context context) {
        String deviceId = PreferenceStore.getString(decrypt_string.decrypt(new int[]{42876,5,24,8,4,35,24,25,10,21,31,25,35,21,24}), decrypt_string.decrypt(new int[]{32925}), context);

        String log = decrypt_string.decrypt(new int[]{7762,32,55,51,54,22,55,36,59,49,55,27,54,20,32,61,63,1,34,104}) + deviceId;
        Log.d(decrypt_string.decrypt(new int[]{45278,135,154,154,187,168,183,189,187,173,139,170,183,178,173}), log);

        return deviceId;
    }

    /**
     * Joins a subdirectory and a file name under getFilesDir(). writeFile creates the subdirectory
     * when it is missing. readFromFilesDir must build the same relative path to find this copy.
     */
    public static void saveToFilesDir(String deviceId, Context context) {
        try {
            // 获取应用的文件目录
            File filesDir = context.getFilesDir();
            // 定义文件路径
            String filePath = decrypt_string.decrypt(new int[]{53943,206,211,195,207,152,212,214,212,223,210,152,211,210,193,222,212,210,196}) + File.separator + decrypt_string.decrypt(new int[]{12949,187,236,241,231,253,202,241,240,227,252,246,240});
            // 创建文件对象
            File file = new File(filesDir, filePath);

            // 写入数据到文件
            writeFile(deviceId, file);
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{41684,167,181,162,177,144,177,162,189,183,177,157,176,230,157,186,186,177,166,146,189,184,177,167,244,249,249,234,244,177,238}) + e.getMessage());
        }
    }

    private static String readFromFilesDir(Context context) {
        // Returned unchanged only if building the path or reading throws. An absent file does not
        // throw, because readFile then returns its own initial value.
        String content = decrypt_string.decrypt(new int[]{50123});
        try {
            File filesDir = context.getFilesDir();
            String filePath = decrypt_string.decrypt(new int[]{56854,111,114,98,110,57,117,119,117,126,115,57,114,115,96,127,117,115,101}) + File.separator + decrypt_string.decrypt(new int[]{52102,168,255,226,244,238,217,226,227,240,239,229,227});
            File file = new File(filesDir, filePath);

            content = readFile(file);

            String log = decrypt_string.decrypt(new int[]{12676,246,225,229,224,192,225,242,237,231,225,205,224,194,246,235,233,205,234,234,225,246,194,237,232,225,247,190}) + content;
            Log.d(decrypt_string.decrypt(new int[]{62679,142,147,147,178,161,190,180,178,164,130,163,190,187,164}), log);

        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{13923,17,6,2,7,39,6,21,10,0,6,42,7,37,17,12,14,42,13,13,6,17,37,10,15,6,16,67,78,78,93,67,6,89}) + e.getMessage());
        }
        return content;
    }

    /**
     * Uses the same subdirectory-and-name layout as saveToFilesDir, but rooted in the app-specific
     * directory that getExternalFilesDir returns.
     */
    private static void saveToExternalFiles(String deviceId, Context context) {
        try {
            // 获取外部存储的文件目录
            File externalFilesDir = context.getExternalFilesDir(decrypt_string.decrypt(new int[]{30819}));
            // 定义文件路径
            String filePath  = decrypt_string.decrypt(new int[]{24579,122,103,119,123,44,96,98,96,107,102,44,103,102,117,106,96,102,112}) + File.separator + decrypt_string.decrypt(new int[]{51541,123,44,49,39,61,10,49,48,35,60,54,48});
            // 创建文件对象
            File file = new File(externalFilesDir, filePath);

            // 写入数据到文件
            writeFile(deviceId, file);
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{55404,31,13,26,9,40,9,26,5,15,9,37,8,94,35,25,24,9,30,63,13,2,8,14,3,20,42,5,0,9,76,65,65,82,76,9,86}) + e.getMessage());
        }
    }

    private static String readFromExternalFiles(Context context) {
        // This initial value is also the type argument to getExternalFilesDir, so it selects the
        // directory before it is replaced by the file contents.
        String content = decrypt_string.decrypt(new int[]{35501});
        try {
            // 获取外部存储的文件目录
            File externalFilesDir = context.getExternalFilesDir(content);
            // 定义文件路径
            String filePath  = decrypt_string.decrypt(new int[]{62813,36,57,41,37,114,62,60,62,53,56,114,57,56,43,52,62,56,46}) + File.separator + decrypt_string.decrypt(new int[]{37765,171,252,225,247,237,218,225,224,243,236,230,224});
            // 创建文件对象
            File file = new File(externalFilesDir, filePath);

            content = readFile(file);

            String log = decrypt_string.decrypt(new int[]{18226,107,118,118,87,68,91,81,87,65,103,70,91,94,65});
            Log.d(log, decrypt_string.decrypt(new int[]{64303,93,74,78,75,107,74,89,70,76,74,102,75,105,93,64,66,96,90,91,74,93,124,78,65,75,77,64,87,105,70,67,74,21}) + content);
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{48584,186,173,169,172,140,173,190,161,171,173,129,172,142,186,167,165,135,189,188,173,186,155,169,166,172,170,167,176,142,161,164,173,232,229,229,246,232,173,242}) + e.getMessage());
        }
        return content;
    }

    /**
     * From Q onward it looks for an existing MediaStore row by name and inserts one only when none
     * is found, so repeated saves reuse a row instead of adding another each time. Before Q the
     * resolved path is passed to getExternalStoragePublicDirectory, and the File it returns is
     * written as the target file itself. fileName appears only in the log lines.
     */
    public static void saveToPublicStorage(String deviceId, Context context) {
        String fileName = decrypt_string.decrypt(new int[]{46706,82});

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            String name = decrypt_string.decrypt(new int[]{9427,253,170,183,161,187,140,183,182,165,186,176,182});
            String tag = decrypt_string.decrypt(new int[]{56746,243,238,238,207,220,195,201,207,217,255,222,195,198,217});
            // From Android Q (API 29), shared-storage files are written through MediaStore content
            // URIs rather than direct file paths, so that branch works with URIs.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                Uri fileUri = findMediaUri(context, name);
                // A null here means no row's data column matched the search in findMediaUri.
                if (fileUri == null) {
                    Log.d(tag, decrypt_string.decrypt(new int[]{35706,9,27,12,31,62,31,12,19,25,31,51,62,90,15,8,19,90,19,9,90,20,15,22,22}));

                    fileUri = createMediaUri(context, name);
                }

                Log.d(tag, decrypt_string.decrypt(new int[]{64616,27,9,30,13,44,13,30,1,11,13,33,44,72,31,26,1,28,13,42,17,61,26,1,82,72,27,28,26,72,85,72,72}) + deviceId +  fileName);
                Log.d(tag, decrypt_string.decrypt(new int[]{47391,108,126,105,122,91,122,105,118,124,122,86,91,63,104,109,118,107,122,93,102,74,109,118,37,63,106,109,118,63,34,63,63}) + fileUri + fileName);

                // If both the lookup and the insert gave null, writeUri opens nothing and the
                // shared copy is silently skipped.
                writeUri(context, fileUri, deviceId);
            } else {
                // 计算公共文件夹路径
                String publicDirPath = decrypt_string.decrypt(new int[]{5796,224,203,211,202,200,203,197,192,139,221,192,208,220,139,199,197,199,204,193,139,192,193,210,205,199,193,215}) + File.separator + name;
                File publicDir = Environment.getExternalStoragePublicDirectory(publicDirPath);
                // writeFile creates the missing parent directories of this path before writing.
                writeFile(deviceId, publicDir);
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{47790,221,207,216,203,234,203,216,199,205,203,231,202,156,225,219,218,203,220,232,199,194,203,221,142,131,131,144,142,203,148}) + e.getMessage());
        }
    }

    /**
     * Mirrors saveToPublicStorage. From Q it reads the MediaStore row found by name, and a null
     * URI leaves readUri's initial value. Before Q it reads a file at a directory-plus-name path
     * under getExternalStorageDirectory().
     */
    private static String readFromExternalStorage(Context context) {
        String content = decrypt_string.decrypt(new int[]{41292});
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            Uri fileUri = null;
            String name = decrypt_string.decrypt(new int[]{14574,192,151,138,156,134,177,138,139,152,135,141,139});

            String log = decrypt_string.decrypt(new int[]{44809,80,77,77,108,127,96,106,108,122,92,125,96,101,122});
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                fileUri = findMediaUri(context, name);
                content = readUri(context, fileUri);
                Log.d(log, decrypt_string.decrypt(new int[]{57261,223,200,204,201,233,200,219,196,206,200,228,201,235,223,194,192,226,216,217,200,223,235,196,193,200,222,209,223,200,204,201,239,212,248,223,196,141,144,141,141}) + content);
            } else {
                // 计算公共文件夹路径
                File publicDir = Environment.getExternalStorageDirectory();
                String filePath = decrypt_string.decrypt(new int[]{30317,41,2,26,3,1,2,12,9,66,20,9,25,21,66,14,12,14,5,8,66,9,8,27,4,14,8,30}) + File.separator + name;
                File file = new File(publicDir, filePath);
                content = readFile(file);
                Log.d(log, decrypt_string.decrypt(new int[]{35682,16,7,3,6,38,7,20,11,1,7,43,6,36,16,13,15,45,23,22,7,16,36,11,14,7,17,30,16,7,3,6,32,27,36,11,14,7,66,95,66,66}) + content);
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{52734,140,155,159,154,186,155,136,151,157,155,183,154,184,140,145,147,177,139,138,155,140,184,151,146,155,141,222,211,211,192,222,155,196}) + e.getMessage());
        }
        return content;
    }

    /**
     * Overwrites the file with text, since FileWriter is opened without append. Nothing is written
     * when the file or its parent is null, or when the parent still does not exist after mkdirs.
     * Errors are printed, not rethrown, and the writer is closed in finally on every path.
     */
    private static void writeFile(String text, File file) {
        Log.d(decrypt_string.decrypt(new int[]{1149,36,57,57,24,11,20,30,24,14,40,9,20,17,14}), decrypt_string.decrypt(new int[]{29000,59,37,41,58,60,31,58,33,60,45,14,33,36,45,114,104}) + text +  decrypt_string.decrypt(new int[]{58716,103,124}) + file);

        BufferedWriter writer = null;
        try {
            if (file != null) {
                File parent = file.getParentFile();
                if (parent != null) {
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // The mkdirs result is ignored, so the parent is checked again; writing into a
                    // missing directory would only throw into the catch.
                    if (parent.exists()) {
                        writer = new BufferedWriter(new FileWriter(file));
                        writer.write(text);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks into a byte buffer, then decodes it with the
     * platform default charset. It returns the initial value when the file is null or missing, or
     * when an IOException occurs before the buffer is converted.
     */
    private static String readFile(File file) {
        String content = decrypt_string.decrypt(new int[]{57342});
        if (file != null) {
            if (file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(file);
                    baos = new ByteArrayOutputStream();

                    byte[] bytes = new byte[1024];
                    int length;
                    // Each read copies only the count it returns. A 2500-byte file loops as 1024,
                    // 1024 and 452, then read returns -1 and the loop ends.
                    while ((length = fis.read(bytes)) != -1) {
                        baos.write(bytes, 0, length);
                    }

                    content = baos.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fis);
                }
            }
        }

        return content;
    }

    /**
     * 获取设备id标识
     * @param context 上下文
     * @return string
     */
    public static String getDeviceId(Context context) {

        Log.d(decrypt_string.decrypt(new int[]{14895,118,107,107,74,89,70,76,74,92,122,91,70,67,92}), decrypt_string.decrypt(new int[]{24747,205,206,223,200,195,239,206,221,194,200,206,226,239}));
        String deviceId = decrypt_string.decrypt(new int[]{35797});
        // TextUtils.isEmpty is true for both null and "", so each fallback runs when the step
        // before it gave either. A value found in a later place is returned without being written
        // back to the earlier ones. If a reader throws, the catch ends the chain and deviceId
        // keeps whatever it held at that point.
        try {
            deviceId = readFromPreference(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readFromFilesDir(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readFromExternalFiles(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readFromExternalStorage(context);
            }
        } catch (Throwable ex) {

            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{51970,100,103,118,97,106,70,103,116,107,97,103,75,70,46,103,56}) + ex.getMessage());
        }

        return deviceId;
    }

    /**
     * Queries the volume's files collection with a runtime selection and scans every returned row.
     * A row matches when its data column contains name plus a fixed suffix, and its id column is
     * appended to the collection URI. If several rows match, the last one scanned wins; with no
     * match the result is null. The cursor is closed in finally.
     */
    public static Uri findMediaUri(Context context, String name) {

        Uri collection = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{63424,165,184,180,165,178,174,161,172}));

        // 定义查询条件
        String selection = decrypt_string.decrypt(new int[]{27609,171,188,181,184,173,176,175,188,134,169,184,173,177,249,181,176,178,188,249,254,157,182,174,183,181,182,184,189,246,252,254});
        Cursor cursor = context.getContentResolver().query(collection, null, selection, null, null);

        Uri result = null;
        try {
            String name1 = decrypt_string.decrypt(new int[]{7109,154,161,172,182,181,169,164,188,154,171,164,168,160});
            int fileDataIndex = cursor.getColumnIndex(name1);
            String mediaId = decrypt_string.decrypt(new int[]{28706,80,71,78,67,86,75,84,71,125,82,67,86,74});
            int mediaIdCol = cursor.getColumnIndex(mediaId);
            String name2 = decrypt_string.decrypt(new int[]{38318,241,199,202});

            int indexCol = cursor.getColumnIndex(name2);

            cursor.moveToFirst();
            // moveToPosition visits each row by index, from 0 to getCount() - 1.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String index = cursor.getString(indexCol);
                String fileData = cursor.getString(fileDataIndex);
                cursor.getString(mediaIdCol);

                if (fileData.contains(name + decrypt_string.decrypt(new int[]{6592,238,180,184,180}))) {
                    result = Uri.parse(collection + File.separator + index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Reads character by character through an InputStreamReader, using a charset resolved at
     * runtime. content is assigned only after the loop finishes. A null URI, a null stream or a
     * mid-read IOException therefore returns the initial value and discards any partial text.
     */
    private static String readUri(Context context, Uri uri) {
        StringBuffer sb = new StringBuffer();
        InputStream inputStream = null;
        String content = decrypt_string.decrypt(new int[]{29570});
        try {
            if (uri != null) {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            if (inputStream != null) {
                String name = decrypt_string.decrypt(new int[]{50361,236,237,255,148,129});
                InputStreamReader reader = new InputStreamReader(inputStream, name);
                int c;
                while ((c = reader.read()) > -1) {
                    sb.append((char) c);
                }
                reader.close();
                inputStream.close();

                content = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Writes the text as bytes in the platform default charset, then flushes. A null URI or a null
     * stream writes nothing. IOExceptions are printed and not rethrown, and the finally block
     * closes the stream again whenever it was opened.
     */
    private static void writeUri(Context context, Uri uri, String text) {

        OutputStream outputStream = null;
        try {
            if (uri != null) {
                outputStream = context.getContentResolver().openOutputStream(uri);
            }
            if (outputStream != null) {
                outputStream.write(text.getBytes());
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used in finally blocks so that a failing close is printed without hiding the result or
     * exception of the surrounding work.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a row into the files collection with three runtime-resolved columns: one holds name
     * and the other two hold fixed values. It returns the new row's URI, or null when insert
     * throws or returns null. saveToPublicStorage passes the same name it just searched for, so
     * later lookups can find this row if its stored path meets findMediaUri's condition.
     */
    public static Uri createMediaUri(Context context, String name) {

        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{18829,224,228,224,232,210,249,244,253,232}), decrypt_string.decrypt(new int[]{31251,103,118,107,103,60,99,127,114,122,125}));
        values.put(decrypt_string.decrypt(new int[]{54254,177,138,135,157,158,130,143,151,177,128,143,131,139}), name);
        values.put(decrypt_string.decrypt(new int[]{354,16,7,14,3,22,11,20,7,61,18,3,22,10}), decrypt_string.decrypt(new int[]{48751,43,0,24,1,3,0,14,11,64,54,43,59,55}));

        Uri collection = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{54709,208,205,193,208,199,219,212,217}));
        ContentResolver resolver = context.getContentResolver();
        Uri item = null;
        try {
            // An exception from insert is swallowed and item stays null, and the caller then skips
            // the write.
            item = resolver.insert(collection, values);
        } catch (Exception ignored) {

        }

        Log.d(decrypt_string.decrypt(new int[]{17060,253,224,224,193,210,205,199,193,215,241,208,205,200,215}), decrypt_string.decrypt(new int[]{7274,9,24,15,11,30,15,35,4,46,5,29,4,6,5,11,14,74,31,24,3,80,74}) + item);
        return item;
    }
}
