/*
 * Runs the first step of the QR-code login. On a background thread it requests a QR code with the
 * app's parameters and parses the reply into a QrcodeResponse. Then, on the main thread, it either
 * hands the decoded image to the listener and starts an AuthPollTask with the returned ticket, or
 * reports the error through onAuthFinish. cancelTask targets whichever of the two tasks is
 * current, so one call stops the flow. QrcodeResponse.parse turns every failure into an error code
 * instead of throwing.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

public final class QrcodeFetchTask extends AsyncTask<Void, Void, QrcodeFetchTask.QrcodeResponse>
{

	private String appId;
	private String scope;
	private String nonceStr;
	private String timeStamp;
	private String signature;
	private OAuthListener listener;
	/**
	 * Null until a QR code arrives successfully; from then on it is the task that cancelTask
	 * stops.
	 */
	private AuthPollTask pollTask;
    /**
     * Placeholders are filled positionally in doInBackground, so reordering the query parameters
     * here means reordering the argument array there.
     */
    private static String QRCODE_URL_FORMAT = "https://open.weixin.qq.com/connect/sdk/qrconnect?appid=%s&noncestr=%s&timestamp=%s&scope=%s&signature=%s";

	public QrcodeFetchTask(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener)
	{
		this.appId = appId;
		this.scope = scope;
		this.nonceStr = nonceStr;
		this.timeStamp = timeStamp;
		this.signature = signature;
		this.listener = listener;
	}

	/**
	 * Before polling starts, this task itself is cancelled with interruption, and AsyncTask then
	 * skips onPostExecute, so no listener callback follows. Afterwards only the poll task is
	 * cancelled, since this task has already finished. The return value is what AsyncTask.cancel
	 * reports, which is false for a task that already completed.
	 */
	public boolean cancelTask()
	{
		Log.i(decrypt_string.decrypt(new int[]{7213,96,68,78,95,66,96,94,74,3,126,105,102,3,106,72,89,124,127,110,66,73,72,121,76,94,70}), decrypt_string.decrypt(new int[]{23198,253,255,240,253,251,242,202,255,237,245}));

		if (pollTask == null)
			return cancel(true);
		else
			return pollTask.cancel(true);
	}

	@Override
	protected QrcodeResponse doInBackground(Void[] params)
	{
		Thread.currentThread().setName(decrypt_string.decrypt(new int[]{13714,221,226,247,252,193,246,249,213,247,230,195,192,209,253,246,247,198,243,225,249}));

		String levelStr = decrypt_string.decrypt(new int[]{34382,3,39,45,60,33,3,61,41,96,29,10,5,96,9,43,58,31,28,13,33,42,43,26,47,61,37});		
		Log.i(levelStr,  decrypt_string.decrypt(new int[]{60354,166,173,139,172,128,163,161,169,165,176,173,183,172,166}));
		

		// Argument order is appId, nonceStr, timeStamp, scope, signature, matching the parameter
		// order in QRCODE_URL_FORMAT.
		String url = String.format(QRCODE_URL_FORMAT, new Object[] { this.appId, this.nonceStr, this.timeStamp, this.scope, this.signature });
		// The elapsed time is measured only for the debug log below.
		long start = System.currentTimeMillis();

		// A null or empty result is not checked here; parse reports it as a network error.
		byte[] buf = Downloader2.download(url);

		long timeCost = System.currentTimeMillis() - start;
		Object[] printObjArray = new Object[] { url, Long.valueOf(timeCost)};		
		Log.d(levelStr,
		        String.format(decrypt_string.decrypt(new int[]{43581,89,82,116,83,127,92,94,86,90,79,82,72,83,89,17,29,72,79,81,29,0,29,24,78,17,29,73,84,80,88,29,94,82,83,78,72,80,88,89,29,0,29,24,89,21,80,78,20}), printObjArray));		
		
		// parse never returns null, so onPostExecute can read resp.errCode without a check.
		return QrcodeResponse.parse(buf);
	}

	@Override
	protected void onPostExecute(QrcodeResponse resp) {

		// Runs on the main thread, so the listener callbacks below reach the dispatcher on that
		// thread.
		OAuthErrCode opErrCode = resp.errCode;
		String levelStr = decrypt_string.decrypt(new int[]{37116,177,149,159,142,147,177,143,155,210,175,184,183,210,187,153,136,173,174,191,147,152,153,168,157,143,151});		
				
		if (opErrCode == OAuthErrCode.WechatAuth_Err_OK) 
		{
			String messageStr = new StringBuilder(decrypt_string.decrypt(new int[]{48582,169,168,150,169,181,178,131,190,163,165,179,178,163,234,230,161,163,178,230,183,180,165,169,162,163,230,181,179,165,165,163,181,181,230,175,171,161,132,179,160,149,175,188,163,230,251,230})).append(resp.qrcodeImage.length).toString();
		    Log.d(levelStr, messageStr);
			
			listener.onAuthGotQrcode(resp.qrcodeUrl, resp.qrcodeImage);
						
			// Storing the poll task before starting it lets cancelTask reach it from here on; the
			// ticket from the response is handed to the poll task.
			pollTask = new AuthPollTask(resp.ticket, listener);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			} else {
				pollTask.execute(new Void[] {});
			}

		} 
		else // error
		{
			Object[] textObjArray = new Object[] { opErrCode };			
			Log.e(levelStr, String.format(decrypt_string.decrypt(new int[]{21242,149,148,170,149,137,142,191,130,159,153,143,142,159,214,218,157,159,142,218,139,136,153,149,158,159,218,156,155,147,150,214,218,181,187,143,142,146,191,136,136,185,149,158,159,218,199,218,223,137}), textObjArray));
			// On this call the dispatcher clears OAuthImpl's task reference, so the caller can
			// retry auth afterwards.
			listener.onAuthFinish(resp.errCode, null);
		}
	}


	/**
	 * Result of parsing one reply. errCode is always set; errorCode and errorMessage are filled
	 * only for a nonzero server code; qrcodeImage, ticket and openId are set only after the image
	 * decodes.
	 */
	static final class QrcodeResponse
	{
		public OAuthErrCode errCode;
		public int errorCode;
		public String errorMessage;
		public byte[] qrcodeImage;
		public String qrcodeUrl;
		public String ticket;
		public String openId;

		private QrcodeResponse() {
		}

		/**
		 * Each stage returns early with its own code. Empty input gives NetworkErr. A failed
		 * charset decode, unparsable JSON, a nonzero server code or any missing field gives
		 * NormalErr. An empty image string or an empty decoded image gives JsonDecodeErr.
		 */
		public static QrcodeResponse parse(byte[] jsonBuf)
		{
			QrcodeResponse ret = new QrcodeResponse();
			String levelStr = decrypt_string.decrypt(new int[]{11146,199,227,233,248,229,199,249,237,164,217,206,193,164,205,239,254,219,216,201,229,238,239,216,239,249,255,230,254});			

			if ((jsonBuf == null) || (jsonBuf.length == 0))
			{
				Log.e(levelStr, decrypt_string.decrypt(new int[]{33791,143,158,141,140,154,223,153,158,150,147,211,223,157,138,153,223,150,140,223,145,138,147,147}));
				ret.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
				return ret;
			}

			String jsonStr = "";
			JSONObject json = null;
			
			String encodeStr = decrypt_string.decrypt(new int[]{3377,68,69,87,28,9});
			try {
				// The charset name comes from decrypt_string; an unsupported name throws and is
				// reported as NormalErr.
				jsonStr = new String(jsonBuf, encodeStr);
			} catch (Exception e) {
				Object[] printObjArray = {e.getMessage()};
				Log.e(levelStr, String.format(decrypt_string.decrypt(new int[]{34055,119,102,117,116,98,39,97,102,110,107,43,39,101,114,110,107,99,39,84,115,117,110,105,96,39,97,102,110,107,43,39,98,127,39,58,39,34,116}), printObjArray));
				ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
				return ret;
			}

			try {
				json = new JSONObject(jsonStr);
			} catch (Exception e) {
				Object[] printObjArray = {e.getMessage()};
				Log.e(levelStr, String.format(decrypt_string.decrypt(new int[]{49583,223,206,221,220,202,143,197,220,192,193,143,201,206,198,195,131,143,202,215,143,146,143,138,220}), printObjArray));
				ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
				return ret;
			}

			String ecpStr = decrypt_string.decrypt(new int[]{64693,208,199,199,214,218,209,208});			
			int errCode;
			try {
				// getInt throws when the key is absent or not numeric, and the catch below turns
				// that into NormalErr; zero means success and parsing continues.
				errCode = json.getInt(ecpStr);
				if (errCode != 0) {
					String printStr = decrypt_string.decrypt(new int[]{15335,149,130,148,151,199,130,149,149,132,136,131,130,199,218,199,194,131});
					Log.e(levelStr, String.format(printStr, new Object[] { Integer.valueOf(errCode) }));
					ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
					ret.errorCode = errCode;
					
					ecpStr = decrypt_string.decrypt(new int[]{42456,189,170,170,181,171,191});
					// optString gives an empty string rather than throwing when the message key is
					// missing, so the server code is still reported.
					ret.errorMessage = json.optString(ecpStr);
					return ret;
				}

				ecpStr = decrypt_string.decrypt(new int[]{40178,131,128,145,157,150,151});
				// The image string is read from a nested object; if either the object or the
				// string is missing, getJSONObject or getString throws into the catch.
				JSONObject qrcode = json.getJSONObject(ecpStr);
				ecpStr = decrypt_string.decrypt(new int[]{27987,34,33,48,60,55,54,49,50,32,54,101,103});
				String qrcodeImgStr = qrcode.getString(ecpStr);

				if ((qrcodeImgStr == null) || (qrcodeImgStr.length() == 0)) {
					Log.e(levelStr, decrypt_string.decrypt(new int[]{42184,184,169,186,187,173,232,174,169,161,164,228,232,185,186,171,167,172,173,138,169,187,173,254,252,232,161,187,232,166,189,164,164}));
					ret.errCode = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
					return ret;
				}

				// Flag 0 is Base64.DEFAULT; malformed input makes decode throw
				// IllegalArgumentException, which ends as NormalErr rather than JsonDecodeErr.
				byte[] qrcodeImgBuf = Base64.decode(qrcodeImgStr, 0);
				if ((qrcodeImgBuf == null) || (qrcodeImgBuf.length == 0)) {
					Log.e(levelStr, decrypt_string.decrypt(new int[]{41677,189,172,191,190,168,237,171,172,164,161,225,237,188,191,174,162,169,168,143,184,171,237,164,190,237,163,184,161,161}));
					ret.errCode = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
					return ret;
				}


				// errCode is set to OK before ticket and openId are read, so if either is missing
				// the catch overwrites it with NormalErr while qrcodeImage stays filled in.
				ret.errCode = OAuthErrCode.WechatAuth_Err_OK;
				ret.qrcodeImage = qrcodeImgBuf;

				ecpStr = decrypt_string.decrypt(new int[]{34691,246,246,234,231});
				ret.ticket = json.getString(ecpStr);
				ecpStr = decrypt_string.decrypt(new int[]{41337,24,9,9,23,24,20,28});
				ret.openId = json.getString(ecpStr);
				// The same variable now holds a format string rather than a key; it receives the
				// ticket, the openId and the image length below.
				ecpStr = decrypt_string.decrypt(new int[]{57740,252,237,254,255,233,172,255,249,239,239,160,172,255,237,250,233,172,229,226,172,225,233,225,227,254,245,160,172,249,249,229,232,172,177,172,169,255,160,172,237,252,252,226,237,225,233,172,177,172,169,255,160,172,229,225,235,206,249,234,192,233,226,235,248,228,172,177,172,169,232});
						
				Object[] printObjArray = new Object[]{ret.ticket, ret.openId, Integer.valueOf(ret.qrcodeImage.length)};
				Log.d(levelStr, String.format(ecpStr, printObjArray));
			} catch (Exception e) {
				Object[] printObjArray = {e.getMessage()};
				Log.e(levelStr, String.format(decrypt_string.decrypt(new int[]{49583,223,206,221,220,202,143,197,220,192,193,143,201,206,198,195,131,143,202,215,143,146,143,138,220}), printObjArray));
				ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
				return ret;
			}

			return ret;
		}
	}
}
