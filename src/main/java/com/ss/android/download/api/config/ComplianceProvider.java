package com.ss.android.download.api.config;

import java.io.File;

import org.json.JSONObject;

/**
 * The host's step run on a finished download before it is handed on: given the package, the
 * downloaded file's path, the file to write and the download's extra JSON.
 */
public interface ComplianceProvider {
    void process(String packageName, String filePath, File targetFile, JSONObject extra);
}
