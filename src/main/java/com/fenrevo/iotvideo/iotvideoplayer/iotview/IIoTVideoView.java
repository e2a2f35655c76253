package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;

/**
 * A view that shows the player's video through its render.
 */
public interface IIoTVideoView {
    IVideoGestureRender getVideoRender();

    IAudioRender getAudioRender();

    void onPause();

    void onResume();
}
