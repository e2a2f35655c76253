package unnamed;

import android.media.MediaFormat;

public interface MediaFrameListener {
    /**
     * Single callback taking two long values, a Format2 and the platform MediaFormat.
     */
    void onFormatReady(long j, long j2, Format2 format2, MediaFormat mediaFormat);
}
