/*
 * Wraps the camera2 API for one camera per instance. Static helpers look up a camera's
 * characteristics by its index into a cached id list. An instance opens that camera, picks a
 * preview size and a fixed frame rate, and streams preview either into a SurfaceTexture built on a
 * GL texture name or into an ImageReader. It also drives tap-to-focus through a shared request
 * builder. The expected order is open, then startPreview, and finally close. Focus calls only
 * reach the camera once a capture session exists. Camera callbacks are delivered on a private
 * HandlerThread, and a single-permit static semaphore serialises opening and closing across
 * instances.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import com.common.decrypt_string;
import com.unity3d.player.CameraFrameSink;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Camera2Controller {
    /**
     * Shared by all instances and filled lazily by getCameraManager. It is never cleared.
     */
    private static CameraManager cameraManager = null;
    /**
     * Cached on first use, including the empty array stored after a listing failure. Every index
     * taken by the static helpers and by open refers to positions in this array.
     */
    private static String[] cameraIds = null;

    /**
     * Zero when listing failed, because getCameraIds then caches an empty array.
     */
    public static int getCameraCount(Context context) {
        return getCameraIds(context).length;
    }

    /**
     * Multiplies the first listed focal length by 36, divides by the sensor's physical width and
     * truncates. For example, 4.0 and 6.4 give 22.5, which becomes 22. Returns 0 when the list is
     * empty or the characteristics cannot be read.
     */
    public static int getEquivalentFocalLength(Context context, int index) {
        try {
            CameraCharacteristics characteristics = getCameraManager(context)
                .getCameraCharacteristics(getCameraIds(context)[index]);
            float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            SizeF sensorPhysicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            if (focalLengths.length > 0)
                return (int)((focalLengths[0] * 36.0F) / sensorPhysicalSize.getWidth());
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{28914, 177, 147, 159, 151, 128, 147, 192, 200, 210,
                    177, 147, 159, 151, 128, 147, 179, 145, 145, 151, 129, 129, 183, 138, 145, 151, 130, 134, 155, 157,
                    156, 210}) + e);
        }
        return 0;
    }

    /**
     * Flattens the YUV output sizes into alternating width and height entries. For example,
     * 1920x1080 and 640x480 become {1920, 1080, 640, 480}. Returns null on an access failure or
     * when getYuvOutputSizes finds nothing.
     */
    public static int[] getPreviewSizes(Context context, int cameraIndex) {
        CameraCharacteristics characteristics;
        try {
            characteristics = getCameraManager(context)
                .getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{53247, 188, 158, 146, 154, 141, 158, 205, 197, 223,
                    188, 158, 146, 154, 141, 158, 190, 156, 156, 154, 140, 140, 186, 135, 156, 154, 143, 139, 150, 144,
                    145, 223}) + e);
            return null;
        }

        Size[] sizes = getYuvOutputSizes(characteristics);
        if (null == sizes) {
            return null;
        }

        // Twice the number of sizes, because each size takes a width slot and a height slot.
        int[] sizesInts = new int[sizes.length * 2];
        for (int i = 0; i < sizes.length; ++i) {
            sizesInts[i * 2] = sizes[i].getWidth();
            sizesInts[i * 2 + 1] = sizes[i].getHeight();
        }
        return sizesInts;
    }

    /**
     * Returns the SENSOR_ORIENTATION characteristic as an int, or 0 when the characteristics
     * cannot be read.
     */
    public static int getSensorOrientation(Context context, int index) {
        try {
            CameraCharacteristics characteristics = getCameraManager(context)
                .getCameraCharacteristics(getCameraIds(context)[index]);
            Object o = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            return ((Integer)o).intValue();
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{53645, 206, 236, 224, 232, 255, 236, 191, 183, 173,
                    206, 236, 224, 232, 255, 236, 204, 238, 238, 232, 254, 254, 200, 245, 238, 232, 253, 249, 228, 226,
                    227, 173}) + e);
        }
        return 0;
    }

    /**
     * Autofocus is judged only by whether the camera accepts at least one AF metering region. This
     * is the same test open and setFocusPoint apply through maxAfRegions.
     */
    public static boolean hasAutoFocus(Context context, int index) {
        try {
            CameraCharacteristics cc = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[index]);
            int af_regions = cc.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
            return af_regions > 0;
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{44578, 97, 67, 79, 71, 80, 67, 16, 24, 2, 97, 67,
                    79, 71, 80, 67, 99, 65, 65, 71, 81, 81, 103, 90, 65, 71, 82, 86, 75, 77, 76, 2}) + e);
            return false;
        }
    }

    /**
     * True only for LENS_FACING_FRONT. Back and external lenses, and access failures, all give
     * false.
     */
    public static boolean isFrontFacing(Context context, int index) {
        try {
            CameraCharacteristics cc = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[index]);
            int facing = cc.get(CameraCharacteristics.LENS_FACING);
            return facing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{52211, 176, 146, 158, 150, 129, 146, 193, 201, 211,
                    176, 146, 158, 150, 129, 146, 178, 144, 144, 150, 128, 128, 182, 139, 144, 150, 131, 135, 154, 156,
                    157, 211}) + e);
            return false;
        }
    }

    /**
     * Package-visible so code outside open can set and clear it. open reports success only if this
     * is non-null once its wait ends, and closeCamera and close reset it to null.
     */
    CameraDevice cameraDevice;
    /**
     * A non-zero name makes startPreview render into a SurfaceTexture on this texture. Zero makes
     * it use an ImageReader instead.
     */
    private int textureName;
    private SurfaceTexture surfaceTexture;
    CameraFrameSink owner = null;
    /**
     * Set by open to the chosen output size, with its origin at 0,0. It sizes the preview buffers
     * and feeds the letterbox calculation.
     */
    private Rect previewRect; // may differ in aspect from `sensorArrayRect`
    /**
     * Both ends hold the same chosen rate, so the range pins the frame rate rather than allowing a
     * span.
     */
    Range fpsRange;
    /**
     * Created in the constructor and quit in close. Every openCamera, session and capture call
     * receives backgroundHandler, so their callbacks run on this thread.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    private float focusX = -1; // negative means no focus point
    private float focusY = -1; // negative means no focus point
    /**
     * Zero disables focus points. setFocusPoint then returns false, and updateFocusRegion falls
     * back to continuous autofocus.
     */
    private int maxAfRegions;
    /**
     * Set when an AF trigger is sent and cleared in handleMessage. While it is set, setFocusPoint
     * refuses new points.
     */
    private boolean focusInProgress = false;
    /**
     * Filled only when maxAfRegions is positive, together with letterboxX, letterboxY and
     * focusRegionSize.
     */
    private Rect sensorArrayRect;
    /**
     * Sensor pixels trimmed from each side (X) or from top and bottom (Y), so that the focus
     * mapping covers only the part of the sensor matching the preview aspect.
     */
    private int letterboxX, letterboxY;
    /**
     * Half the side length of the square AF metering region, in sensor pixels.
     */
    private int focusRegionSize;

    private ImageReader imageReader = null;
    Image latestImage;
    /**
     * A single builder that is modified and rebuilt for every request. AF mode, trigger and
     * regions therefore persist from one request to the next, which is why handleMessage resets
     * the trigger to IDLE.
     */
    CaptureRequest.Builder requestBuilder;
    CameraCaptureSession captureSession = null;
    Object sessionLock = new Object(); // guards `captureSession`
    Surface previewSurface = null;
    private FocusState previewState = FocusState.STOPPED; // whether the repeating preview request is running, paused or stopped
    /**
     * Passed with every single capture and every repeating request this class submits.
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new captureListener(this);

    /**
     * Handed to openCamera, which delivers device state changes on backgroundHandler.
     */
    private final CameraDevice.StateCallback deviceStateCallback = new deviceStateListener(this);

    private final ImageReader.OnImageAvailableListener imageListener = new CameraImageListener(this);

    private final SurfaceTexture.OnFrameAvailableListener frameListener = new frameAvailableListener(this);

    // single permit, taken while the camera is being opened or closed
    static Semaphore cameraLock = new Semaphore(1);

    /**
     * Starts the background thread at construction, so backgroundHandler exists before open passes
     * it to openCamera.
     */
    protected Camera2Controller(CameraFrameSink sink) {
        owner = sink;
        startBackgroundThread();
    }

    /**
     * Returns null in two cases: when the camera lacks a stream configuration map, and when no
     * sizes are listed for the format in imageFormat. Callers can therefore test only for null.
     */
    private static Size[] getYuvOutputSizes(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (null == map) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{31477, 182, 148, 152, 144, 135, 148, 199, 207, 213,
                    150, 154, 155, 147, 156, 146, 128, 135, 148, 129, 156, 154, 155, 213, 152, 148, 133, 213, 156, 134,
                    213, 155, 154, 129, 213, 148, 131, 148, 156, 153, 148, 151, 153, 144, 219}));
            return null;
        }
        int imageFormat = 35;
        Size[] sizes = map.getOutputSizes(imageFormat);
        // getOutputSizes can return null for a format the camera does not support, so null and
        // empty are merged here.
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        return sizes;
    }

    /**
     * After a CameraAccessException, an empty array is cached. Later calls do not retry, and any
     * index into the result is then out of bounds.
     */
    private static String[] getCameraIds(Context context) {
        // queried once and cached
        if (cameraIds == null) {
            try {
                cameraIds = getCameraManager(context).getCameraIdList();
            } catch (CameraAccessException e) {
                Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{61041, 50, 16, 28, 20, 3, 16, 67, 75, 81, 50,
                        16, 28, 20, 3, 16, 48, 18, 18, 20, 2, 2, 52, 9, 18, 20, 1, 5, 24, 30, 31, 81}) + e);
                cameraIds = new String[0];
            }
        }
        return cameraIds;
    }

    private static CameraManager getCameraManager(Context context) {
        // open() first goes through this getter, so the field is already set when it later reads
        // it directly.
        if (cameraManager == null) {
            cameraManager = (CameraManager)context.getSystemService(decrypt_string.decrypt(new int[]{9724, 159, 157,
                    145, 153, 142, 157}));
        }
        return cameraManager;
    }

    /**
     * The Handler is bound to this thread's looper, so work posted through backgroundHandler runs
     * serially on that one thread.
     */
    private void startBackgroundThread() {
        backgroundThread = new HandlerThread(decrypt_string.decrypt(new int[]{31218, 177, 147, 159, 151, 128, 147, 176,
                147, 145, 153, 149, 128, 157, 135, 156, 150}));
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Clears captureSession under sessionLock before closing the device. Code that checks the
     * session while holding the lock then sees null instead of using a session on a closed device.
     */
    void closeCamera(CameraDevice cameraDevice) {
        synchronized (sessionLock) {
            captureSession = null;
        }
        cameraDevice.close();
        this.cameraDevice = null;
    }

    /**
     * Reads the camera's characteristics, chooses the nearest YUV size and a fixed frame rate,
     * then opens the device asynchronously. The caller is blocked for up to 4 s twice on
     * cameraLock: first to take the permit, then to wait until it has been released. Returns false
     * for a missing camera data, a missing size, a missing fps list, an access failure or the
     * first or second timeout. Otherwise the result depends on whether cameraDevice has been set.
     * A non-null surface becomes the preview target, so startPreview will not create one.
     */
    public boolean open(Context context, final int index, int width, int height, int frameRate, int textureName, Surface surface) {
        // Log prefix shared by both CameraAccessException handlers below.
        final String str = decrypt_string.decrypt(new int[]{21918, 221, 255, 243, 251, 236, 255, 172, 164, 190, 221,
                255, 243, 251, 236, 255, 223, 253, 253, 251, 237, 237, 219, 230, 253, 251, 238, 234, 247, 241, 240,
                190});
        CameraCharacteristics characteristics;
        try {
            characteristics = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[index]);
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, str + e);
            return false;
        }

        // A LEGACY hardware level only produces a warning, and opening continues.
        Object o = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (((Integer)o).intValue() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            Logger2.Log(Log.WARN, decrypt_string.decrypt(new int[]{42601, 42, 8, 4, 12, 27, 8, 91, 83, 73, 6, 7, 5, 16,
                    73, 37, 44, 46, 40, 42, 48, 73, 1, 8, 27, 13, 30, 8, 27, 12, 73, 5, 12, 31, 12, 5, 73, 0, 26, 73,
                    26, 28, 25, 25, 6, 27, 29, 12, 13, 71}));
        }

        Size[] previewSizes = getYuvOutputSizes(characteristics);
        if (null == previewSizes || previewSizes.length == 0) {
            return false;
        }

        // Sizes are scored by summed absolute log ratios, so doubling and halving cost the same.
        // For a 1280x720 request, 1920x1080 scores 0.405+0.405=0.811 while 1280x960 scores
        // 0+0.288=0.288, so 1280x960 wins. Because the test is strict, the first of two equal
        // scores is kept.
        int finalWidth = 0;
        int finalHeight = 0;
        double finalSizeDiff = Double.MAX_VALUE;
        double targetWidth = width;
        double targetHeight = height;
        // pick the size closest to the requested one on a logarithmic scale
        for (int i = 0; i < previewSizes.length; ++i) {
            int w = previewSizes[i].getWidth();
            int h = previewSizes[i].getHeight();
            double sizeDiff = Math.abs(Math.log(targetWidth / w)) + Math.abs(Math.log(targetHeight / h));
            if (sizeDiff < finalSizeDiff) {
                finalWidth = w;
                finalHeight = h;
                finalSizeDiff = sizeDiff;
            }
        }
        previewRect = new Rect(0, 0, finalWidth, finalHeight);

        Range[] available_framerates = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (null == available_framerates || available_framerates.length == 0) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{59013, 198, 228, 232, 224, 247, 228, 183, 191, 165,
                    241, 228, 247, 226, 224, 241, 165, 195, 213, 214, 165, 247, 228, 235, 226, 224, 246, 165, 228, 247,
                    224, 165, 235, 234, 241, 165, 228, 243, 236, 228, 233, 228, 231, 233, 224, 171}));
            return false;
        }
        // The loop stops at the first range that contains the requested rate, allowing a tolerance
        // of 0.1. Otherwise it records the range whose nearer endpoint is closest. Since the first
        // miss always beats Double.MAX_VALUE, framerate_idx is set whenever inRange stays false.
        int framerate_idx = -1;
        double lowestDiff = Double.MAX_VALUE;
        boolean inRange = false;
        for (int i = 0; i < available_framerates.length; i++) {
            int lower = ((Integer)available_framerates[i].getLower()).intValue();
            int upper = ((Integer)available_framerates[i].getUpper()).intValue();
            float rate = frameRate;
            if (rate + 0.1f > lower && rate - 0.1f < upper) {
                inRange = true;
                break;
            }
            // For example, with ranges [15,15] and [24,30] and a request of 60, the distances are
            // 45 and 30, so index 1 is kept.
            double diff = (float)Math.min(Math.abs(frameRate - lower), Math.abs(frameRate - upper));
            if (diff < lowestDiff) {
                framerate_idx = i;
                lowestDiff = diff;
            }
        }
        // outside every supported range: clamp to the nearest one
        if (!inRange) {
            // Above the chosen range clamps to its upper end, otherwise to its lower end. So 60
            // against [24,30] becomes 30, and 10 against [15,30] becomes 15.
            if (frameRate > ((Integer) available_framerates[framerate_idx].getUpper()).intValue()) {
                frameRate = ((Integer) available_framerates[framerate_idx].getUpper()).intValue();
            } else {
                frameRate = ((Integer) available_framerates[framerate_idx].getLower()).intValue();
            }
        }
        // Pins the rate: a chosen value of 30 gives the range [30,30].
        fpsRange = new Range(Integer.valueOf(frameRate), Integer.valueOf(frameRate));

        try {
            // Takes the single permit before opening, so a concurrent open or close of any
            // instance waits here.
            if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                Logger2.Log(Log.WARN, decrypt_string.decrypt(new int[]{62228, 87, 117, 121, 113, 102, 117, 38, 46, 52,
                        64, 125, 121, 113, 123, 97, 96, 52, 99, 117, 125, 96, 125, 122, 115, 52, 96, 123, 52, 120, 123,
                        119, 127, 52, 119, 117, 121, 113, 102, 117, 52, 114, 123, 102, 52, 123, 100, 113, 122, 125,
                        122, 115, 58}));
                return false;
            }
        } catch (InterruptedException e2) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{56022, 149, 183, 187, 179, 164, 183, 228, 236, 246,
                    159, 184, 162, 179, 164, 164, 163, 166, 162, 179, 178, 246, 161, 190, 191, 186, 179, 246, 162, 164,
                    175, 191, 184, 177, 246, 162, 185, 246, 186, 185, 181, 189, 246, 181, 183, 187, 179, 164, 183, 246,
                    176, 185, 164, 246, 185, 166, 179, 184, 191, 184, 177, 246}) + e2);
            return false;
        }
        try {
            // Uses the field directly, which getCameraManager has already filled above. Device
            // callbacks arrive on backgroundHandler.
            cameraManager.openCamera(getCameraIds(context)[index], deviceStateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, str + e);
            // The permit is returned on failure so that later opens and closes are not blocked.
            cameraLock.release();
            return false;
        }
        // waits until the permit taken above is released again
        try {
            // This succeeds only after the permit taken before openCamera has been released. It is
            // given back at once on success, leaving the semaphore free again.
            if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                Logger2.Log(Log.WARN, decrypt_string.decrypt(new int[]{6695, 100, 70, 74, 66, 85, 70, 21, 29, 7, 115,
                        78, 74, 66, 72, 82, 83, 7, 80, 70, 78, 83, 78, 73, 64, 7, 83, 72, 7, 72, 87, 66, 73, 7, 68, 70,
                        74, 66, 85, 70, 9}));
                return false;
            } else {
                cameraLock.release();
            }
        } catch (InterruptedException e2) {
            // An interrupt here is only logged, and open goes on to configure focus and report
            // whether cameraDevice is set.
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{5842, 145, 179, 191, 183, 160, 179, 224, 232, 242,
                    155, 188, 166, 183, 160, 160, 167, 162, 166, 183, 182, 242, 165, 186, 187, 190, 183, 242, 165, 179,
                    187, 166, 187, 188, 181, 242, 166, 189, 242, 189, 162, 183, 188, 242, 177, 179, 191, 183, 160, 179,
                    242}) + e2);
        }

        // Stored only after the device has been opened. startPreview reads them to decide between
        // SurfaceTexture, a caller surface and ImageReader.
        this.textureName = textureName;
        previewSurface = surface;
        maxAfRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF).intValue();
        if (maxAfRegions > 0) {
            sensorArrayRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            float sensorAr = (float)sensorArrayRect.width() / sensorArrayRect.height();
            float persp_sensorAr = (float)previewRect.width() / previewRect.height();
            // Example: a 4000x3000 sensor (1.333) with a 1920x1080 preview (1.778) is the wider
            // case. Here letterboxY = (3000 - 4000/1.778)/2 = (3000-2250)/2 = 375 and letterboxX =
            // 0.
            if (persp_sensorAr > sensorAr) {
                // preview view is wider than the sensor
                letterboxX = 0;
                letterboxY = (int)((sensorArrayRect.height() - sensorArrayRect.width() / persp_sensorAr) / 2);
            } else {
                // With a preview no wider than the sensor, the sides are trimmed instead. A
                // preview matching the sensor's aspect gives a letterboxX of about 0.
                letterboxY = 0;
                letterboxX = (int)((sensorArrayRect.width() - sensorArrayRect.height() * persp_sensorAr) / 2);
            }
            // A 4000x3000 array gives 3000/20 = 150, so the AF square is 300 pixels on a side.
            focusRegionSize = Math.min(sensorArrayRect.width(), sensorArrayRect.height()) / 20;
        }

        return cameraDevice != null;
    }

    /**
     * Stops capture, then closes the device under cameraLock using the same take-then-wait pattern
     * as open, and releases preview resources. The background thread is shut down even when no
     * device was open. The constructor is the only place that starts the thread.
     */
    public void close() {
        if (cameraDevice != null) {
            stopCapture();
            try {
                if (cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                    cameraDevice.close();
                    // waits until the permit taken above is released again
                    try {
                        // A timeout here only logs a warning. cameraDevice is still cleared and
                        // the held permit is still released.
                        if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                            Logger2.Log(Log.WARN, decrypt_string.decrypt(new int[]{45094, 101, 71, 75, 67, 84, 71, 20,
                                    28, 6, 114, 79, 75, 67, 73, 83, 82, 6, 81, 71, 79, 82, 79, 72, 65, 6, 82, 73, 6, 69,
                                    74, 73, 85, 67, 6, 69, 71, 75, 67, 84, 71, 8}));
                        }
                    } catch (InterruptedException e) {
                        Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{28225, 2, 32, 44, 36, 51, 32, 115, 123,
                                97, 8, 47, 53, 36, 51, 51, 52, 49, 53, 36, 37, 97, 54, 41, 40, 45, 36, 97, 54, 32, 40,
                                53, 40, 47, 38, 97, 53, 46, 97, 34, 45, 46, 50, 36, 97, 34, 32, 44, 36, 51, 32, 97})
                                + e);
                    }
                    cameraDevice = null;

                    // Whether or not the second wait succeeded, this instance holds exactly one
                    // permit at this point. Releasing it restores the semaphore's single permit.
                    cameraLock.release();
                } else {
                    Logger2.Log(Log.WARN, decrypt_string.decrypt(new int[]{50684, 191, 157, 145, 153, 142, 157, 206,
                            198, 220, 168, 149, 145, 153, 147, 137, 136, 220, 139, 157, 149, 136, 149, 146, 155, 220,
                            136, 147, 220, 144, 147, 159, 151, 220, 159, 157, 145, 153, 142, 157, 220, 154, 147, 142,
                            220, 159, 144, 147, 143, 149, 146, 155, 210}));
                }
            } catch (InterruptedException e) {
                Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{34795, 168, 138, 134, 142, 153, 138, 217, 209,
                        203, 162, 133, 159, 142, 153, 153, 158, 155, 159, 142, 143, 203, 156, 131, 130, 135, 142, 203,
                        159, 153, 146, 130, 133, 140, 203, 159, 132, 203, 135, 132, 136, 128, 203, 136, 138, 134, 142,
                        153, 138, 203, 141, 132, 153, 203, 136, 135, 132, 152, 130, 133, 140, 203}) + e);
            }
            // Preview targets and image resources are dropped only when a device was open.
            captureCallback = null;
            previewSurface = null;
            surfaceTexture = null;
            if (latestImage != null) {
                // The held Image is closed before its reader so that its buffer is handed back
                // first.
                latestImage.close();
                latestImage = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        }

        if (backgroundThread == null) {
            return;
        }
        backgroundThread.quit();
        try {
            // Waits at most 4 s for the looper to finish. If interrupted, the thread and handler
            // fields are left set.
            backgroundThread.join(4000L);
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            backgroundThread.interrupt();
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{35882, 105, 75, 71, 79, 88, 75, 24, 16, 10, 99, 68,
                    94, 79, 88, 88, 95, 90, 94, 79, 78, 10, 93, 66, 67, 70, 79, 10, 93, 75, 67, 94, 67, 68, 77, 10, 76,
                    69, 88, 10, 94, 66, 79, 10, 72, 75, 73, 65, 77, 88, 69, 95, 68, 78, 10, 94, 66, 88, 79, 75, 78, 10,
                    94, 69, 10, 76, 67, 68, 67, 89, 66, 10}) + e);
        }
    }

    /**
     * Without a valid point (no AF regions, or coordinates outside 0 to 1), it sets
     * continuous-picture AF as the repeating request. With a valid point, it sends one capture
     * that starts an AUTO-mode AF sweep over a square region and marks focus as in progress. It
     * does not take sessionLock itself, and handleMessage calls it while already holding the lock.
     */
    final void updateFocusRegion() {
        try {
            float fx = focusX;
            float fy = focusY;
            if (maxAfRegions == 0 || fx < 0 || fx > 1.0f || fy < 0 || fy > 1.0f) {
                // no valid focus point: fall back to continuous focus
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                requestBuilder.setTag(decrypt_string.decrypt(new int[]{14291, 129, 182, 180, 166, 191, 178, 161}));
                if (captureSession != null) {
                    captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                }
                return;
            }
            focusInProgress = true;
            // map the normalized point into the letterboxed sensor area, y flipped
            int px = (int)((sensorArrayRect.width() - letterboxX * 2) * focusX + letterboxX);
            int py = (int)((sensorArrayRect.height() - letterboxY * 2) * (1.0 - focusY) + letterboxY);
            // Clamps the centre so that the whole square stays inside the array. With a size of
            // 150 on 4000x3000, px lies in 151..3849 and py in 151..2849.
            px = Math.max(focusRegionSize + 1, Math.min(px, sensorArrayRect.width() - focusRegionSize - 1));
            py = Math.max(focusRegionSize + 1, Math.min(py, sensorArrayRect.height() - focusRegionSize - 1));
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(
                px - focusRegionSize,
                py - focusRegionSize,
                focusRegionSize * 2,
                focusRegionSize * 2,
                999)});
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraCharacteristics.CONTROL_AF_TRIGGER_START);
            requestBuilder.setTag(decrypt_string.decrypt(new int[]{37951, 121, 80, 92, 74, 76}));
            // A single capture rather than a repeating request, so TRIGGER_START reaches the
            // camera once.
            captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{24361, 106, 72, 68, 76, 91, 72, 27, 19, 9, 106, 72,
                    68, 76, 91, 72, 104, 74, 74, 76, 90, 90, 108, 81, 74, 76, 89, 93, 64, 70, 71, 9}) + e);
        }
    }

    /**
     * Stops the repeating request, then sends one capture with TRIGGER_CANCEL and AF mode OFF to
     * end any AF sweep before a new point is applied.
     */
    private void cancelFocus() {
        try {
            if (captureSession == null) {
                return;
            }
            captureSession.stopRepeating();
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraCharacteristics.CONTROL_AF_TRIGGER_CANCEL);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_OFF);
            requestBuilder.setTag(decrypt_string.decrypt(new int[]{28200, 107, 73, 70, 75, 77, 68, 8, 78, 71, 75, 93,
                    91}));
            captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{43136, 195, 225, 237, 229, 242, 225, 178, 186, 160,
                    195, 225, 237, 229, 242, 225, 193, 227, 227, 229, 243, 243, 197, 248, 227, 229, 240, 244, 233, 239,
                    238, 160}) + e);
        }
    }

    /**
     * Refuses the point when the camera has no AF regions or a sweep is still in progress.
     * Otherwise it stores the point without range checks; out-of-range values later select
     * continuous AF in updateFocusRegion. Focus is cancelled only with a live, unpaused session.
     * The method returns true even when there is no session yet, keeping the point for later.
     */
    public boolean setFocusPoint(float x, float y) {
        if (maxAfRegions > 0) {
            if (focusInProgress) {
                Logger2.Log(Log.WARN, decrypt_string.decrypt(new int[]{34824, 75, 105, 101, 109, 122, 105, 58, 50, 40,
                        91, 109, 124, 124, 97, 102, 111, 40, 101, 105, 102, 125, 105, 100, 40, 110, 103, 107, 125, 123,
                        40, 120, 103, 97, 102, 124, 40, 105, 100, 122, 109, 105, 108, 113, 40, 123, 124, 105, 122, 124,
                        109, 108, 38}));
                return false;
            }
            focusX = x;
            focusY = y;
            synchronized (sessionLock) {
                if (captureSession != null
                    && previewState != FocusState.PAUSED) {
                    cancelFocus();
                }
            }
            return true;
        }
        return false;
    }

    public Rect getPreviewRect() {
        return previewRect;
    }

    /**
     * Only stops the repeating request and keeps the session. PAUSED is recorded only when
     * stopRepeating succeeds, letting startPreview resume without building a new session.
     */
    public void pausePreview() {
        synchronized (sessionLock) {
            if (captureSession != null) {
                try {
                    captureSession.stopRepeating();
                    previewState = FocusState.PAUSED;
                } catch (CameraAccessException e) {
                    Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{15306, 137, 171, 167, 175, 184, 171, 248,
                            240, 234, 137, 171, 167, 175, 184, 171, 139, 169, 169, 175, 185, 185, 143, 178, 169, 175,
                            186, 190, 163, 165, 164, 234}) + e);
                }
            }
        }
    }

    /**
     * Prepares a target if none exists: a SurfaceTexture when textureName is non-zero, else an
     * ImageReader. It then resumes a paused session or creates a new one. previewState becomes
     * RUNNING straight after either call, including before an asynchronously created session
     * arrives. A running session is left untouched.
     */
    public void startPreview() {
        if (textureName != 0) {
            if (previewSurface == null) {
                surfaceTexture = new SurfaceTexture(textureName);
                // The buffer size matches previewRect, so frames arrive at the size chosen in
                // open.
                surfaceTexture.setDefaultBufferSize(previewRect.width(), previewRect.height());
                surfaceTexture.setOnFrameAvailableListener(frameListener, backgroundHandler);
                previewSurface = new Surface(surfaceTexture);
            }
        } else if (previewSurface == null && imageReader == null) {
            // The reader buffers at most two YUV images, so images must be closed before more can
            // be acquired.
            imageReader = ImageReader.newInstance(previewRect.width(), previewRect.height(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            latestImage = null;
            previewSurface = imageReader.getSurface();
        }

        try {
            if (captureSession != null) {
                if (previewState == FocusState.PAUSED) {
                    captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                }
            } else {
                // The session is created asynchronously, so captureSession is not assigned here.
                cameraDevice.createCaptureSession(Arrays.asList(previewSurface), new CameraSessionCallback(this), backgroundHandler);
            }
            previewState = FocusState.RUNNING;
        } catch (CameraAccessException e) {
            Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{43239, 164, 134, 138, 130, 149, 134, 213, 221, 199,
                    164, 134, 138, 130, 149, 134, 166, 132, 132, 130, 148, 148, 162, 159, 132, 130, 151, 147, 142, 136,
                    137, 199}) + e);
        }
    }

    /**
     * The session is closed and cleared even when abortCaptures throws. previewState returns to
     * STOPPED, so the next startPreview builds a new session.
     */
    public void stopCapture() {
        synchronized (sessionLock) {
            if (captureSession != null) {
                try {
                    captureSession.abortCaptures();
                } catch (CameraAccessException e) {
                    Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{16295, 228, 198, 202, 194, 213, 198, 149,
                            157, 135, 228, 198, 202, 194, 213, 198, 230, 196, 196, 194, 212, 212, 226, 223, 196, 194,
                            215, 211, 206, 200, 201, 135}) + e);
                }
                captureSession.close();
                captureSession = null;
                previewState = FocusState.STOPPED;
            }
        }
    }

    /**
     * The first tag ends an AF sweep. It clears focusInProgress and reinstalls the repeating
     * request with trigger IDLE, so later frames do not restart the sweep. The second tag applies
     * the stored focus point through updateFocusRegion, but only while a session exists.
     */
    private void handleMessage(Object what) {
        if (what == decrypt_string.decrypt(new int[]{58543, 233, 192, 204, 218, 220})) {
            focusInProgress = false;
            synchronized (sessionLock) {
                if (captureSession != null) {
                    try {
                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraCharacteristics.CONTROL_AF_TRIGGER_IDLE);
                        requestBuilder.setTag(decrypt_string.decrypt(new int[]{60858, 232, 223, 221, 207, 214, 219,
                                200}));
                        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                    } catch (CameraAccessException e) {
                        Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{19781, 6, 36, 40, 32, 55, 36, 119, 127,
                                101, 6, 36, 40, 32, 55, 36, 4, 38, 38, 32, 54, 54, 0, 61, 38, 32, 53, 49, 44, 42, 43,
                                101}) + e);
                    }
                }
            }
        } else if (what == decrypt_string.decrypt(new int[]{33842, 113, 83, 92, 81, 87, 94, 18, 84, 93, 81, 71, 65})) {
            synchronized (sessionLock) {
                if (captureSession != null) {
                    updateFocusRegion();
                }
            }
        }
    }
}
