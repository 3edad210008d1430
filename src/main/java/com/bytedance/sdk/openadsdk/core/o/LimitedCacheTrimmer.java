/*
 * Keeps the number of files in a cache directory down to a count limit. The base trimmer passes
 * the listing of the directory to trimFiles. That method either deletes files in list order or,
 * when sortedTrim is set, deletes the least recently modified files first and then clears the
 * flag. Both paths start deleting only when the file count exceeds maxTotalCount. They stop as
 * soon as the remaining count is at most maxFileCount, so one pass can bring the count far below
 * the limit that started it.
 */
package com.bytedance.sdk.openadsdk.core.o;

import com.bytedance.sdk.component.utils.nb;
import com.common.decrypt_string;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A file count aware implementation of a {@code CacheTrimmer} that trims files according to file count limits.
 * <p>
 * This implementation also offers the possibility of trimming cache directories
 * by removing files in list order(trimUntilWithinLimit) or by removing oldest
 * files first(trimOldestFirst)
 */
public class LimitedCacheTrimmer extends CacheTrimmer {
    /**
     * Selects oldest-first trimming for the next trimFiles call only. It is volatile so that a
     * value set on another thread is seen by the background trim task, which resets it to false
     * after that run.
     */
    private volatile boolean sortedTrim;
    /**
     * Trimming starts when the count is above this value. The initial values here and on
     * maxFileCount are replaced by the constructor arguments.
     */
    private int maxTotalCount = 15;
    /**
     * A running trim stops once the count is at or below this value. With limits 15 and 3, a
     * directory of 16 files can lose up to 13 of them in one pass.
     */
    private int maxFileCount = 3;

    /**
     * Deletes files in the order the list gives them. Only a successful delete lowers count and
     * totalSize, so a file that cannot be deleted still counts. Example with limits 15 and 3 and
     * 20 deletable files: 20 > 15 starts the loop, and it returns after the 17th delete leaves 3.
     * If the list runs out first, the method ends with the count still above the stop point.
     */
    private void trimUntilWithinLimit(List<File> files) {
        long totalSize = totalSize(files);
        int count = files.size();
        if (!isWithinLimit(totalSize, count)) {
            for (File file : files) {
                // The length is read before deleting because File.length returns 0 for a file that
                // no longer exists.
                long length = file.length();
                if (file.delete()) {
                    count--;
                    totalSize -= length;
                    nb.e(decrypt_string.decrypt(new int[]{26402, 118, 77, 86, 67, 78, 97, 77, 87, 76, 86, 110, 80, 87, 102, 75, 81, 73, 100, 75, 78, 71}), decrypt_string.decrypt(new int[]{54103, 20, 54, 52, 63, 50, 119, 49, 62, 59, 50, 119}) + file + decrypt_string.decrypt(new int[]{42595, 67, 10, 16, 67, 7, 6, 15, 6, 23, 6, 7, 67, 1, 6, 0, 2, 22, 16, 6, 67, 10, 23, 67, 6, 27, 0, 6, 6, 7, 16, 67, 0, 2, 0, 11, 6, 67, 15, 10, 14, 10, 23}));
                } else {
                    nb.e(decrypt_string.decrypt(new int[]{26402, 118, 77, 86, 67, 78, 97, 77, 87, 76, 86, 110, 80, 87, 102, 75, 81, 73, 100, 75, 78, 71}), decrypt_string.decrypt(new int[]{32010, 79, 120, 120, 101, 120, 42, 110, 111, 102, 111, 126, 99, 100, 109, 42, 108, 99, 102, 111, 42}) + file + decrypt_string.decrypt(new int[]{29220, 4, 66, 75, 86, 4, 80, 86, 77, 73, 73, 77, 74, 67, 4, 71, 69, 71, 76, 65}));
                }
                // The stop test runs after every file, including one whose delete failed, using
                // the count as lowered by successful deletes only.
                if (isWithinFileLimit(file, totalSize, count)) {
                    return;
                }
            }
        }
    }

