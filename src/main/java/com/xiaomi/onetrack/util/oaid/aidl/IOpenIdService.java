/*
 * Defines a service that returns an identifier string, an identifier for a given package name, and
 * a support flag. It supplies both the server-side Stub and the client-side Proxy2. asInterface
 * returns a same-process implementation when one is registered under the runtime-built descriptor,
 * and Proxy2 otherwise. Proxy2 sends transaction codes that Stub.onTransact decodes: 1 for
 * getOaid, 3 for isSupported and 4 for getAaid. Both sides must keep these codes, the argument
 * order and the int encoding of the boolean in step, or a call reaches the wrong method or
 * misreads the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IOpenIdService extends IInterface {
    String getOaid();

    String getAaid(String packageName);

    boolean isSupported();

    abstract class Stub extends Binder implements IOpenIdService {

        public static IOpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // asInterface and onTransact must build the same descriptor string, or local lookups
            // and token checks will fail to match.
            String descriptor = decrypt_string.decrypt(new int[]{
                    46202, 25, 21, 23, 84, 0, 15, 19, 84, 30, 31, 12, 19, 25, 31, 19, 30, 9,
                    31, 8, 12, 19, 25, 31, 84, 51, 62, 31, 12, 19, 25, 31, 19, 30, 51, 20, 14,
                    31, 8, 28, 27, 25, 31
            });
            IInterface iin = binder.queryLocalInterface(descriptor);
            if (iin != null && (iin instanceof IOpenIdService)) {
                return (IOpenIdService) iin;
            }
            return new Proxy2(binder);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Built on each transaction, so INTERFACE_TRANSACTION and every enforceInterface
            // compare against this one value.
            String descriptor = decrypt_string.decrypt(new int[]{
                    6754, 1, 13, 15, 76, 24, 23, 11, 76, 6, 7, 20, 11, 1, 7, 11, 6, 17, 7, 16, 20, 11,
                    1, 7, 76, 43, 38, 7, 20, 11, 1, 7, 11, 6, 43, 12, 22, 7, 16, 4, 3, 1, 7
            });
            boolean result;
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's request for the interface name; it
                // carries no token, so it is answered before any enforceInterface check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    // enforceInterface checks the token Proxy2 wrote against the descriptor before
                    // dispatch, so a parcel meant for another interface is rejected.
                    data.enforceInterface(descriptor);
                    String indentifier = getOaid();
                    // writeNoException must come before the value because Proxy2 calls
                    // readException before reading the result.
                    reply.writeNoException();
                    reply.writeString(indentifier);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    result = isSupported();
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0, and Proxy2.isSupported turns any nonzero
                    // value back into true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // The package name is the only argument, and it is read from the position
                    // where Proxy2.getAaid writes it, right after the token.
                    String aaid = getAaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
            }
            // Codes not handled here, including 2, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements IOpenIdService {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{
                        21126, 229, 233, 235, 168, 252, 243, 239, 168, 226, 227, 240, 239, 229, 227, 239,
                        226, 245, 227, 244, 240, 239, 229, 227, 168, 207, 194, 227, 240, 239, 229, 227, 239,
                        226, 207, 232, 242, 227, 244, 224, 231, 229, 227
                });

                try {
                    data.writeInterfaceToken(descriptor);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Returning inside try still runs finally, so the parcels are recycled before
                    // the string reaches the caller; if an exception occurs, control falls through
                    // to return null.
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return null;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                String descriptor = decrypt_string.decrypt(new int[]{
                        36403, 80, 92, 94, 29, 73, 70, 90, 29, 87, 86, 69, 90, 80, 86, 90, 87, 64, 86, 65,
                        69, 90, 80, 86, 29, 122, 119, 86, 69, 90, 80, 86, 90, 87, 122, 93, 71, 86, 65, 85, 82,
                        80, 86
                });
                try {
                    data.writeInterfaceToken(descriptor);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as supported, matching the 1 that onTransact writes
                    // for true; a 0 reply or a failed call leaves result false.
                    result = reply.readInt() == 0 ? false : true;
                    reply.recycle();
                    data.recycle();
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAaid(String packageName) {
                String result = null;
                String descriptor = decrypt_string.decrypt(new int[]{
                        39048, 235, 231, 229, 166, 242, 253, 225, 166, 236, 237, 254, 225, 235, 237, 225, 236, 251, 237,
                        250, 254, 225, 235, 237, 166, 193, 204, 237, 254, 225, 235, 237, 225, 236, 193, 230, 252, 237, 250,
                        238, 233, 235, 237
                });
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    // The package name follows the token, which is the order onTransact reads it
                    // in for code 4.
                    data.writeString(packageName);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Null means the remote returned null or the call threw, and the exception is
                // printed but not passed on.
                return result;
            }
        }
    }
}
