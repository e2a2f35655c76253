package unnamed;

import android.graphics.Bitmap;

import com.dalralix.dvr.core.CameraSettings;

import java.io.File;

public final class CameraSnapshotRecord {
   public File file;
   public long durationMs;
   public long timestamp;
   public long sizeBytes;
   public CameraSettings cameraSettings;
   public MotionType detection;
   public boolean isLocked;
   public Bitmap thumbnail;
   // Set once a thumbnail load is queued for this record (the events list adapter).
   public boolean thumbnailRequested;
}
