/*
 * Decides whether a named Android permission is usable. isGranted answers with
 * checkRuntimePermission alone, which asks the platform on API 23 and above and reports true below
 * it. checkPermissionByName instead matches the name against fixed groups. For each group it first
 * touches the matching resource, such as a system service, a content query, a file on external
 * storage or the camera, and only then falls back to the runtime check. In most probes an
 * exception makes the answer false. All methods are static and keep no state.
 */
package com.valtevio.rhsdk.permission.check;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class PermissionChecker {

	/**
	 * 检查指定权限是否被允许
	 *
	 * @return true 表示被允许
	 */
	public static boolean isGranted(Activity context, String permission) {
		// Only the platform check runs on this path; none of the resource probes below are used.
		return checkRuntimePermission(context, permission);
	}

	// 先实际访问权限对应的资源，再检查运行时权限
	private static boolean checkPermissionByName(Activity activity, String permissionName) {
		// Logs the name being checked before dispatch.
		Log.d(decrypt_string.decrypt(new int[]{26179, 26, 7, 17, 11, 16, 7, 8}),
				decrypt_string.decrypt(new int[]{47599, 140, 135, 138, 140, 132, 207, 159, 138, 157, 130, 134, 156,
						156, 134, 128, 129, 207, 152, 134, 155, 135, 207, 156, 159, 138, 140, 134, 142, 131, 207, 130,
						138, 155, 135, 128, 139, 193}) + permissionName);
		// Each branch compares with equals on permissionName, so a null name throws here; the
		// first group that matches returns its probe's result and later groups are not tried.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{22177, 192, 207, 197, 211, 206, 200, 197, 143, 209,
				196, 211, 204, 200, 210, 210, 200, 206, 207, 143, 227, 238, 229, 248, 254, 242, 228, 239, 242, 238, 243,
				242}))) {
			// A single name goes to the sensor probe.
			return checkSensorPermission(activity, permissionName);
		}

		// Any of these seven names goes to the telephony probe.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{55736, 217, 214, 220, 202, 215, 209, 220, 150, 200,
				221, 202, 213, 209, 203, 203, 209, 215, 214, 150, 234, 253, 249, 252, 231, 251, 249, 244, 244, 231, 244,
				247, 255}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{14701, 12, 3, 9, 31, 2, 4, 9, 67, 29, 8, 31,
						0, 4, 30, 30, 4, 2, 3, 67, 63, 40, 44, 41, 50, 61, 37, 34, 35, 40, 50, 62, 57, 44, 57, 40}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{24951, 22, 25, 19, 5, 24, 30, 19, 89, 7, 18,
						5, 26, 30, 4, 4, 30, 24, 25, 89, 52, 54, 59, 59, 40, 39, 63, 56, 57, 50}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{53737, 136, 135, 141, 155, 134, 128, 141,
						199, 153, 140, 155, 132, 128, 154, 154, 128, 134, 135, 199, 190, 187, 160, 189, 172, 182, 170,
						168, 165, 165, 182, 165, 166, 174}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{55450, 251, 244, 254, 232, 245, 243, 254,
						180, 234, 255, 232, 247, 243, 233, 233, 243, 245, 244, 180, 207, 201, 223, 197, 201, 211, 202}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{30341, 228, 235, 225, 247, 234, 236, 225,
						171, 245, 224, 247, 232, 236, 246, 246, 236, 234, 235, 171, 213, 215, 202, 198, 192, 214, 214,
						218, 202, 208, 209, 194, 202, 204, 203, 194, 218, 198, 196, 201, 201, 214}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{51556, 7, 11, 9, 74, 5, 10, 0, 22, 11, 13, 0,
						74, 18, 11, 13, 7, 1, 9, 5, 13, 8, 74, 20, 1, 22, 9, 13, 23, 23, 13, 11, 10, 74, 37, 32, 32,
						59, 50, 43, 45, 39, 33, 41, 37, 45, 40}))) {
			return checkPhonePermission(activity, permissionName);
		}
		// Two names share the external storage file-write probe.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{52611, 226, 237, 231, 241, 236, 234, 231, 173, 243,
				230, 241, 238, 234, 240, 240, 234, 236, 237, 173, 209, 198, 194, 199, 220, 198, 219, 215, 198, 209, 205,
				194, 207, 220, 208, 215, 204, 209, 194, 196, 198}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{42322, 51, 60, 54, 32, 61, 59, 54, 124, 34,
						55, 32, 63, 59, 33, 33, 59, 61, 60, 124, 5, 0, 27, 6, 23, 13, 23, 10, 6, 23, 0, 28, 19, 30, 13,
						1, 6, 29, 0, 19, 21, 23}))) {
			return checkStoragePermission(activity, permissionName);
		}

		// A single name goes to the camera probe, which supplies its own fallback name to the
		// runtime check.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{4696, 57, 54, 60, 42, 55, 49, 60, 118, 40, 61, 42,
				53, 49, 43, 43, 49, 55, 54, 118, 27, 25, 21, 29, 10, 25}))) {
			return checkCameraPermission(activity);
		}

		// Two names share the location service probe.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{40034, 3, 12, 6, 16, 13, 11, 6, 76, 18, 7, 16, 15,
				11, 17, 17, 11, 13, 12, 76, 35, 33, 33, 39, 49, 49, 61, 36, 43, 44, 39, 61, 46, 45, 33, 35, 54, 43, 45,
				44}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{62919, 166, 169, 163, 181, 168, 174, 163,
						233, 183, 162, 181, 170, 174, 180, 180, 174, 168, 169, 233, 134, 132, 132, 130, 148, 148, 152,
						132, 136, 134, 149, 148, 130, 152, 139, 136, 132, 134, 147, 142, 136, 137}))) {
			return checkLocationPermission(activity, permissionName);
		}
		// A single name goes to the audio service probe.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{49851, 218, 213, 223, 201, 212, 210, 223, 149, 203,
				222, 201, 214, 210, 200, 200, 210, 212, 213, 149, 233, 254, 248, 244, 233, 255, 228, 250, 238, 255, 242,
				244}))) {
			return checkAudioPermission(activity, permissionName);
		}

		// Three names share the phone-contacts query probe.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{6366, 191, 176, 186, 172, 177, 183, 186, 240, 174,
				187, 172, 179, 183, 173, 173, 183, 177, 176, 240, 137, 140, 151, 138, 155, 129, 157, 145, 144, 138, 159,
				157, 138, 141}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{822, 87, 88, 82, 68, 89, 95, 82, 24, 70, 83,
						68, 91, 95, 69, 69, 95, 89, 88, 24, 113, 115, 98, 105, 119, 117, 117, 121, 99, 120, 98, 101}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{61281, 0, 15, 5, 19, 14, 8, 5, 79, 17, 4, 19,
						12, 8, 18, 18, 8, 14, 15, 79, 51, 36, 32, 37, 62, 34, 46, 47, 53, 32, 34, 53, 50}))) {
			return checkContactsPermission(activity, permissionName);
		}
		// Five names share the projected query probe.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{28256, 1, 14, 4, 18, 15, 9, 4, 78, 16, 5, 18, 13, 9,
				19, 19, 9, 15, 14, 78, 50, 37, 33, 36, 63, 51, 45, 51}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{35464, 233, 230, 236, 250, 231, 225, 236,
						166, 248, 237, 250, 229, 225, 251, 251, 225, 231, 230, 166, 218, 205, 203, 205, 193, 222, 205,
						215, 223, 201, 216, 215, 216, 221, 219, 192}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{1167, 238, 225, 235, 253, 224, 230, 235, 161,
						255, 234, 253, 226, 230, 252, 252, 230, 224, 225, 161, 221, 202, 204, 202, 198, 217, 202, 208,
						194, 194, 220}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{3107, 66, 77, 71, 81, 76, 74, 71, 13, 83, 70,
						81, 78, 74, 80, 80, 74, 76, 77, 13, 113, 102, 96, 102, 106, 117, 102, 124, 112, 110, 112}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{59740, 61, 50, 56, 46, 51, 53, 56, 114, 44,
						57, 46, 49, 53, 47, 47, 53, 51, 50, 114, 15, 25, 18, 24, 3, 15, 17, 15}))) {
			return checkQueryPermission(activity, permissionName);
		}

		// Two names share the URI query probe.
		if (permissionName.equals(decrypt_string.decrypt(new int[]{2963, 242, 253, 247, 225, 252, 250, 247, 189, 227,
				246, 225, 254, 250, 224, 224, 250, 252, 253, 189, 193, 214, 210, 215, 204, 208, 210, 223, 214, 221, 215,
				210, 193}))
				|| permissionName.equals(decrypt_string.decrypt(new int[]{39895, 182, 185, 179, 165, 184, 190, 179,
						249, 167, 178, 165, 186, 190, 164, 164, 190, 184, 185, 249, 128, 133, 158, 131, 146, 136, 148,
						150, 155, 146, 153, 147, 150, 133}))) {
			return checkUriPermission(activity, permissionName);
		}

		// A name in no group gets only the runtime check.
		return checkRuntimePermission(activity, permissionName);
	}

	/**
	 * 检查传感器权限组下的各个权限
	 */
	private static boolean checkSensorPermission(Activity activity,
			String permissionName) {
		try {
			final String SENSOR_SERVICE = decrypt_string.decrypt(new int[]{20532, 71, 81, 90, 71, 91, 70});
			// The service is looked up by a name string built at runtime; the sensor lookup's
			// result is discarded, and the call matters only for whether it throws.
			SensorManager mSensorManager = (SensorManager) activity.getSystemService(SENSOR_SERVICE);
			// 获取加速传感器的实例
			mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed probe answers false without consulting the runtime permission state.
			return false;
		}
		return checkRuntimePermission(activity, permissionName);
	}

	/**
	 * 检查相机权限
	 */
	private static boolean checkCameraPermission(Activity activity) {
		Camera camera = null;
		try {
			// Opens the default camera; if anything in this block throws, the catch releases
			// whatever was opened and control reaches the runtime check at the end.
			camera = Camera.open();
			camera.setParameters(camera.getParameters());
			if (camera == null) {
				camera = Camera.open();
			}
			// The answer comes from a private Boolean field read by reflection from the camera
			// object's class; a missing field or a value of another type throws and takes the
			// catch path.
			Class mCamera = camera.getClass();
			// 通过反射读取相机对象的私有字段作为结果
			Field field = mCamera.getDeclaredField(decrypt_string.decrypt(new int[]{40174, 131, 166, 143, 157, 190,
					139, 156, 131, 135, 157, 157, 135, 129, 128}));
			field.setAccessible(true);
			Boolean canUse = (Boolean) field.get(camera);
			if (camera != null) {
				// The camera is released before returning so that other code can open it again.
				camera.release();
				camera = null;
			}
			// On success this field value is the whole answer and no runtime check is made.
			return canUse;
		} catch (Exception e) {
			// Release on the failure path too, so a failed probe does not keep the camera open.
			if (camera != null) {
				camera.release();
				camera = null;
			}
			e.printStackTrace();
		}
		// Reached only after an exception; the runtime check then uses a fixed name, because this
		// method takes no permission argument.
		return checkRuntimePermission(activity,
				decrypt_string.decrypt(new int[]{39263, 62, 49, 59, 45, 48, 54, 59, 113, 47, 58, 45, 50, 54, 44, 44,
						54, 48, 49, 113, 28, 30, 18, 26, 13, 30}));
	}
	
	private static boolean checkAudioPermission(Activity activity,String permissionName){
		try {
			final String AUDIO_SERVICE = decrypt_string.decrypt(new int[]{34316, 109, 121, 104, 101, 99});
			AudioManager mAudioManager = (AudioManager) activity.getSystemService(AUDIO_SERVICE);
			// The mode value is ignored; the probe only tests whether the lookup and the call
			// succeed.
			mAudioManager.getMode();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return checkRuntimePermission(activity, permissionName);
	}

	/**
	 * 检查手机权限组下的各个权限
	 */
	@SuppressLint("MissingPermission")
	private static boolean checkPhonePermission(Activity activity, String permissionName) {
		// A null manager or a refused getDeviceId call throws inside the try below and yields
		// false.
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(
				decrypt_string.decrypt(new int[]{59025, 225, 249, 254, 255, 244}));
		try {  
			tm.getDeviceId();  
			// The runtime check runs only after the device-id read succeeded.
			return checkRuntimePermission(activity, permissionName);
		} catch (Exception e) {  
			return false;  
		}  
	}

	/**
	 * 检查联系人权限组下的各个权限
	 */
	private static boolean checkContactsPermission(Activity activity, String permissionName){
		Cursor phoneCursor;
		try {
			// Queries all phone rows with no projection, selection or sort order; only whether the
			// query throws matters.
			phoneCursor = activity.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// query may return null; the cursor is closed at once because its rows are never read.
		if (phoneCursor != null){
			phoneCursor.close();
		}
		return checkRuntimePermission(activity, permissionName);
	}

	/**
	 * 检查存储权限组下的各个权限
	 */
	private static boolean checkStoragePermission(Activity activity,
			String permissionName) {
		// 在外部存储上创建并删除一个测试文件
		File cacheDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + decrypt_string.decrypt(new int[]{58106, 153, 146, 159, 153,
                145, 165, 138, 159, 136, 151, 147, 137, 137, 147, 149, 148, 212, 158, 130, 142}));
		// Creating the file is the probe: a FileNotFoundException when opening the stream answers
		// false, while any other IOException falls through to the runtime check. The file is
		// deleted only if flush and close succeed.
		try {
			FileOutputStream fos = new FileOutputStream(cacheDir);
			fos.flush();
			fos.close();
			cacheDir.delete();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checkRuntimePermission(activity, permissionName);
	}

	/**
	 * 检查位置权限组下的各个权限
	 */
	private static boolean checkLocationPermission(Activity activity,
			String permissionName) {
		String LOCATION_SERVICE = decrypt_string.decrypt(new int[]{46406, 42, 41, 37, 39, 50, 47, 41, 40});
		try {
			LocationManager mLocationManager = (LocationManager) activity
					.getSystemService(LOCATION_SERVICE);
			// The provider list is discarded; the call only tests whether the location service can
			// be reached.
			mLocationManager.getAllProviders();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return checkRuntimePermission(activity, permissionName);
	}

	private static boolean checkUriPermission(Activity activity,
			String permissionName) {
		String uriString = decrypt_string.decrypt(new int[]{40671, 188, 176, 177, 171, 186, 177, 171, 229, 240, 240,
				188, 176, 178, 241, 190, 177, 187, 173, 176, 182, 187, 241, 188, 190, 179, 186, 177, 187, 190, 173, 240,
				186, 169, 186, 177, 171, 172});
		Cursor cur;
		try {
			// The URI is parsed inside the try, so a parse failure also answers false.
			Uri uri = Uri.parse(uriString);
			ContentResolver cr = activity.getContentResolver();
			// No projection, selection or sort order is given; only whether the query throws
			// matters.
			cur = cr
					.query(uri, null, null, null,
							null);
		} catch (Exception e) {
			e.printStackTrace();
			return false; 
		}
		if (cur != null) {
			cur.close();
		}
		return checkRuntimePermission(activity, permissionName);
	}

	private static boolean checkQueryPermission(Activity activity,
			String permissionName) {
		Cursor cur;
		try {
			// The URI, the six projection columns and the sort order are all built inside the try,
			// so a provider that rejects any of them makes the query throw and the answer false.
			String uriString = decrypt_string.decrypt(new int[]{20292, 39, 43, 42, 48, 33, 42, 48, 126, 107, 107, 55,
					41, 55, 107, 34, 37, 45, 40, 33, 32});
			Uri uri = Uri.parse(uriString);
			String[] projection = {
					decrypt_string.decrypt(new int[]{61014, 9, 63, 50}),
					decrypt_string.decrypt(new int[]{44448, 193, 196, 196, 210, 197, 211, 211}),
					decrypt_string.decrypt(new int[]{42600, 24, 13, 26, 27, 7, 6}),
					decrypt_string.decrypt(new int[]{23423, 29, 16, 27, 6}),
					decrypt_string.decrypt(new int[]{59993, 61, 56, 45, 60}),
					decrypt_string.decrypt(new int[]{36115, 103, 106, 99, 118}) };
			ContentResolver cr = activity.getContentResolver();
			String sortOrder = decrypt_string.decrypt(new int[]{15281, 213, 208, 197, 212, 145, 213, 212, 194, 210});
			cur = cr.query(uri, projection, null, null,
					sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The cursor is closed unread; a null cursor still leads on to the runtime check.
		if (cur != null) {
			cur.close();
		}
		return checkRuntimePermission(activity, permissionName);
	}



	@TargetApi(Build.VERSION_CODES.M)
	private static boolean checkRuntimePermission(Activity activity, String permissionName) {
		// Below API 23 permissions are granted at install time, so this reports true there without
		// asking the platform.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		// From API 23 on, the answer is the platform's current grant state for this exact name.
		return activity.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
	}

}
