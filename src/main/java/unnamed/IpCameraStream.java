/*
 * Drives a network camera over two paths: HTTP CGI queries built by sendCgiCommand, and a raw TCP
 * media socket that openStream returns after querying the media port, stream type and device
 * details. Binary packets on that socket (commands, keep-alives, audio frames) carry the magic
 * bytes at offset 4, and each packet write holds writeLock so threads don't interleave them. The
 * feature entry points (addListener, setDataSource, onReset and their undo methods) flip flags on
 * the shared CameraState2, call startStream or stopStream to keep at most one MediaStreamThread,
 * and queue a PendingCommand with a numeric code. onPlaybackRequested has to run before onReset
 * and startRecording, which use the callback and session it stores.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.selsavo.ui.widget.ImageLayout;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IpCameraStream extends ActionQueueBase
        implements PlayerController2, CameraStreamListener, AudioStreamer, VideoControls, AudioInput, FloatSupplier, Progressive, StatusDescriber {

    /**
     * Four marker bytes copied to offset 4 of each binary packet this class builds: command
     * packets, keep-alives and audio frames.
     */
    public static final byte[] magic = {'F', 'O', 'S', 'C'};

    public final Context context;
    public final CameraSettings settings;
    /**
     * Narrowed to a byte in the constructor, so only the low 8 bits of the int passed in are kept;
     * handed to prepareThread when the stream thread is created.
     */
    public final byte channel;
    public final BitrateMeter sampler = new BitrateMeter();
    /**
     * Four-byte token placed into command and keep-alive packets; buildCommandPacket asserts its
     * length is exactly 4.
     */
    public final byte[] token = new byte[4];
    /**
     * Monitor held around each packet write so audio frames, commands and keep-alives sent from
     * different threads don't interleave on one stream.
     */
    public final Object writeLock = new Object();
    /**
     * Target of command and audio writes; while null, onAudioSamples drops samples and the send
     * methods throw.
     */
    public DataOutputStream outputStream = null;

    public int temperature; // Integer.MIN_VALUE - not set
    public int humidity; // Integer.MIN_VALUE - not set
    /**
     * Counts openStream calls since the last success; reset to 0 when a media port is found or a
     * socket closes cleanly.
     */
    public int connectAttempts;
    public ImageLayout overlayLayout;
    public AudioLevelListener renderer;
    public VideoDecoderListener errorListener;
    public FoscamDeviceInfo deviceInfo;
    public Uri uri;
    public AudioReader recorder;
    /**
     * Reusable audio packet buffer, grown only when a frame needs more room and dropped by
     * closeRecorder.
     */
    public byte[] frameBuffer;
    public VideoCodecContext codecContext = new VideoCodecContext((short) 1);
    /**
     * Queue of commands for later processing, guarded by its own monitor rather than by this
     * object.
     */
    public final LinkedList<PendingCommand> pendingActions = new LinkedList<>();
    /**
     * At most one media thread; non-null only between startStream and stopStream.
     */
    public MediaStreamThread streamThread;
    public ArloErrorHandler session;
    public AudioCodecCallbacks callback;
    public DelegateHolder audioPlayer;

    public void enqueueAction(PendingCommand action) {
        // Adds to the tail under the list's monitor, so commands keep the order in which they were
        // queued.
        synchronized (pendingActions) {
            pendingActions.add(action);
        }
    }

    @Override
    public boolean isAvailable() {
        // Availability depends solely on the configured host passing SocketUtils.isValidHost.
        final String host = CameraSettings.getHost(this.context, this.settings);
        return SocketUtils.isValidHost(host);
    }

    public static int parseResultCode(final String response) {
        // Null or empty response gives -128 and a missing tag gives -127; both fall outside the
        // -8..0 range that errorMessage names, so they print as n/a.
        if (TextUtils.isEmpty((CharSequence) response)) {
            return -128;
        }
        // Flag 32 is Pattern.DOTALL, so the tag may span lines, and the lazy group takes only the
        // first tag; '<result>-2</result>' yields -2, while a non-numeric value makes parseInt
        // throw NumberFormatException.
        final Matcher matcher = Pattern.compile("<result>(.*?)</result>", 32).matcher((CharSequence) response);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        }
        return -127;
    }

    // Fills the command header: command id, magic, credentials and, for some commands, the token.
    public static void buildCommandPacket(final byte[] out, final byte commandId, final byte[] token, final String username, final String password) {
        // Callers pass at least 173 bytes; only the first 173 are cleared and filled, so any bytes
        // past that keep what they held.
        CoreUtils.assertTrue(null, out.length >= 173);
        CoreUtils.assertLongEquals(4L, token.length);
        Arrays.fill(out, 0, 173, (byte) 0);
        out[0] = commandId;
        System.arraycopy(IpCameraStream.magic, 0, out, 4, 4);
        final byte[] bytes = username.getBytes();
        final byte[] bytes2 = password.getBytes();
        // Layouts by command id: 0 writes the token at 141 and uses the -95 layout; 12 writes the
        // token at 140, sets byte 144 to 1 and uses -92; 2 and 3 use -95 without a token; 4 and 5
        // use -96; any other id uses -92.
        if (commandId != 0) {
            if (commandId == 12) {
                System.arraycopy(token, 0, out, 140, token.length);
                out[144] = 1;
                out[8] = -92;
                // The -92 and -96 layouts put the username at 12 and the password at 76; the -95
                // layout shifts both one byte, to 13 and 77.
                System.arraycopy(bytes, 0, out, 12, Math.min(bytes.length, 20));
                // Usernames over 20 bytes and passwords over 12 bytes in the platform default
                // charset are cut off; shorter ones leave zero padding from the fill.
                System.arraycopy(bytes2, 0, out, 76, Math.min(bytes2.length, 12));
                return;
            }
            if (commandId != 2 && commandId != 3) {
                if (commandId == 4 || commandId == 5) {
                    out[8] = -96;
                    System.arraycopy(bytes, 0, out, 12, Math.min(bytes.length, 20));
                    System.arraycopy(bytes2, 0, out, 76, Math.min(bytes2.length, 12));
                    return;
                }
                out[8] = -92;
                System.arraycopy(bytes, 0, out, 12, Math.min(bytes.length, 20));
                System.arraycopy(bytes2, 0, out, 76, Math.min(bytes2.length, 12));
                return;
            }
        }
        else {
            // Command 0 falls through to the -95 layout below after writing the token.
            System.arraycopy(token, 0, out, 141, token.length);
        }
        // Reached only by ids 0, 2 and 3.
        out[8] = -95;
        System.arraycopy(bytes, 0, out, 13, Math.min(bytes.length, 20));
        System.arraycopy(bytes2, 0, out, 77, Math.min(bytes2.length, 12));
    }

    /**
     * Maps result codes from parseResultCode to text; -6 and -8 share "Reserve", and any code
     * outside -8..0, including -127 and -128, gives "n/a".
     */
    public static String errorMessage(final int n) {
        switch (n) {
            default: {
                return "n/a";
            }
            case -8: {
                return "Reserve";
            }
            case -7: {
                return "Unknown error";
            }
            case -6: {
                return "Reserve";
            }
            case -5: {
                return "Timeout";
            }
            case -4: {
                return "CGI execute fail";
            }
            case -3: {
                return "Access deny";
            }
            case -2: {
                return "Username or password error";
            }
            case -1: {
                return "CGI request string format error";
            }
            case 0: {
                return "Success";
            }
        }
    }

    /**
     * Asserts both references are non-null and starts temperature and humidity at
     * Integer.MIN_VALUE so updateOverlay skips both until values are stored; the argument 3 goes
     * to the superclass unchanged.
     */
    public IpCameraStream(final Context context, final CameraSettings settings, final int channel) {
        super((byte) 3);
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(settings, null);
        this.context = context;
        this.settings = settings;
        this.channel = (byte) channel;
        this.temperature = Integer.MIN_VALUE;
        this.humidity = Integer.MIN_VALUE;
        this.connectAttempts = 0;
        this.deviceInfo = null;
    }

    @Override
    public void onPlaybackRequested(final AudioCodecCallbacks callbacks, final ArloErrorHandler session) {
        // Stores what later calls rely on: onReset calls callback.onOpened and startRecording
        // passes session to the recorder, so this must come first.
        CoreUtils.assertNotNull(callbacks, null);
        CoreUtils.assertNotNull(session, null);
        this.callback = callbacks;
        this.session = session;
    }

    @Override
    public synchronized void onDisconnect() {
        // Synchronized on this like onReset, so teardown and restart can't interleave; only a
        // running instance stops audio, stops the stream and queues code 0, but useHttps is
        // cleared in every case.
        if (this.isRunning()) {
            ((CameraState2) this.state).stopAudio();
            this.stopStream();
            this.enqueueAction(new PendingCommand(this, (byte) 0));
        }
        this.settings.useHttps = false;
    }

    public boolean hasVideoStarted() {
        // Flag 16 is set by configureLayout and cleared by clearOverlay.
        return ((CameraState2) this.state).has(16);
    }

    @Override
    public void onStop() {
        final CameraState2 state = (CameraState2) this.state;
        // Acts only while flag 4 is set, undoing setDataSource: clears useSrtp, stops the stream,
        // queues code 1 and deactivates the alarm scheduler.
        if (state.has(4)) {
            state.stopTalk();
            this.settings.useSrtp = false;
            this.stopStream();
            this.enqueueAction(new PendingCommand(this, (byte) 1));
            AlarmScheduler.getInstance(this.context).active = false;
        }
    }

    @Override
    public void addListener(final VideoDecoderListener errorListener) {
        final CameraState2 state = (CameraState2) this.state;
        CoreUtils.assertNotNull(errorListener, null);
        // With a listener already attached and flag 16 set, the overlay is refreshed before the
        // new listener replaces the old one.
        if (this.errorListener != null && state.has(16)) {
            this.updateOverlay();
        }
        this.errorListener = errorListener;
        this.startStream();
        state.startVideo();
    }

    @Override
    public void onAudioSamples(final short[] frameData, final int length) {
        // Samples are dropped silently until an output stream exists and flag 4 is set.
        if (this.outputStream == null || !((CameraState2) this.state).has(4)) {
            return;
        }
        // A frame is a 16-byte header plus two bytes per sample; for 160 samples, size is 16 + 320
        // = 336.
        final int size = 16 + length * 2;
        if (this.frameBuffer == null || this.frameBuffer.length < size) {
            this.frameBuffer = new byte[size];
        }
        CoreUtils.assertTrue(null, this.frameBuffer.length >= 16);
        Arrays.fill(this.frameBuffer, 0, 16, (byte) 0);
        // Header: byte 0 is 6, magic at 4, a little-endian int at 8 holding payload plus 4 (324
        // for 160 samples), and one at 12 holding the payload length (320).
        this.frameBuffer[0] = 6;
        System.arraycopy(IpCameraStream.magic, 0, this.frameBuffer, 4, 4);
        AppHelpers.writeIntLittleEndian(4 + length * 2, 8, this.frameBuffer);
        AppHelpers.writeIntLittleEndian(length * 2, 12, this.frameBuffer);
        final byte[] frameBuffer = this.frameBuffer;
        // Samples are written little-endian after the header; the view starts at 16 so the header
        // stays intact.
        ByteBuffer.wrap(frameBuffer, 16, frameBuffer.length - 16).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(frameData, 0, length);
        synchronized (this.writeLock) {
            try {
                this.outputStream.write(this.frameBuffer, 0, size);
                // The send level meter is updated only after a successful write.
                final short computeAudioLevel = AppUtils2.computeAudioLevel(frameData, 0, length);
                ((AudioPanel) this.renderer).setSendVolume(computeAudioLevel);
            }
            catch (Exception ex) {
                // On any write failure, talk is stopped through onStop and the panel's send state
                // reset; the exception is not rethrown.
                this.onStop();
                ((AudioPanel) this.renderer).resetSendState();
            }
        }
    }

    public void closeSocket(final StreamConnection streamConnection) {
        try {
            // Input and output are shut down before close; connectAttempts resets only when all
            // three succeed, and any exception is rethrown unchecked.
            streamConnection.socket.shutdownInput();
            streamConnection.socket.shutdownOutput();
            streamConnection.socket.close();
            this.connectAttempts = 0;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void startStream() {
        final CameraState2 state = (CameraState2) this.state;
        // Proceeds when the state is idle, or when flag 16 is set and no thread exists; otherwise
        // the current thread is kept. In the idle case, a leftover thread trips the assertNull
        // below.
        if (!state.isIdle() && (!state.has(16) || this.streamThread != null)) {
            return;
        }
        CoreUtils.assertNull(this.streamThread, null);
        final MediaStreamThread mediaStreamThread = new MediaStreamThread(this);
        // prepareThread receives the channel, settings and log tag before start; the field is
        // assigned only after start returns.
        BitReader2.prepareThread(mediaStreamThread, this.channel, 0, this.settings, "z06");
        mediaStreamThread.start();
        this.streamThread = mediaStreamThread;
    }

    public void stopStream() {
        final CameraState2 state = (CameraState2) this.state;
        // Stops only when a thread exists and the state is idle or has flag 16; the reference is
        // cleared so a later startStream can create a fresh thread.
        if (this.streamThread != null && (state.isIdle() || state.has(16))) {
            final MediaStreamThread streamThread = this.streamThread;
            streamThread.interrupt();
            streamThread.requestStop();
            this.streamThread = null;
        }
    }

    public void sendStopCommand() {
        try {
            // Command 0, flushed at once; outputStream must already be set, or the write throws
            // and is rethrown unchecked.
            final byte[] out = new byte[173];
            buildCommandPacket(out, (byte) 0, this.token, this.settings.username, this.settings.password);
            synchronized (this.writeLock) {
                this.outputStream.write(out);
                this.outputStream.flush();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void sendStreamPlay() {
        try {
            final byte[] out = new byte[173];
            // Command 1, written without a flush.
            buildCommandPacket(out, (byte) 1, this.token, this.settings.username, this.settings.password);
            synchronized (this.writeLock) {
                this.outputStream.write(out);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void sendStreamStart() {
        try {
            final byte[] out = new byte[173];
            // Command 3, also left unflushed.
            buildCommandPacket(out, (byte) 3, this.token, this.settings.username, this.settings.password);
            synchronized (this.writeLock) {
                this.outputStream.write(out);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void sendKeepAlive(final DataOutputStream dataOutputStream) {
        try {
            // A 16-byte keep-alive: byte 0 is 15, magic at 4, byte 8 is 4 and the token at 12..15;
            // it goes to the stream passed in, not to outputStream.
            final byte[] out = new byte[16];
            final byte[] token = this.token;
            Arrays.fill(out, 0, 16, (byte) 0);
            out[0] = 15;
            System.arraycopy(IpCameraStream.magic, 0, out, 4, 4);
            out[8] = 4;
            System.arraycopy(token, 0, out, 12, token.length);
            synchronized (this.writeLock) {
                dataOutputStream.write(out);
                dataOutputStream.flush();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void sendServerPushHeader(final DataOutputStream dataOutputStream) {
        try {
            // Plain-text request with the configured host and HTTP port, ended by a blank line;
            // unlike the binary packets, it is written without writeLock.
            dataOutputStream.write(("SERVERPUSH / HTTP/1.1\r\nHost: " + CameraSettings.getHost(this.context, this.settings) + ":" + CameraSettings.getHttpPort(this.context, this.settings) + "\r\nAccept:*/*\r\nConnection: Close\r\n\r\n").getBytes());
            dataOutputStream.flush();
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void sendPushRequest(final DataOutputStream dataOutputStream) {
        try {
            // A 176-byte buffer is passed; buildCommandPacket fills the first 173, and the last
            // three stay zero from allocation.
            final byte[] out = new byte[176];
            buildCommandPacket(out, (byte) 12, this.token, this.settings.username, this.settings.password);
            synchronized (this.writeLock) {
                dataOutputStream.write(out);
                dataOutputStream.flush();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setDataSource(final AudioLevelListener renderer, final Uri uri) {
        // Counterpart of onStop: stores the renderer, which later code casts to AudioPanel, starts
        // the stream, sets useSrtp and talk state, and queues code 3; the alarm scheduler is
        // turned on only when autoStart is set.
        CoreUtils.assertNotNull(renderer, null);
        this.renderer = renderer;
        this.uri = uri;
        this.startStream();
        this.settings.useSrtp = true;
        ((CameraState2) this.state).startTalk();
        this.enqueueAction(new PendingCommand(this, (byte) 3));
        ((AudioPanel) this.renderer).postGraphUpdate();
        if (DefaultSettings.getInstance(this.context).autoStart) {
            AlarmScheduler.getInstance(this.context).active = true;
        }
    }

    @Override
    public void release() {
        ((CameraState2) this.state).stopVideo();
        this.stopStream();
        this.errorListener = null;
    }

    @Override
    public void onRecordingStopped() {
        this.onStop();
    }

    public void startRecording() {
        // Only one recorder may exist; a second call trips this assertion.
        CoreUtils.assertNull(this.recorder, null);
        final Context context = this.context;
        final AudioReader recorder = PlayerFactory.getInstance(context).create(context, this.settings);
        this.recorder = recorder;
        // Settings fields are reused as recorder parameters: amplify is saturation doubled (5
        // gives 10), squelch takes brightness and maxFileCount times 1000 (3 gives 3000), and
        // setAlarmListener gets the session with contrast.
        recorder.sampleRate = 8000;
        recorder.alarmTriggered = true;
        recorder.setAmplifyFactor(this.settings.saturation << 1);
        this.recorder.setSquelch(this.settings.brightness, DefaultSettings.getInstance(context).maxFileCount * 1000);
        this.recorder.setAlarmListener(this.session, this.settings.contrast);
        this.recorder.start();
    }

    public StreamConnection sendCgiCommand(final String s) {
        final int httpPort = CameraSettings.getHttpPort(this.context, this.settings);
        final Locale us = Locale.US;
        final Context context = this.context;
        final CameraSettings settings = this.settings;
        String str;
        // Protocol 1 selects https; any other value gives http.
        if (CameraSettings.getProtocol(context, settings) == 1) {
            str = "https";
        }
        else {
            str = "http";
        }
        final String host = CameraSettings.getHost(this.context, this.settings);
        final String username = this.settings.username;
        // The username is query-encoded and the password base64-encoded; both go into the query
        // string of every CGI call.
        final String base64 = IntParser2.encodeBase64(this.settings.password);
        final StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("://");
        sb.append(host);
        sb.append(":");
        sb.append(httpPort);
        ProtocolUtils.appendFour(sb, "/cgi-bin/CGIProxy.fcgi?usr=", IntParser2.encodeQueryParam(username), "&pwd=", base64);
        final String string = ProtocolUtils.appendStrings(sb, "&", s);
        final StreamConnection connection = GeometryUtils.createConnection(2, DefaultSettings.getInstance(this.context).cleanupEnabled);
        // Returned unclosed; callers close it after reading the body.
        connection.get(this.context, string, this.settings.username, this.settings.password, HttpConfig.userAgent(), this.settings.pendingRequests, (short) 0);
        return connection;
    }

    public StreamConnection openStream() throws IOException {
        try {
            final Context context = this.context;
            final CameraSettings settings = this.settings;
            // An authorization failure is reported only after a few failed attempts
            final boolean reportErrors = this.connectAttempts++ > 2;
            int mediaPort;
            try {
                final StreamConnection sendCgiCommand = this.sendCgiCommand("cmd=getPortInfo");
                // Steps run in order: media port, current stream type, optional stream type
                // change, device info, then the socket; each CGI step swallows its own failures.
                if (sendCgiCommand.statusCode == 200) {
                    final String all = SocketUtils.readAll(sendCgiCommand.inputStream);
                    if (all == null) {
                        sendCgiCommand.close();
                        mediaPort = -1;
                    }
                    else {
                        final int resultCode = parseResultCode(all);
                        // Codes -3 and -2 are the access and credential errors in errorMessage;
                        // the message is built each time but sent only when reportErrors is set.
                        if ((resultCode == -3 || resultCode == -2) && this.errorListener != null) {
                            final String format = String.format(context.getString(R.string.error_video_failed1), context.getString(R.string.error_unauthorized));
                            if (reportErrors) {
                                this.errorListener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, format);
                            }
                        }
                        if (resultCode != 0) {
                            Log.w("z06", "getPortInfo failed with code " + resultCode + " (" + errorMessage(resultCode) + ")");
                        }
                        final Matcher webPortMatcher = Pattern.compile("<webPort>(.*?)</webPort>", 32).matcher((CharSequence) all);
                        final int webPort = webPortMatcher.find() ? Integer.parseInt(webPortMatcher.group(1)) : -1;
                        final Matcher mediaPortMatcher = Pattern.compile("<mediaPort>(.*?)</mediaPort>", 32).matcher((CharSequence) all);
                        if (mediaPortMatcher.find()) {
                            mediaPort = Integer.parseInt(mediaPortMatcher.group(1));
                            // When the media port equals the web port, the configured HTTP port is
                            // used instead; webPort 88 with mediaPort 88 gives getHttpPort's
                            // value.
                            if (mediaPort == webPort) {
                                mediaPort = CameraSettings.getHttpPort(context, settings);
                            }
                            sendCgiCommand.close();
                        }
                        else {
                            sendCgiCommand.close();
                            mediaPort = -1;
                        }
                    }
                }
                else {
                    Log.w("z06", "Connection status: " + sendCgiCommand.statusCode);
                    // Status 0 waits five seconds before giving up; an interrupt during the wait
                    // restores the flag, which the checks below turn into an IOException.
                    if (sendCgiCommand.statusCode == 0) {
                        try {
                            Thread.sleep(5000L);
                        }
                        catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    sendCgiCommand.close();
                    mediaPort = -1;
                }
            }
            catch (Exception ex) {
                // Any exception here, including parseInt on a malformed tag, is reported as a
                // timeout error whatever connectAttempts holds.
                if (this.errorListener != null) {
                    final String format = String.format(context.getString(R.string.error_video_failed1), context.getString(R.string.error_timeout));
                    this.errorListener.onDecoderError(ErrorCode2.ERROR_GENERAL, format);
                }
                mediaPort = -1;
            }
            // A positive port resets the attempt counter; any non-positive value falls back to the
            // configured HTTP port.
            if (mediaPort > 0) {
                this.connectAttempts = 0;
            }
            else {
                mediaPort = CameraSettings.getHttpPort(context, settings);
            }
            int intParamCgi;
            try {
                final StreamConnection sendCgiCommand2 = this.sendCgiCommand("cmd=getMainVideoStreamType");
                if (sendCgiCommand2.statusCode == 200) {
                    final String all = SocketUtils.readAll(sendCgiCommand2.inputStream);
                    if (all != null) {
                        final Matcher matcher = Pattern.compile("<streamType>(.*?)</streamType>", 32).matcher((CharSequence) all);
                        if (matcher.find()) {
                            intParamCgi = Integer.parseInt(matcher.group(1));
                        }
                        else {
                            final int resultCode = parseResultCode(all);
                            Log.w("z06", "getMainVideoStreamType failed with code " + resultCode + " (" + errorMessage(resultCode) + ")");
                            intParamCgi = -1;
                        }
                    }
                    else {
                        intParamCgi = -1;
                    }
                }
                else {
                    intParamCgi = -1;
                }
                sendCgiCommand2.close();
            }
            catch (Exception ex2) {
                intParamCgi = -1;
            }
            // Checked between steps so a stopping thread quits before the next network call;
            // Thread.interrupted clears the flag as it tests it.
            if (Thread.interrupted()) {
                throw new IOException();
            }
            int n3;
            // Wanted type is 2 while DefaultSettings is active, otherwise quality minus 1, so
            // quality 1 gives 0.
            if (DefaultSettings.getInstance(context).isActive()) {
                n3 = 2;
            }
            else {
                n3 = settings.quality - 1;
            }
            // A failed read leaves -1, so a set request is sent; the sent value is clamped to 0..3
            // (5 becomes 3), and any failure is ignored.
            if (n3 != intParamCgi) {
                final int max = Math.max(0, Math.min(n3, 3));
                try {
                    final StreamConnection sendCgiCommand3 = this.sendCgiCommand("cmd=setMainVideoStreamType&streamType=" + max);
                    if (sendCgiCommand3.statusCode == 200) {
                        SocketUtils.readAll(sendCgiCommand3.inputStream);
                    }
                    sendCgiCommand3.close();
                }
                catch (Exception ex3) {}
            }
            if (Thread.interrupted()) {
                throw new IOException();
            }
            // Cleared first, so describe returns null whenever this query fails.
            this.deviceInfo = null;
            try {
                final StreamConnection sendCgiCommand4 = this.sendCgiCommand("cmd=getDevInfo");
                if (sendCgiCommand4.statusCode == 200) {
                    final String all2 = SocketUtils.readAll(sendCgiCommand4.inputStream);
                    if (all2 != null) {
                        (this.deviceInfo = new FoscamDeviceInfo()).productName = IntParser2.extractTag(all2, "<productName>", "</productName>", 0);
                        this.deviceInfo.firmwareVer = IntParser2.extractTag(all2, "<firmwareVer>", "</firmwareVer>", 0);
                        Log.i("z06", "\"" + settings.name + "\" - productName: " + this.deviceInfo.productName + ", firmwareVer: " + this.deviceInfo.firmwareVer);
                        this.deviceInfo.hardwareVer = IntParser2.extractTag(all2, "<hardwareVer>", "</hardwareVer>", 0);
                        this.deviceInfo.devName = IntParser2.extractTag(all2, "<devName>", "</devName>", 0);
                        this.deviceInfo.mac = IntParser2.extractTag(all2, "<mac>", "</mac>", 0);
                        this.deviceInfo.devName = IntParser2.extractTag(all2, "<devName>", "</devName>", 0);
                        this.deviceInfo.serialNo = IntParser2.extractTag(all2, "<serialNo>", "</serialNo>", 0);
                        // An empty firmware version counts as a failed query and is logged with
                        // its result code.
                        if (TextUtils.isEmpty(this.deviceInfo.firmwareVer)) {
                            final int resultCode2 = parseResultCode(all2);
                            Log.w("z06", "getDevInfo failed with code " + resultCode2 + " (" + errorMessage(resultCode2) + ")");
                        }
                    }
                }
                sendCgiCommand4.close();
            }
            catch (Exception ex4) {}
            if (Thread.interrupted()) {
                throw new IOException();
            }
            // TCP_NODELAY lets small command and audio packets go out without waiting to be
            // coalesced.
            final Socket socket = SocketUtils.createSocket(mediaPort, 10000, CameraSettings.getHost(context, settings));
            socket.setTcpNoDelay(true);
            final StreamConnection obj = new StreamConnection();
            obj.inputStream = socket.getInputStream();
            obj.outputStream = socket.getOutputStream();
            // True when the media port is the configured HTTP port, which covers both fallbacks
            // above.
            obj.local = mediaPort == CameraSettings.getHttpPort(context, settings);
            obj.socket = socket;
            obj.port = mediaPort;
            return obj;
        }
        catch (Throwable thrown) {
            // IOException and any other Throwable propagate unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onReset() {
        // Needs callback from onPlaybackRequested; sets useHttps, starts the stream and audio
        // state, and queues code 2 before onOpened, all under the same monitor as onDisconnect.
        synchronized (this) {
            this.settings.useHttps = true;
            this.startStream();
            ((CameraState2) this.state).startAudio();
            this.enqueueAction(new PendingCommand(this, (byte) 2));
            this.callback.onOpened();
        }
    }

    @Override
    public String describe() {
        // Returns null until getDevInfo has succeeded; each missing field prints as n/a, in the
        // order product, device name, firmware, hardware, serial, then MAC.
        final FoscamDeviceInfo deviceInfo = this.deviceInfo;
        if (deviceInfo != null) {
            final Locale us = Locale.US;
            final String productName = deviceInfo.productName;
            String s;
            if (productName == null) {
                s = "n/a";
            }
            else {
                s = productName;
            }
            final String devName = deviceInfo.devName;
            String s2;
            if (devName == null) {
                s2 = "n/a";
            }
            else {
                s2 = devName;
            }
            final String firmwareVer = deviceInfo.firmwareVer;
            String s3;
            if (firmwareVer == null) {
                s3 = "n/a";
            }
            else {
                s3 = firmwareVer;
            }
            final String hardwareVer = deviceInfo.hardwareVer;
            String s4;
            if (hardwareVer == null) {
                s4 = "n/a";
            }
            else {
                s4 = hardwareVer;
            }
            final String mac = deviceInfo.mac;
            String s5;
            if (mac == null) {
                s5 = "n/a";
            }
            else {
                s5 = mac;
            }
            final String serialNo = deviceInfo.serialNo;
            String s6;
            if (serialNo == null) {
                s6 = "n/a";
            }
            else {
                s6 = serialNo;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("Product name - ");
            sb.append(s);
            sb.append("\nDevice name - ");
            sb.append(s2);
            ProtocolUtils.appendFour(sb, "\nFirmware version - ", s3, "\nHardware version - ", s4);
            sb.append("\nSerial number - ");
            sb.append(s6);
            sb.append("\nMAC - ");
            sb.append(s5);
            return sb.toString();
        }
        return null;
    }

    public boolean isRunning() {
        // State flags used across this class: 1 for isActive, 2 for isRunning, 4 gating onStop and
        // onAudioSamples, and 16 for video.
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public boolean isActive() {
        return ((CameraState2) this.state).has(1);
    }

    @Override
    public boolean isReleased() {
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public void onStart() {
    }

    @Override
    public float getValue() {
        // Average taken from the BitrateMeter sampler.
        return this.sampler.averageSamples();
    }

    @Override
    public void configureLayout(final ImageLayout overlayLayout) {
        CoreUtils.assertNotNull(overlayLayout, null);
        this.overlayLayout = overlayLayout;
        ((CameraState2) this.state).flags |= 0x10;
    }

    public void clearOverlay() {
        if (this.hasVideoStarted()) {
            ((CameraState2) this.state).flags &= 0xFFFFFFEF;
            this.overlayLayout = null;
            this.stopStream();
        }
    }

    public void updateOverlay() {
        final ImageLayout overlayLayout = this.overlayLayout;
        if (overlayLayout != null) {
            final int temperature = this.temperature;
            // MIN_VALUE is the unset marker, so every real reading is shown; Fahrenheit is 32 + C
            // × 1.8 truncated toward zero, so 25 gives 77 and -3 gives 26.
            if (temperature > Integer.MIN_VALUE) {
                final StringBuilder sb = new StringBuilder();
                sb.append(TemperatureFormatKt.formatCelsius(temperature));
                sb.append(" (");
                sb.append(TemperatureFormatKt.formatFahrenheit((int)(32.0 + this.temperature * 1.8)));
                sb.append(")");
                overlayLayout.showMessageLater("Temperature", sb.toString());
            }
            if (this.humidity > Integer.MIN_VALUE) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(this.humidity);
                sb2.append("%");
                overlayLayout.showMessageLater("Humidity", sb2.toString());
            }
        }
    }

    public void closeRecorder() {
        final DelegateHolder audioPlayer = this.audioPlayer;
        // Acts only with a player present: it is stopped and cleared, frameBuffer is dropped so
        // the next audio frame reallocates, and the panel's send state is reset.
        if (audioPlayer != null) {
            audioPlayer.stop();
            this.audioPlayer = null;
            this.frameBuffer = null;
            ((AudioPanel) this.renderer).resetSendState();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased and never checked, so the original exception escapes as is; call
        // sites write throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
