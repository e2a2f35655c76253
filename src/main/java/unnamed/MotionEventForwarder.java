package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * ImageProcessor's listener on its in-app MotionDetector: while motion detection is on for the
 * camera, the detector's motion / no-motion reports go on to the processor's motionDetector (the
 * handler that raises the motion event).
 */
public final class MotionEventForwarder implements FrameCallback2 {
    public final ImageProcessor processor;
    public final MotionDetector detector;
    public final boolean motionDetectionOn;

    public MotionEventForwarder(ImageProcessor processor, MotionDetector detector, boolean motionDetectionOn) {
        this.processor = processor;
        this.detector = detector;
        this.motionDetectionOn = motionDetectionOn;
    }

    @Override
    public void onFrameAvailable(MotionType type, Bitmap bitmap, long timestamp, int rotation, Rect regionRect) {
        FrameCallback2 target = processor.motionDetector;
        if (motionDetectionOn && target != null) {
            target.onFrameAvailable(type, bitmap, timestamp, rotation, regionRect);
        }
    }

    @Override
    public void onFrameError(MotionType type, int errorCode) {
        FrameCallback2 target = processor.motionDetector;
        if (motionDetectionOn && target != null) {
            target.onFrameError(type, errorCode);
        }
    }

    @Override
    public void onStreamClosed() {
        FrameCallback2 target = processor.motionDetector;
        if (target != null) {
            target.onStreamClosed();
        }
    }
}
