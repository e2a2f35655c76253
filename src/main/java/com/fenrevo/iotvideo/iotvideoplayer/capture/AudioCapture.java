/*
 * Captures microphone PCM on a background thread and hands it, cut into fixed-size frames, to
 * every registered IAVSender. start() reads the audio format from the first sender's AVHeader,
 * works out the frame size, prepares AEC, AGC and noise suppression, and launches the read loop.
 * Each read passes through AEC, AGC and NS in that order, then getSendAudioData cuts it into
 * frames and carries leftover bytes between reads in remainData. stop() ends the loop, stops the
 * recorder and clears the sender list, so senders must be added again before the next start().
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenrevo.iotvideo.iotvideoplayer.AECManager;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcAgcControl;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcNSControl;
import com.fenrevo.iotvideo.utils.AVUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioCapture implements IAudioCapture {
    private static final String TAG = "AudioCapture";
    private static final boolean DEBUG_AUDIO_PCM_DATA = false;
    /**
     * Upper bound in milliseconds that stop() waits for the read thread to finish before it stops
     * the recorder that thread reads from.
     */
    private static final long MAX_WAIT_RECORD_THREAD_EXIT_TIME = 1000;
    private FileOutputStream debugOutputStream = null;
    /**
     * Volatile because stop() clears it from the caller's thread while the read loop polls it on
     * its own thread.
     */
    private volatile boolean isRecording = false;
    private AudioRecord mAudioRecord = null;
    /**
     * Recorder handed in by the caller; start() uses it instead of building one, and only
     * release() frees it.
     */
    private AudioRecord mOemAudioRecord = null;
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private Thread mAudioRecordThread = null;
    /**
     * Copy-on-write, so the read loop can iterate the senders while add and remove run on other
     * threads.
     */
    private List<IAVSender> mAVSenderList = new CopyOnWriteArrayList<IAVSender>();
    /**
     * Holds bytes from earlier reads that did not fill a frame; start() sizes it to two frames,
     * and getSendAudioData never leaves oneFrameSize or more bytes in it.
     */
    private byte[] remainData;
    private int remainDataLength = 0;
    private int oneFrameSize = 0;
    private int mMinBufferSize = 0;
    private AVHeader mAVHeader;
    private WebRtcAgcControl mAgcControl = null;
    private WebRtcNSControl mNsProcessor = null;
    private boolean isOpenNs = false;
    private int nsMode = 2;

    public AudioCapture() {
    }

    public AudioCapture(AudioRecord record) {
        mOemAudioRecord = record;
    }

    public AudioCapture(int source) {
        mAudioSource = source;
    }

    /**
     * Appends sourceData to the leftover bytes and cuts out whole oneFrameSize frames, returning
     * null when the total still falls short of one frame. With oneFrameSize 320, 100 leftover
     * bytes plus a 640-byte read give 740, so two frames are returned and 100 bytes stay in
     * remainData. oneFrameSize must be above zero, so start() must have run.
     */
    private byte[][] getSendAudioData(byte[] sourceData) {
        byte[][] resutl = null;
        int frameNum = (remainDataLength + sourceData.length) / oneFrameSize;
        int restDataLen = (remainDataLength + sourceData.length) % oneFrameSize;
        // Under one frame the total is below oneFrameSize, so it fits in remainData and is only
        // stored.
        if (frameNum <= 0) {
            System.arraycopy(sourceData, 0, remainData, remainDataLength,
                    sourceData.length);
            remainDataLength += sourceData.length;
        } else {
            byte[] cacheBuff = null;
            if (remainDataLength > 0) {
                cacheBuff = new byte[remainDataLength + sourceData.length];
                System.arraycopy(remainData, 0, cacheBuff, 0, remainDataLength);
                System.arraycopy(sourceData, 0, cacheBuff, remainDataLength,
                        sourceData.length);
            } else {
                // With no leftover bytes, frames are cut straight from the input without an extra
                // copy.
                cacheBuff = sourceData;
            }

            resutl = new byte[frameNum][oneFrameSize];

            for (int i = 0; i < frameNum; ++i) {
                System.arraycopy(cacheBuff, i * oneFrameSize, resutl[i], 0,
                        oneFrameSize);
            }

            if (restDataLen > 0) {
                System.arraycopy(cacheBuff, frameNum * oneFrameSize,
                        remainData, 0, restDataLen);
            }

            remainDataLength = restDataLen;
        }

        return resutl;
    }

    /**
     * Read loop run on mAudioRecordThread; it exits once isRecording goes false or the recorder is
     * cleared.
     */
    private Runnable mRecordRunnable = new Runnable() {
        @Override
        public void run() {
            int sampleSize;
            // With AEC or AGC on, each read is sized to AECManager's 20 ms length so the
            // processors get blocks of that size; otherwise one frame is read at a time.
            if (AECManager.getInstance().isUsingAEC() || WebRtcAgcControl.isOpenAgc) {
                sampleSize = AECManager.getInstance().get20msAudioLength();
            } else {
                sampleSize = oneFrameSize;
            }
            byte[] buffer = new byte[sampleSize];

            // One direct buffer and one AVData object are reused for every frame and every sender,
            // so their contents are rewritten on the next call.
            ByteBuffer directBuffer = ByteBuffer.allocateDirect(oneFrameSize);
            AVData avData = new AVData();
            avData.data = directBuffer;
            avData.size = oneFrameSize;

            while (isRecording && mAudioRecord != null) {

                int bufferReadResult = mAudioRecord.read(buffer, 0, sampleSize);
                // Negative results are AudioRecord error codes, and those reads are dropped.
                if (bufferReadResult >= 0) {
                    if (AECManager.getInstance().isUsingAEC()) {
                        // The captured block goes to the echo canceller, and the processed block
                        // is then written back into the same buffer.
                        AECManager.getInstance().capture(buffer);
                        AECManager.getInstance().get20MsCaptureData(buffer);
                    }

                    if (mAgcControl != null) {
                        buffer = mAgcControl.agcAudioData(buffer);
                    }

                    if (mNsProcessor != null) {
                        buffer = mNsProcessor.nsAudioData(buffer);
                    }

                    byte[][] datas = getSendAudioData(buffer);
                    if (datas != null) {
                        for (byte[] data : datas) {
                            for (IAVSender mAVSender : mAVSenderList) {
                                // Position is reset before put so each frame starts at zero, and
                                // again after so the sender reads from the start.
                                avData.data.position(0);
                                avData.data.put(data);
                                avData.data.position(0);
                                avData.size = data.length;
                                mAVSender.sendAudioData(avData);
                            }
                        }
                    }
                }
            }

            LogUtils.i(TAG, "stop audio capture");
        }
    };

    @Override
    public void addAVSender(IAVSender sender) {
        if (!mAVSenderList.contains(sender)) {
            mAVSenderList.add(sender);
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device talking now");
    }

    @Override
    public int getAVSenderSize() {
        return mAVSenderList.size();
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * The values are only stored here; the next start() that finds no noise processor builds one
     * with them.
     */
    public void openNS(boolean open, int nsMode) {
        LogUtils.i(TAG, "openNS isOpenNS:" + open + ", nsMode:" + nsMode);
        isOpenNs = open;
        this.nsMode = nsMode;
    }

    @Override
    public void release() {
        // Capture is stopped first, then the caller's recorder, the shared AEC and the AGC and NS
        // processors are freed; a later start() builds new AGC and NS objects.
        stop();
        if (null != mOemAudioRecord) {
            mOemAudioRecord.release();
            mOemAudioRecord = null;
        }
        AECManager.getInstance().destroyAEC();
        if (null != mAgcControl) {
            mAgcControl.freeAgcControl();
            mAgcControl = null;
        }
        if (null != mNsProcessor) {
            mNsProcessor.freeNSControl();
            mNsProcessor = null;
        }
    }

    @Override
    public void removeAVSender(IAVSender sender) {
        mAVSenderList.remove(sender);
        // When the last sender leaves, capture stops.
        if (mAVSenderList.size() == 0) {
            stop();
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device talking now");
    }

    @Override
    public void start() {
        // Nothing happens while a recorder is active, so repeated start() calls do not open a
        // second stream.
        if (mAudioRecord == null) {
            if (mAVSenderList.isEmpty()) {
                LogUtils.e(TAG, "start failure:sender list is null");
                return;
            }
            // The audio format comes only from the first sender's header; headers of later senders
            // are not read.
            mAVHeader = mAVSenderList.get(0).getAVHeader();
            int sampleRate = AVUtils.getSampleRate(mAVHeader);
            int channelLayout = AVUtils.getChannelLayout(mAVHeader);
            int sampleFormat = AVUtils.getSampleFormat(mAVHeader);

            if (WebRtcAgcControl.isOpenAgc && mAgcControl == null) {
                mAgcControl = new WebRtcAgcControl();
                mAgcControl.initAgcControl(sampleRate, sampleFormat,
                        AVUtils.getChannelCounts(mAVHeader));
                mAgcControl.setAgcControlConfig(true);
            }

            mMinBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    channelLayout, sampleFormat);
            int audioType = mAVHeader.getInteger("audio-type", 4);
            // Type 5 uses a frame of rate times format times channels over 50, for example 8000 ×
            // 2 × 1 / 50 = 320 bytes. Other types use the header's samples per frame (1024 if
            // absent) times the sample size.
            if (5 == audioType) {
                oneFrameSize = sampleRate * sampleFormat
                        * AVUtils.getChannelCounts(mAVHeader) / 50;
            } else {
                int sampleNumPerFrame = mAVHeader.getInteger(
                        "audio-sample-num-perframe", 1024);
                oneFrameSize = sampleNumPerFrame * AVUtils.getSampleSize(mAVHeader);
            }

            LogUtils.d(TAG, "sampleRate: " + sampleRate + ", channelLayout : "
                    + channelLayout + ", sampleFormat : " + sampleFormat
                    + "; mMinBufferSize:" + mMinBufferSize + "; oneFrameSize:"
                    + oneFrameSize + "; mAudioSource:" + mAudioSource);

            if (!AECManager.getInstance().hasInitAEC()) {
                AECManager.getInstance().initAEC(sampleRate,
                        AVUtils.getChannelCounts(mAVHeader),
                        AVUtils.getSampleSize(mAVHeader));
            }
            if (!AECManager.getInstance().isUsingAEC()) {
                AECManager.getInstance().startAEC();
            }

            // Reallocated on every start, so a changed frame size gets a matching buffer.
            remainData = new byte[oneFrameSize * 2];

            try {
                if (mOemAudioRecord != null) {
                    mAudioRecord = mOemAudioRecord;
                } else {
                    mAudioRecord = new AudioRecord(mAudioSource, sampleRate, channelLayout,
                            sampleFormat, mMinBufferSize);
                }
                int state = mAudioRecord.getState();
                // A recorder that failed to initialise is dropped and no thread starts, so start()
                // can be called again.
                if (state == AudioRecord.STATE_INITIALIZED) {
                    mAudioRecord.startRecording();
                    isRecording = true;
                    mAudioRecordThread = new Thread(mRecordRunnable);
                    mAudioRecordThread.start();
                } else {
                    mAudioRecord = null;
                    mMinBufferSize = 0;
                    LogUtils.e(TAG, "new AudioRecord error");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "start error " + e.getMessage());
                mAudioRecord = null;
            }

            // Noise suppression is set up after the read thread has started; the loop checks
            // mNsProcessor on every read. A non-zero init result frees the processor and capture
            // goes on without it.
            if (isOpenNs) {
                if (null == mNsProcessor) {
                    mNsProcessor = new WebRtcNSControl();
                    int error = mNsProcessor.initNSControl(sampleRate, sampleFormat,
                            AVUtils.getChannelCounts(mAVHeader), nsMode);
                    if (error != 0) {
                        mNsProcessor.freeNSControl();
                        mNsProcessor = null;
                        LogUtils.e(TAG, "start failure:init ns failure");
                    }
                }
            }
        }
    }

    @Override
    public void stop() {
        // The recorder and thread are torn down only while a capture is running; the rest of
        // stop() runs in every case.
        if (mAudioRecord != null && mAudioRecordThread != null) {
            isRecording = false;

            try {
                // Lets the loop leave before the recorder it reads from is stopped; after the
                // timeout the recorder is stopped anyway.
                mAudioRecordThread.join(MAX_WAIT_RECORD_THREAD_EXIT_TIME);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            try {
                mAudioRecord.stop();
                // A recorder the caller supplied is started again by the next start(), so only
                // release() frees it.
                if (mAudioRecord != mOemAudioRecord) {
                    mAudioRecord.release();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "stopRecord error" + e.getMessage());
            }
            mAudioRecord = null;
            mAudioRecordThread = null;
        }

        // With the sender list cleared, start() fails until a sender is added again. Resetting
        // remainDataLength drops any partial frame.
        mAVSenderList.clear();
        AECManager.getInstance().stopAEC();
        remainDataLength = 0;
    }

}
