/*
 * Static helpers for a crash-reporting module: reading and writing text, properties and JSON
 * files, zipping files and directories, recursive deletion, and assembling crash data.
 * readCrashHeader parses a header file into a CrashEntity. loadCrashInfo wraps readCrashHeader,
 * merges numbered JSON part files and the current app header into that entity. buildCrashReport
 * then turns the entity into a CrashRecord with an upload URL. Text reads go through readText,
 * which joins lines with a caller-given separator, and most writers create parent directories
 * first. The class keeps no shared state, and most I/O failures are logged or swallowed unless the
 * method declares IOException.
 */
package com.ralnevan.insight.util;

import android.text.TextUtils;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.crash.JavaCrashSaver;
import com.ralnevan.insight.crashstore.ReportSender;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.entity.ReportFields;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashFiles {

    /**
     * Splits the file's text on B into lines and sorts them into three groups. Lines after the
     * first marker go to a pretty block, lines after the second marker go to a logcat block, and
     * all other lines stay in order as plain lines. The logs value defaults to a fixed native
     * message, or to a fixed Java message when isJavaCrash is set. Non-empty content from the
     * blocks or the plain lines replaces that default.
     */
    public static CrashEntity readCrashHeader(File logFile, boolean isJavaCrash) {
        String B = decrypt_string.decrypt(new int[]{20369, 155});
        CrashEntity c = new CrashEntity();
        String header;
        String crashType;
        String jlogs = decrypt_string.decrypt(new int[]{25920, 9, 46, 54, 33, 44, 41, 36, 19, 52, 33, 35, 43, 110, 14, 47,
                19, 52, 33, 35, 43, 1, 54, 33, 41, 44, 33, 34, 44, 37, 122, 96, 3, 33, 52, 35, 40, 96, 33, 96, 35, 50,
                33, 51, 40, 96, 46, 47, 52, 96, 15, 15, 13, 96, 55, 41, 52, 40, 47, 53, 52, 96, 51, 52, 33, 35, 43, 110,
                74});
        String jlogs_java = decrypt_string.decrypt(new int[]{8496, 121, 94, 70, 81, 92, 89, 84, 99, 68, 81, 83, 91, 30, 126, 95,
                99, 68, 81, 83, 91, 113, 70, 81, 89, 92, 81, 82, 92, 85, 10, 16, 115, 81, 68, 83, 88, 16, 81, 16, 127,
                127, 125, 16, 117, 72, 83, 85, 64, 68, 89, 95, 94, 16, 71, 89, 68, 88, 95, 69, 68, 16, 67, 68, 81, 83,
                91, 30, 58});
        if (logFile.exists()) {
            String text = null;
            try {
                // The same B joins the lines here and splits them again below. A read failure
                // leaves text null, and that is handled below the same way as an empty file.
                text = readText(logFile.getAbsolutePath(), B);
            } catch (IOException e) {
                // an unreadable file is handled like an empty one
            }
            // With no content there are no plain lines, so header and crash type stay null and
            // only the default message is chosen.
            if (TextUtils.isEmpty(text)) {
                if (isJavaCrash) {
                    jlogs = jlogs_java;
                }
                crashType = null;
                header = null;
            } else {
                String[] split = text.split(B);
                List<String> ignored = new ArrayList<>();
                StringBuilder prettyLogs = new StringBuilder();
                StringBuilder logcatLogs = new StringBuilder();
                boolean inPrettyLogs = false;
                boolean inLogcatLogs = false;
                for (String line : split) {
                    // Each marker counts only while its block is still closed, so a second copy of
                    // the same marker is kept as block content.
                    if (!inPrettyLogs && line.startsWith(decrypt_string.decrypt(new int[]{6629, 150, 145, 132, 134, 142, 223}))) {
                        inPrettyLogs = true;
                        continue;
                    }

                    if (!inLogcatLogs && line.startsWith(decrypt_string.decrypt(new int[]{51149, 168, 191, 191, 247}))) {
                        inLogcatLogs = true;
                        continue;
                    }

                    // The logcat test runs before the pretty test, so once the logcat marker is
                    // seen every later line goes there. For example, lines [h, s, t, prettyMarker,
                    // p1, logcatMarker, c1] give plain [h, s, t], pretty "p1"+B and logcat "c1"+B.
                    if (inLogcatLogs) {
                        logcatLogs.append(line).append(B);
                        continue;
                    } else if (inPrettyLogs) {
                        prettyLogs.append(line).append(B);
                        continue;
                    }
                    ignored.add(line);
                }
                // Plain lines are used by position: index 0 is the header, indices 1 and 2 are
                // fallbacks for the log text, and index 3 is the crash type. With three plain
                // lines, for example, the third line is set and crashType is null.
                header = ignored.size() >= 1 ? ignored.get(0) : null;
                String secondLine = ignored.size() >= 2 ? ignored.get(1) : null;
                String thirdLine = ignored.size() >= 3 ? ignored.get(2) : null;
                crashType = ignored.size() >= 4 ? ignored.get(3) : null;

                // The length check matters because a marker followed by no lines opens the block
                // but leaves it empty, and then the positional lines are used instead.
                if (inPrettyLogs && prettyLogs.length() > 0) {
                    jlogs = prettyLogs.toString();
                } else {
                    String sep = decrypt_string.decrypt(new int[]{13569, 11, 66, 96, 116, 114, 100, 101, 33, 99, 120, 59, 33});
                    // The third plain line wins over the second, and the chosen line is joined to
                    // the default message by sep. With only a header line, a native crash keeps
                    // the native default and a Java crash switches to the Java default.
                    if (thirdLine != null) {
                        jlogs = thirdLine + sep + (isJavaCrash ? jlogs_java : jlogs);
                    } else if (secondLine != null) {
                        jlogs = secondLine + sep + (isJavaCrash ? jlogs_java : jlogs);
                    } else if (isJavaCrash) {
                        jlogs = jlogs_java;
                    }
                }

                // The logcat block is appended after a fixed heading, whichever branch above chose
                // jlogs.
                if (inLogcatLogs && logcatLogs.length() > 0) {
                    jlogs += decrypt_string.decrypt(new int[]{6834, 184, 241, 211, 199, 193, 215, 214, 146, 208, 203, 136, 146, 251, 220, 196, 211, 222, 219, 214, 225, 198, 211, 209, 217, 156, 241, 192, 211, 193, 218, 229, 218, 215, 220, 229, 192, 219, 198, 215, 225, 198, 211, 209, 217, 136, 146, 252, 194, 198, 218, 146, 215, 192, 192, 221, 192, 146, 197, 218, 215, 220, 146, 214, 199, 223, 194, 194, 219, 220, 213, 146, 198, 218, 215, 146, 193, 198, 211, 209, 217, 136, 184}) + logcatLogs;
                }
            }
        } else {
            if (isJavaCrash) {
                jlogs = jlogs_java;
            }
            crashType = null;
            header = null;
        }
        // All four entries are always put; header and crashType are null when the file is missing,
        // empty or has too few plain lines.
        c.put(decrypt_string.decrypt(new int[]{49555, 247, 242, 231, 242}), jlogs);
        c.put(decrypt_string.decrypt(new int[]{48967, 55, 53, 40, 36, 34, 52, 52, 24, 41, 38, 42, 34}), header);
        c.put(decrypt_string.decrypt(new int[]{1538, 97, 112, 99, 113, 106, 93, 118, 106, 112, 103, 99, 102, 93, 108, 99, 111, 103}), crashType);
        c.put(decrypt_string.decrypt(new int[]{49086, 215, 205, 241, 241, 243}), isJavaCrash);
        return c;
    }

    /**
     * Loads the crash directory through loadCrashInfo, adds an id to the app header if it has
     * none, and wraps the entity JSON in a record. The id suffix is the file name after its last
     * underscore, so "x_y_42" gives "42". A name without an underscore makes lastIndexOf return
     * -1, so the whole name is used.
     */
    public static CrashRecord buildCrashReport(File file, CrashType type) {
        String B = decrypt_string.decrypt(new int[]{63545, 102});
        CrashEntity entity = CrashFiles.loadCrashInfo(file);
        String fileName = file.getName();
        String lid = fileName.substring(fileName.lastIndexOf('_') + 1);
        JSONObject header = entity.getHeader().optJSONObject(decrypt_string.decrypt(new int[]{50045, 21, 24, 28, 25, 24, 15}));
        String lidKey = decrypt_string.decrypt(new int[]{57700, 17, 10, 13, 21, 17, 1, 59, 15, 1, 29});
        // An existing id is kept. A missing one is built from a fixed prefix, the app id, the
        // file-name suffix and the crash type, joined by B. If the put throws, only a stack trace
        // is printed and the record is still built.
        if (header.optString(lidKey, null) == null) {
            try {
                String lidStr = new StringBuilder().append(decrypt_string.decrypt(new int[]{64768, 97, 110, 100, 114, 111, 105, 100, 95}))
                        .append(AppConfig.getInstance().getAppId()).append(B)
                        .append(lid).append(B).append(type).toString();
                header.put(lidKey, lidStr);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        CrashRecord record = new CrashRecord();
        // LAUNCH crashes use the launch endpoint; every other type uses the general URL.
        record.setUrl(type == CrashType.LAUNCH ? ReportSender.getLaunchUrl() : ReportSender.getUrl());
        record.setJson(entity.getJson());
        record.setRecordId(ReportSender.getSessionId());
        return record;
    }

    /**
     * A null or empty path returns null rather than an empty string; callers that test with
     * TextUtils.isEmpty treat both alike.
     */
    public static String readText(String file, String lineSeparator) throws IOException {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        return CrashFiles.readText(new File(file), lineSeparator);
    }

    public static String readText(File file, String lineSeparator) throws IOException {
        return CrashFiles.readText(file, lineSeparator, -1);
    }

    /**
     * BufferedReader strips line terminators, and the lines are joined with lineSeparator: none
     * before the first line, and a null separator concatenates them. When skip > 0, that many
     * characters are skipped and the rest of that line is discarded, so reading resumes at a line
     * start. For example, skip 3 on "abcdef\nxyz" yields "xyz"; a skip of 0 or -1 reads
     * everything.
     */
    public static String readText(File file, String lineSeparator, long skip) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            if (skip > 0) {
                reader.skip(skip);
                reader.readLine();
            }
            while ((line = reader.readLine()) != null) {
                // The test uses the builder's length, so an empty first line also drops the
                // separator before the second: lines "", "a" give "a".
                if (sb.length() != 0 && lineSeparator != null) {
                    sb.append(lineSeparator);
                }
                sb.append(line);
            }
        } finally {
            // The reader is closed on both paths, while exceptions from opening or reading still
            // reach the caller.
            IoUtils.closeQuietly(reader);
        }

        return sb.toString();
    }

    /**
     * Returns null for an empty name; otherwise each file line becomes one string element.
     */
    public static JSONArray readLinesAsJson(String fileName) throws IOException {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return CrashFiles.readLinesAsJson(new File(fileName), -1);
    }

    /**
     * The skip parameter works as in readText: characters are skipped, then the rest of that line.
     */
    public static JSONArray readLinesAsJson(File file, long skip) throws IOException {
        JSONArray array = new JSONArray();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            if (skip > 0) {
                reader.skip(skip);
                reader.readLine();
            }
            while ((line = reader.readLine()) != null) {
                array.put(line);
            }
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return array;
    }

    /**
     * String.split treats the delimiter as a regular expression and drops trailing empty strings,
     * so "a,b,," split on "," gives ["a","b"]. Null input yields an empty array, not null.
     */
    public static JSONArray splitToJsonArray(String line, String delimeter) {
        JSONArray array = new JSONArray();
        if (line == null || delimeter == null) {
            return array;
        }
        String[] split = line.split(delimeter);
        for (String s : split) {
            array.put(s);
        }
        return array;
    }

    /**
     * Copies in 8 KB chunks and creates the target's parent directories first. Any exception is
     * printed, not thrown, so a partly written target can remain.
     */
    public static void copyFile(File source, File target) {
        if (source == null || target == null) {
            return;
        }
        FileInputStream inputStream = null;
        FileOutputStream outStream = null;
        try {
            target.getParentFile().mkdirs();
            inputStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            byte[] cache = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = inputStream.read(cache)) > 0) {
                outStream.write(cache, 0, n);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outStream);
        }
    }

    /**
     * A null or empty map returns without creating the file. Properties.store writes a comment
     * line and a date line before the entries. IOException is only logged through DebugLog.
     */
    public static void writeProperties(File file, Map<String, String> properties) {
        if (properties == null || properties.isEmpty()) {
            return;
        }
        Properties toWrite = new Properties();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            String key = null;
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                key = entry.getKey();
                toWrite.setProperty(key, entry.getValue());
            }
            toWrite.store(outputStream, decrypt_string.decrypt(new int[]{59269, 235, 234}));
        } catch (IOException e) {
            DebugLog.logWarningStack(e);
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Null or empty text returns without touching the file. Bytes use the platform default
     * charset, and append chooses between appending and truncating. IOException propagates after
     * the stream is closed.
     */
    public static void writeText(File file, String text, boolean append) throws IOException {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        file.getParentFile().mkdirs();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, append);
            outputStream.write(text.getBytes());
            outputStream.flush();
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Opens a new FileWriter on the file, which replaces its content, and serializes through
     * JsonWriter; any Throwable is dropped.
     */
    public static void writeJsonArray(File file, JSONArray json, boolean append) {
        if (json == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter outputWriter = null;
        try {
            outputWriter = new BufferedWriter(new FileWriter(file));
            JsonWriter.write(json, outputWriter);
        } catch (Throwable e) {
            // write failures are ignored
        } finally {
            IoUtils.closeQuietly(outputWriter);
        }
    }

    /**
     * Same flow as writeJsonArray, for an object.
     */
    public static void writeJsonObject(File file, JSONObject json, boolean append) {
        if (json == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter outputWriter = null;
        try {
            outputWriter = new BufferedWriter(new FileWriter(file));
            JsonWriter.write(json, outputWriter);
        } catch (Throwable e) {
            // write failures are ignored
        } finally {
            IoUtils.closeQuietly(outputWriter);
        }
    }

    /**
     * Writes like writeJsonObject. On failure it records the error string under a top-level key
     * and a nested key in the caller's JSONObject, then reports it through Logger2. The file is
     * not rewritten, so the error record lives only in memory.
     */
    public static void writeJsonObjectSafely(File file, JSONObject json, boolean append) {
        String mSubjoinKey = decrypt_string.decrypt(new int[]{42869, 16, 7, 7, 42, 2, 7, 28, 1, 16});
        if (json == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter outputWriter = null;
        try {
            outputWriter = new BufferedWriter(new FileWriter(file));
            JsonWriter.write(json, outputWriter);
        } catch (Throwable e) {
            // record the write failure in the json itself, then report it
            try {
                json.put(mSubjoinKey, e.toString());
                ReportFields.putNested(json, decrypt_string.decrypt(new int[]{34455, 241, 254, 251, 227, 242, 229, 228}), mSubjoinKey, e.getLocalizedMessage());
            } catch (JSONException ie) {
                // the report below still carries the original failure
            }
            Logger2.getInstance().report(decrypt_string.decrypt(new int[]{30957, 163, 189, 185, 165, 178, 174, 172, 185, 174, 165}), e);
        } finally {
            IoUtils.closeQuietly(outputWriter);
        }
    }

    /**
     * Zips one file or directory into the named zip, whose parent directories are created. Entry
     * names start from a fixed root prefix.
     */
    public static void compressToZip(String inputFileName, String zipFileName) throws IOException {
        File inputFile = new File(inputFileName);
        CrashFiles.zipFile(zipFileName, inputFile);
    }

    /**
     * Writes into the caller's stream: first one fixed entry, then each argument as top-level
     * entries. Closing the ZipOutputStream also closes the caller's stream.
     */
    public static void zipFiles(OutputStream stream, File... files) throws IOException {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(stream);
            zos.putNextEntry(new ZipEntry(decrypt_string.decrypt(new int[]{1928, 167})));
            for (File file : files) {
                CrashFiles.addFilesToZip(zos, file);
            }
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }

    /**
     * Passes the fixed root name to addEntryToZip, so a directory input becomes the whole entry
     * tree under that prefix.
     */
    private static void zipFile(String fileName, File file) throws IOException {
        ZipOutputStream zos = null;
        try {
            new File(fileName).getParentFile().mkdirs();
            zos = new ZipOutputStream(new FileOutputStream(fileName));
            CrashFiles.addEntryToZip(zos, file, decrypt_string.decrypt(new int[]{63830}));
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }

    /**
     * A missing or null file adds nothing. A directory adds its direct children, each under its
     * own name, so the directory's own name is not used. A null listFiles result, as for an
     * unreadable directory, adds nothing.
     */
    private static void addFilesToZip(ZipOutputStream zos, File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files;
        if (file.isDirectory()) {
            files = file.listFiles();
        } else {
            files = new File[]{file};
        }

        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            CrashFiles.addEntryToZip(zos, files[i], files[i].getName());
        }
    }

    /**
     * Recursive: a directory gets an entry named name+bn, and its children are named with that
     * path as prefix. For example, name "logs" with child "a.txt" gives the entries "logs"+bn and
     * "logs"+bn+"a.txt". Files are copied in 4 KB chunks, and each putNextEntry closes the
     * previous entry.
     */
    private static void addEntryToZip(ZipOutputStream zos, File file, String name) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            String bn = decrypt_string.decrypt(new int[]{30398, 145});
            zos.putNextEntry(new ZipEntry(name + bn));
            // For an empty name, as at the root, the children get a fixed prefix instead, though
            // the directory entry itself was still added as name+bn.
            if (name.length() == 0) {
                name = decrypt_string.decrypt(new int[]{8997});
            } else {
                name = name + bn;
            }
            for (int i = 0; i < files.length; i++) {
                addEntryToZip(zos, files[i], name + files[i].getName());
            }
        } else {
            zos.putNextEntry(new ZipEntry(name));
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buf = new byte[1024 * 4];
                int len;
                while (-1 != (len = in.read(buf))) {
                    zos.write(buf, 0, len);
                }

            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Returns true also when dir is missing or not a directory, because list returns null in those
     * cases.
     */
    public static boolean isDirEmpty(File dir) {
        String[] files = dir.list();
        if (files == null || files.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * A missing file counts as success, and an unwritable one returns false at once. Children are
     * deleted before their directory. Results are combined with &=, so one failure makes the
     * result false while the remaining entries are still tried. Unwritable child files are left in
     * place and count as failures.
     */
    public static boolean deleteRecursively(File file) {
        boolean success = true;
        if (!file.exists()) {
            return true;
        }
        if (!file.canWrite()) {
            return false;
        }

        if (file.isFile()) {
            success = file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isFile()) {
                    if (files[i].canWrite()) {
                        success &= files[i].delete();
                    } else {
                        success = false;
                    }
                } else {
                    success &= CrashFiles.deleteRecursively(files[i]);
                }
            }

            // The directory is deleted last, and this fails if any child is still present.
            success &= file.delete();
        }
        return success;
    }

    /**
     * An empty path gives false, unlike a missing file, which gives true.
     */
    public static boolean deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return CrashFiles.deleteRecursively(new File(path));
    }

    public static boolean isEmptyArray(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * Reads the header file inside the crash directory, with the Java flag set when the directory
     * name contains a fixed marker. It then merges the numbered part files 0 to
     * JavaCrashSaver.getType()-1 in order. The result counts as valid when at least one part was
     * merged.
     */
    public static CrashEntity loadCrashInfo(File pathFile) {
        File header = new File(pathFile, decrypt_string.decrypt(new int[]{19867, 247, 244, 252, 222, 237, 254, 245, 239, 200, 239, 250, 248, 240}));
        CrashEntity info = CrashFiles.readCrashHeader(header, pathFile.getName().contains(decrypt_string.decrypt(new int[]{35088, 127, 127, 125})));
        boolean valid = false;
        for (int i = 0; i < JavaCrashSaver.getType(); i++) {
            File support = StoragePaths.getSuffixedFile(pathFile, decrypt_string.decrypt(new int[]{1676, 162}) + i);
            if (support.exists()) {
                try {
                    // A part that fails to read or parse is skipped and does not set valid.
                    String ioText = CrashFiles.readTextFile(support.getAbsolutePath());
                    JSONObject json = new JSONObject(ioText);
                    info.merge(json);
                    valid = true;
                } catch (Throwable e) {
                    // unreadable or broken parts are skipped
                }
            }
        }

        // The merge outcome is stored as one of two fixed strings.
        String jsonIntact = valid ? decrypt_string.decrypt(new int[]{53016, 107, 108, 125, 104}) : decrypt_string.decrypt(new int[]{27182, 93, 71, 67, 94, 66, 75});
        info.put(decrypt_string.decrypt(new int[]{18048, 227, 242, 225, 243, 232, 223, 244, 249, 240, 229}), jsonIntact);

        // merge the current app header into the stored one
        JSONObject appInfo = info.getHeader().optJSONObject(decrypt_string.decrypt(new int[]{50045, 21, 24, 28, 25, 24, 15}));
        // Builds a fresh header from AppConfig's app info and a long read from the stored header,
        // which is 0 when absent. If the stored sub-object is missing, the whole header is
        // replaced. Otherwise the stored object and the fresh header go to JsonUtils.mergeMissing.
        JSONObject configHeader = Header.create(AppConfig.getAppInfo(),
                info.getHeader().optLong(decrypt_string.decrypt(new int[]{58788, 199, 214, 197, 215, 204, 251, 208, 205, 201, 193}), 0)).build();
        if (appInfo == null) {
            info.setHeader(configHeader);
        } else {
            JsonUtils.mergeMissing(appInfo, configHeader);
        }
        return info;
    }

    /**
     * Each overload passes its own separator to readText.
     */
    public static String readTextFile(String filePath) throws IOException {
        return CrashFiles.readText(filePath, decrypt_string.decrypt(new int[]{24858, 16}));
    }

    public static String readTextFile(File file) throws IOException {
        return CrashFiles.readText(file, decrypt_string.decrypt(new int[]{28508, 86}));
    }

    /**
     * Returns null when there is no text or on any failure, including a JSON parse error. Missing
     * keys give empty strings, a null header and uploaded false through the opt accessors.
     */
    public static CrashRecord readReport(String logPath) {
        try {
            String text = readTextFile(logPath);
            if (text == null) {
                return null;
            }
            JSONObject json = new JSONObject(text);
            CrashRecord ret = new CrashRecord();
            ret.setUrl(json.optString(decrypt_string.decrypt(new int[]{39623, 178, 181, 171})));
            ret.setHeader(json.optJSONObject(decrypt_string.decrypt(new int[]{23707, 249, 244, 255, 226})));
            ret.setLogPath(json.optString(decrypt_string.decrypt(new int[]{21828, 32, 49, 41, 52, 27, 34, 45, 40, 33})));
            ret.setUploaded(json.optBoolean(decrypt_string.decrypt(new int[]{6147, 102, 109, 96, 113, 122, 115, 119}), false));
            return ret;
        } catch (Throwable e) {
            // an unreadable report yields null
        }
        return null;
    }

    /**
     * Only IOException and JSONException are caught, and both return null. Tags are set only when
     * the array is present; otherwise the record keeps its default.
     */
    public static CrashRecord readReportFile(String pathFile) {
        try {
            String text = readTextFile(pathFile);
            JSONObject json = new JSONObject(text);
            CrashRecord ret = new CrashRecord();
            ret.setId(json.optString(decrypt_string.decrypt(new int[]{40512, 33, 41, 36})));
            ret.setPath(json.optString(decrypt_string.decrypt(new int[]{34367, 91, 86, 91})));
            ret.setState(json.optString(decrypt_string.decrypt(new int[]{28976, 64, 66, 95, 83, 85, 67, 67, 126, 81, 93, 85})));
            List<String> tags = new ArrayList<>();
            JSONArray array = json.optJSONArray(decrypt_string.decrypt(new int[]{32778, 107, 102, 101, 109, 76, 99, 102, 111, 121}));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    tags.add(array.getString(i));
                }
                ret.setTags(tags);
            }
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the loaded entries into a HashMap. An empty file gives an empty map, and an
     * IOException gives null after logging.
     */
    public static Map<String, String> readProperties(File propertiesFile) {
        Properties properties = null;
        FileInputStream iStream = null;
        try {

            properties = new Properties();
            iStream = new FileInputStream(propertiesFile);
            properties.load(iStream);

            Set<String> names = properties.stringPropertyNames();
            Map<String, String> ret = new HashMap<>();
            for (String key : names) {
                ret.put(key, properties.getProperty(key));
            }
            return ret;
        } catch (IOException e) {
            DebugLog.logWarningStack(e);
        } finally {
            IoUtils.closeQuietly(iStream);
        }
        return null;
    }

    public static String writeInfoFile(File dir, String fileName, String ts, JSONObject infoJson, boolean uploadScene) {
        return CrashFiles.writeInfoFile(dir, fileName, ts, infoJson, null, uploadScene);
    }

    /**
     * Builds the info object and writes it over the file. tsKey and infoKey come from the same
     * arrays as the keys readReport reads into the URL and the header. A null uploadType becomes a
     * fixed default. The path is returned even if the write failed, because writeJsonObject drops
     * errors.
     */
    public static String writeInfoFile(File dir, String fileName, String ts, JSONObject infoJson, String uploadType, boolean uploadScene) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File infoFile = new File(dir, fileName);
        JSONObject info = new JSONObject();
        String tsKey = decrypt_string.decrypt(new int[]{39623, 178, 181, 171});
        try {
            info.put(tsKey, ts);
            String infoKey = decrypt_string.decrypt(new int[]{23707, 249, 244, 255, 226});
            info.put(infoKey, infoJson);
            if (uploadType == null) {
                uploadType = decrypt_string.decrypt(new int[]{24928});
            }
            String typeKey = decrypt_string.decrypt(new int[]{11445, 209, 192, 216, 197, 234, 211, 220, 217, 208});
            info.put(typeKey, uploadType);
            String sceneKey = decrypt_string.decrypt(new int[]{19520, 37, 46, 35, 50, 57, 48, 52});
            info.put(sceneKey, uploadScene);
            CrashFiles.writeJsonObject(infoFile, info, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoFile.getAbsolutePath();
    }


    /**
     * Creates a fixed-name file in the directory and passes its path to NativeImpl.c, ignoring the
     * result. Any Throwable is reported through Logger2.
     */
    public static void touchNativeFile(File pathFile) {
        File file = new File(pathFile, decrypt_string.decrypt(new int[]{17439, 115, 112, 124, 116}));
        try {
            file.createNewFile();
            NativeImpl.c(file.getAbsolutePath());
        } catch (Throwable th) {
            Logger2.getInstance().report(decrypt_string.decrypt(new int[]{25041, 159, 129, 133, 153, 142, 146, 144, 133, 146, 153}), th);
        }
    }

    /**
     * A non-file argument is replaced by a fixed-name child, and a missing file returns false. A
     * positive result from NativeImpl.c is passed to NativeImpl.a and gives false. A negative
     * result gives true, and zero or a thrown error gives false.
     */
    public static boolean isNativeCrashPending(File pathFile) {
        if (!pathFile.isFile()) {
            pathFile = new File(pathFile, decrypt_string.decrypt(new int[]{8287, 51, 48, 60, 52}));
        }
        if (!pathFile.exists()) {
            return false;
        }
        try {
            int fd = NativeImpl.c(pathFile.getAbsolutePath());
            if (fd > 0) {
                NativeImpl.a(fd);
                return false;
            }
            if (fd < 0) {
                return true;
            }
        } catch (Throwable th) {
            Logger2.getInstance().report(decrypt_string.decrypt(new int[]{50216, 102, 120, 124, 96, 119, 107, 105, 124, 107, 96}), th);
        }
        return false;
    }
}
