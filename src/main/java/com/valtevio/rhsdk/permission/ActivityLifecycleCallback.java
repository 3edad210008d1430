/*
 * Declares a listener for activity lifecycle events: each method receives the activity concerned,
 * onNewIntent also gets the new intent, and onActivityResult gets the request code, result code
 * and returned data.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.Intent;

public interface ActivityLifecycleCallback {
	public void onCreate(Activity activity);

	public void onStart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void onRestart(Activity activity);

	public void onNewIntent(Activity activity, Intent newIntent);

	public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data);

}
