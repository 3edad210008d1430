package com.bytedance.sdk.component.adexpress;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.layout.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Reads the JSON of a template element's file: the file JsonUtils.buildFilePath names under the
 * context's files directory. Null when there is no context, no such file, or it is not JSON.
 */
public class JsonSourceReader {

    public static JSONObject readJson(String name) {
        Context context = AdContextProvider.getContext();
        if (context == null || name == null) {
            return null;
        }
        File file = new File(JsonUtils.buildFilePath(name, context.getFilesDir().getAbsolutePath()));
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
