/*
 * Lets one process ask another for a DownloadInfo, two int results and thirteen remote handles,
 * each method tied to a fixed Binder transaction code from 1 to 16. Stub runs in the process that
 * holds the real implementation: onTransact checks the caller's interface token, calls the
 * matching abstract getter and writes the result into the reply parcel. Proxy runs in the caller:
 * each method writes the token and any int arguments, sends the transaction and reads an exception
 * marker and then the result, in the same order the Stub wrote them. asInterface picks between the
 * local object and a Proxy, and Proxy.sDefaultImpl supplies an optional local fallback for
 * transactions the remote side does not handle.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadCheckable;
import com.ss.android.socialbase.downloader.depend.IDownloadFailureListener;
import com.ss.android.socialbase.downloader.depend.IDownloadInfoOperator;
import com.ss.android.socialbase.downloader.depend.IDownloadRegistry;
import com.ss.android.socialbase.downloader.depend.IDownloadSegment;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskService;
import com.ss.android.socialbase.downloader.depend.IRemoteCallback;
import com.ss.android.socialbase.downloader.depend.IRemoteFilePathService;
import com.ss.android.socialbase.downloader.depend.IRemoteIntService;
import com.ss.android.socialbase.downloader.depend.IRemoteLongService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;

/**
 * Every method can throw RemoteException when called through a Proxy, because the call crosses a
 * Binder. Results that are interfaces travel as Binder handles, so a getter that returns null on
 * the Stub side sends a null handle.
 */
public interface IDownloadProcess extends IInterface {
   /**
    * Carried by transaction 8 with no arguments; the caller rebuilds the handle with
    * IDownloadCheckable.CheckableStub.asInterface.
    */
   IDownloadCheckable getTaskService() throws RemoteException;

   /**
    * Transaction 16. The id is the only value written after the token, and the result comes back
    * as an IDownloadTaskService handle.
    */
   IDownloadTaskService getDetail(int id) throws RemoteException;

   /**
    * Transaction 6 with no arguments; the result is rebuilt through
    * IDownloadCallback.Stub.asInterface.
    */
   IDownloadCallback getConfig() throws RemoteException;

   /**
    * Transaction 13; the result is rebuilt through
    * IRemoteFilePathService.IRemoteFilePathServiceStub.
    */
   IRemoteFilePathService getNotifier() throws RemoteException;

   /**
    * Transaction 15. The count is written into the reply as a plain int, so this call has no null
    * case.
    */
   int getActiveCount() throws RemoteException;

   /**
    * Transaction 12; the result is rebuilt through IRemoteCallback.RemoteCallbackStub.
    */
   IRemoteCallback getSegments() throws RemoteException;

   /**
    * Transaction 1. It is the only method that returns a Parcelable rather than a handle or an
    * int, so its reply carries an extra int flag that says whether a DownloadInfo follows.
    */
   DownloadInfo getDownloadInfo() throws RemoteException;

   /**
    * Transaction 9; the result is rebuilt through IDownloadFailureListener.FailureStub.
    */
   IDownloadFailureListener getQueue() throws RemoteException;

   /**
    * Transaction 11; the result is rebuilt through IRemoteLongService.IRemoteLongServiceStub.
    */
   IRemoteLongService getTaskSet() throws RemoteException;

   /**
    * Transaction 7; the result is rebuilt through IDownloadInfoOperator.Stub.
    */
   IDownloadInfoOperator getCallback() throws RemoteException;

   /**
    * Transaction 2; the result is rebuilt through IRemoteIntService.IRemoteIntServiceStub.
    */
   IRemoteIntService getBinder() throws RemoteException;

   /**
    * Transaction 14; the result is rebuilt through IDownloadRegistry.RegistryStub.
    */
   IDownloadRegistry getMonitorService() throws RemoteException;

   /**
    * Transaction 10; the result is rebuilt through IUriResolver.UriResolverStub.
    */
   IUriResolver getRecordService() throws RemoteException;

   /**
    * Transaction 5 with one int argument. It has the same return type and rebuilding stub as
    * getSegmentInfo but a different code, so the two must not be swapped.
    */
   IDownloadSegment getMonitor(int id) throws RemoteException;

