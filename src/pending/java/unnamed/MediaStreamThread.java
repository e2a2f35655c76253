package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * One thread type serving two owners, picked by kind. Kind 0 decodes and plays audio for a
 * UriAudioPlayer; kind 1 runs the reconnecting loop of an IpCameraStream.
 */
public final class MediaStreamThread extends Thread implements StoppableTask {
   public final byte kind;
   public final Object owner;

   public volatile boolean stopRequested = false;

   public volatile long timestamp = 0;

   /**
    * Only this audio constructor calls BitReader2.register; the camera constructor does not.
    */
   public MediaStreamThread(UriAudioPlayer player) {
      super();
      this.kind = 0;
      this.owner = player;
      BitReader2.register(this, 0, 0, null, MediaStreamThread.class.getSimpleName());
   }

   public MediaStreamThread(IpCameraStream cameraStream) {
      super();
      this.kind = 1;
      this.owner = cameraStream;
      this.stopRequested = false;
      this.timestamp = 0L;
   }

   /**
    * Reconnect loop that retries until stopRequested is set. A failed network check waits 5 s, and
    * a failed open or session waits 4 s. Any exception reaching the outer catch ends the thread,
    * reports ERROR_GENERAL and clears the connected, streaming and active flags.
    */
   private final void runCameraStream() {
      IpCameraStream cameraStream = (IpCameraStream) owner;
      NetworkStatus networkStatus = NetworkStatus.get(cameraStream.context);
      Random random = new Random();
      try {
         // requestStop interrupts this thread. Every sleep swallows InterruptedException, so the
         // stop is seen here or in the inner loop condition.
         while (!stopRequested) {
            try {
               NetUtils.checkNetwork(cameraStream.context);
            } catch (NetworkCheckException e) {
               VideoListener listener = cameraStream.listener;
               if (listener != null) {
                  listener.onError(ErrorType.ERROR_FATAL, e.getMessage());
               }
               try {
                  Thread.sleep(5000L);
               } catch (InterruptedException ignored) {
               }
               continue;
            }
            // A fresh nonce is drawn before every connection attempt.
            random.nextBytes(cameraStream.nonce);
            CameraConnection connection;
            try {
               connection = cameraStream.openConnection();
            } catch (IOException e) {
               try {
                  Thread.sleep(4000L);
               } catch (InterruptedException ignored) {
               }
               continue;
            }
            // A stop can arrive while the connection is opening; closing here lets the loop
            // condition end the thread.
            if (stopRequested) {
               cameraStream.closeConnection(connection);
               continue;
            }
            DataInputStream input = new DataInputStream(connection.input);
            cameraStream.commandOutput = new DataOutputStream(connection.output);
            PacketReader reader = new PacketReader(cameraStream);
            PacketBuffer packet = new PacketBuffer(0, 0);
            Socket socket = null;
            try {
               String networkName = CameraSettings.getNetworkName(cameraStream.context, cameraStream.settings);
               socket = NetUtils.connect(connection.mediaAddress, 10000, networkName);
               // Disables Nagle's algorithm so small keep-alive and request packets go out at
               // once.
               socket.setTcpNoDelay(true);
               DataInputStream mediaInput = new DataInputStream(socket.getInputStream());
               DataOutputStream mediaOutput = new DataOutputStream(socket.getOutputStream());
               if (connection.requiresAuth) {
                  cameraStream.sendAuthentication(cameraStream.commandOutput);
               }
               // The 20 s inactivity window starts before the 1 s pause below.
               long lastDataTime = System.currentTimeMillis();
               cameraStream.sendStreamRequest(cameraStream.commandOutput);
               cameraStream.sendStreamRequest(cameraStream.commandOutput);
               cameraStream.sendKeepAlive(cameraStream.commandOutput);
               cameraStream.sendKeepAlive(cameraStream.commandOutput);
               try {
                  Thread.sleep(1000L);
               } catch (InterruptedException ignored) {
               }
               cameraStream.sendHandshake();
               cameraStream.sendHandshake();
               if (connection.requiresAuth) {
                  cameraStream.sendAuthentication(mediaOutput);
               }
               cameraStream.sendStreamRequest(mediaOutput);
               // Zero forces a keep-alive on the first pass of the loop.
               long lastKeepAliveTime = 0L;
               while (!stopRequested) {
                  // Run all queued commands before reading further packets
                  PendingCommand command;
                  // Each poll happens under the queue lock, but commands run outside it. This way
                  // enqueueCommand from other threads is not blocked while a command executes.
                  while (true) {
                     synchronized (cameraStream.commandQueue) {
                        command = (PendingCommand) cameraStream.commandQueue.poll();
                     }
                     if (command == null) {
                        break;
                     }
                     command.execute();
                  }
                  long now = System.currentTimeMillis();
                  // Keep-alives go to the media socket at most once every 15 s.
                  if (now - lastKeepAliveTime > 15000L) {
                     cameraStream.sendKeepAlive(mediaOutput);
                     lastKeepAliveTime = now;
                  }
                  // Media-socket reads are counted with 12 bytes of overhead. Command-stream reads
                  // below are counted with 48. Both use the same packet buffer.
                  if (mediaInput.available() > 0) {
                     reader.read(mediaInput, packet);
                     cameraStream.statistics.addBytes(packet.size + 12);
                  }
                  // Only command-stream data resets lastDataTime, at the end of the loop. For
                  // example, if the last packet arrived at t=0 and none since, the check at
                  // t=20001 throws, and the session is torn down and retried after 4 s.
                  if (input.available() <= 0) {
                     if (now - lastDataTime > 20000L) {
                        throw new IOException("No data within 20 sec. Restart required.");
                     }
                     try {
                        Thread.sleep(100L);
                     } catch (InterruptedException ignored) {
                     }
                     continue;
                  }
                  reader.read(input, packet);
                  cameraStream.statistics.addBytes(packet.size + 48);
                  // Packet type 26 carries video, 27 carries audio
                  int type = reader.type;
                  if (type != 26) {
                     // Audio is handled only while mediaTypes contains 2. The decoder is created
                     // lazily and recreated after every reconnect, because the finally block nulls
                     // it.
                     if (type == 27 && ((MediaTypeSet) cameraStream.mediaTypes).contains(2)) {
                        if (cameraStream.audioDecoder == null) {
                           cameraStream.createAudioDecoder();
                        }
                        cameraStream.audioDecoder
                              .decode(packet.data, 0, packet.size, reader.timestamp * 1000L, networkStatus.active);
                        // mediaTypes is checked again because it may change while the packet is
                        // being decoded.
                        if (((MediaTypeSet) cameraStream.mediaTypes).contains(2)) {
                           cameraStream.audioPlayer.play(cameraStream.audioDecoder.output);
                        }
                     }
                  } else {
                     VideoListener listener = cameraStream.listener;
                     // When byte 4 is 64 or 66 and the current context has codec type 1, the
                     // context is replaced with type 7, which is logged as H265.
                     byte nalHeader = packet.data[4];
                     if ((nalHeader == 64 || nalHeader == 66)
                           && cameraStream.codecContext.getCodecType() == 1) {
                        cameraStream.codecContext = new VideoCodecContext((short) 7);
                        Log.i("z06", "H265 codec");
                     }
                     if (((MediaTypeSet) cameraStream.mediaTypes).contains(1) && listener != null) {
                        VideoCodecContext context = cameraStream.codecContext;
                        // SPS and PPS are parsed from frames only until both are known.
                        if (context.h264HeaderSps == null
                              || context.h264HeaderPps == null) {
                           H264Utils.parseHeaders(context, packet.data, 0, packet.size);
                        }
                        // The reader timestamp is scaled by 1000 before it is passed on, so 5
                        // becomes 5000.
                        listener.onVideoFrame(packet.data, 0, packet.size, reader.timestamp * 1000L,
                              cameraStream.codecContext);
                     }
                  }
                  lastDataTime = now;
               }
            } catch (Exception e) {
               // Socket timeouts are retried like any other failure but are not logged.
               if (!(e instanceof SocketTimeoutException)) {
                  Log.e("z06", "[" + cameraStream.settings.name + "] Exception: " + e);
                  e.printStackTrace();
               }
               try {
                  Thread.sleep(4000L);
               } catch (InterruptedException ignored) {
               }
               // Commands queued for the failed session are dropped. If audio is enabled, a kind-2
               // command is queued so that it runs on the next session.
               synchronized (cameraStream.commandQueue) {
                  cameraStream.commandQueue.clear();
               }
               if (((MediaTypeSet) cameraStream.mediaTypes).contains(2)) {
                  cameraStream.enqueueCommand(new PendingCommand(cameraStream, (byte) 2));
               }
            } finally {
               // Runs after both a failure and a normal stop, so every session is fully torn down
               // before the loop retries.
               cameraStream.onDisconnected();
               AudioDecoder decoder = cameraStream.audioDecoder;
               if (decoder != null) {
                  decoder.release();
                  cameraStream.audioDecoder = null;
               }
               // Cleanup errors are swallowed so the socket is still closed and the loop keeps
               // going.
               try {
                  if (((MediaTypeSet) cameraStream.mediaTypes).contains(2)) {
                     cameraStream.stopAudio();
                  }
                  cameraStream.stopVideo();
                  cameraStream.closeConnection(connection);
                  cameraStream.commandOutput = null;
               } catch (Exception ignored) {
               }
               try {
                  NetUtils.closeQuietly(socket);
               } catch (Exception ignored) {
               }
            }
         }
      } catch (Exception e) {
         String message = e.toString();
         VideoListener listener = cameraStream.listener;
         if (listener != null) {
            listener.onError(ErrorType.ERROR_GENERAL, message);
         }
         CameraSettings settings = cameraStream.settings;
         settings.connected = false;
         settings.streaming = false;
         networkStatus.active = false;
      }
   }

