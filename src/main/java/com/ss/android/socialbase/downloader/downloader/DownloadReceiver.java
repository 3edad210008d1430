/*
 * Turns selected broadcast actions into start requests for DownloadNotificationService, passing
 * the received action through as the new intent's action. One action is forwarded after 2000 ms
 * through Downloader2's scheduler, and only when auto-refresh of unsuccessful tasks is enabled.
 * Four other actions are forwarded right away on the CPU executor. A null context or intent, an
 * empty action and any other action are ignored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {

  private static final String TAG = DownloadReceiver.class.getSimpleName();

  /**
   * Returns without scheduling when auto-refresh is off, so that broadcast is dropped. The
   * captured context and action are used later on the scheduler's thread.
   */
  private void startServiceDelayed(final Context context, final String str) {
    if (!Downloader2.isAutoRefreshUnsuccessTask()) {
      return;
    }
    Downloader2.scheduleTask(new Runnable() {

      @Override
      public void run() {
        // Any Throwable from building the intent or starting the service is printed rather than
        // propagated out of the scheduled task.
        try {
          Intent intent = new Intent(context, DownloadNotificationService.class);
          intent.setAction(str);
          context.startService(intent);
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
    }, 2000L, TimeUnit.MILLISECONDS);
  }

  private void startServiceNow(final Context context, final String str) {
    // No gating here. The start is handed to the executor so onReceive returns without starting
    // the service on the broadcast thread.
    Downloader2.runOnCpuExecutor(new Runnable() {

      @Override
      public void run() {
        try {
          Intent intent = new Intent(context, DownloadNotificationService.class);
          intent.setAction(str);
          context.startService(intent);
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context != null && intent != null) {
      String action = intent.getAction();
      if (TextUtils.isEmpty(action)) {
        return;
      }
      // The single action routed to the delayed, auto-refresh-gated path.
      if (action.equals(decrypt_string.decrypt(new int[] {
              16038, 199, 200, 194, 212, 201, 207, 194, 136, 200,
              195, 210, 136, 197, 201, 200, 200, 136, 229, 233, 232,
              232, 227, 229, 242, 239, 240, 239, 242, 255, 249, 229,
              238, 231, 232, 225, 227
          }))) {
        if (Logger2.isDebugEnabled()) {
          Logger2.debug(
              TAG,
              decrypt_string.decrypt(
                  new int[] {
                      23705, 203, 252, 250, 252, 240, 239, 252, 253, 185,
                      251, 235, 246, 248, 253, 250, 248, 234, 237, 185,
                      240, 247, 237, 252, 247, 237, 185, 255, 246, 235,
                      185, 248, 247, 253, 235, 246, 240, 253, 183, 247,
                      252, 237, 183, 250, 246, 247, 247, 183, 218, 214,
                      215, 215, 220, 218, 205, 208, 207, 208, 205, 192,
                      198, 218, 209, 216, 215, 222, 220
                  }));
        }
        startServiceDelayed(context, action);
      } else if (action.equals(
          decrypt_string.decrypt(new int[] {
              22674, 243, 252, 246, 224, 253, 251, 246, 188, 251,
              252, 230, 247, 252, 230, 188, 243, 241, 230, 251,
              253, 252, 188, 223, 215, 214, 219, 211, 205, 199,
              220, 223, 221, 199, 220, 198, 215, 214
          }))
          || action.equals(
          decrypt_string.decrypt(new int[] {
              792, 121, 118, 124, 106, 119, 113, 124, 54, 113,
              118, 108, 125, 118, 108, 54, 121, 123, 108, 113,
              119, 118, 54, 85, 93, 92, 81, 89, 71, 74, 93,
              85, 87, 78, 93, 92
          }))
          || action.equals(
          decrypt_string.decrypt(new int[] {
              35401, 40, 39, 45, 59, 38, 32, 45, 103, 32,
              39, 61, 44, 39, 61, 103, 40, 42, 61, 32,
              38, 39, 103, 4, 12, 13, 0, 8, 22, 11,
              8, 13, 22, 27, 12, 4, 6, 31, 8, 5
          }))
          || action.equals(
          decrypt_string.decrypt(new int[] {
              38361, 184, 183, 189, 171, 182, 176, 189, 247, 176,
              183, 173, 188, 183, 173, 247, 184, 186, 173, 176,
              182, 183, 247, 148, 156, 157, 144, 152, 134, 156,
              147, 156, 154, 141
          }))) {
        startServiceNow(context, action);
      }
    }
  }
}
