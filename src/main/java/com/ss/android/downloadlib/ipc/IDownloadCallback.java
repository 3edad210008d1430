/*
 * Binder interface with one call, deliver, that hands a DownloadInfo2 back to the party that made
 * a request; Stub is the receiving side and Proxy2 the sending side. Proxy2 writes the interface
 * token, a presence flag and the parcel, then transacts code 1. Stub.onTransact checks the token,
 * reads the flag and parcel in the same order, and calls deliver. DESCRIPTOR starts empty and is
 * filled from the extra config when a Proxy2 is built.
 */
package com.ss.android.downloadlib.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.rom.PackageNameResolver;

import org.json.JSONObject;

public interface IDownloadCallback extends IInterface {
   void deliver(DownloadInfo2 info) throws RemoteException;

   public abstract static class Stub extends Binder implements IDownloadCallback {
      private static String DESCRIPTOR = "";

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            data.enforceInterface(DESCRIPTOR);
            DownloadInfo2 info;
            // A leading 0 stands for a null info, matching the flag that Proxy2.deliver writes.
            if (0 != data.readInt()) {
               info = DownloadInfo2.CREATOR.createFromParcel(data);
            } else {
               info = null;
            }

            this.deliver(info);
            reply.writeNoException();
            return true;
         // 1598968902 is IBinder.INTERFACE_TRANSACTION; the reply carries this stub's descriptor.
         case 1598968902:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      public static IDownloadCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // An object in the same process is returned directly, skipping parcelling; anything
            // else is wrapped in Proxy2.
            return iin != null && iin instanceof IDownloadCallback ? (IDownloadCallback)iin : new Stub.Proxy2(obj);
         }
      }

      public static class Proxy2 implements IDownloadCallback {
         private IBinder remote;

         Proxy2(IBinder remote) {
            // Fills the shared static descriptor once from config, using the same resolve step as
            // DownloadServiceConnector.bind.
            if (TextUtils.isEmpty(DESCRIPTOR)) {
               JSONObject config = DownloadGlobals.getExtraConfig();
               String key = config.optString(decrypt_string.decrypt(new int[]{26825,186}));
               DESCRIPTOR = PackageNameResolver.resolvePackageName(config.optString(decrypt_string.decrypt(new int[]{484,144})), key);
            }
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void deliver(DownloadInfo2 info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               this.remote.transact(1, data, reply, 0);
               // Rethrows any exception the receiving side wrote, so it surfaces from deliver.
               reply.readException();
            } finally {
               // Both parcels are recycled even when transact throws.
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