   /**
    * Transaction 4. The id and index are written in that order, and the Stub reads them back in
    * that order, so changing either side alone would swap the two values.
    */
   IDownloadSegment getSegmentInfo(int id, int index) throws RemoteException;

   /**
    * Transaction 3. It takes the id and returns a raw int read straight from the reply.
    */
   int getTaskStatus(int id) throws RemoteException;

   /**
    * Receiving side of the interface. A subclass supplies the sixteen getters, and this class
    * turns incoming transactions into calls on them. Because it extends Binder, an instance of the
    * subclass is the object handed to other processes.
    */
   public abstract static class Stub extends Binder implements IDownloadProcess {
      public Stub() {
         // Registering this object under the descriptor lets queryLocalInterface return it for
         // callers in the same process, which is how asInterface avoids building a Proxy for them.
         // This string has to equal the one checked in onTransact and written by each Proxy;
         // otherwise lookups and token checks stop matching.
         this.attachInterface(this, decrypt_string.decrypt(new int[]{33791, 156, 144, 146, 209, 140, 140, 209, 158, 145, 155, 141, 144, 150, 155, 209, 140, 144, 156, 150, 158, 147, 157, 158, 140, 154, 209, 155, 144, 136, 145, 147, 144, 158, 155, 154, 141, 209, 146, 144, 155, 154, 147, 209, 187, 144, 136, 145, 147, 144, 158, 155, 190, 150, 155, 147, 171, 158, 140, 148}));
      }

