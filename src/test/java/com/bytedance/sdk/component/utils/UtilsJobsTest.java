/*
 * Exercises one utils helper per test under Robolectric: MD5 digests, the string codec,
 * network-type reading from a shadowed ConnectivityManager, the process name, the shared
 * main-looper handler, starting an activity, unzip with recursive delete, and the log listener.
 * Tests share only the application context. The log listener is global, so its test clears it in a
 * finally block.
 */
package com.bytedance.sdk.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void md5OfTextAndOfAFileAreTheKnownHexDigests() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UrlUtil.md5("abc"));
        // Empty text gives null, not the digest of no bytes.
        assertNull(UrlUtil.md5(""));
        File file = File.createTempFile("md5", ".bin");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // A file holding the same three bytes gives the same digest as the text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UrlUtil.getFileMd5(file));
        // A missing file gives null instead of throwing.
        assertNull(UrlUtil.getFileMd5(new File(file.getPath() + ".missing")));
    }

    @Test
    public void stringCodecRoundTripsAndReadsJsonOrGivesNull() throws Exception {
        String encoded = StringCodec.encode(new JSONObject().put("k", "v?/+"));
        // The encoded text contains neither '+' nor '/', even though the value does.
        assertFalse(encoded.contains("+") || encoded.contains("/"));
        // decode followed by toJson restores the original value, including ?, / and +.
        assertEquals("v?/+", StringCodec.toJson(StringCodec.decode(encoded)).getString("k"));
        // Text that is not JSON gives null rather than an exception.
        assertNull(StringCodec.toJson("not json"));
    }

    @Test
    public void networkStateIsReadAsOneCode() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the active network through the Robolectric shadow.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.WIFI, NetworkUtils.getNetworkType(context));
        assertTrue(NetworkUtils.isWifi(context) && !NetworkUtils.isMobile(context));

        // A mobile connection of type LTE, which is4G must recognise.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.is4G(context) && NetworkUtils.isMobile(context));

        // No active network at all, which reads as NONE and as unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NONE, NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }

    @Test
    public void theAppProcessIsTheMainProcess() {
        // Under Robolectric the process name equals the package name, which makes this the main
        // process.
        assertEquals(context.getPackageName(), ProcessUtils.getProcessName(context));
        assertTrue(ProcessUtils.isMainProcess(context));
    }

    @Test
    public void sharedHandlerRunsPostsOnTheMainLooper() {
        final List<Looper> ran = new ArrayList<>();
        HandlerHolder.getHandler().post(() -> ran.add(Looper.myLooper()));
        // Drains the main looper's queue, so the post has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The post ran exactly once, and on the main looper.
        assertEquals(List.of(Looper.getMainLooper()), ran);
    }

    @Test
    public void startActivityFromTheAppContextStartsANewTaskAndReportsSuccess() {
        final List<String> outcome = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An application context is not an Activity, so the new-task flag checked below has to be
        // added for the start to work.
        assertTrue(ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFailure(Throwable error) {
                outcome.add("failed");
            }
        }));
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // onSuccess ran once and onFailure never ran.
        assertEquals(List.of("ok"), outcome);
    }

    @Test
    public void unzipRecreatesTheTreeAndDeleteRemovesIt() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry sits in a subfolder, so unzip must create the sub directory.
            out.putNextEntry(new ZipEntry("sub/x.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File dest = new File(dir, "out");
        ZipUtils.unzip(zip.getPath(), dest.getPath());
        assertEquals("x", new String(Files.readAllBytes(new File(dest, "sub/x.txt").toPath()), StandardCharsets.UTF_8));

        // Deletes recursively: the folder holds both the zip and the unpacked tree.
        FileUtils.delete(dir);
        assertFalse(dir.exists());
    }

    @Test
    public void logLinesReachTheListener() {
        final List<String> lines = new ArrayList<>();
        // Formats each line as priority, tag and message joined by spaces.
        Logger2.setListener((priority, tag, message) -> lines.add(priority + " " + tag + " " + message));
        try {
            // The parts after the tag are joined with no separator, so "part" and 1 become
            // "part1".
            Logger.e("tag", "part", 1);
            Logger2.warn("tag", "careful");
        } finally {
            // Passing null removes the listener.
            Logger2.setListener(null);
        }
        // 6 and 5 are the Android log priorities ERROR and WARN.
        assertEquals(List.of("6 tag part1", "5 tag careful"), lines);
    }
}
