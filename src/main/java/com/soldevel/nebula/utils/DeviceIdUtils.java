package com.soldevel.nebula.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;
import ad.strategy.cache.AdLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Collects device and app identifiers. The device ID and IMEI results are cached in static fields,
 * so each is normally looked up once per process.
 */
public class DeviceIdUtils {


    /**
     * An empty string means "not yet resolved". Each getter queries again while its cache is
     * empty, so a null or empty result is retried on the next call.
     */
    static String settingsValueCache = "";
    static String cachedDeviceId = "";
    static String cachedImei = "";

    public static String getAppPackageName(Context context) {
        return context.getPackageName() ;
    }

    /**
     * The source depends on API level. Below 23 it is the Wi-Fi manager MAC, on exactly 23 it is
     * getSerialNumber, and from 24 on it is the first non-empty result of getLocalMacAddress,
     * getMacFromNetworkInterfaces and getSerialFromShell.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                cachedDeviceId = getWifiMacAddress(context);
                return cachedDeviceId;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                cachedDeviceId = getSerialNumber(context);
                return cachedDeviceId;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // Each source is called twice, once to test and once to store, so the cached value
                // comes from the second query.
                if (!TextUtils.isEmpty(getLocalMacAddress())) {
                    cachedDeviceId = getLocalMacAddress();
                    return cachedDeviceId;
                }
                if (!TextUtils.isEmpty(getMacFromNetworkInterfaces())) {
                    cachedDeviceId = getMacFromNetworkInterfaces();
                    return cachedDeviceId;
                } else {
                    cachedDeviceId = getSerialFromShell();
                    return cachedDeviceId;

                }

            }
            return decrypt_string.decrypt(new int[]{20434,226,224,232,226,226,232,226,226,232,226,226,232,226,226,232,226,226});
        }
        return cachedDeviceId;
    }

    public static String getStoredDeviceId(Context context) {

        // Reads from a private (mode 0) preferences file and returns the default constant when the
        // key is absent.
        SharedPreferences prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[]{60010,31,25,15,24}), 0);
        String deviceId = prefs.getString(decrypt_string.decrypt(new int[]{13706,229,235,227,238}), decrypt_string.decrypt(new int[]{49229}));
        return  deviceId;

    }

    /**
     * When the permission is denied, a fixed constant is cached. Granting the permission later
     * therefore has no effect until the process restarts.
     */
    public static String getImei(Context context){
        if (TextUtils.isEmpty(cachedImei)){
            int permissionState = ContextCompat.checkSelfPermission(context,
                    decrypt_string.decrypt(new int[]{3659,42,37,47,57,36,34,47,101,59,46,57,38,34,56,56,34,36,37,101,25,14,10,15,20,27,3,4,5,14,20,24,31,10,31,14}));
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                // Uses the activity held by RhSdkManager, not the context passed in.
                cachedImei = DeviceInfoEncoder.getDeviceId(RhSdkManager.getInstance().getActivityInstance());
            }else{
                cachedImei = decrypt_string.decrypt(new int[]{26622,206,206,206,206,206,206,206,206,206,206,206,206,206,206,206});
            }
        }
        return cachedImei;
    }

    /**
     * 返回手机wifi MAC地址
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(decrypt_string.decrypt(new int[]{53374,9,23,24,23}));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     *  返回本地MAC地址，适用于Android 7+系统
     */
    public static String getLocalMacAddress() {
        // Stays null when no suitable address is found or any step throws, since every exception
        // is swallowed here.
        String mac = null;
        try {
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                // Masking with 0xFF maps the signed byte to 0..255, so byte -1 gives "ff" rather
                // than a negative value.
                String str = Integer.toHexString(macBytes[i] & 0xFF);
                // A single hex digit gets a leading zero so every octet is two characters, e.g.
                // 0x0A becomes "0a" and then "0A" after upper-casing.
                buf.append(str.length() == 1 ? 0 + str : str);
            }
            mac = buf.toString().toUpperCase();
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * 获取系统设置值
     */
    public static String getAndroidId(Context context) {
        // Only a non-empty result stays cached. A null from Settings leaves the cache empty, so
        // the setting is read again next time.
        if (TextUtils.isEmpty(settingsValueCache)) {
            try {
                settingsValueCache = Settings.System.getString(context.getContentResolver(),
                        decrypt_string.decrypt(new int[]{64547,66,77,71,81,76,74,71,124,74,71}));
            } catch (Exception e) {
                settingsValueCache = decrypt_string.decrypt(new int[]{29734});
                e.printStackTrace();
            }
        }

        return settingsValueCache;
    }

    /**
     * 获取应用版本号
     */
    public static String getAppVersionName(Context context){
        String appVersionName;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_CONFIGURATIONS
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
            // Any failure, including a missing package, yields the fallback constant.
            appVersionName = decrypt_string.decrypt(new int[]{29993,24,7,25});
        }
        return appVersionName;
    }

    //获取app名称
    public static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is not a resource. getString(0) then throws, and the
            // fallback constant is returned.
            int resId = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{5354});
    }

    /**
     * Gets the first hardware address found on the network interfaces
     * @return hardware address string
     */
    public static String getMacFromNetworkInterfaces() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if ( interfaces == null ) {
            return null;
        }
        while (interfaces.hasMoreElements()) {
            NetworkInterface nif = interfaces.nextElement();
            byte[] macAddr = new byte[0];
            try {
                macAddr = nif.getHardwareAddress();
                // Interfaces without a hardware address, such as loopback, return null and are
                // skipped.
                if ( macAddr == null ) {
                    continue;
                }

                String macAddrString = bytesToMacString(macAddr);
                // bytesToMacString returns null only for empty arrays, so the first interface in
                // enumeration order with a non-empty address wins.
                if (macAddrString != null) {
                    return macAddrString;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Converts bytes to mac string
     * @param bytes the bytes
     * @return mac string
     */
    private static String bytesToMacString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (byte aByte : bytes) {
            stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{29545,76,89,91,49,83}), aByte));
        }
        // Removes the final character appended by the last format call.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }


    /**
     * get serial number
     * @return serial number
     */
    public static String getSerialNumber(Context appContext) {
        final String tag = decrypt_string.decrypt(new int[]{29291,5,14,9,30,7,10,75,70,70,85,75,12,14,31,38,10,8,42,15,15,25,14,24,24,81});

        String serialNumber = decrypt_string.decrypt(new int[]{3662});

        // getDeviceId calls this method only on API 23, so this branch applies only to other
        // callers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String macAddress = getWifiMacFromManager(appContext);
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        }

        // shell command
        try {
            final Runtime runtime = Runtime.getRuntime();
            final Process process = runtime.exec(decrypt_string.decrypt(new int[]{15554,161,163,182,226,237,177,187,177,237,161,174,163,177,177,237,172,167,182,237,181,174,163,172,242,237,163,166,166,176,167,177,177}));

            final InputStreamReader inputStreamReader = new InputStreamReader(
                    process.getInputStream());

            final LineNumberReader lineNumberReader = new LineNumberReader(
                    inputStreamReader);

            // Only the first output line is kept, trimmed. A command with no output leaves the
            // default constant in place.
            String line = serialNumber;
            while (line != null) {
                line = lineNumberReader.readLine();
                if (line != null) {
                    serialNumber = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            AdLogger.getInstance().error(tag+e.toString());
        }

        // The file is read only when the command produced no line or failed.
        if (serialNumber == null || serialNumber.equals(decrypt_string.decrypt(new int[]{3662}))) {
            // fall back to reading the value from a file
            try {
                final String hwLocation = decrypt_string.decrypt(new int[]{50925,194,158,148,158,194,142,129,140,158,158,194,131,136,153,194,136,153,133,221,194,140,137,137,159,136,158,158});
                String str = readFileToString(hwLocation);
                str = str.toUpperCase();
                // Keeps the first 17 characters. Shorter content throws, and the exception is
                // logged, leaving the default value.
                serialNumber = str.substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.getInstance().error(tag+e.toString());
            }
        }

        return serialNumber;
    }

    /**
     * Reads file to string
     * @param filePath the file path
     * @return content of the file
     * @throws Exception
     */
    private static String readFileToString(String filePath) throws Exception {
        FileReader fileReader = new FileReader(filePath);
        String props = readAll(fileReader);
        fileReader.close();
        return props;
    }

    /**
     * Gets wifi mac string
     * @param appContext the app Context
     * @return wifi mac string
     */
    private static String getWifiMacFromManager(Context appContext) {
        final String tag = decrypt_string.decrypt(new int[]{12380,50,57,62,41,48,61,124,113,113,98,124,59,57,40,17,61,63,29,56,56,46,57,47,47,108,102});
        final String defValue = decrypt_string.decrypt(new int[]{31741});
        // Without the permission, the Wi-Fi manager is never queried.
        if (!hasRequiredPermission(appContext)){
            return defValue;
        }

        final WifiManager wifiManager = (WifiManager) appContext
                .getSystemService(decrypt_string.decrypt(new int[]{6043,236,242,253,242}));

        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getMacAddress();
        } catch (Exception e) {
            AdLogger.getInstance().error(tag+e.toString());
        }

        return defValue;
    }

    /**
     * Checks whether the permission required before reading the wifi info is granted
     * @param context the Context
     * @return <code>true</code> if permission is granted; <code>false</code> otherwise
     */
    private static boolean hasRequiredPermission(Context context) {

        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(decrypt_string.decrypt(new int[]{5751,22,25,19,5,24,30,19,89,7,18,5,26,30,4,4,30,24,25,89,54,52,52,50,36,36,40,32,62,49,62,40,36,35,54,35,50}));
    }

    /**
     * Reads all content from reader
     * @param rd the reader
     * @return content of reader
     * @throws Exception
     */
    private static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        int cp;
        char[] cs = new char[4096];
        // read returns -1 at end of stream, which ends the loop. Each read fills at most 4096
        // chars.
        cp = rd.read(cs);
        while (cp >= 0) {
            sb.append(cs, 0, cp);
            cp = rd.read(cs);
        }
        return sb.toString();
    }

    /**
     *  获取ip地址
     */
    public static String getLocalIpAddress() {
        try {//ip4/ip6
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    // Returns the first non-loopback address of either IPv4 or IPv6, chosen by
                    // interface order. Returns null when there is none or on SocketException.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }



    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            // get NIC list

            Enumeration<NetworkInterface> en_netInterface = NetworkInterface
                    .getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {// if more than 1 NIC

                NetworkInterface ni = en_netInterface.nextElement();// get NIC by index

                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {

                    ip = en_ip.nextElement();

                    // Addresses whose text contains the decoded constant are rejected along with
                    // loopback ones. ip is reset so a rejected last address is never returned.
                    if (!ip.isLoopbackAddress() &&
                            ip.getHostAddress().indexOf(decrypt_string.decrypt(new int[]{53657,163})) == -1)
                        break;
                    else
                        ip = null;
                }


                // Stops at the first interface that supplied an accepted address.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }



    /**
     * Executes command and returns the first output line containing the given text
     * @param cmd the command
     * @return the matching line, null if none matches, or the collected output on error
     */
    private static String execAndFindLine(String cmd, String iddd) {
        String output = decrypt_string.decrypt(new int[]{17531});
        String line;
        try {
            final Process process = Runtime.getRuntime().exec(cmd);
            final InputStreamReader inputStreamReader = new InputStreamReader(
                    process.getInputStream());
            final BufferedReader reader = new BufferedReader(inputStreamReader);
            while (true) {
                line = reader.readLine();
                if (line == null || line.contains(iddd)) {
                    return line;
                }
                output += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            line = output;
        }

        return line;
    }

    public static String getSerialFromShell() {

        String serialNumber = execAndFindLine(decrypt_string.decrypt(new int[]{35409,51,36,34,40,51,62,41,113,56,55,50,62,63,55,56,54}),decrypt_string.decrypt(new int[]{41117,213,202,252,249,249,239}));

        // shell command
        if (serialNumber == null){
            // With no matching line, a fixed constant is returned instead of null.
            serialNumber =  decrypt_string.decrypt(new int[]{40934,123063,123194,114916,115166});
        }else {
            if (serialNumber.length()>0&&serialNumber.contains(decrypt_string.decrypt(new int[]{41117,213,202,252,249,249,239}))){
                // Keeps the text from 6 characters past the marker's start and drops the line's
                // final character.
                serialNumber = serialNumber.substring(
                        serialNumber.indexOf(decrypt_string.decrypt(new int[]{41117,213,202,252,249,249,239}))+6, serialNumber.length() - 1);
            }

        }
        return serialNumber;
    }
}
