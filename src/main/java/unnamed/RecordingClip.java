package unnamed;

import java.util.Objects;

/**
     * Data class representing a recording clip.
     *
     */
    public final class RecordingClip {

        public final String recordingToken;
        public final long startMs;
        public final long endMs;
        public final EventType motionType;

        /**
         * Returns a string representation of this object.
         *
         * @return string representation of the object
         */
        public String toString() {
            return "RecordingClip(recordingToken=" + this.recordingToken + ", startMs=" + this.startMs + ", endMs=" + this.endMs + ", motionType=" + this.motionType + ")";
        }

        /**
         * Returns a hash code value for the object.
         *
         * @return hash code value for the object
         */
        public int hashCode() {
            // Combines the four fields that equals compares, using 31 as the multiplier; this
            // needs a non-null motionType.
            return (((((this.recordingToken.hashCode()*31) + Long.hashCode(this.startMs))*31) + Long.hashCode(this.endMs))*31) + this.motionType.hashCode();
        }

        /**
         * Checks whether the specified object is equal to this object.
         *
         * @param other the object to check for equality
         * @return true if the specified object is equal to this object, false otherwise
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof RecordingClip) {
                    RecordingClip clip = (RecordingClip)other;
                    // The token is compared through Intrinsics.areEqual, while the times and motion type
                    // are compared with ==.
                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object)this.recordingToken, (Object)clip.recordingToken) && this.startMs == clip.startMs && this.endMs == clip.endMs && this.motionType == clip.motionType) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public RecordingClip(String recordingToken, long startMs, long endMs, EventType motionType) {
            // Only recordingToken is null-checked; the other fields are stored as given.
            Objects.requireNonNull(recordingToken);
            this.recordingToken = recordingToken;
            this.startMs = startMs;
            this.endMs = endMs;
            this.motionType = motionType;
        }

        /**
         * Copies a clip; when bit 2, 4 or 8 of mask is set, the original start, end or motion type is kept
         * instead of the given value.
         */
        public static RecordingClip copy(RecordingClip clip, long startMs, long endMs, EventType motionType, int mask) {
            // The token is always carried over. For example, mask 6 (2|4) keeps the original start
            // and end and uses the new motion type. Mask 0 uses all three new values, and bit 1
            // has no effect.
            String recordingToken = clip.recordingToken;
            long newStartMs = (mask & 2) != 0 ? clip.startMs : startMs;
            long newEndMs = (mask & 4) != 0 ? clip.endMs : endMs;
            EventType newMotionType = (mask & 8) != 0 ? clip.motionType : motionType;
            return new RecordingClip(recordingToken, newStartMs, newEndMs, newMotionType);
        }

    }
