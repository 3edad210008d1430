/*
 * Splits a URL into a base and key/value pairs, then rebuilds it with one specific key moved to
 * the front. parseUrl produces a ParsedUrl, normalizeUrl reorders its params, and joinUrl appends
 * them with separators chosen from whether the base already carries a query marker. Matching uses
 * decoded separator strings and String.split, which treats them as regular expressions.
 */
package com.bytedance.sdk.openadsdk.json;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParams {

    public static String normalizeUrl(String url) {
        // A null or blank url gives a null base, which joinUrl turns into an empty string.
        ParsedUrl parsedUrl = parseUrl(url);
        LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
        if (parsedUrl.params != null) {
            // The fixed key goes into the LinkedHashMap first and is removed from the parsed map,
            // so it appears once, ahead of all others.
            if (parsedUrl.params.containsKey(decrypt_string.decrypt(new int[]{35479, 225}))) {
                sorted.put(decrypt_string.decrypt(new int[]{35479, 225}), parsedUrl.params.get(decrypt_string.decrypt(new int[]{35479, 225})));
                parsedUrl.params.remove(decrypt_string.decrypt(new int[]{35479, 225}));
            }
            // The remaining pairs follow HashMap iteration order, which is not alphabetical and
            // not the order they had in the input.
            for (Map.Entry<String, String> entry : parsedUrl.params.entrySet()) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        return joinUrl(parsedUrl.base, sorted);
    }

    private static String joinUrl(String beforeJoin, LinkedHashMap<String, String> params) {
        StringBuilder folloUp = new StringBuilder();
        if (beforeJoin == null) {
            return folloUp.toString();
        }

        folloUp.append(beforeJoin);

        // If the base already contains either separator, every pair is joined with the second
        // separator. Otherwise the first pair gets the first separator and the rest the second.
        boolean hasParam = beforeJoin.contains(decrypt_string.decrypt(new int[]{1781, 202}))||beforeJoin.contains(decrypt_string.decrypt(new int[]{12386, 68}));
        final String curVal = decrypt_string.decrypt(new int[]{40613, 152});
        if (params != null && params.size() > 0) {

            for (String key : params.keySet()) {
                if (!hasParam) {
                    folloUp.append(decrypt_string.decrypt(new int[]{1781, 202}));
                    hasParam = true;
                } else {
                    folloUp.append(decrypt_string.decrypt(new int[]{12386, 68}));
                }
                folloUp.append(key);
                folloUp.append(curVal);
                folloUp.append(params.get(key));
            }
        }

        return folloUp.toString();
    }

    /**
     * Null input, or input equal to one fixed string after trimming, returns a ParsedUrl with null
     * base and null params.
     */
    public static ParsedUrl parseUrl(String url) {
        ParsedUrl parsed = new ParsedUrl();
        if (url == null) {
            return parsed;
        }
        url = url.trim();
        if (url.equals(decrypt_string.decrypt(new int[]{14946}))) {
            return parsed;
        }
        String[] fields = url.split(decrypt_string.decrypt(new int[]{21183, 227, 128}));
        parsed.base = fields[0];
        // With no second field, params stays null. Any fields after the second are ignored.
        if (fields.length == 1) {
            return parsed;
        }
        String[] pairs = fields[1].split(decrypt_string.decrypt(new int[]{9042, 116}));
        parsed.params = new HashMap<>();
        for (String pair : pairs) {
            String[] keyValue = pair.split(decrypt_string.decrypt(new int[]{34760, 245}));
            // Pairs with fewer than two parts are dropped, and parts beyond the second are
            // ignored. For a repeated key, the last value wins.
            if (keyValue.length >= 2) {
                parsed.params.put(keyValue[0], keyValue[1]);
            }
        }
        return parsed;
    }

    /**
     * base is null only for null or fixed-value input. params is null when the URL had no
     * parameter part.
     */
    public static class ParsedUrl {
        public String base;
        public Map<String, String> params;
    }
}
