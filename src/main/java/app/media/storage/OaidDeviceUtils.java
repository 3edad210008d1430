/*
 * Keeps one identifier string alive across several storage places and reads it back from the first
 * place that still holds it. storeOaid writes the value to a PreferenceStore entry, then to a file
 * under the app's internal files directory, then to one under its external files directory, then
 * to a shared public location (MediaStore on Android 10 and above, a plain file below). getOaid
 * reads those places in the same order and stops at the first non-empty result, so callers must
 * pass the same key and fileName to both. The rest are standalone helpers: a character check that
 * flags a string as garbled, and device-vendor checks that may fall back to a reflective call.
 */
package app.media.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.util.PreferenceStore;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only static members, and no field is read or written by the methods, so no state is shared
 * between calls.
 */
public class OaidDeviceUtils {
    private static final String DCIM_DEVICES_DIR = "DCIM/sampleapp/cache/devices";
    private static final String DOWNLOAD_DEVICES_DIR = "Download/sampleapp/cache/devices";
    private static final String DEVICES_DIR = "sampleapp/cache/devices";
    private static final String TAG = "Oaid_DeviceUtils";

    // Android 10 及以上经 MediaStore 查找（找不到则插入）后写入，低版本直接写入外部公共目录
    private static void saveToPublicStorage(String text, String fileName, Context context) {
        // suffix is appended after each logged value; tag is used for every log call and warning
        // in this method.
        String suffix = decrypt_string.decrypt(new int[]{57517, 141});
        String tag = decrypt_string.decrypt(new int[]{7767, 24, 54, 62, 51, 8, 19, 50, 33, 62, 52, 50, 2, 35, 62, 59, 36});
        try {
            // Q is API 29, so from Android 10 on the write goes through MediaStoreHelper; older
            // releases write a File directly.
            boolean hasQ = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            if (hasQ) {
                try {
                    // 使用 MediaStoreHelper 查找或插入
                    Uri uri = MediaStoreHelper.findFileUri(context, fileName);
                    // A missing entry is created with insertFile, so a later read through
                    // findFileUri can locate it. The resulting uri is then handed to
                    // writeStringToUri.
                    if (uri == null) {
                        Log.d(tag, decrypt_string.decrypt(new int[]{42978, 145, 131, 148, 135, 166, 135, 148, 139, 129, 135,
                                171, 166, 194, 151, 144, 139, 194, 139, 145, 194, 140, 151, 142, 142}));
                        uri = MediaStoreHelper.insertFile(context, fileName);
                    }
                    Log.d(tag, decrypt_string.decrypt(new int[]{63254, 101, 119, 96, 115, 82, 115, 96, 127, 117, 115, 95, 82,
                            54, 97, 100, 127, 98, 115, 84, 111, 67, 100, 127, 44, 54, 101, 98, 100, 54, 43, 54, 54}) + text + suffix);
                    Log.d(tag, decrypt_string.decrypt(new int[]{40323, 240, 226, 245, 230, 199, 230, 245, 234, 224, 230, 202,
                            199, 163, 244, 241, 234, 247, 230, 193, 250, 214, 241, 234, 185, 163, 246, 241, 234, 163, 190, 163,
                            163}) + uri + suffix);
                    MediaStoreHelper.writeStringToUri(context, uri, text);
                } catch (Exception e) {
                    Log.w(tag, e);
                }
            } else {
                // The relative path and fileName are joined into one string, so the File returned
                // is the target file itself under the public storage root, not a directory.
                File publicDir = Environment.getExternalStoragePublicDirectory(decrypt_string.decrypt(new int[]{49171, 87, 124,
                        100, 125, 127, 124, 114, 119, 60, 106, 119, 103, 107, 60, 112, 114, 112, 123, 118, 60, 119, 118, 101,
                        122, 112, 118, 96}) + File.separator + fileName);
                // writeTextToFile creates the missing parent directories before writing.
                writeTextToFile(text, publicDir);
            }
        } catch (Exception e) {
            Log.w(tag, e);
        }
    }

