/*
 * Receives the AdClickHelper prompt outcome for one click and always goes on to downloadAndShow
 * with the same ad and holder. A dismissal first posts a SuccessRunnable to the app handler. A
 * result first posts a ToastRunnable carrying the success flag and the result text, so the message
 * depends on the outcome while the click path runs in every case.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.click.handler2.AdClickHelper;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;

public class ActionCallback implements AdClickHelper.ResultCallback {
	/**
	 * Package-private so ToastRunnable can reach the template's context.
	 */
	final AbstractTemplate template;
	final AdData adData;
	final gt viewHolder;

	@Override
	public void onDismissed() {
		Log.d(decrypt_string.decrypt(new int[]{49038, 204, 239, 253, 235, 222, 239, 233, 235, 199, 224, 232, 226, 239, 250, 235, 252}), decrypt_string.decrypt(new int[]{38719, 80, 81, 124, 80, 74, 79, 80, 81, 108, 74, 92, 92, 90, 76, 76, 5, 31}));
		AppHandler.getHandler().post(new SuccessRunnable(this));
		this.template.downloadAndShow(this.adData, this.viewHolder);
	}

   @Override
	public void onResult(String result, boolean success) {
		Log.d(decrypt_string.decrypt(new int[]{24617, 107, 72, 90, 76, 121, 72, 78, 76, 96, 71, 79, 69, 72, 93, 76, 91}), decrypt_string.decrypt(new int[]{2333, 114, 115, 94, 114, 104, 109, 114, 115, 78, 104, 126, 126, 120, 110, 110, 39, 61}));
		AppHandler.getHandler().post(new ToastRunnable(this, success, result));
		this.template.downloadAndShow(this.adData, this.viewHolder);
	}

	ActionCallback(AbstractTemplate pController, AdData pAdData, gt pViewHolder) {
		this.template = pController;
		this.adData = pAdData;
		this.viewHolder = pViewHolder;
	}
}
