/*
 * Keeps an IP camera stream connected: it checks the network, opens a control connection and a
 * media socket, then reads packets until a stop is requested or an error occurs. After an error it
 * waits and reconnects. Between packets the loop runs commands queued on the stream, sends a
 * keep-alive every 15 seconds and passes video packets to the error listener and audio packets to
 * the stream's recorder. requestStop sets a volatile flag and interrupts the thread so sleeps end
 * early, and getStopTime reports when that happened. Each connection attempt is cleaned up in a
 * finally block before the next one starts.
 */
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
 * UriAudioPlayer (in MediaStreamThread.2.java, not built); kind 1 runs the reconnecting loop of an
 * IpCameraStream.
 */
public final class MediaStreamThread extends Thread implements StoppableTask {
   /**
    * Chooses the branch taken in requestStop and start; the constructor shown sets 1, and run uses
    * the camera loop whatever the value.
    */
   public final byte kind;
   /**
    * Cast to IpCameraStream at the start of runCameraStream, so any other object makes that cast
    * throw.
    */
   public final Object owner;

   /**
    * Volatile so that a write from the thread calling requestStop is seen here; it is checked by
    * the outer loop, right after opening a stream, and by the packet loop.
    */
   public volatile boolean stopRequested = false;

   /**
    * Milliseconds at the last requestStop, or 0 if none has been made; getStopTime returns it.
    */
   public volatile long timestamp = 0;

   public MediaStreamThread(IpCameraStream cameraStream) {
      super();
      this.kind = 1;
      this.owner = cameraStream;
      this.stopRequested = false;
      this.timestamp = 0L;
   }

