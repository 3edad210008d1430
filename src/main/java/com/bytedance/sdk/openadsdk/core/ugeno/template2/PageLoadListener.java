/*
 * Handles one page of ads fetched for a retry. A non-empty page updates the template's counters
 * and takes the feedback JSON from its first ad. It then builds items, posts them to the app
 * handler in an ItemsRunnable and signals stateCallback success. A null or empty page retries
 * while retryCount is positive, and otherwise reports failure.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.listener.ResultListener;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.hc;

import java.util.List;

public class PageLoadListener implements ResultListener {
   final RetryLoader retryLoader;

   PageLoadListener(RetryLoader pRetryLoader) {
      this.retryLoader = pRetryLoader;
   }

   @Override
   public void onResult(boolean hasMore, List<AdData> data, boolean isCache) {
      if (data != null && data.size() > 0) {
         // loadedCount takes the page size, while totalCount adds it. Pages of 5 then 3 leave
         // loaded 3 and total 8, and with maxCount 0 remaining becomes 8.
         this.retryLoader.template.loadedCount = data.size();
         this.retryLoader.template.totalCount += data.size();
         this.retryLoader.template.remaining = this.retryLoader.template.calcRemaining();
         String message = decrypt_string.decrypt(new int[]{45787, 124403, 99019}) + this.retryLoader.template.remaining
               + decrypt_string.decrypt(new int[]{18988, 96829, 66913, 79170, 70440, 116215, 115296, 119464, 115163, 75374});
         Logger2.debug(decrypt_string.decrypt(new int[]{24183, 53, 22, 4, 18, 39, 22, 16, 18, 62, 25, 17, 27, 22, 3, 18, 5}), message);
         AdData model =data.get(0);
         if (model != null) {
            this.retryLoader.template.extraJson = model.getFeedbackJson();
         }
         List<hc> items = this.retryLoader.template.buildItems(data);
         AppHandler.getHandler().post(new ItemsRunnable(this, items));
         if (this.retryLoader.template.stateCallback != null) {
            this.retryLoader.template.stateCallback.onSuccess();
         }
      } else if (this.retryLoader.template.retryCount.get() > 0) {
         // Each empty page spends one retry, so the initial 2 allows two more attempts before
         // onFailure.
         this.retryLoader.template.retryLoad(retryLoader.viewHolder);
         this.retryLoader.template.retryCount.decrementAndGet();
      } else if (this.retryLoader.template.stateCallback != null) {
         this.retryLoader.template.stateCallback.onFailure();
      }
   }

}
