/*
 * Shows a full-screen screen whose four views either finish the activity, open a confirmation
 * dialog, or open YDProtocolActivity with a string read through ClickReporter and a fixed title.
 * The confirmation dialog has two views: one writes a false flag through ClickReporter and then
 * tears down the app's processes, and the other only dismisses the dialog. onCreate sets the
 * window flags before super.onCreate, loads the layout and then binds the four views, which it
 * looks up by name through ResourceHelper. Back presses and outside touches are swallowed, so the
 * screen can only be left through these views.
 */
package com.soldevel.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.decrypt_string;
import com.soldevel.rhsdk.R;
import com.valtevio.rhsdk.util.ClickReporter;
import com.valtevio.rhsdk.util.ResourceHelper;
import com.valtevio.rhsdk.permission.YDProtocolActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *	Description: 隐私协议 Activity，展示隐私政策与用户协议入口并处理用户的同意或退出。
 *	Functional Features:
 *	1. 设备适配：Android 9.0+ 内容扩展到刘海屏区域并设置全屏布局。
 *	2. 内容展示：提供两个协议页面的跳转入口。
 *	3. 用户交互：弹出确认弹窗，可关闭弹窗或退出应用。
 *	4. 退出处理：结束当前应用的所有进程。
 *	5. 返回控制：禁用返回键与窗口外触摸关闭。
 */
public class GdprConsentActivity extends Activity {
	/**
	 * Created anew on each showConsentDialog call and null before the first one;
	 * dismissConsentDialog can rely on it because it is bound only to a view inside that dialog.
	 */
	CenteredViewDialog consentDialog;

	/**
	 * Finishes only this activity and writes no flag, unlike onExitClick.
	 */
	private void onCancelClick(View view) {
		finish();
	}