    /**
     * The four writes run in order. The three file savers catch their own Exception, but
     * saveOaidToStore does not, so a failure in PreferenceStore jumps to the catch below and skips
     * every file copy.
     */
    public static void storeOaid(String value, String key, String fileName, Context context) {
        String logPrefix = decrypt_string.decrypt(new int[]{53955, 176, 162, 181, 166, 135, 166, 181, 170, 160, 166, 138, 135,
                227, 238, 238, 253, 227, 176, 183, 177, 227, 249, 227});
        String tag = decrypt_string.decrypt(new int[]{1790, 177, 159, 151, 154, 161, 186, 155, 136, 151, 157, 155, 171,
                138, 151, 146, 141});
        Log.d(tag, logPrefix + value);
        try {
            saveOaidToStore(value, key, context);
            saveToInternalFiles(value, fileName, context);
            saveToExternalFiles(value, fileName, context);
            saveToPublicStorage(value, fileName, context);
        } catch (Exception e) {
            Log.w(tag, e);
        }
    }

    /**
     * static synchronized locks on OaidDeviceUtils.class. Any exception, for example a package
     * lookup failure, is printed and turned into a null return.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Accepts null. Only IOException is caught and printed; a runtime exception from close still
     * propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将文本写入指定的 File，父目录不存在时先创建；无父目录或创建失败则不写入
     */
    public static void writeTextToFile(String value, File targetFile) {
        String dbgPrefix = decrypt_string.decrypt(new int[]{55314, 97, 127, 115, 96, 102, 69, 96, 123, 102, 119, 84, 123,
                126, 119, 40, 50});
        String dbgInfix = decrypt_string.decrypt(new int[]{43733, 238, 245});
        String dbg = dbgPrefix + value + dbgInfix + targetFile;
        Log.d(decrypt_string.decrypt(new int[]{10571, 4, 42, 34, 47, 20, 15, 46, 61, 34, 40, 46, 30, 63, 34, 39, 56}), dbg);
        BufferedWriter writer = null;

        // The null check comes after the debug string is built; concatenating a null File just
        // yields "null" there, so the log line cannot fail.
        if (targetFile == null) return;

        try {
            File parent = targetFile.getParentFile();
            // A File without a parent, such as a bare relative name, is never written.
            if (parent != null) {
                if (!parent.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    parent.mkdirs();
                }
            } else {
                return;
            }

            // The result of mkdirs is ignored above, so this re-check is what stops the write when
            // directory creation failed.
            if (!parent.exists()) return;

            // FileWriter truncates an existing file and encodes with the platform default charset;
            // no newline is added. A null value makes write throw after the file was already
            // truncated, leaving it empty.
            writer = new BufferedWriter(new FileWriter(targetFile));
            writer.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter is what flushes the text to disk; without it the buffered
            // content would be lost.
            closeQuietly(writer);
        }
    }

    private static void saveOaidToStore(String value, String key, Context context) {
        // getOaid later reads this entry back through readStoredValue, so the key passed here must
        // match the one passed there.
        PreferenceStore.putString(key, value, context);
    }

    private static void saveToInternalFiles(String value, String fileName, Context context) {
        try {
            File internalDir = context.getFilesDir();
            // The path is filesDir, then a subdirectory string from decrypt_string.decrypt, then
            // fileName. loadFromInternalFiles must build the same path to find the file.
            File internalFile = new File(internalDir, decrypt_string.decrypt(new int[]{62293, 44, 49, 33, 45, 122, 54, 52,
                    54, 61, 48, 122, 49, 48, 35, 60, 54, 48, 38}) + File.separator + fileName);
            writeTextToFile(value, internalFile);
        } catch (Exception e) {
            Log.w(decrypt_string.decrypt(new int[]{54699, 228, 202, 194, 207, 244, 239, 206, 221, 194, 200, 206, 254, 223,
                    194, 199, 216}), e);
        }
    }

