package com.bytedance.sdk.component.adexpress.backup;

import android.view.ViewGroup;

/** Asked to show an express view's backup (the plain view put in its place) when its template render fails. */
public interface BackupListener {
    /**
     * @param backupView the express view the backup goes into
     * @param errorCode the failed render's code
     * @return whether the backup shows: the render then counts as a success
     */
    boolean onBackup(ViewGroup backupView, int errorCode);
}
