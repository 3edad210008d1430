/*
 * Static file helpers: reading a file or stream fully into memory, deleting a directory tree, and
 * copying a stream into a file with an optional size limit in megabytes. readFileBytes goes
 * through readStreamBytes, which copies through copyStreamWithBuffer and closes the stream. The
 * helpers report failure through null, an empty array or false, and print or log the exception
 * without rethrowing it.
 */
package com.bytedance.sdk.openadsdk.storage;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
  private static final byte[] GIF87A_MAGIC = {71, 73, 70, 56, 55, 97};
  
  private static final byte[] GIF89A_MAGIC = {71, 73, 70, 56, 57, 97};
  
  private static final byte[] JPEG_MAGIC = {-1, -40, -1};
  
  private static final byte[] PNG_MAGIC = {-119, 80, 78, 71, 13, 10, 26, 10};
  
  /**
   * Returns null when the file does not exist or cannot be opened. A read error after opening
   * surfaces as an empty array from readStreamBytes, not as null.
   */
  public static byte[] readFileBytes(String path) {
    File file = new File(path);
    if (!file.exists())
      return null;
    try {
      // readStreamBytes closes the FileInputStream, so nothing is left open here.
      return readStreamBytes(new FileInputStream(file));
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }
  
  /**
   * Children are deleted before their directory, since File.delete does not remove a directory
   * that still has contents. A path naming a plain file is left untouched, and the boolean results
   * of delete are ignored, so a partial failure passes silently.
   */
  public static void deleteDirectory(String path) throws Exception {
    File file = new File(path);
    if (file.exists()) {
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        int count = files.length;
        for (int i = 0; i < count; i++) {
          if (files[i].isDirectory()) {
            deleteDirectory(files[i].getAbsolutePath());
          } else {
            files[i].delete();
          }
        }
        file.delete();
      }
      return;
    }
  }
  
  /**
   * Copies the whole stream into dirPath/fileName and returns true on success. When maxSizeMb is
   * set, the limit is enforced only after writing: in finally, the file is deleted and false is
   * returned if the count exceeded maxSizeMb * 1024 * 1024 bytes (5 MB allows 5,242,880 bytes).
   * Because that return is inside finally, it overrides the true returned by the try block.
   */
  public static boolean saveStreamToFile(InputStream inputStream, String dirPath, String fileName, long maxSizeMb) {
    if (inputStream == null)
      return false;
    // a size of Integer.MIN_VALUE disables the size check
    long maxBytes = 1099511627776L;
    if (maxSizeMb != -2147483648L)
      maxBytes = 1024L * maxSizeMb * 1024L;
    long written = 0L;
    File file = null;
    FileOutputStream fileOutputStream = null;
    try {
      File dir = new File(dirPath);
      // If the directory is missing and cannot be created, false is returned before the output
      // file is opened.
      if (!dir.exists() && !dir.mkdirs())
        return false;
      file = new File(dir, fileName);
      fileOutputStream = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      int read;
      while ((read = inputStream.read(buffer)) != -1) {
        fileOutputStream.write(buffer, 0, read);
        written += read;
      }
      fileOutputStream.flush();
      fileOutputStream.close();
      // Set to null after a successful close so the finally block does not close it a second time.
      fileOutputStream = null;
      inputStream.close();
      return true;
    } catch (Exception exception) {
      String tag = decrypt_string.decrypt(new int[] { 44025, 191, 144, 149, 156, 172, 141, 144, 149, 138 });
      StringBuilder stringBuilder = new StringBuilder();
      String message = decrypt_string.decrypt(new int[] { 
            28470, 69, 87, 64, 83, 22, 95, 88, 70, 67, 
            66, 69, 66, 68, 83, 87, 91, 22, 83, 68, 
            68, 89, 68, 12, 22 });
      Logger2.debug(tag, stringBuilder.append(message).append(exception).toString());
      return false;
    } finally {
      if (fileOutputStream != null)
        try {
          fileOutputStream.close();
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      try {
        if (inputStream != null)
          inputStream.close();
        // a file larger than the limit is discarded
        if (maxSizeMb != -2147483648L && written > maxBytes && file != null) {
          file.delete();
          return false;
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }
  
  /**
   * Never returns null: null input, or an IOException during the copy, both give a zero-length
   * array. The input is always closed in finally.
   */
  public static byte[] readStreamBytes(InputStream inputStream) {
    if (inputStream == null)
      return new byte[0];
    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
      copyStreamWithBuffer(bufferedInputStream, byteArrayOutputStream, 2048);
      return byteArrayOutputStream.toByteArray();
    } catch (IOException ioException) {
      ioException.printStackTrace();
    } finally {
      try {
        bufferedInputStream.close();
        byteArrayOutputStream.close();
      } catch (Exception exception) {
        // failures while closing are ignored
      }
    }
    return new byte[0];
  }
  
  /**
   * Returns the total number of bytes copied. A read that returns 0 is written as nothing and the
   * loop continues; only a negative value ends it. The caller closes both streams.
   */
  private static long copyStreamWithBuffer(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
    byte[] buffer = new byte[bufferSize];
    int read = inputStream.read(buffer);
    long copied;
    for (copied = 0L; read >= 0; copied += read) {
      outputStream.write(buffer, 0, read);
      read = inputStream.read(buffer);
    }
    return copied;
  }
}
