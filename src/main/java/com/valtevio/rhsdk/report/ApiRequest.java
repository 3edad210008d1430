/*
 * Sends signed POST requests for the current channel and turns each reply into a ReportTask. Each
 * of the four request builders follows the same steps. It puts a caller value or a fixed decoded
 * value into a parameter map and reads the current time once. It builds a string from that value,
 * the time and the channel code, hashes it with DigestUtil.hashPrimary and lowercases the result.
 * It then posts the map through HttpUtil.postJsonOkHttp and hands the reply to parseResponse.
 * Failures come back as a ReportTask with a message in busiExt, except when the POST returns null
 * without throwing.
 */
package com.valtevio.rhsdk.report;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.rhsdk.util.DigestUtil;
import com.valtevio.rhsdk.util.HttpUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Suppresses the lint warning for toLowerCase without an explicit Locale, which each builder calls
 * on its signature.
 */
@SuppressLint("DefaultLocale")
public class ApiRequest {
	private static int version = 1;

	/**
	 * Returns a ReportTask for a raw reply body. JSON errors are not caught here and propagate to
	 * the caller, which reports them as a parse failure. A missing code key or a missing data
	 * object when code is 0 are examples.
	 */
	private static ReportTask parseResponse(String response) throws Exception {
		ReportTask task = null;
		// An empty or null body is not treated as an exception: it yields a task whose busiExt
		// holds a fixed decoded message.
		if (response == null || TextUtils.isEmpty(response)) {
			task = new ReportTask().setBusiExt(decrypt_string.decrypt(new int[]{43420,244,232,232,236,188,238,249,239,236,243,242,239,249,188,245,239,188,242,233,240,240,188}));
		} else {
			JSONObject json = new JSONObject(response);
			// getInt throws if the code key is missing or not numeric, so a reply without a usable
			// code never reaches the branches below.
			int code = json.getInt(decrypt_string.decrypt(new int[]{43664,228,241,226,227,207,226,245,228}));
			// Code 1014 has its own fixed message, which is logged at info level and also stored
			// in busiExt.
			if (code == 1014) {
				String msg = decrypt_string.decrypt(new int[]{33160,129011,122589,72452,68169,121017,68781,97924,68223,123168,125256,124525,68150,120975,124030,70780,68150,130790,124839,120238,125675,129510,110986});
				SdkLogger.getInstance().info(msg);
				task = new ReportTask().setBusiExt(msg);
			} else if (code != 0) {
				// Any other nonzero code is appended to a decoded prefix, so code 500 yields that
				// prefix immediately followed by 500.
				String msg = decrypt_string.decrypt(new int[]{45884,80,83,91,85,82,28,93,73,72,84,28,90,93,85,80,89,88,18,28,72,84,89,28,79,72,93,72,89,28,85,79,28}) + code;
				SdkLogger.getInstance().info(msg);
				task = new ReportTask().setBusiExt(msg);
			} else {
				// Only code 0 reads the nested data object, and getJSONObject throws when it is
				// absent.
				JSONObject data = json.getJSONObject(decrypt_string.decrypt(new int[]{61204,112,117,96,117}));
				// optString and optInt give an empty string or 0 for absent keys, so partial data
				// still builds a task. The last argument keeps the whole data object as JSON text.
				task = new ReportTask(data.optString(decrypt_string.decrypt(new int[]{53167,218,220,202,221,230,203})),
						data.optString(decrypt_string.decrypt(new int[]{11843,54,45,42,37,42,38,39,23,44,40,38,45})),
						data.optInt(decrypt_string.decrypt(new int[]{12922,19,30,31,20,14,19,14,3,41,14,27,14,15,9})),
						data.optInt(decrypt_string.decrypt(new int[]{18706,96,119,115,126,83,103,102,122,119,124,102,123,113,115,102,123,125,124,70,107,98,119})),
						data.optInt(decrypt_string.decrypt(new int[]{47222,23,17,19})),
						data.optString(decrypt_string.decrypt(new int[]{4527,202,215,219,202,193,220,198,192,193})),
						data.optString(decrypt_string.decrypt(new int[]{25800,188,160,161,186,172,157,187,173,186,129,172})),
						data.optString(decrypt_string.decrypt(new int[]{29221,81,77,76,87,65,112,86,64,87,107,68,72,64})),
						data.optString(decrypt_string.decrypt(new int[]{12074,72,95,89,67,111,82,94})),
						data.toString());
			}
		}

		return task;
	}

