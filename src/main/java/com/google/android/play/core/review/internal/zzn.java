/*
 * A task run against a zzt connector. If zzt.zzd on the connector is non-null, it logs, unbinds
 * the service, sets the connector's flag to false and clears two of its references. In every case
 * it then calls zzt.zzl on the connector.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;

final class zzn extends zzj {
  final zzt zza;

  zzn(zzt owner) {
    this.zza = owner;
  }

  @Override
  public final void zza() {
    zzt connector = this.zza;
    if (zzt.zzd(connector) != null) {
      zzi logger = zzt.zzf(connector);
      Object[] args = new Object[0];
      logger.zzd(decrypt_string.decrypt(new int[]{47703, 2, 57, 53, 62, 57, 51, 119, 49, 37, 56, 58, 119, 36, 50, 37, 33, 62, 52, 50, 121}), args);
      connector = this.zza;
      // Unbinds using the ServiceConnection from zzt.zzb, on the Context from zzt.zza.
      zzt.zza(connector).unbindService(zzt.zzb(connector));
      zzt.zzj(this.zza, false);
      zzt.zzk(this.zza, null);
      zzt.zzi(this.zza, null);
    }

    // This call runs whether or not a connection was present.
    zzt.zzl(this.zza);
  }
}
