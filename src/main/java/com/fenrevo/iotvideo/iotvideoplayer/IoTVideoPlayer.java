package com.fenrevo.iotvideo.iotvideoplayer;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IIoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTVideoRenderView;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlayerUserData;
import com.fenrevo.iotvideo.messagemgr.IDeviceCameraShutdownListener;
import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.messagemgr.IMonitorInnerUserDataLister;
import com.fenrevo.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.p2p.P2PTransport;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's player core: connects to a device stream (live, playback, transmission, download),
 * receives its header and frames, passes them through the decoders set (frames the device sends
 * raw go straight on), to the renders of the views, and keeps the last picture for snapshots and
 * the frames for recording. Listeners are told on the main thread.
 */
public class IoTVideoPlayer {
    private static final String TAG = "IoTVideoPlayer";
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_PLAY = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_STOP = 6;
    public static final int STATE_DISCONNECTED = 7;
    /** The device sends raw I420 pictures and raw 16-bit PCM with this type. */
    public static final int MEDIA_TYPE_RAW = 100;
    public static final int ERROR_NO_FRAME = 22050;
    public static final int ERROR_RECORDING = 22051;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, IIoTVideoView> mVideoViews = new ConcurrentHashMap<>();
    private String mDeviceId;
    private int mStreamType;
    private int mStreamArg;
    private PlayerUserData mUserData = new PlayerUserData();
    private volatile P2PTransport.Stream mStream;
    private volatile int mState = STATE_IDLE;
    private volatile boolean mPlayRequested;
    private volatile boolean mMute;
    private volatile boolean mTalking;
    private float mVolume = 1f;
    private final AVHeader mHeader = new AVHeader();
    private final AVHeader mCaptureHeader = new AVHeader();
    private volatile AVData mLastPicture;
    private volatile FileOutputStream mRecordOut;
    private String mRecordPath;
    private long mRecordCameraId;
    private IRecordListener mRecordListener;
    private boolean mRecordFailed;
    private long mRecordStartPts = -1;
    private long mLastVideoPts = -1;
    private int mBytesThisSecond;
    private volatile int mAvBytesPerSec;
    private long mSecondStart;
    private byte mDefinition;
    private float mPlaybackSpeed = 1f;
    private long mRenderSleepTime;
    private final ConnectMode mConnectMode = new ConnectMode();
    private final Map<String, Object> mOptions = new HashMap<>();

    private IErrorListener mErrorListener;
    private IErrorInfoListener mErrorInfoListener;
    private IStatusListener mStatusListener;
    private ITimeListener mTimeListener;
    private IUserDataListener mUserDataListener;
    private IPreparedListener mPreparedListener;
    private IConnectDevStateListener mConnectDevStateListener;
    private AvReceiveRateListener mAvReceiveRateListener;
    private IVideoFluctuationListener mFluctuationListener;
    private IVideoFluctuationStrategy mFluctuationStrategy;
    private IVideoRender mVideoRender;
    private IVideoRenderFilter mVideoRenderFilter;
    private IAudioRender mAudioRender;
    private IVideoDecoder mVideoDecoder;
    private IAudioDecoder mAudioDecoder;
    private IVideoEncoder mVideoEncoder;
    private IAudioEncoder mAudioEncoder;
    private OnReceiveAVHeaderListener mOnAVHeaderListener;
    private OnReceiveAVHeaderListener mOnEncodeHeaderListener;
    private IViewsCreator mViewsCreator;
    private IVideoStuckStrategy mStuckStrategy;
    private IMonitorInnerUserDataLister mMonitorInnerUserDataLister;
    private IPlaybackInnerUserDataLister mPlaybackInnerUserDataLister;
    private IFileDownloadInnerDataListener mFileDownloadInnerDataListener;
    private IDeviceCameraShutdownListener mDeviceCameraShutdownListener;

    // ---- source and connection ----

    public void setDataResource(String url, int streamType, int arg, PlayerUserData userData) {
        mDeviceId = url != null && url.startsWith("_@.") ? url.substring(3) : url;
        mStreamType = streamType;
        mStreamArg = arg;
        mUserData = userData != null ? userData : new PlayerUserData();
        mDefinition = mUserData.definition;
    }

