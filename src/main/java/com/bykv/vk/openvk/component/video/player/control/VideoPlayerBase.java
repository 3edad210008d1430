/*
 * Stores at most one callback of each of seven listener kinds for a video player and gives
 * subclasses guarded notify methods that forward player events to them. A setter replaces any
 * listener of its kind already set, and reset clears them all. Subclasses call the protected
 * notify methods for preparation, completion, info, render changes, progress, state changes and
 * interceptable events. Each call does nothing when no listener is set, and any Throwable thrown
 * by a listener is caught and logged so it does not propagate into the calling player code. The
 * playing flag is shared state: subclasses read it and setPlaying writes it.
 */
package com.bykv.vk.openvk.component.video.player.control;

import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.common.decrypt_string;

public abstract class VideoPlayerBase implements VideoPlayerListener {
    /**
     * Starts false and is protected so subclasses can read it; in this class only setPlaying
     * writes it.
     */
    protected boolean playing = false;

    /**
     * Each field is null until its setter runs or after reset, and a null field turns the matching
     * notify method into a no-op.
     */
    private InfoListener infoListener;
    private PrepareListener prepareListener;
    private RenderListener renderListener;
    private ProgressListener progressListener;
    private CompletionListener completionListener;
    private StateListener stateListener;
    private InterceptListener interceptListener;

    /**
     * The setters are final, so subclasses cannot change how listeners are stored; the notify
     * methods read these same fields.
     */
    @Override
    public final void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public final void setPrepareListener(PrepareListener listener) {
        prepareListener = listener;
    }

    @Override
    public final void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    @Override
    public final void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    @Override
    public final void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public final void setInterceptListener(InterceptListener listener) {
        interceptListener = listener;
    }

    /** Drops every registered listener. */
    public void reset() {
        // After this, every notify method returns without calling anything; notifyInfo and
        // interceptEvent return false until new listeners are set.
        completionListener = null;
        progressListener = null;
        stateListener = null;
        prepareListener = null;
        renderListener = null;
        infoListener = null;
        interceptListener = null;
    }

