/*
 * Helpers for the plugin's process and its bundled copy. getProcessName finds and caches the
 * current process name, and digestWithProcess appends a suffix plus a digest of that name to a
 * string, so it changes its input only after the name has been cached. copyAssetPlugin installs
 * the plugin shipped in the app's assets: it writes the info file, then copies the plugin,
 * optionally unmasking it with an XOR key, and throws if any step fails.
 */
package com.qq.e.comm.managers.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PluginUtils {

  /**
   * Cached once found; it is volatile, although reads and writes in this class also take the class
   * lock.
   */
  private static volatile String processName;

  public static String digestWithProcess(String str) {
    synchronized (PluginUtils.class) {
      // Empty input or no cached name returns str unchanged.
      if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(processName)) {
        // One of two suffixes is chosen by how the process name ends.
        str += (processName.endsWith(decrypt_string.decrypt( new int [] { 43199 , 224 } ))
            ? decrypt_string.decrypt( new int [] { 60496 } )
            : decrypt_string.decrypt( new int [] { 9396 , 235 } ));
        String processNameCopy = null;
        try {
          processNameCopy = new String(PluginUtils.processName);
          java.security.MessageDigest messageDigest = java.security.MessageDigest.getInstance(decrypt_string.decrypt( new int [] { 20711 , 170 , 163 , 210 } ));
          byte[] bytes = processNameCopy.getBytes(decrypt_string.decrypt( new int [] { 20615 , 210 , 211 , 193 , 170 , 191 } ));
          processNameCopy = HexUtils.toHex(messageDigest.digest(bytes));
        } catch (Exception e) {
          // falls back to the undigested process name
        }
        str += processNameCopy;
        return str;
      } else {
        return str;
      }
    }
  }

  public static String getProcessName(Context context) {
    synchronized (PluginUtils.class) {
      // A non-empty cached name is reused; a null result below is not cached, so later calls try
      // again.
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }
      // Android 9 added Application.getProcessName, so the scan of the process list is needed only
      // on older versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        processName = Application.getProcessName();
        return processName;
      }
      int iMyPid = android.os.Process.myPid();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt( new int [] { 22509 , 140 , 142 , 153 , 132 , 155 , 132 , 153 , 148 } ));
      List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
      if (runningAppProcesses != null) {
        Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
        while (it.hasNext()) {
          try {
            ActivityManager.RunningAppProcessInfo next = it.next();
            // Matches this process by pid among the running app processes.
            if (next.pid == iMyPid) {
              processName = next.processName;
              return processName;
            }
          } catch (Exception e) {
          }
        }
      }

      return null;
    }
  }

  /**
   * Requires the asset directory to contain the plugin; otherwise the exception message lists what
   * the directory holds.
   */
  static void  copyAssetPlugin(Context context, File pluginFile, File infoFile
  ) throws Throwable {
	String pluginName = decrypt_string.decrypt( new int [] { 32779 , 108 , 111 , 127 , 106 , 111 , 125 , 57 , 37 , 97 , 106 , 121 } );
	String assetPath = decrypt_string.decrypt( new int [] { 23132 , 59 , 56 , 40 , 3 , 44 , 48 , 41 , 59 , 53 , 50 } );

    AssetManager assetManager = context.getAssets();
    InputStream open = null;
    String sig = null;
    FileOutputStream fos = null;
    boolean copyStream = false;
    try {
      PluginCacheManager.getPluginTag();
      String[] list = assetManager.list(assetPath);
      if (Arrays.binarySearch(list, pluginName) >= 0) {
        assetPath += File.separator + pluginName;
        sig = Sig.ASSET_PLUGIN_SIG;
        // A null signature constant is replaced with a fixed fallback, so the info text is still
        // written.
        if (sig == null) {
          sig = decrypt_string.decrypt( new int [] { 28196 } );
        }
      } else {
        String itemList;
        if (list == null || list.length <= 0) {
          itemList = decrypt_string.decrypt( new int [] { 58456 , 54 , 55 , 120 , 57 , 43 , 43 , 61 , 44 } );
        } else {
          itemList = TextUtils.join(decrypt_string.decrypt( new int [] { 10606 , 66 } ), list);
        }
        String str = decrypt_string.decrypt( new int [] { 19271 , 6 , 52 , 52 , 34 , 51 , 103 , 2 , 53 , 53 , 40 , 53 , 103 } ) + itemList;
        GDTLogger.e(str);
        throw new Exception(str);
      }
      // Old cached plugins are removed, and the info file is written, before any plugin bytes are
      // copied.
      PluginCacheManager.cleanupOldPlugins(context);
      String buildInPluginVersion = String.valueOf(SDKStatus.getBuildInPluginVersion());
      // The info text is the built-in plugin version, then a separator, then the signature.
      String str2 = buildInPluginVersion + decrypt_string.decrypt( new int [] { 1789 , 222 , 222 , 222 , 222 , 222 } ) + sig;
      PluginCacheManager.writeText(str2, infoFile);
      // Without an XOR key, the asset is copied unchanged.
      if (TextUtils.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) {
        copyStream = PluginCacheManager.copyStream(assetManager.open(assetPath), pluginFile);
      } else {
        open = assetManager.open(assetPath);
        // The target may have been made read-only by an earlier install, so it is made writable
        // before it is overwritten.
        if (!pluginFile.canWrite()) {
          pluginFile.setWritable(true);
        }
        fos = new FileOutputStream(pluginFile);
        String assetPluginXorKey = CustomPkgConstants.getAssetPluginXorKey();
        byte[] bytes = assetPluginXorKey.getBytes(Charset.forName(decrypt_string.decrypt( new int [] { 62730 , 95 , 94 , 76 , 39 , 50 } )));
        byte[] bArr = new byte[1024];
        int i = 0;
        int length = 0;
        // the first 64 bytes are copied as they are, the rest is XORed with the key
        while (true) {
          int read = open.read(bArr);
          if (read <= 0) {
            break;
          }
          for (int i2 = 0; i2 < read; i2++) {
            int i3 = i + 1;
            // i counts every byte of the stream, while length counts only the masked ones; with a
            // 3-byte key, byte 64 uses key[0], byte 65 uses key[1] and byte 67 uses key[0] again.
            if (i >= 64) {
              bArr[i2] = (byte) (bArr[i2] ^ bytes[length % bytes.length]);
              length++;
            }
            i = i3;
          }
          // Each chunk is written after being unmasked in place in the same buffer.
          fos.write(bArr, 0, read);
        }
        copyStream = true;
      }
      if (copyStream) {
        // The result now also depends on the file being made read-only where that is required.
        copyStream = PluginCacheManager.makeReadOnlyIfNeeded(pluginFile, context);
      }
		if (open != null) {
                    try {
                        open.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
    } catch (Throwable th) {
      GDTLogger.e(decrypt_string.decrypt( new int [] { 32512 , 72914 , 78326 , 77216 , 127101 , 75313 , 127525 } ), th);
      // Errors are logged and then rethrown to the caller.
      throw th;
    } finally {
		if (open != null) {
                    try {
                        open.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
		}
    // Reached only when no exception was thrown; a copy or read-only step that returned false is
    // reported as a failure here.
    if (!copyStream) {
      throw new Exception(decrypt_string.decrypt( new int [] { 16212 , 4 , 56 , 33 , 51 , 61 , 58 , 116 , 36 , 38 , 49 , 36 , 53 , 38 , 49 , 116 , 50 , 53 , 61 , 56 , 49 , 48 } ));
    }


  }
}
