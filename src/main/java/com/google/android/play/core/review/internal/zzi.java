/*
 * A logger that prefixes every message with the process uid, the pid and a caller tag, then writes
 * it to one fixed log tag. It formats printf-style arguments with Locale.US. Each level (debug,
 * error, info or warn) is written only when Log.isLoggable allows it. Each method returns Log's
 * result, or 0 when that level is disabled.
 */
package com.google.android.play.core.review.internal;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class zzi {
  private final String zza;

  public zzi(String tag) {
    int uId = android.os.Process.myUid();
    int pId = android.os.Process.myPid();
    // The prefix is built once per instance from this process's uid and pid plus the given tag, so
    // every message from one logger shares it.
    this.zza = decrypt_string.decrypt(new int[]{55822, 91, 71, 74, 52, 46, 85}) + uId + decrypt_string.decrypt(new int[]{60587, 246, 139, 139, 251, 226, 239, 145, 139, 240}) + pId + decrypt_string.decrypt(new int[]{23731, 238, 147}).concat(tag);
  }

  private static String zzf(String tag, String message, Object... args) {
    // With no arguments the message is used as-is, so a literal percent sign in it cannot cause a
    // format error.
    if (args.length > 0) {
      try {
        message = String.format(Locale.US, message, args);
      } catch (IllegalFormatException e) {
        // On a bad format string the raw message is kept and the failure is logged separately. The
        // arguments are then joined and appended after the message, so none of them is lost.
        String errorMessage = decrypt_string.decrypt(new int[]{13822, 171, 144, 159, 156, 146, 155, 222, 138, 145, 222, 152, 145, 140, 147, 159, 138, 222}).concat(message);
        Log.e(decrypt_string.decrypt(new int[]{29586, 194, 254, 243, 235, 209, 253, 224, 247}), errorMessage, e);
        String joinedArgs = TextUtils.join(decrypt_string.decrypt(new int[]{6876, 240, 252}), args);
        message += decrypt_string.decrypt(new int[]{59563, 139, 240}) + joinedArgs + decrypt_string.decrypt(new int[]{23256, 133});
      }
    }

    return tag + decrypt_string.decrypt(new int[]{46238, 190, 164, 190}) + message;
  }

  public final int zza(String format, Object... args) {
    String logTag = decrypt_string.decrypt(new int[]{45645, 29, 33, 44, 52, 14, 34, 63, 40});
    // Level 3 is Log.DEBUG; when it is disabled, the message is never formatted.
    return Log.isLoggable(logTag, 3) ? Log.d(logTag, zzf(this.zza, format, args)) : 0;
  }

  public final int zzb(String format, Object... args) {
    String logTag = decrypt_string.decrypt(new int[]{34176, 208, 236, 225, 249, 195, 239, 242, 229});
    // Level 6 is Log.ERROR.
    return Log.isLoggable(logTag, 6) ? Log.e(logTag, zzf(this.zza, format, args)) : 0;
  }

  public final int zzc(Throwable throwable, String format, Object... args) {
    String logTag = decrypt_string.decrypt(new int[]{4840, 184, 132, 137, 145, 171, 135, 154, 141});
    return Log.isLoggable(logTag, 6) ? Log.e(logTag, zzf(this.zza, format, args), throwable) : 0;
  }

  public final int zzd(String format, Object... args) {
    String logTag = decrypt_string.decrypt(new int[]{39843, 243, 207, 194, 218, 224, 204, 209, 198});
    // Level 4 is Log.INFO.
    return Log.isLoggable(logTag, 4) ? Log.i(logTag, zzf(this.zza, format, args)) : 0;
  }

  public final int zze(String format, Object... args) {
    String logTag = decrypt_string.decrypt(new int[]{3885, 125, 65, 76, 84, 110, 66, 95, 72});
    // Level 5 is Log.WARN.
    return Log.isLoggable(logTag, 5) ? Log.w(logTag, zzf(this.zza, format, args)) : 0;
  }
}