    /**
     * Deletes files by lastModified, oldest first, with the same start and stop counts as
     * trimUntilWithinLimit. A null or empty list does nothing. Any Throwable thrown during the
     * pass is caught and dropped, so files deleted before a failure stay deleted and the rest are
     * kept.
     */
    private void trimOldestFirst(List<File> oldFiles) {
        try {
            if (oldFiles != null) {
                if (oldFiles.size() != 0) {
                    long totalSize = totalSize(oldFiles);
                    int count = oldFiles.size();
                    // Evaluated once, before any deletion; progress during the loop is tracked
                    // through count and totalSize instead.
                    boolean within = isWithinLimit(totalSize, count);
                    if (within) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(decrypt_string.decrypt(new int[]{43447, 124858, 116566, 74756, 129943, 81875, 118486, 124737, 87739, 124858, 117712, 74235, 129943, 81875, 118138, 124651, 159, 195, 197, 194, 210, 158}));
                        sb.append(within);
                        nb.e(decrypt_string.decrypt(new int[]{41493, 102, 101, 121, 116, 102, 125, 89, 122, 116, 113, 84, 113}), sb.toString());
                    }
                    if (!within) {
                        // TreeMap keeps its keys in ascending order, so the loop below reaches the
                        // least recently modified file first.
                        TreeMap treeMap = new TreeMap();
                        for (File file : oldFiles) {
                            treeMap.put(Long.valueOf(file.lastModified()), file);
                        }
                        for (Map.Entry entry : (Iterable<Map.Entry>) treeMap.entrySet()) {
                            if (entry != null && !within) {
                                nb.q(decrypt_string.decrypt(new int[]{41493, 102, 101, 121, 116, 102, 125, 89, 122, 116, 113, 84, 113}), new StringBuilder().append(decrypt_string.decrypt(new int[]{44653, 33, 63, 56, 41, 8, 1, 8, 25, 8, 43, 4, 1, 8, 77, 9, 8, 1, 8, 25, 4, 3, 10, 77, 11, 4, 1, 8, 57, 4, 0, 8, 77})).append(((Long) entry.getKey()).longValue()).toString());
                                File file2 = (File) entry.getValue();
                                // The length is read before the delete, as in
                                // trimUntilWithinLimit, so totalSize drops by the file's real
                                // size.
                                long length = file2.length();
                                if (file2.delete()) {
                                    count--;
                                    totalSize -= length;
                                    nb.e(decrypt_string.decrypt(new int[]{41493, 102, 101, 121, 116, 102, 125, 89, 122, 116, 113, 84, 113}), new StringBuilder().append(decrypt_string.decrypt(new int[]{13970, 91314, 106742, 178, 96402, 96440, 178, 209, 243, 241, 250, 247, 178, 244, 251, 254, 247, 178, 92609, 91359, 87721, 96440, 87010, 117128})).append(count).toString());
                                } else {
                                    nb.q(decrypt_string.decrypt(new int[]{41493, 102, 101, 121, 116, 102, 125, 89, 122, 116, 113, 84, 113}), decrypt_string.decrypt(new int[]{50174, 187, 140, 140, 145, 140, 222, 154, 155, 146, 155, 138, 151, 144, 153, 222, 152, 151, 146, 155, 222}) + file2 + decrypt_string.decrypt(new int[]{17134, 206, 136, 129, 156, 206, 154, 156, 135, 131, 131, 135, 128, 137, 206, 141, 143, 141, 134, 139}));
                                }
                                // Returns once the remaining count is at most maxFileCount; the
                                // log line records that count and both limits.
                                if (isWithinFileLimit(file2, totalSize, count)) {
                                    nb.e(decrypt_string.decrypt(new int[]{41493, 102, 101, 121, 116, 102, 125, 89, 122, 116, 113, 84, 113}), new StringBuilder().append(decrypt_string.decrypt(new int[]{55482, 100582, 111576, 101018, 85726, 154, 100329, 101111, 112769, 104080, 114122, 154, 206, 213, 206, 219, 214, 249, 213, 207, 212, 206, 75680})).append(count).append(decrypt_string.decrypt(new int[]{1176, 184, 91032, 89535, 87204, 90048, 87088, 84626, 103112, 84658, 90600, 184, 245, 249, 224, 219, 247, 237, 246, 236, 184})).append(this.maxTotalCount).append(decrypt_string.decrypt(new int[]{14786, 226, 89794, 91597, 96232, 89266, 226})).append(this.maxFileCount).toString());
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // trimming is best effort, failures are ignored
        }
    }

    /**
     * maxTotalCount must be positive, otherwise IllegalArgumentException is thrown; maxFileCount
     * is stored without a check.
     */
    public LimitedCacheTrimmer(int maxTotalCount, int maxFileCount) {
        if (maxTotalCount <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{5290, 231, 203, 210, 138, 201, 197, 223, 196, 222, 138, 199, 223, 217, 222, 138, 200, 207, 138, 218, 197, 217, 195, 222, 195, 220, 207, 138, 196, 223, 199, 200, 207, 216, 139}));
        }
        this.maxTotalCount = maxTotalCount;
        this.maxFileCount = maxFileCount;
    }

    @Override // com.bytedance.sdk.openadsdk.core.o.CacheTrimmer
    protected boolean isWithinLimit(long totalSize, int fileCount) {
        // Only the file count is compared with maxTotalCount; totalSize does not change the
        // result.
        return fileCount <= this.maxTotalCount;
    }

    @Override // com.bytedance.sdk.openadsdk.core.o.CacheTrimmer
    protected boolean isWithinFileLimit(File file, long size, int fileCount) {
        // The file and size arguments are not used; the result depends only on the remaining
        // count.
        return fileCount <= this.maxFileCount;
    }

    @Override // com.bytedance.sdk.openadsdk.core.o.CacheTrimmer
    protected void trimFiles(List<File> files) {
        // After one oldest-first pass the flag is cleared, so later calls use list-order trimming
        // until it is set again.
        if (this.sortedTrim) {
            trimOldestFirst(files);
            this.sortedTrim = false;
            return;
        }
        trimUntilWithinLimit(files);
    }
}
