/*
 * Lists the three stream formats: MPEG4, HLS and RTMP.
 */
package unnamed;

public enum StreamFormat {
   MPEG4,
   HLS,
   RTMP;

   private StreamFormat() {
   }
}