	private void onExitClick(View view) {
		// The flag is saved first, before any process is killed.
		ClickReporter.saveBoolean(this, decrypt_string.decrypt(new int[]{52652, 213, 200, 243, 220, 222, 197, 218, 205, 207, 213, 243, 200, 197, 205, 192, 195, 203, 243, 223, 196, 195, 219, 201, 200}), false);
		try {
			// 结束当前应用的所有进程
			List<Integer> list = getOwnProcessIds(this);
			// The PIDs are gathered while this process is still alive, before finishAffinity and
			// before this process's own PID is killed.
			finishAffinity();
			android.os.Process.killProcess(android.os.Process.myPid());
			for (Integer pid : list) {
				// Skips a PID of 0; the list may also hold this process's own PID, which was
				// already passed to killProcess above.
				if (pid != 0) {
					android.os.Process.killProcess(pid);
				}
			}
			System.exit(0);
		} catch (Exception e) {
			// A caught exception skips the remaining teardown steps and falls through to finish()
			// below.
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Opens the protocol page with a value read through ClickReporter.getString and a fixed
	 * title.
	 */
	private void onUserAgreementClick(View view) {
		YDProtocolActivity.launch(this, ClickReporter.getString(this, decrypt_string.decrypt(new int[]{10534, 95, 66, 121, 86, 84, 79, 80, 71, 69, 95, 121, 71, 65, 84, 67, 67, 75, 67, 72, 82, 121, 83, 84, 74})), decrypt_string.decrypt(new int[]{27486, 73334, 67945, 79889, 123120}));
	}

	/**
	 * Same pattern as onUserAgreementClick, with a different preference key and a different title.
	 */
	private void onPrivacyPolicyClick(View view) {
		YDProtocolActivity.launch(this, ClickReporter.getString(this, decrypt_string.decrypt(new int[]{52816, 41, 52, 15, 32, 34, 57, 38, 49, 51, 41, 15, 32, 34, 63, 36, 63, 51, 63, 60, 15, 37, 34, 60})), decrypt_string.decrypt(new int[]{49152, 87696, 113089, 107839, 113494}));
	}

	/**
	 * Must run after setContentView so that findViewById can find the views in the loaded layout.
	 */
	private void bindClickListeners() {
		findViewById(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{3031, 133, 249, 190, 179, 249, 176, 179, 167, 165, 136, 180, 184, 185, 164, 178, 185, 163, 136, 167, 165, 190, 161, 182, 180, 174, 136, 163, 161}))).setOnClickListener(this::onPrivacyPolicyClick);
		findViewById(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{32665, 203, 183, 240, 253, 183, 254, 253, 233, 235, 198, 250, 246, 247, 234, 252, 247, 237, 198, 248, 254, 235, 252, 252, 252, 244, 252, 247, 237, 198, 237, 239}))).setOnClickListener(this::onUserAgreementClick);
		findViewById(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{13253, 151, 235, 172, 161, 235, 162, 161, 181, 183, 154, 166, 170, 171, 182, 160, 171, 177, 154, 181, 183, 172, 179, 164, 166, 188, 154, 169, 164, 188, 170, 176, 177, 154, 166, 169, 170, 182, 160}))).setOnClickListener(this::onCancelClick);
		findViewById(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{23814, 84, 40, 111, 98, 40, 97, 98, 118, 116, 89, 101, 105, 104, 117, 99, 104, 114, 89, 118, 116, 111, 112, 103, 101, 127, 89, 106, 103, 127, 105, 115, 114, 89, 116, 99, 112, 105, 109, 99}))).setOnClickListener(this::onConsentButtonClick);
	}

	private void dismissConsentDialog(View view) {
		consentDialog.dismiss();
	}

	/**
	 * Returns null when the context is null or the system reports no running processes, and
	 * otherwise an iterator over that list; callers must null-check the result.
	 */
	private Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses2(Context context) {
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
		if (context == null) return null;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{61795, 2, 0, 23, 10, 21, 10, 23, 26}));
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
		if (runningAppProcessInfos != null && !runningAppProcessInfos.isEmpty()) iterator = runningAppProcessInfos.iterator();
		return iterator;
	}

	/**
	 * Keeps only processes whose name exactly equals the package name, so differently named
	 * processes of the app are left out; returns an empty list when the iterator is null or
	 * nothing matches.
	 */
	private List<Integer> getOwnProcessIds(Context context) {
		List<Integer> pidList = new ArrayList();
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcesses2(context);
		if (iterator != null) {
			String packageName = context.getPackageName();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
				if (processInfo.processName.equals(packageName)) {
					pidList.add(processInfo.pid);
				}
			}
		}
		return pidList;
	}

	/**
	 * Inflates the dialog layout with no parent, wraps it in CenteredViewDialog and shows it
	 * before wiring its views.
	 */
	private void showConsentDialog() {
		View inflate = LayoutInflater.from(this).inflate(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{14009, 235, 151, 213, 216, 192, 214, 204, 205, 151, 222, 221, 201, 203, 230, 218, 214, 215, 202, 220, 215, 205, 230, 221, 208, 216, 213, 214, 222})), null);
		consentDialog = new CenteredViewDialog(this, inflate);
		consentDialog.show();
		// Looked up on the inflated view rather than the activity, because these views belong to
		// the dialog's layout.
		TextView tv_exit = inflate.findViewById(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{60096, 146, 238, 169, 164, 238, 167, 164, 176, 178, 159, 163, 175, 174, 179, 165, 174, 180, 159, 176, 178, 169, 182, 161, 163, 185, 159, 164, 172, 167, 159, 180, 182, 159, 161, 167, 178, 165, 165})));
		TextView tv_consent = inflate.findViewById(ResourceHelper.getResourceId(this, decrypt_string.decrypt(new int[]{50380, 158, 226, 165, 168, 226, 171, 168, 188, 190, 147, 175, 163, 162, 191, 169, 162, 184, 147, 188, 190, 165, 186, 173, 175, 181, 147, 168, 160, 171, 147, 184, 186, 147, 175, 173, 162, 175, 169, 160})));
		tv_exit.setOnClickListener(this::onExitClick);
		tv_consent.setOnClickListener(this::dismissConsentDialog);
	}

	private void onConsentButtonClick(View view) {
		showConsentDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState_current) {
		// requestWindowFeature has to come before setContentView, so it runs first together with
		// the other window settings.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 9.0
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			int mode;
			// 内容扩展到刘海屏区域
			mode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			lp.layoutInDisplayCutoutMode = mode;
			getWindow().setAttributes(lp);
			// LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content be laid out behind the status
			// bar.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//状态栏半透明
		// FLAG_NOT_TOUCH_MODAL passes touches outside the window to windows behind it, and
		// FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for them, which onTouchEvent consumes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		this.setFinishOnTouchOutside(false); //设置窗口在外面触摸时不会被销毁
		super.onCreate(savedInstanceState_current);
		setContentView(R.layout.gdpr_consent_privacy_layout);
		bindClickListeners();
	}

	/**
	 * Empty override, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE is consumed here; every other action goes to the default handling.
		switch (event.getAction()) {
			case MotionEvent.ACTION_OUTSIDE:
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Only drops the reference; the dialog itself is not dismissed here.
        if (consentDialog != null) {
            consentDialog = null;
        }
	}
}
