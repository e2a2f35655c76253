/*
 * Capture result that forwards each query to an optional delegate result and answers from fallback
 * values when the delegate is null. The tag map always comes from the constructor, never from the
 * delegate.
 */
package unnamed;

public final class FallbackFrameInfo implements CameraCaptureResult {
    public final CameraCaptureResult delegate;
    public final long fallbackTimestamp;
    public final CaptureTagMap tagMap;

    public FallbackFrameInfo(CameraCaptureResult cameraCaptureResult, CaptureTagMap captureTagMap, long timestamp) {
        this.delegate = cameraCaptureResult;
        this.tagMap = captureTagMap;
        this.fallbackTimestamp = timestamp;
    }

    @Override
    public final long getTimestamp() {
        // Resolves in order: the delegate's timestamp, then the fallback timestamp unless it is
        // -1, otherwise a warning and 0. For example, a null delegate with fallback 5000 yields
        // 5000, and with fallback -1 yields 0.
        CameraCaptureResult cameraCaptureResult = this.delegate;
        if (cameraCaptureResult != null) {
            return cameraCaptureResult.getTimestamp();
        }
        long timestamp = this.fallbackTimestamp;
        if (timestamp != -1) {
            return timestamp;
        }
        Preconditions.warn("No timestamp is available.");
        return 0L;
    }

    @Override
    public final int getIsoValue() {
        // Without a delegate the ISO value is 1, and the three state getters below return their
        // UNKNOWN constants in the same case.
        CameraCaptureResult cameraCaptureResult = this.delegate;
        if (cameraCaptureResult != null) {
            return cameraCaptureResult.getIsoValue();
        }
        return 1;
    }

    @Override
    public final AwbState getAwbState() {
        CameraCaptureResult cameraCaptureResult = this.delegate;
        if (cameraCaptureResult != null) {
            return cameraCaptureResult.getAwbState();
        }
        return AwbState.UNKNOWN;
    }

    @Override
    public final AeState getAeState() {
        CameraCaptureResult cameraCaptureResult = this.delegate;
        if (cameraCaptureResult != null) {
            return cameraCaptureResult.getAeState();
        }
        return AeState.UNKNOWN;
    }

    @Override
    public final AfState getAfState() {
        CameraCaptureResult cameraCaptureResult = this.delegate;
        if (cameraCaptureResult != null) {
            return cameraCaptureResult.getAfState();
        }
        return AfState.UNKNOWN;
    }

    @Override
    public final CaptureTagMap getTagMap() {
        return this.tagMap;
    }
}
