/*
 * Downloads a byte range of a media URL into a temp file named from the request's keys, continuing
 * from the temp file's current length, and renames it to the final cached file once a whole-file
 * download is complete. addListener is the entry point: it records the callback and, on a call
 * made while no download is running, either reports success at once from cache or starts
 * sendRequest. The network callback streams the body into the temp file in 8 KB blocks and checks
 * the cancelled flag between reads. It then notifies every registered listener of success, error
 * or finish, and unregisters the request from VideoCacheRegistry.
 */
package com.bykv.vk.openvk.component.video.cache.manager;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.HttpClientFactory;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.loader.MediaLoader.LoadCallback;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bykv.vk.openvk.component.video.player.util.FileUtil2;
import com.bytedance.sdk.component.net.request.Call2;
import com.bytedance.sdk.component.net.request.Callback;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.net.request.ResponseBodyHolder;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PreloadTask {
    private   Context         context;
    private   PlayParams      request;

    /**
     * Written by setCancelled and read only inside the download loop; once true, the loop stops,
     * listeners get onFinish instead of onSuccess, and bytes already flushed stay in the temp
     * file.
     */
    private   volatile boolean cancelled = false;
    /**
     * Receives downloaded bytes; its length is the resume offset for the next request and the
     * measure isCached compares against chunk sizes.
     */
    private File partialFile = null;
    /**
     * Target of the rename in promoteTempFile; its existence alone makes isCached return true.
     */
    private File completeFile = null;

    private final List<LoadCallback> listeners = new ArrayList<>();
    /**
     * Set true just before sendRequest and never reset in this class, so later addListener calls
     * only join the existing listener list.
     */
    private volatile boolean running = false;

    public PreloadTask(Context ctx, PlayParams model) {
        this.context = ctx;
        this.request = model;
        this.partialFile = FileUtil2.getTempFile(model.getKey(), model.getCacheKey());
        this.completeFile = FileUtil2.getOrCreateFile(model.getKey(), model.getCacheKey());
    }

    /**
     * A failed rename becomes an IOException that is caught and logged here, so the caller still
     * goes on to notifyReady with the data left in the temp file.
     */
    private void promoteTempFile() {
        try {
            boolean ok = this.partialFile.renameTo(this.completeFile);
            if (!ok) {
                throw new IOException(decrypt_string.decrypt(new int[]{19955, 182, 129, 129, 156, 129, 211, 129, 150, 157, 146, 158, 154, 157, 148, 211, 149, 154, 159, 150, 211}) + partialFile + decrypt_string.decrypt(new int[]{25963, 75, 31, 4, 75}) + completeFile + decrypt_string.decrypt(new int[]{44173, 173, 235, 226, 255, 173, 238, 226, 224, 253, 225, 232, 249, 228, 226, 227, 172}));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.info(decrypt_string.decrypt(new int[]{53673, 255, 192, 205, 204, 198, 249, 219, 204, 197, 198, 200, 205}), e.getMessage());
        }

    }

    /**
     * Uses the shared client provider's builder when one is set, otherwise a default builder, and
     * applies the request's three timeouts in milliseconds.
     */
    private void sendRequest() {
        ClientConfig.Builder clientBuilder;
        if (HttpClientFactory.getClientProvider() != null) {
            clientBuilder = HttpClientFactory.getClientProvider().newClientBuilder();
        } else {
            clientBuilder = new ClientConfig.Builder(decrypt_string.decrypt(new int[]{64310, 64, 105, 70, 68, 83, 90, 89, 87, 82}));
        }
        clientBuilder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS);
        ClientConfig client = clientBuilder.build();
        Request2.Builder builder = new Request2.Builder();

        // Resume from the bytes already written to the partial file
        final long     fileLength   = this.partialFile.length();

        int       size   = request.getChunkSize();
        boolean   isAll  = request.isDefaultMode();
        // A positive extra level overrides the chunk size, or switches to a whole-file request
        // when it reaches the file size. Example: chunk 512000, extra level 1048576, file size
        // 4000000 gives size 1048576; an extra level of 5000000 sets isAll instead.
        int dir = request.getExtraLevel();
        if (dir > 0) {
            if (dir >= request.getFileSize()) {
                isAll = true;
            } else size = dir;
        }

        // Both branches build the same header from the resume offset; the partial branch also
        // appends the size.
        if (isAll) {
            builder.header(decrypt_string.decrypt(new int[]{39868, 238, 253, 242, 251, 249}), decrypt_string.decrypt(new int[]{12797, 159, 132, 137, 152, 142, 192}) + fileLength + decrypt_string.decrypt(new int[]{59624, 197})).url(request.getUrl()).get().build();
        } else {
            builder.header(decrypt_string.decrypt(new int[]{39868, 238, 253, 242, 251, 249}), decrypt_string.decrypt(new int[]{12797, 159, 132, 137, 152, 142, 192}) + fileLength + decrypt_string.decrypt(new int[]{59624, 197}) + (size)).url(request.getUrl()).get().build();
        }
        // Copied into a final local so the anonymous callback can read the mode chosen above.
        final boolean wholeFile = isAll;
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure( Call2 call,   IOException e) {
                // Transport failures carry no HTTP status, so 601 is reported in its place.
                notifyError(request, 601, e.getMessage());
                VideoCacheRegistry.unregister(request);
            }

            @Override
            public void onResponse( Call2 call,   HttpResponse2 response) throws IOException {
                // Write offset into the temp file, starting at the resume point and advancing
                // after each flush.
                long currentFileLength = fileLength;

                ResponseBodyHolder body = null;
                InputStream is = null;
                RandomAccessFile fos = null;

                try {
                    if (response != null && response.isSuccessful()) {
                        body = response.body();
                        if (body == null) {
                            notifyError(request, response.code(), response.message());
                        } else {
                            // Expected final length of the temp file: bytes already present plus
                            // this response's body length.
                            long totalSize = currentFileLength + body.contentLength();
                            is = body.byteStream();
                            if (is == null) {
                                notifyError(request, response.code(), response.message());
                            } else {
                                fos = new RandomAccessFile(partialFile, decrypt_string.decrypt(new int[]{63106, 240, 245}));
                                byte[] buf       = new byte[8192];
                                int len;
                                int accumulated = 0;
                                long totalLen    = 0;
                                // Each read fills only the free tail of buf, so a block is built
                                // across several reads and totalLen reaches every multiple of 8192
                                // exactly.
                                while ((len = is.read(buf, accumulated, buf.length - accumulated)) != -1) {
                                    if (cancelled) {
                                        notifyStatus(request, response.code());
                                        return;
                                    }
                                    accumulated += len;
                                    totalLen += len;
                                    // Flush when the buffer is full or the last chunk has arrived
                                    if (totalLen % buf.length == 0 || totalLen == totalSize - fileLength) {
                                        // Example: resuming at 0 with a 20000-byte body, flushes
                                        // happen at totalLen 8192 and 16384 (full buffers) and at
                                        // 20000 (the 3616-byte tail). After each flush the offset
                                        // advances and the buffer restarts at position 0.
                                        FileUtil2.writeAt(fos, buf, Long.valueOf(currentFileLength).intValue(), accumulated, request.getCacheKey());
                                        currentFileLength += accumulated;
                                        accumulated = 0;
                                    }

                                }
                                // A body of unknown length never meets the last-chunk check, so
                                // its last partial block is written here.
                                if (accumulated > 0) {
                                    FileUtil2.writeAt(fos, buf, Long.valueOf(currentFileLength).intValue(), accumulated, request.getCacheKey());
                                }
                                // Only whole-file mode promotes, and only when the temp file's
                                // length matches the expected total; ranged downloads stay in the
                                // temp file for later resumes.
                                if (wholeFile && totalSize == partialFile.length()) {
                                    promoteTempFile();
                                }
                                notifyReady(request, response.code());
                            }
                        }
                    } else if (response != null) {
                        notifyError(request, response.code(), response.message());
                    } else {
                        notifyError(request, 601, decrypt_string.decrypt(new int[]{28793, 55, 28, 13, 14, 22, 11, 18, 89, 21, 16, 23, 18, 89, 31, 24, 16, 21, 28, 29, 87}));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    deleteFiles();
                    notifyError(request, response != null ? response.code() : 601, e.getMessage());
                }finally {
                    closeQuietly(fos);
                    closeQuietly(is);
                    closeQuietly(body);
                    closeQuietly(response);
                    Logger2.infoArgs(decrypt_string.decrypt(new int[]{28117, 131, 188, 177, 176, 186, 133, 167, 176, 185, 186, 180, 177}), decrypt_string.decrypt(new int[]{40996, 116, 86, 65, 4, 66, 77, 74, 69, 72, 72, 93, 4}), request.getUrl(), decrypt_string.decrypt(new int[]{52256, 0, 112, 82, 69, 76, 79, 65, 68, 0, 83, 73, 90, 69, 29}), request.getChunkSize());
                    VideoCacheRegistry.unregister(request);
                }
            }
        });
    }

    /**
     * Each delete result is ignored; only thrown errors are caught.
     */
    private void deleteFiles() {
        try {
            this.completeFile.delete();
            this.partialFile.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Close failures are swallowed so that one failing stream does not stop the rest of the
     * cleanup in the finally block.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {}
        }
    }

    public PlayParams getRequest() {
        return request;
    }

    /**
     * Only has an effect while the read loop is running; no other method in this class reads the
     * flag.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Default mode counts only a complete file as cached. Otherwise a temp file at least as long
     * as the chunk size or a positive extra level also counts; for example, chunk 512000 and a
     * 600000-byte temp file gives true.
     */
    private boolean isCached() {
        if (completeFile.exists()) return true;
        if (!request.isDefaultMode()) {
            if (partialFile.length() >= request.getChunkSize()) {
                return true;
            }
            int dir = request.getExtraLevel();
            if (dir > 0 && partialFile.length() >= dir) {
                return true;
            }
        }
        return false;
    }

    /**
     * While a download runs, the callback is added under the same lock the notify methods hold, so
     * it gets that download's result. Otherwise the call decides between a cache hit and a new
     * download.
     */
    public void addListener( LoadCallback cb) {
        if (running) {
            synchronized (LoadCallback.class) {
                listeners.add(cb);
            }
        } else {
            listeners.add(cb);
            if (isCached()) {
                Logger2.info(decrypt_string.decrypt(new int[]{10787, 117, 74, 71, 70, 76, 115, 81, 70, 79, 76, 66, 71}), decrypt_string.decrypt(new int[]{45190, 197, 231, 229, 238, 227, 166, 224, 239, 234, 227, 166, 239, 245, 166, 227, 254, 239, 245, 242}));
                // On a cache hit, success with code 200 is delivered on the caller's thread and no
                // network request is made.
                request.setPrepared(true);
                notifyReady(request, 200);
                VideoCacheRegistry.unregister(request);
            } else {
                // Set before starting the request so that later calls join this download instead
                // of starting another.
                running = true;
                request.setPrepared(false);
                sendRequest();
            }
        }
    }

    /**
     * Each notify method iterates the listeners under the class lock and skips null entries; all
     * of them are called from the network callback thread, except the cache-hit path.
     */
    private void notifyReady(PlayParams request, int statusCode) {
        synchronized (LoadCallback.class) {
            for (LoadCallback cb : listeners) {
                if (cb != null) {
                    cb.onSuccess(request, statusCode);
                }
            }
        }

    }

    private void notifyError(PlayParams request, int throwable, String e) {
        synchronized (LoadCallback.class) {
            for (LoadCallback cb : listeners) {
                if (cb != null) {
                    cb.onError(request, throwable, e);
                }
            }
        }

    }

    /**
     * Used only when a download is cancelled, mapping that case to onFinish with the response
     * code.
     */
    private void notifyStatus(PlayParams request, int code) {
        synchronized (LoadCallback.class) {
            for (LoadCallback cb : listeners) {
                if (cb != null) {
                    cb.onFinish(request, code);
                }
            }
        }

    }
}
