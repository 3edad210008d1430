/*
 * Polls a remote endpoint on a background thread for one ticket until the server reports a final
 * outcome, then passes that outcome to an OAuthListener. doInBackground fetches the ticket's URL
 * through Downloader2 and turns each response into an AuthResult with AuthResult.parse. It keeps
 * the last status so the next request carries it. A scan status is reported to the listener in the
 * middle of the loop, and the final AuthResult reaches onAuthFinish through onPostExecute.
 * Cancelling the task ends the loop with a stopped result.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.diffdev.a.g;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

final class AuthPollTask extends AsyncTask {
  private OAuthListener listener;
  private String url;
  private String ticket;
  private int lastStatus;

  public AuthPollTask(String ticket, OAuthListener listener) {
    this.ticket = ticket;
    this.listener = listener;
    // The ticket is put into a decoded format string once, and every poll reuses this base URL.
    this.url = String.format(decrypt_string.decrypt(new int[]{55727, 199, 219, 219, 223, 220, 149, 128, 128, 195, 192, 193, 200, 129, 192, 223, 202, 193, 129, 216, 202, 198, 215, 198, 193, 129, 222, 222, 129, 204, 192, 194, 128, 204, 192, 193, 193, 202, 204, 219, 128, 195, 128, 222, 221, 204, 192, 193, 193, 202, 204, 219, 144, 201, 146, 197, 220, 192, 193, 137, 218, 218, 198, 203, 146, 138, 220}), ticket);
  }

  @Override protected final Object doInBackground(Object[] params) {
    Thread.currentThread().setName(decrypt_string.decrypt(new int[]{42599, 40, 23, 2, 9, 52, 3, 12, 41, 8, 8, 23, 14, 9, 0, 51, 6, 20, 12}));
    String TAG = decrypt_string.decrypt(new int[]{59771, 54, 18, 24, 9, 20, 54, 8, 28, 85, 40, 63, 48, 85, 53, 20, 20, 11, 18, 21, 28, 47, 26, 8, 16});
    AuthResult result = null;
    // A null or empty ticket fails at once with a normal error and makes no network call;
    // onPostExecute still reports it.
    if (ticket == null || ticket.length() == 0) {
      Log.e(TAG, decrypt_string.decrypt(new int[]{59021, 255, 248, 227, 173, 235, 236, 228, 225, 161, 173, 248, 248, 228, 233, 173, 228, 254, 173, 227, 248, 225, 225}));
      result = new AuthResult();
      result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
      return result;
    }

    Log.i(TAG, decrypt_string.decrypt(new int[]{14054, 130, 137, 175, 136, 164, 135, 133, 141, 129, 148, 137, 147, 136, 130, 198, 149, 146, 135, 148, 146, 198}) + isCancelled());
    // Each pass makes one blocking request, so cancellation is only seen between requests, after
    // Downloader2's timeouts at worst.
    while (!isCancelled()) {
      // On the first pass lastStatus is 0 and a fixed decoded suffix is used; after that a decoded
      // prefix plus the stored status is appended, so a previous 408 yields base + prefix + "408".
      String url = this.url + (this.lastStatus == 0 ? decrypt_string.decrypt(new int[]{37179}) : decrypt_string.decrypt(new int[]{35775, 153, 211, 222, 204, 203, 130}) + lastStatus);

      long timeBegin = System.currentTimeMillis();
      byte[] resp = Downloader2.download(url);
      long timeEnd = System.currentTimeMillis();

      // parse never returns null: a null body from a failed download becomes a network error,
      // which the check below turns into a return.
      result = AuthResult.parse(resp);

      Log.d(TAG, String.format(decrypt_string.decrypt(new int[]{10313, 39, 38, 38, 57, 32, 39, 46, 101, 105, 60, 59, 37, 105, 116, 105, 108, 58, 101, 105, 44, 59, 59, 10, 38, 45, 44, 105, 116, 105, 108, 58, 101, 105, 60, 60, 32, 45, 26, 61, 40, 61, 60, 58, 10, 38, 45, 44, 105, 116, 105, 108, 45, 101, 105, 61, 32, 36, 44, 105, 42, 38, 39, 58, 60, 36, 44, 45, 105, 116, 105, 108, 45, 97, 36, 58, 96}),
        url, result.errCode.toString(), result.statusCode, timeEnd - timeBegin));

      // Any non-OK errCode ends polling and is reported unchanged, e.g. 402 gives a timeout and
      // 403 a cancel.
      if (result.errCode != OAuthErrCode.WechatAuth_Err_OK) {
        Log.e(TAG, String.format(decrypt_string.decrypt(new int[]{54665, 231, 230, 230, 249, 224, 231, 238, 169, 239, 232, 224, 229, 165, 169, 236, 251, 251, 202, 230, 237, 236, 169, 180, 169, 172, 250, 165, 169, 252, 252, 224, 237, 218, 253, 232, 253, 252, 250, 202, 230, 237, 236, 169, 180, 169, 172, 237}), result.errCode.toString(), result.statusCode));
        return result;
      }

      // Saved before the branches so the next pass's URL reflects this response.
      lastStatus = result.statusCode;

      // An OK status that matches none of these three codes just loops again.
      if (result.statusCode == g.y.getCode()) {
        // Called on the background thread rather than the main thread, and polling continues
        // afterwards.
        listener.onQrcodeScanned();
      } else if (result.statusCode == g.A.getCode()) {
        // keep polling
      } else if (result.statusCode == g.z.getCode()) {
        // The final branch also requires a non-empty authCode; without one, the OK result is
        // downgraded to a normal error, so onAuthFinish is never given OK with an empty code.
        if ((result.authCode == null || result.authCode.length() == 0)) {
          Log.e(TAG, decrypt_string.decrypt(new int[]{31630, 224, 225, 225, 254, 231, 224, 233, 174, 232, 239, 231, 226, 162, 174, 237, 225, 224, 232, 231, 252, 227, 174, 249, 231, 250, 230, 174, 239, 224, 174, 235, 227, 254, 250, 247, 174, 237, 225, 234, 235, 175, 175, 175}));
          result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
        }
        return result;
      }
    }

    Log.i(TAG, decrypt_string.decrypt(new int[]{27177, 96, 109, 64, 79, 79, 109, 76, 95, 102, 104, 92, 93, 65, 7, 90, 93, 70, 89, 104, 92, 93, 65, 9, 6, 9, 77, 76, 93, 72, 74, 65, 9, 64, 71, 95, 70, 66, 76, 77}));
    // Reached only when the task was cancelled between polls; the new result carries no status or
    // code.
    result = new AuthResult();
    result.errCode = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
    return result;
  }

  /**
   * AsyncTask runs this on the main thread with the value doInBackground returned, and every path
   * there returns a non-null AuthResult.
   */
  @Override protected final void onPostExecute(Object o) {
    AuthResult result = (AuthResult) o;
    listener.onAuthFinish(result.errCode, result.authCode);
  }

  /**
   * One poll's outcome: errCode decides whether polling goes on, statusCode holds the server's raw
   * status, and authCode is set only for status 405.
   */
  final static class AuthResult {
    public OAuthErrCode errCode;
    public int statusCode;
    public String authCode;

    public AuthResult() {
    }

    /**
     * Failures are reported through errCode instead of being thrown, so callers always get an
     * object back.
     */
    public static AuthResult parse(byte[] respBody) {
      AuthResult result = new AuthResult();
      String TAG = decrypt_string.decrypt(new int[]{55572, 89, 125, 119, 102, 123, 89, 103, 115, 58, 71, 80, 95, 58, 90, 123, 123, 100, 125, 122, 115, 70, 113, 103, 97, 120, 96});
      Log.d(TAG, decrypt_string.decrypt(new int[]{59098, 169, 174, 187, 168, 250, 170, 187, 168, 169, 191, 250, 148, 181, 181, 170, 179, 180, 189, 136, 191, 169, 175, 182, 174}));

      if (respBody == null || respBody.length == 0) {
        Log.e(TAG, decrypt_string.decrypt(new int[]{1494, 166, 183, 164, 165, 179, 246, 176, 183, 191, 186, 250, 246, 180, 163, 176, 246, 191, 165, 246, 184, 163, 186, 186}));
        result.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
        return result;
      }

      String resp;
      try {
        // The charset name comes from a decoded string; an unsupported name goes to the catch
        // below as a normal error.
        resp = new String(respBody, decrypt_string.decrypt(new int[]{39382, 163, 162, 176, 251, 238}));
      } catch (Exception e) {
        Log.e(TAG, String.format(decrypt_string.decrypt(new int[]{52566, 38, 55, 36, 37, 51, 118, 48, 55, 63, 58, 122, 118, 52, 35, 63, 58, 50, 118, 5, 34, 36, 63, 56, 49, 118, 48, 55, 63, 58, 122, 118, 51, 46, 118, 107, 118, 115, 37}), e.getMessage()));
        result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
        return result;
      }

      try {
        JSONObject jsonObject = new JSONObject(resp);
        // A missing or non-integer status field throws, and the catch maps it to a normal error
        // with statusCode left at 0.
        result.statusCode = jsonObject.getInt(decrypt_string.decrypt(new int[]{1008, 135, 136, 175, 149, 130, 130, 147, 159, 148, 149}));
        Log.d(TAG, String.format(decrypt_string.decrypt(new int[]{28693, 123, 122, 122, 101, 124, 123, 114, 53, 96, 96, 124, 113, 70, 97, 116, 97, 96, 102, 86, 122, 113, 112, 53, 40, 53, 48, 113}), result.statusCode));

        // 404, 405 and 408 all count as OK, so the caller keeps polling unless its own branches
        // stop it; 500 and unknown codes are normal errors.
        switch (result.statusCode) {
          case 402: {
            result.errCode = OAuthErrCode.WechatAuth_Err_Timeout;
            break;
          }
          case 403: {
            result.errCode = OAuthErrCode.WechatAuth_Err_Cancel;
            break;
          }
          case 404: {
            result.errCode = OAuthErrCode.WechatAuth_Err_OK;
            break;
          }
          case 405: {
            result.errCode = OAuthErrCode.WechatAuth_Err_OK;
            // getString throws if the field is absent, which turns a 405 into a normal error
            // through the catch.
            result.authCode = jsonObject.getString(decrypt_string.decrypt(new int[]{57804, 187, 180, 147, 175, 163, 168, 169}));
            break;
          }
          case 408: {
            result.errCode = OAuthErrCode.WechatAuth_Err_OK;
            break;
          }
          case 500: {
            result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
            break;
          }
          default: {
            result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
            break;
          }
        }
      } catch (Exception e) {
        Log.e(TAG, String.format(decrypt_string.decrypt(new int[]{46905, 73, 88, 75, 74, 92, 25, 83, 74, 86, 87, 25, 95, 88, 80, 85, 21, 25, 92, 65, 25, 4, 25, 28, 74}), e.getMessage()));
        result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
      }
      return result;
    }
  }
}
