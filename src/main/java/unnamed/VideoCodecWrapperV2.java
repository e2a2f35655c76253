/*
 * Drives an Android MediaCodec hardware decoder for H.264 (codecType 0) or H.265 (any other value)
 * and turns compressed frames into Bitmaps. configure must run first: it reads the frame size from
 * the SPS in the source context, falling back to 1280x720, builds a MediaFormat with
 * codec-specific data and starts the decoder. decodeBitmap then queues one frame, polls for output
 * and converts the YUV Image with a YuvToBitmapConverter that is kept between frames. release
 * stops and frees the codec and clears the field, which lets configure run again; until a key
 * frame is seen, decodeBitmap feeds nothing to the codec.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class VideoCodecWrapperV2 extends CameraCodecBase {
   /**
    * 0 selects H.264; every other value selects H.265 in each switch of this class.
    */
   public final byte codecType;
   public MediaCodec codec;
   public MediaCodec.BufferInfo bufferInfo;
   /**
    * Becomes true once acceptsFrame reports a key frame and stays true; configure resets it, so a
    * newly configured decoder waits for another key frame.
    */
   public boolean initialized2;
   /**
    * Set by configure and replaced by the decoder's output format when dequeueOutputBuffer returns
    * -2; read for width and height on -3.
    */
   public MediaFormat format;
   public final YuvToBitmapConverter converter = new YuvToBitmapConverter();

   public VideoCodecWrapperV2(byte codecType) {
      this.codecType = codecType;
   }

   public final String getMimeType() {
      switch (this.codecType) {
         case 0:
            return "video/avc";
         default:
            return "video/hevc";
      }
   }

   @Override
   public final String getPixelFormat() {
      switch (this.codecType) {
         case 0:
            return "";
         default:
            return "";
      }
   }

   @Override
   public final int getBitDepth() {
      switch (this.codecType) {
         case 0:
            return 1;
         default:
            return 7;
      }
   }

   @Override
   public final int getBytesPerPixel() {
      return 2;
   }

   @Override
   public final boolean isHardwareAccelerated() {
      return true;
   }

   @Override
   public final boolean acceptsFrame(int offset, int length, byte[] data) {
      switch (this.codecType) {
         case 0:
            // Only the first 1000 bytes are scanned: a 50000-byte frame is checked over bytes
            // offset..offset+999, a 300-byte frame over all 300.
            return H264Parser.isH264KeyFrame(offset, Math.min(length, 1000), data);
         default:
            return H264Parser.isH265KeyFrame(offset, Math.min(length, 1000), data);
      }
   }

   @Override
   public final void configure(VideoCodecContext sourceContext) {
      try {
         MediaCodec codec = null;
         // Preconditions: a context must be given and no codec may be active, so calling configure
         // twice without release fails here.
         CoreUtils.assertNotNull(sourceContext, null);
         CoreUtils.assertNull(this.codec, null);
         this.initialized2 = false;
         Size size;
         switch (this.codecType) {
            case 0: {
               byte[] sps = sourceContext.h264HeaderSps;
               if (sps != null) {
                  // A missing or unparsable SPS leaves size null, which selects the default
                  // dimensions below.
                  size = Base64Helper.parseH264Size(sps.length, sps);
                  break;
               }
               size = null;
               break;
            }
            default: {
               // The H.265 path reads the same h264HeaderSps field but parses it with the H.265
               // parser.
               byte[] sps = sourceContext.h264HeaderSps;
               if (sps != null) {
                  size = Base64Helper.parseH265Size(sps.length, sps);
                  break;
               }
               size = null;
               break;
            }
         }

         // Without a parsed size the format is created as 1280x720; with one, its own width and
         // height are used.
         Size defaultSize = new Size(1280, 720);
         int width = size != null ? size.getWidth() : defaultSize.getWidth();
         int height = size != null ? size.getHeight() : defaultSize.getHeight();

         try {
            codec = MediaCodec.createDecoderByType(this.getMimeType());
            MediaCodecInfo.VideoCapabilities capabilities = codec.getCodecInfo()
                  .getCapabilitiesForType(this.getMimeType()).getVideoCapabilities();
            // An unsupported size only logs a warning; configuration still goes ahead.
            if (capabilities != null && !capabilities.isSizeSupported(width, height)) {
               Logger2 logger = Logger2.INSTANCE;
               logger.setTag("");
               LogLevel level = LogLevel.WARN;
               Throwable trace = new Throwable();
               if (logger.isLoggable(level)) {
                  logger.log(level, "[" + codec.getName() + "] Video decoder does not support size: " + width + ""
                        + height + ". Decoder may fail.", null, trace);
               }
            }

            MediaFormat format = MediaFormat.createVideoFormat(this.getMimeType(), width, height);
            this.format = format;
            switch (this.codecType) {
               case 0: {
                  byte[] sps = sourceContext.h264HeaderSps;
                  if (sps != null) {
                     format.setByteBuffer("", ByteBuffer.wrap(sps));
                  }
                  byte[] pps = sourceContext.h264HeaderPps;
                  if (pps != null) {
                     format.setByteBuffer("", ByteBuffer.wrap(pps));
                  }
                  break;
               }
               default:
                  AppUtils.setCodecSpecificData(sourceContext, format);
                  break;
            }

            // No surface is given, so decoded frames must be read with getOutputImage in
            // decodeBitmap; flags 0 configures a decoder, not an encoder.
            codec.configure(this.format, null, null, 0);
            codec.start();
            this.bufferInfo = new MediaCodec.BufferInfo();
            // The field is set only after start succeeds, so isInitialized stays false when
            // configuration fails.
            this.codec = codec;
         } catch (Exception e) {
            // Frees a codec that was created but failed to configure or start, then reports the
            // failure as a DecoderException carrying the original message.
            if (codec != null) {
               codec.release();
            }
            e.printStackTrace();
            throw new DecoderException(e.getMessage());
         }

         Logger2 logger = Logger2.INSTANCE;
         logger.setTag("");
         logger.logLazy(new DecoderEventTask(this, size, width, height, (byte) 4));
      } catch (Throwable thrown) {
         // Rethrows any failure unchanged, including checked ones, without declaring them.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final boolean isInitialized() {
      boolean result;
      if (this.codec != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final void release() {
      // Drops the cached bitmap so a later configuration with a different size does not reuse it.
      this.converter.reusableBitmap = null;
      MediaCodec codec = this.codec;
      if (codec != null) {
         try {
            // stop throws IllegalStateException when the codec is in an error state; ignoring it
            // lets release still free the codec.
            codec.stop();
         } catch (IllegalStateException e) {
            // the codec is released below in any case
         }
         this.codec.release();
         // Clearing the field satisfies the assertNull check in configure and makes isInitialized
         // report false.
         this.codec = null;
      }
   }

   @Override
   public final Bitmap decodeBitmap(int offset, int length, int timestamp, long presentationTimeUs, byte[] frame) {
      try {
         int attempt = 0;
         boolean queued = false;
         // Makes at most four passes (attempt 0 to 3), returning early as soon as a bitmap is
         // produced.
         while (true) {
            boolean keyFrameReceived = this.initialized2;
            if (!keyFrameReceived) {
               // A frame that arrives before any key frame leaves bitmap null on every pass, so
               // the method returns null without touching the codec.
               keyFrameReceived = this.acceptsFrame(0, offset, frame);
               this.initialized2 = keyFrameReceived;
            }

            Bitmap bitmap = null;
            if (keyFrameReceived) {
               try {
                  decode: {
                     // The frame is queued once; later attempts only wait for output.
                     int inputIndex = queued ? -1 : this.codec.dequeueInputBuffer(500000L);
                     // A negative index means no input buffer freed up within 500 ms; queued stays
                     // false and the next pass tries again.
                     if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = this.codec.getInputBuffer(inputIndex);
                        if (inputBuffer == null) {
                           break decode;
                        }
                        ((Buffer) inputBuffer).rewind();
                        // A frame larger than the buffer raises DecoderException, which the catch
                        // below rethrows to the caller.
                        if (offset > inputBuffer.limit()) {
                           throw new DecoderException("Error");
                        }
                        // Here offset serves as the byte count: that many bytes from the start of
                        // frame are copied and queued.
                        inputBuffer.put(frame, 0, offset);
                        this.codec.queueInputBuffer(inputIndex, 0, offset, presentationTimeUs, 0);
                        queued = true;
                     }

                     // Waits up to 10 ms for a decoded frame; -1 means none is ready yet, so the
                     // pass ends with a null bitmap.
                     int outputIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000L);
                     if (outputIndex == -1) {
                        break decode;
                     }

                     LogLevel level = LogLevel.INFO;
                     // -2 signals an output format change; the new format replaces the configured
                     // one and no frame is produced on this pass.
                     if (outputIndex == -2) {
                        this.format = this.codec.getOutputFormat();
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("");
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                           logger.log(level, "[" + this.getPixelFormat() + "] Decoder format changed: " + this.format,
                                 null, trace);
                        }
                        break decode;
                     }

                     // -3 signals changed output buffers; the size is read from the current format
                     // for the log only.
                     if (outputIndex == -3) {
                        int newWidth = this.format.getInteger("width");
                        int newHeight = this.format.getInteger("height");
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("");
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                           logger.log(level, "[" + this.getPixelFormat() + "] Decoder resolution changed " + newWidth
                                 + "" + newHeight, null, trace);
                        }
                        break decode;
                     }

                     if (outputIndex < 0) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("");
                        LogLevel errorLevel = LogLevel.ERROR;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(errorLevel)) {
                           logger.log(errorLevel, "[" + this.getPixelFormat()
                                 + "] Unexpected result from decoder. dequeueOutputBuffer: " + outputIndex, null, trace);
                        }
                        break decode;
                     }

                     Bitmap decoded;
                     Image outputImage = this.codec.getOutputImage(outputIndex);
                     if (outputImage == null) {
                        decoded = null;
                     } else {
                        // try-with-resources closes the Image before its buffer is handed back to
                        // the codec.
                        try (Image image = outputImage) {
                           decoded = this.converter.convertYuvToBitmap(image);
                        }
                     }

                     // The buffer is released without rendering because no surface was configured.
                     this.codec.releaseOutputBuffer(outputIndex, false);
                     bitmap = decoded;
                  }
               } catch (IllegalStateException e) {
                  throw new DecoderException(String.format("%s decoder failed. Switching to software decoder...",
                        Arrays.copyOf(new Object[]{this.getPixelFormat()}, 1)));
               } catch (DecoderException e) {
                  throw e;
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

            int nextAttempt = attempt + 1;
            // Example: output ready on the second pass returns after two passes; with no output
            // the fourth pass (attempt 3) returns null.
            if (attempt >= 3 || bitmap != null) {
               return bitmap;
            }
            attempt = nextAttempt;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic erasure turns the cast into a no-op, so checked throwables escape undeclared; the
      // RuntimeException return type lets callers write throw.
      throw (T) thrown;
   }
}
