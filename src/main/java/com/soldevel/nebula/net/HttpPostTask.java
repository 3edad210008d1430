/*
 * Posts a JSON body on a background thread and hands the response text, or null, to a callback.
 * doInBackground reads five string parameters in order, puts four of them into a JSON object, and
 * writes it as UTF-8. It reads the body only on a 2xx status. onPostExecute then passes that
 * result to the callback on the main thread.
 */
package com.soldevel.nebula.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ad.strategy.cache.AdLogger;

import org.json.JSONObject;

public class HttpPostTask extends AsyncTask<String, Void, String> {

    /**
     * May be null, in which case the result is dropped.
     */
    private ResultCallback callback;

    public HttpPostTask(ResultCallback callback){
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(String string) {
        if (null != callback){
            callback.onResult(string);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Indexes 2 to 4 are read outside the try block, so fewer than five parameters throws
        // rather than returning null.
        String urlString = params[0];
        // An empty or null URL or body returns null before any network call.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        String text_data = params[1];
        if (TextUtils.isEmpty(text_data)){
            return null;
        }

        String adunitId = params[2];
        String reqId = params[3];
        String nplineId = params[4];

        String bodyData;
        StringBuilder response;
        HttpURLConnection httpConn;

        try {
            URL url = new URL(urlString);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");

            JSONObject jsonObject = new JSONObject();
            // The JSON holds the text plus the three ids, each under a key built at runtime by
            // decrypt_string.
            jsonObject.put(decrypt_string.decrypt(new int[]{35262, 217, 223, 211, 219, 253, 209, 218, 219}), text_data);
            jsonObject.put(decrypt_string.decrypt(new int[]{60024, 17, 21, 29, 17}), adunitId);
            jsonObject.put(decrypt_string.decrypt(new int[]{54643, 28, 18, 26, 23}), reqId);
            jsonObject.put(decrypt_string.decrypt(new int[]{24830, 159, 144, 154, 140, 145, 151, 154, 183, 154}), nplineId);

            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{7907,130,135,144,134,141,144,134,195,150,144,134,145,195,145,134,146,150,134,144,151,195,129,140,135,154,217}) + jsonObject);

            // Headers must be set before the output stream is opened, because HttpURLConnection
            // rejects them once connected.
            httpConn.setRequestProperty(decrypt_string.decrypt(new int[]{8675,160,140,141,151,134,141,151,206,183,154,147,134}), decrypt_string.decrypt(new int[]{11900,29,12,12,16,21,31,29,8,21,19,18,83,22,15,19,18,71,92,31,20,29,14,15,25,8,65,41,40,58,81,68}));
            httpConn.setDoOutput(true);
            // Opening the output stream already connects, so the connect() call below is ignored
            // by HttpURLConnection.
            try (OutputStream os = httpConn.getOutputStream()) {
                byte[] input = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
                os.flush();
            }
            httpConn.connect();

            int responseCode = httpConn.getResponseCode();
            int contentLength = httpConn.getContentLength();

            // Lines are joined without their line breaks, so "a\nb" becomes "ab".
            if (responseCode >= 200 && responseCode < 300) {
                InputStreamReader line = new InputStreamReader(httpConn.getInputStream());
                BufferedReader reader = new BufferedReader(line);

                response = new StringBuilder();
                while ((bodyData = reader.readLine()) != null) {
                    response.append(bodyData);
                }
                reader.close();
                line.close();

                bodyData = response.toString();
            } else {
                // A non-2xx status gives null, the same result as a failure, so the callback
                // cannot tell the two apart.
                bodyData = null;
            }

            httpConn.disconnect();
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{55080,70,77,74,93,68,73,8,5,5,22,8,102,77,92,95,71,90,67,122,77,89,93,77,91,92,120,71,91,92,124,73,91,67,8,92,64,71,90,95,18}) + e.toString());
            return null;
        }

        return bodyData;
    }
}
