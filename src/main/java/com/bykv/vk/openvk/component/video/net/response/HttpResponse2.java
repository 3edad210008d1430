/*
 * Gives the video network code a common view of an HTTP response. It holds the HostInfo that
 * produced the response and a list of header name/value pairs. Subclasses fill those fields and
 * supply the URL, status, body and success test. The base class adds header lookup by exact name
 * and a fixed text for each known status code.
 */
package com.bykv.vk.openvk.component.video.net.response;

import com.bykv.vk.openvk.component.video.download.PlaylistConfig;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.List;

public abstract class HttpResponse2 {
    /**
     * Package-private and set by subclasses. SdkHttpResponse assigns the HostInfo passed to its
     * constructor.
     */
    HostInfo request;
    /**
     * Subclasses fill this list. It may be null or empty, and findHeader treats both as having no
     * headers.
     */
    List<PlaylistConfig.NameValuePair> headers;

    public HostInfo getRequest() {
        return this.request;
    }

    /**
     * Scans the list in order and returns the first pair whose key equals the name exactly. The
     * match is case-sensitive, and a later duplicate is never reached. For example, with pairs
     * (A,1) and (A,2), asking for A returns (A,1). A null name returns null.
     */
    protected PlaylistConfig.NameValuePair findHeader(String str) {
        if (str == null) {
            return null;
        }
        // A null list and an empty list both give null.
        if (this.headers != null && this.headers.size() > 0) {
            for (PlaylistConfig.NameValuePair nameValuePair : this.headers) {
                if (str.equals(nameValuePair.key)) {
                    return nameValuePair;
                }
            }
            return null;
        }
        return null;
    }

    public abstract String getUrl();

    public abstract List<PlaylistConfig.NameValuePair> getHeaders();

    /**
     * Takes a header name and a fallback. SdkHttpResponse returns the fallback when findHeader
     * finds no pair.
     */
    public abstract String getHeader(String str, String str2);

    public abstract int getStatusCode();

    public abstract String getStatusMessage();