   /**
    * Uses the first track whose mime starts with "audio/". Returns a started codec with that track
    * selected. If configure or start fails, the codec is released and the exception rethrown.
    * Returns null only if ErrorUtils.fail returns.
    */
   public final MediaCodec createAudioDecoder(MediaExtractor extractor) throws IOException {
      UriAudioPlayer player = (UriAudioPlayer) owner;
      Context context = player.context;
      Uri uri = player.uri;
      extractor.setDataSource(context, uri, null);
      if(extractor.getTrackCount() > 0) {
         int trackCount = extractor.getTrackCount();
         int i;
         int index = -1;

         search: {
            for(i = 0; i < trackCount; ++i) {
               MediaFormat trackFormat = extractor.getTrackFormat(i);
               String mime = trackFormat.getString("mime");
               if(mime != null && StringsKt.startsWith(mime, "audio/", false)) {
                  index = i;
                  break search;
               }
            }

            // Reached only when no track matched.
            index = -1;
         }

         if(index >= 0) {
            MediaFormat trackFormat = extractor.getTrackFormat(index);
            String mime = trackFormat.getString("mime");
            if(mime != null) {
               MediaCodec codec = MediaCodec.createDecoderByType(mime);

               try {
                  codec.configure(trackFormat, null, null, 0);
                  extractor.selectTrack(index);
                  codec.start();
                  return codec;
               } catch (Exception e) {
                  codec.release();
                  throw e;
               }
            } else {
               ErrorUtils.fail(uri, "No mime type for audio track in ");
               return null;
            }
         } else {
            ErrorUtils.fail(uri, "No audio track found in ");
            return null;
         }
      } else {
         ErrorUtils.fail(uri, "No tracks found in ");
         return null;
      }
   }

