/*
 * Collects crash artifacts that earlier runs left on disk, groups them by process, turns them into
 * enriched JSON reports and sends them. start runs a scan on the caller's thread that builds
 * groups from the state, dump and cache directories and sends the default group at once. If named
 * groups remain, scheduleUpload runs; otherwise finish runs. scheduleUpload polls every 5000 ms
 * through checkTask until the network is up and the startup window has passed, then uploadAll
 * sends native and then Java reports for every group through one shared ResultFilter, deletes the
 * per-group directories and finishes. The groups map, currentGroup and the stopped flag are shared
 * across these steps, and once stopped is set nothing more is scheduled or sent.
 */
package com.ralnevan.insight.crashstore;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ErrorReporter;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.db.EventCollector;
import com.ralnevan.insight.db.record.EventRecord;
import com.ralnevan.insight.entity.CrashRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.entity.HeaderBuilder;
import com.ralnevan.insight.entity.ReportCleaner;
import com.ralnevan.insight.entity.ReportFields;
import com.ralnevan.insight.files.CrashFileCleaner;
import com.ralnevan.insight.info.AppStatus;
import com.ralnevan.insight.nativecrash.NativeCrashReader;
import com.ralnevan.insight.nativecrash.NativeDirReader;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.ConfigStore;
import com.ralnevan.insight.runtime.ProcessHistory;
import com.ralnevan.insight.runtime.ResultFilter;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.RuntimeState;
import com.ralnevan.insight.runtime.SessionInfo;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.state.FileUsage;
import com.ralnevan.insight.tombstone.TombstoneManager;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.DataUtils;
import com.ralnevan.insight.util.EnvironmentInfo;
import com.ralnevan.insight.util.JsonUtils;
import com.ralnevan.insight.util.NetworkUtils;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single instance reached through getInstance; its scan runs on the thread that calls start, while
 * uploadAll and scheduleUpload also run from Runnables posted to TaskExecutor, which is why
 * stopped is volatile.
 */
public final class CrashUploader {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile CrashUploader instance = null;
    /**
     * scheduleUpload posts this with a 5000 ms delay, and when it runs it calls scheduleUpload
     * again, so together they form a polling loop that ends only when uploadAll runs or stopped is
     * set.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            CrashUploader.this.scheduleUpload();
        }
    };
    /**
     * Posted by scheduleDeferred; it goes straight to uploadAll and skips the startup-window wait
     * in scheduleUpload.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            CrashUploader.this.uploadAll();
        }
    };
    List<File> javaFiles = new ArrayList<>();
    List<File> anrFiles = new ArrayList<>();
    /**
     * Non-null only while scanAndUpload is running, so it also acts as a re-entry guard for that
     * method.
     */
    private CrashGroup currentGroup;
    private Context context;
    /**
     * Groups keyed by process or directory name, filled by the scan; finish sets it to null, after
     * which uploadAll does nothing.
     */
    private HashMap<String, CrashGroup> groups;
    /**
     * Cached tri-state for isLaunchMode: -1 means not yet computed, 0 means disabled and 1 means
     * enabled.
     */
    private int launchMode = -1;
    /**
     * Only finish sets this, and nothing in this class clears it, so once true every scheduling
     * and upload entry point returns early.
     */
    private volatile boolean stopped = false;

    private CrashUploader(Context context) {
        this.context = context;
    }

