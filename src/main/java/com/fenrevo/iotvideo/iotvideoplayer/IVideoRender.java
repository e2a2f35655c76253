/*
 * Declares a per-camera video render's lifecycle: initialise from an AVHeader, check readiness for
 * a frame size, receive AVData frames, then resume, pause and release.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public interface IVideoRender {
    enum RenderMode {
        MODE_AUTO, // 自适应
        MODE_ORIGINAL, // 原始尺寸
        MODE_VEDIV, // 根据视频分辨率割裂（上下）
        MODE_HEDIV // 根据视频分辨率割裂（左右）
    }

    void setCameraId(long cameraId);

    long getCameraId();

    void onInit(AVHeader avHeader);

    boolean onFrameReady(long size);

    void onFrameUpdate(AVData avData);

    void onResume();

    void onPause();

    void onRelease();
}
