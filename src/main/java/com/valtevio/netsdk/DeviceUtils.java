/*
 * Static helpers that read device and app state: clipboard text through the UI thread, network
 * availability, the Wi-Fi MAC address, asset files as a map or one string, manifest meta-data, app
 * version plus Build's declared fields, key/value parsing, and the suffix of a matching APK entry.
 * The methods share no state. Most catch their exceptions, log them through SdkLogger and return a
 * fallback (null, false, or a value from decrypt_string.decrypt) instead of throwing.
 * getClipboardText blocks until the UI thread has run its task; from the UI thread itself
 * runOnUiThread runs it at once.
 */
package com.valtevio.netsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtils {

    /**
     * Wraps the clipboard read in a FutureTask, posts it to the activity's UI thread and waits on
     * get(); on interruption or an exception inside call() it logs and returns the fallback from
     * the last return.
     */
    public static String getClipboardText(final Activity activity) {
        FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
            // 这个callable中的call方法会运行在UI主线程中
            @SuppressLint("NewApi")
            @Override
            public String call() throws Exception {
                // Below Honeycomb the clipboard is not touched and call() returns its fallback
                // string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(decrypt_string.decrypt(new int[]{11090, 49, 62, 59, 34, 48, 61, 51, 32, 54}));
                    // getText() is read only when hasText() reports text; otherwise the fallback
                    // below is returned.
                    if (clipboardManager.hasText()) {
                        return clipboardManager.getText().toString();
                    }
                }
                return decrypt_string.decrypt(new int[]{28781});
            }
        });
        activity.runOnUiThread(futureTask);
        try {
            // get() blocks the calling thread until call() has finished; an exception thrown
            // inside call() arrives here wrapped in ExecutionException.
            return futureTask.get();
        } catch (InterruptedException e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{50251, 31, 36, 36, 39, 56, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 117, 117, 117, 117, 117, 117, 117, 117})+e.getMessage());
        } catch (ExecutionException e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{50251, 31, 36, 36, 39, 56, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 102, 117, 117, 117, 117, 117, 117, 117, 117})+e.getMessage());
        }
        // Reached only when get() failed.
        return decrypt_string.decrypt(new int[]{53716});
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // Gives true only when the service is found, an active network exists and it reports
        // available; a missing piece or any exception gives false.
        try {
            // 判断网络可用性
            String cmName = decrypt_string.decrypt(new int[]{8017, 50, 62, 63, 63, 52, 50, 37, 56, 39, 56, 37, 40});
            ConnectivityManager connection = (ConnectivityManager) context.getSystemService(cmName);
            if (connection != null) {
                // getActiveNetworkInfo() returns null when no network is active, which falls
                // through to false.
                NetworkInfo netInfo = connection.getActiveNetworkInfo();
                if (netInfo != null) {
                    return netInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{30797, 25, 34, 34, 33, 62, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 115, 115, 115, 115, 115, 115, 115, 115})+e.getMessage());
        }
        return false;
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress(Activity context) {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(decrypt_string.decrypt(new int[]{44303, 120, 102, 105, 102}));
        // A missing WifiManager leaves info null, so the default set on the next line is returned.
        WifiInfo info = (null == wifiManager ? null : wifiManager.getConnectionInfo());

        macAddress = decrypt_string.decrypt(new int[]{48186, 84, 79, 86, 86});
        if (null != info) {
            String tmpMac = info.getMacAddress();
            // A null address, or one equal to the value compared here, keeps the default.
            if (null != tmpMac && !tmpMac.equals(decrypt_string.decrypt(new int[]{51721}))) {
                macAddress = tmpMac;
            }
        }
        return macAddress;
    }

    /*
     * 加载本地的配置文件
     */
    @SuppressLint("NewApi")
    public static Map<String, String> loadPropertiesFromAssets(Context context, String fileName) {
        //加载配置文件
        Properties properties = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // The asset is decoded as UTF-8 explicitly; Properties.load(Reader) then handles
            // separators, comments and line continuations.
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            properties = new Properties();
            properties.load(bufferedReader);
            Map<String, String> map = new HashMap<String, String>();
            Set<String> keySet = properties.stringPropertyNames();
            Iterator<String> iterator = keySet.iterator();
            String key = "";
            String value = "";
            while (iterator.hasNext()) {
                key = iterator.next().toString().trim();
                // Keys and values are trimmed; containsKey keeps the first entry if two keys trim
                // to the same text, and HashMap iteration order decides which is first.
                value = properties.getProperty(key).trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            // An asset with no entries still gives an empty map; null comes only from a failure
            // such as a missing asset.
            return map;
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{44337, 101, 94, 94, 93, 66, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 15, 15, 15, 15, 15, 15, 15, 15})+e.getMessage());
        } finally {//关闭流
            // Closing the BufferedReader also closes the wrapped reader, and a second close on a
            // closed Reader has no effect.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{44337, 101, 94, 94, 93, 66, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 15, 15, 15, 15, 15, 15, 15, 15})+e.getMessage());
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{44337, 101, 94, 94, 93, 66, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 15, 15, 15, 15, 15, 15, 15, 15})+e.getMessage());
                }
            }
        }
        return null;
    }
	
	/*
     * 加载本地的配置文件
     */
    public static String readAssetText(Context context, String fileName) {
        //加载配置文件
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // No charset is given here, so the platform default is used, unlike
            // loadPropertiesFromAssets which forces UTF-8.
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
			StringBuilder sb = new StringBuilder();
			// readLine() drops line terminators and nothing is put back, so lines are joined with
			// no separator: lines ab and cd give abcd.
			while((line = bufferedReader.readLine())!=null){
				sb.append(line);
			}
            return sb.toString();
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{34470, 242, 201, 201, 202, 213, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 152, 152, 152, 152, 152, 152, 152, 152})+e.getMessage());
        } finally {//关闭流
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{34470, 242, 201, 201, 202, 213, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 152, 152, 152, 152, 152, 152, 152, 152})+e.getMessage());
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{34470, 242, 201, 201, 202, 213, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 152, 152, 152, 152, 152, 152, 152, 152})+e.getMessage());
                }
            }
        }
        // null means the asset could not be read; an empty file gives an empty string.
        return null;
    }

    /**
     * 复制到剪切板
     *
     * @param activity
     * @param text
     */
    public static void setClipboardText(Activity activity, final String text) {
        // 放到Activity的UI线程里面执行
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // This runs later on the UI thread, so when called from a background thread the
                // clipboard may not hold text yet when setClipboardText returns.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(decrypt_string.decrypt(new int[]{264, 107, 100, 97, 120, 106, 103, 105, 122, 108}));
                cmb.setText(text);
            }
        });
    }

    /**
     * @desc:从AndroidManifest文件中取meta-data里面指定值
     * @param: context
     * @return String
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        try {
            // GET_META_DATA is what makes appInfo.metaData get filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(metaKey) != null) {
                // String.valueOf turns non-string manifest values into text, e.g. an integer 100
                // becomes "100".
                return String.valueOf(appInfo.metaData.get(metaKey));
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{49872, 132, 191, 191, 188, 163, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 238, 238, 238, 238, 238, 238, 238, 238})+e.getMessage());
            e.printStackTrace();
        }
        // Returned when the key is absent, its value is null, or the lookup failed.
        return decrypt_string.decrypt(new int[]{25712});
    }

    /**
     * Builds a flat map of the version name and code plus Build's declared fields keyed by field
     * name; a missing version name is replaced by a value from decrypt_string.decrypt.
     */
    public static Map<String, String> collectAppInfo(Context context) {
        Map<String, String> infos = new HashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? decrypt_string.decrypt(new int[]{44643, 13, 22, 15, 15}) : pi.versionName;
                // Concatenation turns the int versionCode into its decimal text.
                String versionCode = pi.versionCode + decrypt_string.decrypt(new int[]{60503});
                infos.put(decrypt_string.decrypt(new int[]{39621, 179, 160, 183, 182, 172, 170, 171, 139, 164, 168, 160}), versionName);
                infos.put(decrypt_string.decrypt(new int[]{43697, 199, 212, 195, 194, 216, 222, 223, 242, 222, 213, 212}), versionCode);
            }
            // Each field gets its own try, so one unreadable field is logged and skipped without
            // losing the rest.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    // get(null) reads only static fields; an instance field throws and lands in
                    // the inner catch.
                    infos.put(field.getName(), field.get(null) == null ? decrypt_string.decrypt(new int[]{44643, 13, 22, 15, 15}) : field.get(null).toString());
                } catch (Exception e) {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{16876, 184, 131, 131, 128, 159, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 193, 210, 210, 210, 210, 210, 210, 210, 210})+e.getMessage());
                }
            }
        } catch (Exception e) {
            // Reached only by a failure outside the field loop, such as getPackageInfo throwing;
            // whatever was put before it is still returned.
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{13357, 105, 72, 91, 68, 78, 72, 100, 67, 75, 66, 13, 0, 0, 76, 67, 13, 72, 95, 95, 66, 95, 13, 66, 78, 78, 88, 95, 72, 73, 13, 90, 69, 72, 67, 13, 78, 66, 65, 65, 72, 78, 89, 13, 93, 76, 78, 70, 76, 74, 72, 13, 68, 67, 75, 66, 3, 3, 3}));
        }
        return infos;
    }

    /**
     * Splits input with a regex separator, matches each trimmed piece against a pattern with two
     * capture groups, and stores group 1 as key and group 2 as value; null or empty input gives an
     * empty map.
     */
    public static Map<String, String> parseKeyValuePairs(String input) {
        Map<String, String> keyValuePairs = new HashMap<String, String>();
        if (input != null && !input.isEmpty()) {
            String[] pairs = input.split(decrypt_string.decrypt(new int[]{25188, 56, 22, 91, 56, 10}));
            Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{37512, 214, 160, 166, 162, 183, 161, 181, 160, 166, 162, 161, 172}));
            for (String pair : pairs) {
                Matcher matcher = pattern.matcher(pair.trim());
                // A piece that does not match the whole pattern is logged and skipped; the rest
                // are still parsed.
                if (matcher.matches()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    // put overwrites, so for a repeated key the last occurrence wins.
                    keyValuePairs.put(key, value);
                } else {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{63265, 85, 83, 64, 79, 82, 114, 85, 83, 72, 79, 70, 117, 78, 108, 64, 81, 1, 71, 64, 72, 77, 13, 108, 64, 77, 71, 78, 83, 76, 68, 69, 1, 77, 72, 79, 68, 27, 1})+pair);
                }
            }
        }
        return keyValuePairs;
    }
	
    /**
     * 利用 ZipFile 与 ZipEntry 读取
     *
     * @param fileName 前缀
     */
    public static String getApkEntrySuffix(Context context, String fileName) {
        // sourceDir is the installed APK, opened below as a zip to scan its entry names.
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        String suffix = null;
        // fileName is replaced by the full prefix, so the caller's value is only the tail of what
        // is matched.
        fileName = decrypt_string.decrypt(new int[]{49482, 7, 15, 30, 11, 103, 3, 4, 12, 101}) + fileName;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry;
            String entryName = null;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                entryName = entry.getName();
                // Stops at the first match in zip order; later matching entries are ignored.
                if (entryName.startsWith(fileName)) {
                    break;
                }
                // Reset so that entryName is non-null after the loop only when a match caused the
                // break.
                entryName = null;
            }
            if (TextUtils.isEmpty(entryName)) {
                return null;
            }
            // split takes a regex; fewer than two pieces means no usable separator, and null is
            // returned.
            String[] mArray = entryName.split(decrypt_string.decrypt(new int[]{3552, 191}));
            if (mArray == null || mArray.length < 2) {
                return null;
            }
            // The cut is at the length of the first piece plus one, so everything after the first
            // separator is kept, including any later ones.
            suffix = entryName.substring(mArray[0].length() + 1);
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{21666, 246, 205, 205, 206, 209, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 156, 156, 156, 156, 156, 156, 156, 156})+e.getMessage());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{21666, 246, 205, 205, 206, 209, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 143, 156, 156, 156, 156, 156, 156, 156, 156})+e.getMessage());
                }
            }
        }
        // null when no entry matches, the name has no separator, or the zip could not be read.
        return suffix;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank, e.g. "  " gives true; trim() removes characters
        // up to U+0020.
        return (str == null || str.trim().length() == 0);
    }
}
