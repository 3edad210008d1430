/*
 * Fetches one URL into a pair of files in one directory: a finished file, and a partial file that
 * collects received bytes and is renamed onto the finished file once its length matches the
 * expected total. setPaths must run first to set both files; download then works through an
 * enqueued call and a DownloadCallback, while execute blocks and returns a DownloadResponse or
 * null. Both follow the same steps: a non-empty finished file short-circuits as a success;
 * otherwise the partial file's length becomes the resume offset in a range header. The response
 * headers then decide whether the body is appended at that offset or written from zero, streamed
 * through a 16 KB buffer and optionally gunzipped. Some failure branches delete both files so the
 * next attempt starts from nothing.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.diagnostics.Logger2;
import com.bytedance.sdk.component.net.request.Callback;
import com.bytedance.sdk.component.net.request.Call2;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Headers;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Request2;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Inherits url, config, getRequestId, addHeader and applyHeaders from BaseRequest. The two File
 * fields below are the only state this class adds, and both download methods read them without
 * synchronization, so two downloads running on one instance would write the same partial file.
 */
public class FileDownloader extends BaseRequest {

    /**
     * The finished file. Any existing file here with non-zero length is treated as a complete
     * earlier download and returned without a request, so a truncated file placed here would be
     * served as is.
     */
    public File tempFile;
    /**
     * Holds the bytes received so far. Its length at request time is the resume offset, and it is
     * renamed onto tempFile when that length equals the expected total.
     */
    public File partFile;

    /**
     * The config supplies newCall, which both download and execute use to send the request.
     */
    public FileDownloader(ClientConfig config) {
        super(config);
    }

    /**
     * Parses a length from the response headers, using the first encoded key if present and
     * otherwise the second. A first key that is present but empty returns 0 without trying the
     * second. Missing, empty or unparseable values give 0: "1024" gives 1024 and "12ab" gives 0,
     * while a negative number such as "-1" is returned as is.
     */
    private static long getContentLength(Map<String, String> headers) {
        String contentLengthString = null;
        if (headers.containsKey(decrypt_string
                .decrypt(new int[]{
                        10365, 30, 18, 19, 9, 24, 19
                        , 9, 80, 17, 24, 19, 26
                        , 9, 21
                }))) {
            contentLengthString = headers.get(decrypt_string
                    .decrypt(new int[]{
                            10365, 30, 18, 19, 9, 24, 19
                            , 9, 80, 17, 24, 19, 26
                            , 9, 21
                    }));
        } else if (headers.containsKey(decrypt_string
                .decrypt(new int[]{
                        12648, 43, 7, 6, 28, 13, 6
                        , 28, 69, 36, 13, 6, 15
                        , 28, 0
                }))) {
            contentLengthString = headers.get(decrypt_string
                    .decrypt(new int[]{
                            12648, 43, 7, 6, 28, 13, 6
                            , 28, 69, 36, 13, 6, 15
                            , 28, 0
                    }));
        }
        // TextUtils.isEmpty treats both null and "" as empty, so an absent key and an empty value
        // both end here with 0.
        if (TextUtils.isEmpty(contentLengthString)) {
            return 0L;
        }
        long contentLength;
        try {
            // Long.valueOf throws NumberFormatException on text such as surrounding spaces, and
            // catching Throwable maps that to 0, which callers treat like any other non-positive
            // length.
            contentLength = Long.valueOf(contentLengthString);
        } catch (Throwable t) {
            contentLength = 0L;
        }
        return contentLength;
    }

    /**
     * Decides whether the server honoured the resume request, trying three tests in order and
     * stopping at the first that passes. First, the first header's value must equal the encoded
     * token exactly; then the second header's value is tested the same way. Finally, the value
     * stored in contentRange must start with that token. When all three fail, the caller rewrites
     * the partial file from zero.
     */
    private static boolean supportsRange(Map<String, String> headers) {
        String acceptRanges = headers.get(decrypt_string
                .decrypt(new int[]{
                        14279, 134, 164, 164, 162, 183, 179
                        , 234, 149, 166, 169, 160, 162, 180
                }));

        // TextUtils.equals is null-safe, so a missing header simply compares unequal here instead
        // of throwing.
        boolean supported = TextUtils.equals(acceptRanges
                , decrypt_string.decrypt(new int[]{
                        48436, 86, 77, 64, 81, 71
                }));
        if (supported) {
            return true;
        }

        String rangesUnit = headers.get(decrypt_string
                .decrypt(new int[]{
                        59934, 127, 125, 125, 123, 110, 106
                        , 51, 108, 127, 112, 121, 123, 109
                }));
        supported = TextUtils.equals(rangesUnit
                , decrypt_string.decrypt(new int[]{
                        48436, 86, 77, 64, 81, 71
                }));
        if (supported) {
            return true;
        }

        String contentRange = headers.get(decrypt_string
                .decrypt(new int[]{
                        26016, 227, 207, 206, 212, 197
                        , 206, 212, 141, 242, 193, 206, 199, 197
                }));
        // The second key is read only when the first lookup returned null or an empty string.
        if (TextUtils.isEmpty(contentRange)) {
            contentRange = headers.get(decrypt_string
                    .decrypt(new int[]{
                            19964, 159, 147, 146, 136, 153
                            , 146, 136, 209, 142, 157, 146
                            , 155, 153
                    }));
        }
        // This is a prefix test, unlike the two exact comparisons above, so a value that begins
        // with the token and continues with offsets still counts.
        if (contentRange != null && contentRange.startsWith(decrypt_string
                .decrypt(new int[]{
                        48436, 86, 77, 64, 81, 71
                }))) {
            supported = true;

        } else {
            supported = false;
        }
        return supported;
    }

