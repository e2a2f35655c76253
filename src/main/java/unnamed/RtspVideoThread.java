/*
 * Runs one camera's video stream on its own thread through a native protocol object, reconnecting
 * in a loop until requestStop sets the stop flag. Each pass waits for a network, rebuilds the
 * camera URL, connects, then pulls frames into a reused 1 MiB buffer and hands them with scaled
 * timestamps to the camera's listener. Failed connections are reported to the listener and retried
 * after five seconds. requestStop, called from another thread, shares the stop flag and the
 * protocol field with run; the multicast lock taken at the start is released when run ends.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dalralix.dvr.R;
import com.dalralix.dvr.conn.jni.ProtocolNative;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class RtspVideoThread extends StreamThreadBase {
   /**
    * Stop flag set by requestStop and checked by both loops in run; volatile so the worker thread
    * sees the change.
    */
   public volatile boolean newLeaf;
   public long stopTime;
   /**
    * Native connection, set only while run is inside its try block; the finally block clears it.
    */
   public ProtocolNative protocol;
   public final StreamController camera;

   public RtspVideoThread(StreamController camera) {
      super();
      this.camera = camera;
   }

   @Override
   public final void requestStop() {
      this.stopTime = System.currentTimeMillis();
      // The flag is set before interrupting, so a native call woken by the interrupt returns to a
      // loop that already sees the stop.
      this.newLeaf = true;
      // Read once into a local because run may set the field to null between the check and the
      // interrupt.
      ProtocolNative protocol = this.protocol;
      if (protocol != null) {
         protocol.interrupt();
      }
   }

   @Override
   public final long getStopTime() {
      return this.stopTime;
   }

   @Override
   public final void run() {
      String prefix = Strings.buildPrefix("[RtspFfmpeg] [", ((CameraSettings) this.camera.settings).name, "] ");
      Logger2 logger = Logger2.INSTANCE;
      Throwable trace = new Throwable();
      if (logger.isLoggable(LogLevel.INFO)) {
         logger.log(LogLevel.INFO, prefix.concat("Video thread started"), null, trace);
      }

      // Declared outside the try so the finally block can release it even when setup fails.
      WifiManager.MulticastLock lock = null;
      try {
         lock = this.camera.acquireMulticastLock();
         this.protocol = new ProtocolNative();
         VideoCodecContext codecContext = new VideoCodecContext((short) 1);

         while (!this.newLeaf) {
            try {
               // On NoNetworkException the listener gets a fatal error and the loop retries after
               // five seconds; the continue re-checks the stop flag first.
               SocketUtils.waitForNetwork(this.camera.context);
            } catch (NoNetworkException e) {
               VideoDecoderListener listener = this.camera.listener;
               if (listener != null) {
                  listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
               }
               DeviceUtils.sleepQuietly(5000L);
               continue;
            }

            this.camera.prepare();
            int transport = this.camera.getProtocol();
            // The URL is rebuilt on every pass, so transport or setting changes apply on the next
            // reconnect.
            this.camera.url = this.camera.buildUrl(transport,
                  DefaultSettings.getInstance(this.camera.context).isActive());
            logger = Logger2.INSTANCE;
            trace = new Throwable();
            if (logger.isLoggable(LogLevel.INFO)) {
               logger.log(LogLevel.INFO, prefix + "Connecting to '" + CameraUtils3.maskCredentials(this.camera.url)
                     + "' via transport " + transport, null, trace);
            }

            VideoDecoderListener listener = this.camera.listener;
            if (listener != null) {
               // Reports maxCacheCount scaled by 1000; a count of 3 gives 3000.
               listener.onDecoderStatus(DefaultSettings.getInstance(this.camera.context).maxCacheCount * 1000);
            }

            int status;
            // A null or empty URL skips connecting and counts as status -1, taking the failure
            // path below.
            if (!TextUtils.isEmpty(this.camera.url)) {
               status = this.protocol.connect(this.camera.url, transport, 1, 15000, codecContext, null);
               if (status == 0) {
                  this.camera.onConnected();
                  trace = new Throwable();
                  if (logger.isLoggable(LogLevel.INFO)) {
                     logger.log(LogLevel.INFO, prefix + "Connected", null, trace);
                  }
                  trace = new Throwable();
                  if (logger.isLoggable(LogLevel.INFO)) {
                     logger.log(LogLevel.INFO, prefix + "Video codec: " + LogUtil.codecName(codecContext.getCodecType()),
                           null, trace);
                  }

                  // Allocated once per connection and reused for every frame; the listener reads
                  // only the first frameSize bytes of frameBytes.
                  ByteBuffer frameBuffer = ByteBuffer.allocateDirect(1048576);
                  byte[] frameBytes = new byte[1048576];
                  AtomicInteger frameFlags = new AtomicInteger();
                  AtomicLong frameTimestamp = new AtomicLong();
                  boolean firstFrame = true;

                  while (!this.newLeaf) {
                     System.currentTimeMillis();
                     // Sizes of zero or below, other than the two exit codes, are skipped and the
                     // loop polls again.
                     int frameSize = this.protocol.getFrame(frameBuffer, frameFlags, frameTimestamp);
                     // Native end-of-stream / exit codes
                     if (frameSize == -1414092869 || frameSize == -541478725) {
                        break;
                     }

                     if (frameSize > 0) {
                        ((BitrateMeter) this.camera.meter).addSample(frameSize);
                        if (frameFlags.get() == 0) {
                           // Copies the whole 1 MiB buffer into the array, then rewinds so the
                           // next getFrame fills it from position 0.
                           frameBuffer.get(frameBytes);
                           ((Buffer) frameBuffer).rewind();
                           long rawTimestamp = frameTimestamp.get();
                           long timestamp;
                           // Long.MIN_VALUE marks a missing timestamp: the first delivered frame
                           // falls back to 0 with a warning, and later frames get -1.
                           if (Long.MIN_VALUE == rawTimestamp) {
                              if (firstFrame) {
                                 Logger2 warnLogger = Logger2.INSTANCE;
                                 Throwable warnTrace = new Throwable();
                                 if (warnLogger.isLoggable(LogLevel.WARN)) {
                                    warnLogger.log(LogLevel.WARN, prefix + "Unknown timestamp for first frame. Using 0.",
                                          null, warnTrace);
                                 }
                                 timestamp = 0L;
                              } else {
                                 timestamp = -1L;
                              }
                           } else {
                              // Scales and truncates the raw value: 90 becomes 999, since 90 ×
                              // 11.111111 is 999.99999.
                              timestamp = (long) (rawTimestamp * 11.111111);
                           }

                           VideoDecoderListener frameListener = this.camera.listener;
                           if (frameListener != null) {
                              frameListener.onFrameDecoded(frameBytes, 0, frameSize, timestamp, codecContext);
                           }
                           // Cleared only after a delivered frame, so skipped frames leave the
                           // first-frame fallback in place.
                           firstFrame = false;
                        }
                     }
                  }

                  this.protocol.disconnect();
               }
            } else {
               status = -1;
            }

            // A failed connect is reported only when no stop is pending.
            if (status != 0 && !this.newLeaf) {
               trace = new Throwable();
               if (logger.isLoggable(LogLevel.WARN)) {
                  ProtocolNative current = this.protocol;
                  String lastError = current != null ? current.getLastError() : null;
                  logger.log(LogLevel.WARN, new StringBuilder(prefix).append("Failed to connect (status ")
                        .append(status).append("): ").append(lastError).toString(), null, trace);
               }

               kotlin.Pair result;
               // -2 maps to the unauthorized message and code; every other nonzero status,
               // including -1 for an empty URL, maps to the timeout message with a general code.
               if (status == -2) {
                  result = new kotlin.Pair(R.string.error_unauthorized, ErrorCode2.ERROR_UNAUTHORIZED);
               } else {
                  result = new kotlin.Pair(R.string.error_timeout, ErrorCode2.ERROR_GENERAL);
               }
               int messageId = ((Number) result.getFirst()).intValue();
               ErrorCode2 errorCode = (ErrorCode2) result.getSecond();

               VideoDecoderListener errorListener = this.camera.listener;
               if (errorListener != null) {
                  String template = this.camera.context.getString(R.string.error_video_failed1);
                  errorListener.onDecoderError(errorCode,
                        String.format(template, this.camera.context.getString(messageId)));
               }
               // An interrupt during this wait throws InterruptedException, which leaves both
               // loops and ends the thread.
               Thread.sleep(5000L);
            }

            Logger2 disconnectLogger = Logger2.INSTANCE;
            Throwable disconnectTrace = new Throwable();
            if (disconnectLogger.isLoggable(LogLevel.INFO)) {
               disconnectLogger.log(LogLevel.INFO, prefix + "Disconnected", null, disconnectTrace);
            }
         }
      } catch (InterruptedException e) {
         // Interrupted while stopping; leave quietly.
      } catch (UnsatisfiedLinkError e) {
         // Raised when the native code can't be linked; the listener is asked to change protocol
         // and the thread ends without retrying.
         logger = Logger2.INSTANCE;
         trace = new Throwable();
         if (logger.isLoggable(LogLevel.ERROR)) {
            logger.log(LogLevel.ERROR, prefix + "Invalid linking", null, trace);
         }
         e.printStackTrace();
         VideoDecoderListener listener = this.camera.listener;
         if (listener != null) {
            listener.onDecoderError(ErrorCode2.ERROR_FATAL, "Failed loading native code. Change protocol.");
         }
      } catch (Exception e) {
         logger = Logger2.INSTANCE;
         trace = new Throwable();
         if (logger.isLoggable(LogLevel.ERROR)) {
            logger.log(LogLevel.ERROR, prefix + "Error: {" + e.getMessage() + "}", null, trace);
         }
         VideoDecoderListener listener = this.camera.listener;
         if (listener != null) {
            listener.onDecoderError(ErrorCode2.ERROR_GENERAL, e.toString());
         }
      } finally {
         // Runs on every exit path, so requestStop no longer reaches a finished connection and the
         // lock is released if it was acquired.
         this.protocol = null;
         if (lock != null) {
            lock.release();
         }
      }

      // Reached after a normal stop or any caught failure, telling the listener once that decoding
      // has ended.
      VideoDecoderListener listener = this.camera.listener;
      if (listener != null) {
         listener.onDecoderEnd();
      }

      logger = Logger2.INSTANCE;
      trace = ProtocolUtils.newThrowable(logger);
      if (logger.isLoggable(LogLevel.INFO)) {
         logger.log(LogLevel.INFO, prefix.concat("Video thread stopped"), null, trace);
      }
   }
}