    protected final void notifyPrepare() {
        // Catching Throwable also covers Errors from the listener; the failure is logged through
        // Logger2 with a tag and message produced by decrypt_string.decrypt, and the method then
        // returns normally.
        try {
            if (prepareListener != null) {
                prepareListener.onPrepared(this);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{7254, 23, 52, 37, 34, 36, 55,
                    53, 34, 27, 51, 50, 63, 55, 6, 58, 55, 47, 51, 36}),
                    decrypt_string.decrypt(new int[]{41257, 104, 75, 90, 93, 91, 72, 74, 93, 100, 76, 77, 64, 72, 121,
                    69, 72, 80, 76, 91, 7, 71, 70, 93, 64, 79, 80, 102, 71, 122, 76, 76, 66, 106, 70, 68, 89, 69, 76,
                    93, 76, 9, 76, 91, 91, 70, 91, 19, 9}), e);
        }
    }

    protected final void notifyCompletion() {
        try {
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{63575, 22, 53, 36, 35, 37, 54,
                    52, 35, 26, 50, 51, 62, 54, 7, 59, 54, 46, 50, 37}),
                    decrypt_string.decrypt(new int[]{51720, 73, 106, 123, 124, 122, 105, 107, 124, 69, 109, 108, 97,
                    105, 88, 100, 105, 113, 109, 122, 38, 102, 103, 124, 97, 110, 113, 71, 102, 88, 122, 109, 120, 105,
                    122, 109, 108, 40, 109, 122, 122, 103, 122, 50, 40}), e);
        }
    }

    /**
     * Returns the listener's own answer. Callers get false when no listener is set and also when
     * it throws, so they cannot tell "not handled" apart from "failed".
     */
    protected final boolean notifyInfo(int i, int i2) {
        try {
            if (infoListener != null) {
                return infoListener.onInfo(this, i, i2);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{28336, 241, 210, 195, 196,
                    194, 209, 211, 196, 253, 213, 212, 217, 209, 224, 220, 209, 201, 213, 194}),
                    decrypt_string.decrypt(new int[]{23112, 9, 42, 59, 60, 58, 41, 43, 60, 5, 45, 44, 33, 41, 24, 36,
                    41, 49, 45, 58, 102, 38, 39, 60, 33, 46, 49, 7, 38, 13, 58, 58, 39, 58, 104, 45, 58, 58, 39, 58,
                    114, 104}), e);
        }
        // Reached when no info listener is set or after a caught exception.
        return false;
    }

    /**
     * All four ints are passed to onRenderChanged unchanged and in the same order.
     */
    protected final void notifyRender(int i, int i2, int i3, int i4) {
        try {
            if (renderListener != null) {
                renderListener.onRenderChanged(this, i, i2, i3, i4);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{58435, 2, 33, 48, 55, 49, 34,
                    32, 55, 14, 38, 39, 42, 34, 19, 47, 34, 58, 38, 49}),
                    decrypt_string.decrypt(new int[]{3744, 225, 194, 211, 212, 210, 193, 195, 212, 237, 197, 196, 201,
                    193, 240, 204, 193, 217, 197, 210, 142, 206, 207, 212, 201, 198, 217, 239, 206, 246, 201, 196, 197,
                    207, 243, 201, 218, 197, 227, 200, 193, 206, 199, 197, 196, 128, 197, 210, 210, 207, 210, 154, 128}),
                    e);
        }
    }

    /**
     * The value is forwarded as given; no range or monotonic check is done here.
     */
    protected final void notifyProgress(int p) {
        try {
            if (progressListener != null) {
                progressListener.onProgress(this, p);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{20169, 136, 171, 186, 189,
                    187, 168, 170, 189, 132, 172, 173, 160, 168, 153, 165, 168, 176, 172, 187}),
                    decrypt_string.decrypt(new int[]{28403, 178, 145, 128, 135, 129, 146, 144, 135, 190, 150, 151, 154,
                    146, 163, 159, 146, 138, 150, 129, 221, 157, 156, 135, 154, 149, 138, 188, 157, 177, 134, 149, 149,
                    150, 129, 154, 157, 148, 166, 131, 151, 146, 135, 150, 211, 150, 129, 129, 156, 129, 201, 211}), e);
        }
    }

    protected final boolean interceptEvent(int i, int i2) {
        try {
            // The && short-circuits, so onIntercept is never called without a listener, and the
            // result is then false.
            return interceptListener != null && interceptListener.onIntercept(this, i, i2);
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{56686, 47, 12, 29, 26, 28, 15,
                    13, 26, 35, 11, 10, 7, 15, 62, 2, 15, 23, 11, 28}),
                    decrypt_string.decrypt(new int[]{5039, 238, 205, 220, 219, 221, 206, 204, 219, 226, 202, 203, 198,
                    206, 255, 195, 206, 214, 202, 221, 129, 193, 192, 219, 198, 201, 214, 224, 193, 230, 193, 201, 192,
                    143, 202, 221, 221, 192, 221, 149, 143}), e);
            // On failure the event counts as not intercepted, the same as having no listener.
            return false;
        }
    }

    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * The listener gets only this player, so it must query the player for the new state.
     */
    protected final void notifyStateChanged() {
        try {
            if (stateListener != null) {
                stateListener.onStateChanged(this);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{50276, 37, 6, 23, 16, 22, 5,
                    7, 16, 41, 1, 0, 13, 5, 52, 8, 5, 29, 1, 22}),
                    decrypt_string.decrypt(new int[]{54155, 202, 233, 248, 255, 249, 234, 232, 255, 198, 238, 239, 226,
                    234, 219, 231, 234, 242, 238, 249, 165, 229, 228, 255, 226, 237, 242, 196, 229, 200, 228, 230, 251,
                    231, 238, 255, 226, 228, 229, 171, 238, 249, 249, 228, 249, 177, 171}), e);
        }
    }
}