    private static void saveToExternalFiles(String value, String fileName, Context context) {
        String dirType = decrypt_string.decrypt(new int[]{51155});
        try {
            // getExternalFilesDir can return null when shared storage is unavailable. File(null,
            // child) then yields a relative path, which usually makes writeTextToFile skip the
            // write.
            File extAppDir = context.getExternalFilesDir(dirType);
            File extFile = new File(extAppDir, decrypt_string.decrypt(new int[]{12073, 80, 77, 93, 81, 6, 74, 72, 74, 65,
                    76, 6, 77, 76, 95, 64, 74, 76, 90}) + File.separator + fileName);
            writeTextToFile(value, extFile);
        } catch (Exception e) {
            Log.w(decrypt_string.decrypt(new int[]{30926, 129, 175, 167, 170, 145, 138, 171, 184, 167, 173, 171, 155, 186,
                    167, 162, 189}), e);
        }
    }

    private static String readStoredValue(Context context, String key) {
        // When the key is absent, PreferenceStore is asked to return the given default instead.
        String stored = PreferenceStore.getString(key, decrypt_string.decrypt(new int[]{65277}), context);
        String storedDbg = decrypt_string.decrypt(new int[]{38239, 45, 58, 62, 59, 25, 45, 48, 50, 12, 47, 101}) + stored;
        Log.d(decrypt_string.decrypt(new int[]{17221, 10, 36, 44, 33, 26, 1, 32, 51, 44, 38, 32, 16, 49, 44, 41, 54}),
                storedDbg);
        return stored;
    }

    private static String loadFromInternalFiles(Context context, String fileName) {
        String tag = decrypt_string.decrypt(new int[]{60778, 37, 11, 3, 14, 53, 46, 15, 28, 3, 9, 15, 63, 30, 3, 6, 25});
        // Returned unchanged if anything throws before readFileToString assigns a result.
        String res = decrypt_string.decrypt(new int[]{6448});
        try {
            File internal = context.getFilesDir();
            File internalFile = new File(internal, decrypt_string.decrypt(new int[]{11335, 62, 35, 51, 63, 104, 36, 38, 36,
                    47, 34, 104, 35, 34, 49, 46, 36, 34, 52}) + File.separator + fileName);
            // A missing file does not throw here; readFileToString returns its own default string
            // instead.
            res = readFileToString(internalFile);
            String readPrefix = decrypt_string.decrypt(new int[]{49917, 143, 152, 156, 153, 187, 143, 146, 144, 180, 147,
                    147, 152, 143, 187, 148, 145, 152, 142, 199});
            Log.d(tag, readPrefix + res);
        } catch (Exception e) {
            Log.w(tag, e);
        }
        return res;
    }

    private static String loadFromExternalFiles(Context context, String fileName) {
        String tag = decrypt_string.decrypt(new int[]{55163, 52, 26, 18, 31, 36, 63, 30, 13, 18, 24, 30, 46, 15, 18, 23,
                8});
        // 同一个串既作为目录类型，也作为读取失败时的返回值
        String res = decrypt_string.decrypt(new int[]{35791});
        try {
            // The same string serves as the type passed to getExternalFilesDir.
            File ext = context.getExternalFilesDir(res);
            File file = new File(ext, decrypt_string.decrypt(new int[]{5625, 128, 157, 141, 129, 214, 154, 152, 154, 145,
                    156, 214, 157, 156, 143, 144, 154, 156, 138}) + File.separator + fileName);
            res = readFileToString(file);
            String pathPrefix = decrypt_string.decrypt(new int[]{31773, 111, 120, 124, 121, 91, 111, 114, 112, 82, 104, 105,
                    120, 111, 78, 124, 115, 121, 127, 114, 101, 91, 116, 113, 120, 39});
            Log.d(tag, pathPrefix + res);
        } catch (Exception e) {
            Log.w(tag, e);
        }
        return res;
    }

