/*
 * Turns the query part of a URL into a JSON object. The whole string is URL-decoded first, and
 * everything after the first '?' is matched against a regular expression built at runtime. Each
 * match adds group 1 as a key and group 2 as its value.
 */
package com.bytedance.sdk.component.mr.text;

import com.common.decrypt_string;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class QueryParser {
    public static JSONObject parseQuery(String query) {
        JSONObject result = new JSONObject();
        try {
            // Decoding runs before the '?' search, so an encoded "%3F" also counts as the
            // separator. The charset name passed here is produced at runtime.
            query = URLDecoder.decode(query, decrypt_string.decrypt(new int[]{64971, 158, 159, 141, 230, 243}));
            int qIndex = query.indexOf('?');
            if (qIndex == -1) {
                return result;
            }
            Pattern pattern = Pattern.compile(
                    decrypt_string.decrypt(
                            new int[]{20412, 148, 231, 226, 154, 129, 225, 151, 149, 129, 148, 224, 152, 224, 199, 231, 226, 193, 225, 151, 224, 193, 149}
                    )
            );
            Matcher matcher = pattern.matcher(query.substring(qIndex + 1));
            // A later match with the same key replaces the earlier value, since put overwrites.
            while (matcher.find()) {
                result.put(matcher.group(1), matcher.group(2));
            }
        } catch (Throwable e) {
            e.toString();
        }
        return result;
    }
}
