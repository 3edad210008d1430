/*
 * Takes an exclusive file lock on a file in the log directory on a background thread and reports
 * through isReady whether it is held. The state moves from 0 to 1 when that thread starts, to 2
 * once the lock is held, and back to 0 on any exception, so a later isReady call retries.
 */
package com.efs.sdk.base.core.dispatch;

import android.content.Context;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.LogDirectoryUtil;
import com.efs.sdk.base.core.util.ProcessUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

//进程锁
public final class ProcessLockManager {
    /**
     * volatile so that a caller of isReady on another thread sees the value written by the lock
     * thread.
     */
    volatile int state = 0; //0: 没锁住，1：锁住中，2：锁完成
    /**
     * Static reference that keeps the acquired lock reachable.
     */
    static FileLock fileLock;

    /**
     * Never blocks: returns false while the state is 0 or 1, and starts acquisition only from 0.
     */
    public final boolean isReady() {
        if (state == 2) {
            //加好锁
            return true;
        }
        //如果未进行加锁 在加锁
        if (state == 0) {
            acquireProcessLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
        }
        return false;
    }

    /**
     * Acquisition begins as soon as the singleton is created.
     */
    private ProcessLockManager() {
        acquireProcessLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    @SuppressWarnings("PMD")
    private void acquireProcessLock(final Context context) {
        // The state check and the move to 1 happen under the monitor, so concurrent callers start
        // at most one thread.
        synchronized (this) {
            if (state != 0) {
                return;
            }
            Log.w(decrypt_string.decrypt(new int[]{25607, 98, 97, 116, 41, 116, 98, 105, 99, 88, 107, 104, 96}), decrypt_string.decrypt(new int[]{40989, 105, 111, 100, 91, 116, 113, 120, 81, 114, 126, 118, 61, 110, 105, 124, 111, 105, 60, 61}));
            state = 1;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String tag = decrypt_string.decrypt(new int[]{62186, 143, 140, 153, 196, 153, 143, 132, 142, 181, 134, 133, 141});
                    try {
                        //获得该进程存放日志相关文件文件夹
                        File logDir = LogDirectoryUtil.getLogDir(context);
                        if (!logDir.exists()) {
                            logDir.mkdirs();
                        }
                        String fileLockName = decrypt_string.decrypt(new int[]{16335, 188, 170, 161, 171, 163, 160, 172, 164});
                        String path = logDir.getPath() + File.separator + fileLockName;
                        File file = new File(path);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // 阻塞直到拿到有效的文件锁
                        while (true) {
                            // lock() blocks until no other process holds the file, so a second
                            // process using the same directory waits here; the loop repeats only
                            // if the returned lock is already invalid.
                            fileLock = new FileOutputStream(file).getChannel().lock();
                            if (fileLock.isValid()) {
                                break;
                            }
                        }
                        Log.w(tag, new StringBuilder(decrypt_string.decrypt(new int[]{3821, 153, 159, 148, 171, 132, 129, 136, 161, 130, 142, 134, 205, 158, 136, 131, 137, 129, 130, 142, 134, 205, 158, 152, 142, 136, 158, 158, 204, 205, 157, 159, 130, 142, 136, 158, 158, 131, 140, 128, 136, 215, 205})).append(ProcessUtil.getCurrentProcessName()).toString());
                        state = 2;
                    } catch (Exception e) {
                        Log.w(tag,
                                new StringBuilder(decrypt_string.decrypt(new int[]{55172, 240, 246, 253, 194, 237, 232, 225, 200, 235, 231, 239, 164, 226, 229, 237, 232, 165, 164})).append(e.getMessage()).toString());
                        state = 0; //恢复状态 下个调用再使用
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Created on the first getInstance call, which also starts lock acquisition through the
     * constructor.
     */
    public static final class SingletonHolder {
        private static final ProcessLockManager instance = new ProcessLockManager();

        public static ProcessLockManager getInstance() {
            return instance;
        }
    }
}
