/*
 * Wraps an IoTVideoPlayer that does the playback, rendering, recording, snapshot and listener
 * work, and adds two-way talk on top of it. mAVCaptureHeader describes the format this side
 * captures and sends. It is set in the constructor, rewritten by the native encode-header
 * callback, by setCaptureAVHeader and by the device-header wrapper in setOnAVHeaderListener, and
 * each of these pushes it back with nativeSetCaptureHeader. During talk, an IAudioCapture is
 * created lazily and feeds frames into mAVSender, which gates and filters audio before calling the
 * native send methods. startTalk needs the player to be playing, stop ends any active talk first,
 * and release drops the capture so the next talk builds a new one.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.app.Application;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.AECManager;
import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.ConnectMode;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioCaptureFilter;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IConnectDevStateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorInfoListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IMultiRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.IMultiSnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IPreparedListener;
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.ITimeListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoFluctuationListener;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoFluctuationStrategy;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoRenderFilter;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoStuckStrategy;
import com.fenrevo.iotvideo.iotvideoplayer.IViewsCreator;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.OnReceiveAVHeaderListener;
import com.fenrevo.iotvideo.iotvideoplayer.RecordConfig;
import com.fenrevo.iotvideo.iotvideoplayer.VideoStuckStrategy;
import com.fenrevo.iotvideo.iotvideoplayer.capture.AudioCapture;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IAVSender;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IAudioCapture;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IIoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTVideoRenderView;
import com.fenrevo.iotvideo.iotvideoplayer.render.AccelRenderModeEnum;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcAgcConfig;
import com.fenrevo.iotvideo.iotvideoplayer.webrtc.WebRtcAgcControl;
import com.fenrevo.iotvideo.messagemgr.IMonitorInnerUserDataLister;
import com.fenrevo.iotvideo.utils.AVUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.nio.Buffer;
import java.util.List;

/**
 * 监控播放器,支持操作设备
 * 
 */
public class MonitorPlayer implements IIoTVideoPlayer {
    private static final String TAG = "MonitorPlayer";
    /**
     * Bound to the main looper, so the encode-header listener is invoked on the main thread when
     * the native callback arrives on another thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in the constructor and never replaced; almost every public method here forwards to
     * it unchanged.
     */
    protected IoTVideoPlayer mIoTVideoPlayer;
    /**
     * Read by mAVSender.getAVHeader and by the AEC initialisation. setCaptureAVHeader swaps in a
     * new object, so code that reads the field later sees the newest header.
     */
    protected AVHeader mAVCaptureHeader = new AVHeader();
    /**
     * Null until startTalk or openAudioRecordNS creates it, and null again after release;
     * isTalking returns false while it is null.
     */
    protected IAudioCapture mAudioCapture;
    /**
     * Read only when a capture is created, so changing it after mAudioCapture exists does not
     * affect that capture.
     */
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private IAudioCaptureFilter mAudioCaptureFilter = null;
    /**
     * When false, sendAudioData drops captured audio frames while capture keeps running; video
     * frames are not affected.
     */
    private boolean mIsSendAudio = true;
    /**
     * Read when the native encode header changes, so it may be set at any time after construction.
     */
    private OnReceiveAVHeaderListener mOnRecvEncodeAVHeaderListener;

    /**
     * 采集编码数据发送
     */
    protected IAVSender mAVSender = new IAVSender() {
        @Override
        public AVHeader getAVHeader() {
            return mAVCaptureHeader;
        }

        @Override
        public void sendAudioData(AVData data) {
            // Without native support for this ABI, frames are dropped before any native call.
            if (!IoTVideoSdk.isSupportedCurrentAbi()) {
                return;
            }

            if (mIsSendAudio) {
                // The filter sees a copy of data.size bytes taken from the buffer's current
                // position; the get advances that position, which is why the writes below rewind
                // first.
                if (mAudioCaptureFilter != null) {
                    byte[] dataArr = new byte[data.size];
                    data.data.get(dataArr, 0, data.size);
                    byte[] dataFiltered = mAudioCaptureFilter.audioFilter(dataArr);
                    if (dataFiltered != null && dataFiltered.length > 0) {
                        ((Buffer) data.data).position(0);
                        data.data.put(dataFiltered, 0, dataFiltered.length);
                        ((Buffer) data.data).position(0);
                        data.size = dataFiltered.length;
                    } else {
                        // A null or empty filter result drops the whole frame instead of sending
                        // unfiltered audio.
                        LogUtils.e(TAG, "sendAudioData failure:filter failure");
                        return;
                    }
                }
                mIoTVideoPlayer.nativeSendAudioData(data);
            }
        }

        @Override
        public void sendVideoData(AVData data) {
            if (!IoTVideoSdk.isSupportedCurrentAbi()) {
                return;
            }

            // Video is neither filtered nor gated by mIsSendAudio.
            mIoTVideoPlayer.nativeSendVideoData(data);
        }
    };

