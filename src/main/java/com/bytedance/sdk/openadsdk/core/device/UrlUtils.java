/*
 * Parses and rebuilds the query part of tracking URLs. parseQuery turns a query into an ordered
 * name-to-value map. appendParams writes such a map after the base URL that stripQuery leaves, and
 * buildDeepLinkUrl chains these to add two values from the ad's slot data. Only two parameter
 * names are URL-decoded when parsed and URL-encoded when written; all other pairs pass through
 * unchanged both ways.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.common.decrypt_string;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {
  /**
   * Only input containing the marker yields a URL: the text from the marker on gets a fixed prefix
   * and is parsed. Other input or a parse failure gives null.
   */
  private static URL toUrl(String tracerUrl)
  {
    if (tracerUrl == null || tracerUrl.length() == 0) return null;

    if (tracerUrl.contains(decrypt_string.decrypt(new int[]{28784, 74, 95, 95})))
    {
      try {
        String url = decrypt_string.decrypt(new int[]{50861, 197, 217, 217, 221}) + 
          tracerUrl.substring(tracerUrl.indexOf(decrypt_string.decrypt(new int[]{28784, 74, 95, 95}))); 
        return new URL(url);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Returns a map on every path, empty when toUrl gives null or there is no query. The
   * LinkedHashMap keeps URL order, and a repeated name keeps its first position with its last
   * value.
   */
  public static Map<String, String> parseQuery(String tracerUrl)
  {
    String tailMarker = decrypt_string.decrypt(new int[] { 44690, 231, 224, 254, 175 });
    String encodedParamName = decrypt_string.decrypt(new int[] { 17721, 85, 80, 79, 92, 102, 74, 81, 86, 75, 77, 102, 77, 86, 76, 90, 81, 102, 73, 88, 75, 88, 84, 74 });
    String encodedParamNameVariant = decrypt_string.decrypt(new int[] { 12998, 163, 190, 178, 180, 167, 153, 182, 167, 168, 161, 170, 163, 153, 181, 165, 174, 163, 171, 163, 153, 182, 167, 180, 167, 171, 181 });
    Map map = new LinkedHashMap();
    URL url = toUrl(tracerUrl);
    if (url == null) return map;
    String parameterStr = null;
    // A failure, such as a bad escape in one of the two decoded names, stops parsing and returns
    // the pairs collected so far.
    try {
      parameterStr = url.getQuery();
      if (parameterStr == null) return map;
      // Everything after the marker is stored as a single value, raw as appendParams writes it
      if (parameterStr.contains(tailMarker)) {
        int index = parameterStr.indexOf(tailMarker);
        // The value starts four characters past the marker's start, and the query is then cut at
        // the marker so that text is not split again.
        String tailValue = parameterStr.substring(index + 4);
        map.put(decrypt_string.decrypt(new int[] { 23378, 39, 32, 62 }), tailValue);
        parameterStr = parameterStr.substring(0, index);
      }
      if (parameterStr.length() <= 0) return map;
      String[] parameters = parameterStr.split(decrypt_string.decrypt(new int[] { 7098, 156 }));
      String value; for (String parameter : parameters)
      {
        int assignmentIndex = parameter.indexOf(decrypt_string.decrypt(new int[] { 12411, 70 }));
        // Drops pieces with no separator, a separator at the start (empty name) or one at the end
        // (empty value).
        if ((assignmentIndex <= 0) || (assignmentIndex >= parameter.length() - 1)) continue;
        String paramName = parameter.substring(0, assignmentIndex);
        value = parameter.substring(assignmentIndex + 1);
        if ((encodedParamName.equals(paramName)) || (encodedParamNameVariant.equals(paramName)))
        {
          map.put(URLDecoder.decode(parameter.substring(0, assignmentIndex), decrypt_string.decrypt(new int[] { 44971, 254, 255, 237, 134, 147 })), 
            URLDecoder.decode(parameter.substring(assignmentIndex + 1), decrypt_string.decrypt(new int[] { 44971, 254, 255, 237, 134, 147 })));
          continue;
        }
        map.put(paramName, value);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  /**
   * Cuts at the first occurrence of the marker; a null input throws NullPointerException.
   */
  public static String stripQuery(String tracerUrl) {
    if (tracerUrl.contains(decrypt_string.decrypt(new int[] { 4465, 78 })))
      return tracerUrl.substring(0, tracerUrl.indexOf(decrypt_string.decrypt(new int[] { 4465, 78 })));
    return tracerUrl;
  }

  /**
   * Example: entries x and y with values 1 and 2 give base, marker, x, separator, 1, joiner, y,
   * separator, 2, with no trailing joiner. A null or empty URL or map returns a fixed string
   * instead.
   */
  public static String appendParams(String trackUrl, Map<String, String> params)
  {
    String encodedKeyVariant = decrypt_string.decrypt(new int[] { 64124, 25, 4, 8, 14, 29, 35, 12, 29, 18, 27, 16, 25, 35, 15, 31, 20, 25, 17, 25, 35, 12, 29, 14, 29, 17, 15 });
    String encodedKey = decrypt_string.decrypt(new int[] { 35334, 106, 111, 112, 99, 89, 117, 110, 105, 116, 114, 89, 114, 105, 115, 101, 110, 89, 118, 103, 116, 103, 107, 117 });
    String keyValueSeparator = decrypt_string.decrypt(new int[] { 29232, 13 });
    String paramSeparator = decrypt_string.decrypt(new int[] { 51359, 185 });
    if ((TextUtils.isEmpty(trackUrl)) || (params == null) || (params.size() <= 0)) {
      return decrypt_string.decrypt(new int[] { 11518 });
    }
    String baseUrl = stripQuery(trackUrl);
    StringBuilder result = new StringBuilder(baseUrl);
    result.append(decrypt_string.decrypt(new int[] { 55539, 204 }));
    try {
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = iterator.next();
        String key = (String)entry.getKey();
        String value = (String)entry.getValue();
        // Read before appending, since it decides whether a joiner follows this entry.
        boolean isLastEntry = !iterator.hasNext();
        // Only these two keys get their key and value URL-encoded
        if (!isLastEntry)
        {
          if ((encodedKey.equals(key)) || (encodedKeyVariant.equals(key)))
            result.append(URLEncoder.encode((String)entry.getKey(), decrypt_string.decrypt(new int[] { 18050, 215, 214, 196, 175, 186 })) + keyValueSeparator + 
              URLEncoder.encode((String)entry.getValue(), decrypt_string.decrypt(new int[] { 18050, 215, 214, 196, 175, 186 })) + paramSeparator);
          else
            result.append(key + keyValueSeparator + value + paramSeparator);
        }
        else if ((encodedKey.equals(key)) || (encodedKeyVariant.equals(key)))
          result.append(URLEncoder.encode((String)entry.getKey(), decrypt_string.decrypt(new int[] { 18050, 215, 214, 196, 175, 186 })) + keyValueSeparator + 
            URLEncoder.encode((String)entry.getValue(), decrypt_string.decrypt(new int[] { 18050, 215, 214, 196, 175, 186 })));
        else
          result.append(key + keyValueSeparator + value);
      }
    }
    catch (Exception e)
    {
      // On failure the part built so far is returned
    }
    return result.toString();
  }

    /**
     * Needs a non-empty URL, a non-null ad with PlayConfig enabled and slot data; otherwise, or on
     * an exception, the original URL comes back. Success also sets a flag through
     * ExecutorProvider.
     */
    public static String buildDeepLinkUrl(AdData adInfo, final String url) {
        if (!TextUtils.isEmpty(url) && adInfo != null && PlayConfig.isEnabled(adInfo)) {
            AdExtraInfo slotBean = adInfo.getSlotBean();
            if (slotBean == null) {
                return url;
            }
            try {
                String key = slotBean.getKey();
                String token = slotBean.getToken();
                // The two new names are appended or overwrite existing entries in place, and
                // appendParams then replaces the old query with the merged map.
                Map<String, String> params = UrlUtils.parseQuery(url);
                params.put(decrypt_string.decrypt(new int[]{39969, 77, 72, 87, 68, 126, 82, 73, 78, 83, 85, 126,
                        85, 78, 84, 66, 73, 126, 81, 64, 83, 64, 76, 82}), key);
                params.put(decrypt_string.decrypt(new int[]{39220, 81, 76, 64, 70, 85, 107, 68, 85, 90, 83, 88, 81,
                        107, 71, 87, 92, 81, 89, 81, 107, 68, 85, 70, 85, 89, 71}), token);
                String newUrl = UrlUtils.appendParams(url, params);
                ExecutorProvider.getInstance().putBoolean(decrypt_string.decrypt(new int[]{20185, 176, 170, 134, 171, 188,
                        174, 184, 171, 189, 134, 189, 188, 188, 169, 134, 181, 176, 183, 178, 134, 173, 182, 134, 181,
                        176, 175, 188}), true);
                return newUrl;
            } catch (Exception ignored) {
            }
        }
        return url;
    }
}
