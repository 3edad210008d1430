package com.bytedance.sdk.openadsdk.core.o;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.PriorityFutureTask;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.nb;
import com.bytedance.sdk.component.utils.q;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Trims the cached files of a directory in a background task.
 */
public abstract class CacheTrimmer {

    /**
     * Runs the file utility step for the given {@code File}, logging any failure, then trims the files
     * of its parent directory.
     */
    private void deleteAndTrim(File file) throws IOException {
        // A failure of q.yp is only logged, so the parent directory is still listed and trimmed
        // afterwards.
        try {
            q.yp(file);
        } catch (Throwable th) {
            nb.p(decrypt_string.decrypt(new int[]{57445, 41, 23, 16, 33, 12, 22, 14, 35, 12, 9, 0}), decrypt_string.decrypt(new int[]{65329, 66, 84, 69, 125, 80, 66, 69, 124, 94, 85, 88, 87, 88, 84, 85, 127, 94, 70, 116, 67, 67, 94, 67}), th);
        }
        // The trim covers every file q.p returns for the parent directory, not just the given
        // file.
        List<File> files = q.p(file.getParentFile());
        nb.q(decrypt_string.decrypt(new int[]{52364, 255, 252, 224, 237, 255, 228, 192, 227, 237, 232, 205, 232}), decrypt_string.decrypt(new int[]{31503, 67, 125, 122, 75, 102, 124, 100, 73, 102, 99, 106, 47, 123, 96, 122, 108, 103, 70, 97, 77, 110, 108, 100, 104, 125, 96, 122, 97, 107, 47, 105, 102, 99, 106, 124, 33, 124, 102, 117, 106, 39, 38, 47}) + files.size());
        trimFiles(files);
    }

    /**
     * Hands the trim for the given file to the task executor.
     */
    public void trimCacheDir(final File file) throws IOException {
        // This method only builds the task and hands it to TaskExecutor.execute; the listing and trimming happen
        // when TrimTask runs.
        final PriorityFutureTask task = new PriorityFutureTask<>(new TrimTask(file), 1, 2);
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{37301, 193, 218, 192, 214, 221}), task.getPriority()) { // from class: com.bytedance.sdk.openadsdk.core.o.CacheTrimmer.1
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * Trims the given list of files, the contents of the parent directory of the handled file.
     */
    protected abstract void trimFiles(List<File> files);

    /**
     * Returns true if the given total size and file count are within the limit.
     */
    protected abstract boolean isWithinLimit(long totalSize, int fileCount);

    /**
     * Returns true once trimming can stop after the given file was handled.
     */
    protected abstract boolean isWithinFileLimit(File file, long totalSize, int fileCount);

    /**
     * Sums File.length over the list. An empty list gives 0, and files of 100 and 250 bytes give
     * 350.
     */
    long totalSize(List<File> fileList) {
        long size = 0;
        for (File file : fileList) {
            size += file.length();
        }
        return size;
    }

    /**
     * This is an inner class so that call() reaches this trimmer's deleteAndTrim. Its private
     * constructor leaves trimCacheDir as the only creator.
     */
    public class TrimTask implements Callable<Void> {
        private final File file;

        private TrimTask(File file) {
            this.file = file;
        }

        @Override // java.util.concurrent.Callable
        public Void call() throws Exception {
            // A Callable<Void> can only return null.
            deleteAndTrim(this.file);
            return null;
        }
    }
}
