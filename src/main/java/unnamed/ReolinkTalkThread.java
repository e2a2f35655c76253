/*
 * Sets up an outgoing talk session on its own thread, then hands audio over to the owner stream.
 * run opens a camera connection, logs in and reads the talk ability. It accepts only an ADPCM
 * config with usable sizes, sends that config, sizes the owner's buffers, starts a daemon drain
 * thread and finally calls owner.startAudio. requestStop may be called from another thread at any
 * time: it records the time, sets a volatile flag and interrupts, and while setup is unfinished it
 * also closes the owner's stream. The panel is set to connecting at start; after a failed setup it
 * gets the error message and is reset.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;

public final class ReolinkTalkThread extends Thread implements StoppableTask {
   public final ReolinkTalkStream owner;
   /**
    * Becomes true only after the talk config is accepted and the drain thread runs; requestStop
    * reads it from another thread.
    */
   public volatile boolean started;
   public volatile boolean stopRequested;
   /**
    * Written by requestStop and returned by getStopTime; it stays 0 until a stop is requested.
    */
   public long stopTimeMillis;

   public ReolinkTalkThread(ReolinkTalkStream owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void requestStop() {
      this.stopTimeMillis = System.currentTimeMillis();
      this.stopRequested = true;
      this.interrupt();
      // Until setup finishes, the owner's stream is closed right here; once started is true,
      // requestStop only sets the flag and interrupts.
      if (!this.started) {
         this.owner.closeStream();
      }

   }

   @Override
   public final long getStopTime() {
      return this.stopTimeMillis;
   }

   @Override
   public final void run() {
      LogLevel errorLevel = LogLevel.ERROR;
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("o46");
      ReolinkTalkStream stream = this.owner;
      LogLevel infoLevel = LogLevel.INFO;
      Throwable trace = new Throwable();
      if (logger.isLoggable(infoLevel)) {
         String transport = stream.forceTalk ? "P2P" : "TCP";
         Logger2.INSTANCE.log(infoLevel, "[Reolink] Talk thread started (" + transport + ")", null, trace);
      }

      ((AudioPanel) this.owner.getListener()).setSendState(AudioState.AUDIO_STATE_CONNECTING);

      try {
         SocketUtils.checkNetwork(this.owner.context);
         // Unused; kept for the static field access.
         byte[] delaySteps = ReolinkStreamSession.DELAY_STEPS;
         ReolinkTalkStream talkStream = this.owner;
         Context context = talkStream.context;
         CameraSettings settings = talkStream.settings;
         boolean forceTalk = talkStream.forceTalk;
         DiscoverCallback callback = new DiscoverCallback(talkStream, (byte) 3);
         ReolinkClient client = CameraNetworkUtils.openCameraStream(context, settings, forceTalk, new ProtocolHandler((byte) 15), callback);
         // A stop that arrives while the stream is opening ends setup here, and the general catch
         // stays silent for it because stopRequested is set.
         if (this.stopRequested) {
            throw new IOException("Stopped");
         }

         CameraSettings cameraSettings = this.owner.settings;
         String username = cameraSettings.username;
         // Null credentials are sent as empty strings rather than failing the login call.
         if (username == null) {
            username = "";
         }

         String password = cameraSettings.password;
         client.login(username, password != null ? password : "");
         kotlin.Triple ability = ReolinkTalkStream.parseTalkAbility(client);
         String duplex = (String) ability.getFirst();
         String mode = (String) ability.getSecond();
         TalkAbilityConfig config = (TalkAbilityConfig) ability.getThird();
         // Only ADPCM is accepted, compared without regard to case; any other audio type ends
         // setup with an IOException.
         if (!config.audioType.equalsIgnoreCase("adpcm")) {
            throw new IOException("Reolink talk audio type '" + config.audioType + "' is not supported");
         }

         // lengthPerEncoder (the block size) must be at least 4, so a block holds at least 2 bytes. sampleRate must be
         // positive for the packet size below.
         if (config.lengthPerEncoder < 4 || config.sampleRate <= 0) {
            throw new IOException("Invalid Reolink talk audio config");
         }

         int code = ReolinkTalkStream.sendTalkConfig(client, duplex, mode, config);
         // A 422 reply gets exactly one resetTalk and one retry; any code other than 200 after
         // that, including a second 422, fails setup.
         if (code == 422) {
            logger.setTag("o46");
            LogLevel warnLevel = LogLevel.WARN;
            Throwable warnTrace = new Throwable();
            if (logger.isLoggable(warnLevel)) {
               Logger2.INSTANCE.log(warnLevel, "[Reolink] Talk is busy (422). Resetting.", null, warnTrace);
            }

            ReolinkTalkStream.resetTalk(client, true);
            code = ReolinkTalkStream.sendTalkConfig(client, duplex, mode, config);
         }

         if (code != 200) {
            throw new IOException("Reolink TalkConfig rejected (code " + code + ")");
         }

         // Example: lengthPerEncoder 164 gives blockBytes 82, frameSize 165 and a pcmBuffer of 660
         // shorts.
         int blockBytes = config.lengthPerEncoder / 2;
         ReolinkTalkStream bufferOwner = this.owner;
         // Integer halving means an odd lengthPerEncoder such as 165 gives the same 82-byte block
         // and 165-element frame as 164.
         bufferOwner.frameSize = (blockBytes << 1) + 1;
         bufferOwner.pcmBuffer = new short[bufferOwner.frameSize << 2];
         // Sample count and encoder step index are zeroed so encoding for this session starts from
         // a fresh state.
         bufferOwner.sampleCount = 0;
         bufferOwner.encoder.stepIndex = 0;
         bufferOwner.sequenceNumber = client.getSequence();
         ReolinkTalkStream sessionOwner = this.owner;
         // One twenty-fifth of the sample rate, so 16000 Hz gives packets of 640 samples, which is
         // 40 ms of audio.
         sessionOwner.packetSize = config.sampleRate / 25;
         sessionOwner.talkSession = client;
         Thread drainThread = new Thread(new BackgroundTask3(client, (byte) 22), "ReolinkTalkDrain");
         // A daemon thread does not keep the VM alive when the process exits.
         drainThread.setDaemon(true);
         drainThread.start();
         if (this.stopRequested) {
            throw new IOException("Stopped");
         }

         // From here on, requestStop no longer closes the stream itself.
         this.started = true;
         this.owner.stream = new ZuviCall(this.owner, (byte) 2);
         logger.setTag("o46");
         Throwable startedTrace = new Throwable();
         if (logger.isLoggable(infoLevel)) {
            Logger2.INSTANCE.log(infoLevel, "[Reolink] Talk started: " + config.sampleRate + " Hz, block " + blockBytes + " bytes, duplex " + duplex, null, startedTrace);
         }

         this.owner.startAudio(config.sampleRate);
         // Success returns here, so the cleanup after the catch blocks runs only when setup
         // failed.
         return;
      } catch (NoNetworkException failure) {
         Logger2 failLogger = Logger2.INSTANCE;
         Throwable failTrace = LogHelper.tagAndTrace(failLogger, "o46");
         if (failLogger.isLoggable(errorLevel)) {
            Logger2.INSTANCE.log(errorLevel, "[Reolink] Talk failed: " + failure.getMessage(), null, failTrace);
         }

         AudioLevelListener listener = this.owner.getListener();
         String message = failure.getMessage();
         ((AudioPanel) listener).onMessage(message);
      } catch (Exception failure) {
         // A stop during setup surfaces as an exception, and this check keeps it from being shown
         // to the user as an error.
         if (!this.stopRequested) {
            Logger2 failLogger = Logger2.INSTANCE;
            Throwable failTrace = LogHelper.tagAndTrace(failLogger, "o46");
            if (failLogger.isLoggable(errorLevel)) {
               Logger2.INSTANCE.log(errorLevel, "[Reolink] Talk failed: " + failure.getClass().getSimpleName() + ": " + failure.getMessage(), null, failTrace);
            }

            AudioLevelListener listener = this.owner.getListener();
            String message = failure.getMessage();
            ((AudioPanel) listener).onMessage(message);
         }
      }

      // Failure path: the owner's stream is closed, and the panel's send state is reset from the
      // connecting state set at the start.
      this.owner.closeStream();
      this.owner.closeStream();
      ((AudioPanel) this.owner.getListener()).resetSendState();
      Logger2 stopLogger = Logger2.INSTANCE;
      Throwable stopTrace = LogHelper.tagAndTrace(stopLogger, "o46");
      if (stopLogger.isLoggable(infoLevel)) {
         Logger2.INSTANCE.log(infoLevel, "[Reolink] Talk thread stopped", null, stopTrace);
      }

   }
}
