/*
 * Small file helpers: checking whether a path exists, writing a string or byte array to a file,
 * and reading a whole file back as a string. Every public method first passes its arguments to
 * PatchProxy.proxy and, when the result reports isSupported, returns that result instead of
 * running its own body. writeString adds a constant suffix and hands the encoded bytes to
 * writeBytes. readString and writeBytes close their streams through IoUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
  private FileUtils() {
  }

  /**
   * A null or empty path returns false without creating a File object.
   */
  public static boolean exists2(String path) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object [] {path}, null , changeQuickRedirect, true, 81, new Class[] {String.class}, boolean.class);
    if(proxyResult.isSupported){
      return (boolean) proxyResult.result;
    }
    if (!TextUtils.isEmpty(path)) {
      return new File(path).exists();
    }
    return false;
  }

  public static boolean writeString(String text, File target) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { text, target }, null, changeQuickRedirect, true, 82, new Class[]{String.class, File.class}, boolean.class);
    if(proxyResult.isSupported){
      return (boolean)proxyResult.result;
    }
    if (text == null) {
      return false;
    }

    // The suffix comes from decrypt_string.decrypt. getBytes() encodes with the platform default
    // charset, and readString decodes with that same default.
    text += decrypt_string.decrypt(new int[]{61981,23});
    return writeBytes(text.getBytes(), target);
  }

  public static String readString(File target) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { target }, null, changeQuickRedirect, true, 83, new Class[]{File.class}, String.class);
    if(proxyResult.isSupported){
      return (String)proxyResult.result;
    }
    if (target == null) {
      return null;
    }

    // data stays null if opening or reading throws, so callers get null both for a null target and
    // for an I/O error.
    String data = null;
    FileInputStream in = null;

    try {
      in = new FileInputStream(target);
      // The buffer is sized from available(), and one read call fills it.
      byte[] bytes = new byte[in.available()];
      in.read(bytes);

      data = new String(bytes);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // in is still null when the FileInputStream constructor throws; closeQuietly skips a null
      // argument.
      IoUtils.closeQuietly(in);
    }

    return data;
  }

  /**
   * 含有IO操作，注意别在主线程调用
   */
  public static boolean writeBytes(byte[] data, File target) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { data, target }, null, changeQuickRedirect, true, 84, new Class[]{byte[].class, File.class}, boolean.class);
    if(proxyResult.isSupported){
      return (boolean)proxyResult.result;
    }
    if (data == null) {
      return false;
    }

    FileOutputStream out = null;

    try {
      // FileOutputStream opened without an append flag truncates an existing file, so the old
      // content is lost as soon as this line runs.
      out = new FileOutputStream(target);
      out.write(data);
      out.flush();
      return true;
    } catch (Exception e) {
      MLog.e(TAG, decrypt_string.decrypt(new int[]{28915,128,146,133,150,177,138,135,150,128,167,156,181,154,159,150,211,150,139,144,150,131,135,154,156,157}), e);
      // After a failed write the file is deleted, so no half-written file is left behind; the
      // method then falls through to return false.
      if (target.exists()) {
        target.delete();    // 写入失败时删除文件
      }
    } finally {
      IoUtils.closeQuietly(out);
    }

    return false;
  }

  /**
   * Log tag passed to MLog.e when writeBytes fails.
   */
  private static final String TAG = "a";
	public static ChangeQuickRedirect changeQuickRedirect;
}