    private static String loadFromExternalStorage(Context context, String fileName) {
        String tag = decrypt_string.decrypt(new int[]{44108, 3, 45, 37, 40, 19, 8, 41, 58, 37, 47, 41, 25, 56, 37, 32,
                63});
        String res = decrypt_string.decrypt(new int[]{61152});
        try {
            boolean hasQ = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            if (hasQ) {
                // The read path only looks the entry up and never inserts, unlike
                // saveToPublicStorage.
                Uri uri = MediaStoreHelper.findFileUri(context, fileName);
                String content = MediaStoreHelper.readUriAsString(context, uri);
                res = content;
                String storagePrefix = decrypt_string.decrypt(new int[]{15470, 28, 11, 15, 10, 40, 28, 1, 3, 33, 27, 26, 11,
                        28, 40, 7, 2, 11, 29, 18, 28, 11, 15, 10, 44, 23, 59, 28, 7, 78, 83, 78, 78});
                Log.d(tag, storagePrefix + res);
            } else {
                // Below Android 10 the file is resolved against the external storage root, joining
                // another relative path string with fileName.
                File ext = Environment.getExternalStorageDirectory();
                File file = new File(ext, decrypt_string.decrypt(new int[]{52348, 56, 19, 11, 18, 16, 19, 29, 24, 83, 5, 24,
                        8, 4, 83, 31, 29, 31, 20, 25, 83, 24, 25, 10, 21, 31, 25, 15}) + File.separator + fileName);
                res = readFileToString(file);
                Log.d(tag, decrypt_string.decrypt(new int[]{2326, 100, 115, 119, 114, 80, 100, 121, 123, 89, 99, 98, 115,
                        100, 80, 127, 122, 115, 101, 106, 100, 115, 119, 114, 84, 111, 80, 127, 122, 115, 54, 43, 54, 54}) + res);
            }
        } catch (Exception e) {
            Log.w(tag, e);
        }
        return res;
    }

    /**
     * Falls back source by source. Example: the preference is absent and the internal file yields
     * an empty string, so TextUtils.isEmpty sends it on to the external app file, and only if that
     * is also null or empty to public storage. A value found in a later source is not copied back
     * to the earlier ones.
     */
    public static String getOaid(Context context, String key, String fileName) {
        String res = decrypt_string.decrypt(new int[]{59926});
        String tag = decrypt_string.decrypt(new int[]{60882, 157, 179, 187, 182, 141, 150, 183, 164, 187, 177, 183, 135,
                166, 187, 190, 161});
        Log.d(tag, decrypt_string.decrypt(new int[]{40614, 193, 195, 210, 226, 199, 210, 199, 224, 212, 201, 203, 224, 207,
                202, 195, 213}));
        try {
            String stored = readStoredValue(context, key);
            res = stored;
            if (TextUtils.isEmpty(res)) {
                res = loadFromInternalFiles(context, fileName);
            }
            if (TextUtils.isEmpty(res)) {
                res = loadFromExternalFiles(context, fileName);
            }
            if (TextUtils.isEmpty(res)) {
                res = loadFromExternalStorage(context, fileName);
            }
        } catch (Throwable e) {
            Log.w(tag, e);
        }
        return res;
    }

    // 去掉匹配的字符后，只要还含有既非 ASCII 字母数字、也非中日韩文字或标点的字符就返回 true
    public static boolean isGarbled(String id) {
        // The pattern is compiled again on each call. A null id makes matcher throw
        // NullPointerException.
        String regex = decrypt_string.decrypt(new int[]{58601, 181, 154, 195, 149, 224, 195, 149, 228, 195, 149, 227, 195});
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(id);
        String replacement = decrypt_string.decrypt(new int[]{24786});
        // Matches of the first pattern, then of a second pattern, are replaced with the
        // replacement string, and the result is trimmed before the characters are inspected.
        String replaced = matcher.replaceAll(replacement)
                .replaceAll(decrypt_string.decrypt(new int[]{58554, 230, 202, 193, 234, 199}), replacement).trim();
        char[] charArray = replaced.toCharArray();
        // Returns true at the first character that is neither an ASCII letter or digit nor in the
        // accepted blocks; an empty remainder returns false.
        for (char c : charArray) {
            if (isAsciiLetterOrDigit(c)) continue;
            if (isCjkOrPunctuation(c)) continue;
            return true;
        }
        return false;
    }

