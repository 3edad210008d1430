/*
 * Hands out one shared ScreenMetrics that reads the display size of whichever activity was passed
 * to the most recent getInstance call.
 */
package com.valtevio.rhsdk.display;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenMetrics {

	/**
	 * Reused across calls and refilled on every getMetrics call, so a DisplayMetrics returned
	 * earlier changes when getMetrics runs again.
	 */
	private DisplayMetrics metrics;

	private static Activity hostActivity;
	private static ScreenMetrics instance;


	/**
	 * 取得屏幕密度相关
	 */
	private ScreenMetrics(Activity activity){
		ScreenMetrics.hostActivity = activity;
	}

	public static ScreenMetrics getInstance(Activity activity){

		// Each call replaces the static activity, even when the instance already exists.
		ScreenMetrics.hostActivity = activity;

		if(instance == null){
			instance = new ScreenMetrics( activity);
		}
		return instance;
	}
	public int getWidth() {
		return getMetrics().widthPixels;
	}
	public int getHeight() {
			return getMetrics().heightPixels;
	}

	public DisplayMetrics getMetrics(){
		if(metrics == null){
			metrics = new DisplayMetrics();
		}
		hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

}
