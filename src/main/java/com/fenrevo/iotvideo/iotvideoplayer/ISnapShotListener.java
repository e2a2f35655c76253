/*
 * Reports one camera's snapshot outcome as a result code and file path.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface ISnapShotListener {
    void onResult(long cameraId, int code, String filePath);
}
