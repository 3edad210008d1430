/*
 * Writes the buffers of one ChunkRange into the download's temporary file and advances the range's
 * offset by each buffer's length. On construction it opens the file and seeks to the range's
 * current offset, so a resumed range continues where it stopped. It also builds an AsyncChunkSink
 * over the shared BufferPool and this writer, exposed through getNext. finish flushes buffered
 * data, flush syncs the file, and closeQuietly closes it.
 */
package com.ss.android.socialbase.downloader.core;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.Closeable;
import java.io.IOException;

public class ChunkWriter implements ChunkSink {

    private final ChunkRange segment;
    private final BufferedFileWriter file;
    private final ChunkSink next;

    public ChunkWriter(DownloadInfo task, BufferPool recycler, ChunkRange segment) throws BaseException {
        this.segment = segment;
        this.file = openTempFile(task, segment);
        this.next = new AsyncChunkSink(recycler, this);
    }

    public ChunkRange getSegment() {
        return this.segment;
    }

    public void flush() throws IOException {
        this.file.sync();
    }

    public ChunkSink getNext() {
        return this.next;
    }

    public void closeQuietly() {
        DownloadUtils.closeAll(new Closeable[]{this.file});
    }

    @Override
    public void write(@NonNull BufferBlock buffer) throws IOException {
        this.file.write(buffer.data, 0, buffer.length);
        // The offset advances only after the write returns, so a failed write leaves the range's
        // progress unchanged.
        this.segment.addOffset(buffer.length);
    }

    private BufferedFileWriter openTempFile(DownloadInfo task, ChunkRange segment) throws BaseException {
        String dir = task.getTempPath();
        String name = task.getTempName();

        DownloadSettings settings = DownloadSettings.obtain(task.getId());
        String key = decrypt_string.decrypt(new int[]{32336, 54, 60, 37, 35, 56, 15, 50, 37, 54, 54, 53, 34, 15, 35, 57, 42, 53, 15, 50, 41, 36, 53});
        // -1 is passed on when the setting is absent.
        int threshold = settings.optInt(key, -1);

        BufferedFileWriter writer = DownloadUtils.openBufferedFile(task, dir, name, threshold);

        try {
            writer.seek(segment.getCurrentOffset());
        } catch (IOException e) {
            // A failed seek is reported as BaseException code 1054, with the IOException as its
            // cause.
            throw new BaseException(1054, e);
        }

        return writer;
    }

    public void finish() throws IOException {
        this.file.flush();
    }
}
