/*
 * Carries the download store's record and chunk operations between processes over Android binder.
 * A caller gets an implementation from Stub.asInterface: the serving object itself when it lives
 * in the caller's process, otherwise a Proxy around the remote binder. Each Proxy method writes
 * the interface token and its arguments into a parcel, sends them under its own transaction code,
 * rethrows any exception the other side reported, and then reads the result. Stub.onTransact
 * switches on that code, checks the token, reads the arguments in the same order, calls the
 * abstract method a subclass implements and writes the reply. Both sides therefore have to agree
 * on the code table, the argument order and the null and list encodings.
 */
package com.ss.android.socialbase.downloader.database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import java.util.List;

/**
 * The download records of SqlDownloadCacheService as a binder: the store's DownloadCache calls under
 * their own names, plus registerCacheBinder and reset, with which a client in another process is
 * handed every record once (CacheServiceConnection.loadAll).
 */
public interface CacheInterface extends IInterface {
    /**
     * Through the Proxy the id goes over as a single int, and a missing record comes back as null
     * because the Stub writes a 0 presence flag in place of the object. In-process callers get the
     * implementation's object directly, while remote callers get a fresh DownloadInfo rebuilt from
     * the reply.
     */
    DownloadInfo getDownloadInfo(int id) throws RemoteException;

    /**
     * A null url is written as a null string and read back as null by the Stub, so the
     * implementation can receive null here when called remotely; a null result list likewise
     * arrives as null rather than as an empty list.
     */
    List<DownloadInfo> getDownloadInfosByUrl(String url) throws RemoteException;

    List<DownloadInfo> getDownloadInfosByName(String name) throws RemoteException;

