// Stand-in for the engine's start of a video (com.unity3d.player.VideoStartTask), run on the UI
// thread by VideoPlayerWrapper.play: it builds the video view over the player and marks the start
// pending (state 0); a file that can't be opened fails the start at once (state 3). The media
// controller's timeout is not used: the stand-in shows no controller.
package com.unity3d.player;

import java.io.IOException;

class VideoStartTask implements Runnable {
    private final VideoPlayerWrapper wrapper;
    private final String path;
    private final int systemUiVisibility;
    private final int backgroundColor;
    private final boolean stopOnTouch;
    private final long offset;
    private final long length;

    VideoStartTask(VideoPlayerWrapper wrapper, String path, int controllerTimeout, int systemUiVisibility,
                   int backgroundColor, boolean stopOnTouch, long offset, long length) {
        this.wrapper = wrapper;
        this.path = path;
        this.systemUiVisibility = systemUiVisibility;
        this.backgroundColor = backgroundColor;
        this.stopOnTouch = stopOnTouch;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void run() {
        wrapper.lock.lock();
        try {
            VideoPlayer player = new VideoPlayer(wrapper.context, wrapper, path, backgroundColor, stopOnTouch, offset, length);
            player.setSystemUiVisibility(systemUiVisibility);
            wrapper.videoPlayer = player;
            wrapper.state = 0;
            wrapper.unityPlayer.addViewToPlayer(player, true);
        } catch (IOException e) {
            wrapper.state = 3;
            wrapper.resume.release();
        } finally {
            wrapper.lock.unlock();
        }
    }
}
