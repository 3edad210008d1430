/*
 * Holds one in-memory template tree and persists it as a JSON file in the express cache directory.
 * load reads and parses that file, replacing the held tree only when parsing yields a node. save
 * writes the held tree out, and clear deletes its files before dropping it. getTemplate and
 * setTemplate guard the field with the class monitor, while isChanged and hasResource test against
 * the held tree through ResourceFileCache.
 */
package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.model.TemplateNode;
import com.bytedance.sdk.component.utils.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class TemplateCache {
    /**
     * Null until load or setTemplate installs a tree, and again after clear.
     */
    private static TemplateNode currentTemplate;

    public static void save() {
        ResourceFileCache.writeTextFile(ExpressDiskCache.getCacheDir2(), getTemplate(), com.common.decrypt_string.decrypt(new int[]{57419, 63, 46, 38, 59, 20, 59, 32, 44, 20, 34, 37, 45, 36, 101, 33, 56, 36, 37}));
    }

    public static void load() {
        String tag = com.common.decrypt_string.decrypt(new int[]{24027, 141, 190, 169, 168, 178, 180, 181});
        InputStream stream = null;
        try {
            File file = new File(ExpressDiskCache.getCacheDir2(), com.common.decrypt_string.decrypt(new int[]{29654, 162, 179, 187, 166, 137, 166, 189, 177, 137, 191, 184, 176, 185, 248, 188, 165, 185, 184}));
            // File.length returns 0 for a missing file, so the first test already covers absence.
            long length = file.length();
            if (length <= 0L || !file.exists() || !file.isFile()) {
                Logger2.debug(tag, com.common.decrypt_string.decrypt(new int[]{46493, 235, 248, 239, 238, 244, 242, 243, 189, 237, 246, 250, 189, 247, 238, 242, 243, 189, 251, 244, 241, 248, 189, 249, 242, 248, 238, 189, 243, 242, 233, 189, 248, 229, 244, 238, 233}));
            } else {
                // The whole file is read into one buffer sized by its length, then decoded and
                // parsed as a JSON object.
                byte[] data = new byte[(int) length];
                stream = new FileInputStream(file);
                stream.read(data);
                TemplateNode temp = TemplateNode.parse(new JSONObject(new String(data, com.common.decrypt_string.decrypt(new int[]{104, 29, 28, 14, 69, 80}))));
                // A null parse leaves the previous template in place, and so does any exception,
                // which is only logged.
                if (temp != null) {
                    TemplateCache.currentTemplate = temp;
                    Logger2.debug(tag, com.common.decrypt_string.decrypt(new int[]{56307, 156, 159, 151, 211, 133, 150, 129, 128, 154, 156, 157, 211, 129, 150, 146, 151, 211, 128, 134, 144, 144, 150, 128, 128, 201, 211}) + TemplateCache.currentTemplate.getVersion());
                }
            }
        } catch (Throwable e) {
            Logger2.error(tag, com.common.decrypt_string.decrypt(new int[]{45979, 237, 254, 233, 232, 242, 244, 245, 187, 242, 245, 242, 239, 187, 254, 233, 233, 244, 233}), e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void clear() {
        ResourceFileCache.deleteSchemeFiles(ExpressDiskCache.getCacheDir2(), getTemplate(), com.common.decrypt_string.decrypt(new int[]{20957, 169, 184, 176, 173, 130, 173, 182, 186, 130, 180, 179, 187, 178, 243, 183, 174, 178, 179}));
        // The files are deleted first because deleteSchemeFiles receives the old template; only
        // then is the field nulled.
        currentTemplate = null;
    }

    public static synchronized TemplateNode getTemplate() {
        TemplateNode templateNode;
        // The synchronized method already holds the class monitor, and this block re-enters it.
        synchronized (TemplateCache.class) {
            templateNode = currentTemplate;
        }
        return templateNode;
    }

    public static boolean isChanged(TemplateNode temp) {
        return ResourceFileCache.hasChanged(getTemplate(), temp);
    }

    public static synchronized void setTemplate(TemplateNode temp) {
        synchronized (TemplateCache.class) {
            // Null or invalid templates are ignored here, so this method never replaces the held
            // template with one that fails isValid.
            if (!(temp == null || !temp.isValid())) {
                currentTemplate = temp;
            }
        }
    }

    public static boolean hasResource(String url) {
        // Passes the held template, which may be null, to ResourceFileCache.isOutdated.
        return ResourceFileCache.isOutdated(getTemplate(), url);
    }
}
