/*
 * Reports connectivity and measures a host by running an external command. getNetworkType2 sorts
 * the active connection into codes 0 to 5, which getNetworkName maps to labels. isNetworkConnected
 * scans every network for one that is up. getVersionPart and getVersionFloat share one path:
 * extractHost takes a host from a URL, buildUrl makes a command line from timeout, size and host,
 * runCommand collects its standard output, and the caller slices numbers out of that text.
 */
package com.bytedance.sdk.component.diagnostics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.regex.Pattern;

public class NetUtils {

    public static String getNetworkName(Context mContext) {
        // Code 1 and any other unlisted code, including 0 for no network, share one label; codes 2
        // to 5 each have their own.
        switch (getNetworkType2(mContext)) {
            case 1:
                return decrypt_string.decrypt(new int[]{15363, 110, 108, 97, 106, 111, 102});
            case 2:
                return decrypt_string.decrypt(new int[]{61272, 106, 63});
            case 3:
                return decrypt_string.decrypt(new int[]{51235, 16, 68});
            case 4:
                return decrypt_string.decrypt(new int[]{16390, 113, 111, 96, 111});
            case 5:
                return decrypt_string.decrypt(new int[]{53558, 2, 81});
            default:
                return decrypt_string.decrypt(new int[]{15363, 110, 108, 97, 106, 111, 102});
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo[] networkInfoS;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{30201, 154, 150, 151, 151, 156, 154, 141, 144, 143, 144, 141, 128}));
            if (connectivityManager == null) {
                return false;
            }
            networkInfoS = connectivityManager.getAllNetworkInfo();
            if (networkInfoS != null) {
                for (NetworkInfo networkInfo : networkInfoS) {
                    // The first network that is connected or still connecting is enough to return
                    // true.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throwable from the lookup or the scan is logged, and the method then returns
            // false.
            Log.e(decrypt_string.decrypt(new int[]{36122, 115, 125, 116, 117, 104, 127, 126}), throwable.toString());
        }
        return false;
    }

