package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.OutputStream;

/**
 * Template of a camera talk channel (two-way audio, the sending side): setDataSource starts the
 * subclass's connection worker (createStream); once connected the worker calls startAudio, which
 * feeds microphone (or music file) samples to onAudioSamples until onStop.
 */
public abstract class AbstractTalkChannel implements AudioStreamer, AudioInput {
    public final Context context;
    public final CameraSettings settings;
    public final VendorSettings.ModelSettings modelSettings;
    /** The camera stream that owns this channel. */
    public final Object owner;
    public final BitrateMeter rateMeter = new BitrateMeter();
    public AudioLevelListener listener;
    public Uri uri;
    public volatile StoppableTask worker;
    public volatile DelegateHolder recorder;
    public volatile OutputStream outputStream;

    public AbstractTalkChannel(Context context, CameraSettings settings, VendorSettings.ModelSettings modelSettings, Object owner) {
        this.context = context;
        this.settings = settings;
        this.modelSettings = modelSettings;
        this.owner = owner;
    }

    /** Opens the connection on a started worker thread; the worker calls startAudio once connected. */
    public abstract StoppableTask createStream() throws Exception;

    /** Encodes and sends one block of PCM samples. */
    @Override
    public abstract void onAudioSamples(short[] samples, int count);

    @Override
    public void setDataSource(AudioLevelListener listener, Uri uri) {
        if (worker != null)
            return;
        this.listener = listener;
        this.uri = uri;
        rateMeter.resetSamples();
        try {
            worker = createStream();
        } catch (Exception e) {
            e.printStackTrace();
            onStop();
        }
    }

    /** Starts recording (uri null: the microphone, else the file at uri) into onAudioSamples. */
    public void startAudio(int sampleRate) {
        DelegateHolder holder = new DelegateHolder(context, sampleRate, getBufferSize(), uri);
        ((StreamListener) holder.delegate).setListener(this);
        recorder = holder;
        holder.start();
    }

    @Override
    public void onStop() {
        StoppableTask task = worker;
        worker = null;
        if (task != null)
            task.requestStop();
        DelegateHolder holder = recorder;
        recorder = null;
        if (holder != null)
            holder.stop();
        release();
        outputStream = null;
        AudioLevelListener l = listener;
        if (l != null)
            ((AudioPanel) l).resetSendState();
    }

    /** Frees the subclass's connection and codec. */
    public void release() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRecordingStopped() {
    }

    /** Samples per recorded block. */
    public int getBufferSize() {
        return 320;
    }

    public boolean isSecureChannel() {
        return false;
    }

    public boolean isStreamIdle() {
        return worker == null;
    }

    public AudioLevelListener getListener() {
        return listener;
    }
}
