/*
 * Callback contract for a frame source: it delivers decoded bitmaps with timestamp, rotation and
 * region, reports errors by code, and signals when the stream closes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface FrameCallback2 {
    public void onFrameAvailable(MotionType desc, Bitmap bitmap,
                                     long timestamp, int rotation, Rect regionRect);

    // 帧错误回调
    public void onFrameError(MotionType desc, int errorCode);

    void onStreamClosed();
}
