/*
 * Declares a 52-method binder contract and both of its sides. A caller gets an object from
 * Stub.asInterface: the stub itself when it lives in the same process, or else a Proxy that packs
 * the interface token and arguments into a Parcel, transacts with the matching code and waits for
 * the reply. On the far side Stub.onTransact checks the token, unpacks the arguments in the same
 * order, calls the abstract method a subclass supplies, and writes a no-exception header before
 * any result. Both sides share DESCRIPTOR, the transaction codes and the order of fields for each
 * method, so all three must change together.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadInfoOperator;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.IDownloadSegment;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.IDownloadProcess;
import java.util.List;

/**
 * The download service of the independent process as a binder: RemoteDownloaderProxy and
 * DownloadServiceConnection call it from the main process, and the service's binder
 * (impls.IndependentDownloadBinder) answers each call with the engine of its own process.
 */
public interface IDownloadAidlService extends IInterface {
    /**
     * The task crosses as a strong binder, not as data, so the receiving side holds a reference to
     * the caller's object instead of a copy; a null task is sent as a null binder.
     */
    void tryDownload(IDownloadProcess task) throws RemoteException;

    /**
     * One int goes out, and only the exception header comes back.
     */
    void setLogLevel(int level) throws RemoteException;

    /**
     * Boolean results travel as an int, 1 for true and 0 for false, and the Proxy reads any
     * non-zero value as true.
     */
    boolean isDownloading(int id) throws RemoteException;

    /**
     * Uses the same int encoding of the boolean as isDownloading.
     */
    boolean canResume(int id) throws RemoteException;

    /**
     * The byte count comes back through writeLong and readLong, so values beyond the int range
     * arrive intact.
     */
    long getCurBytes(int id) throws RemoteException;

    /**
     * The id goes as one int; the answer returns as 1 or 0.
     */
    boolean removeDownloadInfo(int id) throws RemoteException;

    /**
     * The listener comes back as a binder. A null result is written as a null binder, and the
     * Proxy rewraps whatever arrives through IDownloadCallback.Stub.asInterface.
     */
    IDownloadCallback getNotificationListener(int id) throws RemoteException;

    /**
     * A void call with only the id, yet still two-way: the caller waits for the header, so an
     * exception raised in the service reaches the caller.
     */
    void pause(int id) throws RemoteException;

    /**
     * Makes the same binder round trip as getNotificationListener, but the rewrap goes through
     * IUriResolver.UriResolverStub.
     */
    IUriResolver getFileUriProvider(int id) throws RemoteException;

    void restart(int id) throws RemoteException;

    boolean isTaskForeground(int id) throws RemoteException;

    /**
     * Across processes the chunks are flattened with writeTypedList and rebuilt with
     * DownloadChunk.CREATOR, so the caller gets new objects, not the service's own.
     */
    List<DownloadChunk> getDownloadChunks(int id) throws RemoteException;

    void cancel(int id) throws RemoteException;

    void resume(int id) throws RemoteException;

    /**
     * The status int is passed back as is; no mapping happens on either side.
     */
    int getProcessStatus(int id) throws RemoteException;

    int getStatus(int id) throws RemoteException;

    /**
     * A nullable Parcelable result: the reply carries a 1 followed by the info's fields, or a lone
     * 0 for null.
     */
    DownloadInfo getDownloadInfo(int id) throws RemoteException;

    void clearDownloadData(int id) throws RemoteException;

    /**
     * Another binder-valued result, rewrapped through IDownloadInfoOperator.Stub.asInterface on
     * the Proxy side.
     */
    IDownloadInfoOperator getDownloadHandler(int id) throws RemoteException;

    boolean retryDelayedTask(int id) throws RemoteException;

    /**
     * The key is a single string that may be null; the matching infos come back as a typed list.
     */
    List<DownloadInfo> getUnfinishedDownloadInfos(String key) throws RemoteException;

    List<DownloadInfo> getFailedDownloadInfos(String key) throws RemoteException;

    /**
     * Two values cross, the id as an int and the flag as 1 or 0, read back in that order.
     */
    void clearDownloadCache(int id, boolean flag) throws RemoteException;

    void pauseAll() throws RemoteException;

    /**
     * Takes no argument, so the request parcel holds only the token; every record comes back in
     * one typed list within one reply.
     */
    List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

    List<DownloadInfo> getDownloadInfoList(String url) throws RemoteException;

