/*
 * Holds a cached plugin file together with the small info file beside it, which records the
 * plugin's version and signature. readInfo must succeed before getVersion and getSignature return
 * meaningful values: it parses the info text, checks the plugin's digest through the singleton
 * signature verifier, and only then stores the fields. matchesFiles moves both files to new paths
 * when they differ from the current ones.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public class PluginInfo {
  private final File pluginFile;
  private String rawInfo;
  private String signature;
  private final File infoFile;
  private int version;

  boolean readInfo(Context context, boolean verbose) {
    try {
      if (infoFile.exists() && pluginFile.exists()) {
        rawInfo = PluginCacheManager.readFileText(infoFile);
        if (TextUtils.isEmpty(rawInfo)) {
          return false;
        }
        String[] parts = rawInfo.split(decrypt_string.decrypt( new int [] { 50838 , 181 , 181 , 181 , 181 , 181 } ));
        // Anything other than exactly two parts is treated as unreadable and falls through to
        // return false.
        if (parts.length == 2) {
          final String signature = parts[1];
          int version = 0;
          try {
            // An unparsable version leaves 0 instead of failing the read.
            version = Integer.parseInt(parts[0]);
          } catch (Throwable ignored) {
          }

          final boolean signatureValid = PluginSignatureVerifier.InstanceHolder.instance.verifyFile(signature, pluginFile);
          if (signatureValid) {
            this.signature = signature;
            this.version = version;
            // On Android 14 and later, for apps that also target it, and only when verbose is set,
            // success also depends on the plugin file ending up read-only or at least readable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null && context.getApplicationInfo() != null
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && verbose) {
              if (pluginFile.canWrite() || pluginFile.canExecute()) {
                return pluginFile.setReadOnly();
              }
              return pluginFile.canRead();
            }
            return true;
          }
        }
      }
    } catch (Throwable th) {
      GDTLogger.d(
          decrypt_string.decrypt(
              new int[]{53831, 2, 63, 36, 34, 55, 51, 46, 40, 41, 103, 48, 47, 46, 43, 34, 103, 36, 47, 34, 36, 44, 46, 41, 32, 103, 55, 43, 50, 32, 46, 41}));
    }
    return false;
  }

  public PluginInfo(final File pluginFile, final File infoFile) {
    this.pluginFile = pluginFile;
    this.infoFile = infoFile;
  }

  int getVersion() {
    return this.version;
  }

  boolean matchesFiles(File pluginFile_New, File infoFile_New, Context context) {
    // Short-circuits: if the plugin move fails, the info file is not moved and false is returned.
    return (pluginFile_New.equals(this.pluginFile) || PluginCacheManager.moveFile(this.pluginFile, pluginFile_New, context, true)) && (infoFile_New.equals(this.infoFile) ||
        PluginCacheManager.moveFile(this.infoFile, infoFile_New, context, false));
  }

  String getSignature() {
    return this.signature;
  }

  public String getRawInfo() {
    return this.rawInfo;
  }
}
