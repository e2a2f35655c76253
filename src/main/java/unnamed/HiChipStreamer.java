/*
 * Runs one camera channel over the HiChip P2P SDK: it logs in, starts the video stream, plays and
 * monitors incoming audio, sends microphone audio for two-way talk, and issues pan, tilt, zoom and
 * focus requests. Video, audio listening and talk all share one session thread, tracked by bits in
 * the CameraState2 state (1 is reported by isActive, 2 means listening, 4 means talking).
 * startSession creates the thread only while no bit is set, and stopSession tears it down only
 * once every bit is clear. Public callers therefore change these bits while the blocking login and
 * receiveLoop methods read them and react.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.hichip.AesCode.DoAes;
import com.hichip.sdk.HiChipP2P;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HiChipStreamer extends ActionQueueBase implements PlayerController2, CameraStreamListener, AudioStreamer, FloatSupplier, Progressive, StatusDescriber, AudioInput {
   private static final String TAG = "d36";
   /**
    * Static, so it is shared by every instance; onAudioSamples passes it as the first argument
    * when sending each talk packet.
    */
   public static int sessionId = -1;
   public static int sessionCount;
   public static final Object syncLock = new Object();
   public static final String[] tokens = {"AAAA", "BBBB", "CCCC", "DDDD", "EEEE", "FFFF", "GGGG", "HHHH", "IIII", "JJJJ", "KKKK", "XXXX", "YYYY", "ZZZZ", "AAES", "DEAA", "FDTAA", "SECRUI", "MMMM"};
   /**
    * Receives each video frame from receiveLoop through onFrameDecoded; it is also told about the
    * fatal SDK error.
    */
   public VideoDecoderListener videoListener;
   /**
    * Gets onOpened and onClosed from onReset and onDisconnect, and the audio level of each decoded
    * audio packet.
    */
   public AudioCodecCallbacks streamListener;
   /**
    * Must be set before talk starts: every path that reads it throws an uninitialized-property
    * exception when it is null.
    */
   public AudioLevelListener audioSendListener;
   public Uri cameraUri;
   /**
    * Alarm listener handed to the AudioReader; receiveLoop throws if it is unset when the first
    * audio packet arrives while listening.
    */
   public ArloErrorHandler audioNoiseListener;
   /**
    * Created lazily by receiveLoop on the first audio packet received while listening, and
    * released and cleared when that loop ends.
    */
   public AudioReader audioNoiseDetector;
   /**
    * Non-null while talk capture runs; receiveLoop creates it when bit 4 is set and drops it once
    * bit 4 clears.
    */
   public DelegateHolder audioTalker;
   /**
    * Cached 16-byte header for outgoing talk packets, built on first use and cleared by
    * onRecordingStopped.
    */
   public byte[] audioHeader;
   /**
    * Holds encoded talk audio; it grows to twice the sample count and is never shrunk.
    */
   public byte[] sendBuffer;
   public AdpcmDecoder audioCodec;
   /**
    * Non-null from startSession until stopSession; the control methods do nothing while it is
    * null.
    */
   public HiChipThread sessionThread;
   public final Context appContext;
   public final byte channel;
   public final CameraSettings cameraSettings;
   public final BitrateMeter bitrateMeter;
   /**
    * Scratch buffer that assembles each outgoing talk packet, a 16-byte header followed by the
    * encoded audio, so header plus data must fit in 2048 bytes.
    */
   public final byte[] recvBuffer;

   public HiChipStreamer(Context appContext, CameraSettings cameraSettings, int channelNumber) {
      super((byte)3);
      this.appContext = appContext;
      this.channel = (byte)channelNumber;
      this.cameraSettings = cameraSettings;
      this.bitrateMeter = new BitrateMeter();
      this.recvBuffer = new byte[2048];
   }

   /**
    * Stores the listeners the audio-listen path needs; it must run before listening starts, or
    * receiveLoop fails when it builds the noise detector.
    */
   @Override
   public final void onPlaybackRequested(AudioCodecCallbacks streamListener, ArloErrorHandler audioNoiseListener) {
      CoreUtils.assertNotNull(streamListener, null);
      CoreUtils.assertNotNull(audioNoiseListener, null);
      this.streamListener = streamListener;
      this.audioNoiseListener = audioNoiseListener;
   }

   /**
    * Ends two-way talk. The work is done only when the talk bit is set, so a repeated call does
    * nothing beyond resetting the SRTP and alarm flags.
    */
   @Override
   public final void onStop() {
      CameraState2 state = (CameraState2) this.state;
      if (state.has(4)) {
         // The talker is read before the flag clears: the receive thread then drops its reference.
         DelegateHolder talker = this.audioTalker;
         // Clearing the talk bit first matters: stopSession stops the thread only once every state
         // bit is clear.
         state.stopTalk();
         this.stopSession();
         if (talker != null) {
            talker.stop();
         }

         // A missing send listener throws here, through the Kotlin uninitialized-property check,
         // instead of being skipped.
         AudioLevelListener listener = this.audioSendListener;
         if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_audioSendListener");
            throw null;
         }

         ((AudioPanel)listener).resetSendState();
      }

      // Undoes what setDataSource set when talk started.
      this.cameraSettings.useSrtp = false;
      AlarmScheduler.getInstance(this.appContext).active = false;
   }

   @Override
   public final boolean isAvailable() {
      return false;
   }

   /**
    * Starts video. startSession runs before startVideo because it acts only while the state is
    * still idle; setting the bit first would leave no thread running.
    */
   @Override
   public final void addListener(VideoDecoderListener listener) {
      CoreUtils.assertNotNull(listener, null);
      this.videoListener = listener;
      this.startSession();
      ((CameraState2) this.state).startVideo();
   }

   /**
    * The assertion enforces one session thread at a time: an idle state with a leftover thread
    * indicates a stop that never completed.
    */
   public final void startSession() {
      if (((CameraState2) this.state).isIdle()) {
         CoreUtils.assertNull(this.sessionThread, null);
         HiChipThread it = new HiChipThread(this);
         this.sessionThread = it;
         CameraSettings settings = this.cameraSettings;
         // The worker receives the channel, stream mode 1, the settings and the log tag before
         // start() is called.
         BitReader2.startWorker(it, this.channel, 1, settings, TAG);
         it.start();
      }
   }

   /**
    * Does nothing while any state bit is still set, so ending one feature leaves the session up
    * for the others.
    */
   public final void stopSession() {
      HiChipThread it = this.sessionThread;
      if (it != null && ((CameraState2) this.state).isIdle()) {
         // The interrupt cuts short any current 100 ms or 1 s sleep in the loops, which ignore
         // InterruptedException; requestStop is what ends the thread's work.
         it.interrupt();
         it.requestStop();
         this.sessionThread = null;
      }
   }

   /**
    * Performs the login handshake, then sends the setup requests and collects their replies. The
    * method polls HiChipP2P.a every 100 ms for up to 15 s until a login reply arrives; replies to
    * commands 4096, 18459 and 131072 count as login replies. It then sends six requests and reads
    * replies for up to 10 s, storing the stream size and the device description in payload. Login
    * failures throw P2pLoginException; a timeout or any other error is logged and the method
    * returns.
    */
   public final void login(int handle, int channelId, int streamMode, P2pContext payload, AtomicBoolean exitFlag) throws P2pLoginException {
      int[] cmdBuf = new int[1];
      int[] lenBuf = new int[1];
      int[] chanBuf = new int[1];
      byte[] dataBuf = new byte[10240];
      ShortRef statusRef = new ShortRef();
      // Fixed 15 s budget for the login reply, measured from the wall clock.
      long deadline = 15000L + System.currentTimeMillis();

      while(!exitFlag.get()) {
         // On timeout it logs and returns without throwing.
         if (System.currentTimeMillis() > deadline) {
            ErrorLog.error("HiChip login timeout");
            return;
         }

         try {
            Thread.sleep(100L);
         } catch (InterruptedException ignored) {
         }

         // Resetting to -1 keeps a command id from an earlier poll from being read if this call
         // writes none.
         cmdBuf[0] = -1;
         int ioResult = HiChipP2P.a(handle, channelId, cmdBuf, dataBuf, lenBuf, chanBuf);
         statusRef.value = ioResult;
         // A result of -3 is just polled again, with no log entry.
         if (ioResult == -3) {
            continue;
         }

         if (ioResult < 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            logger.logLazy(() -> "[HiChip] Login response " + cmdBuf[0] + " failed (" + HiChipUtils.describeHiChipError(statusRef.value) + ")");
            int status = statusRef.value;
            // Status -1000 always throws; -1005 throws only for a login command. For example,
            // -1005 with cmd 4096 throws P2pLoginException, while -1005 with cmd 12545 is logged
            // and returns.
            if (status != -1000) {
               if (status != -1005) {
                  ErrorLog.error("HiChip failed to login (" + HiChipUtils.describeHiChipError(status) + ")");
                  return;
               }

               int failedCmd = cmdBuf[0];
               if (failedCmd != 4096 && failedCmd != 18459 && failedCmd != 131072) {
                  ErrorLog.error("HiChip failed to login (" + HiChipUtils.describeHiChipError(status) + ")");
                  return;
               }
            }

            throw new P2pLoginException();
         }

         // A non-negative result is the reply's byte count, and only that many bytes are passed to
         // P2PEDncrypt.
         long payloadKey = payload.handle;
         if (payloadKey != 0L && ioResult > 0) {
            DoAes.P2PEDncrypt(payloadKey, 2, dataBuf, ioResult);
         }

         int cmd = cmdBuf[0];
         // Any reply other than one of the three login commands is ignored, and polling continues.
         if (cmd != 4096 && cmd != 18459 && cmd != 131072) {
            continue;
         }

         // Command 4096 is accepted without a result check; the other two need at least 4 bytes.
         // For example, bytes 01 00 00 00 read as 1, which rejects the login.
         if (cmd != 4096 && statusRef.value >= 4) {
            // little-endian result code of the login response
            int loginResult = dataBuf[0] & 0xff | (dataBuf[1] & 0xff) << 8 | (dataBuf[2] & 0xff) << 16 | (dataBuf[3] & 0xff) << 24;
            if (loginResult != 0) {
               Logger2 logger = Logger2.INSTANCE;
               logger.setTag(TAG);
               Throwable e = new Throwable();
               LogLevel level = LogLevel.ERROR;
               if (logger.isLoggable(level)) {
                  String message = "[HiChip] Login cmd " + cmdBuf[0] + " rejected w/ result " + loginResult;
                  Logger2.INSTANCE.log(level, message, null, e);
               }

               throw new P2pLoginException();
            }
         }

         // Four requests without a payload, sent right after login; their replies are counted in
         // the loop below.
         HiChipUtils.sendIoControl(handle, channelId, payload, 61445, null);
         HiChipUtils.sendIoControl(handle, channelId, payload, 16663, null);  // device info
         HiChipUtils.sendIoControl(handle, channelId, payload, 28945, null);
         HiChipUtils.sendIoControl(handle, channelId, payload, 61441, null);

         // The 28-byte stream request holds seven little-endian ints: all zero except the second,
         // which is streamMode.
         byte[] streamCommand = new byte[28];
         byte[] var10002 = ByteOrderUtils.toBytesLe(0);
         byte[] var10003 = ByteOrderUtils.toBytesLe(streamMode);
         byte[] var10004 = ByteOrderUtils.toBytesLe(0);
         byte[] var10005 = ByteOrderUtils.toBytesLe(0);
         byte[] var10006 = ByteOrderUtils.toBytesLe(0);
         byte[] var10007 = ByteOrderUtils.toBytesLe(0);
         byte[] var10008 = ByteOrderUtils.toBytesLe(0);
         System.arraycopy(var10002, 0, streamCommand, 0, 4);
         System.arraycopy(var10003, 0, streamCommand, 4, 4);
         System.arraycopy(var10004, 0, streamCommand, 8, 4);
         System.arraycopy(var10005, 0, streamCommand, 12, 4);
         System.arraycopy(var10006, 0, streamCommand, 16, 4);
         System.arraycopy(var10007, 0, streamCommand, 20, 4);
         System.arraycopy(var10008, 0, streamCommand, 24, 4);
         HiChipUtils.sendIoControl(handle, channelId, payload, 12545, streamCommand);
         HiChipUtils.sendIoControl(handle, channelId, payload, 16700, null);

         // Separate 10 s window to collect six replies, one per request sent above.
         long loopEndTime = 10000L + System.currentTimeMillis();
         int nResponses = 0;

         do {
            try {
               Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }

            cmdBuf[0] = -1;
            int response = HiChipP2P.a(handle, channelId, cmdBuf, dataBuf, lenBuf, chanBuf);
            statusRef.value = response;
            // An error that still carries a command id counts toward the six but is not parsed; a
            // plain -3 counts for nothing.
            if (response < 0 && response != -3 && cmdBuf[0] > 0) {
               ++nResponses;
            } else if (response >= 0) {
               long key = payload.handle;
               if (key != 0L && response > 0) {
                  DoAes.P2PEDncrypt(key, 2, dataBuf, response);
               }

               ++nResponses;
               int responseCmd = cmdBuf[0];
               BitrateMeter meter = this.bitrateMeter;
               // The stream format reply: width is read from offset 4 and height from offset 20,
               // and both are stored in payload for the stream request in receiveLoop.
               if (responseCmd == 12545) {
                  SsaFormat format = new SsaFormat();
                  format.layer = AppHelpers.readIntLittleEndian(0, dataBuf);
                  int width = format.start = AppHelpers.readIntLittleEndian(4, dataBuf);
                  AppHelpers.readIntLittleEndian(8, dataBuf);
                  format.end = AppHelpers.readIntLittleEndian(12, dataBuf);
                  format.style = AppHelpers.readIntLittleEndian(16, dataBuf);
                  int height = format.text = AppHelpers.readIntLittleEndian(20, dataBuf);
                  format.fieldCount = AppHelpers.readIntLittleEndian(24, dataBuf);
                  Logger2 logger = Logger2.INSTANCE;
                  logger.setTag(TAG);
                  logger.logLazy(new DispatchCallable(format, (byte)14));
                  payload.width = width;
                  payload.height = height;
                  // Each parsed reply adds a fixed count to the bitrate meter, not its received
                  // length.
                  meter.addSample(56);
               } else if (responseCmd == 16663) {
                  byte[] ethMacBytes = new byte[32];
                  byte[] wifiMacBytes = new byte[32];
                  byte[] softVerBytes = new byte[64];
                  byte[] hardVerBytes = new byte[32];
                  byte[] nameBytes = new byte[40];
                  byte[] modelBytes = new byte[40];
                  byte[] startedBytes = new byte[40];
                  byte[] webVerBytes = new byte[64];
                  byte[] reservedBytes = new byte[8];
                  int channels = AppHelpers.readIntLittleEndian(0, dataBuf);
                  System.arraycopy(dataBuf, 4, ethMacBytes, 0, 32);
                  System.arraycopy(dataBuf, 36, wifiMacBytes, 0, 32);
                  int connection = AppHelpers.readIntLittleEndian(68, dataBuf);
                  System.arraycopy(dataBuf, 72, softVerBytes, 0, 64);
                  System.arraycopy(dataBuf, 136, hardVerBytes, 0, 32);
                  System.arraycopy(dataBuf, 168, nameBytes, 0, 40);
                  AppHelpers.readIntLittleEndian(208, dataBuf);
                  System.arraycopy(dataBuf, 212, modelBytes, 0, 40);
                  System.arraycopy(dataBuf, 252, startedBytes, 0, 40);
                  AppHelpers.readIntLittleEndian(292, dataBuf);
                  AppHelpers.readIntLittleEndian(296, dataBuf);
                  AppHelpers.readIntLittleEndian(300, dataBuf);
                  System.arraycopy(dataBuf, 304, reservedBytes, 0, 8);
                  String name = HiChipUtils.bytesToCString(nameBytes);
                  String model = HiChipUtils.bytesToCString(modelBytes);
                  String softVer = HiChipUtils.bytesToCString(softVerBytes);
                  String hardVer = HiChipUtils.bytesToCString(hardVerBytes);
                  String webVer = HiChipUtils.bytesToCString(webVerBytes);
                  String startTimestamp = HiChipUtils.bytesToCString(startedBytes);
                  String wifiMac = HiChipUtils.bytesToCString(wifiMacBytes);
                  String ethMac = HiChipUtils.bytesToCString(ethMacBytes);
                  // Connection value 0 maps to "ethernet"; any other value maps to "WiFi".
                  String connectionType = connection == 0 ? "ethernet" : "WiFi";
                  // Empty name, model or software version fields become "n/a", so those lines
                  // always appear in the description.
                  if (TextUtils.isEmpty(name)) {
                     name = "n/a";
                  }

                  if (TextUtils.isEmpty(model)) {
                     model = "n/a";
                  }

                  if (TextUtils.isEmpty(softVer)) {
                     softVer = "n/a";
                  }

                  String softVerStr;
                  if (!TextUtils.isEmpty(softVer)) {
                     softVerStr = "\nSoftware ver - " + softVer;
                  } else {
                     softVerStr = "";
                  }

                  // Optional lines are omitted entirely when their field is empty; each present
                  // line starts with its own newline.
                  String hardVerStr;
                  if (!TextUtils.isEmpty(hardVer)) {
                     hardVerStr = "\nHardware ver - " + hardVer;
                  } else {
                     hardVerStr = "";
                  }

                  String webVerStr;
                  if (!TextUtils.isEmpty(webVer)) {
                     webVerStr = "\nWeb ver - " + webVer;
                  } else {
                     webVerStr = "";
                  }

                  String wifiMacStr;
                  if (!TextUtils.isEmpty(wifiMac)) {
                     wifiMacStr = "\nWiFi MAC - " + wifiMac;
                  } else {
                     wifiMacStr = "";
                  }

                  String ethMacStr;
                  if (!TextUtils.isEmpty(ethMac)) {
                     ethMacStr = "\nEthernet MAC - " + ethMac;
                  } else {
                     ethMacStr = "";
                  }

                  // Stored on the session context; describe() returns this text while a session
                  // thread exists.
                  payload.deviceInfo = "Name - " + name + "\nModel - " + model + softVerStr + hardVerStr + webVerStr + "\nConnection - " + connectionType + wifiMacStr + ethMacStr + "\nChannel - " + channels + "\nStarted - " + startTimestamp;
                  Log.i(TAG, "[HiChip] Name - " + name + ", model: " + model + ", sw ver: " + softVer + ", hw ver: " + hardVer + ", web ver: " + webVer + ", connection: " + connectionType + ", started: " + startTimestamp);
                  meter.addSample(316);
               } else if (responseCmd == 28945) {
                  meter.addSample(160);
               }
            }
         } while(!exitFlag.get() && nResponses < 6 && System.currentTimeMillis() < loopEndTime);

         // Fewer than six replies only produces a warning; the method returns after the first
         // accepted login reply in every case.
         if (nResponses < 6) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            Throwable e = new Throwable();
            LogLevel level = LogLevel.WARN;
            if (logger.isLoggable(level)) {
               String message = "[HiChip] Received only " + nResponses + " of 6 command responses";
               Logger2.INSTANCE.log(level, message, null, e);
               return;
            }
         }

         return;
      }
   }

   /**
    * Maps focus ordinals 0, 1 and 3 to commands 12, 11 and 0; ordinal 2 sends nothing, and any
    * other ordinal is reported and ignored.
    */
   public final void setFocus(FocusMode command) {
      HiChipThread thread = this.sessionThread;
      if (thread != null) {
         int streamCmdId;
         switch(command.ordinal()) {
         case 0:
            streamCmdId = 12;
            break;
         case 1:
            streamCmdId = 11;
            break;
         case 2:
            streamCmdId = -1;
            break;
         case 3:
            streamCmdId = 0;
            break;
         default:
            ErrorReporter.report();
            return;
         }

         if (streamCmdId != -1) {
            HiChipUidInfo info = (HiChipUidInfo)thread.sessionInfo;
            // The first argument is 1 or 0 from the legacySdk flag, and the second is the thread's
            // tempValue.
            int local = info.legacySdk ? 1 : 0;
            int threadHandle = thread.tempValue;
            P2pContext session = (P2pContext)thread.credentials;
            // The 16-byte request 33025 holds int 0, int command, int 0, then the little-endian
            // shorts 50 and 10; zoom, setState and sendControl build the same layout.
            byte[] request = new byte[16];
            byte[] var10001 = ByteOrderUtils.toBytesLe(0);
            byte[] var10002 = ByteOrderUtils.toBytesLe(streamCmdId);
            byte[] var10003 = ByteOrderUtils.toBytesLe(0);
            byte[] var10005 = new byte[]{10, 0};
            System.arraycopy(var10001, 0, request, 0, 4);
            System.arraycopy(var10002, 0, request, 4, 4);
            System.arraycopy(var10003, 0, request, 8, 4);
            System.arraycopy(new byte[]{50, 0}, 0, request, 12, 2);
            System.arraycopy(var10005, 0, request, 14, 2);
            HiChipUtils.sendIoControl(local, threadHandle, session, 33025, request);
         }
      }
   }

   /**
    * Maps zoom ordinals 0, 1 and 2 to 9, 10 and 0 and sends them as request 33025; with no session
    * thread it returns silently.
    */
   public final void zoom(PtzZoomCommand direction) {
      HiChipThread thread = this.sessionThread;
      if (thread == null) {
         return;
      }

      int command;
      switch(direction.ordinal()) {
      case 0:
         command = 9;
         break;
      case 1:
         command = 10;
         break;
      case 2:
         command = 0;
         break;
      default:
         ErrorReporter.report();
         return;
      }

      HiChipUidInfo info = (HiChipUidInfo)thread.sessionInfo;
      int local = info.legacySdk ? 1 : 0;
      int threadHandle = thread.tempValue;
      P2pContext session = (P2pContext)thread.credentials;
      byte[] request = new byte[16];
      byte[] var10001 = ByteOrderUtils.toBytesLe(0);
      byte[] var10002 = ByteOrderUtils.toBytesLe(command);
      byte[] var10003 = ByteOrderUtils.toBytesLe(0);
      byte[] var10004 = new byte[]{50, 0};
      byte[] var10005 = new byte[]{10, 0};
      System.arraycopy(var10001, 0, request, 0, 4);
      System.arraycopy(var10002, 0, request, 4, 4);
      System.arraycopy(var10003, 0, request, 8, 4);
      System.arraycopy(var10004, 0, request, 12, 2);
      System.arraycopy(var10005, 0, request, 14, 2);
      HiChipUtils.sendIoControl(local, threadHandle, session, 33025, request);
   }

   /**
    * Pan/tilt through the same 33025 request as zoom: left 1, right 2, up 3, down 4, stop 0. Home
    * and the diagonal moves have no single command and send nothing.
    */
   public final void setState(ControlCommand move) {
      HiChipThread thread = this.sessionThread;
      if (thread == null) {
         return;
      }

      int command;
      switch(move) {
      case MOVE_REL_LEFT:
         command = 1;
         break;
      case MOVE_REL_RIGHT:
         command = 2;
         break;
      case MOVE_REL_UP:
         command = 3;
         break;
      case MOVE_REL_DOWN:
         command = 4;
         break;
      case MOVE_STOP:
         command = 0;
         break;
      default:
         return;
      }

      HiChipUidInfo info = (HiChipUidInfo)thread.sessionInfo;
      // Writing bytes 12 and 14 directly gives the same 50 and 10 shorts as the two-byte copies in
      // zoom, because the high bytes stay zero.
      byte[] data = new byte[16];
      System.arraycopy(ByteOrderUtils.toBytesLe(command), 0, data, 4, 4);
      data[12] = 50;
      data[14] = 10;
      HiChipUtils.sendIoControl(info.legacySdk ? 1 : 0, thread.tempValue, (P2pContext)thread.credentials, 33025, data);
   }

   /**
    * Starts audio listening. It is synchronized with onDisconnect so that start and stop of
    * listening cannot interleave their bit changes and session calls.
    */
   @Override
   public final synchronized void onReset() {
      this.cameraSettings.useHttps = true;
      // As in addListener, startSession runs before the audio bit is set, so it still sees the
      // idle state.
      this.startSession();
      ((CameraState2) this.state).startAudio();
      AudioCodecCallbacks callbacks = this.streamListener;
      if (callbacks != null) {
         callbacks.onOpened();
      }
   }

   /**
    * Streams media until exitFlag is set. It sends the 4097 stream request and waits up to 3 s for
    * its reply to learn the codecs. It then polls HiChipP2P.f, handing video packets to
    * videoListener and decoding audio packets into the noise detector. On each pass it also starts
    * or stops audio listening and talk to match the state bits.
    */
   public final void receiveLoop(int handle, int channelId, P2pContext payload, AtomicBoolean exitFlag) {
      CameraState2 state = (CameraState2) this.state;
      ShortRef statusRef = new ShortRef();
      ShortRef codecType = new ShortRef();
      int width = payload.width;
      int height = payload.height;
      // The 20-byte request holds width, 1, 0 and height as little-endian ints; the last four
      // bytes stay zero.
      byte[] request = new byte[20];
      byte[] var10002 = ByteOrderUtils.toBytesLe(width);
      byte[] var10003 = ByteOrderUtils.toBytesLe(1);
      byte[] var10004 = ByteOrderUtils.toBytesLe(0);
      byte[] var10005 = ByteOrderUtils.toBytesLe(height);
      System.arraycopy(var10002, 0, request, 0, 4);
      System.arraycopy(var10003, 0, request, 4, 4);
      System.arraycopy(var10004, 0, request, 8, 4);
      System.arraycopy(var10005, 0, request, 12, 4);
      HiChipUtils.sendIoControl(handle, channelId, payload, 4097, request);

      try {
         // One-second pause before reading the reply; an interrupt from stopSession ends it early.
         Thread.sleep(1000L);
      } catch (InterruptedException ignored) {
      }

      int[] recvLen = new int[1];
      int[] recvChan = new int[1];
      byte[] receivedDataBuffer = new byte[10240];
      ShortRef videoCodec = new ShortRef();
      // Video codec 1 and audio codec 0 are the defaults used when no reply arrives within the 3 s
      // window.
      videoCodec.value = 1;
      long waitEndTime = System.currentTimeMillis() + 3000L;

      // wait for the response to the stream start command to learn the codecs
      while(!exitFlag.get() && System.currentTimeMillis() < waitEndTime) {
         int[] recvCmd = new int[]{-1};
         int messageLength = HiChipP2P.a(handle, channelId, recvCmd, receivedDataBuffer, recvLen, recvChan);
         statusRef.value = messageLength;
         if (messageLength == -3) {
            continue;
         }

         // An error carrying a command id keeps the wait going; an error without one falls through
         // to the break and ends the wait.
         if (messageLength < 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            logger.logLazy(() -> "[HiChip] Stream start response " + recvCmd[0] + " failed (" + HiChipUtils.describeHiChipError(statusRef.value) + ")");
            if (recvCmd[0] > 0) {
               continue;
            }
         } else {
            // Replies to other commands are skipped without being decrypted.
            if (recvCmd[0] != 4097) {
               continue;
            }

            long payloadKey = payload.handle;
            if (payloadKey != 0L && messageLength > 0) {
               DoAes.P2PEDncrypt(payloadKey, 2, receivedDataBuffer, messageLength);
            }

            // At least 16 bytes are needed to parse the stream info; a video codec id of 5 selects
            // codec 7, and any other id keeps 1.
            if (statusRef.value >= 16) {
               HiChipStreamInfo header = new HiChipStreamInfo(receivedDataBuffer);
               codecType.value = header.audioCodecId;
               if (header.videoCodecId == 5) {
                  videoCodec.value = 7;
               }

               Logger2 logger = Logger2.INSTANCE;
               logger.setTag(TAG);
               logger.logLazy(new CameraLogMessage(header, videoCodec, codecType, (byte)19));
            }
         }

         // The wait ends after the first 4097 reply, even when it is too short to parse.
         break;
      }

      // Despite its name, this 2 MiB buffer receives every packet, video and audio alike.
      byte[] audioDecodeBuffer = new byte[2097152];
      byte[] dataBuffer;
      // The second buffer is allocated only for sessions with a non-zero payload.handle, where it
      // holds the copy of a frame before P2PEDncrypt runs on it.
      if (payload.handle != 0L) {
         dataBuffer = new byte[2097152];
      } else {
         dataBuffer = null;
      }

      VideoCodecContext codecContext = new VideoCodecContext((short) videoCodec.value);
      AdpcmDecoder audioDecoder = null;
      short[] audioSamplesBuffer = null;
      // Tracks whether request 12547 has been sent, so the start and stop requests go out only on
      // changes.
      boolean audioPlaying = false;

      while(!exitFlag.get()) {
         LogLevel info = LogLevel.INFO;
         // Checked on every pass, so toggling bit 2 takes effect on the next packet poll; 12548
         // stops listening and 12547 starts it.
         if (audioPlaying && !this.isAudioEnabled()) {
            HiChipUtils.sendIoControl(handle, channelId, payload, 12548, null);
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            Throwable e = new Throwable();
            if (logger.isLoggable(info)) {
               Logger2.INSTANCE.log(info, "[HiChip] Audio listen stopped", null, e);
            }

            audioPlaying = false;
         }

         if (!audioPlaying && this.isAudioEnabled()) {
            HiChipUtils.sendIoControl(handle, channelId, payload, 12547, null);
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            Throwable e = new Throwable();
            if (logger.isLoggable(info)) {
               Logger2.INSTANCE.log(info, "[HiChip] Audio listen started", null, e);
            }

            audioPlaying = true;
         }

         // Talk start: an 8-byte zero request 4113, then an 8000 Hz capture with size 160 whose
         // delegate reports to onAudioSamples.
         boolean talking = state.has(4);
         Context context = this.appContext;
         if (talking && this.audioTalker == null) {
            byte[] talkStartRequest = new byte[8];
            byte[] var107 = new byte[]{0, 0, 0, 0};
            byte[] var106 = new byte[]{0, 0, 0, 0};
            System.arraycopy(var107, 0, talkStartRequest, 0, 4);
            System.arraycopy(var106, 0, talkStartRequest, 4, 4);
            HiChipUtils.sendIoControl(handle, channelId, payload, 4113, talkStartRequest);
            CoreUtils.assertNull(this.audioTalker, null);
            DelegateHolder it = new DelegateHolder(context, 8000, 160, this.cameraUri);
            ((StreamListener)it.delegate).setListener(this);
            it.start();
            this.audioTalker = it;
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            Throwable e = new Throwable();
            if (logger.isLoggable(info)) {
               Logger2.INSTANCE.log(info, "[HiChip] Audio talk started", null, e);
            }
         }

         // Only the reference is dropped here; the capture itself is stopped by onStop.
         if (!state.has(4) && this.audioTalker != null) {
            HiChipUtils.sendIoControl(handle, channelId, payload, 4114, null);
            this.audioTalker = null;
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            Throwable e = new Throwable();
            if (logger.isLoggable(info)) {
               Logger2.INSTANCE.log(info, "[HiChip] Audio talk stopped", null, e);
            }
         }

         int bytesRead = HiChipP2P.f(handle, channelId, audioDecodeBuffer);
         statusRef.value = bytesRead;
         LogLevel error = LogLevel.ERROR;
         // Result -1002 is fatal: the listener is told, and exitFlag is set so the loop exits and
         // cleans up.
         if (bytesRead == -1002) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag(TAG);
            Throwable e = new Throwable();
            if (logger.isLoggable(error)) {
               Logger2.INSTANCE.log(error, "SDK uninit already. Session handle should be closed.", null, e);
            }

            VideoDecoderListener listener = this.videoListener;
            if (listener != null) {
               listener.onDecoderError(ErrorCode2.ERROR_FATAL, "SDK uninit unexpectedly");
            }

            exitFlag.set(true);
         } else if (bytesRead <= 0) {
            try {
               Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
         } else if (bytesRead > 16) {
            // 16-byte packet header: marker, payload size, timestamp, encryption flag
            int packetDataHeader = AppHelpers.readIntLittleEndian(0, audioDecodeBuffer);
            int packetDataSize = AppHelpers.readIntLittleEndian(4, audioDecodeBuffer);
            int packetDataTimestamp = AppHelpers.readIntLittleEndian(8, audioDecodeBuffer);
            int packetDataType = AppHelpers.readIntLittleEndian(12, audioDecodeBuffer);
            // Rejects sizes that overrun the read. For example, 1040 bytes read allows up to 1024
            // bytes of data, so a declared size of 1025 is skipped.
            if (packetDataSize < 0 || packetDataSize > bytesRead - 16) {
               continue;
            }

            this.bitrateMeter.addSample(packetDataSize);
            // The timestamp is multiplied by 1000 to get milliseconds; for example, 12 becomes
            // 12000.
            if (packetDataHeader == 1180063816) {
               long ptsMilliseconds = packetDataTimestamp * 1000L;
               VideoDecoderListener listener = this.videoListener;
               if (listener != null) {
                  // For these sessions, type 1 frames are copied out, P2PEDncrypt runs over their
                  // first 96 bytes, and the frame is delivered from offset 0 of the copy; other
                  // frames go straight from offset 16.
                  if (payload.handle != 0L && packetDataType == 1) {
                     System.arraycopy(audioDecodeBuffer, 16, dataBuffer, 0, packetDataSize);
                     DoAes.P2PEDncrypt(payload.handle, 2, dataBuffer, 96);
                     VideoDecoderListener current = this.videoListener;
                     if (current != null) {
                        current.onFrameDecoded(dataBuffer, 0, packetDataSize, ptsMilliseconds, codecContext);
                     }
                  } else {
                     listener.onFrameDecoded(audioDecodeBuffer, 16, packetDataSize, ptsMilliseconds, codecContext);
                  }
               }
            } else if (packetDataHeader == 1178687560 || packetDataHeader == 1126258296) {
               // The decoder is created on the first audio packet: codec type 0 maps to id 1, type
               // 1 to id 9, and any other type is logged and falls back to id 1.
               if (audioDecoder == null) {
                  int audioCodecType = codecType.value;
                  int audioCodecId;
                  if (audioCodecType != 0) {
                     if (audioCodecType == 1) {
                        audioCodecId = 9;
                     } else {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag(TAG);
                        Throwable e = new Throwable();
                        if (logger.isLoggable(error)) {
                           Logger2.INSTANCE.log(error, "[HiChip] Unknown audio codec. Trying to use G.711.", null, e);
                        }

                        audioCodecId = 1;
                     }
                  } else {
                     audioCodecId = 1;
                  }

                  audioDecoder = AudioCodecFactory.create((short)audioCodecId);
                  Logger2 logger = Logger2.INSTANCE;
                  logger.setTag(TAG);
                  Throwable e = new Throwable();
                  if (logger.isLoggable(info)) {
                     String message = "[HiChip] Audio codec " + AudioCodecFactory.describe((short)audioCodecId) + " initialized";
                     Logger2.INSTANCE.log(info, message, null, e);
                  }

                  CoreUtils.assertNotNull(audioDecoder, null);

                  try {
                     // A configure failure is printed and not rethrown, so decoding continues with
                     // the decoder as created.
                     audioDecoder.configure(16000, 8000, (short)1, (short)-1);
                  } catch (RuntimeException codecException) {
                     codecException.printStackTrace();
                  }
               }

               // The sample buffer only grows, sized by the decoder for this packet's length.
               int maxDataSize = audioDecoder.getBufferSize(packetDataSize);
               if (audioSamplesBuffer == null || maxDataSize > audioSamplesBuffer.length) {
                  audioSamplesBuffer = new short[maxDataSize];
               }

               // While listening is off, audio packets still count toward the bitrate but are not
               // decoded.
               if (this.isAudioEnabled()) {
                  if (this.audioNoiseDetector == null) {
                     int sampleRate = audioDecoder.getSampleRate();
                     PlayerFactory factory = PlayerFactory.getInstance(context);
                     CameraSettings settings = this.cameraSettings;
                     AudioReader reader = factory.create(context, settings);
                     reader.sampleRate = sampleRate;
                     reader.alarmTriggered = false;
                     // Amplification, squelch and alarm threshold come from the camera settings,
                     // with the squelch time set to maxFileCount times 1000.
                     reader.setAmplifyFactor(settings.saturation);
                     reader.setSquelch(settings.brightness, DefaultSettings.getInstance(context).maxFileCount * 1000);
                     ArloErrorHandler noiseListener = this.audioNoiseListener;
                     if (noiseListener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("_audioNoiseDetectionListener");
                        throw null;
                     }

                     reader.setAlarmListener(noiseListener, settings.contrast);
                     reader.start();
                     this.audioNoiseDetector = reader;
                  }

                  // The timestamp is in microseconds, taken from the monotonic clock rather than
                  // the packet header.
                  long pts = System.nanoTime() / 1000L;
                  AudioResult result = audioDecoder.decode(16, packetDataSize, audioDecodeBuffer, audioSamplesBuffer);
                  AudioReader reader = this.audioNoiseDetector;
                  reader.processShorts(audioSamplesBuffer, result.sizePcmData, pts, AlarmScheduler.getInstance(context).active);
                  AudioCodecCallbacks callbacks = this.streamListener;
                  if (callbacks != null) {
                     callbacks.onVolume(this.audioNoiseDetector.currentShortLevel);
                  }
               }
            }
         }
      }

      // The decoder and detector are local to one run: releasing them and clearing the detector
      // makes the next run build fresh ones.
      if (audioDecoder != null) {
         audioDecoder.release();
      }

      AudioReader reader = this.audioNoiseDetector;
      if (reader != null) {
         reader.releaseTrack();
      }

      this.audioNoiseDetector = null;
   }

   /**
    * Clears the video bit before stopSession, so the session ends only if listening and talk are
    * also off.
    */
   @Override
   public final void release() {
      ((CameraState2) this.state).stopVideo();
      this.stopSession();
   }

   /**
    * Starts two-way talk. The URI is stored for the capture that receiveLoop creates once it sees
    * bit 4.
    */
   @Override
   public final void setDataSource(AudioLevelListener audioSendListener, Uri cameraUri) {
      this.audioSendListener = audioSendListener;
      this.cameraUri = cameraUri;
      // startSession runs before startTalk so it sees the idle state; the SRTP and alarm flags set
      // here are reset by onStop.
      this.startSession();
      this.cameraSettings.useSrtp = true;
      ((CameraState2) this.state).startTalk();
      AudioLevelListener listener = this.audioSendListener;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("_audioSendListener");
         throw null;
      }

      ((AudioPanel)listener).postGraphUpdate();
      Context context = this.appContext;
      if (DefaultSettings.getInstance(context).autoStart) {
         AlarmScheduler.getInstance(context).active = true;
      }
   }

   /**
    * Beyond onStop, frees the talk header, buffer and encoder so the next talk session rebuilds
    * them.
    */
   @Override
   public final void onRecordingStopped() {
      // audioTalker is cleared first, so onStop skips talker.stop().
      this.audioTalker = null;
      this.onStop();
      this.audioHeader = null;
      this.sendBuffer = null;
      AdpcmDecoder codec = this.audioCodec;
      if (codec != null) {
         codec.release();
      }

      this.audioCodec = null;
   }

   /**
    * Returns null without a session thread; otherwise returns the device text built from login's
    * device-info reply, if one arrived.
    */
   @Override
   public final String describe() {
      HiChipThread thread = this.sessionThread;
      if (thread == null) {
         return null;
      }

      return (String)((P2pContext)thread.credentials).deviceInfo;
   }

   /**
    * Stops listening only if it is on; the SSL flag is cleared and onClosed is sent in every case.
    */
   @Override
   public final synchronized void onDisconnect() {
      if (this.isAudioEnabled()) {
         ((CameraState2) this.state).stopAudio();
         this.stopSession();
      }

      this.cameraSettings.useHttps = false;
      AudioCodecCallbacks callbacks = this.streamListener;
      if (callbacks != null) {
         callbacks.onClosed();
      }
   }

   @Override
   public final void onStart() {
   }

   /**
    * Encodes and sends one block of captured microphone samples while talk is on; samples arriving
    * at other times are dropped.
    */
   @Override
   public final void onAudioSamples(short[] buffer, int sizeBuffer) {
      byte[] recvDataBuffer = this.recvBuffer;
      if (((CameraState2) this.state).has(4)) {
         // Each 16-bit sample takes two bytes; for example, 160 samples need 320 bytes.
         int sizePcmBytes = sizeBuffer << 1;
         byte[] pcmBytes = this.sendBuffer;
         if (pcmBytes == null || pcmBytes.length < sizePcmBytes) {
            pcmBytes = new byte[sizePcmBytes];
            this.sendBuffer = pcmBytes;
         }

         AdpcmDecoder codec = this.audioCodec;
         // The encoder is created and reset on the first block, then reused until
         // onRecordingStopped.
         if (codec == null) {
            try {
               codec = AudioCodecFactory.create((short)1);
               codec.reset();
               this.audioCodec = codec;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         try {
            int sizeRawData = codec.encode(sizeBuffer, 0, pcmBytes, buffer).sizeRawData;
            HiChipThread thread = this.sessionThread;
            if (thread != null) {
               int threadHandle = thread.tempValue;
               byte[] header = this.audioHeader;
               // Built once: the audio marker, a fixed size field of 160, then two zero ints.
               if (header == null) {
                  header = new byte[16];
                  byte[] var7 = ByteOrderUtils.toBytesLe(1178687560);
                  byte[] var8 = ByteOrderUtils.toBytesLe(160);
                  byte[] var9 = ByteOrderUtils.toBytesLe(0);
                  byte[] var10 = ByteOrderUtils.toBytesLe(0);
                  System.arraycopy(var7, 0, header, 0, 4);
                  System.arraycopy(var8, 0, header, 4, 4);
                  System.arraycopy(var9, 0, header, 8, 4);
                  System.arraycopy(var10, 0, header, 12, 4);
                  this.audioHeader = header;
               }

               System.arraycopy(header, 0, recvDataBuffer, 0, 16);
               System.arraycopy(pcmBytes, 0, recvDataBuffer, 16, sizeRawData);
               // The send uses the static sessionId and the thread's tempValue; the packet length
               // is the encoded size plus the 16-byte header.
               int session = sessionId;
               int packetSize = sizeRawData + 16;
               HiChipP2P.i(session, threadHandle, packetSize, recvDataBuffer);
               this.bitrateMeter.addSample(packetSize);
               short level = AppUtils2.computeAudioLevel(buffer, 0, sizeBuffer);
               AudioLevelListener listener = this.audioSendListener;
               if (listener == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("_audioSendListener");
                  throw null;
               }

               ((AudioPanel)listener).setSendVolume(level);
            }
         } catch (Exception e) {
            e.printStackTrace();
            DelegateHolder talker = this.audioTalker;
            if (talker != null) {
               talker.stop();
            }

            AudioLevelListener listener = this.audioSendListener;
            if (listener == null) {
               Intrinsics.throwUninitializedPropertyAccessException("_audioSendListener");
               throw null;
            }

            ((AudioPanel)listener).resetSendState();
         }
      }
   }

   /**
    * Maps control ordinals 0 to 9 onto settings 20, 3, 4, 1, 2, 5, 7, 6, 8 and 0, sent as request
    * 33025. For example, ordinal 6 sends 7.
    */
   public final void sendControl(ControlCommand command) {
      HiChipThread thread = this.sessionThread;
      if (thread == null) {
         return;
      }

      int setting;
      switch(command.ordinal()) {
      case 0:
         setting = 20;
         break;
      case 1:
         setting = 3;
         break;
      case 2:
         setting = 4;
         break;
      case 3:
         setting = 1;
         break;
      case 4:
         setting = 2;
         break;
      case 5:
         setting = 5;
         break;
      case 6:
         setting = 7;
         break;
      case 7:
         setting = 6;
         break;
      case 8:
         setting = 8;
         break;
      case 9:
         setting = 0;
         break;
      default:
         ErrorReporter.report();
         return;
      }

      HiChipUidInfo info = (HiChipUidInfo)thread.sessionInfo;
      int local = info.legacySdk ? 1 : 0;
      int threadHandle = thread.tempValue;
      P2pContext session = (P2pContext)thread.credentials;
      byte[] request = new byte[16];
      byte[] var10001 = ByteOrderUtils.toBytesLe(0);
      byte[] var10002 = ByteOrderUtils.toBytesLe(setting);
      byte[] var10003 = ByteOrderUtils.toBytesLe(0);
      byte[] var10004 = new byte[]{50, 0};
      byte[] var10005 = new byte[]{10, 0};
      System.arraycopy(var10001, 0, request, 0, 4);
      System.arraycopy(var10002, 0, request, 4, 4);
      System.arraycopy(var10003, 0, request, 8, 4);
      System.arraycopy(var10004, 0, request, 12, 2);
      System.arraycopy(var10005, 0, request, 14, 2);
      HiChipUtils.sendIoControl(local, threadHandle, session, 33025, request);
   }

   /**
    * Bit 2 of the state; receiveLoop compares it with its own listening flag on each pass.
    */
   public final boolean isAudioEnabled() {
      return ((CameraState2) this.state).has(2);
   }

   /**
    * Average of the bitrate samples added by login, receiveLoop and onAudioSamples.
    */
   @Override
   public final float getValue() {
      return this.bitrateMeter.averageSamples();
   }

   /**
    * True once no state bit remains, which is also when stopSession is allowed to stop the thread.
    */
   @Override
   public final boolean isReleased() {
      return ((CameraState2) this.state).isIdle();
   }

   @Override
   public final boolean isActive() {
      return ((CameraState2) this.state).has(1);
   }
}
