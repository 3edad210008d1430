/*
 * Adapts an Activity to PayProvider: pay passes the held Activity and parameters to the
 * PaySdkManager singleton, buildOrder delegates to PayInfo.describe, and isSupportMethod accepts
 * every name.
 */
package com.valtevio.netsdk;

import android.app.Activity;

/**
 * 包装Activity以实现支付功能
 */
public class ActivityPayHandler implements PayProvider {
	private Activity activity;
	public ActivityPayHandler(Activity activity) {
		this.activity=activity;
	}
	@Override
	public void pay(YDPayParams payParams) {
		PaySdkManager.getInstance().pay(activity, payParams);
	}

	@Override
	public String buildOrder(YDPayParams payParams) {
		return PayInfo.describe(this, payParams);
	}

	@Override
	public boolean isSupportMethod(String name) {
		return true;
	}
}
