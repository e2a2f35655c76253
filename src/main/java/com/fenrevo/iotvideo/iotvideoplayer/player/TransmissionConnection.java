/*
 * A connection-only player that forwards connection, user-data, listener and lifecycle calls to
 * one wrapped IoTVideoPlayer and refuses media operations. Forwarded calls pass their arguments to
 * the delegate unchanged and return its results unchanged. The media operations are snapshots,
 * recording, mute, definition, decoders, encoders, renderers, surfaces, time and AV-header
 * listeners, and size or play-state queries. Each of these throws IllegalStateException before
 * touching the delegate, so a refused call leaves the connection state as it was. Every forwarding
 * method shares the one delegate field, so lifecycle calls such as prepare, play, stop and release
 * act on the same connection that data calls use.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.app.Application;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.ConnectMode;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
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
import com.fenrevo.iotvideo.iotvideoplayer.IViewsCreator;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.OnReceiveAVHeaderListener;
import com.fenrevo.iotvideo.iotvideoplayer.RecordConfig;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IIoTVideoView;
import com.fenrevo.iotvideo.utils.rxjava.IMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.List;

/**
 * 仅用于连接与数据传输的播放类，不支持音视频媒体操作。
 */
public class TransmissionConnection implements IIoTVideoPlayer {

    /**
     * The single delegate behind every forwarding method, created with the instance. It is
     * protected, so a subclass can reach the same player and its connection state directly.
     */
    protected IoTVideoPlayer mIoTVideoPlayer = new IoTVideoPlayer();

    /**
     * The view overloads for IIoTVideoView and IoTVideoView are forwarded as-is, while
     * setVideoView and swapVideoView throw. Views can be registered by id, but not set or swapped
     * through this class.
     */
    @Override
    public void addVideoView(Long viewId, IIoTVideoView videoView) {
        mIoTVideoPlayer.addVideoView(viewId, videoView);
    }

    @Override
    public void initLastFramePath(String accessId, int channelId) {
        mIoTVideoPlayer.initLastFramePath(accessId, channelId);
    }

    @Override
    public void removeVideoView(Long viewId, IIoTVideoView videoView) {
        mIoTVideoPlayer.removeVideoView(viewId, videoView);
    }

    @Override
    public void requestAudioFocus(Application application, int streamType) {
        mIoTVideoPlayer.requestAudioFocus(application, streamType);
    }

    @Override
    public void setOption(int category, String key, long value) {
        mIoTVideoPlayer.setOption(category, key, value);
    }

    @Override
    public void setVideoFluctuationListener(IVideoFluctuationListener videoFluctuationListener, IVideoFluctuationStrategy fluctuationStrategy) {
        mIoTVideoPlayer.setVideoFluctuationListener(videoFluctuationListener, fluctuationStrategy);
    }

    /**
     * The int returned by the delegate is passed back unchanged, so callers read the send result
     * exactly as the player reports it.
     */
    @Override
    public int sendUserData(byte type, byte[] data) {
        return mIoTVideoPlayer.sendUserData(type, data);
    }