    /**
     * Maps a status code to a fixed decoded text through four nested switches, one for each range
     * of codes. A code missing from one switch falls into that switch's default and is tried in
     * the next. For example, 404 misses the first two switches and matches in the third. A code
     * listed in none of them, such as 207, 306 or 416, passes through every default to the last
     * one.
     */
    protected String getStatusText(int i) {
        // Handles 200 to 206.
        switch (i) {
            case 200:
                return decrypt_string.decrypt(new int[]{59269, 202, 206});
            case 201:
                return decrypt_string.decrypt(new int[]{31194, 153, 168, 191, 187, 174, 191, 190});
            case 202:
                return decrypt_string.decrypt(new int[]{53115, 58, 24, 24, 30, 11, 15, 30, 31});
            case 203:
                return decrypt_string.decrypt(new int[]{41140, 250, 219, 218, 153, 245, 193, 192, 220, 219, 198, 221, 192, 213, 192, 221, 194, 209});
            case 204:
                return decrypt_string.decrypt(new int[]{56005, 139, 170, 229, 134, 170, 171, 177, 160, 171, 177});
            case 205:
                return decrypt_string.decrypt(new int[]{11240, 186, 141, 155, 141, 156, 200, 171, 135, 134, 156, 141, 134, 156});
            case 206:
                return decrypt_string.decrypt(new int[]{49772, 60, 13, 30, 24, 5, 13, 0, 76, 47, 3, 2, 24, 9, 2, 24});
            default:
                // Handles 300 to 305.
                switch (i) {
                    case 300:
                        return decrypt_string.decrypt(new int[]{35021, 128, 184, 161, 185, 164, 189, 161, 168, 237, 142, 165, 162, 164, 174, 168, 190});
                    case 301:
                        return decrypt_string.decrypt(new int[]{20650, 231, 197, 220, 207, 206, 138, 250, 207, 216, 199, 203, 196, 207, 196, 222, 198, 211});
                    case 302:
                        return decrypt_string.decrypt(new int[]{37562, 238, 223, 215, 202, 213, 200, 219, 200, 195, 154, 232, 223, 222, 211, 200, 223, 217, 206});
                    case 303:
                        return decrypt_string.decrypt(new int[]{43357, 14, 56, 56, 125, 18, 41, 53, 56, 47});
                    case 304:
                        return decrypt_string.decrypt(new int[]{6824, 230, 199, 220, 136, 229, 199, 204, 193, 206, 193, 205, 204});
                    case 305:
                        return decrypt_string.decrypt(new int[]{55926, 35, 5, 19, 86, 38, 4, 25, 14, 15});
                    default:
                        // Handles 400 to 415.
                        switch (i) {
                            case 400:
                                return decrypt_string.decrypt(new int[]{48064, 130, 161, 164, 224, 146, 165, 177, 181, 165, 179, 180});
                            case 401:
                                return decrypt_string.decrypt(new int[]{58700, 25, 34, 45, 57, 56, 36, 35, 62, 37, 54, 41, 40});
                            case 402:
                                return decrypt_string.decrypt(new int[]{8137, 153, 168, 176, 164, 172, 167, 189, 233, 155, 172, 184, 188, 160, 187, 172, 173});
                            case 403:
                                return decrypt_string.decrypt(new int[]{48673, 103, 78, 83, 67, 72, 69, 69, 68, 79});
                            case 404:
                                return decrypt_string.decrypt(new int[]{62199, 185, 152, 131, 215, 177, 152, 130, 153, 147});
                            case 405:
                                return decrypt_string.decrypt(new int[]{24731, 214, 254, 239, 243, 244, 255, 187, 213, 244, 239, 187, 218, 247, 247, 244, 236, 254, 255});
                            case 406:
                                return decrypt_string.decrypt(new int[]{34590, 80, 113, 106, 62, 95, 125, 125, 123, 110, 106, 127, 124, 114, 123});
                            case 407:
                                return decrypt_string.decrypt(new int[]{2444, 220, 254, 227, 244, 245, 172, 205, 249, 248, 228, 233, 226, 248, 229, 239, 237, 248, 229, 227, 226, 172, 222, 233, 253, 249, 229, 254, 233, 232});
                            case 408:
                                return decrypt_string.decrypt(new int[]{62705, 163, 148, 128, 132, 148, 130, 133, 209, 165, 152, 156, 148, 220, 190, 132, 133});
                            case 409:
                                return decrypt_string.decrypt(new int[]{60930, 65, 109, 108, 100, 110, 107, 97, 118});
                            case 410:
                                return decrypt_string.decrypt(new int[]{30104, 223, 247, 246, 253});
                            case 411:
                                return decrypt_string.decrypt(new int[]{47118, 66, 107, 96, 105, 122, 102, 46, 92, 107, 127, 123, 103, 124, 107, 106});
                            case 412:
                                return decrypt_string.decrypt(new int[]{57368, 72, 106, 125, 123, 119, 118, 124, 113, 108, 113, 119, 118, 56, 94, 121, 113, 116, 125, 124});
                            case 413:
                                return decrypt_string.decrypt(new int[]{372, 38, 17, 5, 1, 17, 7, 0, 84, 49, 26, 0, 29, 0, 13, 84, 32, 27, 27, 84, 56, 21, 6, 19, 17});
                            case 414:
                                return decrypt_string.decrypt(new int[]{29550, 60, 11, 31, 27, 11, 29, 26, 67, 59, 60, 39, 78, 58, 1, 1, 78, 34, 15, 28, 9, 11});
                            case 415:
                                return decrypt_string.decrypt(new int[]{42333, 8, 51, 46, 40, 45, 45, 50, 47, 41, 56, 57, 125, 16, 56, 57, 52, 60, 125, 9, 36, 45, 56});
                            default:
                                // Handles 500 to 505.
                                switch (i) {
                                    case 500:
                                        return decrypt_string.decrypt(new int[]{41550, 7, 32, 58, 43, 60, 32, 47, 34, 110, 29, 43, 60, 56, 43, 60, 110, 11, 60, 60, 33, 60});
                                    case 501:
                                        return decrypt_string.decrypt(new int[]{27120, 190, 159, 132, 208, 185, 157, 128, 156, 149, 157, 149, 158, 132, 149, 148});
                                    case 502:
                                        return decrypt_string.decrypt(new int[]{27525, 199, 228, 225, 165, 194, 228, 241, 224, 242, 228, 252});
                                    case 503:
                                        return decrypt_string.decrypt(new int[]{43598, 29, 43, 60, 56, 39, 45, 43, 110, 27, 32, 47, 56, 47, 39, 34, 47, 44, 34, 43});
                                    case 504:
                                        return decrypt_string.decrypt(new int[]{47211, 44, 10, 31, 14, 28, 10, 18, 75, 63, 2, 6, 14, 4, 30, 31});
                                    case 505:
                                        return decrypt_string.decrypt(new int[]{39888, 152, 132, 132, 128, 240, 134, 181, 162, 163, 185, 191, 190, 240, 158, 191, 164, 240, 131, 165, 160, 160, 191, 162, 164, 181, 180});
                                    // The shared fallback for every other code, including 0, 1xx
                                    // and 418.
                                    default:
                                        return decrypt_string.decrypt(new int[]{8497});
                                }
                        }
                }
        }
    }

    /**
     * Returns the raw response body as a stream for the caller to read.
     */
    public abstract InputStream getBody();

    /**
     * SdkHttpResponse treats exactly the 2xx range as successful.
     */
    public abstract boolean isSuccessful();
}
