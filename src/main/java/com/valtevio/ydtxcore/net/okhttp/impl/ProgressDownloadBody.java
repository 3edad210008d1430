/*
 * Wraps a ResponseBody so that reading it counts bytes and posts download percentages to an
 * optional listener on ThreadManager's main handler. source wraps the original source once and
 * caches it. saveToFile drains that wrapped stream into the target file and closes the original
 * body afterwards. Length and media type pass straight through from the wrapped body.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.valtevio.ydtxcore.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressDownloadBody extends ResponseBody {

    private final ResponseBody responseBody;

    private BufferedSource bufferedSource;

    private DownloadProgressListener listener;

    private File file;

    public ProgressDownloadBody(ResponseBody responseBody, File file) {
        this.responseBody = responseBody;
        this.file = file;
    }


    /**
     * Wrap the okio Source in order to keep track of bytes read
     */
    private Source wrapSource(Source source) {
        // Each wrapper keeps its own byte count and last reported percent, both starting from 0.
        return new ForwardingSource(source) {
            long bytesRead = 0L;
            private int lastPercent ;
            private void  notifyListener(){
                if(listener!=null){
                    listener.onProgress(lastPercent);
                }
            }

            protected void updateProgress() {
                if (listener != null) {
                    // Uses float division. With contentLength 200,000 and 8,192 bytes read, 8,192
                    // × 0.0005 = 4.096, which becomes 4. An unknown length of -1 gives negative
                    // values, which never exceed lastPercent, so no progress is posted.
                    int percent = (int) (bytesRead * (100f / responseBody.contentLength()));
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        ThreadManager.getProvider().getMainHandler().post(() -> notifyListener());
                    }

                }
            }
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which is not added to the count; the raw result is
                // still returned to the caller.
                this.bytesRead += bytesRead != -1 ? bytesRead : 0;
                updateProgress();
                return bytesRead;
            }
        };
    }


    public interface DownloadProgressListener {
        void onProgress(int progress);
    }

    public ProgressDownloadBody setListener(DownloadProgressListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * Writes the body to the target file and closes the streams.
     */
    public ProgressDownloadBody saveToFile(){
        // Reads through byteStream(), so the wrapped source reports progress while copying in 4 KB
        // chunks. On error the partial file is deleted and the error is rethrown unchecked.
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        }catch (Exception e){
            e.printStackTrace();
            // Closed before the delete so the partial file is no longer held open; the later close
            // in finally then has no further effect.
            Util.closeQuietly(fos);
            file.delete();
            throw new RuntimeException(e);
        }finally {
            Util.closeQuietly(responseBody);
            Util.closeQuietly(is);
            Util.closeQuietly(fos);
        }

        return this;
    }
    @Override
    public BufferedSource source() {
        // Built lazily on first use and then reused, so all reads share one byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

}
