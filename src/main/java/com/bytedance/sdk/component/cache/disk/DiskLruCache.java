package com.bytedance.sdk.component.cache.disk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * A size-bounded cache of entries on disk, each holding valueCount values. Entry values are the
 * files "key.index" in the directory, written as "key.index.tmp" and renamed on commit, so the
 * entries of an earlier instance are found again on open, least recently used first by file time.
 * When the values outgrow maxSize, the least recently used entries are deleted: on flush, and on
 * the executor after a commit or a new limit.
 */
public final class DiskLruCache {
    /** Handed out by an editor whose value file can't be opened; drops what is written to it. */
    public static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    private final File directory;
    private final int valueCount;
    private final ExecutorService executorService;
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(0, 0.75f, true);
    private final Set<String> editing = new HashSet<>();
    private long maxSize;
    private long size;

    private final Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            trimToSize();
        }
    };

    private DiskLruCache(File directory, int valueCount, long maxSize, ExecutorService executorService) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.executorService = executorService;
    }

    /**
     * Opens the cache in directory, taking in the complete entries found there. The app version
     * is not kept: there is no journal that a version change would make stale.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize,
            ExecutorService executorService) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't make " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize, executorService);
        cache.readEntries();
        cache.trimToSize();
        return cache;
    }

    private void readEntries() {
        File[] files = directory.listFiles();
        List<File> firstValues = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".tmp")) {
                file.delete();
            } else if (file.getName().endsWith(".0")) {
                firstValues.add(file);
            }
        }
        Collections.sort(firstValues, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File first : firstValues) {
            String key = first.getName().substring(0, first.getName().length() - 2);
            long[] lengths = new long[valueCount];
            boolean complete = true;
            for (int i = 0; i < valueCount && complete; i++) {
                File value = valueFile(key, i);
                complete = value.isFile();
                lengths[i] = value.length();
            }
            if (complete) {
                entries.put(key, lengths);
                size += sum(lengths);
            }
        }
    }

    private static long sum(long[] lengths) {
        long total = 0;
        for (long length : lengths) {
            total += length;
        }
        return total;
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tempFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /** The entry's values, or null when there is no complete entry for key. */
    public synchronized Snapshot get(String key) throws IOException {
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] streams = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                streams[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (FileNotFoundException e) {
            // A value file went away behind the cache: the entry is gone.
            new Snapshot(streams).close();
            remove(key);
            return null;
        }
        valueFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(streams);
    }

    /** An editor for key's values, or null while another edit of key is open. */
    public synchronized Editor edit(String key) throws IOException {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    private synchronized void remove(String key) {
        long[] lengths = entries.remove(key);
        if (lengths != null) {
            size -= sum(lengths);
        }
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
    }

    private synchronized void complete(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        editing.remove(key);
        for (int i = 0; i < valueCount; i++) {
            if (!tempFile(key, i).isFile()) {
                success = false;
            }
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                tempFile(key, i).delete();
            }
            return;
        }
        remove(key);
        long[] lengths = new long[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File value = valueFile(key, i);
            if (!tempFile(key, i).renameTo(value)) {
                throw new IOException("can't commit " + value);
            }
            lengths[i] = value.length();
        }
        entries.put(key, lengths);
        size += sum(lengths);
        if (size > maxSize) {
            executorService.submit(trimTask);
        }
    }

    /** Deletes the least recently used entries until the values fit in maxSize. */
    private synchronized void trimToSize() {
        Iterator<Map.Entry<String, long[]>> eldest = entries.entrySet().iterator();
        while (size > maxSize && eldest.hasNext()) {
            Map.Entry<String, long[]> entry = eldest.next();
            eldest.remove();
            size -= sum(entry.getValue());
            for (int i = 0; i < valueCount; i++) {
                valueFile(entry.getKey(), i).delete();
            }
        }
    }

    /** Brings the cache within its size limit. */
    public void flush() throws IOException {
        trimToSize();
    }

    public synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        executorService.submit(trimTask);
    }

    /** The values of one entry as they were when it was read. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] streams;

        private Snapshot(InputStream[] streams) {
            this.streams = streams;
        }

        public InputStream getInputStream(int index) {
            return streams[index];
        }

        @Override
        public void close() {
            for (InputStream stream : streams) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /** Writes an entry's values; none of them is seen until commit. */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) {
            try {
                return new FileOutputStream(tempFile(key, index));
            } catch (FileNotFoundException e) {
                return NULL_OUTPUT_STREAM;
            }
        }

        public void commit() throws IOException {
            complete(this, true);
        }

        public void abort() throws IOException {
            complete(this, false);
        }
    }
}
