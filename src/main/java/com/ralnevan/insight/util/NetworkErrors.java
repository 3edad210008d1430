/*
 * Decides whether a throwable counts as a network failure and holds a fixed set of error names.
 * isNetworkException checks only the throwable passed in, against a list of socket, connection,
 * protocol and SSL exception types; it never reads the set. The static set is filled once, when
 * the class loads, with 33 strings produced by decrypt_string.decrypt. After that, the set is
 * shared through getNetworkErrors.
 */
package com.ralnevan.insight.util;

import com.common.decrypt_string;

import java.util.HashSet;
import java.util.Set;

public final class NetworkErrors {
    /**
     * Static and shared by every caller, so it lives as long as the class is loaded.
     */
    private static final Set<String> networkErrors = new HashSet<String>();

    public static Set<String> getNetworkErrors() {
        // The live set itself is returned, not a copy, so a change made by one caller is seen by
        // all others.
        return networkErrors;
    }

    public static boolean isNetworkException(Throwable throwable) {
        // A null throwable is treated as a network error and returns true.
        if (throwable == null) {
            return true;
        }
        try {
            // Only the top-level throwable is tested; a network exception wrapped as the cause of
            // another exception does not match.
            if (throwable instanceof org.apache.http.conn.ConnectTimeoutException) {
                return true;
            } else if (throwable instanceof java.net.SocketTimeoutException) {
                return true;
            } else if (throwable instanceof java.net.BindException) {
                // BindException, ConnectException, NoRouteToHostException and
                // PortUnreachableException all extend SocketException, so they would also match
                // the SocketException branch below.
                return true;
            } else if (throwable instanceof java.net.ConnectException) {
                return true;
            } else if (throwable instanceof java.net.NoRouteToHostException) {
                return true;
            } else if (throwable instanceof java.net.PortUnreachableException) {
                return true;
            } else if (throwable instanceof java.net.SocketException) {
                return true;
            } else if (throwable instanceof java.net.UnknownHostException) {
                return true;
            } else if (throwable instanceof java.net.ProtocolException) {
                return true;
            } else return throwable instanceof javax.net.ssl.SSLException;
        } catch (Throwable t) {
            // If a checked type cannot be loaded, the resulting error is caught here, its trace is
            // printed, and the method returns false.
            t.printStackTrace();
        }
        return false;
    }

