/*
 * Runs one live camera stream on its own thread: audio when streamType is 0, video for any other
 * value. openStream sends an HTTP GET with the call's credentials and checks the status code. It
 * returns a connected socket, or null when the caller should simply try again. run then loops,
 * reading length-prefixed packets from that socket: audio is decoded to PCM for the call's audio
 * reader, and video payloads go to the call's listener. After errors it reconnects, and
 * requestStop's volatile flag and interrupt end the loop, which then releases its resources and
 * notifies the call once.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Locale;
import java.util.ArrayList;

public final class CameraStreamThread2 extends Thread implements StoppableTask {
   /**
    * 0 selects the audio branch of run; every other value selects the video branch.
    */
   public final byte streamType;
   /**
    * The constructor sets this and owner to the same call; run reads this field, while openStream
    * reads owner.
    */
   public final IntercomCall stream;
   public final IntercomCall owner;
   /**
    * Volatile so that a requestStop made on another thread is seen by the loop condition in run.
    */
   public volatile boolean stopRequested;
   /**
    * Stays 0 until requestStop records the wall-clock milliseconds returned by getStopTime.
    */
   public long stopTime;

   public CameraStreamThread2(IntercomCall call, byte streamType) {
      this.stopTime = 0L;
      this.streamType = streamType;
      this.owner = call;
      this.stream = call;
   }

   /**
    * A null return tells run to loop and try again, since the pause has already been taken here; a
    * thrown exception makes run pause again before reconnecting.
    */
   public final Socket openStream(String media) throws IOException {
      IntercomCall call = this.owner;
      Context context = call.context;
      CameraSettings settings = call.settings;
      String host = CameraSettings.getHost(context, settings);
      int httpPort = CameraSettings.getHttpPort(context, settings);
      Socket socket = SocketUtils.connect(httpPort, 10000, host);
      socket.setTcpNoDelay(true);
      socket.setKeepAlive(true);
      // With a ten-second read timeout, a stalled camera makes a read throw, and run treats that
      // like any other error and reconnects.
      socket.setSoTimeout(10000);
      // The path segment depends only on whether the DefaultSettings instance is active.
      String format = !DefaultSettings.getInstance(context).isActive() ? "11" : "12";
      Locale US = Locale.US;
      String header = "GET http://" + host + ":" + httpPort + "/livestream/" + format + "?action=play&media=" + media + " HTTP/1.1\r\n";
      byte[] request = (new StringBuilder(header))
              .append("User-Agent: HiIpcam/V100R003 VodClient/1.0.0\r\n")
              .append("Connection: Keep-Alive\r\nCache-Control: no-cache\r\n")
              .append(MessageBuilder2.build("Authorization: ", settings.username, " ", settings.password, "\r\n"))
              .append("Content-Length: ")
              .append(57)
              .append("\r\n\r\n")
              .append("Cseq: 1\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n").toString().getBytes();
      InputStream stream;
      ArrayList headers;
      // If writing the request or reading the headers fails, the socket is closed before
      // rethrowing so that it is not left open.
      try {
         socket.getOutputStream().write(request);
         stream = socket.getInputStream();
         headers = SocketUtils.readHeaders(stream);
      } catch (IOException | RuntimeException e) {
         SocketUtils.closeQuietly(socket);
         throw e;
      }
      int httpCode = SocketUtils.parseStatusCode(headers);
      // A 503 closes the socket, waits 5 s and returns null, and a 401 for video reports an
      // unauthorized error and does the same. Every other non-200 code, including a 401 for audio,
      // falls through to the ResponseException below.
      if (httpCode != 200) {
         if (httpCode != 401) {
            if(httpCode == 503) {
               SocketUtils.closeQuietly(socket);
               try {
                  Thread.sleep(5000L);
               } catch(InterruptedException interruptedException) {}
               return null;
            }
         } else if("video".equals(media)) {
            SocketUtils.closeQuietly(socket);
            VideoDecoderListener listener = call.listener;
            String message = context.getString(R.string.error_unauthorized);
            listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, message);
            try {
               Thread.sleep(5000L);
            } catch(InterruptedException interruptedException) {}
            return null;
         }

         // The call's lastRetryTime allows this post at most once per 5 s; for example, after a
         // post at 10,000 ms, a failure at 13,000 ms posts nothing and one at 16,000 ms posts
         // again.
         if ("audio".equals(media) && System.currentTimeMillis() - call.lastRetryTime > 5000L) {
            call.lastRetryTime = System.currentTimeMillis();
            call.mainHandler.post(new BackgroundTask3(this, (byte)19));
         }

         SocketUtils.closeQuietly(socket);
         Log.e("g16", "Invalid HTTP response (" + httpCode + ") while establishing " + media + " connection");
         try {
            Thread.sleep(5000L);
         } catch(InterruptedException interruptedException) {}
         // run catches this and sleeps another 5 s, so a rejected request is retried after roughly
         // 10 s.
         throw new ResponseException();
      } else {
         try {
            // A second header block follows a 200, and consuming it here makes run's first read
            // start at packet data.
            SocketUtils.readHeaders(socket.getInputStream());
         } catch (IOException | RuntimeException e) {
            SocketUtils.closeQuietly(socket);
            throw e;
         }
         return socket;
      }
   }

   @Override
   public final void requestStop() {
      this.stopRequested = true;
      this.stopTime = System.currentTimeMillis();
      // The interrupt wakes any Thread.sleep in run; the swallowed InterruptedException lets the
      // loop re-check stopRequested.
      this.interrupt();
   }

   @Override
   public final long getStopTime() {
      return this.stopTime;
   }

   @Override
   public final void run() {
      byte[] bytes;
      switch(this.streamType) {
      case 0: {
         // The payload and PCM buffers start empty and only grow, so one array serves every later
         // packet that fits.
         bytes = new byte[0];
         short[] shorts = new short[0];
         byte[] audioBytes = new byte[8];
         byte[] audioHeaders = new byte[12];
         Socket socket = null;
         CameraSettings audioSettings = this.stream.settings;
         Context context = this.stream.context;
         AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
         AudioReader listener = null;
         AdpcmDecoder codec = null;
         try {
            while(!this.stopRequested) {
               try {
                  SocketUtils.ensureNetworkAvailable(context);
                  // A null socket means there is no connection yet or the last one was dropped
                  // after an error, so a new one is opened.
                  if (socket == null) {
                     socket = this.openStream("audio");
                     if (socket == null) {
                        continue;
                     }
                  }

                  if (SocketUtils.readFully(socket.getInputStream(), audioBytes, 0, 8) != 8) {
                     throw new ResponseException();
                  }

                  // The length counts the 12-byte header, 4 further bytes and the payload, so
                  // audioSize is packetSize - 16; for example, 336 gives 320 payload bytes. The
                  // bounds reject a negative payload and anything over 10485760 bytes.
                  int packetSize = BitReader2.readBits(4, true, audioBytes);
                  if (packetSize < 16 || packetSize > 10485760) {
                     throw new ResponseException();
                  }

                  if (SocketUtils.readFully(socket.getInputStream(), audioHeaders, 0, 12) != 12) {
                     throw new ResponseException();
                  }

                  int audioSize = packetSize - 16;
                  // RTP payload type
                  byte payloadType = (byte)(audioHeaders[1] & 127);
                  boolean decoderSetup = false;
                  // The codec and audio reader are created only on the first supported packet and
                  // are reused for every later one.
                  if(payloadType == 0) {
                     if(codec == null) {
                        codec = AudioCodecFactory.create((short)2);
                        CoreUtils.assertNotNull(codec, null);
                        codec.reset();
                        listener = this.stream.createAudioReader();
                     }
                     decoderSetup = true;
                  } else if(payloadType == 8) {
                     if(codec == null) {
                        codec = AudioCodecFactory.create((short)1);
                        CoreUtils.assertNotNull(codec, null);
                        codec.reset();
                        listener = this.stream.createAudioReader();
                     }
                     decoderSetup = true;
                  } else if(payloadType == 96) {
                     // Payload is read but not decoded
                     decoderSetup = false;
                  } else if(payloadType == 97) {
                     if(codec == null) {
                        codec = AudioCodecFactory.create((short)9);
                        CoreUtils.assertNotNull(codec, null);
                        codec.configure(16000, 8000, (short)1, (short)-1);
                        listener = this.stream.createAudioReader();
                     }
                     decoderSetup = true;
                  } else {
                     // An unsupported type clears two settings, saves them and resets the stream.
                     // The socket is then dropped so that the next pass reconnects with the
                     // changed settings.
                     Log.e("g16", "Unsupported audio payload type: " + payloadType);
                     String msg = String.format(context.getString(R.string.audio_change_codec), "G711");
                     this.stream.statusListener.onStatus(msg);
                     audioSettings.useNtp = false;
                     audioSettings.useHttps = false;
                     CameraSettings.markSettingsChanged(context);
                     this.stream.resetStream();
                     SocketUtils.closeQuietly(socket);
                     socket = null;
                     continue;
                  }

                  if(bytes.length < audioSize) {
                     bytes = new byte[audioSize];
                  }

                  // The four bytes after the header are read into the start of the payload buffer
                  // and then overwritten by the payload, so they are skipped.
                  if(SocketUtils.readFully(socket.getInputStream(), bytes, 0, 4) != 4) {
                     throw new ResponseException();
                  }

                  if(SocketUtils.readFully(socket.getInputStream(), bytes, 0, audioSize) != audioSize) {
                     throw new ResponseException();
                  } else if(!decoderSetup) {
                     continue;
                  }

                  // The codec decides how many PCM samples audioSize bytes can produce, and the
                  // sample buffer grows to fit.
                  int bytesShort = codec.getBufferSize(audioSize);
                  if(shorts.length < bytesShort) {
                     shorts = new short[bytesShort];
                  }

                  int decodedSize = codec.decode(0, audioSize, bytes, shorts).sizePcmData;
                  // Timestamps are in microseconds, taken from System.nanoTime.
                  long timestamp = System.nanoTime() / 1000L;
                  CoreUtils.assertNotNull(listener, null);
                  boolean scheduled = scheduler.active;
                  listener.processShorts(shorts, decodedSize, timestamp, scheduled);
                  this.stream.statusListener.onVolume(listener.currentShortLevel);
                  // The bitrate sample also counts the 8-byte prefix, so 336 is recorded as 344.
                  this.stream.bitrateMeter.addSample(packetSize + 8);
               } catch(NoNetworkException networkException2) {
                  SocketUtils.closeQuietly(socket);
                  socket = null;
                  // Rethrowing leaves the loop, so losing the network ends the thread instead of
                  // retrying.
                  throw networkException2;
               } catch(Exception e) {
                  // Any other failure is reported and the socket is closed. The thread waits 5 s
                  // unless a stop is pending and then reconnects on the next pass.
                  this.stream.statusListener.onMessage(e.getMessage());
                  SocketUtils.closeQuietly(socket);
                  if (!this.stopRequested) {
                     try {
                        Thread.sleep(5000L);
                     } catch (InterruptedException exception) {
                         // Ignore
                     }
                  }
                  socket = null;
               } catch(OutOfMemoryError ex) {
                  // After an OutOfMemoryError the loop carries on with the same socket.
                  ex.printStackTrace();
               }
            }
         } catch(Exception e) {
            e.printStackTrace();
         } finally {
            // We need to release AudioTrack
            if (listener != null) {
               listener.releaseTrack();
            }

            try {
               SocketUtils.closeQuietly(socket);
            } catch (Exception exception) {
               exception.printStackTrace();
            }
         }
         // Runs after every exit from the loop, whether from a stop or a NoNetworkException.
         audioSettings.useHttps = false;
         this.stream.statusListener.onClosed();
         return;
      }

      default: {
         Context context = this.stream.context;
         bytes = new byte[0];
         byte[] videoBytes = new byte[8];
         byte[] videoHeaders = new byte[12];
         Socket socket = null;
         // The context gathers SPS and PPS from incoming frames.
         VideoCodecContext videoContext = new VideoCodecContext((short) 1);

         try {
            while(!this.stopRequested) {
               // Each pass reports maxCacheCount * 1000; a count of 3 reports 3000.
               this.stream.listener.onDecoderStatus(DefaultSettings.getInstance(context).maxCacheCount * 1000);
               try {
                  SocketUtils.ensureNetworkAvailable(context);
                  if(socket == null) {
                     socket = openStream("video");
                     if(socket == null) {
                        continue;
                     }
                  }

                  if(SocketUtils.readFully(socket.getInputStream(), videoBytes, 0, 8) != 8) {
                     throw new ResponseException();
                  }

                  // frameSize counts the 12-byte header plus the data; for example, 1012 leaves
                  // 1000 data bytes.
                  int frameSize = BitReader2.readBits(4, true, videoBytes);
                  if(frameSize < 0 || frameSize > 10485760) {
                     throw new ResponseException();
                  }

                  if(SocketUtils.readFully(socket.getInputStream(), videoHeaders, 0, 12) != 12) {
                     throw new ResponseException();
                  }

                  byte payloadType = (byte)(videoHeaders[1] & 127);
                  boolean isValidPayload = true;
                  // Only payload type 96 is accepted. For any other type the call is notified and
                  // the socket is dropped, and the next pass reconnects with no 5 s pause.
                  if(payloadType != 96) {
                     isValidPayload = false;
                     this.stream.onUnexpectedPayload();
                  }

                  if(!isValidPayload) {
                     SocketUtils.closeQuietly(socket);
                     socket = null;
                     continue;
                  } else {
                     int dataSize = frameSize - 12;
                     if(bytes.length < dataSize) {
                        bytes = new byte[dataSize];
                     }

                     int readCount = SocketUtils.readFully(socket.getInputStream(), bytes, 0, dataSize);
                     if(readCount != dataSize) {
                        throw new ResponseException();
                     }

                     // Frames are parsed for SPS/PPS only until both are set, and parsing stops
                     // after that.
                     if(videoContext.h264HeaderSps == null || videoContext.h264HeaderPps == null) {
                        H264Parser.parseSpsPps(videoContext, bytes, 0, readCount);
                     }

                     long timestamp = System.nanoTime() / 1000L;
                     // The array passed here is refilled by the next frame on the next pass.
                     this.stream.listener.onFrameDecoded(bytes, 0, readCount, timestamp, videoContext);
                     // As with audio, the 8-byte prefix is included in the bitrate sample.
                     this.stream.bitrateMeter.addSample(frameSize + 8);
                  }
               } catch(NoNetworkException networkException2) {
                  SocketUtils.closeQuietly(socket);
                  socket = null;
                  throw networkException2;
               } catch(Exception e) {
                  // Reconnect after a short pause
                  SocketUtils.closeQuietly(socket);
                  if(!this.stopRequested) {
                     try {
                        Thread.sleep(5000L);
                     } catch (InterruptedException interruptedException) {}
                  }
                  socket = null;
               } catch(OutOfMemoryError ex) {
                  ex.printStackTrace();
               }
            }
         } catch(Exception e) {
            e.printStackTrace();
         } finally {
            try {
               SocketUtils.closeQuietly(socket);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         // Runs after every exit from the loop, whether it came from a stop or from a lost
         // network.
         this.stream.listener.onDecoderEnd();
         return;
      }
      }
   }
}
