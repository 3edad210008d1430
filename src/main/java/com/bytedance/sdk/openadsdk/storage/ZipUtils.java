/*
 * Stream copying and ZIP writing helpers. copyStreamToInt wraps the private copyStream and narrows
 * its byte count to an int. writeZipFromMap writes in-memory byte arrays as entries of a new
 * archive, and zipDirectory archives the regular files found directly inside one directory. Errors
 * are caught: they are reported as a return value or printed, never thrown to the caller.
 */
package com.bytedance.sdk.openadsdk.storage;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
  /**
   * Returns -1 when more than Integer.MAX_VALUE bytes were copied, and the exact count otherwise.
   * Neither stream is closed here.
   */
  public static int copyStreamToInt(InputStream inputStream, OutputStream outputStream) {
    long copied = copyStream(inputStream, outputStream);
    return (copied > 2147483647L) ? -1 : (int)copied;
  }
  
  /**
   * Any exception, including one thrown after bytes were written, gives 0, so a caller cannot tell
   * a failed copy from an empty one.
   */
  private static long copyStream(InputStream inputStream, OutputStream outputStream) {
    byte[] buffer = new byte[4096];
    long copied = 0L;
    try {
      while (true) {
        int read = inputStream.read(buffer);
        if (-1 == read)
          return copied;
        outputStream.write(buffer, 0, read);
        copied += read;
      }
    } catch (Exception exception) {
      return 0L;
    }
  }
  
  /**
   * The outer map's keys only group the entries and are not written into the archive; every entry
   * is named by its inner key alone. A null inner map or a null byte array is skipped. Since
   * ZipOutputStream rejects duplicate entry names, the same inner key appearing in two groups ends
   * in the catch and a false return.
   */
  public static boolean writeZipFromMap(HashMap<String, HashMap<String, byte[]>> entriesByGroup, String zipPath) {
    try {
      Set<String> groups = entriesByGroup.keySet();
      ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
      byte[] buffer = new byte[4096];
      for (String group : groups) {
        HashMap<String, byte[]> entries = entriesByGroup.get(group);
        if (entries != null) {
          for (String entryName : entries.keySet()) {
            byte[] data = entries.get(entryName);
            if (data != null) {
              InputStream inputStream = new ByteArrayInputStream(data);
              zipOutputStream.putNextEntry(new ZipEntry(entryName));
              while (true) {
                int read = inputStream.read(buffer);
                if (read == -1)
                  break;
                zipOutputStream.write(buffer, 0, read);
              }
              inputStream.close();
            }
          }
        }
      }
      zipOutputStream.close();
      return true;
    } catch (Exception exception) {
      exception.printStackTrace();
      return false;
    }
  }
  
  /**
   * Not recursive: subdirectories are skipped, so only top-level regular files are archived. When
   * dirPath is not a directory, the method returns without creating the zip.
   */
  public static void zipDirectory(String dirPath, String zipPath) {
    try {
      File dir = new File(dirPath);
      if (!dir.isDirectory())
        return;
      String[] names = dir.list();
      byte[] buffer = new byte[4096];
      ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
      int count = names.length;
      for (int i = 0; i < count; i++) {
        File file = new File(dir, names[i]);
        if (!file.isDirectory()) {
          String entryName = file.getPath();
          // The entry name is the part of the path after the last occurrence of this decrypted
          // string, so the archive holds names without their directory prefix.
          int index = entryName.lastIndexOf(decrypt_string.decrypt(new int[] { 48367, 192 }));
          if (index != -1 && index != entryName.length())
            entryName = entryName.substring(index + 1);
          FileInputStream fileInputStream = new FileInputStream(file);
          zipOutputStream.putNextEntry(new ZipEntry(entryName));
          while (true) {
            int read = fileInputStream.read(buffer);
            if (read == -1)
              break;
            zipOutputStream.write(buffer, 0, read);
          }
          fileInputStream.close();
        }
      }
      zipOutputStream.close();
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    }
  }
}
