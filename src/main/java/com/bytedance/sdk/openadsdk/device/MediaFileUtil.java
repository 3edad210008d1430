/*
 * Static helpers that check the app's declared and granted permissions, decode Base64 into bitmaps
 * or files, create files under subfolders of the external storage DCIM directory, and compute a
 * cached set of device capability bits. saveBase64ToFile relies on createTimestampedFile to create
 * the target file first, then writes the decoded bytes into it. hasCapability fills the shared
 * static capabilityFlags once, from declared permissions and PackageManager system features, and
 * later calls only mask against that cached value. The flag fields hold distinct powers of two (1,
 * 2, 4, 8, 16, 32), so they can be ORed together and tested one at a time.
 */
package com.bytedance.sdk.openadsdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class MediaFileUtil {
    /**
     * Bit 1 of capabilityFlags, set by hasCapability when both permission declarations it checks
     * are present.
     */
    public static int declaredPermissionsFlag = 1;
    protected static long maxCacheSize = 15360L;
    protected static int defaultBatchSize = 1;
    public static int featureFlag8 = 8;
    public static int featureFlag32 = 32;
    public static int featureFlag4 = 4;
    protected static String imageDirectoryName = "images";    // 图片目录名
    /**
     * Zero means not yet computed, so hasCapability recomputes on every call while it stays zero,
     * for example on a device where none of the checks pass.
     */
    public static int capabilityFlags = 0;               // 设备能力标志
    public static int systemFeatureFlag = 2;           // 系统功能标志
    protected static int timeoutSeconds = 30;
    /**
     * Written by createImageFile with the absolute path of the file it returned; it is static, so
     * every caller shares it.
     */
    protected static String lastFilePath;            // 最后文件路径
    public static int featureFlag16 = 16;


    /**
     * Reads the permissions requested in the manifest, not runtime grants, and returns true on the
     * first exact string match. It returns false when the package can't be found or nothing
     * matches.
     */
    protected static boolean declaresPermission(Context context, String permission) {
        try {
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if(requestedPermissions.length > 0) {
                for(int i = 0; i < requestedPermissions.length; ++i) {
                    if(permission.equals(requestedPermissions[i])) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not a decodable image.
     */
    protected static Bitmap decodeBase64Bitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    @RequiresApi(
            api = 23
    )
    public static boolean hasPermission(Context context, String permission) {
        // This checks runtime grants, unlike declaresPermission, which only reads the manifest.
        // checkSelfPermission exists from API 23, hence the annotation.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates, if absent, a fixed-name file in DCIM/imageDirectoryName on external storage,
     * records its path and returns it. Because the name never changes, repeated calls return the
     * same file, not a new one. It returns null on IOException.
     */
    protected static File createImageFile() {
        try {
            File storageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + imageDirectoryName);
            if (!storageDir.exists()) {
                // The mkdirs result is ignored; if the folder can't be made, createNewFile below
                // throws IOException and the method returns null.
                storageDir.mkdirs();
            }
            File imageFile = new File(storageDir, decrypt_string.decrypt(new int[]{64728,146, 136, 159, 135, 136, 180, 185, 161, 185, 186, 180, 189, 135, 136, 176, 183, 172, 183, 246, 178, 168, 191}));
            if (!imageFile.exists()) {
                // An existing file is kept as it is, not truncated.
                imageFile.createNewFile();
            }
            // Set only on success, so a failed call leaves the previous path in place.
            lastFilePath = imageFile.getAbsolutePath();
            return imageFile;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Creates a file in a second DCIM subfolder, named from the current minute, second and
     * millisecond joined by a separator string, then the separator and fileExtension. It returns
     * null on IOException.
     */
    protected static File createTimestampedFile(String fileExtension) {
        try {
            File storageDir = new File(Environment.getExternalStorageDirectory(), 
                Environment.DIRECTORY_DCIM + File.separator + decrypt_string.decrypt(new int[]{43762,177, 147, 159, 151, 128, 147}));
            
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            
            // Example: at 14:05:07.042 the parts are 5, 7 and 42, with no zero padding. Hours and
            // date are left out, so the same name can come up again an hour later.
            Calendar currentTime = Calendar.getInstance();
            String timestamp = currentTime.get(Calendar.MINUTE) + decrypt_string.decrypt(new int[]{38480, 15}) + currentTime.get(Calendar.SECOND) + 
                decrypt_string.decrypt(new int[]{38480, 15}) + currentTime.get(Calendar.MILLISECOND);
            String fileName = timestamp + decrypt_string.decrypt(new int[]{38480, 15}) + fileExtension;
            
            File outputFile = new File(storageDir, fileName);
            // When the name already exists, that file is returned as it is rather than a fresh
            // one.
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            return outputFile;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the file holding the decoded bytes, or null when the file couldn't be created or an
     * IOException occurs while writing.
     */
    protected static File saveBase64ToFile(String fileExtension, String base64Data) {

        byte[] decodedBytes;
        File targetFile;
        FileOutputStream fileOutputStream = null;

        try {
            targetFile = createTimestampedFile(fileExtension);
            
            // Covers the null that createTimestampedFile returns on IOException.
            if (targetFile == null || !targetFile.exists()) {
                return null;
            }
            
            // NO_WRAP matches decodeBase64Bitmap, so the same encoded strings work for both.
            decodedBytes = Base64.decode(base64Data, Base64.NO_WRAP);
            fileOutputStream = new FileOutputStream(targetFile);
            fileOutputStream.write(decodedBytes, 0, decodedBytes.length);
            fileOutputStream.flush();
            fileOutputStream.close();
            return targetFile;
        } catch (IOException e) {
            return null;
        } finally {
            // On the error path this is the only close. On success the stream was already closed
            // above, and a second close of a FileOutputStream has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns whether any bit of flag is set in capabilityFlags, building the full bit set on the
     * first call that finds it zero.
     */
    public static boolean hasCapability(Context context, int flag) {
        if (capabilityFlags == 0) {
            boolean firstPermissionDeclared;
            boolean secondPermissionDeclared;
            
            // From API 33 (TIRAMISU) only one permission declaration is checked and the second
            // requirement counts as met; below that, two declarations are checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                firstPermissionDeclared = declaresPermission(context, decrypt_string.decrypt(new int[]{44073, 72, 71, 77, 91, 70, 64, 77, 7, 89, 76, 91, 68, 64, 90,
                        90, 64, 70, 71, 7, 123, 108, 104, 109, 118, 100, 108, 109, 96, 104, 118, 96, 100, 104, 110, 108,
                        122}));
                // Forced true so that, on API 33 and above, bit 1 depends on the first declaration
                // alone.
                secondPermissionDeclared = true;
            } else {
                firstPermissionDeclared = declaresPermission(context, decrypt_string.decrypt(new int[]{16334, 175, 160, 170, 188, 161, 167, 170, 224, 190, 171, 188,
                        163, 167, 189, 189, 167, 161, 160, 224, 156, 139, 143, 138, 145, 139, 150, 154, 139, 156, 128,
                        143, 130, 145, 157, 154, 129, 156, 143, 137, 139}));
                secondPermissionDeclared = declaresPermission(context, decrypt_string.decrypt(new int[]{45502, 223, 208, 218, 204, 209, 215, 218, 144, 206, 219, 204,
                        211, 215, 205, 205, 215, 209, 208, 144, 233, 236, 247, 234, 251, 225, 251, 230, 234, 251, 236,
                        240, 255, 242, 225, 237, 234, 241, 236, 255, 249, 251}));
            }
            
            // These two declaration checks run on every API level; each gates one later bit.
            boolean systemFeaturePermissionDeclared = declaresPermission(context, decrypt_string.decrypt(new int[]{23382, 55, 56, 50, 36, 57, 63, 50, 120, 38, 51, 36, 59, 63, 37, 37,
                    63, 57, 56, 120, 21, 23, 27, 19, 4, 23}));
            boolean lastFeaturePermissionDeclared = declaresPermission(context, decrypt_string.decrypt(new int[]{32486, 135, 136, 130, 148, 137, 143, 130, 200, 150, 131, 148, 139,
                    143, 149, 149, 143, 137, 136, 200, 180, 163, 165, 169, 180, 162, 185, 167, 179, 162, 175, 169}));
            
            PackageManager packageManager = context.getPackageManager();
            
            // Bit 1 needs both declarations. Bit 2 needs a declaration and a system feature, bits
            // 4, 8 and 16 need only a feature, and bit 32 needs a declaration and a feature.
            if (firstPermissionDeclared && secondPermissionDeclared) {
                capabilityFlags |= declaredPermissionsFlag;
            }
            
            if (systemFeaturePermissionDeclared) {
                if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{8915, 178, 189, 183, 161, 188,
                        186, 183, 253, 187, 178, 161, 183, 164, 178, 161, 182, 253, 176, 178, 190, 182, 161, 178}))) {
                    capabilityFlags |= systemFeatureFlag;
                }
            }
            
            // Example: if only the features for bits 4 and 16 are present, capabilityFlags ends at
            // 20, so hasCapability(context, 4) is true and hasCapability(context, 8) is false.
            if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{14111, 126, 113, 123, 109, 112, 118,
                    123, 49, 119, 126, 109, 123, 104, 126, 109, 122, 49, 108, 122, 113, 108, 112, 109, 49, 120, 102,
                    109, 112, 108, 124, 112, 111, 122}))) {
                capabilityFlags |= featureFlag4;
            }
            
            if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{64475, 186, 181, 191, 169, 180, 178,
                    191, 245, 179, 186, 169, 191, 172, 186, 169, 190, 245, 168, 190, 181, 168, 180, 169, 245, 186, 184,
                    184, 190, 183, 190, 169, 180, 182, 190, 175, 190, 169}))) {
                capabilityFlags |= featureFlag8;
            }
            
            if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{42377, 232, 231, 237, 251, 230, 224,
                    237, 167, 225, 232, 251, 237, 254, 232, 251, 236, 167, 250, 236, 231, 250, 230, 251, 167, 234, 230,
                    228, 249, 232, 250, 250}))) {
                capabilityFlags |= featureFlag16;
            }
            
            if (lastFeaturePermissionDeclared && packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{781, 108, 99, 105, 127, 98, 100,
                    105, 35, 101, 108, 127, 105, 122, 108, 127, 104, 35, 96, 100, 110, 127, 98, 125, 101, 98, 99, 104}))) {
                capabilityFlags |= featureFlag32;
            }
        }
        
        // Any overlap counts, so a flag that combines several bits returns true if just one of
        // them is set.
        return (capabilityFlags & flag) != 0;
    }


    /**
     * Checks runtime grants: on API 33 and above one permission must be granted, below that two
     * must both be granted.
     */
    @RequiresApi(
            api = 23
    )
    public static boolean hasRequiredPermissions(Context context) {
        boolean firstGranted;
        boolean secondGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            secondGranted = true;
            if (context.checkSelfPermission(decrypt_string.decrypt(new int[]{39160, 153, 150, 156, 138, 151, 145, 156,
                    214, 136, 157, 138, 149, 145, 139, 139, 145, 151, 150, 214, 170, 189, 185, 188, 167, 181, 189, 188,
                    177, 185, 167, 177, 181, 185, 191, 189, 171}))
                    == PackageManager.PERMISSION_GRANTED) {
                firstGranted = true;
            } else {
                firstGranted = false;
            }
        } else {
            firstGranted = context.checkSelfPermission(decrypt_string.decrypt(new int[]{50215, 70, 73, 67, 85, 72, 78, 67, 9, 87,
                    66, 85, 74, 78, 84, 84, 78, 72, 73, 9, 117, 98, 102, 99, 120, 98, 127, 115, 98, 117, 105, 102, 107,
                    120, 116, 115, 104, 117, 102, 96, 98})) == PackageManager.PERMISSION_GRANTED;
            if (context.checkSelfPermission(decrypt_string.decrypt(new int[]{27888, 145, 158, 148, 130, 159, 153, 148,
                    222, 128, 149, 130, 157, 153, 131, 131, 153, 159, 158, 222, 167, 162, 185, 164, 181, 175, 181, 168,
                    164, 181, 162, 190, 177, 188, 175, 163, 164, 191, 162, 177, 183, 181})) == PackageManager.PERMISSION_GRANTED) {
                    secondGranted = true;
                } else {
                    secondGranted = false;
                }
        }
        // True only when both required grants hold on this API level.
        return firstGranted && secondGranted;
    }


}
