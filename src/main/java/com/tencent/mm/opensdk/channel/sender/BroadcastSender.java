/*
 * Packs a SendRequest into an Android broadcast Intent and sends it with the caller's package
 * name, a fixed flag, the content, the timestamp and a SignUtil signature as extras. The signature
 * is computed from the same content, flag and package name that go into the extras. send returns
 * false without broadcasting when the context is null or the action check fails.
 */
package com.tencent.mm.opensdk.channel.sender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.d;

public final class BroadcastSender {

	/**
	 * Plain mutable holder filled by the caller; send only reads from it and writes nothing back.
	 */
	public static final class SendRequest {
		public String action;
		public Bundle bundle;
		public String content;
		public String permission;
		public long timestamp;

		public SendRequest() {
		}
	}

	public static boolean send(Context context, SendRequest req) {
		String level = decrypt_string.decrypt(new int[]{11020,65,101,111,126,99,65,127,107,34,95,72,71,34,65,65,105,127,127,109,107,105});
		String msg;
		if (context == null) {
			msg = decrypt_string.decrypt(new int[]{17990,53,35,40,34,102,32,39,47,42,106,102,47,40,48,39,42,47,34,102,39,52,33,51,43,35,40,50});
			Log.e(level, msg);
			return false;
		} else if (d.b(req.action)) {
			msg = decrypt_string.decrypt(new int[]{17005,30,8,3,9,77,11,12,4,1,65,77,12,14,25,4,2,3,77,4,30,77,3,24,1,1});			
			Log.e(level, msg);
			return false;
		} else {
			// Stays null unless d.b reports false for req.permission; a null permission lets
			// sendBroadcast reach receivers without requiring any permission.
			String permission = null;
			if (!d.b(req.permission)) {
				permission = new StringBuilder().append(req.permission).append(decrypt_string.decrypt(new int[]{62174,240,174,187,172,179,183,173,173,183,177,176,240,147,147,129,147,155,141,141,159,153,155})).toString();
			}
			// Stored as an extra and also fed to SignUtil.sign; its nine decimal digits keep the
			// signed text long enough for SignUtil's substring.
			int flags = 0x25050800;
			Intent intent = new Intent(req.action);
			if (req.bundle != null) {
				// Caller extras go in first, so the fixed extras below overwrite any that use the
				// same keys.
				intent.putExtras(req.bundle);
			}
			String packageName = context.getPackageName();
			intent.putExtra(decrypt_string.decrypt(new int[]{26667,116,70,70,78,88,88,74,76,78,116,88,79,64,125,78,89,88,66,68,69}), flags);
			intent.putExtra(decrypt_string.decrypt(new int[]{50003,12,62,62,54,32,32,50,52,54,12,50,35,35,3,50,48,56,50,52,54}), packageName);
			String str = req.content;
			intent.putExtra(decrypt_string.decrypt(new int[]{12778,181,135,135,143,153,153,139,141,143,181,137,133,132,158,143,132,158}), str);
			long timestamp = req.timestamp;
			intent.putExtra(decrypt_string.decrypt(new int[]{54623,0,50,50,58,44,44,62,56,58,0,44,42,47,47,48,45,43,0,60,48,49,43,58,49,43,0,43,38,47,58}), timestamp);
			str = req.content;
			byte[] bytes = SignUtil.sign(str, flags, packageName);
			intent.putExtra(decrypt_string.decrypt(new int[]{60532,43,25,25,17,7,7,21,19,17,43,23,28,17,23,31,7,1,25}), bytes);
			context.sendBroadcast(intent, permission);
			Log.d(level, new StringBuilder(decrypt_string.decrypt(new int[]{20138,217,207,196,206,138,199,199,138,199,207,217,217,203,205,207,134,138,195,196,222,207,196,222,151})).append(intent).append(decrypt_string.decrypt(new int[]{19606,186,182,230,243,228,251,171})).append(permission).toString());
			return true;
		}
	}
}
