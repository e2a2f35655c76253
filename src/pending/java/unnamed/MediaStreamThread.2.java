// The rest of MediaStreamThread: kind 0, decoding an audio file and playing it through
// AudioPlaybackThread for a UriAudioPlayer; not built. The built UriAudioPlayer (the microphone's
// stand-in that sends a file to the camera) decodes its file itself and has none of the fields
// this role reads (audioTrack, channelConfig, its playback listener).

package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

   /**
    * Only this audio constructor calls BitReader2.register; the camera constructor does not.
    */
   public MediaStreamThread(UriAudioPlayer player) {
      super();
      this.kind = 0;
      this.owner = player;
      BitReader2.register(this, 0, 0, null, MediaStreamThread.class.getSimpleName());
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

   // run(), kind 0:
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
               synchronized(playbackThread.writeLock) {
                  playbackThread.writeLock.notify();
               }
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

   // start(), kind 0: clears stopRequested and timestamp before Thread.start().