    public MonitorPlayer() {
        this(null);
    }

    /**
     * A given header is copied into the player's own instance. Otherwise fixed defaults apply:
     * 8000 Hz audio with 1024 samples per frame (128 ms per frame) and 240x320 video at 15 fps.
     */
    public MonitorPlayer(AVHeader ivAvHeader) {
        mIoTVideoPlayer = new IoTVideoPlayer();
        if (ivAvHeader != null) {
            mAVCaptureHeader.copy(ivAvHeader);
        } else {
            mAVCaptureHeader.setInteger("audio-type", 4);
            mAVCaptureHeader.setInteger("audio-mode", 0);
            mAVCaptureHeader.setInteger("audio-bit-width", 1);
            mAVCaptureHeader.setInteger("audio-sample-rate", 8000);
            mAVCaptureHeader.setInteger("audio-sample-num-perframe", 1024);
            mAVCaptureHeader.setInteger("audio-codec-option", 2);
            mAVCaptureHeader.setInteger("video-type", 0);
            mAVCaptureHeader.setInteger("width", 240);
            mAVCaptureHeader.setInteger("height", 320);
            mAVCaptureHeader.setInteger("frame-rate", 15);
        }

        // On an unsupported ABI, no native header listener is installed and the header is never
        // pushed, but the delegating methods still work.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        // Only width, height, frame-rate and video-type are taken from the native header, each
        // falling back to the constructor default when missing; audio fields keep their current
        // values. The merged header is pushed back to native, and the listener receives the
        // player's own header, not the one native sent.
        mIoTVideoPlayer.nSetOnRecvEncodeHeaderListener(new OnReceiveAVHeaderListener() {
            @Override
            public void onReceiveChangedAVHeader(AVHeader header) {
                LogUtils.i(TAG, "OnRecvEncodeHeaderListener header:" + header);
                mAVCaptureHeader.setInteger("width", header.getInteger("width", 240));
                mAVCaptureHeader.setInteger("height", header.getInteger("height", 320));
                mAVCaptureHeader.setInteger("frame-rate", header.getInteger("frame-rate", 15));
                mAVCaptureHeader.setInteger("video-type", header.getInteger("video-type", 0));
                mIoTVideoPlayer.nativeSetCaptureHeader(mAVCaptureHeader);
                if (mOnRecvEncodeAVHeaderListener != null) {
                    if(isMainThread()){
                        mOnRecvEncodeAVHeaderListener.onReceiveChangedAVHeader(mAVCaptureHeader);
                    } else {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnRecvEncodeAVHeaderListener.onReceiveChangedAVHeader(mAVCaptureHeader);
                            }
                        });
                    }
                }
            }
        });

        // Initial push so the native side knows the capture format before any talk starts.
        mIoTVideoPlayer.nativeSetCaptureHeader(mAVCaptureHeader);
    }

    /**
     * True only when called on the thread that owns the main looper.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 开启延时统计
     *
     */
    public void openVideoStuckStatistics() {
        // Uses the built-in VideoStuckStrategy; the overload below takes a custom strategy and
        // passes it straight to native.
        openVideoStuckStatistics(new VideoStuckStrategy());
    }

    /**
     * 开启延时统计
     *
     * @param strategy 卡顿策略。{@link com.fenrevo.iotvideo.iotvideoplayer.IVideoStuckStrategy} 为用户自定义。{@link com.fenrevo.iotvideo.iotvideoplayer.VideoStuckStrategy}
     */
    public void openVideoStuckStatistics(IVideoStuckStrategy strategy) {
        mIoTVideoPlayer.nativeSetVideoStuckStrategy(strategy);
    }

    /**
     * 开始连接
     *
     */
    @Deprecated
    @Override
    public void prepare() {
        LogUtils.i(TAG, "MonitorPlayer:prepare");
        // Deprecated path; the connection itself is made by the wrapped player.
        mIoTVideoPlayer.prepare();
    }

    /**
     * 开始播放
     */
    @Override
    public void play() {
        LogUtils.i(TAG, "MonitorPlayer:play");
        mIoTVideoPlayer.play();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        LogUtils.i(TAG, "MonitorPlayer:stop");
        // 正在通话中停止
        if (isTalking()) {
            stopTalk(null);
        }

        mIoTVideoPlayer.stop();
    }

    /**
     * 释放回收资源
     *
     */
    @Override
    public void release() {
        LogUtils.i(TAG, "MonitorPlayer:release");
        // The capture is released and cleared so that a later startTalk or openAudioRecordNS
        // builds a fresh one; the capture header, audio source and send flag are kept.
        if (mAudioCapture != null) {
            mAudioCapture.release();
            mAudioCapture = null;
        }

        mIoTVideoPlayer.release();
        // Cleared after the native release so no filter survives into a new session.
        mAudioCaptureFilter = null;
    }

    /**
     * 设置错误监听器,各种异常回调
     * 
     * @param listener 回调函数
     */
    @Override
    public void setErrorListener(final IErrorListener listener) {
        mIoTVideoPlayer.setErrorListener(listener);
    }

    /**
     * 设置错误信息监听器,各种提示信息回调
     *
     * @param infoListener 回调函数
     */
    @Override
    public void setErrorInfoListener(IErrorInfoListener infoListener) {
        mIoTVideoPlayer.setErrorInfoListener(infoListener);
    }

    /**
     * 设置状态监听器
     * 
     * @param listener 回调函数
     */
    @Override
    public void setStatusListener(final IStatusListener listener) {
        mIoTVideoPlayer.setStatusListener(listener);
    }

    /**
     * 设置时间戳改变监听器
     * 
     * @param listener 回调函数
     */
    @Override
    public void setTimeListener(final ITimeListener listener) {
        mIoTVideoPlayer.setTimeListener(listener);
    }

    @Override
    public void setUserDataListener(IUserDataListener listener) {
        mIoTVideoPlayer.setUserDataListener(listener);
    }

    /**
     * 设置自定义音频渲染
     * 
     * @param audioRender 自定义音频渲染
     */
    @Override
    public void setAudioRender(final IAudioRender audioRender) {
        mIoTVideoPlayer.setAudioRender(audioRender);
    }

    /**
     * 设置自定义视频渲染
     * 
     * @param render 自定义视频渲染
     */
    @Override
    public void setVideoRender(IVideoRender render) {
        mIoTVideoPlayer.setVideoRender(render);
    }

    /** 
     * 设置自定义视频渲染Filter
     * 
     * @param filter 视频渲染Filter
     */
    public void setVideoRenderFilter(IVideoRenderFilter filter) {
        mIoTVideoPlayer.setVideoRenderFilter(filter);
    }

    /**
     * 设置渲染模式
     * 
     * @param renderMode 渲染模式
     */
    @Override
    public void setRenderMode(IVideoRender.RenderMode renderMode) {
        mIoTVideoPlayer.setRenderMode(renderMode);
    }

    /**
     * 获取当前播放状态
     * 
     * @return 播放状态
     */
    @Override
    public int getPlayState() {
        return mIoTVideoPlayer.getPlayState();
    }

    @Override
    public void setPreparedListener(final IPreparedListener listener) {
        mIoTVideoPlayer.setPreparedListener(listener);
    }

    /**
     * 设置播放器音量
     * 
     * @param volume 音量
     */
    @Override
    public void setPlayerVolume(final float volume) {
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    @Override
    public int getAvBytesPerSec() {
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    /**
     * Takes effect only for a capture created after this call.
     */
    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    /**
     * 对讲时是否发送音频数据
     * 
     * @param isSendAudio 是否发送音频数据
     */
    public void isSendTalkAudio(boolean isSendAudio) {
        // Lets talk mute outgoing audio without stopping the capture or telling the device.
        mIsSendAudio = isSendAudio;
    }

    /**
     * 设置音频过滤器
     *
     * @param audioCaptureFilter 过滤器
     */
    public void setAudioCaptureFilter(IAudioCaptureFilter audioCaptureFilter) {
        // Applied to every audio frame in sendAudioData; null turns filtering off.
        mAudioCaptureFilter = audioCaptureFilter;
    }

    /**
     * 设置采集音视频格式
     *
     * @param avHeader 格式
     */
    public void setCaptureAVHeader(AVHeader avHeader) {
        LogUtils.i(TAG, "setCaptureAVHeader avHeader:" + avHeader);
        // Null is ignored and the current header stays in place.
        if (avHeader == null) {
            return;
        }
        // A new AVHeader is filled via copy instead of keeping the caller's instance, then pushed
        // to native.
        mAVCaptureHeader = new AVHeader();
        mAVCaptureHeader.copy(avHeader);
        mIoTVideoPlayer.nativeSetCaptureHeader(mAVCaptureHeader);
    }

    @Override
    public boolean isPlaying() {
        return mIoTVideoPlayer.isPlaying();
    }

    @Override
    public boolean isConnectingOrConnectedDev() {
        return mIoTVideoPlayer.isConnectingOrConnectedDev();
    }

    @Override
    public void setVideoView(IoTVideoView videoView) {
        mIoTVideoPlayer.setVideoView(videoView);
    }

    public void setVideoRenderView(IoTVideoRenderView view) {
        mIoTVideoPlayer.setVideoRenderView(view);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mIoTVideoPlayer.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface){
        mIoTVideoPlayer.setSurface(surface);
    }

    @Override
    public boolean startRecord(RecordConfig config, IRecordListener listener){
        return mIoTVideoPlayer.startRecord(config, listener);
    }

    @Override
    public boolean startRecord(List<RecordConfig> config, IMultiRecordListener listener){
        return mIoTVideoPlayer.startRecord(config, listener);
    }

    @Override
    public void snapShot(String path, ISnapShotListener callback) {
        mIoTVideoPlayer.snapShot(path, callback);
    }

    @Override
    public void snapShot(String path, int delayTime, ISnapShotListener callback) {
        mIoTVideoPlayer.snapShot(path, delayTime, callback);
    }

    /**
     * 多通道图片快照
     *
     * @param infos 快照配置列表
     * @param callback 回调监听
     */
    @Override
    public void snapShot(List<RecordConfig> infos, IMultiSnapShotListener callback){
        mIoTVideoPlayer.snapShot(infos, callback);
    }

    /**
     * 指定通道图片快照
     *
     * @param channelId 通道ID
     * @param path 存放路径
     * @param callback 回调监听
     */
    @Override
    public void snapShot(long channelId, String path, ISnapShotListener callback) {
        mIoTVideoPlayer.snapShot(channelId, path, callback);
    }

    /**
     * 设置挂机快照参数(基础参数设置)
     *
     * @param info 快照配置列表
     */
    @Override
    public void setHangUpSnapshotConfig(List<RecordConfig> info){
        mIoTVideoPlayer.setHangUpSnapshotConfig(info);
    }

    @Override
    public void stopRecord() {
        mIoTVideoPlayer.stopRecord();
    }

    @Override
    public boolean isRecording() {
        return mIoTVideoPlayer.isRecording();
    }

    @Override
    public void setViewsCreator(IViewsCreator viewsCreator) {
        mIoTVideoPlayer.setViewsCreator(viewsCreator);
    }

    @Override
    public int getVideoWidth() {
        return mIoTVideoPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mIoTVideoPlayer.getVideoHeight();
    }

    /**
     * 调用此API，来初始化截图保存路径
     *
     * @param configPath 截图保存路径
     */
    @Override
    public void initLastFramePath(String configPath) {
        mIoTVideoPlayer.initLastFramePath(configPath);
    }

    @Override
    public void initLastFramePath(String configPath, int delayTime){
        mIoTVideoPlayer.initLastFramePath(configPath, delayTime);
    }

    /**
     * 调用此API，设置监听设备连接状态的接口
     *
     * @param listener IConnectDevStateListener
     */
    public void setConnectDevStateListener(IConnectDevStateListener listener) {
        mIoTVideoPlayer.setConnectDevStateListener(listener);
    }

    /**
     * 调用此API,获取是否已经连接设备的状态
     *
     * @return 是否已经连接设备
     */
    @Override
    public boolean isConnectedDevice() {
        return mIoTVideoPlayer.isConnectedDevice();
    }

    /**
     * 对讲时是否处于讲话中的状态
     *
     * @return 是否处于讲话中的状态
     */
    public boolean isTalking() {
        // Reports the capture's own recording state; with no capture yet it is false.
        boolean isRecording = false;
        if (mAudioCapture == null) {
            return isRecording;
        }

        isRecording = mAudioCapture.isRecording();
        return isRecording;
    }

    @Override
    public ConnectMode getConnectMode(){
        return mIoTVideoPlayer.getConnectMode();
    }

    /**
     * 设置音频采集降噪(仅AudioCapture支持)
     *
     * @param openNS        是否打开降噪
     * @param noiseSuppress 设置降噪等级
     */
    public void openAudioRecordNS(boolean openNS, int noiseSuppress) {
        LogUtils.i(TAG, "openTalkNS, isOpenNS:" + openNS + ", nsMode:" + noiseSuppress);
        // Creates the capture here if needed, so noise suppression can be set before startTalk,
        // which reuses this same instance.
        IAudioCapture audioCapture = mAudioCapture;
        if (audioCapture == null) {
            audioCapture = new AudioCapture(mAudioSource);
            mAudioCapture = audioCapture;
        }

        // Only the AudioCapture type offers noise suppression; any other IAudioCapture just logs
        // an error.
        if (audioCapture instanceof AudioCapture) {
            ((AudioCapture) audioCapture).openNS(openNS, noiseSuppress);
        } else {
            LogUtils.e(TAG, "openTalkNS failure:don't support ns");
        }
    }

    /**
     * 对讲设置是否开启回声消除
     *
     * @param openAEC 是否开启回声消除
     * @param context Context
     */
    public void setAecSwitch(boolean openAEC, Context context){
        LogUtils.i(TAG, "setAecSwitch, isOpenAec:" + openAEC
                + "; context == null:" + (context == null));
        // A null context returns before the AEC manager is touched.
        if(context == null){
            return;
        }

        AECManager.getInstance().setAecSwitch(openAEC, context);
        // Initialisation runs on a new thread using the sample rate, channel count and sample size
        // read from the capture header at that moment, e.g. 8000 Hz with the constructor defaults.
        if(openAEC && !AECManager.getInstance().hasInitAEC()){
            // 在子线程中初始化回声消除
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the thread because another call may have finished
                    // initialising in between.
                    if(!AECManager.getInstance().hasInitAEC()){
                        LogUtils.i(TAG, "setAecSwitch ret:" + AECManager.getInstance().initAEC(
                                AVUtils.getSampleRate(mAVCaptureHeader),
                                AVUtils.getChannelCounts(mAVCaptureHeader),
                                AVUtils.getSampleSize(mAVCaptureHeader)));
                    }
                }
            }).start();
        }else {
            // This branch only logs; whatever switching AECManager.setAecSwitch did above stands.
            LogUtils.i(TAG, "close aec lib");
        }
    }

    public boolean setAccelRenderMode(AccelRenderModeEnum mode) {
        return mIoTVideoPlayer.setAccelRenderMode(mode);
    }

    public void setMonitorInnerUserDataLister(IMonitorInnerUserDataLister lister) {
        mIoTVideoPlayer.setMonitorInnerUserDataLister(lister);
    }

    /**
     * 设置音视频头信息变化监听
     *
     * @param listener 回调函数
     */
    @Override
    public void setOnAVHeaderListener(final OnReceiveAVHeaderListener listener) {
        // The caller's listener is wrapped, and the wrapper is installed even when the listener is
        // null.
        mIoTVideoPlayer.setOnAVHeaderListener(new OnReceiveAVHeaderListener() {
            @Override
            public void onReceiveChangedAVHeader(final AVHeader avHeader) {
                // Capture audio is raised only when the device reports 16000 Hz and the capture
                // rate differs. Default 8000 with device 16000 becomes 16000 and is pushed to
                // native; device 8000 against capture 16000 changes nothing.
                int currentSampleRate = AVUtils.getSendAudioSampleRate(avHeader);
                final AVHeader captureAVHeader = mAVCaptureHeader;
                if(captureAVHeader != null && currentSampleRate == 16000
                        && AVUtils.getSampleRate(mAVCaptureHeader) != currentSampleRate){
                    LogUtils.i(TAG, "current sendAudioSampleRate:"
                            + AVUtils.getSampleRate(mAVCaptureHeader)
                            + ", device sendAudioSampleRate:" + AVUtils.getSampleRate(avHeader));
                    mAVCaptureHeader.setInteger("audio-sample-rate", currentSampleRate);
                    mIoTVideoPlayer.nativeSetCaptureHeader(mAVCaptureHeader);
                }
                // The caller receives the device's header, not the capture header.
                if (listener != null) {
                    listener.onReceiveChangedAVHeader(avHeader);
                }
            }
        });


    }

    /**
     * 设置编码数据监听
     *
     * @param listener 回调函数
     */
    public void setOnEecvEncodeListener(final OnReceiveAVHeaderListener listener) {
        // Consumed by the native encode-header callback installed in the constructor.
        mOnRecvEncodeAVHeaderListener = listener;
    }

    /**
     * 打开 talk audio 智能增益
     *
     * @param open               是否打开
     * @param TalkAudioAgcConfig 配置
     */
    public void setTalkAgcSwitch(boolean open, WebRtcAgcConfig TalkAudioAgcConfig) {
        // These are static fields of WebRtcAgcControl, so the setting applies to every player in
        // the process, not just this one.
        WebRtcAgcControl.isOpenAgc = open;
        WebRtcAgcControl.config = TalkAudioAgcConfig;
    }

    /**
     * 打开 talk audio 智能增益(建议使用setTalkAgcSwitch(boolean open, WebRtcAgcConfig TalkAudioAgcConfig))
     *
     * @param open            是否打开
     * @param talkAudioGainDb 增益
     */
    public void setTalkAgcSwitch(boolean open, int talkAudioGainDb) {
        LogUtils.i(TAG, "setTalkAgcSwitch, isOpenAgc:" + open + "; talkAudioGainDb:" + talkAudioGainDb);
        WebRtcAgcControl.isOpenAgc = open;
        // Changes only the gain on the config object currently held, which is shared across
        // players as well.
        WebRtcAgcControl.config.audioGainDB = talkAudioGainDb;
    }

    public void commitVideoStuck(int delay, byte lostPkgCount, byte delayCount) {
        // Passed straight to native with no checks on the values.
        mIoTVideoPlayer.nCommitStuckCount(delay, lostPkgCount, delayCount);
    }

    @Override
    public void setVideoFluctuationListener(IVideoFluctuationListener listener, IVideoFluctuationStrategy strategy) {
        mIoTVideoPlayer.setVideoFluctuationListener(listener, strategy);
    }

    @Override
    public void setVideoFluctuationListener(IVideoFluctuationListener listener) {
        mIoTVideoPlayer.setVideoFluctuationListener(listener);
    }

    @Override
    public void setAudioEncoder(IAudioEncoder encoder) {
        mIoTVideoPlayer.setAudioEncoder(encoder);
    }

    @Override
    public void setAudioDecoder(IAudioDecoder decoder) {
        mIoTVideoPlayer.setAudioDecoder(decoder);
    }

    @Override
    public void setVideoEncoder(IVideoEncoder encoder) {
        mIoTVideoPlayer.setVideoEncoder(encoder);
    }

    @Override
    public void setVideoDecoder(IVideoDecoder decoder) {
        mIoTVideoPlayer.setVideoDecoder(decoder);
    }

    @Deprecated
    @Override
    public void changeDefinition(byte definition) {
        // Deprecated form without a result listener; see the listener overloads further down.
        mIoTVideoPlayer.changeDefinition(definition);
    }

    /**
     * 设置播放器选项
     * @param option_type 配置类型
     * @param key
     * @param value
     */
    @Override
    public void setOption(int option_type, String key, long value) {
        // Both setOption overloads forward the type, key and value unchanged; only the value's
        // type differs.
        mIoTVideoPlayer.setOption(option_type, key, value);
    }

    /**
     * 设置播放器选项
     * @param option_type 配置类型
     * @param key
     * @param value
     */
    @Override
    public void setOption(int option_type, String key, String value) {
        mIoTVideoPlayer.setOption(option_type, key, value);
    }

    /**
     * 获取当前清晰度
     * @return 当前清晰度
     */
    public int currentDefinition() {
        return mIoTVideoPlayer.getCurrentDefinition();
    }


    /**
     * 更新 accessId 和 token
     */
    @Override
    public void updateAccessIdAndToken(long expires, String url) {
        mIoTVideoPlayer.updateAccessIdAndToken(expires, url);
    }

    public void setDataResource(String url) {
        // Definition 2 here becomes user data: the chain ends in setDataResource(url, 1, 0, new
        // PlayerUserData(2)).
        setDataResource(url, 2);
    }

    public void setDataResource(String url, int definition) {
        // The value named definition goes into PlayerUserData, while the argument forwarded as
        // definition is always 1 and method is 0.
        setDataResource(url, 1, 0, new PlayerUserData(definition));
    }

    public void setDataResource(String url, int definition, int method) {
        // Same as the two-argument form, but the int method is forwarded as the method argument.
        setDataResource(url, 1, method, new PlayerUserData(definition));
    }

    public void setDataResource(String url, int definition, short method) {
        // A short method is stored in PlayerUserData instead, and the forwarded method is 0;
        // callers must cast to short to reach this overload rather than the int one.
        setDataResource(url, 1, 0, new PlayerUserData(definition, method));
    }

    @Override
    public void setDataResource(String url, int definition, PlayerUserData userData) {
        // The short 0 widens to int, so this resolves to the four-argument int overload with
        // method 0.
        setDataResource(url, definition, (short)0, userData);
    }

    @Override
    public void setDataResource(String url, int definition, int method, PlayerUserData userData){
        // Every setDataResource overload ends here.
        mIoTVideoPlayer.setDataResource(url, definition, method, userData);
    }

    @Override
    public void requestAudioFocus(Application app) {
        mIoTVideoPlayer.requestAudioFocus(app);
    }

    @Override
    public void lossAudioFocus(Application app) {
        mIoTVideoPlayer.lossAudioFocus(app);
    }

    @Override
    public void requestAudioFocus(Application app, int streamType) {
        // Same as the one-argument form but with an explicit stream type.
        mIoTVideoPlayer.requestAudioFocus(app, streamType);
    }

    @Override
    public void mute(boolean isMute) {
        mIoTVideoPlayer.mute(isMute);
    }

    @Override
    public boolean isMute() {
        return mIoTVideoPlayer.isMute();
    }

    @Override
    public void setAvReceiveRateListener(
            AvReceiveRateListener listener) {
        mIoTVideoPlayer.setAvReceiveRateListener(listener);
    }

    @Override
    public void setRenderThreadSleepTime(long sleepTime) {
        mIoTVideoPlayer.setRenderThreadSleepTime(sleepTime);
    }

    @Override
    public int sendUserData(byte type, byte[] data) {
        // Returns the wrapped player's result code; the overload below sends without a type byte.
        return mIoTVideoPlayer.sendUserData(type, data);
    }

    @Override
    public int sendUserData(byte[] data){
        return mIoTVideoPlayer.sendUserData(data);
    }

    @Override
    public void swapVideoView(long channelId1, long channelId2) {
        // Both channel ids are forwarded without checks here.
        mIoTVideoPlayer.swapVideoView(channelId1, channelId2);
    }

    @Override
    public void addVideoView(final Long channelId, final IoTVideoView view) {
        mIoTVideoPlayer.addVideoView(channelId, view);
    }

    @Override
    public void removeVideoView(final Long channelId, final IoTVideoView view) {
        mIoTVideoPlayer.removeVideoView(channelId, view);
    }

    @Override
    public void addVideoView(final Long channelId, final IIoTVideoView view) {
        mIoTVideoPlayer.addVideoView(channelId, view);
    }

    @Override
    public void removeVideoView(final Long channelId, final IIoTVideoView view) {
        mIoTVideoPlayer.removeVideoView(channelId, view);
    }

    public void flushAudio() {
        // Also reachable through the changeDefinition overload with flushAudio.
        mIoTVideoPlayer.flushAudio();
    }

    public void changeDefinition(byte definition, IResultListener<Boolean> listener) {
        // The result is delivered through the listener.
        mIoTVideoPlayer.changeDefinition(definition, listener);
    }

    public void changeDefinition(byte definition, boolean flushAudio, IResultListener<Boolean> listener) {
        mIoTVideoPlayer.changeDefinition(definition, flushAudio, listener);
    }

    /**
     * 开始对讲
     *
     * @param propertySettingListener 设置结果监听器 null不设置, 默认10超时
     */
    public void startTalk(final IPropertySettingListener propertySettingListener) {
        // Uses the default timeout of 10 seconds.
        startTalk(propertySettingListener, 10);
    }

    /**
     * 开始对讲
     *
     * @param propertySettingListener 设置结果监听器 null不设置
     * @param timeOut                 超时时间,单位s
     */
    public void startTalk(final IPropertySettingListener propertySettingListener, final int timeOut) {
        LogUtils.i(TAG, "startTalk timeOut:" + timeOut);
        // Error 22073 when the ABI is unsupported and 22074 when the player is not playing; in
        // both cases nothing is sent to the device and no capture is started.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            if (propertySettingListener != null) {
                propertySettingListener.onResult(22073, null);
            }
            return;
        }

        if (!isPlaying()) {
            String errorMsg = "startTalk Player is not playing";
            LogUtils.e(TAG, errorMsg);
            if (propertySettingListener != null) {
                propertySettingListener.onResult(22074, null);
            }
            return;
        }

        // 设置设备端开启
        mIoTVideoPlayer.notifyDevAppTalkStatus(true, timeOut, propertySettingListener);

        // Reuses a capture already created by openAudioRecordNS, so its noise-suppression setting
        // carries over.
        IAudioCapture audioCapture = mAudioCapture;
        if (audioCapture == null) {
            audioCapture = new AudioCapture(mAudioSource);
            mAudioCapture = audioCapture;
        }
        // The sender must be attached before start so no captured frame is lost; nativeStartTalk
        // follows once capture runs.
        audioCapture.addAVSender(mAVSender);
        audioCapture.start();
        mIoTVideoPlayer.nativeStartTalk();
    }

    /**
     * 停止对讲
     *
     * @param propertySettingListener 设置结果监听器 null不设置
     */
    public void stopTalk(final IPropertySettingListener propertySettingListener) {
        LogUtils.i(TAG, "stopTalk");
        // Same ABI rule as startTalk, reported with code 22073.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            if (propertySettingListener != null) {
                propertySettingListener.onResult(22073, null);
            }
            return;
        }

        // 通知设备端关闭
        mIoTVideoPlayer.notifyDevAppTalkStatus(false, propertySettingListener);

        IAudioCapture audioCapture = mAudioCapture;
        // Only the sender is detached and native talk stopped; the capture object is kept for
        // reuse by the next startTalk.
        if (audioCapture != null) {
            audioCapture.removeAVSender(mAVSender);
            mIoTVideoPlayer.nativeStopTalk();
        } else {
            if (propertySettingListener != null) {
                // With no capture ever created, code 22075 is reported to the listener.
                propertySettingListener.onResult(22075, null);
            }
        }
    }
}
