/*
 * Keeps event counters in a small text file at the crash flag path. Each counter is a key string
 * followed by a start tag, a decimal number and an end tag, and all counters come after a header
 * block. Callers name events by integer action codes, and getFileName maps each code to its key
 * through the lazily filled fileNames table. Every file operation is wrapped in a TaskRunnable and
 * handed to CrashStateManager.withFileLock with the shared taskLock. dispatchTask then routes the
 * task code to a private handler, which reads the file, edits the buffer with getCount and
 * setCount, and writes it back. Collection passes report non-zero counters through callbacks and
 * reset them to zero, and updateCounters also merges the collected counts into a second file via
 * writeCounters.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.uc.crashsdk.util.CrashHandler;
import com.uc.crashsdk.util.FileUtils;
import com.uc.crashsdk.util.LogUtil;
import com.uc.crashsdk.util.TaskRunnable;
import com.uc.crashsdk.util.ThreadDispatcher;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashFileManager {
    /**
     * Codes 751 to 756 are task codes built in this class and routed to their handlers in
     * dispatchTask; code 700 is the delayed init code, handled in onTaskCode.
     */
    private static final int TASK_CODE_WRITE_COUNTERS = 754;

    private static final int TASK_CODE_ADD_TO_COUNTER = 751;

    private static final int TASK_CODE_PROCESS_FILE = 755;

    private static final int TASK_CODE_INIT = 700;

    private static final int TASK_CODE_UPDATE_COUNTERS = 752;

    private static final int TASK_CODE_REMOVE_FILE = 753;

    private static final int TASK_CODE_DELETE_FILE = 756;

    /**
     * Delay passed with the init task in scheduleInit.
     */
    private static final int TASK_CODE_INIT_DELAY_TIME = 3000;

    /**
     * Maps an action code to its counter key. It is filled by initFileNames and read only under
     * its own monitor, either through getFileName or as a clone from copyFileNames.
     */
    private static final SparseArray<String> fileNames;

    /**
     * Guards initOnce so its startup counters are recorded by one thread only.
     */
    private static final Object initLock;

    /**
     * Passed to withFileLock on every postTask call, so all tasks of this class share one lock
     * object.
     */
    private static final Object taskLock;

    /**
     * Becomes true only after initOnce has posted its startup counters. A skipped run leaves it
     * false, so a later call can retry. It is read once before the lock as a fast path and again
     * under initLock.
     */
    private static boolean initialized;

    static {
        taskLock = new Object();

        fileNames = new SparseArray<>();

        initLock = new Object();

        initialized = false;
    }

    /**
     * Shorthand for adding one to the counter of the given action.
     */
    static void triggerAction(final int action) {
        recordAction(action, 1);
    }

    /**
     * Handler for task 751: adds count to one action's counter in the crash flag file and returns
     * whether the file was written. For example, if the stored value for the action's key is 4 and
     * count is 1, getCount yields 4 and setCount writes 5. Exceptions are logged rather than
     * thrown, so the result is false on any failure.
     */
    private static boolean addToCounter(final int action, final int count) {
        boolean success = false;
        try {
            // A directory failure is only logged; the file creation and write that follow then
            // fail on their own and are caught below.
            CrashStateManager.ensureCrashDir();
        }
        catch (Throwable tr) {
            FileUtils.logQuietly(tr);
        }
        try {
            String fileName = getFileName(action);
            // A code that is not in fileNames has no key, so nothing is written and the code is
            // logged as an error.
            if (fileName == null) {
                String first = decrypt_string.decrypt(new int[] { 58665, 122, 93, 72, 93, 9, 93, 80, 89, 76, 9, 71, 70, 93, 9, 76, 81, 64, 90, 93, 90, 19, 9 });
                String second = decrypt_string.decrypt(new int[] { 45138, 49, 32, 51, 33, 58, 33, 54, 57 });
                LogUtil.logError(second, new StringBuilder(first).append(action).toString(), null);
                return false;
            }
            String path = CrashStateManager.getCrashFlagPath();
            File file = new File(path);
            try {
                // A missing file is created empty so that readFile returns a buffer instead of
                // null.
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            catch (Throwable tr) {
                FileUtils.logQuietly(tr);
            }

            StringBuffer buff = readFile(file);
            // An empty or new file gets a header built from CrashEnvironment.getStatsHeader,
            // placed between two fixed strings, before any counter is added.
            if (FileUtils.isBlankBuffer(buff)) {
                if (buff == null) {
                    buff = new StringBuffer();
                }
                buff.append(decrypt_string.decrypt(new int[] { 5906, 73 }));
                buff.append(CrashEnvironment.getStatsHeader());
                buff.append(decrypt_string.decrypt(new int[] { 64844, 17, 70 }));
            }

            // This is a read-modify-write on the in-memory buffer, and a missing or unparsable
            // counter counts as 0. A negative count lowers the value. If the key is absent and the
            // sum is not positive, setCount adds nothing.
            int value = getCount(buff, fileName);
            value += count;
            setCount(buff, fileName, value);

            success = writeFile(file, buff);
        }
        catch (Throwable tr) {
            FileUtils.logQuietly(tr);
        }

        return success;
    }

    /**
     * Validates the path before queuing: a blank path, or a file that does not exist, returns
     * false without posting. Otherwise the result is whatever postTask reports for task 755.
     */
    private static boolean queueProcessFile(final String path) {
        if (FileUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return postTask(path, new TaskRunnable(TASK_CODE_PROCESS_FILE, new Object[] { path }));
    }

    /**
     * Handler for task 755: reads a counter file and reports each non-zero counter through
     * CrashCallbacks.notifyCrashStats. It then zeroes those counters and writes the file back. It
     * returns true only if at least one counter was non-zero, and a file without the header field
     * is left untouched.
     */
    private static boolean processFile(final String path) {
        assert path != null;

        File file = new File(path);
        StringBuffer buff = readFile(file);
        if (FileUtils.isBlankBuffer(buff)) {
            return false;
        }

        // The header field is passed as the first argument to every callback; without it the file
        // is not processed.
        String value = extractField(buff);
        if ((value == null) || (value.length() <= 0)) {
            LogUtil.logError(decrypt_string.decrypt(new int[] { 21832, 43, 58, 41, 59, 32, 59, 44, 35 }),
                             decrypt_string.decrypt(new int[] { 9194, 132, 133, 158, 131, 140, 147, 185, 158, 139, 158, 153, 174, 143, 158, 139, 131, 134, 163, 135, 154, 134, 208, 202, 154, 152, 133, 137, 143, 153, 153, 202, 132, 139, 135, 143, 202, 131, 153, 202, 131, 132, 156, 139, 134, 131, 142 }),
                             null);
            return false;
        }

        boolean needWrite = false;
        // Iterating over a clone keeps the fileNames monitor from being held during the callbacks.
        SparseArray<String> data = copyFileNames();
        StringBuffer debugStr = null;
        if (CrashSdkConfig.isDebug()) {
            debugStr = new StringBuffer();
            debugStr.append(decrypt_string.decrypt(new int[] { 63913, 199, 198, 221, 192, 207, 208, 250, 221, 200, 221, 218, 237, 204, 221, 200, 192, 197, 224, 196, 217, 197, 147, 137, 217, 219, 198, 202, 204, 218, 218, 231, 200, 196, 204, 147, 137 }));
            debugStr.append(value + decrypt_string.decrypt(new int[] { 30280, 66 }));
        }

        try {
            for (int i = 0; i < data.size(); i++) {
                int removeType = data.keyAt(i);
                String fileName = data.get(removeType);
                int count = getCount(buff, fileName);
                // Zero, missing and unparsable counters are skipped. Example: with keys A=3 and
                // B=0, only A is reported, with 3, and reset; B is left as it was.
                if (count > 0) {
                    if (debugStr != null) {
                        debugStr.append(decrypt_string.decrypt(new int[] { 7967, 113, 126, 114, 122, 37, 63 }) + fileName);
                        debugStr.append(decrypt_string.decrypt(new int[] { 21985, 205, 193, 138, 132, 152, 219, 193 }) + removeType);
                        debugStr.append(decrypt_string.decrypt(new int[] { 41627, 183, 187, 248, 244, 238, 245, 239, 161, 187 }) + count
                                    + decrypt_string.decrypt(new int[] { 30280, 66 }));
                    }
                    CrashCallbacks.notifyCrashStats(value, removeType, count);

                    // Resetting to 0 rewrites the entry in place, so the key stays in the file.
                    setCount(buff, fileName, 0);
                    needWrite = true;
                }
            }
            if (debugStr != null) {
                LogUtil.debug(debugStr.toString());
            }
            if (needWrite) {
                // Sent once after the per-counter calls, with type 1000000 and count 0, and only
                // when at least one counter was reported.
                CrashCallbacks.notifyCrashStats(value, 1000000, 0);
            }
        }
        finally {
            // Writing in finally keeps the counters already zeroed even if a callback throws
            // partway through the loop.
            if (needWrite) {
                writeFile(file, buff);
            }
        }
        return needWrite;
    }

    /**
     * Makes the same checks as queueProcessFile, but queues task 756, which deletes the file.
     */
    private static boolean queueDeleteFile(final String path) {
        if (FileUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return postTask(path, new TaskRunnable(TASK_CODE_DELETE_FILE, new Object[] { path }));
    }

    // Fills the counter keys once, mapped by action code.
    private static void initFileNames() {
        // The emptiness check runs under the same monitor as the puts, so concurrent callers fill
        // the table only once and never see it half filled.
        synchronized (fileNames) {
            if (fileNames.size() != 0) {
                return;
            }
            fileNames.put(100, decrypt_string.decrypt(new int[] { 5128, 123, 124, 105, 122, 124, 87, 120, 126 }));
            fileNames.put(102, decrypt_string.decrypt(new int[] { 65030, 117, 114, 103, 116, 114, 89, 110, 118, 112 }));
            fileNames.put(1, decrypt_string.decrypt(new int[] { 15171, 34, 47, 47, 28, 34, 47, 47 }));
            fileNames.put(2, decrypt_string.decrypt(new int[] { 46475, 234, 231, 231, 212, 237, 236 }));
            fileNames.put(101, decrypt_string.decrypt(new int[] { 19841, 224, 237, 237, 222, 227, 230 }));
            fileNames.put(3, decrypt_string.decrypt(new int[] { 28471, 93, 86, 65, 86, 104, 81, 80 }));
            fileNames.put(4, decrypt_string.decrypt(new int[] { 33120, 10, 1, 22, 1, 63, 2, 7 }));
            fileNames.put(7, decrypt_string.decrypt(new int[] { 42973, 179, 188, 169, 180, 171, 184, 130, 187, 186 }));
            fileNames.put(8, decrypt_string.decrypt(new int[] { 61598, 240, 255, 234, 247, 232, 251, 193, 252, 249 }));
            fileNames.put(27, decrypt_string.decrypt(new int[] { 29658, 180, 187, 174, 179, 172, 191, 133, 187, 180, 168, 133, 188, 189 }));
            fileNames.put(28, decrypt_string.decrypt(new int[] { 20295, 41, 38, 51, 46, 49, 34, 24, 38, 41, 53, 24, 37, 32 }));
            fileNames.put(9, decrypt_string.decrypt(new int[] { 248, 150, 153, 140, 145, 142, 157, 167, 151, 147 }));
            fileNames.put(10, decrypt_string.decrypt(new int[] { 27452, 73, 82, 89, 68, 76, 99, 93, 82, 78 }));
            fileNames.put(29, decrypt_string.decrypt(new int[] { 45423, 26, 1, 10, 23, 31, 48, 3, 0, 24, 2, 10, 2 }));
            fileNames.put(30, decrypt_string.decrypt(new int[] { 40562, 7, 28, 23, 10, 2, 45, 25, 27, 30, 30, 23, 22 }));
            fileNames.put(31, decrypt_string.decrypt(new int[] { 9670, 179, 168, 163, 190, 182, 153, 163, 190, 175, 178 }));
            fileNames.put(32, decrypt_string.decrypt(new int[] { 46746, 239, 244, 255, 226, 234, 197, 232, 255, 233, 238, 251, 232, 238 }));
            fileNames.put(11, decrypt_string.decrypt(new int[] { 52056, 45, 54, 61, 32, 40, 7, 62, 63 }));
            fileNames.put(12, decrypt_string.decrypt(new int[] { 58679, 66, 89, 82, 79, 71, 104, 85, 80 }));
            fileNames.put(40, decrypt_string.decrypt(new int[] { 17691, 122, 117, 105, 68, 125, 124 }));
            fileNames.put(41, decrypt_string.decrypt(new int[] { 48646, 103, 104, 116, 89, 100, 97 }));
            fileNames.put(42, decrypt_string.decrypt(new int[] { 54468, 165, 170, 182, 155, 167, 182, 155, 162, 163 }));
            fileNames.put(43, decrypt_string.decrypt(new int[] { 42056, 41, 38, 58, 23, 43, 58, 23, 42, 47 }));
            fileNames.put(13, decrypt_string.decrypt(new int[] { 56165, 9, 10, 2, 58, 16, 21, 58, 22, 16, 6, 6 }));
            fileNames.put(14, decrypt_string.decrypt(new int[] { 5749, 25, 26, 18, 42, 0, 5, 42, 19, 20, 28, 25 }));
            fileNames.put(15, decrypt_string.decrypt(new int[] { 59131, 151, 148, 156, 164, 158, 150, 139, 143, 130 }));
            fileNames.put(200, decrypt_string.decrypt(new int[] { 13724, 240, 243, 251, 195, 232, 241, 236 }));
            fileNames.put(16, decrypt_string.decrypt(new int[] { 28154, 150, 149, 157, 165, 155, 152, 158, 165, 155, 150, 150 }));
            fileNames.put(22, decrypt_string.decrypt(new int[] { 53367, 27, 24, 16, 40, 22, 21, 19, 40, 21, 2, 30, 27, 3, 30, 25 }));
            fileNames.put(23, decrypt_string.decrypt(new int[] { 32290, 78, 77, 69, 125, 67, 64, 70, 125, 65, 87, 81, 86, 77, 79 }));
            fileNames.put(17, decrypt_string.decrypt(new int[] { 53338, 54, 53, 61, 5, 54, 59, 40, 61, 63 }));
            fileNames.put(18, decrypt_string.decrypt(new int[] { 63593, 5, 6, 14, 54, 28, 25, 54, 8, 5, 5 }));
            fileNames.put(19, decrypt_string.decrypt(new int[] { 63073, 13, 14, 6, 62, 20, 17, 62, 3, 24, 21, 4, 18 }));
            fileNames.put(20, decrypt_string.decrypt(new int[] { 40176, 156, 159, 151, 175, 133, 128, 175, 147, 130, 145, 131, 152 }));
            fileNames.put(21, decrypt_string.decrypt(new int[] { 35810, 142, 141, 133, 189, 151, 146, 189, 129, 151, 145, 150, 141, 143 }));
            fileNames.put(24, decrypt_string.decrypt(new int[] { 7361, 173, 174, 166, 158, 187, 168, 177, 177, 164, 165 }));
            fileNames.put(201, decrypt_string.decrypt(new int[] { 3748, 200, 203, 195, 251, 193, 202, 199, 193, 192 }));
            fileNames.put(25, decrypt_string.decrypt(new int[] { 23672, 20, 23, 31, 39, 10, 29, 22, 25, 21, 29, 28 }));
            fileNames.put(26, decrypt_string.decrypt(new int[] { 3795, 191, 188, 180, 140, 160, 178, 181, 182, 140, 160, 184, 186, 163 }));
        }
    }

    /**
     * Makes sure the table is filled, then returns a clone taken under the monitor, so callers can
     * iterate without holding the lock.
     */
    private static SparseArray<String> copyFileNames() {
        initFileNames();
        synchronized (fileNames) {
            return fileNames.clone();
        }
    }

    /**
     * Returns null when the file does not exist or no buffer can be allocated. Otherwise it
     * returns a buffer, which is empty when the file is empty or the read fails.
     */
    private static StringBuffer readFile(final File file) {
        if (file.exists()) {

            StringBuffer result = null;
            // allocBuffer gives 1024 chars, or 512 after one allocation failure.
            char[] buff = allocBuffer();
            if (buff == null) {
                LogUtil.logError(decrypt_string.decrypt(new int[] { 23298, 97, 112, 99, 113, 106, 113, 102, 105 }),
                                 decrypt_string.decrypt(new int[] { 7136, 146, 133, 129, 132, 163, 146, 129, 147, 136, 179, 148, 129, 148, 164, 129, 148, 129, 192, 129, 140, 140, 143, 131, 192, 130, 149, 134, 134, 133, 146, 192, 134, 129, 137, 140, 133, 132, 193 }),
                                 null);
                return null;
            }

            FileReader reader = null;
            result = new StringBuffer();
            try {
                reader = new FileReader(file);
                // This is a single read call, so at most buff.length characters are taken; content
                // beyond that is not in the result.
                int length = reader.read(buff);
                if (length > 0) {
                    result.append(buff, 0, length);
                }
            }
            catch (Exception e) {
                FileUtils.logQuietly(e);
            }
            finally {
                FileUtils.closeQuietly(reader);
            }

            return result;
        }
        return null;
    }

    /**
     * Entry point for a stats pass; it does nothing when stat reporting is disabled or
     * CrashStateManager reports closed. Otherwise it refreshes CrashEnvironment state and
     * initializes CrashHandler if needed. When shouldLoadState is true, it records the startup
     * counters, queues collection of the crash flag file and then calls CrashHandler.finish.
     */
    static void checkCrashState(final boolean ensureBackground) {
        if (!CrashSdkConfig.isEnableStatReport()) {
            return;
        }

        if (CrashStateManager.isClosed()) {
            return;
        }
        CrashEnvironment.refreshState();

        if (!CrashHandler.isInitialized()) {
            CrashHandler.initialize(ensureBackground);
        }

        if (CrashStateManager.shouldLoadState()) {
            initOnce(ensureBackground);

            checkAndProcess(CrashStateManager.getCrashFlagPath(), ensureBackground);
            CrashHandler.finish(ensureBackground);
        }
    }

    /**
     * Returns the text between a left tag and the first right tag after it. It returns null, and
     * logs an error, when either tag is missing or the text between them is empty.
     */
    private static String extractField(final StringBuffer buff) {
        if (buff == null) {
            return null;
        }
        String value = null;
        final String leftTag = decrypt_string.decrypt(new int[] { 60484, 31 });
        int index = buff.indexOf(leftTag);
        String tag = decrypt_string.decrypt(new int[] { 39755, 40, 57, 42, 56, 35, 56, 47, 32 });
        if (index < 0) {
            LogUtil.logError(tag, decrypt_string.decrypt(new int[] { 10280, 79, 77, 92, 120, 90, 71, 75, 77, 91, 91, 102, 73, 69, 77, 18, 8, 107, 73, 70, 8, 70, 71, 92, 8, 78, 71, 93, 70, 76, 8, 88, 90, 71, 75, 77, 91, 91, 8, 70, 73, 69, 77, 8, 91, 92, 73, 90, 92, 9 }), null);
        }
        else {
            // Moves one character past the position where the left tag starts; the value is taken
            // from there.
            index++;
            final String rightTag = decrypt_string.decrypt(new int[] { 49287, 218 });
            final int endIndex = buff.indexOf(rightTag, index);
            if (endIndex < 0) {
                LogUtil.logError(tag, decrypt_string.decrypt(new int[] { 50554, 29, 31, 14, 42, 8, 21, 25, 31, 9, 9, 52, 27, 23, 31, 64, 90, 57, 27, 20, 90, 20, 21, 14, 90, 28, 21, 15, 20, 30, 90, 10, 8, 21, 25, 31, 9, 9, 90, 20, 27, 23, 31, 90, 31, 20, 30, 91 }), null);
            }
            else {
                value = buff.substring(index, endIndex);
                // Empty text becomes null, so callers test only one case.
                if (value.length() <= 0) {
                    LogUtil.logError(tag, decrypt_string.decrypt(new int[] { 62681, 190, 188, 173, 137, 171, 182, 186, 188, 170, 170, 151, 184, 180, 188, 227, 249, 169, 171, 182, 186, 188, 170, 170, 249, 183, 184, 180, 188, 249, 176, 170, 249, 188, 180, 169, 173, 160 }), null);
                    value = null;
                }
            }
        }

        return value;
    }

    /**
     * Handler for task 752: like processFile, it reads the header field and reports and zeroes
     * each non-zero counter. It reports through CrashHandler.onCounterCollected instead and also
     * keeps the collected counts in a map. After the zeroed file is written, the map is posted to
     * writeCounters for the path given by CrashStateManager.renameSuffix. It returns false only
     * for a blank file or a missing field; a file with no non-zero counters still returns true.
     */
    private static boolean updateCounters(final String path) {
        File file = new File(path);
        StringBuffer buff = readFile(file);
        if (FileUtils.isBlankBuffer(buff)) {
            return false;
        }

        String value = extractField(buff);
        if ((value == null) || (value.length() <= 0)) {
            LogUtil.logError(decrypt_string.decrypt(new int[] { 45615, 76, 93, 78, 92, 71, 92, 75, 68 }),
                             decrypt_string.decrypt(new int[] { 48542, 236, 251, 238, 241, 236, 234, 221, 236, 255, 237, 246, 205, 234, 255, 234, 215, 243, 238, 242, 164, 190, 238, 236, 241, 253, 251, 237, 237, 190, 240, 255, 243, 251, 190, 247, 237, 190, 247, 240, 232, 255, 242, 247, 250 }),
                             null);
            return false;
        }

        boolean needWrite = false;
        SparseArray<String> datas = copyFileNames();
        // Maps each key to the count collected for it in this pass; handed to uploadCounters.
        HashMap<String, Integer> data = new HashMap<String, Integer>();
        StringBuffer debugStr = null;
        if (CrashSdkConfig.isDebug()) {
            debugStr = new StringBuffer();
            debugStr.append(decrypt_string.decrypt(new int[] { 7235, 49, 38, 51, 44, 49, 55, 0, 49, 34, 48, 43, 16, 55, 34, 55, 10, 46, 51, 47, 121, 99, 51, 49, 44, 32, 38, 48, 48, 13, 34, 46, 38, 121, 99 }));
            debugStr.append(value + decrypt_string.decrypt(new int[] { 27662, 4 }));
        }

        try {
            for (int i = 0; i < datas.size(); i++) {
                int removeType = datas.keyAt(i);
                String fileName = datas.get(removeType);
                int count = getCount(buff, fileName);
                if (count > 0) {
                    if (debugStr != null) {
                        debugStr.append(decrypt_string.decrypt(new int[] { 43285, 123, 116, 120, 112, 47, 53 }) + fileName);
                        debugStr.append(decrypt_string.decrypt(new int[] { 20207, 195, 207, 132, 138, 150, 213, 207 }) + removeType);
                        debugStr.append(decrypt_string.decrypt(new int[] { 5987, 79, 67, 0, 12, 22, 13, 23, 89, 67 }) + count + decrypt_string.decrypt(new int[] { 27662, 4 }));
                    }
                    CrashHandler.onCounterCollected(value, removeType, count);

                    data.put(fileName, count);
                    setCount(buff, fileName, 0);
                    needWrite = true;
                }
            }
            if (debugStr != null) {
                LogUtil.debug(debugStr.toString());
            }
        }
        finally {
            // Runs even if a callback throws, so the counters zeroed so far are written and their
            // counts are still posted.
            if (needWrite) {
                writeFile(file, buff);
                if (data.size() > 0) {
                    // The counts go to a file derived from this path, tagged with the same header
                    // field, where writeCounters adds them to any totals already stored.
                    uploadCounters(value, data, CrashStateManager.renameSuffix(path));
                }
            }
        }

        return true;
    }

    /**
     * Posts task 700 to ThreadDispatcher with the TASK_CODE_INIT_DELAY_TIME delay; onTaskCode
     * turns that code into initOnce(false).
     */
    static void scheduleInit() {
        ThreadDispatcher.postDelayed(1, new TaskRunnable(TASK_CODE_INIT), TASK_CODE_INIT_DELAY_TIME);
    }

    // Reads the counter stored after the given key; 0 if missing or invalid.
    private static int getCount(final StringBuffer buff,
                                final String fileName) {
        // The first occurrence of the key anywhere in the buffer is used.
        int index = buff.indexOf(fileName);
        if (index < 0) {
            return 0;
        }
        final String startTag = decrypt_string.decrypt(new int[] { 24751, 146 });
        // The start tag is searched for from the end of the key onward, not required right at it.
        int startIndex = index + fileName.length();
        startIndex = buff.indexOf(startTag, startIndex);
        if (startIndex < 0) {
            LogUtil.warn(fileName + decrypt_string.decrypt(new int[] { 10175, 159, 211, 214, 209, 218, 159, 209, 208, 203, 159, 220, 208, 209, 203, 222, 214, 209, 159, 152, 130, 152, 158 }));
            return 0;
        }

        // The number starts one character after the position where the start tag begins. It ends
        // at the next end tag, or at the end of the buffer if no end tag follows.
        startIndex++;
        int endIndex = buff.indexOf(decrypt_string.decrypt(new int[] { 39293, 119 }), startIndex);
        String value = null;
        if (endIndex < 0) {
            value = buff.substring(startIndex);
        }
        else {
            value = buff.substring(startIndex, endIndex);
        }

        int result = 0;
        try {
            result = Integer.parseInt(value);
            // A negative stored value reads as 0, and text that is not a number is logged and also
            // gives 0. Example: a stored -2 returns 0.
            if (result < 0) {
                result = 0;
            }
        }
        catch (NumberFormatException e) {
            FileUtils.logQuietly(e);
        }

        return result;
    }

    /**
     * Tries 1024 chars, then 512 after one failure. If 512 also fails, the size drops to 256,
     * which is below the floor, and null is returned. At most two allocations are tried.
     */
    private static char[] allocBuffer() {
        char[] buff = null;
        int size = 1024;
        while ((buff == null) && (size > 0)) {
            boolean memFail = false;
            try {
                buff = new char[size];
            }
            catch (Throwable tr) {
                memFail = true;
            }
            if (memFail) {
                size /= 2;
                if (size < 512) {
                    break;
                }
            }
        }
        return buff;
    }

    /**
     * Records startup counters: action 2 when the crash flag exists, or else action 101 when the
     * exit flag exists. Each adds a foreground extra, 42 or 43, when the foreground flag is set.
     * Action 1 is added when either flag held, and action 100 on every completed run. Example:
     * with the crash flag and foreground flag set, it posts 2, 42, 1 and 100.
     */
    static void initOnce(final boolean ensureBackground) {
        if (initialized) {
            return;
        }
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            // When CrashHandler.shouldSkip applies, the method returns without setting
            // initialized, so the next call tries again.
            if (CrashHandler.shouldSkip(ensureBackground, decrypt_string.decrypt(new int[] { 7515, 56, 41, 58, 40, 51, 123, 63, 62, 47, 58, 50, 55 }))) {
                return;
            }

            boolean hasError = false;
            // The crash flag takes precedence; the exit flag is checked only when the crash flag
            // is absent.
            if (CrashStateManager.hasCrashFlag()) {
                recordAction(2, 1);
                if (CrashStateManager.hasForegroundFlag()) {
                    recordAction(42, 1);
                }
                hasError = true;
            }
            else if (CrashStateManager.hasExitFlag()) {
                recordAction(101, 1);
                if (CrashStateManager.hasForegroundFlag()) {
                    recordAction(43, 1);
                }
                hasError = true;
            }

            if (hasError) {
                recordAction(1, 1);
            }
            recordAction(100, 1);

            initialized = true;
        }
    }

    /**
     * Stores value under the key in the buffer. An absent key is appended as key, start tag, value
     * and end tag, but only when the value is positive. For a present key, the text from its first
     * occurrence up to, not including, the next end tag is replaced with key, start tag and value,
     * so the old end tag stays. With no end tag, the rest of the buffer is replaced.
     */
    private static void setCount(final StringBuffer buff,
                                 final String fileName,
                                 final int value) {
        int index = buff.indexOf(fileName);
        final String startTag = decrypt_string.decrypt(new int[] { 53742, 211 });
        final String endTag = decrypt_string.decrypt(new int[] { 10810, 48 });
        if (index < 0) {
            if (value > 0) {
                buff.append(fileName);
                buff.append(startTag);
                buff.append(value);
                buff.append(endTag);
            }
        }
        else {
            int endIndex = buff.indexOf(endTag, index);
            if (endIndex < 0) {
                endIndex = buff.length();
            }
            buff.replace(index, endIndex, fileName + startTag + String.valueOf(value));
        }
    }

    /**
     * Overwrites the whole file with the buffer; on any exception it logs and returns false.
     */
    private static boolean writeFile(final File file, final StringBuffer buff) {
        FileWriter writer = null;
        boolean success = false;
        try {
            writer = new FileWriter(file);
            String result = buff.toString();
            writer.write(result, 0, result.length());
            success = true;
        }
        catch (Exception e) {
            FileUtils.logQuietly(e);
        }
        finally {
            FileUtils.closeQuietly(writer);
        }

        return success;
    }

    /**
     * Checks before posting task 754. Nothing happens for an empty map, a blank header field or a
     * blank target path, and the last two cases log an error. The task is keyed by the target
     * path, so it goes through withFileLock like the other file tasks.
     */
    private static void uploadCounters(final String value,
                                       final HashMap<String, Integer> items,
                                       final String originPath) {
        if (items.size() <= 0) {
            return;
        }

        boolean blankValue = FileUtils.isBlank(value);
        String tag = decrypt_string.decrypt(new int[] { 60192, 67, 82, 65, 83, 72, 83, 68, 75 });
        if (blankValue) {
            LogUtil.logError(tag, decrypt_string.decrypt(new int[] { 50578, 241, 243, 241, 250, 247, 192, 247, 226, 253, 224, 230, 247, 246, 193, 230, 243, 230, 225, 212, 253, 224, 209, 243, 254, 254, 240, 243, 241, 249, 168, 178, 226, 224, 253, 241, 247, 225, 225, 220, 243, 255, 247, 178, 251, 225, 178, 252, 231, 254, 254 }), null);
            return;
        }

        if (FileUtils.isBlank(originPath)) {
            LogUtil.logError(tag, decrypt_string.decrypt(new int[] { 22536, 107, 105, 107, 96, 109, 90, 109, 120, 103, 122, 124, 109, 108, 91, 124, 105, 124, 123, 78, 103, 122, 75, 105, 100, 100, 106, 105, 107, 99, 50, 40, 107, 105, 100, 100, 106, 105, 107, 99, 75, 105, 107, 96, 109, 78, 97, 100, 109, 88, 105, 124, 96, 70, 105, 101, 109, 40, 97, 123, 40, 102, 125, 100, 100 }), null);
            return;
        }

        postTask(originPath, new TaskRunnable(TASK_CODE_WRITE_COUNTERS, new Object[] { value, items, originPath }));
    }

    /**
     * With haveNativeError, only the path from getCrashFlagPathOrNative is queued for task 755,
     * and the result is 1 or 0. Otherwise each file from listCrashFiles is queued, and the number
     * of successful posts is returned.
     */
    static int processStaleFiles(final boolean haveNativeError) {
        int result = 0;

        int count = 0;
        if (haveNativeError) {
            String path = CrashStateManager.getCrashFlagPathOrNative();
            if (queueProcessFile(path)) {
                return 1;
            }
            return 0;
        }
        File[] files = CrashStateManager.listCrashFiles();
        if (files != null) {
            for (File file : files) {
                if (queueProcessFile(file.getAbsolutePath())) {
                    count += 1;
                }
            }
        }
        result = count;
        return result;
    }

    /**
     * Queues task 752 for the path unless CrashHandler.shouldSkip applies, in which case nothing
     * is posted and false is returned.
     */
    static boolean checkAndProcess(final String path,
                                   final boolean ensureBackground) {
        String tag = decrypt_string.decrypt(new int[] { 32973, 174, 191, 172, 190, 165, 237, 169, 168, 185, 172, 164, 161, 237, 191, 168, 189, 162, 191, 185 });
        if (CrashHandler.shouldSkip(ensureBackground, tag)) {
            return false;
        }
        return postTask(path, new TaskRunnable(TASK_CODE_UPDATE_COUNTERS, new Object[] { path }));
    }

    /**
     * Queues updateCounters for each file from listDumpFiles, with ensureBackground false, and
     * returns how many posts succeeded; a null listing gives 0.
     */
    static int processDefaultFiles() {
        int result = 0;

        int count = 0;
        File[] files = CrashStateManager.listDumpFiles();
        if (files != null) {
            for (File file : files) {
                if (checkAndProcess(file.getAbsolutePath(), false)) {
                    count += 1;
                }
            }
        }
        result = count;
        return result;
    }

    /**
     * Queues task 753 with no blank-path or existence check before posting, unlike
     * queueDeleteFile.
     */
    static boolean deleteFile(final String path) {
        return postTask(path, new TaskRunnable(TASK_CODE_REMOVE_FILE, new Object[] { path }));
    }

    // Runs a queued task by its code.
    public static boolean dispatchTask(final int taskCode,
                                       final Object[] args) {
        // The casts rely on the argument layout each poster builds. Code 751 takes two Integers,
        // codes 752, 753, 755 and 756 take one path, and code 754 takes the value, the map and the
        // path. Unknown codes return false.
        if (taskCode == TASK_CODE_ADD_TO_COUNTER) {
            assert args != null;
            return addToCounter((Integer) args[0], (Integer) args[1]);
        }
        else if (taskCode == TASK_CODE_UPDATE_COUNTERS) {
            assert args != null;
            return updateCounters((String) args[0]);
        }
        else if (taskCode == TASK_CODE_REMOVE_FILE) {
            assert args != null;
            String path = (String) args[0];
            File file = new File(path);
            // Returns true when the file existed, whatever delete returns.
            if (file.exists()) {
                file.delete();
                return true;
            }
            return false;
        }
        else if (taskCode == TASK_CODE_WRITE_COUNTERS) {
            assert args != null;
            // Reports true regardless of outcome; errors inside writeCounters are logged there.
            writeCounters((String) args[0], (HashMap<String, Integer>) args[1], (String) args[2]);
            return true;
        }
        else if (taskCode == TASK_CODE_PROCESS_FILE) {
            assert args != null;
            return processFile((String) args[0]);
        }
        else if (taskCode == TASK_CODE_DELETE_FILE) {
            assert args != null;
            String path = (String) args[0];
            File file = new File(path);
            if (file.exists()) {
                file.delete();
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Mirrors processStaleFiles but queues deletion as task 756. It returns 1 or 0 in the native
     * case, and otherwise the number of files queued.
     */
    static int deleteStaleFiles(final boolean haveNativeError) {
        int result = 0;

        int count = 0;
        if (haveNativeError) {
            String path = CrashStateManager.getCrashFlagPathOrNative();
            if (queueDeleteFile(path)) {
                return 1;
            }
            return 0;
        }
        File[] files = CrashStateManager.listCrashFiles();
        if (files != null) {
            for (File file : files) {
                if (queueDeleteFile(file.getAbsolutePath())) {
                    count += 1;
                }
            }
        }
        result = count;
        return result;
    }

    /**
     * Queues task 753 for each dump file from listDumpFiles and returns how many posts succeeded.
     */
    static int countFilesToDelete() {
        int result = 0;

        int count = 0;
        File[] files = CrashStateManager.listDumpFiles();
        if (files != null) {
            for (File file : files) {
                if (deleteFile(file.getAbsolutePath())) {
                    count += 1;
                }
            }
        }
        result = count;
        return result;
    }

    /**
     * Only code 700 is handled; other codes are ignored.
     */
    public static void onTaskCode(final int taskCode) {
        if (taskCode == TASK_CODE_INIT) {
            initOnce(false);
        }
    }

    /**
     * Handler for task 754: merges collected counts into the file at path, first giving an empty
     * file a header wrapped around value. Each positive count is added to the stored total; for
     * example, stored 5 plus collected 3 gives 8. The file is written only if at least one count
     * was positive, and any failure is logged.
     */
    private static void writeCounters(final String value,
                                      final HashMap<String, Integer> items,
                                      final String path) {
        boolean needWrite = false;
        try {
            CrashStateManager.ensureCrashDir();
        }
        catch (Throwable tr) {
            FileUtils.logQuietly(tr);
        }

        try {
            File file = new File(path);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            catch (Throwable tr) {
                FileUtils.logQuietly(tr);
            }

            StringBuffer buff = readFile(file);
            // Only an empty or new file gets a header; an existing file keeps its own header, even
            // if its field differs from value.
            if (FileUtils.isBlankBuffer(buff)) {
                if (buff == null) {
                    buff = new StringBuffer();
                }
                buff.append(decrypt_string.decrypt(new int[] { 2472, 243 }));
                buff.append(value);
                buff.append(decrypt_string.decrypt(new int[] { 8077, 208, 135 }));
            }

            for (Map.Entry<String, Integer> item : items.entrySet()) {
                final int itemCount = item.getValue();
                if (itemCount > 0) {
                    String itemKey = item.getKey();
                    int total = getCount(buff, itemKey);
                    total += itemCount;
                    setCount(buff, itemKey, total);
                    needWrite = true;
                }
            }

            if (needWrite) {
                writeFile(file, buff);
            }
        }
        catch (Throwable e) {
            FileUtils.logQuietly(e);
        }
    }

    /**
     * Posts task 751 against the crash flag path. A times of 0 is logged as a warning and ignored,
     * while a negative value is passed on and lowers the counter.
     */
    static void recordAction(final int action,
                             final int times) {
        if (times == 0) {
            LogUtil.warn(new StringBuilder(decrypt_string.decrypt(new int[] { 27518, 63, 26, 26, 94, 13, 10, 31, 10, 94, 24, 17, 12, 94, 10, 7, 14, 27, 94 })).append(action).append(decrypt_string.decrypt(new int[] { 35832, 216, 143, 145, 140, 144, 216, 155, 151, 141, 150, 140, 216, 200, 217 })).toString());
            return;
        }

        String path = CrashStateManager.getCrashFlagPath();
        postTask(path, new TaskRunnable(TASK_CODE_ADD_TO_COUNTER, new Object[] { Integer.valueOf(action), Integer.valueOf(times) }));
    }

    /**
     * Every task in this class is posted through here, and the result is whatever withFileLock
     * returns.
     */
    private static boolean postTask(final String path,
                                    final TaskRunnable task) {
        return CrashStateManager.withFileLock(taskLock, path, task);
    }

    /**
     * Fills the table on first use, then looks the code up under its monitor; returns null for a
     * code that is not in the table.
     */
    private static String getFileName(final int action) {
        initFileNames();
        synchronized (fileNames) {
            return fileNames.get(action);
        }
    }
}
