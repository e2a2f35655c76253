package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * The recordings list's thumbnail extractors (DispatchRunnable3 kind 15): a frame of the file at
 * {@code seconds} (or at its end when shorter) in source, the file's duration in ms in nextCheckMs.
 * Kind 1 decodes the exact frame there (skipped by the caller on devices where that fails); kind 2,
 * the fallback, takes the nearest earlier key frame.
 */
public final class VideoFrameHelper {
    public final byte kind;

    public VideoFrameHelper(byte kind) {
        this.kind = kind;
    }

    public final TimedFileSource extractFrame(File file, int seconds) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = durationText != null ? Long.parseLong(durationText) : -1L;
            long positionMs = durationMs > 0 ? Math.min(seconds * 1000L, durationMs) : seconds * 1000L;
            int option = this.kind == 1 ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_PREVIOUS_SYNC;
            Bitmap bitmap = retriever.getFrameAtTime(positionMs * 1000L, option);
            return bitmap != null ? new TimedFileSource(bitmap, -1L, durationMs) : null;
        } finally {
            retriever.release();
        }
    }
}
