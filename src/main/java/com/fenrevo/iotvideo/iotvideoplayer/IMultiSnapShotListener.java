/*
 * Callback for snapshots taken from several cameras. onResult passes one camera's code and path as
 * separate arguments, while onCompleted gets SnapShotResult objects holding the same three values,
 * each a plain public-field holder.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import java.util.List;

public interface IMultiSnapShotListener {
    void onResult(long cameraId, int code, String path);

    void onCompleted(List<SnapShotResult> resultList);

    public static class SnapShotResult {
        public long cameraId;
        public int code;
        public String path;

        public SnapShotResult(long cameraId, int code, String path) {
            this.cameraId = cameraId;
            this.code = code;
            this.path = path;
        }

        @Override
        public String toString() {
            return "SnapShotResult{" +
                    "cameraId=" + cameraId +
                    ", code=" + code +
                    ", path='" + path + '\'' +
                    '}';
        }
    }
}