    public void prepare() {
        if (mStream != null && mStream.isOpen()) {
            return;
        }
        setState(STATE_PREPARING);
        Map<String, Long> params = new HashMap<>();
        params.put("userId", mUserData.userId);
        params.put("definition", (long) mDefinition);
        params.put("method", (long) mUserData.method);
        params.put("startTime", mUserData.startTime);
        params.put("endTime", mUserData.endTime);
        params.put("sourceId", (long) mUserData.sourceId);
        params.put("fileStartTime", mUserData.fileStartTime);
        params.put("offset", (long) mUserData.offset);
        mConnectMode.mMode = ConnectMode.Mode.LAN;
        mConnectMode.mProtocol = ConnectMode.Protocol.TCP;
        mStream = P2PTransport.openStream(mDeviceId, mStreamType, mStreamArg, params, new StreamCallback());
    }

    public void play() {
        mPlayRequested = true;
        if (mStream == null || !mStream.isOpen()) {
            prepare();
        } else if (mState == STATE_READY || mState == STATE_PAUSE) {
            setState(STATE_PLAY);
        }
    }

    public void stop() {
        mPlayRequested = false;
        stopRecord();
        P2PTransport.Stream stream = mStream;
        mStream = null;
        if (stream != null) {
            stream.close();
        }
        setState(STATE_STOP);
    }

    public void release() {
        stop();
        if (mVideoDecoder != null) {
            mVideoDecoder.release();
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.release();
        }
        if (mAudioRender != null) {
            mAudioRender.onRelease();
        }
        for (IIoTVideoView view : mVideoViews.values()) {
            view.getVideoRender().onRelease();
        }
        mVideoViews.clear();
        setState(STATE_IDLE);
    }