    static {
        // The strings are added in this order, but a HashSet keeps no order, and duplicate strings
        // would leave fewer than 33 entries.
        networkErrors.add(decrypt_string.decrypt(new int[]{57512, 224, 205, 201, 216, 252, 201, 219, 195, 236, 201, 205, 197, 199, 198}));
        networkErrors.add(decrypt_string.decrypt(new int[]{59762, 38, 26, 0, 23, 19, 22, 34, 30, 7, 1}));
        networkErrors.add(decrypt_string.decrypt(new int[]{51602, 211, 226, 251, 214, 251, 225, 226, 243, 230, 241, 250, 247, 224}));
        networkErrors.add(decrypt_string.decrypt(new int[]{25072, 177, 128, 153, 188, 159, 147, 145, 156, 180, 153, 131, 128, 145, 132, 147, 152, 149, 130}));
        networkErrors.add(decrypt_string.decrypt(new int[]{34259, 146, 160, 170, 189, 176, 159, 188, 178, 183, 182, 161}));
        networkErrors.add(decrypt_string.decrypt(new int[]{46765, 236, 222, 212, 195, 206, 249, 204, 222, 198}));
        networkErrors.add(decrypt_string.decrypt(new int[]{64155, 217, 242, 245, 255, 254, 233}));
        networkErrors.add(decrypt_string.decrypt(new int[]{61784, 8, 57, 59, 51, 57, 63, 61, 8, 42, 55, 59, 61, 43, 43, 55, 42}));
        networkErrors.add(decrypt_string.decrypt(new int[]{52285, 110, 88, 73, 73, 84, 83, 90, 78, 114, 95, 78, 88, 79, 75, 88, 79}));
        networkErrors.add(decrypt_string.decrypt(new int[]{43672, 207, 241, 254, 241, 213, 249, 246, 249, 255, 253, 234}));
        networkErrors.add(decrypt_string.decrypt(new int[]{24590, 68, 111, 120, 111, 76, 124, 103, 106, 105, 107}));
        networkErrors.add(decrypt_string.decrypt(new int[]{12243, 144, 188, 190, 163, 186, 191, 182, 161}));
        networkErrors.add(decrypt_string.decrypt(new int[]{8308, 39, 29, 19, 26, 21, 24, 84, 55, 21, 0, 23, 28, 17, 6}));
        networkErrors.add(decrypt_string.decrypt(new int[]{43939, 228, 224}));
        networkErrors.add(decrypt_string.decrypt(new int[]{48749, 63, 8, 11, 8, 31, 8, 3, 14, 8, 60, 24, 8, 24, 8, 41, 12, 8, 0, 2, 3}));
        networkErrors.add(decrypt_string.decrypt(new int[]{10158, 232, 199, 192, 207, 194, 199, 212, 203, 220, 234, 207, 203, 195, 193, 192}));
        networkErrors.add(decrypt_string.decrypt(new int[]{57372, 90, 117, 114, 125, 112, 117, 102, 121, 110, 75, 125, 104, 127, 116, 120, 115, 123, 88, 125, 121, 113, 115, 114}));
        // This entry's code array wraps onto more lines but is still one string.
        networkErrors.add(decrypt_string.decrypt(new int[]{8207, 76, 96, 96, 100, 102, 106, 92, 118, 97, 108, 66, 110, 97, 110, 104,
                        106, 125
        }));
        networkErrors.add(decrypt_string.decrypt(new int[]{34775, 133, 178, 177, 134, 162, 178, 162, 178, 128, 184, 165, 188, 178, 165}));
        networkErrors.add(decrypt_string.decrypt(new int[]{5965, 14, 33, 40, 44, 35, 56, 61, 31, 40, 43, 40, 63, 40, 35, 46, 40}));
        networkErrors.add(decrypt_string.decrypt(new int[]{65454, 248, 199, 202, 203, 193, 227, 207, 192, 207, 201, 203, 220}));
        networkErrors.add(decrypt_string.decrypt(new int[]{1282, 70, 64, 74, 103, 110, 114, 103, 112, 47, 67, 113, 123, 108, 97, 77, 114}));
        networkErrors.add(decrypt_string.decrypt(new int[]{8354, 235, 204, 209, 214, 195, 206, 206, 199, 198, 227, 210, 210, 246, 208, 195, 193, 201, 199, 208, 144}));
        networkErrors.add(decrypt_string.decrypt(new int[]{23837, 92, 109, 109, 89, 124, 105, 124, 48, 92, 110, 100, 115, 126, 82, 109}));
        networkErrors.add(decrypt_string.decrypt(new int[]{49968, 121, 84, 92, 85, 115, 95, 94, 94, 85, 83, 68, 89, 95, 94, 125, 95, 94, 89, 68, 95, 66}));
        networkErrors.add(decrypt_string.decrypt(new int[]{9245, 81, 114, 122, 79, 120, 124, 109, 120, 111}));
        networkErrors.add(decrypt_string.decrypt(new int[]{368, 49, 19, 4, 25, 31, 30, 34, 21, 17, 0, 21, 2}));
        networkErrors.add(decrypt_string.decrypt(new int[]{63533, 98, 70, 68, 66, 13, 122, 76, 89, 78, 69, 73, 66, 74}));
        networkErrors.add(decrypt_string.decrypt(new int[]{59660, 79, 100, 105, 111, 103, 91, 109, 101, 120, 101, 98, 107, 93, 121, 105, 121, 105}));
        networkErrors.add(decrypt_string.decrypt(new int[]{8284, 18, 12, 8, 20, 113, 31, 46, 61, 47, 52, 8, 53, 49, 57, 46}));
        networkErrors.add(decrypt_string.decrypt(new int[]{35012, 138, 148, 144, 140, 233, 142, 165, 178, 165, 135, 165, 168, 168, 166, 165, 167, 175}));
        networkErrors.add(decrypt_string.decrypt(new int[]{22070, 120, 102, 98, 126, 27, 122, 89, 85, 87, 90, 102, 87, 68, 69, 83, 68}));
        // The set is complete once this block ends; it runs only once, on first use of the class.
        networkErrors.add(decrypt_string.decrypt(new int[]{6704, 113, 126, 98, 111, 118, 121, 124, 117, 111, 125, 127, 116, 121, 118, 105}));
    }

}