    /**
     * Returns true only when the header value equals the encoded token exactly. A missing header
     * gives false, and so does a value that lists the token alongside other entries.
     */
    private static boolean isGzipEncoded(Map<String, String> headers) {
        return TextUtils.equals(headers
                .get(decrypt_string
                        .decrypt(new int[]{
                                31432, 139, 167, 166, 188, 173, 166
                                , 188, 229, 141, 166, 171, 167, 172
                                , 161, 166, 175
                        })), decrypt_string
                .decrypt(new int[]{
                        57619, 116, 105, 122, 99
                }));
    }

    /**
     * Each delete sits in its own try, so a failure on tempFile still lets partFile go. If
     * setPaths was never called, the null field throws and the Throwable catch swallows it;
     * File.delete itself reports failure by returning false, which is ignored.
     */
    private void deleteFiles() {
        try {
            tempFile.delete();
        } catch (Throwable t) {
            // ignored
        }

        try {
            partFile.delete();
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * 设置下载临时文件地址
     *
     * @param dir          文件存放的目录
     * @param tempFileName 文件名
     */
    public void setPaths(String dir, String tempFileName) {
        // A regular file at the directory path is removed first, since mkdirs cannot create a
        // directory where a file already stands.
        File dirFile = new File(dir);
        if (dirFile.isFile()) {
            dirFile.delete();
        }

        // mkdirs also creates any missing parent directories.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // Nothing is created on disk for either file here; they appear only when a download writes
        // them.
        this.tempFile = new File(dir, tempFileName);
        // The partial file's name is the finished name plus an encoded suffix, in the same
        // directory, so the final renameTo stays within one directory.
        this.partFile = new File(dir, tempFileName + decrypt_string
                .decrypt(new int[]{
                        44973, 131, 217, 200, 192, 221
                }));
    }

    /**
     * Asynchronous form: returns once the request is enqueued, or earlier on a cache hit or a
     * setup error, and reports success, failure and progress through the callback.
     */
    public void download(DownloadCallback callback) {

        // Both files must have been set by setPaths; otherwise the failure is reported and no
        // request is made.
        if (tempFile == null || partFile == null) {
            if (callback != null) {
                callback.onFailure(this, new IOException(decrypt_string
                        .decrypt(new int[]{
                                13357, 107, 68, 65, 72, 13, 68, 67, 75, 66, 13
                                , 68, 94, 13, 67, 88, 65, 65, 1, 13
                                , 93, 65, 72, 76, 94, 72, 13, 72, 85, 72
                                , 78, 13, 94, 72, 89, 107, 68, 65, 72
                                , 100, 67, 75, 66, 5, 126, 89, 95, 68
                                , 67, 74, 13, 73, 68, 95, 1, 13, 126
                                , 89, 95, 68, 67, 74, 13, 75, 68, 65
                                , 72, 99, 76, 64, 72, 4
                        })));
            }
            return;
        }

        boolean useLocalCache = false;

        // A non-empty finished file counts as a cache hit; an empty one is not treated as a hit
        // and gets downloaded again.
        if (tempFile.exists() && tempFile.length() != 0) {
            useLocalCache = true;
        }

        if (useLocalCache && callback != null) {
            long startTime = System.currentTimeMillis();

            // The cache hit is reported as a successful response with code 200, no headers, and
            // equal start and end times, since no request was sent.
            DownloadResponse response = new DownloadResponse(true
                    , 200, decrypt_string
                    .decrypt(new int[]{
                            39115, 152, 190, 168, 168, 174, 184
                            , 184
                    })
                    , null, null, startTime, startTime);
            // The caller reaches the finished file through setFile; nothing is read from it here.
            response.setFile(tempFile);
            callback.onResponse(this, response);
            return;
        }

        // resume from the length already present in the partial file
        long range = partFile.length();
        // File.length returns 0 for a file that does not exist, so a first attempt asks from
        // offset 0; the clamp keeps the offset non-negative.
        if (range < 0) {
            range = 0;
        }

        Request2.Builder builder = new Request2.Builder();
        builder.tag(getRequestId());
        // The header value is an encoded prefix, the offset and an encoded suffix joined together;
        // for a 5000-byte partial file, the number 5000 sits between the two encoded parts.
        String rangeHeader = decrypt_string
                .decrypt(new int[]{
                        8679, 133, 158, 147, 130, 148, 218
                }) + range
                + decrypt_string
                .decrypt(new int[]{
                        41575, 74
                });
        // The range header is added before applyHeaders(builder) runs further down.
        addHeader(decrypt_string
                .decrypt(new int[]{
                        27141, 87, 100, 107, 98, 96
                }), rangeHeader);

        // An empty url is rejected before any builder work, with the failure sent straight to the
        // callback.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(this, new IOException(decrypt_string
                    .decrypt(new int[]{
                            62524, 105, 78, 80, 28, 85, 79
                            , 28, 121, 81, 76, 72, 69
                    })));
            return;
        }