    @Override
    public void snapShot(long pts, String accessId, ISnapShotListener listener) {
        // Media operations throw an unchecked IllegalStateException instead of doing nothing. A
        // caller holding this object through the IIoTVideoPlayer interface must avoid these calls
        // or catch the exception.
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean startRecord(List<RecordConfig> recordConfigList, IMultiRecordListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void snapShot(String accessId, int channelId, ISnapShotListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void snapShot(List<RecordConfig> recordConfigList, IMultiSnapShotListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setDataResource(String accessId, int channelId, PlayerUserData userData) {
        // The short overload fills in videoStreamType 0. For example, setDataResource("a", 1,
        // data) becomes setDataResource("a", 1, 0, data).
        setDataResource(accessId, channelId, 0, userData);
    }

    @Override
    public void setDataResource(String accessId, int channelId, int videoStreamType, PlayerUserData userData) {
        // The three shorter setDataResource overloads all end here, so this is the only place the
        // data source reaches the delegate.
        mIoTVideoPlayer.setDataResource(accessId, channelId, videoStreamType, userData);
    }

    @Override
    public void addVideoView(Long viewId, IoTVideoView videoView) {
        mIoTVideoPlayer.addVideoView(viewId, videoView);
    }

    /**
     * The thumbnail helpers are not part of the interface and are reachable only through a
     * TransmissionConnection reference. This one takes a single-result listener, while the
     * download call takes a multi-result listener.
     */
    public void cancelThumbDownload(IResultListener<byte[]> listener) {
        mIoTVideoPlayer.cancelThumbnailDownload(listener);
    }

    @Override
    public void changeDefinition(byte definition) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * The list of times and the listener go straight to the delegate's downloadThumbnail. Results
     * arrive through the listener, not as a return value.
     */
    public void downloadThumb(List<Long> timeList, IMultiResultListener<byte[]> listener) {
        mIoTVideoPlayer.downloadThumbnail(timeList, listener);
    }

    /**
     * This is the receive rate as the delegate measures it, and it stays available even though
     * decoding is refused.
     */
    @Override
    public int getAvBytesPerSec() {
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    @Override
    public ConnectMode getConnectMode() {
        return mIoTVideoPlayer.getConnectMode();
    }

    /**
     * Play state cannot be queried here because the call throws. Connection state comes from
     * isConnectedDevice or isConnectingOrConnectedDev instead.
     */
    @Override
    public int getPlayState() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public int getVideoHeight() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public int getVideoWidth() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void initLastFramePath(String lastFramePath) {
        mIoTVideoPlayer.initLastFramePath(lastFramePath);
    }

    /**
     * Reports only a completed connection. The next method also returns true while the connection
     * is still being set up.
     */
    @Override
    public boolean isConnectedDevice() {
        return mIoTVideoPlayer.isConnectedDevice();
    }

    @Override
    public boolean isConnectingOrConnectedDev() {
        return mIoTVideoPlayer.isConnectingOrConnectedDev();
    }

    @Override
    public boolean isMute() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean isPlaying() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean isRecording() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * Audio-focus release is forwarded, paired with both requestAudioFocus overloads, even though
     * audio rendering itself is refused.
     */
    @Override
    public void lossAudioFocus(Application application) {
        mIoTVideoPlayer.lossAudioFocus(application);
    }

    @Override
    public void mute(boolean mute) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * play, prepare and release are forwarded rather than refused. These lifecycle calls drive the
     * delegate's connection, not any media output.
     */
    @Override
    public void play() {
        mIoTVideoPlayer.play();
    }

    @Override
    public void prepare() {
        mIoTVideoPlayer.prepare();
    }

    @Override
    public void release() {
        mIoTVideoPlayer.release();
    }

    /**
     * Takes the same multi-result listener type that downloadThumb takes and hands it to the
     * delegate.
     */
    public void removeEmitterFromMap(IMultiResultListener<byte[]> listener) {
        mIoTVideoPlayer.removeEmitterFromMap(listener);
    }

    @Override
    public void removeVideoView(Long viewId, IoTVideoView videoView) {
        mIoTVideoPlayer.removeVideoView(viewId, videoView);
    }

    @Override
    public void requestAudioFocus(Application application) {
        mIoTVideoPlayer.requestAudioFocus(application);
    }

    @Override
    public int sendUserData(byte[] data) {
        return mIoTVideoPlayer.sendUserData(data);
    }

    @Override
    public void setAudioDecoder(IAudioDecoder audioDecoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setAudioEncoder(IAudioEncoder audioEncoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setAudioRender(IAudioRender audioRender) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * The rate listener is forwarded, unlike the time and AV-header listeners, which throw.
     */
    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener avReceiveRateListener) {
        mIoTVideoPlayer.setAvReceiveRateListener(avReceiveRateListener);
    }

    public void setDataResource(String accessId) {
        // The one-argument form always uses channel 3 and stream type 0, with a PlayerUserData
        // built from zeros. It goes through the four-argument overload, so it ends in the same
        // delegate call.
        setDataResource(accessId, 3, 0, new PlayerUserData(0, 0L, 0L));
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setErrorInfoListener(IErrorInfoListener listener) {
        mIoTVideoPlayer.setErrorInfoListener(listener);
    }

    @Override
    public void setErrorListener(IErrorListener listener) {
        mIoTVideoPlayer.setErrorListener(listener);
    }

    @Override
    public void setHangUpSnapshotConfig(List<RecordConfig> recordConfigList) {
        // Hang-up snapshot settings are stored on the delegate without throwing, although the
        // snapshot methods themselves throw.
        mIoTVideoPlayer.setHangUpSnapshotConfig(recordConfigList);
    }

    @Override
    public void setOnAVHeaderListener(OnReceiveAVHeaderListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setOption(int category, String key, String value) {
        mIoTVideoPlayer.setOption(category, key, value);
    }

    @Override
    public void setPlayerVolume(float volume) {
        // Volume is forwarded, while mute and isMute throw.
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    @Override
    public void setPreparedListener(IPreparedListener listener) {
        mIoTVideoPlayer.setPreparedListener(listener);
    }

    /**
     * Render mode and render-thread sleep time are forwarded even though setting a renderer
     * throws.
     */
    @Override
    public void setRenderMode(IVideoRender.RenderMode renderMode) {
        mIoTVideoPlayer.setRenderMode(renderMode);
    }

    @Override
    public void setRenderThreadSleepTime(long milliseconds) {
        mIoTVideoPlayer.setRenderThreadSleepTime(milliseconds);
    }

    @Override
    public void setStatusListener(IStatusListener listener) {
        mIoTVideoPlayer.setStatusListener(listener);
    }

    @Override
    public void setSurface(Surface surface) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setTimeListener(ITimeListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setUserDataListener(IUserDataListener listener) {
        // Incoming user data reaches the caller through this listener, which is the receive side
        // of the sendUserData calls.
        mIoTVideoPlayer.setUserDataListener(listener);
    }

    @Override
    public void setVideoDecoder(IVideoDecoder videoDecoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setVideoEncoder(IVideoEncoder videoEncoder) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setVideoFluctuationListener(IVideoFluctuationListener videoFluctuationListener) {
        mIoTVideoPlayer.setVideoFluctuationListener(videoFluctuationListener);
    }

    @Override
    public void setVideoRender(IVideoRender videoRender) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * Setting a single view throws, unlike the addVideoView and removeVideoView overloads, which
     * are forwarded.
     */
    @Override
    public void setVideoView(IoTVideoView videoView) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void setViewsCreator(IViewsCreator creator) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void snapShot(String savePath, ISnapShotListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public boolean startRecord(RecordConfig recordConfig, IRecordListener listener) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * stop is forwarded, while stopRecord throws like the other recording calls.
     */
    @Override
    public void stop() {
        mIoTVideoPlayer.stop();
    }

    @Override
    public void stopRecord() {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    @Override
    public void swapVideoView(long viewId, long newViewID) {
        throw new IllegalStateException("TransmissionConnection not support media");
    }

    /**
     * The access id here is a long, while setDataResource takes it as a String. Both values go to
     * the delegate unchanged.
     */
    @Override
    public void updateAccessIdAndToken(long accessId, String token) {
        mIoTVideoPlayer.updateAccessIdAndToken(accessId, token);
    }
}
