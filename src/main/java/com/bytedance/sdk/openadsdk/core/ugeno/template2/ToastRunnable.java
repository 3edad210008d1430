/*
 * Shows a short toast in the template's context. One message appears when success is true and
 * result equals a fixed string; every other case, including success with any other result, shows
 * the second message.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.widget.Toast;

import com.common.decrypt_string;

public class ToastRunnable implements Runnable {
	final ActionCallback actionCallback;
	final boolean success;
	final String result;

	@Override
	public void run() {
		
         // equals is called on the fixed string, so a null result simply leads to the other
         // message.
         if (success && decrypt_string.decrypt(new int[]{5983, 55, 62, 44, 0, 62, 47, 47, 51, 54, 58, 59}).equals(result)) {
            Toast.makeText(this.actionCallback.template.context, decrypt_string.decrypt(new int[]{11601, 90673, 94371, 112087, 98153, 119389, 94906, 98026, 88997, 84476, 112805, 90970, 97796, 96630}), Toast.LENGTH_SHORT).show();
			
		} else {
			Toast.makeText(this.actionCallback.template.context, decrypt_string.decrypt(new int[]{1817, 106399, 87329, 89640, 100924}), Toast.LENGTH_SHORT).show();
		}
	}

	ToastRunnable(ActionCallback pActionCallback, boolean pSuccess, String pResult) {
		this.actionCallback = pActionCallback;
		this.success = pSuccess;
		this.result = pResult;
     }

}
