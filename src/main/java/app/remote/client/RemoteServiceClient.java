/*
 * Binds to a remote service, waits for its connection callback, and sends a query carrying this
 * app's package name, a hex digest of its first signing certificate and a caller string, returning
 * the service's reply text. fetchValue is the entry point and runs on a worker thread. When no
 * service is held it binds, then blocks on connectionLock until onServiceConnected stores the
 * binder and notifies, and then calls queryRemote. remoteService is shared between the connection
 * callbacks and the query path, while packageName and signatureHash are filled on the first query
 * and reused afterwards. Failures become fixed strings rather than exceptions.
 */
package app.remote.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RemoteServiceClient {
	/**
	 * Holder idiom: the JVM builds instance only when InstanceHolder is first touched, and class
	 * initialization makes that creation happen once across threads.
	 */
	public static class InstanceHolder {
		public static final RemoteServiceClient instance = new RemoteServiceClient();
	}

	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected; fetchValue uses
	 * null to decide whether to bind.
	 */
	public IRemoteService remoteService = null;
	public String packageName = null;
	public String signatureHash = null;
	/**
	 * Only fetchValue waits on this monitor, and it does so while holding this instance's lock, so
	 * a single notify is enough to wake it.
	 */
	public final Object connectionLock = new Object();
	public ServiceConnection serviceConnection = new ServiceConnection(){
		@Override public void onServiceConnected(ComponentName componentName, IBinder binder){
			IRemoteService service;
			if(binder==null){
				service = null;
			}else{
				// queryLocalInterface returns an object only when the service lives in this
				// process; otherwise the binder is wrapped in a proxy that marshals calls.
				IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{17669, 102, 106, 104, 43,
						109, 96, 124, 113, 100, 117, 43, 106, 117, 96, 107, 108, 97, 43, 76, 74, 117, 96, 107, 76, 65}));
				service = localInterface!=null && localInterface instanceof IRemoteService ? (IRemoteService) localInterface
						: new IRemoteService.Stub.Proxy(binder);
			}
			remoteService = service;
			synchronized(connectionLock){ connectionLock.notify(); }
		}
		@Override public void onServiceDisconnected(ComponentName componentName){ remoteService = null; }
	};

	public final String queryRemote(Context context, String caller) throws RemoteException{
		if(TextUtils.isEmpty(packageName)) packageName = context.getPackageName();
		if(TextUtils.isEmpty(signatureHash)){
			String name = packageName;
			String hash = null;
			Signature[] signatures;
			try{
				signatures = context.getPackageManager().getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
			}catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
				signatures = null;
			}
			if(signatures!=null && signatures.length>0){
				// Only the first signer is hashed, so an app with several signers gets a digest of
				// that one alone.
				Signature signature = signatures[0];
				String algorithm = decrypt_string.decrypt(new int[]{40124, 239, 244, 253, 141});
				byte[] certificate = signature.toByteArray();
				try{
					MessageDigest digest = MessageDigest.getInstance(algorithm);
					if(digest!=null){
						byte[] hashBytes = digest.digest(certificate);
						StringBuilder builder = new StringBuilder();
						// two lowercase hex digits per byte
						for(byte b : hashBytes){
							// OR-ing 0x100 forces three hex digits so leading zeros survive: byte
							// -1 gives 0xff|0x100 = 0x1ff, "1ff", kept "ff"; byte 10 gives 0x10a,
							// "10a", kept "0a".
							builder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
						}
						hash = builder.toString();
					}
				}catch(NoSuchAlgorithmException e){
					e.printStackTrace();
				}
			}
			signatureHash = hash;
		}
		IRemoteService service = remoteService;
		String fallback = decrypt_string.decrypt(new int[]{35023});
		if(service==null){
			String message = context.getPackageName()
					+ decrypt_string.decrypt(new int[]{60522, 80, 37, 26, 15, 4, 35, 46, 34, 15, 6, 26, 15, 24});
			return fallback;
		}
		String currentPackage = packageName;
		String currentHash = signatureHash;
		IRemoteService.Stub.Proxy proxy = (IRemoteService.Stub.Proxy) service;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String descriptor = decrypt_string.decrypt(new int[]{15730, 17, 29, 31, 92, 26, 23, 11, 6, 19, 2, 92, 29, 2, 23, 28, 27,
				22, 92, 59, 61, 2, 23, 28, 59, 54});
		String response;
		try{
			// The write order (interface token, package, hash, caller) must match the order in
			// which the service reads them, and the token must match the service's descriptor.
			data.writeInterfaceToken(descriptor);
			data.writeString(currentPackage);
			data.writeString(currentHash);
			data.writeString(caller);
			// Transaction code 1 with flag 0 is a blocking two-way call, so reply is filled before
			// transact returns.
			proxy.remote.transact(1, data, reply, 0);
			reply.readException();
			response = reply.readString();
		}finally{
			reply.recycle();
			data.recycle();
		}
		return !TextUtils.isEmpty(response) ? response : fallback;
	}

	public String fetchValue(Context context, String caller){
		synchronized(this){
			StringBuilder tagLog = new StringBuilder();
			tagLog.append(decrypt_string.decrypt(new int[]{29013, 50, 48, 33, 26, 37, 48, 59, 28, 17, 111})).append(caller).toString();
			// Refuses the main thread because ServiceConnection callbacks arrive there, so waiting
			// on it would block the very callback being waited for.
			if(Looper.myLooper()==Looper.getMainLooper()) return decrypt_string.decrypt(new int[]{9985});
			if(remoteService == null){
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(
						decrypt_string.decrypt(new int[]{2390, 53, 57, 59, 120, 62, 51, 47, 34, 55, 38, 120, 57,
								38, 51, 56, 63, 50}),
						decrypt_string.decrypt(new int[]{34358, 85, 89, 91, 24, 94, 83, 79, 66, 87, 70, 24, 89, 70,
								83, 88, 95, 82, 24, 127, 82, 83, 88, 66, 95, 80, 79, 101, 83, 68, 64, 95, 85, 83})));
				intent.setAction(decrypt_string.decrypt(new int[]{41115, 250, 248, 239, 242, 244, 245, 181, 248, 244, 246,
						181, 243, 254, 226, 239, 250, 235, 181, 244, 235, 254, 245, 242, 255, 181, 212, 203,
						222, 213, 196, 210, 223, 196, 200, 222, 201, 205, 210, 216, 222}));
				// The wait happens only when bindService accepted the request; BIND_AUTO_CREATE
				// lets the system start the service if it is not running.
				if(context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)){
					synchronized(connectionLock){
						// Times out after 3000 ms; an interrupt ends the wait early and falls
						// through to the null check below.
						try{ connectionLock.wait(3000L); }catch(InterruptedException e){}
					}
				}
				if(remoteService==null){
					return decrypt_string.decrypt(new int[]{7395});
				}
				try{
					return queryRemote(context, caller);
				}catch(RemoteException e){
					return decrypt_string.decrypt(new int[]{27520});
				}
			}
			try{
				return queryRemote(context, caller);
			}catch(RemoteException e){
				return decrypt_string.decrypt(new int[]{63545});
			}
		}
	}

}
