package com.bykv.vk.openvk.component.video.player.control;

/**
 * A player that takes one listener of each kind and a playing flag.
 */
public interface VideoPlayerListener {
    void setCompletionListener(CompletionListener listener);

    void setProgressListener(ProgressListener listener);

    void setPrepareListener(PrepareListener listener);

    void setInfoListener(InfoListener listener);

    void setRenderListener(RenderListener listener);

    void setStateListener(StateListener listener);

    void setInterceptListener(InterceptListener listener);

    void setPlaying(boolean playing);
}