    boolean isCacheReady() throws RemoteException;

    void resumeAll() throws RemoteException;

    List<DownloadInfo> getSucceededDownloadInfos(String key) throws RemoteException;

    /**
     * The id and flag are encoded like clearDownloadCache; the answer is only the header.
     */
    void setAutoResume(int id, boolean flag) throws RemoteException;

    List<DownloadInfo> getDownloadInfosByTag(String tag) throws RemoteException;

    /**
     * The names cross with writeStringList and are rebuilt with createStringArrayList, which
     * carries a null list through as null.
     */
    void restartAsyncWaitingTasks(List<String> names) throws RemoteException;

    /**
     * The info goes behind a presence flag, so null can be sent; the boolean answer returns as 1
     * or 0.
     */
    boolean updateDownloadInfo(DownloadInfo info) throws RemoteException;

    void setDownloadInBackground(int id, boolean flag) throws RemoteException;

    void restartFailedTasks(List<String> mimeTypes) throws RemoteException;

    /**
     * Five values in a fixed order: id, hash, listener binder, type, and the backup flag as 1 or
     * 0.
     */
    void addDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup) throws RemoteException;

    /**
     * Uses the same five fields, in the same order, as addDownloadListener.
     */
    void removeDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup) throws RemoteException;

    boolean isServiceForeground() throws RemoteException;

    /**
     * Uses the same fields as addDownloadListener plus a sixth, the notify flag, written last.
     */
    void setDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup, boolean notify) throws RemoteException;

    /**
     * Encoded like updateDownloadInfo: presence flag, fields, then a 1 or 0 answer.
     */
    boolean saveDownloadInfo(DownloadInfo info) throws RemoteException;

    /**
     * The id is followed by a typed list of chunks; a null list passes through as null.
     */
    void updateChunks(int id, List<DownloadChunk> chunks) throws RemoteException;

    /**
     * The notification is parceled whole behind a presence flag, so when the call crosses
     * processes the service side works on a rebuilt Notification.
     */
    void startForeground(int id, Notification notification) throws RemoteException;

    void stopForeground(boolean removeNotification) throws RemoteException;

    void syncChunks(int id, List<DownloadChunk> chunks) throws RemoteException;

    /**
     * A single chunk behind a presence flag; no id is sent separately.
     */
    void insertChunk(DownloadChunk chunk) throws RemoteException;

    /**
     * Two ints then a long, so the offset can exceed the int range.
     */
    void updateChunkBytes(int id, int chunkIndex, long offset) throws RemoteException;

    void updateSubChunkBytes(int id, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException;

    /**
     * Four ints, all indexes except the leading id, with no long among them.
     */
    void updateChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException;

    /**
     * A callback for the whole process: unlike the listener calls, no download id goes with it.
     */
    void setProcessCallback(IDownloadProgressListener callback) throws RemoteException;

    void setChunkCount(int id, int reason) throws RemoteException;

    void setNotificationListener(int id, IDownloadCallback listener) throws RemoteException;

    /**
     * The id goes as an int and the byte count as a long.
     */
    void updateCurBytes(int id, long value) throws RemoteException;

    /**
     * Receiving side: reads the arguments of each code in the order the Proxy wrote them and
     * writes the no-exception header, then the result.
     */
    abstract class Stub extends Binder implements IDownloadAidlService {
        /**
         * The interface token. Each Proxy call writes it first, each Stub case checks it with
         * enforceInterface, and asInterface looks it up to find a local stub, so it must be the
         * same string in both processes.
         */
        static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.downloader.IDownloadAidlService";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION by one per method. Both sides must agree on
         * every number: a Proxy sending TRANSACTION_pause, offset 7, to a Stub that numbers
         * differently would run whatever method that Stub put at offset 7.
         */
        static final int TRANSACTION_tryDownload = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setLogLevel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isDownloading = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_canResume = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCurBytes = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_removeDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getNotificationListener = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getFileUriProvider = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_restart = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isTaskForeground = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getDownloadChunks = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getProcessStatus = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_clearDownloadData = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getDownloadHandler = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_retryDelayedTask = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getUnfinishedDownloadInfos = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getFailedDownloadInfos = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_clearDownloadCache = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_pauseAll = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getAllDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getDownloadInfoList = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_isCacheReady = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_resumeAll = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getSucceededDownloadInfos = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setAutoResume = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getDownloadInfosByTag = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_restartAsyncWaitingTasks = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_updateDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setDownloadInBackground = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_restartFailedTasks = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_addDownloadListener = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_removeDownloadListener = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_isServiceForeground = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setDownloadListener = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_saveDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_updateChunks = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_startForeground = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_stopForeground = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_syncChunks = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_insertChunk = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_updateChunkBytes = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_updateSubChunkBytes = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_updateChunkIndex = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setProcessCallback = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setChunkCount = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_setNotificationListener = IBinder.FIRST_CALL_TRANSACTION + 50;
        /**
         * The last of the 52 codes, offset 51; a new method would take the next offset on both
         * sides.
         */
        static final int TRANSACTION_updateCurBytes = IBinder.FIRST_CALL_TRANSACTION + 51;

        /**
         * attachInterface registers this object under DESCRIPTOR, which lets queryLocalInterface
         * in asInterface return the stub directly to callers in the same process, with no
         * parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadAidlService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself answers; across processes a Proxy parcels each call.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadAidlService) {
                return (IDownloadAidlService) local;
            }
            // Any other binder, such as one from another process, is wrapped; the Proxy keeps it
            // and turns each call into a transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing it to another process hands over this object.
            return this;
        }

        /**
         * Runs once per incoming call on the receiving process. Every case follows one pattern:
         * check the token, read the arguments in the order the Proxy wrote them, call the abstract
         * method, write the exception header and then the result, and return true to mark the code
         * as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The meta-transaction that asks which interface a binder implements is answered
                // with DESCRIPTOR alone and needs no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_tryDownload: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException when it is not DESCRIPTOR, so a parcel meant for another
                    // interface never reaches tryDownload.
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is turned back into an IDownloadProcess by that type's own stub
                    // before the call.
                    IDownloadProcess task = IDownloadProcess.Stub.asInterface(data.readStrongBinder());
                    tryDownload(task);
                    // Void calls still write the header, so the Proxy's readException has
                    // something to consume.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLogLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int level = data.readInt();
                    setLogLevel(level);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDownloading: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean _result = isDownloading(id);
                    reply.writeNoException();
                    // The boolean becomes 1 or 0; the Proxy reads it back with readInt() != 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_canResume: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean _result = canResume(id);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCurBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long _result = getCurBytes(id);
                    reply.writeNoException();
                    // A long takes 8 bytes in the reply, so the Proxy must read it with readLong,
                    // not readInt.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_removeDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean _result = removeDownloadInfo(id);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNotificationListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    IDownloadCallback _result = getNotificationListener(id);
                    reply.writeNoException();
                    // A null listener is written as a null binder rather than skipped, so the
                    // Proxy always finds one binder slot to read.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    pause(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFileUriProvider: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    IUriResolver _result = getFileUriProvider(id);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_restart: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    restart(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isTaskForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean _result = isTaskForeground(id);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDownloadChunks: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    List<DownloadChunk> _result = getDownloadChunks(id);
                    reply.writeNoException();
                    // writeTypedList also handles a null list, which the Proxy's
                    // createTypedArrayList reads back as null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    cancel(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    resume(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProcessStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int _result = getProcessStatus(id);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int _result = getStatus(id);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo _result = getDownloadInfo(id);
                    reply.writeNoException();
                    // Writes the presence flag first: for a record, 1 and then the fields; for
                    // null, only 0, and the Proxy then returns null without calling
                    // DownloadInfo.CREATOR. PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that
                    // the object is being written as a return value.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_clearDownloadData: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    clearDownloadData(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDownloadHandler: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    IDownloadInfoOperator _result = getDownloadHandler(id);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_retryDelayedTask: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean _result = retryDelayedTask(id);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getUnfinishedDownloadInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives null when the Proxy wrote a null key, so the implementation
                    // must accept null.
                    String key = data.readString();
                    List<DownloadInfo> _result = getUnfinishedDownloadInfos(key);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getFailedDownloadInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    List<DownloadInfo> _result = getFailedDownloadInfos(key);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_clearDownloadCache: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // The flag arrives as an int; any value other than 0 counts as true.
                    boolean flag = data.readInt() != 0;
                    clearDownloadCache(id, flag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseAll: {
                    data.enforceInterface(DESCRIPTOR);
                    pauseAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    List<DownloadInfo> _result = getAllDownloadInfo();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getDownloadInfoList: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    List<DownloadInfo> _result = getDownloadInfoList(url);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_isCacheReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isCacheReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resumeAll: {
                    data.enforceInterface(DESCRIPTOR);
                    resumeAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSucceededDownloadInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    List<DownloadInfo> _result = getSucceededDownloadInfos(key);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setAutoResume: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean flag = data.readInt() != 0;
                    setAutoResume(id, flag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDownloadInfosByTag: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    List<DownloadInfo> _result = getDownloadInfosByTag(tag);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_restartAsyncWaitingTasks: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList rebuilds the list written with writeStringList and
                    // gives null when a null list was sent.
                    List<String> names = data.createStringArrayList();
                    restartAsyncWaitingTasks(names);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag and builds the info only when it is non-zero; a 0
                    // passes null to updateDownloadInfo.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean _result = updateDownloadInfo(info);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setDownloadInBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean flag = data.readInt() != 0;
                    setDownloadInBackground(id, flag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartFailedTasks: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> mimeTypes = data.createStringArrayList();
                    restartFailedTasks(mimeTypes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int hash = data.readInt();
                    // The listener sits third, between the hash and the type, as in the Proxy's
                    // write order; reading it out of place would misread every later field.
                    IDownloadSegment listener = IDownloadSegment.Stub.asInterface(data.readStrongBinder());
                    int type = data.readInt();
                    boolean isBackup = data.readInt() != 0;
                    addDownloadListener(id, hash, listener, type, isBackup);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int hash = data.readInt();
                    IDownloadSegment listener = IDownloadSegment.Stub.asInterface(data.readStrongBinder());
                    int type = data.readInt();
                    boolean isBackup = data.readInt() != 0;
                    removeDownloadListener(id, hash, listener, type, isBackup);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isServiceForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isServiceForeground();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int hash = data.readInt();
                    IDownloadSegment listener = IDownloadSegment.Stub.asInterface(data.readStrongBinder());
                    int type = data.readInt();
                    boolean isBackup = data.readInt() != 0;
                    // notify is the sixth value and only this code reads it; the add and remove
                    // cases stop after the backup flag.
                    boolean notify = data.readInt() != 0;
                    setDownloadListener(id, hash, listener, type, isBackup, notify);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Decoded like the updateDownloadInfo case; a 0 flag gives saveDownloadInfo a
                    // null info.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean _result = saveDownloadInfo(info);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateChunks: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // The chunk list is rebuilt with DownloadChunk.CREATOR in the order the Proxy
                    // wrote it.
                    List<DownloadChunk> chunks = data.createTypedArrayList(DownloadChunk.CREATOR);
                    updateChunks(id, chunks);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // The notification is rebuilt with Notification.CREATOR behind a presence
                    // flag, so a null sent by the caller reaches startForeground as null.
                    Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
                    startForeground(id, notification);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean removeNotification = data.readInt() != 0;
                    stopForeground(removeNotification);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncChunks: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // Decoded the same way as updateChunks; only the method called differs.
                    List<DownloadChunk> chunks = data.createTypedArrayList(DownloadChunk.CREATOR);
                    syncChunks(id, chunks);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_insertChunk: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same presence-flag pattern as the info reads: a 0 hands insertChunk
                    // a null chunk.
                    DownloadChunk chunk = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    insertChunk(chunk);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateChunkBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    // Example: updateChunkBytes(7, 2, 1048576) arrives as the token, 7, 2 and then
                    // an 8-byte 1048576, read here as int, int, long.
                    long offset = data.readLong();
                    updateChunkBytes(id, chunkIndex, offset);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSubChunkBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    // hostChunkIndex sits between chunkIndex and the long offset; swapping these
                    // reads would feed each index into the wrong parameter.
                    int hostChunkIndex = data.readInt();
                    long offset = data.readLong();
                    updateSubChunkBytes(id, chunkIndex, hostChunkIndex, offset);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateChunkIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    int hostChunkIndex = data.readInt();
                    // All four values are ints, read in the Proxy's order: id, chunkIndex,
                    // hostChunkIndex, newChunkIndex.
                    int newChunkIndex = data.readInt();
                    updateChunkIndex(id, chunkIndex, hostChunkIndex, newChunkIndex);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setProcessCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder is rewrapped with IDownloadProgressListener's stub
                    // before it is passed on; no id comes with it.
                    IDownloadProgressListener callback = IDownloadProgressListener.Stub.asInterface(data.readStrongBinder());
                    setProcessCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setChunkCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int reason = data.readInt();
                    setChunkCount(id, reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // The listener binder follows the id and is rewrapped with IDownloadCallback's
                    // stub.
                    IDownloadCallback listener = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    setNotificationListener(id, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCurBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // The id is followed by a long, matching the Proxy's writeInt then writeLong.
                    long value = data.readLong();
                    updateCurBytes(id, value);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside this table go to Binder.onTransact, which handles the
                    // framework's own codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: writes the token and the arguments, transacts, rethrows what the remote
         * side threw and reads the result in the order the Stub wrote it.
         */
        public static class Proxy implements IDownloadAidlService {
            /**
             * The remote binder that every call transacts on, set once when asInterface builds the
             * Proxy.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing a Proxy on sends the original
                // service reference, not this wrapper.
                return mRemote;
            }

            @Override
            public void tryDownload(IDownloadProcess task) throws RemoteException {
                // Both parcels come from the Parcel pool; the finally block returns them whether
                // transact, readException or a read throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must go first, because the Stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null task becomes a null binder here rather than an exception.
                    _data.writeStrongBinder(task != null ? task.asBinder() : null);
                    // Flags 0 make this a two-way call: the thread waits until the service has run
                    // tryDownload and replied.
                    mRemote.transact(TRANSACTION_tryDownload, _data, _reply, 0);
                    // readException consumes the Stub's header and, if the remote side reported an
                    // exception, throws it here instead of returning normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLogLevel(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    mRemote.transact(TRANSACTION_setLogLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDownloading(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_isDownloading, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int means true, matching the Stub's 1 or 0 encoding.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean canResume(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_canResume, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getCurBytes(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getCurBytes, _data, _reply, 0);
                    _reply.readException();
                    // Read as a long to match the Stub's writeLong.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean removeDownloadInfo(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_removeDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IDownloadCallback getNotificationListener(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getNotificationListener, _data, _reply, 0);
                    _reply.readException();
                    // The returned binder is rewrapped through IDownloadCallback.Stub.asInterface
                    // rather than handed back raw.
                    return IDownloadCallback.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IUriResolver getFileUriProvider(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getFileUriProvider, _data, _reply, 0);
                    _reply.readException();
                    // IUriResolver's stub class is named UriResolverStub, unlike the Stub used by
                    // the other binder types here.
                    return IUriResolver.UriResolverStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restart(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_restart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isTaskForeground(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_isTaskForeground, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadChunk> getDownloadChunks(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getDownloadChunks, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds each chunk with DownloadChunk.CREATOR into a list that belongs to
                    // the caller.
                    return _reply.createTypedArrayList(DownloadChunk.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancel(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_resume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getProcessStatus(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getProcessStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo getDownloadInfo(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag first, so CREATOR runs only when the Stub wrote a
                    // record; a 0 gives null.
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearDownloadData(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_clearDownloadData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IDownloadInfoOperator getDownloadHandler(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getDownloadHandler, _data, _reply, 0);
                    _reply.readException();
                    // Rewraps the binder through IDownloadInfoOperator.Stub.asInterface, the same
                    // pattern as the listener getters.
                    return IDownloadInfoOperator.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean retryDelayedTask(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_retryDelayedTask, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getUnfinishedDownloadInfos(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_getUnfinishedDownloadInfos, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds the infos with DownloadInfo.CREATOR; a null list sent by the Stub
                    // comes back as null.
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getFailedDownloadInfos(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_getFailedDownloadInfos, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearDownloadCache(int id, boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // The flag is written as 1 or 0 after the id, the order in which the Stub
                    // reads them.
                    _data.writeInt(flag ? 1 : 0);
                    mRemote.transact(TRANSACTION_clearDownloadCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments, so the parcel holds only the token.
                    mRemote.transact(TRANSACTION_pauseAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getAllDownloadInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAllDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getDownloadInfoList(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(TRANSACTION_getDownloadInfoList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCacheReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isCacheReady, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_resumeAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getSucceededDownloadInfos(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_getSucceededDownloadInfos, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoResume(int id, boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(flag ? 1 : 0);
                    mRemote.transact(TRANSACTION_setAutoResume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getDownloadInfosByTag(String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    mRemote.transact(TRANSACTION_getDownloadInfosByTag, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartAsyncWaitingTasks(List<String> names) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList sends the size and each string, or a null marker when names
                    // is null.
                    _data.writeStringList(names);
                    mRemote.transact(TRANSACTION_restartAsyncWaitingTasks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateDownloadInfo(DownloadInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag before the fields lets a null info cross; the Stub reads
                    // the flag to decide whether to build one.
                    if (info != null) {
                        _data.writeInt(1);
                        // Written with flags 0, because here the info is an argument, not a return
                        // value.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_updateDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDownloadInBackground(int id, boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(flag ? 1 : 0);
                    mRemote.transact(TRANSACTION_setDownloadInBackground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartFailedTasks(List<String> mimeTypes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(mimeTypes);
                    mRemote.transact(TRANSACTION_restartFailedTasks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(hash);
                    // The order here, id, hash, binder, type, backup, must match the Stub's reads
                    // field for field.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _data.writeInt(type);
                    _data.writeInt(isBackup ? 1 : 0);
                    mRemote.transact(TRANSACTION_addDownloadListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(hash);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _data.writeInt(type);
                    _data.writeInt(isBackup ? 1 : 0);
                    mRemote.transact(TRANSACTION_removeDownloadListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isServiceForeground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isServiceForeground, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup, boolean notify) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(hash);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _data.writeInt(type);
                    _data.writeInt(isBackup ? 1 : 0);
                    // notify goes last, after the backup flag, where the Stub's
                    // setDownloadListener case expects it.
                    _data.writeInt(notify ? 1 : 0);
                    mRemote.transact(TRANSACTION_setDownloadListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean saveDownloadInfo(DownloadInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_saveDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                    // Same presence-flag request as updateDownloadInfo; the boolean answer is read
                    // after the exception header.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateChunks(int id, List<DownloadChunk> chunks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // writeTypedList sends the count and each chunk; a null list goes as a marker
                    // that the Stub reads back as null.
                    _data.writeTypedList(chunks);
                    mRemote.transact(TRANSACTION_updateChunks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startForeground(int id, Notification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    if (notification != null) {
                        _data.writeInt(1);
                        // The notification is flattened into the call's parcel behind a 1; a null
                        // notification sends only 0.
                        notification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_startForeground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopForeground(boolean removeNotification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The only argument is the boolean, written as 1 or 0.
                    _data.writeInt(removeNotification ? 1 : 0);
                    mRemote.transact(TRANSACTION_stopForeground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncChunks(int id, List<DownloadChunk> chunks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // Encoded exactly like updateChunks; only the transaction code differs.
                    _data.writeTypedList(chunks);
                    mRemote.transact(TRANSACTION_syncChunks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void insertChunk(DownloadChunk chunk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (chunk != null) {
                        _data.writeInt(1);
                        // The chunk goes behind a presence flag, so insertChunk can be called with
                        // null.
                        chunk.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_insertChunk, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateChunkBytes(int id, int chunkIndex, long offset) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(chunkIndex);
                    // The offset goes as a long after the two ints, matching the Stub's readLong.
                    _data.writeLong(offset);
                    mRemote.transact(TRANSACTION_updateChunkBytes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSubChunkBytes(int id, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(chunkIndex);
                    _data.writeInt(hostChunkIndex);
                    // Three ints and then the long offset, in the Stub's read order.
                    _data.writeLong(offset);
                    mRemote.transact(TRANSACTION_updateSubChunkBytes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(chunkIndex);
                    _data.writeInt(hostChunkIndex);
                    // Four ints in a row; a mix-up in their order would not fail, only assign the
                    // wrong indexes.
                    _data.writeInt(newChunkIndex);
                    mRemote.transact(TRANSACTION_updateChunkIndex, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setProcessCallback(IDownloadProgressListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setProcessCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setChunkCount(int id, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // reason follows the id as a second int.
                    _data.writeInt(reason);
                    mRemote.transact(TRANSACTION_setChunkCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotificationListener(int id, IDownloadCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // The listener goes as a binder after the id; a null listener is sent as a
                    // null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_setNotificationListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateCurBytes(int id, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // Written as a long after the id, the order in which the Stub reads with
                    // readInt and then readLong.
                    _data.writeLong(value);
                    mRemote.transact(TRANSACTION_updateCurBytes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
