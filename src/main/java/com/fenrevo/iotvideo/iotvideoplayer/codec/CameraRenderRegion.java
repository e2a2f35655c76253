package com.fenrevo.iotvideo.iotvideoplayer.codec;

/**
 * A rectangle of one camera's picture: its camera id, left and top offsets, width and height.
 */
public class CameraRenderRegion {
    public final long cameraId;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public CameraRenderRegion(long cameraId, int left, int top, int width, int height) {
        this.cameraId = cameraId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