	/**
	 * Logs at debug level, then runs the session request, which sends no caller input.
	 */
	public static ReportTask loadDefault() {
		SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{15789,93008,93224,86933,91663,84950,90872}));
		return requestBySession();
	}

	/**
	 * Posts the caller's token with a signature. The outer catch covers failures before the
	 * request, such as reading the channel settings, encoding or hashing.
	 */
	protected static ReportTask sendWithToken(String token) {
		ReportTask task = null;

		Map<String, String> param = new HashMap<>();
		try {
			String appId = RhSdkManager.getInstance().getChannelAppId();
			// The token is URL-encoded here and again in the signed string, so the signature
			// covers the same form that is sent.
			param.put(decrypt_string.decrypt(new int[]{26580,160,189,183,191,177,160}), URLEncoder.encode(token));
			// The time is read once and used in both the signed string and the map, so the signed
			// value and the sent value are equal.
			long nowtime = System.currentTimeMillis();
			// With token abc and time 12345, the string is a decoded prefix, abc, a decoded
			// separator, 12345, another separator and the channel code.
			StringBuilder originStr = new StringBuilder();
			originStr.append(decrypt_string.decrypt(new int[]{45415,19,14,4,12,2,19,90}));
			originStr.append(URLEncoder.encode(token));
			originStr.append(decrypt_string.decrypt(new int[]{21982,248,170,183,179,187,173,170,191,179,174,227}));
			originStr.append(nowtime);
			originStr.append(decrypt_string.decrypt(new int[]{25364,50}));
			originStr.append(RhSdkManager.getInstance().getChannelCode());
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{64098,17,0,66,88,66}) + originStr.toString());
			// The hash is lowercased before it is logged and sent, so the signature is lowercase
			// whatever case hashPrimary returns.
			String sign = DigestUtil.hashPrimary(originStr.toString()).toLowerCase();
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{58985,26,0,14,7,73,83,73}) + sign);
			param.put(decrypt_string.decrypt(new int[]{46775,195,222,218,210,196,195,214,218,199}), String.valueOf(nowtime));
			param.put(decrypt_string.decrypt(new int[]{24597,97,125,124,103,113,86,125,116,123,123,112,121,92,113}), appId);
			param.put(decrypt_string.decrypt(new int[]{46991,252,230,232,225}), sign);
			String result = null;
			// Errors from getChannelUserIdOrThrow and from the POST itself both land in the inner
			// catch, which leaves result null.
			try {
				result = HttpUtil.postJsonOkHttp(RhSdkManager
						.getInstance().getChannelUserIdOrThrow(), param);
			} catch (Exception e) {
				task = new ReportTask();
				String errorMessage = e.getMessage();
				// Known connection failures are replaced by a friendlier message
				if (!TextUtils.isEmpty(errorMessage)) {
					// The message is checked only when non-empty. Either of two decoded substrings
					// swaps it for a fixed decoded message, and any other message is kept
					// unchanged.
					if (errorMessage.contains(decrypt_string.decrypt(new int[]{332,15,35,34,34,41,47,56,37,35,34,108,62,41,63,41,56}))
							|| errorMessage.contains(decrypt_string.decrypt(new int[]{364,34,3,76,13,8,8,30,9,31,31,76,13,31,31,3,15,5,13,24,9,8,76,27,5,24,4,76,4,3,31,24,2,13,1,9}))) 
						errorMessage = decrypt_string.decrypt(new int[]{49958,105589,102763,113783,114170,101675,112917,104636,80938,84177,102689,106564,113783,114170,106800,86822,103132,109854,106793,104232,103083,108551,106299,84211});
				}
				task.setBusiExt(errorMessage);
			}
			// A null result means the inner catch ran or the POST returned null without throwing.
			// In the second case task is still null, so null is returned.
			if (result == null) {
				return task;
			}
			try {
				// A well-formed reply returns parseResponse's task directly. Any exception it
				// throws becomes a fixed message in busiExt plus an error log with the exception
				// text.
				return parseResponse(result);
			} catch (Exception e) {
				task = new ReportTask();
				task.setBusiExt(decrypt_string.decrypt(new int[]{36745,249,232,251,250,236,169,225,253,253,249,169,251,236,250,249,230,231,250,236,169,227,250,230,231,169,236,251,251,230,251}));
				SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{42041,20,20,20,81589,77816,130312,76060,20,20,20,11,109,81,92,25,84,92,74,74,88,94,92,25,92,65,90,92,73,77,80,86,87,3,25}) + e.getMessage());
				return task;
			}
		} catch (Exception e) {
			// Failures before the POST get their own decoded message, distinct from the
			// parse-failure message above.
			task = new ReportTask();
			task.setBusiExt(decrypt_string.decrypt(new int[]{51780,100,44,48,48,52,100,54,33,53,49,33,55,48,100,52,37,54,37,41,55,100,33,54,54,43,54,100}));
			SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{59280,189,189,189,97564,93265,114337,92853,189,189,189,161,196,248,245,176,253,245,227,227,241,247,245,176,245,232,243,245,224,228,249,255,254,170,176}) + e.getMessage());
			return task;
		}
	}

	/**
	 * Has the same shape as sendWithToken, but the first parameter holds a fixed decoded value and
	 * the signed string starts with fixed decoded text. The request therefore depends only on the
	 * channel settings and the time.
	 */
	private static ReportTask requestBySession() {

		ReportTask task = null;
		Map<String, String> param = new HashMap<>();
		try {
			String appId = RhSdkManager.getInstance().getChannelAppId();
			param.put(decrypt_string.decrypt(new int[]{61886,202,215,221,213,219,202}), decrypt_string.decrypt(new int[]{29784,35,37}));
			long nowtimeLong = System.currentTimeMillis();
			StringBuilder originStr = new StringBuilder();
			originStr	.append(decrypt_string.decrypt(new int[]{14847,139,150,156,148,154,139,194,132,130}));
			originStr.append(decrypt_string.decrypt(new int[]{4884,50,96,125,121,113,103,96,117,121,100,41}));
			originStr.append(nowtimeLong);
			originStr.append(decrypt_string.decrypt(new int[]{60901,195}));
			originStr.append(RhSdkManager.getInstance().getChannelCode());
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{64495,156,141,207,213,207}) + originStr.toString());
			// The signed string never includes the app id, which is sent only as a plain map
			// entry.
			String sign = DigestUtil.hashPrimary(originStr.toString()).toLowerCase();
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{37179,72,82,92,85,27,1,27}) + sign);
			param.put(decrypt_string.decrypt(new int[]{14756,215,205,195,202}), sign);
			param.put(decrypt_string.decrypt(new int[]{26152,92,64,65,90,76,107,64,73,70,70,77,68,97,76}), appId);
			param.put(decrypt_string.decrypt(new int[]{28067,215,202,206,198,208,215,194,206,211}), String.valueOf(nowtimeLong));
			String result = null;
			try {
				result = HttpUtil.postJsonOkHttp(RhSdkManager
						.getInstance().getChannelUserIdOrThrow(), param);
			} catch (Exception e) {
				// Unlike sendWithToken, the exception message is stored as is, with no replacement
				// for connection failures, and a null message is passed on unchanged.
				task = new ReportTask();

				task.setBusiExt(e.getMessage());
			}
			// As in sendWithToken, a POST that returns null without throwing leaves task null, and
			// null is returned.
			if (result == null) {
				return task;
			}
			try {
				// A reply that fails to parse gets the same handling as in sendWithToken: a fixed
				// message in busiExt and an error log.
				return parseResponse(result);
			} catch (Exception e) {
				task = new ReportTask();
				task.setBusiExt(decrypt_string.decrypt(new int[]{24305,129,144,131,130,148,209,153,133,133,129,209,131,148,130,129,158,159,130,148,209,209,155,130,158,159,209,148,131,131,158,131,209}));
				SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{39468,1,1,1,65696,70125,115485,71433,1,1,1,30,120,68,73,12,65,73,95,95,77,75,73,12,73,84,79,73,92,88,69,67,66,22,12}) + e.getMessage());
				return task;
			}
		} catch (Exception e) {
			// Catches anything thrown before the POST, for example from getChannelAppId or
			// hashPrimary.
			task = new ReportTask();
			task.setBusiExt(decrypt_string.decrypt(new int[]{63982,206,134,154,154,158,206,156,139,159,155,139,157,154,206,158,143,156,143,131,157,206,139,156,156,129,156,206}));
			SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{41605,168,168,168,79881,76100,129972,77728,168,168,168,180,209,237,224,165,232,224,246,246,228,226,224,165,224,253,230,224,245,241,236,234,235,191,165}) + e.getMessage());
			return task;
		}
		
	}

	/**
	 * queryStatus, sendSigned and queryWithToken only forward their arguments to the builders
	 * below. Here the event text is used as the channel name.
	 */
	public static ReportTask queryStatus(String noticeEvent) {
		return requestWithIndex(noticeEvent);
	}

	public static ReportTask sendSigned(String content, String channelName) {
		return postSigned(content, channelName);
	}

	public static ReportTask queryWithToken(String token) {
		return sendWithToken(token);
	}

	/**
	 * Signs and posts caller content for the channel index that getChannelCodeForName returns for
	 * channelName. The index is sent in the map but is not part of the signed string.
	 */
	protected static ReportTask postSigned(String content, String channelName) {
		ReportTask task = null;

		Map<String, String> param = new HashMap<>();
		try {
			int channelIndex = RhSdkManager.getInstance()
					.getChannelCodeForName(channelName);
			// The map holds the URL-encoded content, while the signed string below appends the
			// content as passed.
			param.put(decrypt_string.decrypt(new int[]{47955,39,58,48,56,54,39}), URLEncoder.encode(content));
			// One time reading feeds both the signature and the map entry, as in the other
			// builders.
			long nowtime = System.currentTimeMillis();
			StringBuilder originStr = new StringBuilder();
			originStr.append(decrypt_string.decrypt(new int[]{21908,224,253,247,255,241,224,169}));
			originStr.append(content);
			originStr.append(decrypt_string.decrypt(new int[]{43527,33,115,110,106,98,116,115,102,106,119,58}));
			originStr.append(nowtime);
			originStr.append(decrypt_string.decrypt(new int[]{21646,168}));
			originStr.append(RhSdkManager.getInstance().getChannelCode());
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{34089,90,75,9,19,9}) + originStr.toString());
			String sign = DigestUtil.hashPrimary(originStr.toString()).toLowerCase();
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{9967,156,134,136,129,207,213,207}) + sign);
			param.put(decrypt_string.decrypt(new int[]{8002,54,43,47,39,49,54,35,47,50}), String.valueOf(nowtime));
			// No app id is read or sent here, and the map carries the channel index instead.
			param.put(decrypt_string.decrypt(new int[]{26364,136,148,149,142,152,191,148,157,146,146,153,144,181,152}), String.valueOf(channelIndex));
			param.put(decrypt_string.decrypt(new int[]{35227,232,242,252,245}), sign);
			String result = null;
			try {
				result = HttpUtil.postJsonOkHttp(RhSdkManager
						.getInstance().getChannelUserIdOrThrow(), param);
			} catch (Exception e) {
				// The exception message is stored unchanged, and result stays null so the method
				// returns this task.
				task = new ReportTask();
				task.setBusiExt(e.getMessage());
			}
			if (result == null) {
				return task;
			}
			try {
				// Parse failures produce a fixed message and an error log, while pre-request
				// failures below get a different fixed message.
				return parseResponse(result);
			} catch (Exception e) {
				task = new ReportTask();
				task.setBusiExt(decrypt_string.decrypt(new int[]{32065,49,32,51,50,36,97,41,53,53,49,97,51,36,50,49,46,47,50,36,97,43,50,46,47,97,36,51,51,46,51}));
				SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{25193,68,68,68,129253,125352,80728,126796,68,68,68,91,61,1,12,73,4,12,26,26,8,14,12,73,12,17,10,12,25,29,0,6,7,83,73}) + e.getMessage());
				return task;
			}
		} catch (Exception e) {
			task = new ReportTask();
			task.setBusiExt(decrypt_string.decrypt(new int[]{26001,177,249,229,229,225,177,227,244,224,228,244,226,229,177,225,240,227,240,252,226,177,244,227,227,254,227,177}));
			SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{9787,22,22,22,113847,110074,98058,109342,22,22,22,10,111,83,94,27,86,94,72,72,90,92,94,27,94,67,88,94,75,79,82,84,85,1,27}) + e.getMessage());
			return task;
		}
		
	}

	/**
	 * Builds the same request as requestBySession, with a fixed decoded first parameter and signed
	 * prefix. It also sends the channel index resolved from the given name.
	 */
	private static ReportTask requestWithIndex(String index) {
		ReportTask task = null;

		Map<String, String> param = new HashMap<>();
		try {
			// Any exception while resolving the name falls to the outer catch and yields the
			// pre-request failure message.
			int channelIndex = RhSdkManager.getInstance()
					.getChannelCodeForName(index);
			param.put(decrypt_string.decrypt(new int[]{48109,153,132,142,134,136,153}), decrypt_string.decrypt(new int[]{2929,5,20,2,5,64,70,65,66}));

			long nowtimeLong = System.currentTimeMillis();
			StringBuilder originStr = new StringBuilder();
			// The signed prefix is fixed, so two calls made within the same millisecond for the
			// same channel produce the same signature whatever name is passed.
			originStr	.append(decrypt_string.decrypt(new int[]{37657,109,112,122,114,124,109,36,109,124,106,109,40,46,41,42}));
			originStr.append(decrypt_string.decrypt(new int[]{26394,60,110,115,119,127,105,110,123,119,106,39}));
			originStr.append(nowtimeLong);
			originStr.append(decrypt_string.decrypt(new int[]{63416,158}));
			originStr.append(RhSdkManager.getInstance().getChannelCode());
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{34159,28,13,79,85,79}) + originStr.toString());
			String sign = DigestUtil.hashPrimary(originStr.toString()).toLowerCase();
			SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{33472,179,169,167,174,224,250,224}) + sign);
			param.put(decrypt_string.decrypt(new int[]{28078,221,199,201,192}), sign);
			param.put(decrypt_string.decrypt(new int[]{23015,147,143,142,149,131,164,143,134,137,137,130,139,174,131}), String.valueOf(channelIndex));
			param.put(decrypt_string.decrypt(new int[]{37131,127,98,102,110,120,127,106,102,123}), String.valueOf(nowtimeLong));
			String result = null;
			try {
				result = HttpUtil.postJsonOkHttp(RhSdkManager
						.getInstance().getChannelUserIdOrThrow(), param);
			} catch (Exception e) {
				task = new ReportTask();

				task.setBusiExt(e.getMessage());
			}
			// A null result after a POST that did not throw leaves task null, so null is returned
			// here as well.
			if (result == null) {
				return task;
			}
			try {
				return parseResponse(result);
			} catch (Exception e) {
				task = new ReportTask();
				task.setBusiExt(decrypt_string.decrypt(new int[]{18342,214,199,212,213,195,134,206,210,210,214,134,212,195,213,214,201,200,213,195,134,134,204,213,201,200,134,195,212,212,201,212,134}));
				SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{27719,106,106,106,128715,124806,79222,123234,106,106,106,117,19,47,34,103,42,34,52,52,38,32,34,103,34,63,36,34,55,51,46,40,41,125,103}) + e.getMessage());
				return task;
			}
		} catch (Exception e) {
			// Covers failures before the POST, reported with a fixed decoded message and an error
			// log carrying the exception text.
			task = new ReportTask();
			task.setBusiExt(decrypt_string.decrypt(new int[]{51808,64,8,20,20,16,64,18,5,17,21,5,19,20,64,16,1,18,1,13,19,64,5,18,18,15,18,64}));
			SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{28887,250,250,250,125531,129814,76262,130546,250,250,250,230,131,191,178,247,186,178,164,164,182,176,178,247,178,175,180,178,167,163,190,184,185,237,247}) + e.getMessage());
			return task;
		}
		
	}

}
