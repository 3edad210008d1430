/*
 * Races a render by the video loader against a timer, so that whichever settles first decides how
 * the interceptor chain continues. intercept reads the request's render timeout and fails at once
 * if it is negative. Otherwise it schedules a TimeoutTask for that many milliseconds and starts
 * rendering. A success cancels the timer, reports code 0, marks the monitor and notifies the
 * chain's listener. A failure or timeout cancels the timer, reports its error code and hands on to
 * the next interceptor if there is one, or else tells the listener of the failure; the finished
 * flag and the chain's finished state stop a second outcome from acting.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.dynamic;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.render.AdInteractionListener;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderInterceptor;
import com.bytedance.sdk.component.adexpress.render.RenderListener;
import com.bytedance.sdk.component.adexpress.render.RenderRequest;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.RenderReport;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExpressTimeoutController implements RenderInterceptor {
    private Context context;
    private UgenoVideoRender loader;
    private RenderRequest adComponent;
    /**
     * Set once a failure or timeout has been handled; handleTimeout does nothing while it is true.
     */
    private AtomicBoolean finished;
    /**
     * Pending timer from intercept; cancelTimeout sets it back to null after cancelling, so
     * repeated calls are no-ops.
     */
    private ScheduledFuture<?> timeoutFuture;

    public ExpressTimeoutController(Context context, UgenoVideoRender render, AdInteractionListener adInteractionListener, RenderRequest renderRequest) {
        this.context = context;
        this.loader = render;
        this.adComponent = renderRequest;
        this.finished = new AtomicBoolean(false);
        this.loader.setInteractListener(adInteractionListener);
    }

    @Override
    public boolean intercept(RenderInterceptor.Chain chain) {
        int timeout = this.adComponent.getRenderTimeout();
        // A negative timeout skips rendering entirely and goes straight down the timeout path with
        // code 137.
        if (timeout < 0) {
            handleTimeout(chain, 137);
        } else {
            // The timer starts before rendering, so a render that never calls back still ends in
            // handleTimeout after the given delay, e.g. 3000 ms.
            this.timeoutFuture = TaskExecutor.getScheduler().schedule(new TimeoutTask(1, chain),
                    (long) timeout,
                    TimeUnit.MILLISECONDS
            );
            this.loader.scheduleRender(new RenderCallback() {
                @Override
                public void onSuccess(View view, RenderResult renderResult) {
                    // If a timeout already settled the chain, a late success is dropped without
                    // reporting.
                    if (chain.isFinished()) {
                        return;
                    }
                    // Cancelling first keeps TimeoutTask from also running handleTimeout after
                    // this success.
                    ExpressTimeoutController.this.cancelTimeout();
                    RenderReport reportInfo = new RenderReport();
                    reportInfo.setCode(0);
                    ((UgenoRenderRequest) ExpressTimeoutController.this.adComponent).getReporter().report(reportInfo);
                    ExpressTimeoutController.this.adComponent.getRenderMonitor().markSuccess();
                    RenderListener callbackHost = chain.getRenderListener();
                    if (callbackHost == null) {
                        return;
                    }
                    callbackHost.onRenderSuccess(ExpressTimeoutController.this.loader, renderResult);
                    // The chain is marked finished only after the listener is told, and not at all
                    // when there is no listener.
                    chain.setFinished(true);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ExpressTimeoutController.this.cancelTimeout();
                    // Setting the flag makes a timer that fires after this failure skip its own
                    // report.
                    ExpressTimeoutController.this.finished.set(true);
                    RenderReport reportInfo = new RenderReport();
                    reportInfo.setCode(errorCode);
                    ((UgenoRenderRequest) ExpressTimeoutController.this.adComponent).getReporter().report(reportInfo);
                    // With another interceptor after this one, the failure is passed on rather
                    // than reported; this path leaves the chain's finished state as it was.
                    if (chain.hasNext(ExpressTimeoutController.this)) {
                        chain.proceed(ExpressTimeoutController.this);
                    } else {
                        if (chain.isFinished()) {
                            return;
                        }
                        RenderListener callbackHost = chain.getRenderListener();
                        if (callbackHost == null) {
                            return;
                        }
                        callbackHost.onRenderFail(errorCode);
                    }
                }
            });
        }
        // Returns true on every path, including the immediate failure for a negative timeout.
        return true;
    }

    @Override
    public void release() {
        this.loader.destroyComponents();
    }

    private void cancelTimeout() {
        try {
            // cancel(false) lets a task that is already running finish instead of interrupting it;
            // if cancelling throws, the method returns before logging.
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
        try {
            Logger2.debug(decrypt_string.decrypt(new int[]{13480, 250, 205, 198, 204, 205, 218, 225, 198, 220, 205, 218, 203, 205, 216, 220, 199, 218}),
                    decrypt_string.decrypt(new int[]{24666, 47, 61, 63, 52, 122, 8, 63, 52, 62, 63, 40, 122, 57, 59, 52, 57, 63, 54, 122, 46, 51, 55, 63, 53, 47, 46, 122, 46, 51, 55, 63, 40}));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // 只处理一次：有下一个拦截器时交给它，否则回调失败
    private void handleTimeout(RenderInterceptor.Chain chain, int errorCode) {
        // An already finished chain or an earlier handled failure makes this call a no-op.
        if (chain.isFinished()) {
            return;
        }
        if (!this.finished.get()) {
            cancelTimeout();
            RenderReport reportInfo = new RenderReport();
            reportInfo.setCode(errorCode);
            ((UgenoRenderRequest) this.adComponent).getReporter().report(reportInfo);
            if (chain.hasNext(this)) {
                chain.proceed(this);
            } else {
                if (chain.isFinished()) {
                    return;
                }
                RenderListener callbackHost = chain.getRenderListener();
                if (callbackHost == null) {
                    return;
                }
                // Marked finished before the listener runs, so a success or timeout arriving
                // during the callback sees it settled.
                chain.setFinished(true);
                callbackHost.onRenderFail(errorCode);
            }
            // The early returns above for a finished chain or a missing listener leave this flag
            // unset.
            this.finished.getAndSet(true);
        }
    }

    // 渲染超时后触发
    public class TimeoutTask implements Runnable {
        /**
         * run acts only for type 1, which is the value intercept passes.
         */
        private int timeoutType;
        RenderInterceptor.Chain callback;

        TimeoutTask(int timeoutType, RenderInterceptor.Chain callback) {
            this.timeoutType = timeoutType;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.timeoutType == 1) {
                Logger2.debug(decrypt_string.decrypt(new int[]{59321, 235, 220, 215, 221, 220, 203, 240, 215, 205, 220, 203, 218, 220, 201, 205, 214, 203}),
                        decrypt_string.decrypt(new int[]{53139, 230, 244, 246, 253, 179, 193, 246, 253, 247, 246, 225, 179, 231, 250, 254, 246, 252, 230, 231}));
                // The loader is muted before the timeout is handled.
                loader.setMuted(true);
                handleTimeout(this.callback, 137);
            }
        }
    }
}