    /**
     * Returns 0 when no network is available, 4 for type 1 connections,
     * 2, 3 or 5 depending on the telephony network type, and 1 otherwise.
     */
    public static int getNetworkType2(Context context) {
        String serviceName = decrypt_string.decrypt(new int[]{43763, 144, 156, 157, 157, 150, 144, 135, 154, 133, 154, 135, 138});
        try {
            // A null service makes this line throw, so the outer catch returns 1 rather than 0.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(serviceName)).getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return 0;
            }
            // Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Mobile is refined by
            // TelephonyManager network-type constants: for example, 1 (GPRS) gives 2, 3 (UMTS)
            // gives 3 and 13 (LTE) gives 5.
            switch (networkInfo.getType()) {
                case 0:
                    try {
                        switch (((TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{391, 247, 239, 232, 233, 226}))).getNetworkType()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case 16:
                                return 2;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                return 3;
                            case 13:
                            case 18:
                            case 19:
                                return 5;
                            default:
                                // A telephony type not listed above falls back to the subtype
                                // name. A case-insensitive match with any of three fixed names
                                // gives 3, and anything else gives 1.
                                String subtypeName = networkInfo.getSubtypeName();
                                if (TextUtils.isEmpty(subtypeName)) {
                                    return 1;
                                }
                                if (!subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{37472, 52, 36, 77, 51, 35, 36, 45, 33})) && !subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{61881, 238, 250, 253, 244, 248})) && !subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{11259, 184, 191, 182, 186, 201, 203, 203, 203}))) {
                                    return 1;
                                }
                                return 3;
                        }
                    } catch (Throwable ignored) {
                        // Every path in the mobile branch returns, including this catch, so
                        // control never falls through to case 1.
                        return 1;
                    }
                case 1:
                    return 4;
                default:
                    return 1;
            }
        } catch (Throwable ignored) {
            return 1;
        }
    }

    private static boolean isIpAddress(String value) {
        return Pattern.matches(decrypt_string.decrypt(new int[]{27159, 63, 63, 37, 63, 34, 76, 39, 58, 34, 74, 107, 76, 39, 58, 35, 74, 75, 75, 115, 62, 62, 107, 76, 39, 58, 38, 74, 40, 75, 75, 115, 108, 38, 59, 37, 106, 62, 63, 75, 75, 57, 63, 63, 37, 63, 34, 76, 39, 58, 34, 74, 107, 76, 39, 58, 35, 74, 75, 75, 115, 62, 62, 107, 76, 39, 58, 38, 74, 40, 75, 75, 115, 108, 38, 59, 37, 106, 62, 62, 108, 36, 106}), value);
    }

    /**
     * Returns 0 when no host can be found. It returns -1 for empty or null output, for a part
     * outside 1 to 4, or for an unparsable field. Otherwise it returns the chosen field rounded;
     * for example, with part 2 and fields "12.4/12.5", split2[1] is 12.5, which rounds to 13.
     */
    public static int getVersionPart(String url, int part, int timeout, int size) {
        String hostName = extractHost(url);
        if (TextUtils.isEmpty(hostName)) {
            return 0;
        }
        String result = runCommand(buildUrl(timeout, size, hostName));
        DebugLog.log(decrypt_string.decrypt(new int[]{61508, 10, 1, 16, 19, 11, 22, 15, 27, 17, 16, 13, 8, 23}), result);
        if (!TextUtils.isEmpty(result)) {
            try {
                // The slice starts 19 characters past where the marker begins. If the marker is
                // absent, indexOf gives -1 and the slice starts at offset 18. The rest is split on
                // a fixed separator and indexed by part minus one.
                String split = result.substring(result.indexOf(decrypt_string.decrypt(new int[]{56294, 139, 143, 136, 201, 135, 144, 129, 201, 139, 135, 158, 201, 139, 130, 131, 144})) + 19);
                String[] split2 = split.split(decrypt_string.decrypt(new int[]{22769, 222}));
                switch (part) {
                    case 1:
                        return Math.round(Float.parseFloat(split2[0]));
                    case 2:
                        return Math.round(Float.parseFloat(split2[1]));
                    case 3:
                        return Math.round(Float.parseFloat(split2[2]));
                    case 4:
                        return Math.round(Float.parseFloat(split2[3]));
                    default:
                        return -1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the fallback string for an empty URL or a parse error. Otherwise it returns the host
     * from URI, or the string itself when URI finds no host but isIpAddress matches.
     */
    private static String extractHost(String url) {
        String host;
        if (TextUtils.isEmpty(url)) {
            return decrypt_string.decrypt(new int[]{43802});
        }
        // The two startsWith checks are joined with ||, so the prefix is added unless the URL
        // starts with both strings.
        if (!url.startsWith(decrypt_string.decrypt(new int[]{23630, 38, 58, 58, 62, 116, 97, 97}))
                || !url.startsWith(decrypt_string.decrypt(new int[]{7654, 142, 146, 146, 150, 149, 220, 201, 201}))) {
            url = decrypt_string.decrypt(new int[]{7654, 142, 146, 146, 150, 149, 220, 201, 201}) + url;
        }
        try {
            host = URI.create(url).getHost();
            if (host == null) {
                // Because url was reassigned above, isIpAddress tests the prefixed string, not the
                // caller's input.
                if (isIpAddress(url)) {
                    host = url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            host = decrypt_string.decrypt(new int[]{43802});
        }
        return host;
    }

    /**
     * Returns 0 for no host and -1 for empty output. Otherwise it cuts the output from a first
     * marker, takes the text from offset 9 up to a second marker, replaces one substring with
     * another and parses the result. Parse and index errors are not caught here.
     */
    public static float getVersionFloat(String url, int timeout, int size) {
        String hostName = extractHost(url);
        if (TextUtils.isEmpty(hostName)) {
            return 0.0f;
        }
        String result = runCommand(buildUrl(timeout, size, hostName));
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(result.indexOf(decrypt_string.decrypt(new int[]{12647, 21, 2, 4, 2, 14, 17, 2, 3, 75})));
            return Float.parseFloat(result.substring(9, result.indexOf(decrypt_string.decrypt(new int[]{29741, 93, 76, 78, 70, 72, 89}))).replace(decrypt_string.decrypt(new int[]{29663, 250}), decrypt_string.decrypt(new int[]{37689})));
        }
        return -1.0f;
    }

    /**
     * Runs the command and returns its output, or null if reading it fails.
     */
    public static String runCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Only standard output is read, and a fixed separator is appended after every
                // line, including the last.
                stringBuilder.append(readLine);
                stringBuilder.append(decrypt_string.decrypt(new int[]{16391, 13}));
            }
            bufferedReader.close();
            inputStream.close();
            String result = stringBuilder.toString();
            if (process != null) {
                process.destroy();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            if (process != null) {
                process.destroy();
            }
            // The IOException result is null, which callers treat like empty output through
            // TextUtils.isEmpty.
            return null;
        } catch (Throwable throwable) {
            if (process != null) {
                process.destroy();
            }
            // Other throwables still destroy the process before they are rethrown unchanged.
            throw throwable;
        }
    }

    private static String buildUrl(int timeout, int packetSize, String hostName) {
        // Joins fixed fragments with timeout, packetSize and hostName, in that order, into the
        // single command string that runCommand executes.
        return decrypt_string.decrypt(new int[]{28218, 21, 73, 67, 73, 78, 95, 87, 21, 88, 83, 84, 21, 74, 83, 84, 93, 26, 23, 89, 26}) + timeout + decrypt_string.decrypt(new int[]{4002, 130, 143, 213, 130}) + packetSize + decrypt_string.decrypt(new int[]{40109, 141}) + hostName;
    }
}
