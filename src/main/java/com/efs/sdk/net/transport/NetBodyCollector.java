/*
 * Measures request and response bodies for network records. wrapStream decides from the content
 * type, through judge, whether to read a response. It gets the record keyed by the given url from
 * NetRecordManager. readBody buffers the whole stream, possibly gunzipping a copy, and sets
 * responseSize to the length of the re-assembled text. The caller then gets a stream that replays
 * the buffered bytes. getBodySize gives the request body length. requestStartTimes is an
 * unsynchronised map written by NetMonitorImpl.onRequest.
 */
package com.efs.sdk.net.transport;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.record.NetRecord;
import com.efs.sdk.net.record.NetRecordManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class NetBodyCollector {
    private static final String TAG        = decrypt_string.decrypt(new int[] { 54390, 56, 19, 2, 34, 4, 23, 21, 19, 91, 63, 24, 2, 19, 4, 21, 19, 6, 2, 25, 4 });
    /**
     * Chunk size for each read in readBody.
     */
    private static final int    BUF_SIZE   = 1024;

    /**
     * Request id to start time in milliseconds. It is written by NetMonitorImpl.onRequest and only
     * checked for null in onResponse.
     */
    Map<String, Long> requestStartTimes;

    public NetBodyCollector() {
        this.requestStartTimes = new HashMap();
    }

    /**
     * Returns 0 for a null body, an IOException or an OutOfMemoryError while fetching it.
     */
    static long getBodySize(NetMonitor.NetRequest netRequest) {
        try {
            byte[] body = netRequest.getBody();
            if (body != null) {
                return (long) body.length;
            }
            return 0;
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * For matching content types the original stream is read to its end, or to a failed read, and
     * replaced by an in-memory copy followed by the rest of the original, so callers must read the
     * returned stream and after a failed read get the original's next bytes or error. Other types
     * pass through untouched with responseSize set to 0.
     */
    public static InputStream wrapStream(String url, String contentType, String contentEncoding, InputStream inputStream) {
        Log.i(TAG, decrypt_string.decrypt(new int[] { 9899, 216, 202, 221, 206, 139, 194, 197, 223, 206, 217, 219, 217, 206, 223, 139,
                217, 206, 216, 219, 196, 197, 216, 206, 139, 216, 223, 217, 206, 202, 198 }));

        // The lookup key is the url argument passed through from intercept.
        NetRecord record = NetRecordManager.getInstance().getRecord(url);
        record.contentType = contentType;
        boolean judge = judge(contentType);

        // wrap stream
        if (judge && inputStream != null) {
            // This consumes the original stream to its end or to the first failed read.
            ByteArrayOutputStream baos = readBody(inputStream, record, contentEncoding);
            // Buffered bytes come first and the original follows. After a full read the original
            // adds nothing, so the caller sees the same bytes it would have.
            InputStream bis = new SequenceInputStream(new ByteArrayInputStream(baos.toByteArray()), inputStream);
            try {
                // ByteArrayOutputStream.close has no effect, and the byte copy was already taken
                // above.
                baos.close();
            } catch (IOException e) {
                String error = String.valueOf(e);
                Log.e(TAG, decrypt_string.decrypt(new int[] { 22080, 51, 33, 54, 37, 96, 41, 46, 52, 37, 50, 48, 50, 37, 52, 96, 50, 37, 51, 48, 47, 46, 51, 37, 96, 51, 52, 50, 37, 33,
                        45, 108, 96, 37, 96, 41, 51, 96 }).concat(error));
            }
            return bis;
        }

        // Also reached when the type matches but the stream is null; null is then returned
        // unchanged.
        record.responseSize = 0;
        return inputStream;
    }

    private static ByteArrayOutputStream readBody(InputStream originalStream, NetRecord record, String encode) {
        ByteArrayOutputStream bodyOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[BUF_SIZE];
        int len;
        try {
            // Loops until read returns -1. A zero-length read writes nothing and the loop
            // continues.
            while ((len = originalStream.read(bytes)) >= 0) {
                bodyOutputStream.write(bytes, 0, len);
            }
            bodyOutputStream.flush();
            // Decoding works on a copy, so bodyOutputStream keeps the raw, possibly compressed,
            // bytes for the caller.
            ByteArrayInputStream bodyInputStream = new ByteArrayInputStream(bodyOutputStream.toByteArray());
            BufferedReader reader;
            // The constant is the receiver, so a null encoding just takes the plain branch.
            if (decrypt_string.decrypt(new int[] { 17786, 29, 0, 19, 10 }).equals(encode)) {
                GZIPInputStream ginzip = new GZIPInputStream(bodyInputStream);
                reader = new BufferedReader(new InputStreamReader(ginzip));
            } else {
                reader = new BufferedReader(new InputStreamReader(bodyInputStream));
            }
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine drops each line terminator and a newline is re-added. The size is of this
            // text in the default charset, not of the raw bytes. For example "a\r\nb\r\n" (6
            // bytes) counts 4, and "ab" (2 bytes) counts 3.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            byte[] allBytes = sb.toString().getBytes();
            record.responseSize = (long) allBytes.length;
        } catch (IOException e) {
            String error = String.valueOf(e);
            Log.e(decrypt_string.decrypt(new int[] { 28604, 242, 217, 200, 232, 206, 221, 223, 217, 145, 245, 210, 200, 217, 206, 223, 217, 204, 200, 211, 206 }), decrypt_string.decrypt(
                    new int[] { 61564, 12, 29, 14, 15, 25, 92, 29, 18, 24, 92, 15, 29, 10, 25, 92, 30, 19, 24, 5, 80, 92, 25, 92, 21, 15, 92 }).concat(error));
        }

        // Returned even after a failed read or decode, holding whatever bytes arrived.
        // responseSize is then left at its previous value.
        return bodyOutputStream;
    }

    /**
     * Judge whether to wrap stream
     *
     * @param contentType content type of the response, may be null
     * @return whether to wrap stream
     */
    private static boolean judge(String contentType) {
        if (null == contentType) {
            return false;
        }
        String firstType      = decrypt_string.decrypt(new int[] { 64624, 4, 21, 8, 4 });
        String secondType     = decrypt_string.decrypt(new int[] { 40440, 146, 139, 151, 150 });
        // Plain case-sensitive substring checks, so a type with extra parameters still matches.
        boolean containsFirst  = contentType.contains(firstType);
        boolean containsSecond = contentType.contains(secondType);
        return containsFirst || containsSecond;
    }
}
