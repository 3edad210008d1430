/*
 * Collects form fields and file parts into a multipart form body, and as a RequestBody itself
 * writes that body when OkHttp sends it. Files are streamed through the inner FileRequestBody,
 * which reports upload percentages to an optional listener via ThreadManager's main handler. All
 * add methods feed the same builder and return this for chaining. The body is built on the first
 * call to writeTo or contentType.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.thread.ThreadManager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class MultipartUploader extends RequestBody {
    private static final String FORM_FIELD_NAME = "file";

    private static final String IMAGE_PNG_TYPE = "image/png";

    private MultipartBody.Builder builder;
    private volatile UploadProgressListener progressListener;

    /**
     * Built once from builder and then reused, so parts added after that first build are not part
     * of what gets sent.
     */
    private MultipartBody multipartBody;

    public MultipartUploader() {
        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
    }

    public MultipartUploader addFormField(String name, String value) {
        builder.addFormDataPart(name, value);
        return this;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        buildBody().writeTo(bufferedSink);
    }

    @Override
    public MediaType contentType() {
        return buildBody().contentType();
    }

    public MultipartUploader addFile(File file) {
        return addNamedFile(decrypt_string.decrypt(new int[]{7147,141,130,135,142}), file);
    }

    public MultipartUploader setProgressListener(UploadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /**
     * Synchronized so that concurrent writeTo and contentType calls build the body only once.
     */
    protected synchronized MultipartBody buildBody() {
        if (multipartBody == null) {
            multipartBody = builder.build();
        }
        return multipartBody;
    }

    public interface UploadProgressListener {
        void onProgress(int progress);
    }

    public MultipartUploader addNamedFile(String fieldName, File file) {
        return addFileWithType(fieldName, file, decrypt_string.decrypt(new int[]{48425,64,68,72,78,76,6,89,71,78}));
    }

    public MultipartUploader addPart(MultipartBody.Part part) {
        builder.addPart(part);
        return this;
    }

    public MultipartUploader addPart(RequestBody requestBody) {
        builder.addPart(requestBody);
        return this;
    }

    public MultipartUploader addFileWithType(String fieldName, File file, String type) {
        // The file's length is captured here, so Content-Length and the percent math reflect the
        // file's size when the part is added.
        RequestBody fileBody = new FileRequestBody(type, file);
        builder.addPart(MultipartBody.Part.createFormData(fieldName, file.getName(), fileBody));
        return this;
    }

    protected class FileRequestBody extends RequestBody {

        private static final int BUFFER_SIZE = 1024 * 10;

        private File file;
        private String mediaType;
        private long length;

        private int lastPercent = 0;

        public FileRequestBody(String mediaType, File file) {
            this.file = file;
            this.mediaType = mediaType;
            this.length = file.length();
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(mediaType);
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            try {
                source = Okio.source(file);
                long total = 0;
                // Each pass moves at most 10 KB from the file into the sink's buffer and flushes
                // it, so progress tracks bytes handed to the sink. An empty file returns -1 at
                // once and reports nothing.
                for (long read = source.read(sink.buffer(), BUFFER_SIZE); read != -1; read = source.read(sink.buffer(), BUFFER_SIZE)) {
                    sink.flush();
                    total += read;
                    reportProgress(total);
                }
            }catch (Exception e){
                e.printStackTrace();
                throw e;
            }finally {
                Util.closeQuietly(source);
            }
        }

        private void reportProgress(long total) {
            if (progressListener != null) {
                // For a 50,000-byte file, the first 10,240 bytes give 1,024,000 / 50,000 = 20. A
                // later chunk that also works out to 20 posts nothing.
                int percent = (int) (total * 100 / length);
                if (percent > lastPercent) {
                    lastPercent = percent;
                    ThreadManager.getProvider().getMainHandler().post(() -> notifyProgress());
                }
            }
        }

        private void notifyProgress(){
            if(progressListener!=null){
                // Reads lastPercent when the main-thread task runs, so it may report a higher
                // value than the one that triggered the post.
                progressListener.onProgress(lastPercent);
            }
        }
    }

}
