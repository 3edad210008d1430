/*
 * Makes one blocking HTTP GET and returns the whole response body as bytes. It returns null for an
 * empty URL, a status of 300 or above, or any exception. The finally block releases the connection
 * and streams on every exit, including the early returns.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class Downloader2 {
  public static byte[] download(String urlStr) {
    String errorPrefix = decrypt_string.decrypt(new int[]{51491, 75, 87, 87, 83, 100, 70, 87, 3, 70, 91, 25});
    String TAG = decrypt_string.decrypt(new int[]{21028, 105, 77, 71, 86, 75, 105, 87, 67, 10, 119, 96, 111, 10, 106, 65, 80, 113, 80, 77, 72});
    if (urlStr == null || urlStr.length() == 0) {
      Log.e(TAG, decrypt_string.decrypt(new int[]{15476, 28, 0, 0, 4, 51, 17, 0, 88, 84, 1, 6, 24, 84, 29, 7, 84, 26, 1, 24, 24}));
      return null;
    }
    URL url = null;
    HttpURLConnection connection = null;
    InputStream in = null;
    ByteArrayOutputStream out = null;
    try {
      url = new URL(urlStr);
      connection = (HttpURLConnection) url.openConnection();
      if (null == connection) {
        Log.e(TAG, decrypt_string.decrypt(new int[]{29551, 0, 31, 10, 1, 79, 12, 0, 1, 1, 10, 12, 27, 6, 0, 1, 79, 9, 14, 6, 3, 10, 11, 65}));
        if (connection != null) {
          try {
            connection.disconnect();
          } catch (Throwable ignore) {
          }
        }
        return null;
      }

      // 从HttpURLConnection取数据
      connection.setRequestMethod("GET");
      // Each limit is 60 000 ms, so a stalled connect followed by a stalled read can block the
      // caller for about two minutes.
      connection.setConnectTimeout(60 * 1000);
      connection.setReadTimeout(60 * 1000);
      int code = connection.getResponseCode();
      // Any status below 300 is read as a success; other statuses return null without reading the
      // body.
      if (code < 300) {
        in = connection.getInputStream();
      } else {
        Log.e(TAG, decrypt_string.decrypt(new int[]{57689, 49, 45, 45, 41, 12, 11, 21, 26, 54, 55, 55, 60, 58, 45, 48, 54, 55, 30, 60, 45, 121, 106, 105, 105}));
        return null;
      }

      int l = 0;
      out = new ByteArrayOutputStream();
      byte[] tmp = new byte[1024];
      // Copies in 1024-byte chunks until read returns -1; l is the number of bytes actually
      // filled, so a short final chunk is written exactly.
      while ((l = in.read(tmp)) != -1) {
        out.write(tmp, 0, l);
      }
      tmp = out.toByteArray();

      Log.d(TAG, decrypt_string.decrypt(new int[]{40666, 178, 174, 174, 170, 157, 191, 174, 250, 191, 180, 190}));
      return tmp;
    } catch (MalformedURLException e2) {
      Log.e(TAG, errorPrefix + e2.getMessage());
    } catch (IOException e2) {
      Log.e(TAG, errorPrefix + e2.getMessage());
    } catch (Exception e2) {
      Log.e(TAG, errorPrefix + e2.getMessage());
    } finally {
      // Close and disconnect errors are swallowed so they cannot replace the value already being
      // returned.
      if (connection != null) {
        try {
          connection.disconnect();
        } catch (Throwable ignore) {
        }
      }
      if (in != null) {
        try {
          in.close();
        } catch (Throwable ignore) {
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (Throwable ignore) {
        }
      }
    }

    return null;
  }
}
