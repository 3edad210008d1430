/*
 * Uploads stored events to a server in batches and applies the server's reply as configuration. A
 * singleton owns one background HandlerThread whose looper drives an UploadTimerHandler, and the
 * public scheduling and enable methods forward to that handler. uploadEvents pulls batches from
 * EventDatabase. For each batch, sendPayload serializes the JSON array, gzips it, AES-encrypts it
 * with the first secret key, posts it to the upload URL and passes the reply to parseConfig. A
 * batch is deleted from the database only after it was sent and parseConfig accepted the reply, so
 * failed batches stay stored.
 */
package com.xiaomi.onetrack.executor;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.crypto.AesHelper;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.SecretKeyManager;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.network.NetworkClient;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.ByteCodec;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploaderEngine {
    private static final String TAG = "UploaderEngine";
    private static final String CODE_KEY = "code";
    public static final String APP_ID_KEY = "appId";
    public static final String VERSION_KEY = "version";

    public static final String CONFIG_TYPE = "config";
    private static final String CHARSET_NAME = "UTF-8";
    /**
     * Bound to the looper of the thread started in initThread, so work posted to it runs on that
     * background thread rather than on the caller's.
     */
    private UploadTimerHandler workerHandler;

    /**
     * Every call returns the same engine, built on the first call.
     */
    public static UploaderEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The thread has to be started before getLooper is called, because HandlerThread.getLooper
     * returns null for a thread that is not alive.
     */
    private void initThread() {
        HandlerThread uploadThread = new HandlerThread(decrypt_string.decrypt(new int[]{27055, 192, 193, 202, 219, 221, 206, 204, 196, 240, 218, 223, 195, 192, 206, 203, 202, 221, 240, 216, 192, 221, 196, 202, 221}));
        uploadThread.start();
        workerHandler = new UploadTimerHandler(uploadThread.getLooper());
    }

    private UploaderEngine() {
        initThread();
    }

    /**
     * Synchronized on the engine, so concurrent callers hand their interval and bootstrap flag to
     * the handler one at a time. When there is no handler the call is only logged and then
     * dropped, not queued.
     */
    public void scheduleUpload(int interval, boolean doBootstrapWork) {
        synchronized (this) {
            if (workerHandler != null) {
                workerHandler.scheduleTask(interval, doBootstrapWork);
            } else {
                Logger2.error(decrypt_string.decrypt(new int[]{31751, 82, 119, 107, 104, 102, 99, 98, 117, 66, 105, 96, 110, 105, 98}), decrypt_string.decrypt(new int[]{2505, 227, 227, 227, 233, 160, 164, 185, 166, 186, 186, 160, 171, 165, 172, 229, 233, 188, 185, 165, 166, 168, 173, 233, 189, 160, 164, 172, 187, 233, 186, 161, 166, 188, 165, 173, 233, 167, 166, 189, 233, 171, 172, 233, 167, 188, 165, 165}));
            }
        }
    }

    /**
     * batchCount is passed straight to queryEvents as the batch size. The method returns false as
     * soon as one send fails, which leaves that batch and all later ones stored. It returns true
     * when the queue is drained, when no batch is returned, or when a sent batch could not be
     * deleted.
     */
    public boolean uploadEvents(int batchCount) {
        String tag = decrypt_string.decrypt(new int[]{52995, 86, 115, 111, 108, 98, 103, 102, 113, 70, 109, 100, 106, 109, 102});

        Logger2.debug(tag, decrypt_string.decrypt(new int[]{28274, 81153, 78452, 124297, 81316, 68354, 68892, 78049, 77828, 73848, 74066, 68354, 68892}));

        // Uploads batch after batch until the last one has been sent
        while (true) {
            // A null record means nothing is waiting, which counts as success.
            UploadRecord uploadRecord = EventDatabase.getInstance().queryEvents(batchCount);
            if (uploadRecord == null) {
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{4462, 98191, 105693, 95759, 90008, 92138, 105182, 85563, 89940, 92948, 126562, 82461, 85352, 106170, 83888, 66, 78, 30, 28, 7, 1, 28, 7, 26, 23, 83}) + batchCount);
                return true;
            }
            ArrayList<Long> uploadRecordIds = uploadRecord.eventIds;

            boolean sendResult = sendPayload(uploadRecord.events);
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{5525, 224, 229, 249, 250, 244, 241, 181, 230, 224, 246, 246, 240, 230, 230, 175}) + sendResult);

            // Returning before the delete keeps the unsent events for the next run.
            if (!sendResult) {
                return false;
            }

            int updateResult = EventDatabase.getInstance().deleteEvents(uploadRecordIds);
            // Zero deleted rows ends the loop with true after logging a stack trace from a fresh
            // Throwable. The rows of that sent batch are still stored.
            if (updateResult == 0) {
                Throwable throwable = new Throwable();
                Logger2.error(tag, decrypt_string.decrypt(new int[]{13410, 6, 7, 14, 7, 22, 7, 66, 38, 32, 66, 4, 3, 11, 14, 7, 6, 67}), throwable);
                return true;
            }

            // The flag from the query lets the loop stop without issuing one more query.
            if (uploadRecord.isLastBatch) {
                break;
            }
        }
        Logger2.debug(tag, decrypt_string.decrypt(new int[]{21940, 250, 219, 148, 217, 219, 198, 209, 148, 198, 209, 215, 219, 198, 208, 199, 148, 210, 219, 198, 148, 196, 198, 221, 219, 137}) + batchCount);
        return true;
    }

    /**
     * Returns true only when the post yields a non-empty reply that parseConfig accepts. Any
     * exception along the way, from serialization, compression, encryption or the network, is
     * logged and reported as false.
     */
    private boolean sendPayload(JSONArray eventsArray) {
        String tag = decrypt_string.decrypt(new int[]{12993, 148, 177, 173, 174, 160, 165, 164, 179, 132, 175, 166, 168, 175, 164});
        boolean result;
        try {
            AppInfo appInfo = AppInfo.getInstance();
            String baseUrl = appInfo.getUploadUrl();
            String eventsSnapshot = eventsArray.toString();
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{39068, 188, 236, 253, 229, 240, 243, 253, 248, 166}) + eventsSnapshot);

            // Compression runs before encryption because encrypted bytes no longer compress. The
            // next log line compares the JSON text length with the length of the encrypted body.
            byte[] encryptedPayload = encryptPayload(gzipCompress(eventsSnapshot));
            byte[] payload = encryptedPayload;
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{52014, 76, 75, 72, 65, 92, 75, 14, 84, 71, 94, 14, 79, 64, 74, 14, 75, 64, 77, 92, 87, 94, 90, 2, 14, 66, 75, 64, 19}) + eventsSnapshot.length() + decrypt_string.decrypt(new int[]{33278, 210, 222, 159, 152, 138, 155, 140, 195}) + payload.length);

            String responseString = NetworkClient.post(baseUrl, payload);

            Logger2.debug(tag, decrypt_string.decrypt(new int[]{52345, 10, 28, 23, 29, 61, 24, 13, 24, 45, 22, 42, 28, 11, 15, 28, 11, 89, 11, 28, 10, 9, 22, 23, 10, 28, 67, 89}) + responseString);

            // An empty or null reply counts as a failure, so the caller keeps the batch.
            if (TextUtils.isEmpty(responseString)) {
                result = false;
            } else {
                result = parseConfig(responseString);
            }

        } catch (Exception e) {
            Logger2.error(tag, decrypt_string.decrypt(new int[]{34264, 157, 160, 187, 189, 168, 172, 177, 183, 182, 248, 175, 176, 177, 180, 189, 248, 173, 168, 180, 183, 185, 188, 177, 182, 191, 248}), e);
            result = false;
        }

        return result;
    }

    /**
     * Reads the integer code field with optInt, which yields 0 when the field is missing or cannot
     * be read as a number. So a reply without a code is treated like code 0: the whole object goes
     * to ConfigManager.updateConfig and the result is true. Code -3 makes SecretKeyManager fetch
     * its configuration again and reports failure. Any other code, or JSON that does not parse,
     * also reports failure.
     */
    private boolean parseConfig(String configJson) {
        String TAG = decrypt_string.decrypt(new int[]{56128, 21, 48, 44, 47, 33, 36, 37, 50, 5, 46, 39, 41, 46, 37});
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            int code = jsonObject.optInt(decrypt_string.decrypt(new int[]{22692, 199, 203, 192, 193}));
            switch (code) {
                case 0:
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{21457, 78273, 65870, 65536, 115664, 79521, 78015, 66017, 79068, 65904, 76094}));
                    ConfigManager.getInstance().updateConfig(jsonObject);
                    result = true;
                    break;
                case -3:
                    Logger2.error(TAG, decrypt_string.decrypt(new int[]{57283, 176, 170, 164, 173, 162, 183, 182, 177, 166, 227, 166, 187, 179, 170, 177, 166, 167, 239, 227, 180, 170, 175, 175, 227, 182, 179, 167, 162, 183, 166}));
                    SecretKeyManager.getInstance().fetchConfig();
                    result = false;
                    break;
                default:
                    result = false;
                    Logger2.error(TAG, decrypt_string.decrypt(new int[]{784, 85, 98, 98, 127, 98, 42, 48, 99, 100, 113, 100, 101, 99, 48, 115, 127, 116, 117, 45}) + code);
                    break;
            }
        } catch (Exception e) {
            Logger2.error(TAG, decrypt_string.decrypt(new int[]{37605, 149, 132, 151, 150, 128, 176, 149, 137, 138, 132, 129, 140, 139, 130, 183, 128, 150, 144, 137, 145, 197, 128, 157, 134, 128, 149, 145, 140, 138, 139, 197}), e);
        }

        return result;
    }

    /**
     * Encodes the text as UTF-8 and gzips it in memory, returning null if any step throws.
     */
    private static byte[] gzipCompress(String input) {
        byte[] result;
        byte[] utfBytes = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzip = null;

        try {
            utfBytes = input.getBytes(decrypt_string.decrypt(new int[]{18488, 109, 108, 126, 21, 0}));
            byteArrayOutputStream = new ByteArrayOutputStream(utfBytes.length);
            gzip = new GZIPOutputStream(byteArrayOutputStream);
            gzip.write(utfBytes);
            // finish writes the gzip trailer into the buffer, so the bytes are read only after it.
            // Reading them earlier would give an incomplete stream.
            gzip.finish();

            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{17051, 206, 235, 247, 244, 250, 255, 254, 233, 222, 245, 252, 242, 245, 254}), decrypt_string.decrypt(new int[]{64981, 245, 175, 188, 165, 145, 180, 161, 180, 245, 179, 180, 188, 185, 176, 177, 244, 245}) + e.toString());
            result = null;
        } finally {
            // Both streams are closed whether or not compression succeeded.
            ByteCodec.closeQuietly(byteArrayOutputStream);
            ByteCodec.closeQuietly(gzip);
        }

        return result;
    }

    /**
     * A null input is passed through as null. Otherwise the payload is encrypted with the key at
     * index 0 of getSecretKeys, Base64-decoded to raw bytes, so that key array must hold at least
     * one entry.
     */
    private byte[] encryptPayload(byte[] payload) {
        if (payload == null) {
            Logger2.error(decrypt_string.decrypt(new int[]{33205, 224, 197, 217, 218, 212, 209, 208, 199, 240, 219, 210, 220, 219, 208}), decrypt_string.decrypt(new int[]{50435, 96, 108, 109, 119, 102, 109, 119, 35, 106, 112, 35, 109, 118, 111, 111}));
            return null;
        }
        return AesHelper.encryptAes(payload, Base64Codec.decode(SecretKeyManager.getInstance().getSecretKeys()[0]));
    }

    /**
     * Turns the handler's timer on or off. Unlike scheduleUpload this call is not synchronized,
     * and when there is no handler it only logs.
     */
    public void setUploadEnabled(boolean enabled) {
        if (workerHandler != null) {
            workerHandler.setTimerEnabled(enabled);
        } else {
            Logger2.error(decrypt_string.decrypt(new int[]{5412, 113, 84, 72, 75, 69, 64, 65, 86, 97, 74, 67, 77, 74, 65}), decrypt_string.decrypt(new int[]{1064, 2, 2, 2, 8, 65, 69, 88, 71, 91, 91, 65, 74, 68, 77, 4, 8, 93, 88, 68, 71, 73, 76, 8, 92, 65, 69, 77, 90, 8, 91, 64, 71, 93, 68, 76, 8, 70, 71, 92, 8, 74, 77, 8, 70, 93, 68, 68}));
        }
    }

    /**
     * The JVM initializes this holder, and with it the engine and its thread, on first access.
     * Class initialization guarantees a single instance even when several threads call getInstance
     * at once.
     */
    private static class SingletonHolder {
        private static final UploaderEngine INSTANCE = new UploaderEngine();
    }
}
