/*
 * Callback for recording from several cameras at once. onStartRecord and onResult are keyed by
 * camera id, and progress arrives as a RecordProgress holding video and audio durations.
 * onCompleted receives a list of RecordResult values. Both nested classes are plain public-field
 * holders with a toString for logging.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import java.util.List;

public interface IMultiRecordListener {
    void onStartRecord(long cameraId);

    void onPositionUpdated(RecordProgress progress);

    void onResult(RecordResult result);

    /**
     * The list holds the same RecordResult type that onResult receives one at a time.
     */
    void onCompleted(List<RecordResult> resultList);

    public static class RecordProgress {
        public long cameraId;
        public long videoDuration;
        public long audioDuration;

        public RecordProgress(long cameraId, long videoDuration, long audioDuration) {
            this.cameraId = cameraId;
            this.videoDuration = videoDuration;
            this.audioDuration = audioDuration;
        }

        @Override
        public String toString() {
            return "RecordProgress{" +
                    "cameraId=" + cameraId +
                    ", videoDuration=" + videoDuration +
                    ", audioDuration=" + audioDuration +
                    '}';
        }
    }

    /**
     * Pairs a camera id with that camera's result code and output path.
     */
    public static class RecordResult {
        public long cameraId;
        public int code;
        public String path;

        public RecordResult(long cameraId, int code, String path) {
            this.cameraId = cameraId;
            this.code = code;
            this.path = path;
        }

        @Override
        public String toString() {
            return "RecordResult{" +
                    "cameraId=" + cameraId +
                    ", code=" + code +
                    ", path='" + path + '\'' +
                    '}';
        }
    }
}