    List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) throws RemoteException;

    List<DownloadInfo> getDownloadInfosByDomain(String domain) throws RemoteException;

    /**
     * The request carries only the interface token, while the whole result is parceled into one
     * reply, so the reply grows with the number of records and has to fit within binder's
     * transaction buffer.
     */
    List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

    /**
     * Chunks come back as a typed list rebuilt with DownloadChunk.CREATOR, so through the Proxy
     * each returned chunk is a new object, not one shared with the serving side.
     */
    List<DownloadChunk> getDownloadChunks(int id) throws RemoteException;

    /**
     * A null chunk is sent as a 0 flag with no payload, and the Stub then calls the implementation
     * with null.
     */
    void addDownloadChunk(DownloadChunk chunk) throws RemoteException;

    void updateDownloadChunk(DownloadChunk chunk) throws RemoteException;

    /**
     * The id is written before the chunk list and read in that order; the Stub hands the
     * implementation a list freshly created from the parcel, not the caller's list.
     */
    void saveDownloadChunks(int id, List<DownloadChunk> chunks) throws RemoteException;

    void deleteDownloadChunks(int id) throws RemoteException;

    /**
     * The three values travel as int, int, long in this order; parcels carry no field names, so
     * writer and reader must keep the same order or every later value is misread.
     */
    void updateChunkOffset(int id, int chunkIndex, long offset) throws RemoteException;

    /**
     * Same layout as updateChunkOffset with hostChunkIndex inserted as a third int before the long
     * offset.
     */
    void updateSubChunkOffset(int id, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException;

    /**
     * All four arguments are ints, written and read in declaration order.
     */
    void updateSubChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException;

    void syncDownloadInfoAndChunks(int id, List<DownloadChunk> chunks) throws RemoteException;

    /**
     * The boolean result crosses as an int, 1 for true and 0 for false, and the Proxy treats any
     * nonzero value as true.
     */
    boolean updateDownloadInfo(DownloadInfo info) throws RemoteException;

    /**
     * Has no result, but the Proxy still waits for the reply, so an exception the serving side
     * reports is rethrown in the caller before this returns.
     */
    void updateDownloadInfoInMemory(DownloadInfo info) throws RemoteException;

    /**
     * Returns the record after the change or null, using the same presence flag as
     * getDownloadInfo.
     */
    DownloadInfo updateDownloadStatus(int id, int status) throws RemoteException;

    boolean deleteDownloadInfo(int id) throws RemoteException;

    boolean deleteDownloadData(int id) throws RemoteException;

    void clearAll() throws RemoteException;

    DownloadInfo onDownloadPrepared(int id) throws RemoteException;

    DownloadInfo onDownloadStarted(int id) throws RemoteException;

    /**
     * Four arguments in the order int, long, string, string; eTag and name may be null, since
     * writeString and readString carry null through.
     */
    DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name) throws RemoteException;

    DownloadInfo onDownloadProgress(int id, long curBytes) throws RemoteException;

    DownloadInfo onDownloadPaused(int id) throws RemoteException;

    DownloadInfo onDownloadInterrupted(int id, long curBytes) throws RemoteException;

    DownloadInfo onDownloadCompleted(int id, long totalBytes) throws RemoteException;

    /**
     * Like the other onDownload calls from onDownloadPrepared on, this sends only the id plus any
     * declared byte count and gets back a nullable record under the presence-flag rule.
     */
    DownloadInfo onDownloadFailed(int id, long curBytes) throws RemoteException;

    DownloadInfo onDownloadRetry(int id) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    /**
     * Through the Proxy the calling thread is held for the whole remote call, so however long the
     * implementation takes, the caller waits as well; the result crosses as a 1 or 0 int.
     */
    boolean awaitInitialized() throws RemoteException;

    /**
     * Passes a live binder object rather than data: the Proxy writes binder.asBinder() and the
     * Stub wraps what it reads with CacheBinder.Stub.asInterface, so the serving side gets an
     * object through which it can call back into the caller's process.
     */
    void registerCacheBinder(CacheBinder binder) throws RemoteException;

    /**
     * Takes no arguments and returns nothing, so its request holds only the interface token.
     */
    void reset() throws RemoteException;

    /**
     * Receiving side: reads the arguments of each code in the order the Proxy wrote them and
     * writes the no-exception header, then the result.
     */
    abstract class Stub extends Binder implements CacheInterface {
        /**
         * Every Proxy request starts with this token and every Stub case checks it with
         * enforceInterface, which throws SecurityException when it does not match; it is also the
         * name under which attachInterface registers the local object and what
         * INTERFACE_TRANSACTION answers with.
         */
        static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.database.CacheInterface";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order; the Proxy
         * sends these numbers and onTransact switches on them, so both ends must be built from one
         * table, and inserting a code in the middle would shift every code after it.
         */
        static final int TRANSACTION_getDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getDownloadInfosByUrl = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getDownloadInfosByName = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getDownloadInfosByMimeType = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getDownloadInfosByDomain = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAllDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getDownloadChunks = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_addDownloadChunk = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_updateDownloadChunk = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_saveDownloadChunks = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_deleteDownloadChunks = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_updateChunkOffset = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_updateSubChunkOffset = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_updateSubChunkIndex = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_syncDownloadInfoAndChunks = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_updateDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_updateDownloadInfoInMemory = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_updateDownloadStatus = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_deleteDownloadInfo = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_deleteDownloadData = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_clearAll = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onDownloadPrepared = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onDownloadStarted = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_onDownloadConnected = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_onDownloadProgress = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_onDownloadPaused = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_onDownloadInterrupted = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_onDownloadCompleted = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_onDownloadFailed = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_onDownloadRetry = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_isInitialized = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_awaitInitialized = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_registerCacheBinder = IBinder.FIRST_CALL_TRANSACTION + 32;
        /**
         * The highest code, FIRST_CALL_TRANSACTION + 33, makes 34 codes in all; any other code
         * falls through to Binder's own handling in the default branch.
         */
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 33;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface find it in
         * asInterface, so a caller in the same process skips parceling altogether.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, so callers have to check the result before use.
         */
        public static CacheInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself answers; across processes a Proxy parcels each call.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement CacheInterface is not returned; control falls
            // through and it is wrapped in a Proxy like a remote binder.
            if (local instanceof CacheInterface) {
                return (CacheInterface) local;
            }
            // The Proxy keeps no state besides the binder handle; each of its calls is a separate
            // blocking transaction.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder; Proxy.asBinder returns the remote handle instead.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Runs on the serving side, for remote calls on one of the process's binder threads,
            // so the abstract methods can be entered by several threads at once and by threads
            // other than the one that created the stub. Returning true marks the code as handled,
            // after which the reply parcel goes back to the waiting Proxy.
            switch (code) {
                // Answered without checking the token, since this request is the one that asks
                // which interface the binder carries.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDownloadInfo: {
                    // Checked before any argument is read, so a request written for another
                    // interface fails here with SecurityException instead of being misparsed.
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo _result = getDownloadInfo(id);
                    // Written before the result because every Proxy method calls readException
                    // first and only then reads the value.
                    reply.writeNoException();
                    // A leading int tells the Proxy whether a record follows: 1 and then the
                    // record's fields, or 0 and nothing more for null.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable it is being written
                        // as a result; DownloadInfo's own writeToParcel decides whether that
                        // changes what it writes.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getDownloadInfosByUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    List<DownloadInfo> _result = getDownloadInfosByUrl(url);
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element behind its own
                    // presence flag, or -1 for a null list, which createTypedArrayList on the
                    // Proxy side turns back into null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getDownloadInfosByName: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    List<DownloadInfo> _result = getDownloadInfosByName(name);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getDownloadInfosByMimeType: {
                    data.enforceInterface(DESCRIPTOR);
                    String mimeType = data.readString();
                    List<DownloadInfo> _result = getDownloadInfosByMimeType(mimeType);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getDownloadInfosByDomain: {
                    data.enforceInterface(DESCRIPTOR);
                    String domain = data.readString();
                    List<DownloadInfo> _result = getDownloadInfosByDomain(domain);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAllDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads nothing after the token, because the Proxy writes no arguments for
                    // this code.
                    List<DownloadInfo> _result = getAllDownloadInfo();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getDownloadChunks: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // Chunk lists use the same count-prefixed encoding as the record lists above.
                    List<DownloadChunk> _result = getDownloadChunks(id);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_addDownloadChunk: {
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors the Proxy's presence flag: 0 means the caller passed null and no
                    // chunk bytes follow, so CREATOR is only called when a chunk was written.
                    DownloadChunk chunk = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    addDownloadChunk(chunk);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateDownloadChunk: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadChunk chunk = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    updateDownloadChunk(chunk);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveDownloadChunks: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // createTypedArrayList builds a new ArrayList from the count and elements the
                    // Proxy wrote, or returns null if it wrote a null list.
                    List<DownloadChunk> chunks = data.createTypedArrayList(DownloadChunk.CREATOR);
                    saveDownloadChunks(id, chunks);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteDownloadChunks: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    deleteDownloadChunks(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateChunkOffset: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    // Read as a long to match the Proxy's writeLong; reading a different width
                    // would shift the position for anything read afterwards.
                    long offset = data.readLong();
                    updateChunkOffset(id, chunkIndex, offset);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSubChunkOffset: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    int hostChunkIndex = data.readInt();
                    // hostChunkIndex is read third, before the offset, matching the Proxy's write
                    // order.
                    long offset = data.readLong();
                    updateSubChunkOffset(id, chunkIndex, hostChunkIndex, offset);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSubChunkIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    int hostChunkIndex = data.readInt();
                    // The new index is the last int, after the two indexes that locate the sub
                    // chunk.
                    int newChunkIndex = data.readInt();
                    updateSubChunkIndex(id, chunkIndex, hostChunkIndex, newChunkIndex);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncDownloadInfoAndChunks: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // Same id-then-list layout as saveDownloadChunks.
                    List<DownloadChunk> chunks = data.createTypedArrayList(DownloadChunk.CREATOR);
                    syncDownloadInfoAndChunks(id, chunks);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // The info argument carries a presence flag, so a null info from the caller
                    // reaches the implementation as null.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean _result = updateDownloadInfo(info);
                    reply.writeNoException();
                    // Booleans travel as ints; the Proxy reads any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateDownloadInfoInMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    // Even with nothing to return, the no-exception header is written so the
                    // Proxy's readException has something to read.
                    updateDownloadInfoInMemory(info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateDownloadStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int status = data.readInt();
                    // The status int is read after the id, and the returned record, possibly null,
                    // is written with the usual presence flag.
                    DownloadInfo _result = updateDownloadStatus(id, status);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_deleteDownloadInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean _result = deleteDownloadInfo(id);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteDownloadData: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean _result = deleteDownloadData(id);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_clearAll: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments and no result; only the header goes back.
                    clearAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo _result = onDownloadPrepared(id);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo _result = onDownloadStarted(id);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // The long is read before the two strings, the order in which the Proxy wrote
                    // them.
                    long totalBytes = data.readLong();
                    String eTag = data.readString();
                    String name = data.readString();
                    DownloadInfo _result = onDownloadConnected(id, totalBytes, eTag, name);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long curBytes = data.readLong();
                    DownloadInfo _result = onDownloadProgress(id, curBytes);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo _result = onDownloadPaused(id);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadInterrupted: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long curBytes = data.readLong();
                    DownloadInfo _result = onDownloadInterrupted(id, curBytes);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long totalBytes = data.readLong();
                    DownloadInfo _result = onDownloadCompleted(id, totalBytes);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long curBytes = data.readLong();
                    DownloadInfo _result = onDownloadFailed(id, curBytes);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onDownloadRetry: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo _result = onDownloadRetry(id);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isInitialized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_awaitInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    // While the implementation runs, both this binder thread and the Proxy's
                    // calling thread stay held until it returns.
                    boolean _result = awaitInitialized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerCacheBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields the binder the caller wrote, and
                    // CacheBinder.Stub.asInterface turns it into a CacheBinder the implementation
                    // can call.
                    CacheBinder binder = CacheBinder.Stub.asInterface(data.readStrongBinder());
                    registerCacheBinder(binder);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside the table go to Binder.onTransact, which handles the
                    // platform's own codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: writes the token and the arguments, transacts, rethrows what the remote
         * side threw and reads the result in the order the Stub wrote it.
         */
        public static class Proxy implements CacheInterface {
            /**
             * Handle to the binder in the serving process; every call transacts through it.
             */
            private final IBinder mRemote;

            /**
             * Package-private, so outside code gets a Proxy only through Stub.asInterface, which
             * first rules out a local object.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote handle, so binder identity compares equal to the object the
                // serving side registered.
                return mRemote;
            }

            @Override
            public DownloadInfo getDownloadInfo(int id) throws RemoteException {
                // Request and reply parcels come from the platform's pool and are recycled in the
                // finally block, so they go back even when transact or readException throws; a
                // parcel must not be used after recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because the Stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // Flags 0 make this a two-way call: transact returns only after the Stub has
                    // written the reply, and it throws RemoteException if the serving process has
                    // died.
                    mRemote.transact(TRANSACTION_getDownloadInfo, _data, _reply, 0);
                    // Rethrows in this thread any exception the serving side reported in the reply
                    // header; on success it only moves past the header.
                    _reply.readException();
                    // Reads the presence flag first: for example, a reply holding 0 returns null
                    // without calling CREATOR, while 1 followed by a record returns a new
                    // DownloadInfo built from it.
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getDownloadInfosByUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(TRANSACTION_getDownloadInfosByUrl, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the Stub wrote a null list (count -1); otherwise a new
                    // ArrayList whose elements are rebuilt with DownloadInfo.CREATOR.
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getDownloadInfosByName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(TRANSACTION_getDownloadInfosByName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mimeType);
                    mRemote.transact(TRANSACTION_getDownloadInfosByMimeType, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getDownloadInfosByDomain(String domain) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(domain);
                    mRemote.transact(TRANSACTION_getDownloadInfosByDomain, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(DownloadInfo.CREATOR);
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
            public List<DownloadChunk> getDownloadChunks(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getDownloadChunks, _data, _reply, 0);
                    _reply.readException();
                    // Chunks are rebuilt with DownloadChunk.CREATOR, giving the caller new objects
                    // detached from the serving side's.
                    return _reply.createTypedArrayList(DownloadChunk.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addDownloadChunk(DownloadChunk chunk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the chunk's fields, or only 0 for null, matching the readInt
                    // check in the Stub; flags 0 because this is an argument, not a return value.
                    if (chunk != null) {
                        _data.writeInt(1);
                        chunk.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_addDownloadChunk, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateDownloadChunk(DownloadChunk chunk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (chunk != null) {
                        _data.writeInt(1);
                        chunk.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_updateDownloadChunk, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveDownloadChunks(int id, List<DownloadChunk> chunks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // Writes the count and each chunk, or -1 for a null list, which the Stub
                    // rebuilds as null.
                    _data.writeTypedList(chunks);
                    mRemote.transact(TRANSACTION_saveDownloadChunks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteDownloadChunks(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_deleteDownloadChunks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateChunkOffset(int id, int chunkIndex, long offset) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(chunkIndex);
                    // The offset goes last as a long, after the two ints, the order the Stub's
                    // case reads them.
                    _data.writeLong(offset);
                    mRemote.transact(TRANSACTION_updateChunkOffset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSubChunkOffset(int id, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(chunkIndex);
                    _data.writeInt(hostChunkIndex);
                    // hostChunkIndex is written between chunkIndex and the offset, the third value
                    // the Stub reads.
                    _data.writeLong(offset);
                    mRemote.transact(TRANSACTION_updateSubChunkOffset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSubChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(chunkIndex);
                    _data.writeInt(hostChunkIndex);
                    // Four ints in declaration order, with the new index last.
                    _data.writeInt(newChunkIndex);
                    mRemote.transact(TRANSACTION_updateSubChunkIndex, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncDownloadInfoAndChunks(int id, List<DownloadChunk> chunks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // Same id-then-list layout as saveDownloadChunks, under its own code.
                    _data.writeTypedList(chunks);
                    mRemote.transact(TRANSACTION_syncDownloadInfoAndChunks, _data, _reply, 0);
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
                    if (info != null) {
                        _data.writeInt(1);
                        // The record is written with flags 0 behind a 1, or a lone 0 for null.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_updateDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true; the Stub only ever writes 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateDownloadInfoInMemory(DownloadInfo info) throws RemoteException {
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
                    // Still a two-way call, so this returns only after the serving side has
                    // finished the update or reported an error.
                    mRemote.transact(TRANSACTION_updateDownloadInfoInMemory, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo updateDownloadStatus(int id, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(status);
                    mRemote.transact(TRANSACTION_updateDownloadStatus, _data, _reply, 0);
                    _reply.readException();
                    // Status follows the id as a second int; the reply is a nullable record under
                    // the usual flag.
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean deleteDownloadInfo(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_deleteDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 1 or 0 the Stub wrote after the header.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean deleteDownloadData(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_deleteDownloadData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request is just the token; the call blocks until the serving side
                    // returns from clearAll.
                    mRemote.transact(TRANSACTION_clearAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadPrepared(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_onDownloadPrepared, _data, _reply, 0);
                    _reply.readException();
                    // A null from the serving side arrives as a 0 flag, so null here means the
                    // implementation returned no record.
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadStarted(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_onDownloadStarted, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // totalBytes follows the id as a long, then the eTag and name strings, either
                    // of which may be null.
                    _data.writeLong(totalBytes);
                    _data.writeString(eTag);
                    _data.writeString(name);
                    mRemote.transact(TRANSACTION_onDownloadConnected, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadProgress(int id, long curBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeLong(curBytes);
                    mRemote.transact(TRANSACTION_onDownloadProgress, _data, _reply, 0);
                    _reply.readException();
                    // curBytes goes over as a long after the id, matching the Stub's readLong.
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadPaused(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_onDownloadPaused, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadInterrupted(int id, long curBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeLong(curBytes);
                    mRemote.transact(TRANSACTION_onDownloadInterrupted, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadCompleted(int id, long totalBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeLong(totalBytes);
                    mRemote.transact(TRANSACTION_onDownloadCompleted, _data, _reply, 0);
                    _reply.readException();
                    // Like the other onDownload calls, the returned record is a fresh copy read
                    // from the reply, not the serving side's object.
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadFailed(int id, long curBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeLong(curBytes);
                    mRemote.transact(TRANSACTION_onDownloadFailed, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DownloadInfo onDownloadRetry(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_onDownloadRetry, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isInitialized, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds only the header and a 1 or 0 int.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean awaitInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The calling thread stays inside transact for as long as the remote
                    // awaitInitialized runs.
                    mRemote.transact(TRANSACTION_awaitInitialized, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCacheBinder(CacheBinder binder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null CacheBinder is written as a null binder; otherwise its own binder is
                    // sent, so the serving side reaches this process through that binder rather
                    // than through a copied object.
                    _data.writeStrongBinder(binder != null ? binder.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCacheBinder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same token-only request as clearAll, under its own code.
                    mRemote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
