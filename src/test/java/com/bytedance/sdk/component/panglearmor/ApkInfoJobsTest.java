package com.bytedance.sdk.component.panglearmor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.component.base.ContextHolder;
import com.bytedance.sdk.component.panglearmor.apkinfo.ApkInspector;
import com.bytedance.sdk.component.panglearmor.appinfo.AppInfoCollector;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The APK info reader over a signed APK, and the app info collector that reports it. */
@RunWith(RobolectricTestRunner.class)
public class ApkInfoJobsTest {

    /** An APK with a manifest and code, signed by jarsigner with a key keytool makes. */
    private static File signedApk(File dir) throws Exception {
        File apk = new File(dir, "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex\n035\0".getBytes("UTF-8"));
            zip.closeEntry();
        }
        String bin = System.getProperty("java.home") + "/bin/";
        File keystore = new File(dir, "signer.p12");
        run(bin + "keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                "-storepass", "secret", "-keypass", "secret", "-alias", "signer", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=Apk Signer,O=Test");
        run(bin + "jarsigner", "-keystore", keystore.getPath(), "-storepass", "secret",
                apk.getPath(), "signer");
        return apk;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(out, 0, process.waitFor());
    }

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /**
     * The reader gives the archive's length and its summed sizes; the signer certificate is not
     * read: the signing block's file mode and the certificate entries' names are hidden.
     */
    @Test
    public void apkInfoReaderGivesTheSignedApksLengthAndStopsBeforeItsCertificate() throws Exception {
        File apk = signedApk(Files.createTempDirectory("apk").toFile());

        JSONObject info = ApkInspector.inspectApk(apk);

        assertEquals(apk.length(), info.getLong(key(65378, 3, 18, 9, 49, 11, 24, 7)));
        assertEquals(0, info.getLong(key(2320, 116, 117, 104, 67, 121, 106, 117)));
        assertFalse(info.has(key(60722, 65, 91, 85, 92, 123, 92, 84, 93)));
        assertEquals(2, info.length());
    }

    /**
     * Once a sampling draw passes, the collector reports the APK's info, the files of the app's
     * directory and the app's declared components.
     */
    @Test
    public void appInfoCollectorReportsTheApkFilesAndComponentsWhenSampled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(context);
        File codePath = new File(context.getPackageCodePath());
        codePath.getParentFile().mkdirs();
        Files.copy(signedApk(Files.createTempDirectory("apk").toFile()).toPath(), codePath.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        new File(context.getFilesDir(), "seen.txt").createNewFile();

        JSONObject report = null;
        // Each draw passes one time in ten; a draw spends the sampling state, so it is reset.
        for (int i = 0; i < 400 && report == null; i++) {
            SoftDecTool.getSharedPreferences(key(46807, 164, 184, 177, 163, 179, 178, 180)).edit().clear().commit();
            report = AppInfoCollector.getInstance().collect(context, null);
        }

        assertNotNull(report);
        assertEquals(codePath.length(), report.getLong(key(65378, 3, 18, 9, 49, 11, 24, 7)));
        JSONArray files = report.getJSONArray(key(25572, 130, 141, 136, 129, 151));
        assertTrue(files.toString(), files.toString().contains("seen.txt"));
        JSONObject app = report.getJSONObject(key(38026, 231, 235, 228, 227, 236, 239, 249, 254));
        assertTrue(app.toString(), app.has(key(40132, 165, 167, 176, 173, 178, 173, 176, 173, 161, 183)));
        assertTrue(report.getLong(key(23882, 56, 62)) >= 21600);
    }
}