   /**
    * Only an exception that escapes the per-connection handlers ends this loop; each inner failure
    * sleeps and retries instead.
    */
   private final void runCameraStream() {
      IpCameraStream cameraStream = (IpCameraStream) owner;
      // Its active flag is passed with every audio packet and is cleared when the loop ends on an
      // error.
      AlarmScheduler networkStatus = AlarmScheduler.getInstance(cameraStream.context);
      Random random = new Random();
      try {
         while (!stopRequested) {
            try {
               SocketUtils.ensureNetworkAvailable(cameraStream.context);
            } catch (NoNetworkException e) {
               VideoDecoderListener listener = cameraStream.errorListener;
               if (listener != null) {
                  listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
               }
               try {
                  Thread.sleep(5000L);
               } catch (InterruptedException ignored) {
               }
               continue;
            }
            // The token gets fresh random bytes on every attempt, before openStream is called.
            random.nextBytes(cameraStream.token);
            StreamConnection connection;
            try {
               connection = cameraStream.openStream();
            } catch (IOException e) {
               try {
                  Thread.sleep(4000L);
               } catch (InterruptedException ignored) {
               }
               continue;
            }
            // A stop that arrives while the stream is opening closes it at once; the continue then
            // leaves the loop through its condition.
            if (stopRequested) {
               cameraStream.closeSocket(connection);
               continue;
            }
            DataInputStream input = new DataInputStream(connection.inputStream);
            // Kept on the stream so that other code can write to it; the finally block sets it
            // back to null.
            cameraStream.outputStream = new DataOutputStream(connection.outputStream);
            PacketReader reader = new PacketReader(cameraStream);
            // One buffer is reused for every packet, so its contents hold only the last packet
            // read.
            FrameBuffer packet = new FrameBuffer(0, 0);
            Socket socket = null;
            try {
               String networkName = CameraSettings.getHost(cameraStream.context, cameraStream.settings);
               socket = SocketUtils.connect(connection.port, 10000, networkName);
               socket.setTcpNoDelay(true);
               DataInputStream mediaInput = new DataInputStream(socket.getInputStream());
               DataOutputStream mediaOutput = new DataOutputStream(socket.getOutputStream());
               // A media port that is the web port first takes the SERVERPUSH request.
               if (connection.local) {
                  cameraStream.sendServerPushHeader(cameraStream.outputStream);
               }
               // The 20-second silence limit is measured from this point, before the handshake.
               long lastDataTime = System.currentTimeMillis();
               cameraStream.sendPushRequest(cameraStream.outputStream);
               cameraStream.sendPushRequest(cameraStream.outputStream);
               cameraStream.sendKeepAlive(cameraStream.outputStream);
               cameraStream.sendKeepAlive(cameraStream.outputStream);
               try {
                  Thread.sleep(1000L);
               } catch (InterruptedException ignored) {
               }
               // Command 0 (the video)
               cameraStream.sendStopCommand();
               cameraStream.sendStopCommand();
               if (connection.local) {
                  cameraStream.sendServerPushHeader(mediaOutput);
               }
               cameraStream.sendPushRequest(mediaOutput);
               // Starting at 0 means the first pass sends a keep-alive at once, because now minus
               // 0 exceeds 15000.
               long lastKeepAliveTime = 0L;
               while (!stopRequested) {
                  // Run all queued commands before reading further packets
                  PendingCommand command;
                  // Each poll happens under the queue lock, but commands run outside it. This way
                  // enqueueAction from other threads is not blocked while a command executes.
                  while (true) {
                     synchronized (cameraStream.pendingActions) {
                        command = cameraStream.pendingActions.poll();
                     }
                     if (command == null) {
                        break;
                     }
                     command.execute();
                  }
                  long now = System.currentTimeMillis();
                  if (now - lastKeepAliveTime > 15000L) {
                     cameraStream.sendKeepAlive(mediaOutput);
                     lastKeepAliveTime = now;
                  }
                  // Packets on the media socket are read only when bytes are waiting and are
                  // counted in the sampler, but they never reset lastDataTime.
                  if (mediaInput.available() > 0) {
                     reader.read(mediaInput, packet);
                     cameraStream.sampler.addSample(packet.size + 12);
                  }
                  if (input.available() <= 0) {
                     // Only control-stream packets reset the timer. Example: if the last one
                     // arrived at t=0 and nothing is waiting at t=20001, this throws, and the
                     // handler waits 4 seconds and then reconnects.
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
                  cameraStream.sampler.addSample(packet.size + 48);
                  // Packet type 26 carries video, 27 carries audio
                  int type = reader.type;
                  // Packet types other than 26 and 27 are read and counted, then ignored.
                  if (type != 26) {
                     // Audio is handled only while the state has audio (2). The player is created
                     // lazily and recreated after every reconnect, because the finally block nulls
                     // it.
                     if (type == 27 && ((CameraState2) cameraStream.state).has(2)) {
                        if (cameraStream.recorder == null) {
                           // processBytes below is then called on the recorder field, so it relies
                           // on startRecording having set it.
                           cameraStream.startRecording();
                        }
                        cameraStream.recorder
                              .processBytes(packet.data, 0, packet.size, reader.timestamp * 1000L, networkStatus.active);
                        // The state is checked again because it may change while the packet is
                        // being played.
                        if (((CameraState2) cameraStream.state).has(2)) {
                           cameraStream.callback.onVolume(cameraStream.recorder.currentShortLevel);
                        }
                     }
                  } else {
                     VideoDecoderListener listener = cameraStream.errorListener;
                     // If byte 4 is 64 or 66 while the context's type is 1, the context is
                     // replaced before the header check below, so the new context gets its SPS and
                     // PPS parsed from this packet.
                     byte nalHeader = packet.data[4];
                     if ((nalHeader == 64 || nalHeader == 66)
                           && cameraStream.codecContext.getCodecType() == 1) {
                        cameraStream.codecContext = new VideoCodecContext((short) 7);
                        Log.i("z06", "H265 codec");
                     }
                     if (((CameraState2) cameraStream.state).has(1) && listener != null) {
                        VideoCodecContext context = cameraStream.codecContext;
                        // Headers are parsed once per context; later packets skip this step until
                        // both fields are set.
                        if (context.h264HeaderSps == null
                              || context.h264HeaderPps == null) {
                           H264Parser.parseSpsPps(context, packet.data, 0, packet.size);
                        }
                        listener.onFrameDecoded(packet.data, 0, packet.size, reader.timestamp * 1000L,
                              cameraStream.codecContext);
                     }
                  }
                  // Reached only after a control-stream packet, so that stream alone drives the
                  // 20-second limit.
                  lastDataTime = now;
               }
            } catch (Exception e) {
               // Every failure waits 4 seconds; only a SocketTimeoutException is left out of the
               // log.
               if (!(e instanceof SocketTimeoutException)) {
                  Log.e("z06", "[" + cameraStream.settings.name + "] Exception: " + e);
                  e.printStackTrace();
               }
               try {
                  Thread.sleep(4000L);
               } catch (InterruptedException ignored) {
               }
               // Commands still queued are dropped, so none of them runs on the next connection.
               synchronized (cameraStream.pendingActions) {
                  cameraStream.pendingActions.clear();
               }
               // While audio is active, command 2 is queued again so it runs in the first drain
               // after reconnecting.
               if (((CameraState2) cameraStream.state).has(2)) {
                  cameraStream.enqueueAction(new PendingCommand(cameraStream, (byte) 2));
               }
            } finally {
               // Runs after every attempt, including a normal stop, so a new recorder is built on
               // the next connection.
               cameraStream.closeRecorder();
               AudioReader decoder = cameraStream.recorder;
               if (decoder != null) {
                  decoder.releaseTrack();
                  cameraStream.recorder = null;
               }
               try {
                  // Commands 3 (the audio) and 1 (the video)
                  if (((CameraState2) cameraStream.state).has(2)) {
                     cameraStream.sendStreamStart();
                  }
                  cameraStream.sendStreamPlay();
               } catch (Exception ignored) {
               }
               try {
                  cameraStream.closeSocket(connection);
                  cameraStream.outputStream = null;
               } catch (Exception ignored) {
               }
               try {
                  SocketUtils.closeQuietly(socket);
               } catch (Exception ignored) {
               }
            }
         }
      } catch (Exception e) {
         // Reports a general error, turns off HTTPS and SRTP in the settings, clears the active
         // flag, and lets the thread end.
         String message = e.toString();
         VideoDecoderListener listener = cameraStream.errorListener;
         if (listener != null) {
            listener.onDecoderError(ErrorCode2.ERROR_GENERAL, message);
         }
         CameraSettings settings = cameraStream.settings;
         settings.useHttps = false;
         settings.useSrtp = false;
         networkStatus.active = false;
      }
   }

   @Override
   public final void requestStop() {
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
      // Kind 0's decoding for a UriAudioPlayer is in MediaStreamThread.2.java (not built).
      this.runCameraStream();
   }

   @Override
   public final void start() {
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
