/*
 * A one-shot asynchronous bridge task. start() stores the call context and callback and then runs
 * doExecute. The subclass later reports through deliverResult or deliverError, and each of these
 * calls the callback at most once because reset() clears the active flag. Calls after that reach
 * isActive, which reports the misuse through BridgeLogger and returns false. Nothing sets active
 * back to true, so each call needs a fresh instance from a Provider.
 */
package com.bytedance.sdk.component.bridge;

import androidx.annotation.CallSuper;
import com.common.decrypt_string;

public abstract class Task2<P, R> extends BaseTask<P, R> {

    private boolean active = true;

    /**
     * Factory for a new task per call, needed because a finished task stays inactive.
     */
    public interface Provider {
        Task2 create();
    }

    public interface Callback {

        void onSuccess(Object result);

        void onError(Throwable throwable);
    }

    private Callback callback;

    private CallContext session;

    private boolean isActive() {
        if (active) {
            return true;
        } else {
            BridgeLogger.throwIfEnabled(new IllegalStateException
                    (decrypt_string.decrypt(new int[]{43461,143,182,167,229,164,182,188,171,166,229,166,164,169,169,229,164,169,183,160,164,161,188,229,163,172,171,172,182,173,160,161,255,229}) + getName() + decrypt_string.decrypt(new int[]{23512,244,248,176,185,171,176,187,183,188,189,226,248}) + hashCode()));
            return false;
        }
    }

    @CallSuper
    protected void reset() {
        active = false;
        session = null;
    }

    protected final void fail() {
        // Reports failure with a null Throwable to the callback.
        deliverError((Throwable) null);
    }

    protected abstract void onExecute();

    protected abstract void doExecute(P node, CallContext context) throws Exception;

    void cleanup() {
        // The subclass hook runs first; the task is then made inactive without calling the
        // callback.
        onExecute();
        reset();
    }

    public final void deliverResult(R response) {
        if (isActive()) {
            callback.onSuccess(response);
            reset();
        }
    }

    protected final void deliverError(Throwable error) {
        if (isActive()) {
            callback.onError(error);
            reset();
        }
    }

    void start(P node, CallContext session, Callback callback) throws Exception {
        this.session = session;
        this.callback = callback;
        doExecute(node, session);
    }
}
