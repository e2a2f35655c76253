package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * Plays decoded 16-bit PCM through an AudioTrack at the header's sample rate and channel mode.
 */
public class AudioRender implements IAudioRender {
    private AudioTrack mAudioTrack;

    @Override
    public synchronized void onInit(AVHeader avHeader) {
        onRelease();
        int sampleRate = avHeader != null ? avHeader.getInteger("audio-sample-rate", 8000) : 8000;
        boolean stereo = avHeader != null && avHeader.getInteger("audio-mode", 0) == 1;
        int channel = stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096), AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    @Override
    public synchronized void onFrameUpdate(AVData avData) {
        if (mAudioTrack == null || avData == null || avData.data == null) {
            return;
        }
        byte[] pcm = new byte[Math.min(avData.size, avData.data.remaining())];
        avData.data.duplicate().get(pcm);
        mAudioTrack.write(pcm, 0, pcm.length);
    }

    @Override
    public synchronized void onRelease() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