   @Override
   public final void requestStop() {
      // Both branches set the flag and timestamp and interrupt; they differ only in order.
      switch(this.kind) {
      case 0:
         this.stopRequested = true;
         this.timestamp = System.currentTimeMillis();
         this.interrupt();
         break;
      default:
         this.timestamp = System.currentTimeMillis();
         this.stopRequested = true;
         this.interrupt();
      }

   }

   @Override
   public final long getStopTime() {
      // Returns the time of the last requestStop, or 0 since start for kind 0.
      switch(this.kind) {
      case 0:
         return this.timestamp;
      case 1:
      default:
         return this.timestamp;
      }
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         Logger2 logger = Logger2.INSTANCE;
         logger.setTag("hs");
         LogLevel level = LogLevel.INFO;
         Throwable startTrace = new Throwable();
         if(logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[AudioUri] Thread started", null, startTrace);
         }

         UriAudioPlayer player = (UriAudioPlayer) this.owner;
         MediaCodec codec = null;
         AudioPlaybackThread playbackThread = null;
         MediaExtractor extractor = null;

         try {
            PlaybackListener listener = player.listener;
            if(listener != null) {
               listener.open();
            }

            extractor = new MediaExtractor();
            codec = this.createAudioDecoder(extractor);
            byte[] buffer = new byte[0];
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean sawInputEOS = false;
            long totalSize = 0L;

            // Thread.interrupted clears the interrupt flag, so the later join is not interrupted
            // by the same request.
            while(!Thread.interrupted() && !this.stopRequested) {
               if(!sawInputEOS) {
                  int inBufferId = codec.dequeueInputBuffer(1000L);
                  if(inBufferId >= 0) {
                     ByteBuffer dstBuf = codec.getInputBuffer(inBufferId);
                     int sz = extractor.readSampleData(dstBuf, 0);
                     if(sz >= 0) {
                        codec.queueInputBuffer(inBufferId, 0, sz, extractor.getSampleTime(), 0);
                        extractor.advance();
                     } else {
                        // Flag 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM. After it, no more input
                        // is queued while output continues to drain.
                        codec.queueInputBuffer(inBufferId, 0, 0, 0L, 4);
                        sawInputEOS = true;
                     }
                  }
               }

               int outBufferId = codec.dequeueOutputBuffer(bufferInfo, 1000L);
               // -1 is INFO_TRY_AGAIN_LATER and -3 is INFO_OUTPUT_BUFFERS_CHANGED; both are
               // skipped. -2, below, is INFO_OUTPUT_FORMAT_CHANGED.
               if(outBufferId != -1 && outBufferId != -3) {
                  if(outBufferId == -2) {
                     MediaFormat outputFormat = codec.getOutputFormat();
                     Log.i("hs", "Format: " + outputFormat);
                     player.sampleRate = outputFormat.getInteger("sample-rate");
                     player.channelCount = outputFormat.getInteger("channel-count");
                     // The playback thread is created on the first format change only.
                     CoreUtils.assertEquals(playbackThread, null);
                     playbackThread = new AudioPlaybackThread(player);
                     playbackThread.start();
                     int sampleRate = player.sampleRate;
                     int channelConfig = player.channelConfig;
                     int mismatch;
                     if(sampleRate == channelConfig && player.channelCount == 1) {
                        mismatch = 0;
                     } else {
                        mismatch = 1;
                     }

                     player.audioTrack = mismatch != 0 ? AppHelpers2.loadResource(channelConfig) : AppHelpers2.loadResource(sampleRate);
                  } else if(outBufferId >= 0) {
                     ByteBuffer outputBuffer = codec.getOutputBuffer(outBufferId);
                     if(outputBuffer == null) {
                        continue;
                     }

                     int size = bufferInfo.size;
                     // The copy buffer only grows and is reused for every output frame.
                     if(buffer.length < size) {
                        buffer = new byte[size];
                     }

                     outputBuffer.get(buffer, 0, size);
                     if(playbackThread != null) {
                        playbackThread.enqueue(bufferInfo.size, buffer);
                     } else {
                        Log.e("hs", "Format has not been initialized");
                     }

                     ((Buffer) outputBuffer).clear();
                     totalSize += (long)bufferInfo.size;
                     codec.releaseOutputBuffer(outBufferId, false);
                     if(playbackThread != null) {
                        playbackThread.awaitSpace();
                     }
                  } else {
                     Log.e("hs", "Unexpected result from decoder. dequeueOutputBuffer: " + outBufferId);
                  }
               }

               // bufferInfo keeps the flags of the last dequeued output, so EOS ends the loop once
               // the decoder emits it.
               if((bufferInfo.flags & 4) != 0) {
                  Log.i("hs", "EOF");
                  break;
               }
            }

            Log.i("hs", "Total size extracted: " + totalSize);
            Log.i("hs", "Going to sleep");
            // Signals end of data. The thread waits for the remaining audio only when no stop was
            // requested.
            if(playbackThread != null) {
               playbackThread.eofReached = true;
               if(!this.stopRequested) {
                  playbackThread.join();
               }
            }

            Log.i("hs", "Going wake up");
         } catch (InterruptedException e) {
            ;
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            // The track is stopped before the codec and extractor are released. The playback
            // thread is stopped last, after the listener is closed.
            try {
               AudioTrack audioTrack = player.audioTrack;
               if(audioTrack != null) {
                  audioTrack.stop();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            player.audioTrack = null;
            if(codec != null) {
               try {
                  codec.stop();
               } catch (IllegalStateException ignored) {
                  ;
               }

               try {
                  codec.release();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            if(extractor != null) {
               try {
                  extractor.release();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            this.stopRequested = false;
            PlaybackListener listener = player.listener;
            if(listener != null) {
               listener.close();
            }

            if(playbackThread != null) {
               playbackThread.requestStop();
            }
         }

         Logger2 stopLogger = Logger2.INSTANCE;
         Throwable stopTrace = LogUtils.traceFor(stopLogger, "hs");
         if(stopLogger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[AudioUri] Thread stopped", null, stopTrace);
         }
         return;
      default:
         this.runCameraStream();
      }

   }

   @Override
   public final void start() {
      // Only kind 0 resets the stop flag and timestamp before starting.
      switch(this.kind) {
      case 0:
         this.stopRequested = false;
         this.timestamp = 0L;
         super.start();
         break;
      default:
         super.start();
      }
   }

}
