/*
 * Ranks a video track by format support and size. isSupported is 1 or 0, and pixelCount is
 * format.w times format.x, or -1 when either is -1.
 */
package unnamed;

import androidx.media3.common.b;

public final class VideoTrackCandidate extends TrackCandidate implements Comparable {
   public final int isSupported;
   public final int pixelCount;

   public VideoTrackCandidate(int groupIndex, vw7 group, int index, qz1 parameters, int formatSupport) {
      super(groupIndex, group, index);
      this.isSupported = FormatUtils.isSupportedFormat(formatSupport, parameters.D) ? 1 : 0;
      b format = this.format;
      int pixels;
      if (format.w != -1 && format.x != -1) {
         pixels = format.w * format.x;
      } else {
         pixels = -1;
      }

      this.pixelCount = pixels;
   }

   @Override
   public final int getSupportLevel() {
      return this.isSupported;
   }

   @Override
   public final int compareTo(Object other) {
      VideoTrackCandidate otherCandidate = (VideoTrackCandidate)other;
      // Ordering uses only pixelCount, so unknown sizes (-1) sort before every known size, and
      // support plays no part.
      return Integer.compare(this.pixelCount, otherCandidate.pixelCount);
   }
}
