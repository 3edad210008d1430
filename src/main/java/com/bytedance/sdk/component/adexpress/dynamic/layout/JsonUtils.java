/*
 * Reads JSON through JsonSourceReader and works with a section object inside it, whose key is
 * decoded at run time on each call. applyJsonFile fills in keys the caller's object lacks,
 * mergeWithSource layers three objects through mergeAll, and the read methods return one string
 * from the section. buildFilePath chooses between a local path and NameWrapper according to
 * AdContextProvider.isLocalMode(). Each reader stops early when the file yields no object or the
 * section is absent.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.JsonSourceReader;
import com.common.decrypt_string;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static void applyJsonFile(String jsonPath, JSONObject source) {
        JSONObject jsonObject = JsonSourceReader.readJson(jsonPath);
        if (jsonObject == null) {
            return;
        }

        if (source == null) {
            source = new JSONObject();
        }

        String sectionKey = decrypt_string.decrypt(new int[]{56671,41,62,51,42,58,44});
        JSONObject section = jsonObject.optJSONObject(sectionKey);
        if (section == null) {
            return;
        }

        // Keys already present in source keep their values, and only absent keys are copied from
        // the section.
        copyMissingKeys(section, source);
    }

    public static String buildFilePath(String fileName, String filePathRoot) {
        if (AdContextProvider.isLocalMode()) {
            String fullName = fileName;
            // 46 为 '.'，没有扩展名时补上
            final int index = fullName.indexOf(46);
            // Only a name with no '.' anywhere gets the suffix, so "a.b" is used as it is.
            if (index < 0) {
                fullName = fileName + decrypt_string.decrypt(new int[]{29836,162,252,226,235});
            }
            final String path1 = decrypt_string.decrypt(new int[]{1094,53,50,39,50,47,37,105,47,43,39,33,35,53,105});
            // The result is root, then the decoded folder, then the name, and no separator is
            // added between root and folder.
            return filePathRoot + path1 + fullName;
        } else {
            final String path1 = fileName;
            return NameWrapper.wrapName(path1);
        }
    }

    public static JSONObject mergeWithSource(String sourcePath, JSONObject destination, JSONObject sourceJson) {
        JSONObject merge_data = JsonSourceReader.readJson(sourcePath);
        if (merge_data == null) {
            return null;
        }

        if (destination == null) {
            destination = new JSONObject();
        }

        String sectionKey = decrypt_string.decrypt(new int[]{63955,167,187,182,190,182,133,178,191,166,182,160});
        JSONObject section = merge_data.optJSONObject(sectionKey);

        // Later arguments overwrite earlier ones: sourceJson {a:1}, section {a:2,b:3} and
        // destination {a:4} give {a:4,b:3}. A null section or sourceJson is skipped, and
        // destination itself is not changed.
        return mergeAll(sourceJson, section, destination);
    }

    private static void copyMissingKeys(JSONObject from, JSONObject to) {
        if (to == null) {
            to = new JSONObject();
        }

        if (from == null) {
            return;
        }

        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // has() is true for a key stored with JSON null, so that key keeps its null and is not
            // replaced.
            if (!to.has(key)) {
                try {
                    to.put(key, from.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static JSONObject mergeAll(JSONObject... objects) {
        // A fresh object is filled, so no argument is modified, but nested objects and arrays are
        // stored by reference and stay shared with the inputs.
        JSONObject result = new JSONObject();
        for (JSONObject object : objects) {
            if (object == null) {
                continue;
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    result.put(key, object.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String readFileString(String jsonPath){
        JSONObject jsonObject = JsonSourceReader.readJson(jsonPath);
        if (jsonObject == null) {
            return null;
        }
        String sectionKey = decrypt_string.decrypt(new int[]{46008,206,217,212,205,221,203});
        JSONObject section = jsonObject.optJSONObject(sectionKey);
        if (section == null) {
            return null;
        }
        String fieldKey = decrypt_string.decrypt(new int[]{14823,131,134,147,134});
        // optString gives an empty string when the field is missing, while null means the file or
        // the section was missing.
        return section.optString(fieldKey);
    }

    public static String readStringField(String jsonPath,String field){
        JSONObject jsonObject = JsonSourceReader.readJson(jsonPath);
        if (jsonObject == null) {
            return null;
        }
        String sectionKey = decrypt_string.decrypt(new int[]{44748,186,173,160,185,169,191});
        JSONObject section = jsonObject.optJSONObject(sectionKey);
        if (section == null) {
            return null;
        }
        return section.optString(field);
    }

    public static JSONObject getFirstObject(JSONArray jsonArray){
        if(jsonArray == null ||  jsonArray.length() <= 0){
            return null;
        }
        // Only element 0 is read: if it is not an object, the result is null even when later
        // elements are objects.
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        if (jsonObject == null) {
            return null;
        }
        String sectionKey = decrypt_string.decrypt(new int[]{15452,42,61,48,41,57,47});
        return jsonObject.optJSONObject(sectionKey);
    }
}
