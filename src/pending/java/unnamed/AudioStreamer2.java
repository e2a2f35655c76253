/*
 * Streams microphone audio to the camera over UDP. start launches an AudioConnectTask with the
 * camera and backchannel ports, sets useSrtp on the camera settings and may activate the shared
 * AlarmScheduler. onAudioSamples encodes each PCM block with codec into rawBuffer, sends packet,
 * records the byte count for getValue's average, and reports the peak amplitude to callback. stop
 * cancels the task and the session, while onRecordingStopped releases the codec and socket.
 * callback must be an AudioSendIndicator, or the casts fail with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Sends audio samples to the camera over a UDP socket.
 */
public final class AudioStreamer2 implements AudioInput, FloatSupplier, AudioStreamer {

    /**
     * Its byte length, taken in the platform default charset, is what onAudioSamples passes to the
     * encoder as the compressed buffer size.
     */
    public static final byte[] PLAY_AUDIO_COMMAND = "CMD playaudio CTP/1.0\r\nContent-Length: 480\r\n\r\n".getBytes();

    public Context context;
    public CameraSettings cameraSettings;
    public DelegateHolder session;
    public Uri uri;
    public AudioLevelListener callback;
    public BitrateMeter audioOutput;

    public AudioConnectTask connectTask;

    public DatagramSocket socket;
    public DatagramPacket packet;

    public AdpcmDecoder codec;
    public byte[] rawBuffer;


    @Override
    public void stop() {
        if (connectTask != null)
            connectTask.cancel(true);
        if (session != null)
            session.stop2();

        // Clears the flag that start sets, and switches the shared scheduler off.
        cameraSettings.useSrtp = false;

        AlarmScheduler schedulerAudio = AlarmScheduler.getInstance(context);
        schedulerAudio.active = false;
    }

    @Override
    public void start(AudioLevelListener listener, Uri uri) {
        CameraSettings cameraSettings = this.cameraSettings;
        Context context = this.context;

        // A null listener fails here, before any connection work starts.
        CoreUtils.assertNotNull(listener, null);
        callback = listener;
        this.uri = uri;

        try {
            final AlarmScheduler schedulerAudio = AlarmScheduler.getInstance(context);

            SocketUtils.prepare(context);

            connectTask = new AudioConnectTask(this, CameraSettings.getCameraPort(context, cameraSettings), CameraSettings.getBackchannelPort(context, cameraSettings));
            connectTask.execute();

            cameraSettings.useSrtp = true;

            final DefaultSettings defaultSettings = DefaultSettings.getInstance(context);
            // The scheduler is only switched on when autoStart is enabled in the default settings.
            if (defaultSettings.autoStart) schedulerAudio.active = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, stop undoes the partial setup (task, SRTP flag, scheduler) and the
            // send indicator is reset.
            stop();
            ((AudioSendIndicator) callback).resetSendState();
        }
    }

    @Override
    public void onRecordingStopped() {
        session = null;

        if (codec != null) {
            codec.release();
            codec = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socket = null;
        }
        ((AudioSendIndicator) callback).resetSendState();
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onAudioSamples(short[] pcm, int readBufferPCMSize) {
        // Samples are dropped until both the socket and the codec exist.
        if (socket == null || codec == null)
            return;

        try {
            final int compressedBufferSize = PLAY_AUDIO_COMMAND.length;
            final int sizeRawData = codec.encode(readBufferPCMSize, compressedBufferSize, rawBuffer, pcm).sizeRawData;

            // Each encoded block must be 480 bytes, matching the Content-Length in
            // PLAY_AUDIO_COMMAND.
            CoreUtils.assertTrue(null, sizeRawData == 480);
            socket.send(AudioStreamer2.this.packet);

            audioOutput.addSample(sizeRawData);

            // Update microphone volume indicator
            final short maxPcm16Value = AppUtils2.maxAmplitude(pcm, 0, readBufferPCMSize);
            ((AudioSendIndicator) callback).setSendVolume(maxPcm16Value);

        } catch (Exception e) {
            // A send or encode failure stops the session instead of propagating to the audio
            // source.
            if (session != null) {
                session.stop2();
            }
        }
    }

    @Override
    public float getValue() {
        // Averages the byte counts recorded by addSample in onAudioSamples.
        return audioOutput.averageSamples();
    }
}
