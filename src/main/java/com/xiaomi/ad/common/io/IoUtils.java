/*
 * Stream helpers. readFully drains an InputStream into a byte array and closes it, toHex turns
 * bytes into a lowercase hex string, and closeQuietly closes anything Closeable while ignoring
 * errors. Each method first asks PatchProxy.proxy whether a replacement result applies and returns
 * it if so.
 */
package com.xiaomi.ad.common.io;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
  private IoUtils() {
  }

  public static byte[] readFully(InputStream in) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { in }, null, changeQuickRedirect, true, 85, new Class[]{InputStream.class}, byte[].class);
    if(proxyResult.isSupported){
      return (byte[])proxyResult.result;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];

    try {
      int read;

      // The stream is read in 8192-byte chunks. The loop ends when read returns 0 or -1, since the
      // condition is > 0.
      while ((read = in.read(buffer, 0, buffer.length)) > 0) {
        stream.write(buffer, 0, read);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // A null stream marks failure, so any bytes read before the exception are dropped and the
      // method returns null.
      stream = null;
    } finally {
      IoUtils.closeQuietly(in);
      // Closing a ByteArrayOutputStream has no effect, so toByteArray still works below.
      IoUtils.closeQuietly(stream);
    }

    return stream == null ? null : stream.toByteArray();
  }

  public static String toHex(byte[] bytes) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { bytes }, null, changeQuickRedirect, true, 86, new Class[]{byte[].class}, String.class);
    if(proxyResult.isSupported){
      return (String)proxyResult.result;
    }

    if (bytes == null) {
      // A null array returns a constant string rather than throwing.
      return decrypt_string.decrypt(new int[]{31175});
    }

    StringBuilder hex = new StringBuilder();

    for(byte b: bytes) {
      // Masking with 0xFF maps a signed byte to 0..255; for example (byte) -1 becomes 255, giving
      // "ff". A value below 16 gives a single digit, for example 10 gives "a", so the loop below
      // pads it at the front to two characters.
      String str = Integer.toHexString((int) b & 0xFF);

      while (str.length() < 2) {
        str = decrypt_string.decrypt(new int[]{14494,174}) + str;
      }

      hex.append(str);
    }

    return hex.toString();
  }

  public static void closeQuietly(Closeable c) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { c }, null, changeQuickRedirect, true, 87, new Class[]{Closeable.class}, void.class);
    if(proxyResult.isSupported){
      return ;
    }
    // A null argument is ignored, and any Exception from close() is swallowed.
    if (c != null) {
      try {
        c.close();
      } catch (Exception unused) {
      }
    }
  }
	public static ChangeQuickRedirect changeQuickRedirect;
}
