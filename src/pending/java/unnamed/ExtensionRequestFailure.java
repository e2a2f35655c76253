/*
 * A failure result that pairs request metadata with a frame number. The reason is always 0, an
 * image is never captured, and asType always returns null. equals and hashCode use only the
 * metadata and the frame number, so two failures match when both fields match.
 */
package unnamed;

/**
 * A result object that contains the camera request metadata and information about a failed
 * extension request.
 */
public final class ExtensionRequestFailure implements FailureResult {
    /** The camera request's metadata. */
    public final CameraRecord requestMetadata;

    /** The frame number. */
    public final long frameNumber;

    public ExtensionRequestFailure(CameraRecord requestMetadata, long frameNumber) {
        // Rejects null metadata with a NullPointerException, which hashCode relies on when it
        // calls requestMetadata.hashCode().
        requestMetadata.getClass();
        this.requestMetadata = requestMetadata;
        this.frameNumber = frameNumber;
    }
    
    @Override
    public final Object asType(Class cls) {
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExtensionRequestFailure)) return false;
        ExtensionRequestFailure otherRequest = (ExtensionRequestFailure) other;
        if (!EqualityUtils.areEqual(requestMetadata, otherRequest.requestMetadata)) return false;
        return frameNumber == otherRequest.frameNumber;
    }

    @Override
    public final int hashCode() {
        // The hash mixes in 1237, the value Boolean.hashCode gives for false, to match the fixed
        // wasImageCaptured=false shown in toString.
        return MessageTypes.combine((requestMetadata.hashCode() * 31 + 1237) * 31, 31, frameNumber);
    }

    @Override
    public final String toString() {
        // The frame number appears in toString as the label from FrameId.toLabel, not as the raw
        // long.
        String id = FrameId.toLabel(frameNumber);
        return "ExtensionRequestFailure(" +
                "requestMetadata=" + requestMetadata +
                ", wasImageCaptured=false, " +
                "frameNumber=" + id +
                ", reason=0" +
                ')';
    }

    @Override
    public final int getReason() {
        return 0;
    }
    
    @Override
    public final boolean isImageCaptured() {
        return false;
    }
}
