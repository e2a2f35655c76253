/*
 * Drives one camera channel through the TUTK IOTC/AV libraries, sharing a single CameraConnection
 * thread among three uses: video (addListener/release), listening audio (onReset/onDisconnect) and
 * talk-back (setDataSource/onStop). Each start call creates the connection before marking its use
 * in the CameraState2. Each stop call clears its use before asking for shutdown. So the thread is
 * made by the first use to start and ends only once the state is idle. The send* methods wrap
 * single avSendIOCtrl commands on a session id and log failures, onAudioSamples encodes outgoing
 * samples for avSendAudioData on sessionId, and setState drives PTZ moves while re-arming stopTask
 * on the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraStreamSession extends ActionQueueBase implements PlayerController2, CameraStreamListener, AudioStreamer, FloatSupplier, Progressive, StatusDescriber, AudioInput {

	/**
	 * Last PTZ command passed to setState while a connection existed; starts as MOVE_STOP.
	 */
	public ControlCommand moveState;
	/**
	 * Set by startStreamThread and cleared by stopStreamThread, both synchronized on this session.
	 */
	public CameraConnection streamThread;
	public final CameraSettings settings;
	/**
	 * Receives the byte count of each audio send in onAudioSamples; getValue reports its average.
	 */
	public final BitrateMeter volumeControl;
	public MultiHolder frameSink;
	public AudioLevelListener outputSink;
	public boolean started;
	public boolean streaming;
	public Uri sourceUri;
	public DelegateHolder recorder;
	public final Context context;
	/**
	 * AV server session used for talk audio; -1 means none, and onRecordingStopped stops it and
	 * puts -1 back.
	 */
	public int sessionId = -1;
	public AudioCodecCallbacks listener;
	/** The cloud camera that built this connection (CameraHost kind 2: a WyzeCamera); null otherwise. */
	public CameraHost cameraHost;
	public final byte channel;
	/**
	 * One cached thread pool shared by every session in the process.
	 */
	public static final ExecutorService executor = Executors.newCachedThreadPool(new FixedNameThreadFactory((byte)2));
	public final CommandQueue commandQueue = new CommandQueue((byte)2);
	public final BackgroundTask3 stopTask = new BackgroundTask3(this, (byte)20);
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Encode output buffer, grown on demand in onAudioSamples and reused between calls.
	 */
	public byte[] audioBuffer;
	public AdpcmDecoder audioDecoder;
	public static int sessionCount = 0;
	/** This install's phone id for the vendor clouds (Wyze sends it as "phoneid"); one per process. */
	public static final String SESSION_ID = java.util.UUID.randomUUID().toString();
	public static final Object lock = new Object();

	public CameraStreamSession(Context context, CameraSettings settings, int channel) {
		super((byte)3);
		this.context = context;
		this.settings = settings;
		this.channel = (byte)channel;
		CoreUtils.assertNotNull(context, (String)null);
		CoreUtils.assertNotNull(settings, (String)null);
		this.volumeControl = new BitrateMeter();
		this.moveState = ControlCommand.MOVE_STOP;
	}

	/**
	 * Packs an 8-byte PTZ request: command in byte 0, 100 in byte 1, step in byte 2, the low byte
	 * of sid in byte 5, the rest zero. For example, command 3, step 0 and sid 258 give 03 64 00 00
	 * 00 02 00 00. Returns false after logging when the send result is negative.
	 */
	public static boolean sendPtz(int sid, int command, int step) {
		byte[] data = new byte[8];
		data[0] = (byte)command;
		data[1] = 100;
		data[2] = (byte)step;
		data[3] = 0;
		data[4] = 0;
		data[5] = (byte)sid;
		int result = AVAPIs.avSendIOCtrl(sid, 4097, data, 8);
		if(result < 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if(logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
			return false;
		}
		return true;
	}

	/**
	 * Only stores the listener, whose onOpened is later called by onReset; the handler is checked
	 * for null but not kept.
	 */
	@Override
	public final void onPlaybackRequested(AudioCodecCallbacks listener, ArloErrorHandler handler) {
		CoreUtils.assertNotNull(listener, (String)null);
		CoreUtils.assertNotNull(handler, (String)null);

		this.listener = listener;
	}

	/**
	 * Ends talk-back. The talk flag is cleared before stopStreamThread, so the connection is shut
	 * only if no other use remains. Any recorder is stopped, and outputSink must be an AudioPanel.
	 * The settings and alarm flags are reset even when talk was not running.
	 */
	@Override
	public final void onStop() {
		if (((CameraState2) state).has(4)) {
			((CameraState2) state).stopTalk();
			stopStreamThread();
			if (recorder != null) {
				recorder.stop();
			}

			((AudioPanel) outputSink).resetSendState();
		}

		settings.useSrtp = false;
		AlarmScheduler.getInstance(context).active = false;
	}

	@Override
	public final boolean isAvailable() {
		return streaming;
	}

	/**
	 * Wraps the listener in a new MultiHolder, replacing any earlier one. The connection is
	 * started before the video flag is set, while the state can still be idle.
	 */
	@Override
	public final void addListener(VideoDecoderListener frameSink) {
		CoreUtils.assertNotNull(frameSink, (String)null);
		this.frameSink = new MultiHolder(frameSink, this, (byte) 25);
		startStreamThread();
		((CameraState2) state).startVideo();
	}

	/**
	 * Creates and starts a connection only while no use is marked in the state; with a use already
	 * running, the existing thread is kept. The assertion checks that an idle session holds no
	 * leftover connection.
	 */
	public final synchronized void startStreamThread() {
		if(((CameraState2)this.state).isIdle()) {
			CoreUtils.assertNull(this.streamThread, (String)null);
			CameraConnection streamConnection = new CameraConnection(this);
			BitReader2.setup(streamConnection, this.channel, 1, this.settings, "");
			streamConnection.start();
			this.streamThread = streamConnection;
		}
	}

	/**
	 * Interrupts and shuts down the connection only once the state is idle, so stopping one use
	 * leaves the thread running for the others.
	 */
	public final synchronized void stopStreamThread() {
		CameraConnection connection = this.streamThread;
		if(connection != null && ((CameraState2)this.state).isIdle()) {
			connection.interrupt();
			connection.shutdown();
			this.streamThread = null;
		}
	}

	/**
	 * Maps the first header byte, read as signed, to a codec number: -120 gives 11, -118 gives 1,
	 * -116 gives 0, and any unlisted byte gives -1.
	 */
	public short getCodecId(byte[] header) {
		byte codec = header[0];
		if(codec == -120) {
			return 11;
		}
		if(codec == -119) {
			return 2;
		}
		if(codec == -118) {
			return 1;
		}
		if(codec == -117) {
			return 3;
		}
		if(codec == -116) {
			return 0;
		}
		if(codec == -113) {
			return 9;
		}
		return -1;
	}

	/**
	 * Codec number used to encode talk-back audio in onAudioSamples; 1 unless a subclass overrides
	 * it.
	 */
	public short getTalkCodec() {
		return 1;
	}

	// CameraConnection gives these three the roles the Yi and Wyze sessions override them in: getPassword
	// the UID, getVendorId the AV account, getUsername the AV password.
	public String getUsername() {
		String password = this.settings.password;
		return password == null ? "" : password;
	}

	/**
	 * Starts the listening-audio use, then tells the playback listener, if onPlaybackRequested set
	 * one, that audio is open.
	 */
	@Override
	public final synchronized void onReset() {
		settings.useHttps = true;
		startStreamThread();
		((CameraState2) state).startAudio();

		if (listener != null) {
			listener.onOpened();
		}
	}

	public String getPassword() {
		String uid = this.settings.serverUrl;
		return uid == null ? "" : uid;
	}

	public String getVendorId() {
		return this.settings.username;
	}

	/**
	 * Picks the rate from header[2] shifted right by two. The byte is sign-extended first, so a
	 * negative byte gives a huge index and falls to 8000. For example, 12 gives 3 and 16000, while
	 * 0 to 3 give 0 and 8000.
	 */
	public int getSampleRate(byte[] header) {
		switch(header[2] >>> 2) {
			case 1:
				return 11025;
			case 2:
				return 12000;
			case 3:
				return 16000;
			case 4:
				return 22050;
			case 5:
				return 24000;
			case 6:
				return 32000;
			case 7:
				return 44100;
			case 8:
				return 48000;
			default:
				return 8000;
		}
	}

	/**
	 * Stops video; the state is updated first so stopStreamThread can see it idle.
	 */
	@Override
	public final void release() {
		((CameraState2) state).stopVideo();
		stopStreamThread();
	}

	@Override
	public final boolean isReleased() {
		return ((CameraState2) state).isIdle();
	}

	/**
	 * Connect mode 5 while DefaultSettings is active, 1 otherwise.
	 */
	public int getConnectMode() {
		if(DefaultSettings.getInstance(this.context).isActive()) {
			return 5;
		}
		return 1;
	}

	/**
	 * Starts talk-back: stores the sink and the URI that startRecorder later hands to the
	 * recorder, sets useSrtp, and enables the alarm scheduler only when autoStart is on.
	 * outputSink must be an AudioPanel, as the casts here, in onStop and in onAudioSamples assume.
	 */
	@Override
	public final void setDataSource(AudioLevelListener audioLevelListener, Uri uri) {
		this.outputSink = audioLevelListener;
		this.sourceUri = uri;
		startStreamThread();
		settings.useSrtp = true;
		((CameraState2) state).startTalk();
		((AudioPanel) outputSink).postGraphUpdate();
		if (DefaultSettings.getInstance(context).autoStart) {
			AlarmScheduler.getInstance(context).active = true;
		}
	}

	/**
	 * Sends command 808 with a zeroed 4-byte payload; a failure is only logged.
	 */
	public void requestStreamInfo(int sid) {
		int result = AVAPIs.avSendIOCtrl(sid, 808, new byte[4], 4);
		if (result < 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if (logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
		}
	}

	/**
	 * Builds the recorder for the given session id and source URI, registers this session on its
	 * delegate as the StreamListener, then starts it.
	 */
	public void startRecorder(int sessionId) {
		// Only one recorder may exist at a time.
		CoreUtils.assertNull(this.recorder, (String)null);
		((StreamListener) (this.recorder = new DelegateHolder(context, sessionId, 320, sourceUri)).delegate).setListener(this);
		recorder.start();
	}

	public void onClientStarted() {}

	/** Called once, when the first video frame of a stream has been decoded. */
	public void onStarted() {}

	/** The vendor name the session's log lines start with. */
	public String getVendorName() {
		return "";
	}

	/** The camera's name, as log lines show it. */
	public String getDeviceName() {
		return settings.name;
	}

	public void onServerStarted(int sid) {}

	/** Runs after each repeated PTZ move (BackgroundTask3 kind 20); no session of the code gives it a body. */
	public void refreshControls() {}

	/**
	 * Called with the AV channel once the client side has started; a session whose camera wants a
	 * login or keep-alive command there sends it (WyzeProtocol). Nothing by default.
	 */
	public void onStreamError(int avChannel) {}

	/** The camera model's name as shown to the user; the raw model by default. */
	public String getModelDisplayName(String raw) {
		return raw;
	}

	public void onDataReceived(int sessionId, int length, byte[] speed) {

	}

	/**
	 * The recorder field is cleared before onStop so onStop does not stop it again. With a server
	 * session open, that session is stopped and reset to -1. The talk-stop command then goes out
	 * on the connection's session, skipped when onStop already removed the connection.
	 */
	@Override
	public final void onRecordingStopped() {
		this.recorder = null;
		onStop();
		if(this.sessionId >= 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.INFO;
			if(logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntPair(this.sessionId, "", "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
			AVAPIs.avServStop(this.sessionId);
			this.sessionId = -1;
			CameraConnection connection = this.streamThread;
			if(connection != null) {
				sendTalkStop(connection.sessionId);
			}
		}
	}

	public boolean canStart(AtomicBoolean running) {
		return true;
	}

	@Override
	public String describe() {
		throw null;
	}

	/**
	 * Codec type 1 key frames have H.264 headers parsed into the codec context before the frame is
	 * passed on. The sink is read once so a concurrent swap cannot null it between check and call;
	 * with no sink the frame is dropped.
	 */
	public void onVideoFrame(byte[] data, int length, boolean keyFrame, long timestamp, VideoCodecContext codecContext) {
		if (keyFrame && codecContext.getCodecType() == 1) {
			Base64Helper.parseH264Headers(codecContext, data, 0, length);
		}

		MultiHolder sink = this.frameSink;
		if (sink != null) {
			sink.onFrameDecoded(data, 0, length, timestamp, codecContext);
		}
	}

	/**
	 * Removes any pending stopTask before posting it 1000 ms later on the main thread, so a burst
	 * of moves leaves one pending run, timed from the last move.
	 */
	public final void scheduleStatusCheck() {
		Handler handler = this.mainHandler;
		BackgroundTask3 task = this.stopTask;
		handler.removeCallbacks(task);
		handler.postDelayed(task, 1000L);
	}

	/**
	 * Stops listening audio only if the state has flag 2, clearing it before stopStreamThread;
	 * useHttps is cleared regardless.
	 */
	@Override
	public final synchronized void onDisconnect() {
		if (isPlaying()) {
			((CameraState2) state).stopAudio();
			stopStreamThread();
		}
		settings.useHttps = false;
	}

	/**
	 * Payload is sid as four little-endian bytes, the stream type in byte 4, then three zeros. For
	 * example, sid 5 with type 1 gives 05 00 00 00 01 00 00 00.
	 */
	public void sendStart(int sid, int streamType) {
		byte[] data = new byte[8];
		System.arraycopy(ByteUtils2.intToLittleEndianBytes(sid), 0, data, 0, 4);
		data[4] = (byte)streamType;
		int result = AVAPIs.avSendIOCtrl(sid, 800, data, 8);
		if(result < 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if(logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
		}
	}

	public void sendListenStart(int sid) {
		int result = AVAPIs.avSendIOCtrl(sid, 768, new byte[8], 8);
		if(result < 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if(logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
		}
	}

	/**
	 * Returns the avClientStart result unchanged; the service-type out value is dropped.
	 */
	public int connectClient(int sid, String account, String password) {
		int[] servType = new int[1];
		// Older AV API versions get the credentials re-encoded with the platform charset
		if (AVAPIs.avGetAVApiVer() <= 50398502) {
			Charset charset = Charset.defaultCharset();
			byte[] accountBytes = account.getBytes(charset);
			byte[] passwordBytes = password.getBytes(charset);
			return AVAPIs.avClientStart(sid, new String(accountBytes), new String(passwordBytes), 15, servType, 0);
		}
		return AVAPIs.avClientStart(sid, account, password, 15, servType, 0);
	}

	/**
	 * Unlike the other send methods, a failure is also reported as a fatal decoder error to the
	 * frame sink's first listener, and false is returned.
	 */
	public boolean sendInit(int sid) {
		int result = AVAPIs.avSendIOCtrl(sid, 511, new byte[8], 8);
		if(result < 0) {
			String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if(logger.isLoggable(level)) {
				Logger2.INSTANCE.log(level, message, null, e);
			}
			MultiHolder sink = this.frameSink;
			if(sink != null) {
				((VideoDecoderListener)sink.first).onDecoderError(ErrorCode2.ERROR_FATAL, message);
			}
			return false;
		}
		return true;
	}

	/**
	 * Passes uid and sid straight to IOTC_Connect_ByUID_Parallel and returns its result.
	 */
	public int connectByUid(int sid, String uid) {
		return IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, sid);
	}

	@Override
	public final void onStart() {}

	public int startServer(int sid) {
		return AVAPIs.avServStart2(sid, null, null, 5, 16, 1);
	}

	/**
	 * Payload holds the integer 1 as four little-endian bytes, then four zeros.
	 */
	public void sendTalkStart(int sid) {
		byte[] data = new byte[8];
		System.arraycopy(ByteUtils2.intToLittleEndianBytes(1), 0, data, 0, 4);
		int result = AVAPIs.avSendIOCtrl(sid, 848, data, 8);
		if(result < 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if(logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
		}
	}

	public void sendListenStop(int sid) {
		int result = AVAPIs.avSendIOCtrl(sid, 769, new byte[8], 8);
		if(result < 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if(logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
		}
	}

	/**
	 * onRecordingStopped sends this on the stream connection's session.
	 */
	public void sendTalkStop(int sid) {
		int result = AVAPIs.avSendIOCtrl(sid, 849, new byte[8], 8);
		if(result < 0) {
			Logger2 logger = Logger2.INSTANCE;
			logger.setTag("");
			Throwable e = new Throwable();
			LogLevel level = LogLevel.ERROR;
			if(logger.isLoggable(level)) {
				String message = ProtocolUtils.concatIntQuad(sid, "", "", ProtocolHelpers.describeTutkError(result), "");
				Logger2.INSTANCE.log(level, message, null, e);
			}
		}
	}

	/**
	 * Runs only while the state has flag 4, the flag onStop checks. The buffer needs two bytes per
	 * sample, e.g. 160 samples need 320 bytes.
	 */
	@Override
	public final void onAudioSamples(short[] audioSamples, int sampleCount) {
		if(((CameraState2)this.state).has(4)) {
			int byteCount = sampleCount << 1;
			byte[] buffer = this.audioBuffer;
			if(buffer == null || buffer.length < byteCount) {
				buffer = new byte[byteCount];
				this.audioBuffer = buffer;
			}
			AdpcmDecoder adpcmDecoder = this.audioDecoder;
			if(adpcmDecoder == null) {
				// If creating the codec fails, the decoder stays null, so the encode below throws
				// and the outer catch stops the recorder and resets the panel.
				try {
					adpcmDecoder = AudioCodecFactory.create(this.getTalkCodec());
					this.audioDecoder = adpcmDecoder;
					adpcmDecoder.reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				int sizeRawData = adpcmDecoder.encode(sampleCount, 0, buffer, audioSamples).sizeRawData;
				long currentTimeMillis = System.currentTimeMillis();
				long timestamp = (currentTimeMillis >= 214748365L ? currentTimeMillis - 214748365L : currentTimeMillis) * 20L;
				short codec = this.getTalkCodec();
				// Inverse of getCodecId read unsigned: the default talk codec 1 gives 138, which
				// as a signed byte is -118, the value getCodecId maps back to 1.
				int codecId = codec == 0 ? 140 : codec == 2 ? 137 : codec == 9 ? 143 : 138;
				int time = (int)timestamp;
				// Frame info: codec id, flags, and the timestamp at offset 12
				byte[] frameInfo = new byte[16];
				System.arraycopy(new byte[]{(byte)codecId, 0}, 0, frameInfo, 0, 2);
				frameInfo[2] = 2;
				frameInfo[3] = 0;
				frameInfo[4] = 0;
				System.arraycopy(ByteUtils2.intToLittleEndianBytes(time), 0, frameInfo, 12, 4);
				int sendResult = AVAPIs.avSendAudioData(this.sessionId, buffer, sizeRawData, frameInfo, 16);
				// A failed send is only logged; its bytes are still counted and the level still
				// shown.
				if(sendResult != 0) {
					Logger2 logger = Logger2.INSTANCE;
					logger.setTag("");
					LogLevel level = LogLevel.WARN;
					Throwable e = new Throwable();
					if(logger.isLoggable(level)) {
						String message = "" + this.sessionId + "" + ProtocolHelpers.describeTutkError(sendResult)
								+ "";
						Logger2.INSTANCE.log(level, message, null, e);
					}
				}

				this.volumeControl.addSample(sizeRawData);
				short peak = AppUtils2.computeAudioLevel(audioSamples, 0, sampleCount);
				((AudioPanel)this.outputSink).setSendVolume(peak);
			} catch (Exception e) {
				e.printStackTrace();
				DelegateHolder recorder = this.recorder;
				if(recorder != null) {
					recorder.stop();
				}

				((AudioPanel)this.outputSink).resetSendState();
			}
		}

	}

	/**
	 * Records the command and sends a move only while a connection exists. Ordinals 1 to 8 map to
	 * PTZ codes 1, 2, 3, 6, 4, 7, 5, 8 and re-arm stopTask. Ordinal 9 sends code 0 and cancels the
	 * pending stopTask. Other ordinals are only recorded.
	 */
	public void setState(ControlCommand command) {
		CameraConnection connection = this.streamThread;
		if(connection != null) {
			int sid = connection.sessionId;
			this.moveState = command;
			switch(command.ordinal()) {
				case 1:
					{
						sendPtz(sid, 1, 0);
						scheduleStatusCheck();
						return;
					}
				case 2:
					{
						sendPtz(sid, 2, 0);
						scheduleStatusCheck();
						return;
					}
				case 3:
					{
						sendPtz(sid, 3, 0);
						scheduleStatusCheck();
						return;
					}
				case 4:
					{
						sendPtz(sid, 6, 0);
						scheduleStatusCheck();
						return;
					}
				case 5:
					{
						sendPtz(sid, 4, 0);
						scheduleStatusCheck();
						return;
					}
				case 6:
					{
						sendPtz(sid, 7, 0);
						scheduleStatusCheck();
						return;
					}
				case 7:
					{
						sendPtz(sid, 5, 0);
						scheduleStatusCheck();
						return;
					}
				case 8:
					{
						sendPtz(sid, 8, 0);
						scheduleStatusCheck();
						return;
					}
				case 9:
					{
						sendPtz(sid, 0, 0);
						this.mainHandler.removeCallbacks(this.stopTask);
						return;
					}
				default:
					break;
			}
		}
	}

	/**
	 * onDisconnect uses this flag to decide whether listening audio must be stopped.
	 */
	public final boolean isPlaying() {
		return ((CameraState2) state).has(2);
	}

	/**
	 * Averages the byte counts onAudioSamples added to volumeControl.
	 */
	@Override
	public final float getValue() {
		return this.volumeControl.averageSamples();
	}

	@Override
	public final boolean isActive() {
		return ((CameraState2) state).has(1);
	}
}