        // Request2.Builder.url throws IllegalArgumentException for a malformed url; it is turned
        // into an IOException so the callback sees a single error type.
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            callback.onFailure(this
                    , new IOException(decrypt_string
                    .decrypt(new int[]{
                            57329, 164, 131, 157, 209, 152, 130, 209, 159, 158,
                            133, 209, 144, 209, 135, 144, 157, 152, 149, 209,
                            185, 165, 165, 161, 209, 158, 131, 209, 185, 165,
                            165, 161, 162, 209, 164, 163, 189
                    })));
            return;
        }

        applyHeaders(builder);

        // The request is a plain GET carrying the request id tag and the applied headers.
        Request2 request = builder.get().build();

        // The offset is copied into a final local so the anonymous callback can use it. It stays
        // the offset the range header asked for, even if partFile changes before the response
        // arrives.
        final long fileLength = range;
        // enqueue returns at once, and the outcome arrives through the Callback below.
        config.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call2 call, IOException e) {
                        // A transport failure deletes both files, so any resume progress on disk
                        // is lost. They go before the caller hears of the failure, so a new
                        // attempt that it starts at once keeps its own files.
                        deleteFiles();
                        if (callback != null) {
                            callback.onFailure(FileDownloader.this, e);
                        }
                    }

                    @Override
                    public void onResponse(Call2 call, HttpResponse2 response)
                            throws IOException {

                        // Log text for a failed close of the response stream or the partial file,
                        // prepared before any reading so the finally block below can use it.
                        final String streamCloseError = decrypt_string
                                .decrypt(new int[]{
                                        57130, 111, 88, 88, 69, 88, 10, 69, 73, 73, 95,
                                        88, 79, 78, 10, 93, 66, 79, 68, 10, 73, 75, 70,
                                        70, 67, 68, 77, 10, 99, 68, 90, 95, 94, 121, 94,
                                        88, 79, 75, 71, 4, 73, 70, 69, 89, 79
                                });
                        final String fileCloseError = decrypt_string
                                .decrypt(new int[]{
                                        36052, 145, 166, 166, 187, 166, 244, 187, 183, 183,
                                        161, 166, 177, 176, 244, 163, 188, 177, 186, 244,
                                        183, 181, 184, 184, 189, 186, 179, 244, 160, 185,
                                        164, 146, 189, 184, 177, 250, 183, 184, 187, 167,
                                        177
                                });

                        // With a null callback, the response body is neither read nor written, so
                        // nothing lands in the partial file.
                        if (callback != null) {
                            // Headers are flattened into a HashMap. When a name repeats, the later
                            // value replaces the earlier one, and all lookups below match names
                            // exactly.
                            Map<String, String> headers = new HashMap<>();
                            if (response != null) {
                                // A response without headers leaves the map empty, so every lookup
                                // below returns null and range support is judged absent.
                                Headers respHeaders = response.headers();
                                if (respHeaders != null) {
                                    for (int i = 0; i < respHeaders.size(); i++) {
                                        headers.put(respHeaders.name(i), respHeaders.value(i));
                                    }
                                }

                                // The response object carries status, message, headers and timing;
                                // a file is attached to it only when the download completes.
                                DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful()
                                        , response.code()
                                        , response.message()
                                        , headers, null, response.sentRequestMillis()
                                        , response.receivedResponseMillis());

                                // Only a successful status reaches the body. Other statuses are
                                // handed to onResponse without a file in the else branch below,
                                // leaving both files untouched.
                                if (response.isSuccessful()) {
                                    // A non-positive body length means the size is unknown, so the
                                    // header value is parsed instead, giving 0 if that too is
                                    // missing.
                                    long responseLength = response.body().contentLength();
                                    if (responseLength <= 0) {
                                        responseLength = getContentLength(headers);
                                    }

                                    boolean supportsRange = supportsRange(headers);
                                    // With range support, the body covers only the remainder, so
                                    // the offset is added to get the full size: a 5000-byte
                                    // partial file and a 3000-byte body give 8000.
                                    if (supportsRange) {
                                        responseLength += fileLength;
                                        String contentRange = headers.get(decrypt_string
                                                .decrypt(new int[]{
                                                        26287, 236, 192, 193, 219, 202, 193
                                                        , 219, 130, 253, 206, 193, 200, 202
                                                }));
                                        if (!TextUtils.isEmpty(contentRange)) {
                                            // Builds the expected range text from the offset and
                                            // the last byte index; with the numbers above, it
                                            // holds 5000 and 7999 around an encoded separator.
                                            // indexOf accepts that text anywhere inside the header
                                            // value.
                                            String rawContentRange = decrypt_string
                                                    .decrypt(new int[]{
                                                            58780, 254, 229, 232, 249, 239, 188
                                                    }) + fileLength + decrypt_string
                                                    .decrypt(new int[]{
                                                            23575, 58
                                                    })
                                                    + (responseLength - 1);
                                            int lastIndex = TextUtils.indexOf(contentRange, rawContentRange);
                                            // A mismatch means the received bytes would not line
                                            // up with the partial file, so both files are removed
                                            // before the failure is reported, and the next attempt
                                            // starts from zero.
                                            if (lastIndex == -1) {
                                                deleteFiles();
                                                callback.onFailure(
                                                        FileDownloader.this
                                                        , new IOException(decrypt_string
                                                        .decrypt(new int[]{
                                                                52576, 52, 8, 5, 64, 35, 15,
                                                                14, 20, 5, 14, 20, 77, 50, 1,
                                                                14, 7, 5, 64, 40, 5, 1, 4, 5,
                                                                18, 64, 9, 19, 64, 9, 14, 22,
                                                                1, 12, 9, 4, 64, 33, 19, 19, 21,
                                                                13, 5, 59
                                                        })
                                                                + rawContentRange + decrypt_string
                                                                .decrypt(new int[]{
                                                                        7260, 1, 124, 42, 47, 124, 14, 57,
                                                                        61, 48, 7
                                                                })
                                                                + contentRange + decrypt_string
                                                                .decrypt(new int[]{
                                                                        27649, 92, 45, 33, 113, 109, 100, 96,
                                                                        114, 100, 33, 115, 100, 108, 110, 119, 100, 33, 117, 105,
                                                                        100, 33, 117, 100, 108, 113, 110, 115, 96, 115, 120, 33, 103,
                                                                        104, 109, 100, 33, 90
                                                                })
                                                                + partFile + decrypt_string
                                                                .decrypt(new int[]{
                                                                        50012, 1, 114
                                                                })
                                                ));
                                                return;
                                            }
                                        }
                                    }

                                    String lengthError = decrypt_string
                                            .decrypt(new int[]{
                                                    45512, 154, 173, 166, 169, 165, 173, 232, 174, 169, 161, 164
                                            });
                                    // When the partial file already holds exactly the expected
                                    // total, it is promoted by renaming without reading the body;
                                    // a rename that fails is reported as a failure.
                                    if (responseLength > 0 && partFile.exists()
                                            && partFile.length() == responseLength) {
                                        boolean rv = partFile.renameTo(tempFile);
                                        if (rv) {
                                            // Progress is reported as complete before the
                                            // response, so the callback sees an offset equal to
                                            // the total.
                                            notifyProgress(responseLength, responseLength, callback);
                                            downloadResponse.setFile(tempFile);
                                            callback.onResponse(FileDownloader.this, downloadResponse);

                                        } else {
                                            callback.onFailure(FileDownloader.this, new IOException(lengthError));
                                        }
                                        return;
                                    }

                                    // currentLength is the file position for the next flush; it
                                    // starts at 0 and moves to the offset when appending.
                                    long currentLength = 0;
                                    RandomAccessFile randomAccessFile = null;
                                    try {
                                        // The mode string comes from decrypt_string; the code then
                                        // seeks, truncates and writes through this handle.
                                        randomAccessFile = new RandomAccessFile(partFile, decrypt_string
                                                .decrypt(new int[]{
                                                        36298, 184, 189
                                                }));
                                        // Appending resumes exactly at the offset the range header
                                        // asked for. Without range support the server sends the
                                        // whole body, so the old contents are dropped by
                                        // truncating to 0.
                                        if (supportsRange) {
                                            randomAccessFile.seek(fileLength);
                                            currentLength = fileLength;
                                        } else {
                                            randomAccessFile.setLength(0);
                                        }
                                    } catch (Throwable t) {
                                        // a failure here surfaces when the data is written
                                    }

                                    InputStream inputStream = null;
                                    try {
                                        inputStream = response.body().byteStream();

                                        // When the encoding header matches, the stream is wrapped
                                        // for gzip unless it already is one, so the bytes counted
                                        // and written below are the decompressed ones.
                                        if (isGzipEncoded(headers)) {
                                            if (!(inputStream instanceof GZIPInputStream)) {
                                                inputStream = new GZIPInputStream(inputStream);
                                            }
                                        }


                                        // Reads fill the buffer from next onward and never past
                                        // its end. A flush happens when the buffer is full or at a
                                        // multiple of 16384 downloaded bytes, so a full buffer is
                                        // always flushed.
                                        // Example: reads of 10000 and 6384 bytes trigger one flush
                                        // at 16384.
                                        final byte[] buffer = new byte[16 * 1024];
                                        // next is both the fill level of the buffer and the index
                                        // where the next read lands; it drops back to 0 after each
                                        // flush.
                                        int next = 0;
                                        long downloadLength = 0;
                                        int read;

                                        boolean isTimeToWriteFile = false;
                                        // The requested read length is buffer.length - next. It
                                        // stays above 0 because a full buffer is flushed and next
                                        // reset within the same pass.
                                        while ((read = inputStream.read(buffer, next, buffer.length - next)) != -1) {

                                            next += read;
                                            downloadLength += read;
                                            // The third condition flushes as soon as the expected
                                            // remainder has arrived. Example: with a remainder of
                                            // 20000, a full buffer flushes at 16384, then a read
                                            // of 3616 brings downloadLength to 20000 and flushes
                                            // the rest at once.
                                            isTimeToWriteFile = downloadLength % buffer.length == 0
                                                    || next == buffer.length
                                                    || downloadLength == responseLength - fileLength;
                                            if (isTimeToWriteFile) {
                                                // Seeking before each write keeps the writes
                                                // contiguous from the resume point, wherever the
                                                // file pointer was left.
                                                randomAccessFile.seek(currentLength);
                                                randomAccessFile.write(buffer, 0, next);
                                                currentLength += next;
                                                next = 0;
                                            }


                                            // Progress is sent after every read, not only after
                                            // flushes, with the offset counting bytes already on
                                            // disk; the total is 0 when no length was known.
                                            notifyProgress(fileLength + downloadLength, responseLength, callback);
                                        }
                                        // write what is left in the buffer
                                        if (next > 0) {
                                            // currentLength is not advanced here because nothing
                                            // later reads it.
                                            randomAccessFile.seek(currentLength);
                                            randomAccessFile.write(buffer, 0, next);
                                        }

                                        // Without range support, the written length becomes the
                                        // target, so the check below passes whenever at least one
                                        // byte was written. With range support, the header-derived
                                        // total must match exactly.
                                        if (!supportsRange) {
                                            responseLength = partFile.length();
                                        }
                                        // With range support, a short body leaves the partial file
                                        // in place for a later resume and reports a failure.
                                        if (responseLength > 0 && partFile.exists()
                                                && partFile.length() == responseLength) {

                                            // The rename happens only after the stream has been
                                            // read to its end and the length matched, so this path
                                            // never moves a half-written file onto tempFile.
                                            boolean rv = partFile.renameTo(tempFile);
                                            if (rv) {
                                                notifyProgress(responseLength, responseLength, callback);
                                                downloadResponse.setFile(tempFile);
                                                callback.onResponse(FileDownloader.this, downloadResponse);

                                            } else {
                                                callback.onFailure(FileDownloader.this, new IOException(lengthError));
                                            }

                                        } else {
                                            // The failure message ends with the result of the
                                            // length comparison, which is false whenever
                                            // responseLength is positive here.
                                            callback.onFailure(FileDownloader.this
                                                    , new IOException(decrypt_string
                                                    .decrypt(new int[]{
                                                            62978, 34, 118, 103, 111, 114, 68,
                                                            107, 110, 103, 44, 110, 103, 108,
                                                            101, 118, 106, 42, 43, 34, 63, 63,
                                                            34, 100, 107, 110, 103, 81, 107,
                                                            120, 103, 34, 107, 113
                                                    })
                                                            + (partFile.length() == responseLength))
                                            );
                                        }

                                    } catch (Throwable t) {
                                        // Any failure while reading, decompressing or writing the
                                        // body ends here and is logged with its stack trace.
                                        Logger2.verbose(decrypt_string
                                                .decrypt(new int[]{
                                                        31277, 104, 95, 95, 66, 95, 13, 66, 78,
                                                        78, 88, 95, 72, 73, 13, 90, 69, 72, 67,
                                                        13, 107, 68, 65, 72, 127, 72, 92, 88,
                                                        72, 94, 89, 3, 93, 76, 95, 94, 72, 101,
                                                        89, 89, 93, 127, 72, 94, 93, 66, 67, 94,
                                                        72
                                                }));
                                        t.printStackTrace();

                                        // A partial file is worth keeping only if the server can
                                        // resume it. Without range support it is deleted, because
                                        // the next attempt would truncate it anyway. As above, the
                                        // files go before the caller hears of the failure.
                                        if (!supportsRange) {
                                            deleteFiles();
                                        }

                                        // Only the message of the original throwable is kept; its
                                        // type and stack trace are not passed on to the callback.
                                        callback.onFailure(FileDownloader.this, new IOException(t.getMessage()));

                                    } finally {
                                        // Stream and file are closed in separate tries, so a
                                        // failure closing one still closes the other; close errors
                                        // are only logged.
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (Throwable t) {
                                                Logger2.verbose(streamCloseError);
                                            }
                                        }
                                        try {
                                            randomAccessFile.close();
                                        } catch (Throwable t) {
                                            Logger2.verbose(fileCloseError);
                                        }
                                    }
                                } else {
                                    // A non-successful status is reported through onResponse
                                    // rather than onFailure, with no file attached, so callers
                                    // must check the status.
                                    callback.onResponse(FileDownloader.this, downloadResponse);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Null-tolerant bridge to the callback's progress method, passing this request along; offsets
     * and totals are in bytes.
     */
    protected void notifyProgress(long offset, long total, DownloadCallback callback) {
        if (callback != null) {
            callback.onProgress(this, offset, total);
        }
    }

    /**
     * Blocking form of download: it runs the call on the current thread and returns the response
     * with the finished file attached, or null on failure. For a non-successful status it returns
     * null, where download calls onResponse. Errors are logged rather than thrown.
     */
    @Override
    public DownloadResponse execute() {

        final String streamCloseError = decrypt_string
                .decrypt(new int[]{
                        43526, 67, 116, 116, 105, 116, 38
                        , 105, 101, 101, 115, 116, 99, 98
                        , 38, 113, 110, 99, 104, 38, 101, 103
                        , 106, 106, 111, 104, 97, 38, 79, 104
                        , 118, 115, 114, 85, 114, 116, 99
                        , 103, 107, 40, 101, 106, 105, 117
                        , 99
                });
        final String fileCloseError = decrypt_string
                .decrypt(new int[]{
                        45991, 226, 213, 213, 200, 213, 135
                        , 200, 196, 196, 210, 213, 194, 195
                        , 135, 208, 207, 194, 201, 135, 196, 198
                        , 203, 203, 206, 201, 192, 135, 211
                        , 202, 215, 225, 206, 203, 194, 137
                        , 196, 203, 200, 212, 194
                });

        // Without paths set there is nothing to write to, so null comes back before any request.
        if (tempFile == null || partFile == null) {
            return null;
        }

        boolean useLocalCache = false;

        if (tempFile.exists() && tempFile.length() != 0) {
            useLocalCache = true;
        }

        // The same cache rule as in download, but with no callback involved, so a non-empty
        // finished file always returns here without a request.
        if (useLocalCache) {
            long startTime = System.currentTimeMillis();
            DownloadResponse response = new DownloadResponse(true, 200
                    , decrypt_string
                    .decrypt(new int[]{
                            52022, 101, 67, 85, 85, 83, 69
                            , 69
                    }), null, null
                    , startTime, startTime);
            response.setFile(tempFile);
            return response;
        }

        // resume from the length already present in the partial file
        long range = partFile.length();
        if (range < 0) {
            range = 0;
        }

        Request2.Builder builder = new Request2.Builder();
        builder.tag(getRequestId());
        String rangeHeader = decrypt_string
                .decrypt(new int[]{
                        34711, 245, 238, 227, 242, 228, 170
                }) + range
                + decrypt_string
                .decrypt(new int[]{
                        27877, 200
                });
        addHeader(decrypt_string
                .decrypt(new int[]{
                        39654, 180, 135, 136, 129, 131
                }), rangeHeader);

        // Unlike download, an empty or malformed url is only logged and gives null.
        if (TextUtils.isEmpty(url)) {
            Log.e(decrypt_string
                            .decrypt(new int[]{
                                    43954, 246, 221, 197, 220, 222, 221, 211, 214, 247, 202, 215
                                    , 209, 199, 198, 221, 192
                            })
                    , decrypt_string
                    .decrypt(new int[]{
                            57091, 102, 123, 102, 96, 118, 119, 102
                            , 57, 35, 86, 113, 111, 35, 106
                            , 112, 35, 70, 110, 115, 119
                            , 122
                    }));

            return null;
        }

        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            Log.e(decrypt_string
                            .decrypt(new int[]{
                                    43954, 246, 221, 197, 220, 222, 221, 211, 214, 247, 202, 215
                                    , 209, 199, 198, 221, 192
                            })
                    , decrypt_string
                    .decrypt(new int[]{
                            51481, 124, 97, 124, 122, 108, 109
                            , 124, 35, 57, 76, 107, 117, 57
                            , 112, 106, 57, 119, 118, 109, 57
                            , 120, 57, 111, 120, 117, 112, 125
                            , 57, 81, 77, 77, 73, 57, 118, 107
                            , 57, 81, 77, 77, 73, 74, 57
                            , 76, 75, 85
                    }));

            return null;
        }

        applyHeaders(builder);

        Request2 request = builder.get().build();

        try {

            // Blocks the calling thread. An IOException from the call goes to the outer catch,
            // which deletes both files.
            HttpResponse2 response = config.newCall(request).execute();
            if (response == null) {
                return null;
            }

            // A non-success status returns null before the body is read, leaving both files on
            // disk.
            if (!response.isSuccessful()) {
                return null;
            }

            Map<String, String> headers = new HashMap<>();
            Headers respHeaders = response.headers();
            if (respHeaders != null) {
                for (int i = 0; i < respHeaders.size(); i++) {
                    headers.put(respHeaders.name(i), respHeaders.value(i));
                }
            }

            DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful()
                    , response.code()
                    , response.message()
                    , headers, null, response.sentRequestMillis()
                    , response.receivedResponseMillis());

            long responseLength = response.body().contentLength();
            if (responseLength <= 0) {
                responseLength = getContentLength(headers);
            }
            // fileLength is read again after the response, while range was read before the
            // request. The total and the expected range text use fileLength, and the seek and
            // flush rule use range; the two agree unless partFile changed in between.
            long fileLength = partFile.length();
            boolean supportsRange = supportsRange(headers);

            if (supportsRange) {
                // Same arithmetic as in download: an offset of 5000 and a body of 3000 give a
                // total of 8000.
                responseLength = responseLength + fileLength;

                String contentRange = headers.get(decrypt_string
                        .decrypt(new int[]{
                                42301, 126, 82, 83, 73, 88, 83, 73, 16, 111, 92, 83, 90, 88
                        }));
                if (!TextUtils.isEmpty(contentRange)) {
                    String rawContentRange = decrypt_string
                            .decrypt(new int[]{
                                    20618, 232, 243, 254, 239, 249, 170
                            }) + fileLength + decrypt_string
                            .decrypt(new int[]{
                                    27877, 200
                            })
                            + (responseLength - 1);
                    int lastIndex = TextUtils.indexOf(contentRange, rawContentRange);
                    // The mismatch is logged with the expected and received values, and both files
                    // are deleted so the next call starts from offset 0.
                    if (lastIndex == -1) {
                        StringBuilder sbForDeleteFiles = new StringBuilder();
                        sbForDeleteFiles.append(decrypt_string
                                .decrypt(new int[]{
                                        42724, 129, 156, 129, 135, 145, 144, 129, 222, 196, 176, 140
                                        , 129, 196, 167, 139, 138, 144, 129, 138, 144, 201, 182, 133, 138,
                                        131, 129, 196, 172, 129, 133, 128, 129, 150, 196, 141, 151,
                                        196, 141, 138, 146, 133, 136, 141, 128, 196, 165, 151, 151,
                                        145, 137, 129, 191
                                }));
                        sbForDeleteFiles.append(rawContentRange);
                        sbForDeleteFiles.append(decrypt_string
                                .decrypt(new int[]{
                                        14955, 54, 75, 29, 24, 75, 57, 14, 10, 7, 48
                                }));
                        sbForDeleteFiles.append(contentRange);
                        sbForDeleteFiles.append(decrypt_string
                                .decrypt(new int[]{
                                        46984, 213, 164, 168, 248, 228, 237, 233, 251, 237, 168, 250, 237,
                                        229, 231, 254, 237, 168, 252, 224, 237, 168, 252, 237, 229,
                                        248, 231, 250, 233, 250, 241, 168, 238, 225, 228, 237,
                                        168, 211
                                }));
                        sbForDeleteFiles.append(partFile);
                        sbForDeleteFiles.append(decrypt_string
                                .decrypt(new int[]{
                                        24591, 82, 33
                                }));
                        Logger2.info(decrypt_string
                                        .decrypt(new int[]{
                                                43954, 246, 221, 197, 220, 222, 221, 211, 214, 247, 202, 215
                                                , 209, 199, 198, 221, 192
                                        })
                                , sbForDeleteFiles
                                        .toString());
                        deleteFiles();

                        return null;
                    }
                }
            }

            String lengthError = decrypt_string
                    .decrypt(new int[]{
                            37304, 234, 221, 214, 217, 213, 221, 152, 222, 217, 209, 212
                    });
            // The same early promotion as in download, without a progress report; a failed rename
            // is logged and gives null.
            if (responseLength > 0 && partFile.exists()
                    && partFile.length() == responseLength) {
                boolean rv = partFile.renameTo(tempFile);
                if (rv) {
                    downloadResponse.setFile(tempFile);
                    return downloadResponse;

                } else {
                    Logger2.info(decrypt_string
                                    .decrypt(new int[]{
                                            43954, 246, 221, 197, 220, 222, 221, 211, 214, 247, 202, 215
                                            , 209, 199, 198, 221, 192
                                    })
                            , lengthError);
                    return null;
                }
            }


            long currentLength = 0;
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(partFile, decrypt_string
                        .decrypt(new int[]{
                                1321, 91, 94
                        }));
                // Appending resumes at range. Without range support, the file is truncated and
                // rewritten from zero.
                if (supportsRange) {
                    randomAccessFile.seek(range);
                    currentLength = range;
                } else {
                    randomAccessFile.setLength(0);
                }
            } catch (Throwable t) {
                // a failure here surfaces when the data is written
            }

            InputStream inputStream = null;
            try {
                inputStream = response.body().byteStream();

                if (isGzipEncoded(headers)) {
                    if (!(inputStream instanceof GZIPInputStream)) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                }


                byte[] buffer = new byte[16 * 1024];
                int next = 0;
                long downloadLength = 0;
                int read;
                boolean isTimeToWriteFile = false;
                while ((read = inputStream.read(buffer, next, buffer.length - next)) != -1) {
                    next += read;
                    downloadLength += read;
                    // The same flush rule as in download, with range as the offset. For range 0
                    // and a 40000-byte body whose reads fill the buffer, flushes happen at 16384
                    // and 32768, and the final 7232 bytes flush when downloadLength reaches 40000.
                    isTimeToWriteFile = downloadLength % buffer.length == 0
                            || next == buffer.length
                            || downloadLength == responseLength - range;
                    if (isTimeToWriteFile) {
                        randomAccessFile.seek(currentLength);
                        randomAccessFile.write(buffer, 0, next);
                        currentLength += next;
                        next = 0;
                    }
                }
                if (read != 0) {
                    randomAccessFile.seek(currentLength);
                    randomAccessFile.write(buffer, 0, next);
                }

                // A fresh download (range 0), or one from a server without range support, takes
                // the written length as the target, so completion does not depend on the length
                // header. A resumed download must reach the header-derived total exactly.
                if (!supportsRange || range == 0) {
                    responseLength = partFile.length();
                }
                if (responseLength > 0 && partFile.exists()
                        && partFile.length() == responseLength) {

                    // A failed rename gives null and leaves the partial file in place.
                    boolean rv = partFile.renameTo(tempFile);
                    if (rv) {
                        downloadResponse.setFile(tempFile);
                        return downloadResponse;
                    }
                    return null;

                }
                // The length comparison is logged before null is returned, and the partial file is
                // kept for a later resume.
                Logger2.info(decrypt_string
                                .decrypt(new int[]{
                                        43954, 246, 221, 197, 220, 222, 221, 211, 214, 247, 202, 215
                                        , 209, 199, 198, 221, 192
                                })
                        , decrypt_string
                        .decrypt(new int[]{
                                23443, 179, 231, 246, 254, 227, 213
                                , 250, 255, 246, 189, 255, 246, 253
                                , 244, 231, 251, 187, 186, 179, 174
                                , 174, 179, 245, 250, 255, 246, 192
                                , 250, 233, 246, 179, 250, 224
                        }) + (partFile.length() == responseLength));
                return null;

            } catch (Throwable t) {
                // Read, decompress and write errors are logged here and give null. The partial
                // file survives only when the server supports ranges.
                Logger2.verbose(decrypt_string
                        .decrypt(new int[]{
                                40508, 121, 78, 78, 83, 78, 28, 83, 95, 95, 73,
                                78, 89, 88, 28, 75, 84, 89, 82, 28, 122, 85, 80,
                                89, 110, 89, 77, 73, 89, 79, 72, 18, 76, 93, 78,
                                79, 89, 116, 72, 72, 76, 110, 89, 79, 76, 83, 82,
                                79, 89
                        }));
                t.printStackTrace();

                if (!supportsRange) {
                    deleteFiles();
                }

                return null;

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable t) {
                        Logger2.verbose(streamCloseError);
                    }
                }
                try {
                    randomAccessFile.close();
                } catch (Throwable t) {
                    Logger2.verbose(fileCloseError);
                }
            }

        } catch (IOException e) {
            // Reached when the call itself, or reading the headers and lengths, throws an
            // IOException; both files are deleted and the method falls through to return null.
            e.printStackTrace();
            deleteFiles();
        }
        // Only the IOException path reaches this line, since every other branch above returns
        // earlier.
        return null;
    }
}
