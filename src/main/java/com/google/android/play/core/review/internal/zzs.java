/*
 * ServiceConnection for a zzt connector. On connect and on disconnect it logs the component name
 * at info level. It then posts a task through zzt.zzc().post, so the follow-up work runs from that
 * queue rather than inside the callback itself.
 */
package com.google.android.play.core.review.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

final class zzs implements ServiceConnection {
  final zzt zza;

  zzs(zzt owner, zzr unused) {
    this.zza = owner;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    zzi logger = zzt.zzf(this.zza);
    Object[] args = new Object[]{name};
    logger.zzd(decrypt_string.decrypt(new int[]{59243, 56, 14, 25, 29, 2, 8, 14, 40, 4, 5, 5, 14, 8, 31, 2, 4, 5, 34, 6, 27, 7, 69, 4, 5, 56, 14, 25, 29, 2, 8, 14, 40, 4, 5, 5, 14, 8, 31, 14, 15, 67, 78, 24, 66}), args);
    zzt connector = this.zza;
    // zzp is given the IBinder so the posted task can use it; this callback does no binder work
    // itself.
    zzp task = new zzp(this, service);
    connector.zzc().post(task);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    zzi logger = zzt.zzf(this.zza);
    Object[] args = new Object[]{name};
    logger.zzd(decrypt_string.decrypt(new int[]{55316, 71, 113, 102, 98, 125, 119, 113, 87, 123, 122, 122, 113, 119, 96, 125, 123, 122, 93, 121, 100, 120, 58, 123, 122, 71, 113, 102, 98, 125, 119, 113, 80, 125, 103, 119, 123, 122, 122, 113, 119, 96, 113, 112, 60, 49, 103, 61}), args);
    zzt connector = this.zza;
    // zzq is posted through the same zzc().post path as the connect task.
    zzq task = new zzq(this);
    connector.zzc().post(task);
  }
}