    /**
     * The first call captures the context from AppConfig; every later call returns that same
     * object.
     */
    public static CrashUploader getInstance() {
        if (instance == null) {
            synchronized (CrashUploader.class) {
                if (instance == null) {
                    instance = new CrashUploader(AppConfig.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: groups are built from native state first, then dump files are added, the
     * backup directory is removed and native cache directories are attached, and only then is
     * anything sent.
     */
    private void scanAndUpload() {
        if (this.currentGroup != null) {
            return;
        }
        // Default group for dump entries whose names cannot be split into a timestamped,
        // process-keyed form.
        this.currentGroup = new CrashGroup(decrypt_string.decrypt(new int[]{61504, 47, 44, 36, 31, 53, 53, 41, 36}));
        this.groups = new HashMap<>();
        loadNativeGroups(this.groups);
        scanDumpDir(this.groups, this.currentGroup);
        clearTempDir(this.groups, this.currentGroup);
        loadNativeFiles(this.groups, this.currentGroup);
        // Only the default group is sent here, with launch set to true and no filter, so every
        // file in it bypasses target selection and filtering; named groups wait for uploadAll.
        uploadNative(this.currentGroup, true, null);
        uploadJava(this.currentGroup, true, null);
        // Cleared so a later call can scan again.
        this.currentGroup = null;
        // An empty map means nothing is pending, so finish releases the native side immediately
        // instead of polling.
        if (this.groups.isEmpty()) {
            finish();
        } else {
            scheduleUpload();
        }
    }

    /**
     * Sends every remaining group in one pass, then tears down; it does nothing after finish,
     * because groups is null by then.
     */
    private void uploadAll() {
        if (!this.stopped && this.groups != null) {
            // Without a network the pass is abandoned rather than retried; the files stay on disk
            // for a later start.
            if (!NetworkUtils.isNetworkAvailable(this.context)) {
                finish();
                return;
            }
            // Evaluated once so that every group in this pass uses the same launch decision.
            boolean launch = isLaunchMode();
            // One filter is shared across all groups and committed only once, after every upload,
            // so its accept decisions span the whole pass.
            ResultFilter filter = new ResultFilter(this.context);
            // Native reports go first for every group so that the group.target chosen in
            // uploadNative is already in place when uploadJava compares files against it.
            for (CrashGroup group : this.groups.values()) {
                uploadNative(group, launch, filter);
            }
            for (CrashGroup group2 : this.groups.values()) {
                uploadJava(group2, launch, filter);
            }
            // Per-group directories are passed as attachments to the upload calls, so they are
            // removed only after both passes have finished.
            for (CrashGroup group3 : this.groups.values()) {
                deleteGroupDir(group3);
            }
            filter.commit();
            SessionInfo.reset();
            finish();
        }
    }

    /**
     * Terminal step: it stops all further work and notifies the native layer, whether the uploads
     * succeeded or were abandoned.
     */
    private void finish() {
        this.stopped = true;
        this.groups = null;
        NativeImpl.onUploadFinished();
    }

    private void scheduleUpload() {
        if (!this.stopped) {
            // Example: network up, 3000 ms since init, APM present and no crash recorded gives a
            // 5000 ms delay; the next check, at about 8000 ms, goes on to uploadAll.
            if (!NetworkUtils.isNetworkAvailable(this.context) || (System.currentTimeMillis() - AppConfig.getInitTime() <= 5000 && AppConfig.getConfig().isApmExists() && !Npth.hasCrash())) {
                TaskExecutor.getInstance().postDelayed(this.checkTask, 5000);
            } else {
                uploadAll();
            }
        }
    }

    /**
     * Computed lazily on first use and cached: an uninitialised or disabled RuntimeChecker gives
     * 0, otherwise 1, and only 1 returns true.
     */
    private boolean isLaunchMode() {
        if (this.launchMode == -1) {
            if (!RuntimeChecker.isInitialized() || !RuntimeChecker.isEnabled()) {
                this.launchMode = 0;
            } else {
                this.launchMode = 1;
            }
        }
        if (this.launchMode == 1) {
            return true;
        }
        return false;
    }

    /**
     * Sends reports stored in the session directory individually, outside the group machinery.
     */
    private void processStoredFiles() {
        File[] children = StoragePaths.getSessionDir(this.context).listFiles();
        if (children != null) {
            // At most five entries are handled per run.
            for (int i = 0; i < children.length && i < 5; i++) {
                File child = children[i];
                String name = child.getName();
                // Entries with this suffix are handed to TombstoneManager by absolute path instead
                // of being read as reports.
                if (name.endsWith(decrypt_string.decrypt(new int[]{59068, 146, 221, 200, 209, 204}))) {
                    TombstoneManager.getInstance().handle(child.getAbsolutePath());
                } else {
                    try {
                        CrashRecord info = CrashFiles.readReportFile(child.getAbsolutePath());
                        // An entry that cannot be read as a report is deleted so it is not
                        // retried.
                        if (info == null) {
                            CrashFiles.deleteRecursively(child);
                        } else {
                            if (info.getJson() != null) {
                                // The tag is added only when the record carries JSON; it is
                                // written before the upload below.
                                info.getJson().put(decrypt_string.decrypt(new int[]{8919, 162, 167, 187, 184, 182, 179, 136, 164, 180, 178, 185, 178}), decrypt_string.decrypt(new int[]{42231, 155, 150, 130, 153, 148, 159, 168, 132, 148, 150, 153}));
                            }
                            // The entry and the file the record points to are deleted only after
                            // the upload reports success; otherwise both stay for a later start.
                            if (ReportSender.uploadFile(ReportSender.getDefaultUrl(), info.getBody(), info.getParams(), info.getExtra(), info.getOptions())) {
                                CrashFiles.deleteRecursively(child);
                                CrashFiles.deleteRecursively(info.getFile());
                            }
                        }
                    } catch (Throwable th) {
                        // A failure is logged and the entry is left in place.
                        Logger2.getReporter().reportError(decrypt_string.decrypt(new int[]{36445, 19, 13, 9, 21, 2, 30, 28, 9, 30, 21}), th);
                    }
                }
            }
        }
    }

    /**
     * Acts only when buildOnly is true and Npth has not stopped uploads; the scan runs first, then
     * the stored session files, then old-file cleanup.
     */
    public void start(boolean buildOnly) {
        if (Npth.isStopUpload()) {
            return;
        }
        if (buildOnly) {
            scanAndUpload();
            processStoredFiles();
            CrashFileCleaner.cleanOldFiles();
        }
    }

    /**
     * Posts the flush only from the main process and only before finish; any exception, including
     * one from the process check, is swallowed.
     */
    public void scheduleDeferred() {
        try {
            if (!this.stopped && ProcessInfo.isMainProcess(AppConfig.getContext())) {
                TaskExecutor.getInstance().post(this.flushTask);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Decides per entry: skip it, parse it into a group, or delete it.
     */
    private void scanDumpDir(final HashMap<String, CrashGroup> groups2, final CrashGroup defaultGrp) {
        File[] files = StoragePaths.getFilesSubFile(this.context).listFiles();
        if (files == null) {
            return;
        }
        // Reverse of File's path ordering, so names sort in descending lexicographic order; for
        // equal-length numeric prefixes the larger number comes first.
        Arrays.sort(files, Collections.reverseOrder());
        int len = files.length;
        for (int i = 0; i < len; i++) {
            File f = files[i];
            try {
                // Paths that uploadJava recorded in EventCollector after a failed delete fall
                // through to deletion here, as do plain files.
                if (!EventCollector.getInstance().contains(f.getAbsolutePath())) {
                    // Native crashes still pending and files marked in use are left untouched for
                    // a later scan.
                    if (CrashFiles.isNativeCrashPending(f)) {
                        continue;
                    } else if (FileUsage.getInstance().isInUse(f.getName())) {
                        continue;
                    } else if (!f.isFile()) {
                        // Only directories are parsed; everything else that reaches the end of the
                        // checks is deleted.
                        String name = f.getName();
                        parseCrashFile(groups2, defaultGrp, f, name);
                        continue;
                    }
                }
                CrashFiles.deleteRecursively(f);
            } catch (Throwable th) {
                Logger2.getReporter().reportError(decrypt_string.decrypt(new int[]{62348, 194, 220, 216, 196, 211, 207, 205, 216, 207, 196}), th);
            }
        }
    }

    private void parseCrashFile(HashMap<String, CrashGroup> groups2, CrashGroup defaultGrp, File f, String name) {
        // Only names with this suffix are kept; the split must give at least five parts: part 0 is
        // the time, part 1 the type tag, part 2 the process name and part 4 the end time.
        if (name.endsWith(decrypt_string.decrypt(new int[]{37619, 180}))) {
            String[] strings = name.split(decrypt_string.decrypt(new int[]{52578, 61}));
            CrashType crashType = null;
            // With fewer than five parts the file joins the default group with a null type, and
            // uploadJava later posts such files directly.
            if (strings.length < 5) {
                defaultGrp.files.add(new CrashFile(f, null));
                return;
            }
            long time;
            long endTime;
            try {
                time = Long.parseLong(strings[0]);
                endTime = Long.parseLong(strings[4]);
            } catch (Throwable e) {
                defaultGrp.files.add(new CrashFile(f, null));
                ErrorReporter reporter = Logger2.getReporter();
                RuntimeException error = new RuntimeException(decrypt_string.decrypt(new int[]{58848, 133, 146, 146, 192, 134, 143, 146, 141, 129, 148, 192, 131, 146, 129, 147, 136, 180, 137, 141, 133, 218}) + name);
                reporter.reportError(decrypt_string.decrypt(new int[]{58515, 221, 195, 199, 219, 204, 208, 210, 199, 208, 219}), error);
                return;
            }
            String procName = strings[2];
            String type = strings[1];
            // An unrecognised type tag leaves crashType null, which keeps the file from ever
            // becoming the group's newest.
            if (!type.equals(decrypt_string.decrypt(new int[]{59072, 172, 161, 181, 174, 163, 168}))) {
                if (!type.equals(decrypt_string.decrypt(new int[]{45954, 227, 236, 240}))) {
                    if (type.equals(decrypt_string.decrypt(new int[]{46992, 250, 241, 230, 241}))) {
                        crashType = CrashType.JAVA;
                    }
                } else {
                    crashType = CrashType.ANR;
                }
            } else {
                crashType = CrashType.LAUNCH;
            }
            // Groups are keyed by process name and share one map with the directory-named groups
            // made by loadNativeGroups and loadNativeFiles.
            CrashGroup grp = groups2.get(procName);
            if (grp == null) {
                grp = new CrashGroup(procName);
                groups2.put(procName, grp);
            }
            CrashFile cf = new CrashFile(f, time, crashType);
            cf.endTime = endTime;
            // Keeps the file with the smallest time: files at 300 and then 200 leave 200, and a
            // later 250 does not replace it; null-type, ANR and marker-named files never qualify.
            if ((grp.newest == null || grp.newest.time > time) && !(crashType == null || crashType == CrashType.ANR || name.contains(decrypt_string.decrypt(new int[]{33810, 123, 117, 124, 125, 96, 119})))) {
                grp.newest = cf;
            }
            grp.files.add(cf);
            return;
        }
        // Names without the suffix are deleted on the spot.
        CrashFiles.deleteRecursively(f);
    }

    /**
     * The target defaults to the group's newest file. Files whose report, JSON or header section
     * is missing are deleted.
     */
    private void uploadJava(final CrashGroup group, boolean launch, ResultFilter filter) {
        // Unless launch is set, only the group's target file goes through the filter; every other
        // file is sent with its stacks code replaced by 2010, and its original value is kept in
        // the section.
        String extraKey = decrypt_string.decrypt(new int[]{34104, 91, 74, 89, 75, 80, 103, 76, 80, 74, 93, 89, 92, 103, 86, 89, 85, 93});
        String errorTag = decrypt_string.decrypt(new int[]{17788, 50, 44, 40, 52, 35, 63, 61, 40, 63, 52});
        String codeKey = decrypt_string.decrypt(new int[]{30551, 54, 62, 51});
        if (group.files.isEmpty()) {
            return;
        }
        // uploadNative may already have set target to a native file, in which case no Java file
        // matches it.
        if (group.target == null) {
            group.target = group.newest;
        }
        for (CrashFile cf : group.files) {
            try {
                final File jFile = cf.file;
                CrashType type = cf.type;
                // buildReport deletes the directory itself on its own failures, so a null here
                // needs only a second, idempotent delete.
                final CrashRecord info = buildReport(jFile, type, group.name, cf.time, cf.endTime);
                if (info == null) {
                    CrashFiles.deleteRecursively(jFile);
                    continue;
                }
                JSONObject json = info.getJson();
                if (json == null) {
                    CrashFiles.deleteRecursively(jFile);
                    continue;
                }
                // Same key that buildReport uses for its header, so for launch reports this reads
                // the header that was placed on the wrapper.
                JSONObject stacks = json.optJSONObject(decrypt_string.decrypt(new int[]{47973, 13, 0, 4, 1, 0, 23}));
                if (stacks == null) {
                    CrashFiles.deleteRecursively(jFile);
                    continue;
                }
                // A null-type entry that has an inner file with its own name, or a name with fewer
                // than five parts, is posted as is and deleted only on success.
                if (type == null && (new File(jFile, jFile.getName()).exists() || jFile.getName().split(decrypt_string.decrypt(new int[]{23571, 76})).length < 5)) {
                    // Reports without a type are sent directly and removed once accepted.
                    if (ReportSender.post(info.getUrl(), json.toString()).isSuccess()) {
                        CrashFiles.deleteRecursively(jFile);
                    }
                    continue;
                }
                File headerFile = HeaderBuilder.getHeaderFile(jFile);
                if (!headerFile.exists()) {
                    CrashFiles.deleteRecursively(jFile);
                    continue;
                }
                JSONArray array;
                try {
                    // An unparsable header file skips this entry and leaves its directory for a
                    // later scan.
                    array = new JSONArray(CrashFiles.readTextFile(headerFile));
                } catch (Throwable th) {
                    continue;
                }
                JSONObject object;
                if (type != CrashType.LAUNCH) {
                    object = json;
                } else {
                    // buildReport wrapped launch crashes, so the crash object is element 0 of the
                    // array under the data key.
                    object = ((JSONArray) json.opt(decrypt_string.decrypt(new int[]{1834, 78, 75, 94, 75}))).optJSONObject(0);
                }
                String marker = decrypt_string.decrypt(new int[]{16080, 185, 183, 190, 191, 162, 181});
                String sectionKey = decrypt_string.decrypt(new int[]{37303, 209, 222, 219, 195, 210, 197, 196});
                // In launch mode every file takes the filter branch; otherwise only the target
                // does, and marker-named files never do; a filter rejection deletes the file.
                if ((launch || group.target == cf) && !cf.name.contains(marker)) {
                    if (filter != null && !filter.accept(object.optString(decrypt_string.decrypt(new int[]{51074, 225, 240, 227, 241, 234, 221, 239, 230, 183}), decrypt_string.decrypt(new int[]{18450, 118, 119, 116, 115, 103, 126, 102})))) {
                        CrashFiles.deleteRecursively(cf.file);
                        continue;
                    }
                } else {
                    try {
                        // Non-target files keep their original code inside the section, then have
                        // the code overwritten with 2010.
                        ReportFields.putNested(object, sectionKey, codeKey, String.valueOf(String.valueOf(stacks.opt(codeKey))));
                        ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{29028, 12, 5, 23, 59, 13, 3, 10, 11, 22, 1}), String.valueOf(cf.name.contains(marker)));
                        stacks.put(codeKey, 2010);
                    } catch (Throwable e) {
                        Logger2.getReporter().reportError(errorTag, e);
                    }
                }
                // Group name, the native entry count from loadNativeGroups, and the extra field
                // with a default are added to every sent report.
                ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{474, 169, 174, 187, 168, 174, 133, 175, 175, 179, 190}), group.name);
                ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{43184, 220, 213, 209, 219, 239, 196, 216, 194, 213, 209, 212, 195, 239, 211, 223, 197, 222, 196}), String.valueOf(group.count));
                ReportFields.putNested(object, sectionKey, extraKey, object.optString(extraKey, decrypt_string.decrypt(new int[]{7483, 78, 85, 80, 85, 84, 76, 85})));
                DataUtils.prepareReport(json);
                // Each part that forEachPart produces is uploaded on its own, with a file from the
                // crash directory and the group's named app file attached.
                HeaderBuilder.forEachPart(json, array, new HeaderBuilder.Callback() {
                    @Override
                    public void onPart(JSONObject jsonObject) {
                        ReportSender.upload(info.getUrl(), jsonObject.toString(),
                                new File(jFile, decrypt_string.decrypt(new int[]{53836, 32, 35, 43, 22, 37, 60})),
                                StoragePaths.getNamedAppFile(CrashUploader.this.context, group.name));
                    }
                });
                // If the directory cannot be deleted, its path is recorded so that scanDumpDir
                // deletes it next time instead of sending it again.
                if (!CrashFiles.deleteRecursively(jFile)) {
                    EventCollector.getInstance().insert(EventRecord.create(jFile.getAbsolutePath()));
                }
                // Handlers are notified only after the parts have been handed to the uploader.
                CrashHandler.dispatch(type, json);
            } catch (Throwable t) {
                // Any failure deletes the file, so an entry that keeps throwing is not retried
                // forever.
                Logger2.getReporter().reportError(errorTag, t);
                CrashFiles.deleteRecursively(cf.file);
            }
        }
    }

    /**
     * Builds and enriches one report from a crash directory; pid is the group name, and both times
     * come from the parsed file name.
     */
    private CrashRecord buildReport(File jFile, CrashType type, String pid, long crashTime, long endTime) {
        String dataKey = decrypt_string.decrypt(new int[]{1834, 78, 75, 94, 75});
        String markKey = decrypt_string.decrypt(new int[]{16482, 23, 12, 3, 23, 22, 10, 7, 12, 22, 11, 1, 61, 20, 7, 16, 17, 11, 13, 12});
        String fallbackValue = decrypt_string.decrypt(new int[]{51738, 111, 116, 113, 116, 117, 109, 116});
        String flagValue = decrypt_string.decrypt(new int[]{35119, 91, 93, 90, 74});
        String flagKey = decrypt_string.decrypt(new int[]{47574, 190, 183, 165, 137, 178, 163, 187, 166});
        String arrayKey = decrypt_string.decrypt(new int[]{51361, 205, 206, 198, 194, 192, 213});
        String headerKey = decrypt_string.decrypt(new int[]{47973, 13, 0, 4, 1, 0, 23});
        String timeKey = decrypt_string.decrypt(new int[]{62709, 153, 148, 134, 129, 180, 153, 156, 131, 144, 161, 156, 152, 144});
        String sectionKey = decrypt_string.decrypt(new int[]{52970, 140, 131, 134, 158, 143, 152, 153});
        CrashRecord report = null;
        try {
            // Only directories are valid here; a plain file is deleted and gives null.
            if (jFile.isFile()) {
                CrashFiles.deleteRecursively(jFile);
                return null;
            }
            boolean launch = type == CrashType.LAUNCH;
            if (type == null) {
                // Null-type entries return the prebuilt report stored in a same-named file inside
                // the directory, with no enrichment.
                return CrashFiles.readReport(new File(jFile, jFile.getName()).getAbsolutePath());
            }
            report = CrashFiles.buildCrashReport(jFile, type);
            JSONObject object = report.getJson();
            if (report.getJson() == null) {
                CrashFiles.deleteRecursively(jFile);
                return report;
            }
            // ANR reports are returned as built, without the timing and section fields added
            // below.
            if (type == CrashType.ANR) {
                return report;
            }
            object.put(decrypt_string.decrypt(new int[]{22982, 165, 180, 167, 181, 174, 153, 178, 175, 171, 163}), crashTime);
            object.put(decrypt_string.decrypt(new int[]{49439, 126, 111, 111, 64, 108, 107, 126, 109, 107, 64, 107, 118, 114, 122}), endTime);
            JSONObject header = object.optJSONObject(headerKey);
            // A missing header is created from the context and crash time; for launch crashes an
            // existing header is taken off the object because it is attached to the wrapper later.
            if (header == null) {
                header = Header.create(this.context, crashTime).toJson();
            } else if (launch) {
                object.remove(headerKey);
            }
            String headerValue = header.optString(decrypt_string.decrypt(new int[]{10825, 58, 45, 34, 22, 63, 44, 59, 58, 32, 38, 39, 22, 39, 40, 36, 44}), null);
            // A default value is used when the header lacks this field.
            if (headerValue == null) {
                headerValue = decrypt_string.decrypt(new int[]{29522, 99, 124, 97, 124, 106, 124, 60, 61, 39, 32, 62, 127, 51, 62, 34, 58, 51, 124, 99, 106});
            }
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{46987, 248, 239, 224, 212, 253, 238, 249, 248, 226, 228, 229}), headerValue);
            // An empty array is filled from the process history for this pid, so hasContent
            // reflects the array after that fill.
            if (CrashFiles.isEmptyArray(object.optJSONArray(arrayKey))) {
                object.put(arrayKey, ProcessHistory.getRecords(pid));
            }
            ReportFields.putNested(object, sectionKey, flagKey, flagValue);
            boolean hasContent = !JsonUtils.isEmptyField(object, arrayKey);
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{40318, 22, 31, 13, 33, 18, 17, 25, 29, 31, 10}), String.valueOf(!hasContent));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{50349, 192, 200, 192, 194, 223, 212, 242, 193, 200, 204, 198}), String.valueOf(ReportFields.getProcessStatus(pid)));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{32217, 191, 189, 134, 181, 188, 184, 178}), String.valueOf(ReportFields.getProcessFlags(pid)));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{7992, 76, 80, 74, 93, 89, 92, 75, 103, 84, 93, 89, 83}), String.valueOf(ReportFields.getProcessExtras(pid)));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{18669, 132, 158, 178, 219, 217, 178, 137, 136, 155, 132, 142, 136, 158}), String.valueOf(Header.getPrimaryState()));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{41518, 71, 93, 113, 24, 26, 113, 92, 91, 64, 90, 71, 67, 75}), String.valueOf(NativeImpl.getNativeStatus()));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{9015, 94, 68, 104, 79, 15, 1, 104, 83, 82, 65, 94, 84, 82, 68}), String.valueOf(Header.getSecondaryState()));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{55666, 26, 19, 1, 45, 31, 23, 31, 27, 28, 20, 29, 45, 20, 27, 30, 23}), String.valueOf(ReportFields.getProcessInfo(pid)));
            ReportFields.putNested(object, sectionKey, decrypt_string.decrypt(new int[]{25926, 47, 53, 25, 52, 41, 41, 50}), String.valueOf(NativeCrashReader.getStatus()));
            object.put(decrypt_string.decrypt(new int[]{24660, 56, 53, 33, 58, 55, 60, 11, 48, 61, 48}), AppStatus.get(this.context));
            object.put(decrypt_string.decrypt(new int[]{53242, 153, 136, 155, 137, 146, 165, 143, 143, 147, 158}), jFile.getName());
            object.put(decrypt_string.decrypt(new int[]{9447, 141, 142, 129, 129, 158}), RuntimeState.Current.get());
            try {
                // Example: start 10000 and crash 50000 give a diff of 40000, under 60000, so the
                // first label is stored; a start of 200000 would give the second.
                long startTime = Long.parseLong(SessionInfo.getStartTime(crashTime, pid));
                long diff = Math.abs(startTime - crashTime);
                // Distinguishes whether the start time lies within one minute of the crash.
                String range = diff < 60000L
                        ? decrypt_string.decrypt(new int[]{3936, 92, 64, 86, 80, 19})
                        : decrypt_string.decrypt(new int[]{23148, 82, 76, 90, 92, 31});
                ReportFields.putNested(object, sectionKey, timeKey, range);
                object.put(timeKey, String.valueOf(startTime));
            } catch (Throwable th) {
                // A missing or non-numeric start time stores the fallback value both at the top
                // level and inside the section.
                object.put(timeKey, fallbackValue);
                ReportFields.putNested(object, sectionKey, timeKey, fallbackValue);
            }
            object.put(flagKey, flagValue);
            // Environment info is merged only when this key is absent, so existing values are not
            // overwritten.
            if (object.opt(decrypt_string.decrypt(new int[]{53904, 227, 228, 255, 226, 241, 247, 245})) == null) {
                ReportFields.merge(object, EnvironmentInfo.collect(AppConfig.getContext()));
            }
            if (Header.isMissingFields(header)) {
                ReportFields.putNested(object, sectionKey, markKey, markKey);
            }
            // Cleaning runs before the launch wrapper is built, so it sees the flat object.
            ReportCleaner.clean(object);
            JSONObject json = report.getJson();
            json.put(decrypt_string.decrypt(new int[]{30054, 19, 22, 10, 9, 7, 2, 57, 21, 5, 3, 8, 3}), decrypt_string.decrypt(new int[]{17896, 132, 137, 157, 134, 139, 128, 183, 155, 139, 137, 134}));
            if (launch) {
                // Launch crashes are wrapped into an array together with their header.
                JSONObject wrapper = new JSONObject();
                object.put(decrypt_string.decrypt(new int[]{13756, 217, 202, 217, 210, 200, 227, 200, 197, 204, 217}), decrypt_string.decrypt(new int[]{61980, 111, 104, 125, 110, 104, 67, 127, 110, 125, 111, 116}));
                // The data-key content is moved to another key first, because the wrapper reuses
                // the data key for its array.
                object.put(decrypt_string.decrypt(new int[]{51876, 215, 208, 197, 199, 207}), object.remove(dataKey));
                wrapper.put(dataKey, new JSONArray().put(object));
                wrapper.put(headerKey, header);
                report.setJson(wrapper);
                return report;
            }
            // Non-launch reports are returned unwrapped with this field set to 1.
            object.put(decrypt_string.decrypt(new int[]{46285, 164, 190, 135, 172, 187, 172}), 1);
            return report;
        } catch (Throwable th) {
            CrashFiles.deleteRecursively(jFile);
            Logger2.getReporter().reportError(decrypt_string.decrypt(new int[]{31744, 78, 80, 84, 72, 95, 67, 65, 84, 67, 72}), th);
            return report;
        }
    }

    /**
     * True when any non-empty entry name in the directory ends with the given suffix; a path that
     * cannot be listed gives false.
     */
    private boolean hasPendingFile(File file) {
        String names[] = file.list();
        if (names == null) {
            return false;
        }

        for (String name : names) {
            if (!TextUtils.isEmpty(name) && name.endsWith(decrypt_string.decrypt(new int[]{37400}))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns matching state directories into groups named after the directory and records how many
     * entries each holds.
     */
    private void loadNativeGroups(HashMap<String, CrashGroup> hashMap) {
        File[] inpData = StoragePaths.getStateDir(this.context).listFiles();
        if (inpData != null && inpData.length != 0) {
            // At most five entries, in listing order, are handled per run; the rest are neither
            // read nor deleted this time.
            for (int i = 0; i < inpData.length && i < 5; i++) {
                File localFile = inpData[i];
                try {
                    if (localFile.isDirectory() && localFile.getName().endsWith(decrypt_string.decrypt(new int[]{42233, 190}))) {
                        String name = localFile.getName();
                        CrashGroup crashGroup = hashMap.get(name);
                        if (crashGroup == null) {
                            crashGroup = new CrashGroup(name);
                            hashMap.put(name, crashGroup);
                        }
                        // The entry count becomes the group's count, which uploadJava later copies
                        // into each report.
                        JSONArray array = NativeDirReader.readEntries(StoragePaths.getLockFile(localFile), StoragePaths.getIndexFile(localFile));
                        int i2 = array.length();
                        crashGroup.count = i2;
                        if (i2 > 0) {
                            try {
                                // The entries are written back to the config file only when there
                                // are any; write errors are ignored.
                                CrashFiles.writeJsonArray(StoragePaths.getConfigFile(localFile), array, false);
                            } catch (Throwable th) {
                            }
                        }
                    } else {
                        // Anything that is not a matching directory is deleted, and so is any
                        // entry that throws.
                        CrashFiles.deleteRecursively(localFile);
                    }
                } catch (Throwable th2) {
                    Logger2.getReporter().reportError(decrypt_string.decrypt(new int[]{7962, 84, 74, 78, 82, 69, 89, 91, 78, 89, 82}), th2);
                    CrashFiles.deleteRecursively(localFile);
                }
            }
        }
    }

    /**
     * Attaches matching cache directories to their groups as native files; it is capped at five
     * entries, like loadNativeGroups.
     */
    private void loadNativeFiles(HashMap<String, CrashGroup> hashMap, CrashGroup crashGroup) {
        File[] inpData = StoragePaths.getCacheDir(this.context).listFiles();
        if (inpData != null && inpData.length != 0) {
            for (int i = 0; i < inpData.length && i < 5; i++) {
                File localFile = inpData[i];
                try {
                    if (localFile.isDirectory() && localFile.getName().endsWith(decrypt_string.decrypt(new int[]{15325, 154}))) {
                        String name = localFile.getName();
                        CrashGroup grp = hashMap.get(name);
                        if (grp == null) {
                            grp = new CrashGroup(name);
                            hashMap.put(name, grp);
                        }
                        // Native files carry no parsed time, so their time stays -1.
                        grp.nativeFiles.add(new CrashFile(localFile, CrashType.NATIVE));
                    } else {
                        CrashFiles.deleteRecursively(localFile);
                    }
                } catch (Throwable th) {
                    Logger2.getReporter().reportError(decrypt_string.decrypt(new int[]{26033, 255, 225, 229, 249, 238, 242, 240, 229, 242, 249}), th);
                    CrashFiles.deleteRecursively(localFile);
                }
            }
        }
    }

    /**
     * Removes the backup directory wholesale; the group arguments play no part.
     */
    private void clearTempDir(HashMap<String, CrashGroup> hashMap, CrashGroup crashGroup) {
        CrashFiles.deleteRecursively(StoragePaths.getBackupDir(this.context));
    }

    /**
     * Removes the group's named app file once both upload passes no longer need it as an
     * attachment.
     */
    private void deleteGroupDir(CrashGroup group) {
        CrashFiles.deleteRecursively(StoragePaths.getNamedAppFile(this.context, group.name));
    }

    /**
     * Prefers a cached report; without one, a reader that is invalid, has no dump or is a
     * duplicate has its files deleted and gives null, and otherwise the dump is parsed and a
     * report built.
     */
    private JSONObject readNativeReport(NativeCrashReader reader) {
        JSONObject report = reader.readCachedReport();
        if (report == null || report.length() == 0) {
            if (AppConfig.isDebug()) {
                reader.printInfo();
            }
            if (!reader.isValid()) {
                reader.deleteFiles();
                return null;
            } else if (!reader.hasDump()) {
                reader.deleteFiles();
                return null;
            } else if (reader.isDuplicate()) {
                reader.deleteFiles();
                return null;
            } else {
                reader.parse();
                report = reader.buildReport();
            }
        }
        return report;
    }

    /**
     * Sends each native crash directory in the group through one reused reader, choosing at most
     * one target when not in launch mode.
     */
    private void uploadNative(final CrashGroup group, boolean isLaunch, ResultFilter filter) {
        String stacksKey = decrypt_string.decrypt(new int[]{9665, 169, 164, 160, 165, 164, 179});
        String extraKey = decrypt_string.decrypt(new int[]{64157, 254, 239, 252, 238, 245, 194, 233, 245, 239, 248, 252, 249, 194, 243, 252, 240, 248});
        String codeKey = decrypt_string.decrypt(new int[]{20990, 159, 151, 154});

        if (group.nativeFiles.size() > 1 || !group.nativeFiles.isEmpty()) {
            // Checked once per group; without a network, reports are still dispatched below but
            // neither saved nor removed from disk.
            boolean networkOk = NetworkUtils.isNetworkAvailable(this.context);
            // The target is reset to newest, so any earlier choice is discarded before native
            // selection.
            group.target = group.newest;
            NativeCrashReader reader = new NativeCrashReader(this.context);
            for (CrashFile cf : group.nativeFiles) {
                final File file = cf.file;

                try {
                    // load rebinds the shared reader to this file before it is read.
                    reader.load(file);
                    JSONObject report = readNativeReport(reader);
                    if (report == null || report.length() == 0) {
                        reader.deleteFiles();
                        continue;
                    }
                    if (report.length() == 0) {
                        continue;
                    }
                    String filterName = decrypt_string.decrypt(new int[]{47219, 23, 22, 21, 18, 6, 31, 7});
                    String sectionKey = decrypt_string.decrypt(new int[]{40884, 210, 221, 216, 192, 209, 198, 199});
                    if (!isLaunch) {
                        // The report's own time, compared with the current target's time to decide
                        // which crash leads the group.
                        long pri = report.optLong(decrypt_string.decrypt(new int[]{40692, 151, 134, 149, 135, 156, 171, 128, 157, 153, 145}));
                        CrashFile target = group.target;
                        // With no target, the first native report becomes the target and the
                        // choice is frozen by decided.
                        if (target == null) {
                            group.target = cf;
                            group.decided = true;
                            if (filter != null && !filter.accept(filterName)) {
                                reader.deleteFiles();
                                continue;
                            }
                        } else if (!group.decided && pri < target.time) {
                            group.target = cf;
                            if (filter != null && !filter.accept(filterName)) {
                                reader.deleteFiles();
                                continue;
                            }
                            // The file is passed to discardFile only when it holds no entry with
                            // the pending suffix.
                            if (!hasPendingFile(file)) {
                                discardFile(file, group);
                            }
                            group.decided = true;
                        } else {
                            // Reports that are not the target keep their original stacks code in
                            // the section and have it replaced with 2010, as in uploadJava.
                            ReportFields.putNested(report, sectionKey, codeKey, String.valueOf(report.optJSONObject(stacksKey).opt(codeKey)));
                            report.optJSONObject(stacksKey).put(codeKey, 2010);
                        }
                    } else if (filter != null && !filter.accept(filterName)) {
                        reader.deleteFiles();
                        continue;
                    }

                    ReportFields.putNested(report, sectionKey, decrypt_string.decrypt(new int[]{18551, 4, 3, 22, 5, 3, 40, 2, 2, 30, 19}), group.name);
                    ReportFields.putNested(report, sectionKey, extraKey, report.optString(extraKey, decrypt_string.decrypt(new int[]{7932, 137, 146, 151, 146, 147, 139, 146})));
                    if (networkOk) {
                        CrashHandler.CrashPayload payload = new CrashHandler.CrashPayload(report, CrashType.NATIVE);
                        JSONArray attachments = ConfigStore.getInstance().getAttachments(
                                payload.getLongValue() == -1L ? System.currentTimeMillis() : payload.getLongValue());
                        JSONArray outt = HeaderBuilder.buildAttachments(payload.getMessage(), payload.getString(), attachments);
                        HeaderBuilder.forEachPart(report, outt, new HeaderBuilder.Callback() {
                            @Override
                            public void onPart(JSONObject jsonObject) {
                                LogStore.getInstance().saveWithFiles(jsonObject, file, StoragePaths.getNamedAppFile(CrashUploader.this.context, group.name));
                            }
                        });
                        // Files that cannot be deleted are marked handled instead.
                        if (!reader.deleteFiles()) {
                            reader.markHandled();
                        }
                    }

                    // Handlers receive every report that got this far, whether or not it was
                    // saved.
                    CrashHandler.dispatch(CrashType.NATIVE, report);
                } catch (Throwable th) {
                    Logger2.getReporter().reportError(decrypt_string.decrypt(new int[]{13840, 94, 64, 68, 88, 79, 83, 81, 68, 83, 88}), th);
                    // A failure deletes the native directory so that it is not retried.
                    CrashFiles.deleteRecursively(file);
                }
            }
            return;
        }
        // With no native files the target still falls back to newest for uploadJava.
        group.target = group.newest;
    }

    private void discardFile(File file, CrashGroup crashGroup) {
    }

    /**
     * Becomes true only after finish.
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * One on-disk crash artifact; name caches file.getName() so that marker checks need no further
     * file calls.
     */
    static class CrashFile {
        File file;
        /**
         * -1 unless a time was parsed from the name.
         */
        long time = -1;
        long endTime = -1;
        CrashType type;
        String name;

        CrashFile(File file, long time2, CrashType type2) {
            this.file = file;
            this.time = time2;
            this.type = type2;
            this.name = file.getName();
        }

        CrashFile(File file, CrashType type2) {
            this.file = file;
            this.type = type2;
            this.name = file.getName();
        }
    }

    /**
     * Crash artifacts that belong to one process or native directory, together with the upload
     * decisions made for them.
     */
    static class CrashGroup {
        /**
         * Holds the smallest-time qualifying file chosen by parseCrashFile, which the upload
         * passes use as the default target.
         */
        CrashFile newest;
        String name;
        List<CrashFile> files = new ArrayList<>();
        /**
         * Set once uploadNative has fixed a target in non-launch mode; it stops later native
         * reports from replacing it.
         */
        boolean decided = false;
        /**
         * Native entry count from loadNativeGroups; 0 when the group was never read there.
         */
        int count = 0;
        /**
         * The report that goes through the filter while the other files are sent with the 2010
         * code; it may be a Java or a native file.
         */
        CrashFile target;
        List<CrashFile> nativeFiles = new ArrayList<>();

        CrashGroup(String name2) {
            this.name = name2;
        }
    }

}
