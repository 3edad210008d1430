/*
 * Tests the extraction of a native library from the app's APK. setUp initialises Npth, then writes
 * a zip into the cache directory with one entry that holds LIBRARY. The entry's path joins the
 * device ABI with the platform's file name for "demo", and setUp points the application's
 * sourceDir at the zip so it is read as the APK. One test has PendingCrashes process "demo" and
 * compares the copied bytes. The other asks NativeLibraryLoader for a name the zip lacks and
 * expects an error and no output file.
 */
package com.ralnevan.insight.nativelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Build;

import com.common.decrypt_string;
import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.Npth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeLibraryLoaderTest {
    /**
     * These bytes begin with the ELF magic (0x7f then "ELF") and must come back byte for byte
     * after the copy.
     */
    private static final byte[] LIBRARY = "\u007fELF stand-in library".getBytes();
    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Npth.init(app, null, new CrashConfig());
        apk = new File(app.getCacheDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry name is two decrypted pieces around Build.CPU_ABI, followed by
            // System.mapLibraryName("demo"), which depends on the host platform (for example
            // libdemo.so on Linux).
            zip.putNextEntry(new ZipEntry(decrypt_string.decrypt(new int[]{47428, 40, 45, 38, 107}) + Build.CPU_ABI
                    + decrypt_string.decrypt(new int[]{23171, 172}) + System.mapLibraryName("demo")));
            zip.write(LIBRARY);
        }
        // This runs after the try block has closed the zip, so the archive is complete before
        // anything reads it.
        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();
    }

    @Test
    public void pendingLibraryIsCopiedOutOfTheApk() throws Exception {
        File out = new File(PendingCrashes.getFilePath("demo"));

        PendingCrashes.processPending("demo");

        // The copy finishes off the test thread, so this polls for up to 100 × 50 ms = 5 s until
        // the file reaches the full length.
        for (int i = 0; i < 100 && out.length() < LIBRARY.length; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(LIBRARY, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void missingLibraryGivesAnErrorAndNoFile() {
        File out = new File(app.getCacheDir(), "absent.so");

        // A non-null return signals the failure.
        assertNotNull(NativeLibraryLoader.loadNativeLibrary(app, "absent", out));
        assertFalse(out.exists());
    }
}