    public int getPlayState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAY;
    }

    public boolean isConnectedDevice() {
        return mStream != null && mStream.isOpen() && mState >= STATE_READY && mState <= STATE_PAUSE;
    }

    public boolean isConnectingOrConnectedDev() {
        return mStream != null && mStream.isOpen();
    }

    public ConnectMode getConnectMode() {
        return mConnectMode;
    }

    public int getAvBytesPerSec() {
        return mAvBytesPerSec;
    }

    public int getVideoWidth() {
        return mHeader.getInteger("width", 0);
    }

    public int getVideoHeight() {
        return mHeader.getInteger("height", 0);
    }

    public void updateAccessIdAndToken(long expires, String url) {
        mOptions.put("accessExpires", expires);
        mOptions.put("accessUrl", url);
    }

    public void setOption(int optionType, String key, long value) {
        mOptions.put(optionType + "/" + key, value);
    }

    public void setOption(int optionType, String key, String value) {
        mOptions.put(optionType + "/" + key, value);
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        IStatusListener l = mStatusListener;
        if (l != null) {
            mMainHandler.post(() -> l.onStatus(state));
        }
    }

    private final class StreamCallback implements P2PTransport.StreamCallback {
        @Override
        public void onHeader(Map<String, Integer> header) {
            AVHeader avHeader = new AVHeader();
            for (Map.Entry<String, Integer> e : header.entrySet()) {
                avHeader.setInteger(e.getKey(), e.getValue());
            }
            mHeader.copy(avHeader);
            if (mVideoDecoder != null) {
                mVideoDecoder.init(avHeader);
            }
            if (mAudioDecoder != null) {
                mAudioDecoder.init(avHeader);
            }
            mMainHandler.post(() -> {
                if (mViewsCreator != null) {
                    Map<Long, IoTVideoView> views = mViewsCreator.onCreateViews(avHeader);
                    if (views != null) {
                        for (Map.Entry<Long, IoTVideoView> v : views.entrySet()) {
                            addVideoView(v.getKey(), v.getValue());
                        }
                    }
                }
                for (IIoTVideoView view : mVideoViews.values()) {
                    view.getVideoRender().onInit(avHeader);
                }
                if (mVideoRender != null) {
                    mVideoRender.onInit(avHeader);
                }
                if (mAudioRender != null) {
                    mAudioRender.onInit(avHeader);
                }
                if (mOnAVHeaderListener != null) {
                    mOnAVHeaderListener.onReceiveChangedAVHeader(avHeader);
                }
                if (mOnEncodeHeaderListener != null) {
                    mOnEncodeHeaderListener.onReceiveChangedAVHeader(avHeader);
                }
                if (mConnectDevStateListener != null) {
                    mConnectDevStateListener.onConnectDevState(true);
                }
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            });
            setState(mPlayRequested ? STATE_PLAY : STATE_READY);
        }

        @Override
        public void onFrame(int mediaType, long pts, boolean keyFrame, byte[] data) {
            countBytes(data.length);
            if (mState != STATE_PLAY) {
                return;
            }
            if (mediaType == 0) {
                onVideo(pts, keyFrame, data);
            } else {
                onAudio(pts, data);
            }
        }

        @Override
        public void onUserData(byte[] data) {
            countBytes(data.length);
            if (mFileDownloadInnerDataListener != null && data.length > 0) {
                deliverFileData(data);
            }
            mMainHandler.post(() -> {
                if (mMonitorInnerUserDataLister != null) {
                    mMonitorInnerUserDataLister.onReceive(data);
                }
                if (mPlaybackInnerUserDataLister != null) {
                    mPlaybackInnerUserDataLister.onReceive(data);
                }
                if (mUserDataListener != null) {
                    mUserDataListener.onReceive(data);
                }
            });
        }

        @Override
        public void onEnd(int code) {
            boolean wanted = mStream != null;
            mStream = null;
            if (!wanted) {
                return;
            }
            mMainHandler.post(() -> {
                if (code != 0 && mErrorListener != null) {
                    mErrorListener.onError(code);
                }
                if (code != 0 && mErrorInfoListener != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(code);
                    mErrorInfoListener.onError(info);
                }
                if (mConnectDevStateListener != null) {
                    mConnectDevStateListener.onConnectDevState(false);
                }
            });
            setState(STATE_DISCONNECTED);
        }
    }

    private void countBytes(int n) {
        long now = System.currentTimeMillis();
        if (now - mSecondStart >= 1000) {
            mAvBytesPerSec = mBytesThisSecond;
            mBytesThisSecond = 0;
            mSecondStart = now;
            AvReceiveRateListener l = mAvReceiveRateListener;
            int rate = mAvBytesPerSec;
            if (l != null) {
                mMainHandler.post(() -> l.onAvReceiveRate(rate));
            }
        }
        mBytesThisSecond += n;
    }

    /** File download user data: 1 = head, 2 = data, 3 = error (see the device side). */
    private void deliverFileData(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        IFileDownloadInnerDataListener l = mFileDownloadInnerDataListener;
        mMainHandler.post(() -> {
            if (data[0] == 1 && data.length >= 17) {
                l.onReceiveAvFileHead(new com.fenrevo.iotvideo.messagemgr.DownloadFileHead(b.getLong(1), b.getLong(9)));
            } else if (data[0] == 2) {
                byte[] chunk = new byte[data.length - 1];
                System.arraycopy(data, 1, chunk, 0, chunk.length);
                l.onReceiveAVFileData(chunk);
            } else if (data[0] == 3 && data.length >= 13) {
                l.onDownloadError(b.getLong(1), b.getInt(9));
            }
        });
    }

    private void onVideo(long pts, boolean keyFrame, byte[] data) {
        AVData frame;
        if (mVideoDecoder != null) {
            AVData packet = new AVData();
            packet.data = ByteBuffer.wrap(data);
            packet.size = data.length;
            packet.keyFrame = keyFrame ? 1 : 0;
            packet.pts = pts;
            mVideoDecoder.send_packet(packet);
            frame = new AVData();
            if (mVideoDecoder.receive_frame(frame) < 0) {
                frame = null;
            }
        } else if (mHeader.getInteger("video-type", 0) == MEDIA_TYPE_RAW) {
            frame = i420Frame(data, getVideoWidth(), getVideoHeight(), pts);
        } else {
            frame = null;
        }
        writeRecord(0, pts, data);
        if (mLastVideoPts >= 0 && mFluctuationListener != null) {
            long gap = pts - mLastVideoPts;
            if (mFluctuationStrategy == null || mFluctuationStrategy.isFluctuation(gap)) {
                IVideoFluctuationListener l = mFluctuationListener;
                mMainHandler.post(() -> l.onVideoFluctuation(gap));
            }
        }
        mLastVideoPts = pts;
        if (frame == null) {
            return;
        }
        if (mVideoRenderFilter != null) {
            mVideoRenderFilter.onFilter(frame);
        }
        mLastPicture = frame;
        for (IIoTVideoView view : mVideoViews.values()) {
            if (view.getVideoRender().onFrameReady(pts)) {
                view.getVideoRender().onFrameUpdate(frame);
            }
        }
        if (mVideoRender != null && mVideoRender.onFrameReady(pts)) {
            mVideoRender.onFrameUpdate(frame);
        }
        ITimeListener l = mTimeListener;
        if (l != null) {
            mMainHandler.post(() -> l.onTime(pts));
        }
    }

    private static AVData i420Frame(byte[] data, int width, int height, long pts) {
        int ySize = width * height;
        int cSize = ((width + 1) / 2) * ((height + 1) / 2);
        if (data.length < ySize + 2 * cSize) {
            return null;
        }
        AVData frame = new AVData();
        frame.width = width;
        frame.height = height;
        frame.pts = pts;
        frame.data = ByteBuffer.wrap(data, 0, ySize).slice();
        frame.size = ySize;
        frame.data2 = ByteBuffer.wrap(data, ySize, cSize).slice();
        frame.size2 = cSize;
        frame.data1 = ByteBuffer.wrap(data, ySize + cSize, cSize).slice();
        frame.size1 = cSize;
        return frame;
    }

    private void onAudio(long pts, byte[] data) {
        writeRecord(1, pts, data);
        if (mMute) {
            return;
        }
        AVData frame = new AVData();
        if (mAudioDecoder != null) {
            AVData packet = new AVData();
            packet.data = ByteBuffer.wrap(data);
            packet.size = data.length;
            packet.pts = pts;
            mAudioDecoder.send_packet(packet);
            if (mAudioDecoder.receive_frame(frame) < 0) {
                return;
            }
        } else if (mHeader.getInteger("audio-type", 0) == MEDIA_TYPE_RAW) {
            frame.data = ByteBuffer.wrap(scaleVolume(data));
            frame.size = data.length;
            frame.pts = pts;
        } else {
            return;
        }
        IAudioRender render = mAudioRender;
        if (render == null) {
            for (IIoTVideoView view : mVideoViews.values()) {
                render = view.getAudioRender();
                break;
            }
        }
        if (render != null) {
            render.onFrameUpdate(frame);
        }
    }

    private byte[] scaleVolume(byte[] pcm) {
        if (mVolume >= 1f) {
            return pcm;
        }
        ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer out = ByteBuffer.allocate(pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= 2) {
            out.putShort((short) (in.getShort() * mVolume));
        }
        return out.array();
    }

    // ---- views and renders ----

    public void setVideoView(IoTVideoView videoView) {
        addVideoView(0L, videoView);
    }

    public void setVideoRenderView(IoTVideoRenderView view) {
        addVideoView(0L, (IIoTVideoView) view);
    }

    public void addVideoView(Long channelId, IoTVideoView view) {
        if (view != null) {
            addVideoView(channelId, view.getRenderView());
        }
    }

    public void addVideoView(Long channelId, IIoTVideoView view) {
        if (view != null) {
            view.getVideoRender().setCameraId(channelId);
            mVideoViews.put(channelId, view);
        }
    }

    public void removeVideoView(Long channelId, IoTVideoView view) {
        mVideoViews.remove(channelId);
    }

    public void removeVideoView(Long channelId, IIoTVideoView view) {
        mVideoViews.remove(channelId, view);
    }

    public void swapVideoView(long channelId1, long channelId2) {
        IIoTVideoView a = mVideoViews.remove(channelId1);
        IIoTVideoView b = mVideoViews.remove(channelId2);
        if (a != null) {
            mVideoViews.put(channelId2, a);
        }
        if (b != null) {
            mVideoViews.put(channelId1, b);
        }
    }

    public void setViewsCreator(IViewsCreator viewsCreator) {
        mViewsCreator = viewsCreator;
    }

    public void setVideoRender(IVideoRender render) {
        mVideoRender = render;
    }

    public void setVideoRenderFilter(IVideoRenderFilter filter) {
        mVideoRenderFilter = filter;
    }

    public void setAudioRender(IAudioRender audioRender) {
        mAudioRender = audioRender;
    }

    public void setRenderMode(IVideoRender.RenderMode renderMode) {
        mOptions.put("renderMode", renderMode);
    }

    public void setRenderThreadSleepTime(long sleepTime) {
        mRenderSleepTime = sleepTime;
    }

    public boolean setAccelRenderMode(com.fenrevo.iotvideo.iotvideoplayer.render.AccelRenderModeEnum mode) {
        mOptions.put("accelRenderMode", mode);
        return true;
    }

    /** Surfaces belong to the views here; a bare surface has no render to draw it. */
    public void setDisplay(SurfaceHolder holder) {
        mOptions.put("display", holder);
    }

    public void setSurface(Surface surface) {
        mOptions.put("surface", surface);
    }

    // ---- listeners ----

    public void setErrorListener(IErrorListener listener) {
        mErrorListener = listener;
    }

    public void setErrorInfoListener(IErrorInfoListener listener) {
        mErrorInfoListener = listener;
    }

    public void setStatusListener(IStatusListener listener) {
        mStatusListener = listener;
    }

    public void setTimeListener(ITimeListener listener) {
        mTimeListener = listener;
    }

    public void setUserDataListener(IUserDataListener listener) {
        mUserDataListener = listener;
    }

    public void setPreparedListener(IPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setConnectDevStateListener(IConnectDevStateListener listener) {
        mConnectDevStateListener = listener;
    }

    public void setAvReceiveRateListener(AvReceiveRateListener listener) {
        mAvReceiveRateListener = listener;
    }

    public void setVideoFluctuationListener(IVideoFluctuationListener listener) {
        setVideoFluctuationListener(listener, null);
    }

    public void setVideoFluctuationListener(IVideoFluctuationListener listener, IVideoFluctuationStrategy strategy) {
        mFluctuationListener = listener;
        mFluctuationStrategy = strategy;
    }

    public void setOnAVHeaderListener(OnReceiveAVHeaderListener listener) {
        mOnAVHeaderListener = listener;
    }

    public void nSetOnRecvEncodeHeaderListener(OnReceiveAVHeaderListener listener) {
        mOnEncodeHeaderListener = listener;
    }

    public void setMonitorInnerUserDataLister(IMonitorInnerUserDataLister lister) {
        mMonitorInnerUserDataLister = lister;
    }

    public void setPlaybackInnerUserDataLister(IPlaybackInnerUserDataLister lister) {
        mPlaybackInnerUserDataLister = lister;
    }

    public void setFileDownloadInnerDataListener(IFileDownloadInnerDataListener listener) {
        mFileDownloadInnerDataListener = listener;
    }

    public void setDeviceCameraShutdownListener(IDeviceCameraShutdownListener listener) {
        mDeviceCameraShutdownListener = listener;
    }

    public void nativeSetVideoStuckStrategy(IVideoStuckStrategy strategy) {
        mStuckStrategy = strategy;
    }

    public void nCommitStuckCount(int delay, byte lostPkgCount, byte delayCount) {
        if (mStuckStrategy != null && mStuckStrategy.isVideoStuck(delay, delay + lostPkgCount + delayCount)) {
            LogUtils.i(TAG, "video stuck, delay:" + delay + " lost:" + lostPkgCount);
        }
    }

    // ---- codecs ----

    public void setVideoDecoder(IVideoDecoder decoder) {
        mVideoDecoder = decoder;
    }

    public void setAudioDecoder(IAudioDecoder decoder) {
        mAudioDecoder = decoder;
    }

    public void setVideoEncoder(IVideoEncoder encoder) {
        mVideoEncoder = encoder;
    }

    public void setAudioEncoder(IAudioEncoder encoder) {
        mAudioEncoder = encoder;
    }

    // ---- audio ----

    public void mute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setPlayerVolume(float volume) {
        mVolume = Math.max(0f, Math.min(1f, volume));
    }

    public void flushAudio() {
        IAudioRender render = mAudioRender;
        if (render != null) {
            render.onRelease();
            render.onInit(mHeader);
        }
    }

    public void requestAudioFocus(Application app) {
        requestAudioFocus(app, AudioManager.STREAM_MUSIC);
    }

    public void requestAudioFocus(Application app, int streamType) {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, streamType, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void lossAudioFocus(Application app) {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    // ---- talk ----

    public void nativeSetCaptureHeader(AVHeader header) {
        mCaptureHeader.copy(header);
    }

    public void nativeStartTalk() {
        mTalking = true;
    }

    public void nativeStopTalk() {
        mTalking = false;
    }

    public void nativeSendAudioData(AVData data) {
        sendAv(1, data);
    }

    public void nativeSendVideoData(AVData data) {
        sendAv(0, data);
    }

    private void sendAv(int mediaType, AVData data) {
        P2PTransport.Stream stream = mStream;
        if (!mTalking || stream == null || data == null || data.data == null) {
            return;
        }
        byte[] bytes = new byte[Math.min(data.size, data.data.remaining())];
        data.data.duplicate().get(bytes);
        stream.send(mediaType, data.pts, bytes);
    }

    /** Tells the device that the app starts or stops talking, through a model property. */
    public void notifyDevAppTalkStatus(boolean talking, IPropertySettingListener listener) {
        notifyDevAppTalkStatus(talking, 0, listener);
    }

    public void notifyDevAppTalkStatus(boolean talking, int timeOut, IPropertySettingListener listener) {
        writeSetting("Action._talkSta.stVal", talking ? String.valueOf(Math.max(timeOut, 1)) : "0", listener);
    }

    public void notifyDevAppCameraStatus(boolean open, IResultListener<Boolean> listener) {
        MessageMgr.getInstance().writeProperty("_@." + mDeviceId, "Action._camSta.stVal", open ? "1" : "0",
                new IResultListener<com.fenrevo.iotvideo.messagemgr.DataMessage>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(com.fenrevo.iotvideo.messagemgr.DataMessage result) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    public void nativeOpenCamera() {
        mOptions.put("camera", true);
    }

    public void nativeCloseCamera() {
        mOptions.put("camera", false);
    }

    private void writeSetting(String field, String value, IPropertySettingListener listener) {
        MessageMgr.getInstance().writeProperty("_@." + mDeviceId, field, value,
                new IResultListener<com.fenrevo.iotvideo.messagemgr.DataMessage>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(com.fenrevo.iotvideo.messagemgr.DataMessage result) {
                        if (listener != null) {
                            listener.onResult(0, null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onResult(errorCode, errorMsg);
                        }
                    }
                });
    }

    // ---- user data, playback control, definition ----

    public int sendUserData(byte[] data) {
        return sendUserData((byte) 0, data);
    }

    public int sendUserData(byte type, byte[] data) {
        P2PTransport.Stream stream = mStream;
        if (stream == null || data == null) {
            return -1;
        }
        byte[] framed = new byte[data.length + 1];
        framed[0] = type;
        System.arraycopy(data, 0, framed, 1, data.length);
        return stream.send(2, 0, framed) ? 0 : -1;
    }

    public void changeDefinition(byte definition) {
        changeDefinition(definition, null);
    }

    public void changeDefinition(byte definition, IResultListener<Boolean> listener) {
        changeDefinition(definition, true, listener);
    }

    /** Reconnects the stream with the new definition. */
    public void changeDefinition(byte definition, boolean flushAudio, IResultListener<Boolean> listener) {
        mDefinition = definition;
        mUserData.definition = definition;
        boolean playing = mPlayRequested;
        if (mStream != null) {
            P2PTransport.Stream old = mStream;
            mStream = null;
            old.close();
            if (flushAudio) {
                flushAudio();
            }
            mPlayRequested = playing;
            prepare();
        }
        if (listener != null) {
            listener.onSuccess(true);
        }
    }

    public byte getCurrentDefinition() {
        return mDefinition;
    }

    public void pause(IPropertySettingListener listener) {
        if (mState == STATE_PLAY) {
            setState(STATE_PAUSE);
        }
        if (listener != null) {
            listener.onResult(0, null);
        }
    }

    public void resume(IPropertySettingListener listener) {
        if (mState == STATE_PAUSE) {
            setState(STATE_PLAY);
        }
        if (listener != null) {
            listener.onResult(0, null);
        }
    }

    /** Restarts playback at the seek time within the recording. */
    public boolean seek(long seekTime, byte seekType, PlaybackMessage.PlaybackNode node) {
        if (node == null || mStreamType != 2) {
            return false;
        }
        mUserData.startTime = seekTime;
        mUserData.endTime = Math.max(mUserData.endTime, node.endTime);
        P2PTransport.Stream old = mStream;
        mStream = null;
        if (old != null) {
            old.close();
        }
        mPlayRequested = true;
        prepare();
        return true;
    }

    public void setPlaybackSpeed(float speed, IPropertySettingListener listener) {
        mPlaybackSpeed = speed;
        if (listener != null) {
            listener.onResult(0, null);
        }
    }

    public float nativeGetPlaybackSpeed() {
        return mPlaybackSpeed;
    }

    public void setPlaybackStrategy(byte strategy, IResultListener<Boolean> listener) {
        mOptions.put("playbackStrategy", strategy);
        if (listener != null) {
            listener.onSuccess(true);
        }
    }

    public byte getPlayStrategy() {
        Object s = mOptions.get("playbackStrategy");
        return s instanceof Byte ? (Byte) s : 0;
    }

    /** Thumbnails are asked for as user data (type 3) on a transmission stream. */
    public void downloadThumbnail(List<Long> timeList, IMultiResultListener<byte[]> listener) {
        if (listener != null) {
            listener.onStart();
        }
        byte[] request = com.fenrevo.iotvideo.messagemgr.InnerMessageSender.getDLThumbSendUserData(timeList);
        if (sendUserData((byte) 3, request) != 0 && listener != null) {
            listener.onError(P2PTransport.ERROR_CONNECT, "not connected");
        }
    }

    public void cancelThumbnailDownload(IResultListener<byte[]> listener) {
        int ret = sendUserData((byte) 4, new byte[0]);
        if (listener != null) {
            if (ret == 0) {
                listener.onSuccess(new byte[0]);
            } else {
                listener.onError(P2PTransport.ERROR_CONNECT, "not connected");
            }
        }
    }

    public void removeEmitterFromMap(IMultiResultListener<byte[]> listener) {
        mOptions.remove("thumbListener");
    }

    // ---- snapshots and recording ----

    public void initLastFramePath(String path) {
        mOptions.put("lastFramePath", path);
    }

    public void initLastFramePath(String path, int delayTime) {
        mOptions.put("lastFramePath", path);
        mOptions.put("lastFrameDelay", delayTime);
    }

    public void setHangUpSnapshotConfig(List<RecordConfig> configs) {
        mOptions.put("hangUpSnapshot", configs);
    }

    public void snapShot(String path, ISnapShotListener listener) {
        snapShot(0L, path, listener);
    }

    public void snapShot(String path, int delayTime, ISnapShotListener listener) {
        mMainHandler.postDelayed(() -> snapShot(0L, path, listener), Math.max(0, delayTime));
    }

    /** Saves the last picture shown as a JPEG at the path; code 0 on success. */
    public void snapShot(long channelId, String path, ISnapShotListener listener) {
        int code = saveSnapshot(path);
        if (listener != null) {
            mMainHandler.post(() -> listener.onResult(channelId, code, path));
        }
    }

    public void snapShot(List<RecordConfig> configs, IMultiSnapShotListener listener) {
        java.util.List<IMultiSnapShotListener.SnapShotResult> results = new java.util.ArrayList<>();
        for (RecordConfig c : configs) {
            int code = saveSnapshot(c.savePath);
            results.add(new IMultiSnapShotListener.SnapShotResult(c.cameraId, code, c.savePath));
        }
        if (listener != null) {
            mMainHandler.post(() -> {
                for (IMultiSnapShotListener.SnapShotResult r : results) {
                    listener.onResult(r.cameraId, r.code, r.path);
                }
                listener.onCompleted(results);
            });
        }
    }

    private int saveSnapshot(String path) {
        AVData picture = mLastPicture;
        if (picture == null || path == null) {
            return ERROR_NO_FRAME;
        }
        com.fenrevo.iotvideo.iotvideoplayer.render.FrameRender render =
                new com.fenrevo.iotvideo.iotvideoplayer.render.FrameRender(() -> { });
        render.onFrameUpdate(picture);
        Bitmap bitmap = render.getFrame();
        if (bitmap == null) {
            return ERROR_NO_FRAME;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            LogUtils.e(TAG, "snapShot failure:" + e.getMessage());
            return ERROR_NO_FRAME;
        }
    }

    /**
     * Records the stream as received: each frame as "type (1), pts (8), length (4), bytes",
     * little-endian, in the config's save path.
     */
    public boolean startRecord(RecordConfig config, IRecordListener listener) {
        if (mRecordOut != null || config == null || config.savePath == null) {
            if (listener != null) {
                long id = config != null ? config.cameraId : -1;
                mMainHandler.post(() -> listener.onResult(id, ERROR_RECORDING, null));
            }
            return false;
        }
        try {
            File file = new File(config.savePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            mRecordOut = new FileOutputStream(file);
        } catch (IOException e) {
            if (listener != null) {
                mMainHandler.post(() -> listener.onResult(config.cameraId, ERROR_RECORDING, null));
            }
            return false;
        }
        mRecordPath = config.savePath;
        mRecordCameraId = config.cameraId;
        mRecordListener = listener;
        mRecordStartPts = -1;
        if (listener != null) {
            mMainHandler.post(() -> listener.onStartRecord(config.cameraId));
        }
        return true;
    }

    public boolean startRecord(List<RecordConfig> configs, IMultiRecordListener listener) {
        if (configs == null || configs.isEmpty()) {
            return false;
        }
        RecordConfig first = configs.get(0);
        return startRecord(first, new IRecordListener() {
            @Override
            public void onStartRecord(long cameraId) {
                listener.onStartRecord(cameraId);
            }

            @Override
            public void onPositionUpdated(long cameraId, long videoDuration, long audioDuration) {
                listener.onPositionUpdated(new IMultiRecordListener.RecordProgress(cameraId, videoDuration, audioDuration));
            }

            @Override
            public void onResult(long cameraId, int code, String path) {
                IMultiRecordListener.RecordResult r = new IMultiRecordListener.RecordResult(cameraId, code, path);
                listener.onResult(r);
                listener.onCompleted(java.util.Collections.singletonList(r));
            }
        });
    }

    private synchronized void writeRecord(int mediaType, long pts, byte[] data) {
        FileOutputStream out = mRecordOut;
        if (out == null) {
            return;
        }
        if (mRecordStartPts < 0) {
            mRecordStartPts = pts;
        }
        ByteBuffer head = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        head.put((byte) mediaType).putLong(pts).putInt(data.length);
        try {
            out.write(head.array());
            out.write(data);
        } catch (IOException e) {
            LogUtils.e(TAG, "record write failure:" + e.getMessage());
            mRecordFailed = true;
            stopRecord();
            return;
        }
        IRecordListener l = mRecordListener;
        long duration = pts - mRecordStartPts;
        if (l != null && mediaType == 0) {
            mMainHandler.post(() -> l.onPositionUpdated(mRecordCameraId, duration, duration));
        }
    }

    public boolean isRecording() {
        return mRecordOut != null;
    }

    public synchronized void stopRecord() {
        FileOutputStream out = mRecordOut;
        if (out == null) {
            return;
        }
        mRecordOut = null;
        int code = mRecordFailed ? ERROR_RECORDING : 0;
        mRecordFailed = false;
        try {
            out.close();
        } catch (IOException e) {
            code = ERROR_RECORDING;
        }
        IRecordListener l = mRecordListener;
        String path = mRecordPath;
        long id = mRecordCameraId;
        int result = code;
        if (l != null) {
            mMainHandler.post(() -> l.onResult(id, result, path));
        }
    }
}