      /**
       * Returns null for a null binder, the object itself when the binder lives in this process
       * under the same descriptor, and a new Proxy otherwise. Callers get the same interface
       * either way, and only the Proxy path makes blocking IPC calls.
       */
      public static IDownloadProcess asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            // For a binder from another process, queryLocalInterface yields null. It returns an
            // object only when attachInterface registered one here under the same descriptor.
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{62259, 80, 92, 94, 29, 64, 64, 29, 82, 93, 87, 65, 92, 90, 87, 29, 64, 92, 80, 90, 82, 95, 81, 82, 64, 86, 29, 87, 92, 68, 93, 95, 92, 82, 87, 86, 65, 29, 94, 92, 87, 86, 95, 29, 119, 92, 68, 93, 95, 92, 82, 87, 114, 90, 87, 95, 103, 82, 64, 88}));
            // The instanceof test guards the cast; any other outcome wraps the binder, so each
            // call with a remote binder allocates a fresh Proxy.
            return localInterface != null && localInterface instanceof IDownloadProcess?(IDownloadProcess)localInterface:new IDownloadProcess.Stub.Proxy(binder);
         }
      }

      /**
       * Exposes the static fallback that every Proxy method consults when transact returns false.
       * The field is null unless some code assigns it.
       */
      public static IDownloadProcess getDefaultImpl() {
         return IDownloadProcess.Stub.Proxy.sDefaultImpl;
      }

      @Override
      public IBinder asBinder() {
         // The Stub is its own Binder, so the object passed across processes is this instance.
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Starts null and stays null when a getter returns null, so writeStrongBinder sends a
         // null handle. Every case returns before another case could see its value.
         IBinder binder = null;
         // Rebuilt from the int array on each call; every handled case checks against this value,
         // and the interface query returns it.
         String descriptor = decrypt_string.decrypt(new int[]{15156, 87, 91, 89, 26, 71, 71, 26, 85, 90, 80, 70, 91, 93, 80, 26, 71, 91, 87, 93, 85, 88, 86, 85, 71, 81, 26, 80, 91, 67, 90, 88, 91, 85, 80, 81, 70, 26, 89, 91, 80, 81, 88, 26, 112, 91, 67, 90, 88, 91, 85, 80, 117, 93, 80, 88, 96, 85, 71, 95});
         // Typed as IInterface so one variable can hold the result of any handle-returning getter
         // before asBinder is called on it.
         IInterface service;
         switch(code) {
         // Reply layout: the no-exception marker, then an int flag, then the DownloadInfo fields
         // only when the flag is 1. The Proxy reads the flag before deciding whether to call
         // CREATOR, so dropping it on either side would misalign the parcel.
         case 1:
            data.enforceInterface(descriptor);
            DownloadInfo info = this.getDownloadInfo();
            // The marker has to come before the payload, because the Proxy calls readException
            // before it reads anything else.
            reply.writeNoException();
            if (info != null) {
               reply.writeInt(1);
               // A flags value of 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
               // object as being written as a method result.
               info.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }

            return true;
         // Case 2 and cases 4 to 14 share one shape: call a getter, then write its binder, or
         // null, as a strong binder so the caller receives a live handle.
         case 2:
            data.enforceInterface(descriptor);
            service = this.getBinder();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 3:
            data.enforceInterface(descriptor);
            // Reads the single id argument that the Proxy wrote right after the token.
            int status = this.getTaskStatus(data.readInt());
            reply.writeNoException();
            reply.writeInt(status);
            return true;
         case 4:
            data.enforceInterface(descriptor);
            // Java evaluates arguments left to right, so the first readInt supplies id and the
            // second supplies index, matching the Proxy's write order.
            service = this.getSegmentInfo(data.readInt(), data.readInt());
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 5:
            data.enforceInterface(descriptor);
            service = this.getMonitor(data.readInt());
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 6:
            data.enforceInterface(descriptor);
            service = this.getConfig();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 7:
            data.enforceInterface(descriptor);
            service = this.getCallback();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 8:
            data.enforceInterface(descriptor);
            service = this.getTaskService();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 9:
            data.enforceInterface(descriptor);
            service = this.getQueue();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 10:
            data.enforceInterface(descriptor);
            service = this.getRecordService();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 11:
            data.enforceInterface(descriptor);
            service = this.getTaskSet();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 12:
            data.enforceInterface(descriptor);
            service = this.getSegments();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 13:
            data.enforceInterface(descriptor);
            service = this.getNotifier();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 14:
            data.enforceInterface(descriptor);
            service = this.getMonitorService();
            reply.writeNoException();
            if (service != null) {
               binder = service.asBinder();
            }

            reply.writeStrongBinder(binder);
            return true;
         case 15:
            data.enforceInterface(descriptor);
            // No arguments and no handle: the count goes into the reply as a plain int after the
            // marker.
            int count = this.getActiveCount();
            reply.writeNoException();
            reply.writeInt(count);
            return true;
         case 16:
            data.enforceInterface(descriptor);
            // Uses its own locals because the result is an IDownloadTaskService, but the reply has
            // the same shape as the other handle cases.
            IDownloadTaskService detail = this.getDetail(data.readInt());
            reply.writeNoException();
            // Copies binder, which is still null at this point, so a null detail produces a null
            // handle.
            IBinder detailBinder = binder;
            if (detail != null) {
               detailBinder = detail.asBinder();
            }

            reply.writeStrongBinder(detailBinder);
            return true;
         // This value is IBinder.INTERFACE_TRANSACTION. The reply is only the descriptor string,
         // with no enforceInterface check and no exception marker.
         case 1598968902:
            reply.writeString(descriptor);
            return true;
         default:
            // Codes not listed here go to Binder.onTransact, which handles the framework's own
            // codes and otherwise reports the code as unhandled.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Calling side of the interface, wrapping a binder from another process. For each call it
       * takes two pooled parcels, writes the token and arguments, and calls transact with the
       * method's code and flags 0, so the call waits for the reply. It then reads the reply and
       * recycles both parcels.
       */
      public static class Proxy implements IDownloadProcess {
         /**
          * Shared by all Proxy instances and consulted only when transact returns false. When it
          * is null, the method reads the reply as usual.
          */
         public static IDownloadProcess sDefaultImpl;
         /**
          * The binder given to asInterface. In the shown code it is assigned only in the
          * constructor.
          */
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            // Returns the wrapped binder rather than this, so passing a Proxy back across Binder
            // sends the original handle.
            return this.remote;
         }

         @Override
         public IUriResolver getRecordService() throws RemoteException {
            // Both parcels come from Parcel's pool and must be recycled once. The finally block
            // does this on every path, including the early fallback return and a thrown
            // RemoteException.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IUriResolver result;
            try {
               // The token goes first so the Stub's enforceInterface finds it at the head of the
               // data. A token that differs from the Stub's descriptor makes the remote side
               // reject the call with a SecurityException.
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{14344, 107, 103, 101, 38, 123, 123, 38, 105, 102, 108, 122, 103, 97, 108, 38, 123, 103, 107, 97, 105, 100, 106, 105, 123, 109, 38, 108, 103, 127, 102, 100, 103, 105, 108, 109, 122, 38, 101, 103, 108, 109, 100, 38, 76, 103, 127, 102, 100, 103, 105, 108, 73, 97, 108, 100, 92, 105, 123, 99}));
               // transact returns false when the remote side did not handle the code. Only then,
               // and only when a fallback is set, is the call served locally instead.
               if (!this.remote.transact(10, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getRecordService();
                  // Returning inside the try still runs the finally block, so the parcels are
                  // recycled on this path too.
                  return result;
               }

               // Rethrows an exception that the remote side wrote in place of the no-exception
               // marker, so the result is read only from a clean reply.
               reply.readException();
               // Turns the returned handle back into a typed IUriResolver.
               result = IUriResolver.UriResolverStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadCheckable getTaskService() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadCheckable result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{422, 197, 201, 203, 136, 213, 213, 136, 199, 200, 194, 212, 201, 207, 194, 136, 213, 201, 197, 207, 199, 202, 196, 199, 213, 195, 136, 194, 201, 209, 200, 202, 201, 199, 194, 195, 212, 136, 203, 201, 194, 195, 202, 136, 226, 201, 209, 200, 202, 201, 199, 194, 231, 207, 194, 202, 242, 199, 213, 205}));
               if (!this.remote.transact(8, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getTaskService();
                  return result;
               }

               reply.readException();
               result = IDownloadCheckable.CheckableStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadCallback getConfig() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadCallback result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{51032, 59, 55, 53, 118, 43, 43, 118, 57, 54, 60, 42, 55, 49, 60, 118, 43, 55, 59, 49, 57, 52, 58, 57, 43, 61, 118, 60, 55, 47, 54, 52, 55, 57, 60, 61, 42, 118, 53, 55, 60, 61, 52, 118, 28, 55, 47, 54, 52, 55, 57, 60, 25, 49, 60, 52, 12, 57, 43, 51}));
               if (!this.remote.transact(6, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getConfig();
                  return result;
               }

               reply.readException();
               result = IDownloadCallback.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IRemoteFilePathService getNotifier() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IRemoteFilePathService result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{39552, 227, 239, 237, 174, 243, 243, 174, 225, 238, 228, 242, 239, 233, 228, 174, 243, 239, 227, 233, 225, 236, 226, 225, 243, 229, 174, 228, 239, 247, 238, 236, 239, 225, 228, 229, 242, 174, 237, 239, 228, 229, 236, 174, 196, 239, 247, 238, 236, 239, 225, 228, 193, 233, 228, 236, 212, 225, 243, 235}));
               if (!this.remote.transact(13, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getNotifier();
                  return result;
               }

               reply.readException();
               result = IRemoteFilePathService.IRemoteFilePathServiceStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int getActiveCount() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{9545, 42, 38, 36, 103, 58, 58, 103, 40, 39, 45, 59, 38, 32, 45, 103, 58, 38, 42, 32, 40, 37, 43, 40, 58, 44, 103, 45, 38, 62, 39, 37, 38, 40, 45, 44, 59, 103, 36, 38, 45, 44, 37, 103, 13, 38, 62, 39, 37, 38, 40, 45, 8, 32, 45, 37, 29, 40, 58, 34}));
               if (!this.remote.transact(15, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getActiveCount();
                  return result;
               }

               reply.readException();
               // The Stub writes the count right after the marker, so a single readInt recovers
               // it.
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IRemoteCallback getSegments() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IRemoteCallback result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{18205, 126, 114, 112, 51, 110, 110, 51, 124, 115, 121, 111, 114, 116, 121, 51, 110, 114, 126, 116, 124, 113, 127, 124, 110, 120, 51, 121, 114, 106, 115, 113, 114, 124, 121, 120, 111, 51, 112, 114, 121, 120, 113, 51, 89, 114, 106, 115, 113, 114, 124, 121, 92, 116, 121, 113, 73, 124, 110, 118}));
               if (!this.remote.transact(12, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getSegments();
                  return result;
               }

               reply.readException();
               result = IRemoteCallback.RemoteCallbackStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public DownloadInfo getDownloadInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            DownloadInfo result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{1284, 103, 107, 105, 42, 119, 119, 42, 101, 106, 96, 118, 107, 109, 96, 42, 119, 107, 103, 109, 101, 104, 102, 101, 119, 97, 42, 96, 107, 115, 106, 104, 107, 101, 96, 97, 118, 42, 105, 107, 96, 97, 104, 42, 64, 107, 115, 106, 104, 107, 101, 96, 69, 109, 96, 104, 80, 101, 119, 111}));
               if (!this.remote.transact(1, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getDownloadInfo();
                  return result;
               }

               reply.readException();
               // Matches the Stub's flag: 0 means the remote getter returned null, no object bytes
               // follow, and the result stays null.
               if (reply.readInt() != 0) {
                  // CREATOR reads the DownloadInfo fields that writeToParcel put into the reply on
                  // the remote side.
                  result = DownloadInfo.CREATOR.createFromParcel(reply);
               } else {
                  result = null;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadFailureListener getQueue() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadFailureListener result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{24580, 103, 107, 105, 42, 119, 119, 42, 101, 106, 96, 118, 107, 109, 96, 42, 119, 107, 103, 109, 101, 104, 102, 101, 119, 97, 42, 96, 107, 115, 106, 104, 107, 101, 96, 97, 118, 42, 105, 107, 96, 97, 104, 42, 64, 107, 115, 106, 104, 107, 101, 96, 69, 109, 96, 104, 80, 101, 119, 111}));
               if (!this.remote.transact(9, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getQueue();
                  return result;
               }

               reply.readException();
               result = IDownloadFailureListener.FailureStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IRemoteLongService getTaskSet() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IRemoteLongService result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{42316, 47, 35, 33, 98, 63, 63, 98, 45, 34, 40, 62, 35, 37, 40, 98, 63, 35, 47, 37, 45, 32, 46, 45, 63, 41, 98, 40, 35, 59, 34, 32, 35, 45, 40, 41, 62, 98, 33, 35, 40, 41, 32, 98, 8, 35, 59, 34, 32, 35, 45, 40, 13, 37, 40, 32, 24, 45, 63, 39}));
               if (!this.remote.transact(11, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getTaskSet();
                  return result;
               }

               reply.readException();
               result = IRemoteLongService.IRemoteLongServiceStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadInfoOperator getCallback() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadInfoOperator result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{15536, 211, 223, 221, 158, 195, 195, 158, 209, 222, 212, 194, 223, 217, 212, 158, 195, 223, 211, 217, 209, 220, 210, 209, 195, 213, 158, 212, 223, 199, 222, 220, 223, 209, 212, 213, 194, 158, 221, 223, 212, 213, 220, 158, 244, 223, 199, 222, 220, 223, 209, 212, 241, 217, 212, 220, 228, 209, 195, 219}));
               if (!this.remote.transact(7, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getCallback();
                  return result;
               }

               reply.readException();
               result = IDownloadInfoOperator.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IRemoteIntService getBinder() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IRemoteIntService result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{4215, 20, 24, 26, 89, 4, 4, 89, 22, 25, 19, 5, 24, 30, 19, 89, 4, 24, 20, 30, 22, 27, 21, 22, 4, 18, 89, 19, 24, 0, 25, 27, 24, 22, 19, 18, 5, 89, 26, 24, 19, 18, 27, 89, 51, 24, 0, 25, 27, 24, 22, 19, 54, 30, 19, 27, 35, 22, 4, 28}));
               if (!this.remote.transact(2, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getBinder();
                  return result;
               }

               reply.readException();
               result = IRemoteIntService.IRemoteIntServiceStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadRegistry getMonitorService() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadRegistry result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{15493, 230, 234, 232, 171, 246, 246, 171, 228, 235, 225, 247, 234, 236, 225, 171, 246, 234, 230, 236, 228, 233, 231, 228, 246, 224, 171, 225, 234, 242, 235, 233, 234, 228, 225, 224, 247, 171, 232, 234, 225, 224, 233, 171, 193, 234, 242, 235, 233, 234, 228, 225, 196, 236, 225, 233, 209, 228, 246, 238}));
               if (!this.remote.transact(14, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getMonitorService();
                  return result;
               }

               reply.readException();
               result = IDownloadRegistry.RegistryStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadTaskService getDetail(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadTaskService result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{5260, 239, 227, 225, 162, 255, 255, 162, 237, 226, 232, 254, 227, 229, 232, 162, 255, 227, 239, 229, 237, 224, 238, 237, 255, 233, 162, 232, 227, 251, 226, 224, 227, 237, 232, 233, 254, 162, 225, 227, 232, 233, 224, 162, 200, 227, 251, 226, 224, 227, 237, 232, 205, 229, 232, 224, 216, 237, 255, 231}));
               // Written after the token because the Stub calls enforceInterface before it reads
               // the id.
               data.writeInt(id);
               if (!this.remote.transact(16, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  // The fallback gets the same id, so the arguments are the same whichever side
                  // serves the call.
                  result = IDownloadProcess.Stub.getDefaultImpl().getDetail(id);
                  return result;
               }

               reply.readException();
               result = IDownloadTaskService.IDownloadTaskServiceStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadSegment getMonitor(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadSegment result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{16104, 139, 135, 133, 198, 155, 155, 198, 137, 134, 140, 154, 135, 129, 140, 198, 155, 135, 139, 129, 137, 132, 138, 137, 155, 141, 198, 140, 135, 159, 134, 132, 135, 137, 140, 141, 154, 198, 133, 135, 140, 141, 132, 198, 172, 135, 159, 134, 132, 135, 137, 140, 169, 129, 140, 132, 188, 137, 155, 131}));
               data.writeInt(id);
               if (!this.remote.transact(5, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getMonitor(id);
                  return result;
               }

               reply.readException();
               result = IDownloadSegment.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IDownloadSegment getSegmentInfo(int id, int index) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDownloadSegment result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{57168, 51, 63, 61, 126, 35, 35, 126, 49, 62, 52, 34, 63, 57, 52, 126, 35, 63, 51, 57, 49, 60, 50, 49, 35, 53, 126, 52, 63, 39, 62, 60, 63, 49, 52, 53, 34, 126, 61, 63, 52, 53, 60, 126, 20, 63, 39, 62, 60, 63, 49, 52, 17, 57, 52, 60, 4, 49, 35, 59}));
               data.writeInt(id);
               // Must follow id, because the Stub's two readInt calls take id first and index
               // second.
               data.writeInt(index);
               if (!this.remote.transact(4, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getSegmentInfo(id, index);
                  return result;
               }

               reply.readException();
               result = IDownloadSegment.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int getTaskStatus(int id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken(decrypt_string.decrypt(new int[]{27014, 229, 233, 235, 168, 245, 245, 168, 231, 232, 226, 244, 233, 239, 226, 168, 245, 233, 229, 239, 231, 234, 228, 231, 245, 227, 168, 226, 233, 241, 232, 234, 233, 231, 226, 227, 244, 168, 235, 233, 226, 227, 234, 168, 194, 233, 241, 232, 234, 233, 231, 226, 199, 239, 226, 234, 210, 231, 245, 237}));
               data.writeInt(id);
               if (!this.remote.transact(3, data, reply, 0) && IDownloadProcess.Stub.getDefaultImpl() != null) {
                  result = IDownloadProcess.Stub.getDefaultImpl().getTaskStatus(id);
                  return result;
               }

               reply.readException();
               // The status is read as a raw int; what each value means is decided by the remote
               // getTaskStatus.
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