    private static boolean isAsciiLetterOrDigit(char c) {
        // Only the ASCII ranges pass here. A full-width digit such as U+FF11 fails this check but
        // passes isCjkOrPunctuation through HALFWIDTH_AND_FULLWIDTH_FORMS.
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    public static boolean isCjkOrPunctuation(char c) {
        // Example: U+4E2D is in CJK_UNIFIED_IDEOGRAPHS and passes, while U+00E9 is in
        // LATIN_1_SUPPLEMENT and fails.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Only the six listed blocks pass. A char from a supplementary character is a surrogate
        // half, which falls outside them, so such characters make isGarbled return true.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }


    public static String readFileToString(File file) {
        String res = decrypt_string.decrypt(new int[]{46663});
        // A null or missing file returns the default at once, without opening a stream.
        if (file == null || !file.exists()) {
            return res;
        }

        ByteArrayOutputStream baos = null;
        FileInputStream inStream = null;
        // The file is copied in chunks of up to 1024 bytes, and only the count actually read is
        // appended each time.
        byte[] buffer = new byte[1024];
        try {
            inStream = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            int read;
            while ((read = inStream.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset. The
            // finally block still closes the input stream after this return.
            res = baos.toString();
            return res;
        } catch (IOException e) {
            // An IOException is printed and the method falls through to return the default string.
            e.printStackTrace();
        } finally {
            closeQuietly(inStream);
        }
        return res;
    }

    /**
     * A case-insensitive match of MANUFACTURER or BRAND against one string, or of BRAND against a
     * second string, returns true without reflection. Otherwise the reflective call decides: any
     * non-empty result counts as supported.
     */
    public static boolean isVendorSupported() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String vendor = decrypt_string.decrypt(new int[]{3012, 139, 148, 148, 139});
        if (manufacturer.equalsIgnoreCase(vendor) || android.os.Build.BRAND.equalsIgnoreCase(vendor) || android.os.Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{30722, 80, 71, 67, 78, 79, 71}))) {
            return true;
        }
        String firstArg = decrypt_string.decrypt(new int[]{61328, 226, 255, 190, 242, 229, 249, 252, 244, 190, 230, 245,
                226, 227, 249, 255, 254, 190, 255, 224, 224, 255, 226, 255, 253});
        String secondArg = decrypt_string.decrypt(new int[]{14151});
        String invokeResult = reflectInvokeString(firstArg, secondArg);
        return !TextUtils.isEmpty(invokeResult);
    }

    public static boolean isVendorBrand() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String brand = decrypt_string.decrypt(new int[]{33842, 125, 124, 119, 98, 126, 103, 97});
        // Both Build fields are compared to the same string, ignoring case.
        return manufacturer.equalsIgnoreCase(brand) || android.os.Build.BRAND.equalsIgnoreCase(brand);
    }

    public static boolean isSupportedDevice() {
        // isVendorBrand runs only when isVendorSupported is false, which may already have made the
        // reflective call.
        return isVendorSupported() || isVendorBrand();
    }


    // 反射调用解密所得类上带两个 String 参数的静态方法；失败或结果为 null 时返回默认串
    public static String reflectInvokeString(String firstArg, String secondArg) {
        String cls = decrypt_string.decrypt(new int[]{51621, 196, 203, 193, 215, 202, 204, 193, 139, 202, 214, 139, 246,
                220, 214, 209, 192, 200, 245, 215, 202, 213, 192, 215, 209, 204, 192, 214});
        String result = null;
        try {
            // The class is loaded by the name obtained from decrypt_string.decrypt. getMethod
            // finds only a public method taking two String parameters, and the clz receiver is
            // ignored when that method is static.
            Class<?> clz = Class.forName(cls);
            result = (String) clz.getMethod(decrypt_string.decrypt(new int[]{38972, 91, 89, 72}), String.class, String.class)
                    .invoke(clz, firstArg, secondArg);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{10939, 232, 194, 200, 207, 222, 214, 155, 203, 201, 212, 203,
                    222, 201, 207, 194, 155, 210, 213, 205, 212, 208, 222, 155, 222, 201, 201, 212, 201, 129, 155})).append(e);
            Log.e(decrypt_string.decrypt(new int[]{12977, 254, 208, 216, 213, 238, 245, 212, 199, 216, 210, 212, 228,
                    197, 216, 221, 194}), sb.toString());
        }
        // A null result, whether returned by the method or left by a failure, is replaced by a
        // default string from decrypt_string.decrypt.
        return result == null ? decrypt_string.decrypt(new int[]{21526}) : result;
    }

}
