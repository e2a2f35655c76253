/*
 * Sets up and starts an Android MediaCodec "video/avc" encoder for a given size, bitrate and frame
 * rate, then queues raw frames into its input buffers. Setup only warns about odd or unsupported
 * sizes, and it releases the codec if configuring throws. In chunked mode, writeChunk drops frames
 * that arrive too soon after the last one and divides timestamps by ten. getLimit maps the chosen
 * color format to a small code.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class H264Encoder extends VideoEncoder {
   public int colorFormat;
   public long lastTimestamp;

   public H264Encoder(Muxer muxer, int width, int height, int bitRate, int frameRate, boolean chunked) throws IOException {
      super(muxer, chunked);
      this.colorFormat = -1;
      MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
      LogLevel level = LogLevel.WARN;

      // Only RuntimeExceptions are caught here. The codec is released before the error is
      // rethrown, so a failed configure or start does not leak it.
      try {
         if (width % 2 != 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("zg2");
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
               Logger2.INSTANCE.log(level, "Incoming frame width " + width + " is not even. Encoder may fail.", null, trace);
            }
         }

         if (height % 2 != 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("zg2");
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
               Logger2.INSTANCE.log(level, "Incoming frame height " + height + " is not even. Encoder may fail.", null, trace);
            }
         }

         MediaCodecInfo.VideoCapabilities capabilities = codec.getCodecInfo().getCapabilitiesForType("video/avc").getVideoCapabilities();
         // getVideoCapabilities may return null, and in that case the size check is skipped rather
         // than failing.
         if (capabilities != null && !capabilities.isSizeSupported(width, height)) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("zg2");
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
               logger.log(level, "Video encoder \"" + codec.getName() + "\" does not support size: " + width + "x" + height + ". Encoder may fail.", null, trace);
            }
         }

         MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
         MediaCodecInfo codecInfo = codec.getCodecInfo();
         this.colorFormat = BitReader2.selectColorFormat(codecInfo);
         format.setInteger("color-format", this.colorFormat);
         format.setInteger("bitrate", bitRate);
         format.setInteger("frame-rate", frameRate);
         // The key frame interval is given in seconds, so a sync frame is requested every 3
         // seconds.
         format.setInteger("i-frame-interval", 3);
         codec.configure(format, null, null, 1);
         codec.start();
      } catch (RuntimeException e) {
         codec.release();
         throw e;
      }

      this.codec = codec;
      this.trackIndex = -1;
      AppUtils.getEventLogger().info("Started H.264 video converter encoder [width=" + width + ", height=" + height + ", bitRate=" + bitRate + ", frameRate=" + frameRate + "]");
   }

   @Override
   public final String getName() {
      return "H.264 video converter encoder";
   }

   @Override
   public final int getLimit() {
      int format = this.colorFormat;
      if (format != 2130706688 && format != 19) {
         // For example, format 19 gives 2, 21 gives 3, 27 gives 6 and 25 gives 5, while any
         // unlisted format, including the initial -1, gives -1.
         return format != 2141391872 && format != 2141391876 && format != 21 ? (format != 2141391875 ? (format != 27 ? (format != 25 ? -1 : 5) : 6) : 100) : 3;
      } else {
         return 2;
      }
   }

   @Override
   public final void writeChunk(int length, long timestamp, boolean flag, byte[] data) {
      long adjusted = timestamp;
      if (this.chunked) {
         // Frames are dropped while timestamp minus lastTimestamp times 10, divided by 1000 with integer
         // division, is below 100. lastTimestamp holds the already divided value. For example,
         // lastTimestamp 5000 and timestamp 140000 gives 90, so the frame is dropped.
         if ((timestamp - this.lastTimestamp * 10L) / 1000L < 100L) {
            return;
         }

         // The stored and queued timestamp is the original divided by ten, so 150000 becomes
         // 15000.
         adjusted = timestamp / 10L;
      }

      MediaCodec codec = this.codec;
      ByteBuffer[] inputBuffers = codec.getInputBuffers();
      // Waits up to 5000 microseconds for a free buffer. A negative index means none was free, and
      // the frame is skipped.
      int index = codec.dequeueInputBuffer(5000L);

      if (index >= 0) {
         ByteBuffer buffer = inputBuffers[index];
         buffer.clear();
         buffer.put(data, 0, length);
         codec.queueInputBuffer(index, 0, length, adjusted, 0);
      }

      // This is updated even when the frame was skipped for lack of a buffer, so the next chunked
      // check measures from this frame.
      this.lastTimestamp = adjusted;
   }
}
