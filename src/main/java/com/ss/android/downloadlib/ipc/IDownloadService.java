/*
 * Binder interface whose single call, send, carries a DownloadInfo2 and an IDownloadCallback to
 * the download service; DownloadServiceConnector calls it through Proxy2. A request holds the
 * interface token, a presence flag, the info parcel if present, then the callback's binder or
 * null. Stub.onTransact reads these back in that order before calling send. The callback binder is
 * wrapped by IDownloadCallback.Stub.asInterface so the service can later call deliver on it.
 * DESCRIPTOR starts empty and is set from config when the first Proxy2 is created.
 */
package com.ss.android.downloadlib.ipc;

import android.annotation.SuppressLint;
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

public interface IDownloadService extends IInterface {
   void send(DownloadInfo2 info, IDownloadCallback callback) throws RemoteException;

   public abstract static class Stub extends Binder implements IDownloadService {
      private static String DESCRIPTOR = "";

      @Override
      @SuppressLint("WrongConstant")
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            data.enforceInterface(DESCRIPTOR);
            DownloadInfo2 info;
            if (0 != data.readInt()) {
               info = DownloadInfo2.CREATOR.createFromParcel(data);
            } else {
               info = null;
            }

            // A null binder gives a null callback, since asInterface returns null for null.
            IDownloadCallback callback = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
            this.send(info, callback);
            reply.writeNoException();
            return true;
         // Standard interface-description request; it answers with this stub's descriptor.
         case 1598968902:
            reply.writeString(DESCRIPTOR);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      public static IDownloadService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder in this process returns the local implementation; a remote one is wrapped
            // in Proxy2.
            return iin != null && iin instanceof IDownloadService ? (IDownloadService)iin : new IDownloadService.Stub.Proxy2(obj);
         }
      }

      public static class Proxy2 implements IDownloadService {
         private IBinder remote;

         Proxy2(IBinder remote) {
            if (TextUtils.isEmpty(DESCRIPTOR)) {
               JSONObject config = DownloadGlobals.getExtraConfig();
               String key = config.optString(decrypt_string.decrypt(new int[]{39317,230}));
               // Set only while still empty, so later proxies reuse the first resolved value.
               DESCRIPTOR = PackageNameResolver.resolvePackageName(config.optString(decrypt_string.decrypt(new int[]{11926,228})), key);
            }
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void send(DownloadInfo2 info, IDownloadCallback callback) throws RemoteException {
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
               // The callback travels as a strong binder; null is written when none is given, and
               // the reader turns it back into a null callback.
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               this.remote.transact(1, data, reply, 0);
               // Rethrows any exception the service reported; finally still recycles both parcels.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
