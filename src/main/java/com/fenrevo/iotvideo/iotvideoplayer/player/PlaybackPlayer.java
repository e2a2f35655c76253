/*
 * Adapts a single IoTVideoPlayer to the IIoTVideoPlayer interface for recorded playback from a
 * device. The static helpers forward record-list, record-date and deletion requests to
 * InnerMessageSender and report results through the given listeners, so they need no player
 * instance. The instance methods pass listeners, views, codecs, renderers, recording, snapshots
 * and playback controls to the wrapped player, which the constructor creates and all instance
 * methods share. Sources are set through the setDataResource overloads, which all end in the
 * four-argument form and fill in a data type, speed and PlayerUserData when the caller leaves them
 * out.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.app.Application;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.entity.PlaybackListRequest;
import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.ConnectMode;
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
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTVideoRenderView;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.fenrevo.iotvideo.messagemgr.InnerMessageSender;
import com.fenrevo.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IDelFileResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no playback state of its own; nearly every call goes to mIoTVideoPlayer, so behaviour,
 * threading and callback timing come from that player.
 */
public class PlaybackPlayer implements IIoTVideoPlayer {

    private static final String TAG = "PlaybackPlayer";

    /**
     * The one delegate behind every instance method; set once in the constructor, and only
     * getPlaybackSpeed checks it for null.
     */
    private IoTVideoPlayer mIoTVideoPlayer;

    /**
     * Each PlaybackPlayer gets its own IoTVideoPlayer, so two instances never share views,
     * listeners or a connection through this class.
     */
    public PlaybackPlayer() {
        mIoTVideoPlayer = new IoTVideoPlayer();
    }

    /**
     * Asks the device to delete recordings between the two second-based times; the outcome arrives
     * later through resultListener, not as a return value.
     */
    public static void delPlaybackByTimeRange(String deviceId, long beginTimeSecond,
            long endTimeSecond, IDelFileResultListener resultListener) {
        InnerMessageSender.delPlaybackByTimeRange(deviceId, beginTimeSecond,
                endTimeSecond, resultListener);
    }

    /**
     * Forwards a cancel of pending playback-file deletion for deviceId; the reply comes back as a
     * DataMessage through resultListener.
     */
    public static void cancelDeletePlaybackFiles(String deviceId, IResultListener<DataMessage> resultListener) {
        InnerMessageSender.cancelDeletePlaybackFiles(deviceId, resultListener);
    }

    /**
     * Deletes recordings by file id rather than by time range; fileIdList is passed through as
     * given, so an empty or duplicate list is left to InnerMessageSender.
     */
    public static void deletePlaybackByFiles(String deviceId, final ArrayList<Long> fileIdList,
            final IDelFileResultListener resultListener) {
        InnerMessageSender.delPlaybackByFiles(deviceId, fileIdList, resultListener);
    }

    /**
     * Queries which dates hold recordings inside the time range for the given device channel and
     * stream channel; results arrive as a PlaybackExistDateMessage.
     */
    public static void getExistRecordDateList(String deviceId, long beginTimeSecond,
            long endTimeSecond, int deviceChannel, int deviceStreamChannel,
            IResultListener<PlaybackExistDateMessage> resultListener) {
        InnerMessageSender.getExistRecordDateList(deviceId, beginTimeSecond, endTimeSecond,
                deviceChannel, deviceStreamChannel, resultListener);

    }

    /**
     * Older list query with no record-type filter; the getPlaybackListV2 overloads take the same
     * arguments plus a record type or a request object.
     */
    @Deprecated
    public static void getPlaybackList(String deviceId, long beginTimeSecond,
            long endTimeSecond, int deviceChannel, int deviceStreamChannel,
            IResultListener<PlaybackMessage> resultListener) {
        InnerMessageSender.getPlaybackList(deviceId, beginTimeSecond, endTimeSecond,
                deviceChannel, deviceStreamChannel, resultListener);
    }

    public static void getPlaybackListV2(String deviceId, long beginTimeSecond,
            long endTimeSecond, int deviceChannel, int deviceStreamChannel, String recordType,
            IResultListener<PlaybackMessage> resultListener) {
        InnerMessageSender.getPlaybackListV2(deviceId, beginTimeSecond, endTimeSecond,
                deviceChannel, deviceStreamChannel, recordType, resultListener);
    }

    /**
     * Same query as the argument-list overload, with all filters carried in one
     * PlaybackListRequest.
     */
    public static void getPlaybackListV2(PlaybackListRequest request, IResultListener<PlaybackMessage> resultListener) {
        InnerMessageSender.getPlaybackListV2(request, resultListener);
    }

    @Override
    public void initLastFramePath(String path) {
        mIoTVideoPlayer.initLastFramePath(path);
    }

    @Override
    public void addVideoView(Long userId, IoTVideoView view) {
        mIoTVideoPlayer.addVideoView(userId, view);
    }

    /**
     * Not part of IIoTVideoPlayer; installs the playback-specific user-data listener on the
     * wrapped player.
     */
    public void setPlaybackInnerUserDataLister(IPlaybackInnerUserDataLister playbackInnerUserDataLister) {
        mIoTVideoPlayer.setPlaybackInnerUserDataLister(playbackInnerUserDataLister);
    }

    @Override
    public void setPreparedListener(IPreparedListener preparedListener) {
        mIoTVideoPlayer.setPreparedListener(preparedListener);
    }

    public void setConnectDevStateListener(IConnectDevStateListener connectDevStateListener) {
        mIoTVideoPlayer.setConnectDevStateListener(connectDevStateListener);
    }

    /**
     * The body is empty, so the definition value is ignored and nothing reaches the wrapped
     * player.
     */
    @Override
    public void changeDefinition(byte Definition) {
    }

    @Override
    public void setVideoView(IoTVideoView view) {
        mIoTVideoPlayer.setVideoView(view);
    }

    /**
     * Also not an interface method; takes the render-view type, while setVideoView takes an
     * IoTVideoView.
     */
    public void setVideoRenderView(IoTVideoRenderView view) {
        mIoTVideoPlayer.setVideoRenderView(view);
    }

    /**
     * Hands the SurfaceHolder straight to the wrapped player; setSurface and setVideoRender are
     * the other routes for giving it an output target.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        mIoTVideoPlayer.setDisplay(holder);
    }

    @Override
    public void setOnAVHeaderListener(OnReceiveAVHeaderListener onAVHeaderListener) {
        mIoTVideoPlayer.setOnAVHeaderListener(onAVHeaderListener);
    }

    @Override
    public void setTimeListener(ITimeListener timeListener) {
        mIoTVideoPlayer.setTimeListener(timeListener);
    }

    @Override
    public void setStatusListener(IStatusListener statusListener) {
        mIoTVideoPlayer.setStatusListener(statusListener);
    }

    @Override
    public void setErrorListener(IErrorListener errorListener) {
        mIoTVideoPlayer.setErrorListener(errorListener);
    }

    @Override
    public void setUserDataListener(IUserDataListener userDataListener) {
        mIoTVideoPlayer.setUserDataListener(userDataListener);
    }

    @Override
    public void setViewsCreator(IViewsCreator viewsCreator) {
        mIoTVideoPlayer.setViewsCreator(viewsCreator);
    }

    @Override
    public void setErrorInfoListener(IErrorInfoListener errorListener) {
        mIoTVideoPlayer.setErrorInfoListener(errorListener);
    }

    /**
     * Passes the volume value through with no range check here.
     */
    @Override
    public void setPlayerVolume(float volume) {
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    /**
     * Sets the playback speed.
     * @param speed playback speed
     * @param listener listener to monitor the setting result
     */
    public void setPlaybackSpeed(float speed, final IPropertySettingListener listener) {
        mIoTVideoPlayer.setPlaybackSpeed(speed, listener);
    }

    /**
     * Gets the current playback speed, 1.0 if the player is unavailable
     * @return speed play speed condition
     */
    public float getPlaybackSpeed() {
        // Falls back to 1.0, normal speed, rather than throwing, so callers always get a usable
        // number even without a player.
        if (mIoTVideoPlayer == null) {
            LogUtils.e(TAG, "VideoPlay NULL");
            return 1.0F;
        }
        // The native speed query needs native libraries for the running CPU ABI, so on an
        // unsupported ABI the method logs and returns 1.0 instead of calling native code.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "getPlaybackSpeed failure:don't support abi");
            return 1.0F;
        }
        // Reads the speed straight from native code, unlike setPlaybackSpeed, which goes through
        // the wrapped player's Java method and reports through a listener.
        return mIoTVideoPlayer.nativeGetPlaybackSpeed();
    }

    @Override
    public ConnectMode getConnectMode() {
        return mIoTVideoPlayer.getConnectMode();
    }

    /**
     * Resumes the playing
     * @param listener listener to monitor the setting result
     */
    public void resume(final IPropertySettingListener listener) {
        mIoTVideoPlayer.resume(listener);
    }

    /**
     * Pauses the playing
     * @param listener listener to monitor the setting result
     */
    public void pause(final IPropertySettingListener listener) {
        mIoTVideoPlayer.pause(listener);
    }

    /**
     * Logs before delegating, as stop and release do, so the order of lifecycle calls shows up in
     * the log.
     */
    @Override
    public void play() {
        LogUtils.i(TAG, "PlaybackPlayer:play");
        mIoTVideoPlayer.play();
    }

    /**
     * Kept for the interface but deprecated; it only forwards to the wrapped player's prepare.
     */
    @Deprecated
    @Override
    public void prepare() {
        mIoTVideoPlayer.prepare();
    }

    /**
     * 回放seek播放，seek类型为0。
     * Playback seek play with seek type 0.
     * @param seekTime seek时间 seek time.
     * @param playbackNode 回放信息。playback node.
     * @return seek请求的结果。result of the seek request.
     */
    public boolean seek(long seekTime, PlaybackMessage.PlaybackNode playbackNode) {
        // The two-argument form fixes the seek type at 0; use the three-argument form for other
        // seek types.
        return seek(seekTime, (byte) 0, playbackNode);
    }

    /**
     * 指定对应type的seek播放
     * Seek play with the given seek type.
     * @param seekTime seek时间 seek time.
     * @param seekType seek类型 seek type.
     * @param playbackNode 回放信息。playback node.
     * @return seek请求的结果。result of the seek request.
     */
    public boolean seek(long seekTime, byte seekType, PlaybackMessage.PlaybackNode playbackNode) {
        // Returns the wrapped player's boolean for the seek request; the node is passed on as
        // given, with no null check here.
        return mIoTVideoPlayer.seek(seekTime, seekType, playbackNode);
    }

    /**
     * Sets the playback strategy as a byte and reports success through resultListener;
     * getPlayStrategy reads the current value back as an int.
     */
    public void setPlaybackStrategy(byte playStrategy, IResultListener<Boolean> resultListener) {
        mIoTVideoPlayer.setPlaybackStrategy(playStrategy, resultListener);
    }

    public int getPlayStrategy() {
        return mIoTVideoPlayer.getPlayStrategy();
    }

    @Override
    public int getPlayState() {
        return mIoTVideoPlayer.getPlayState();
    }

    /**
     * Stop and release are separate calls; release is the last step, after which the wrapped
     * player should not be reused through this object.
     */
    @Override
    public void stop() {
        LogUtils.i(TAG, "PlaybackPlayer:stop");
        mIoTVideoPlayer.stop();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "PlaybackPlayer:release");
        mIoTVideoPlayer.release();
    }

    @Override
    public int getVideoHeight() {
        return mIoTVideoPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mIoTVideoPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return mIoTVideoPlayer.isPlaying();
    }

    /**
     * The three snapShot overloads for one path differ only in an extra timeout or quality
     * argument, all passed through unchanged.
     */
    @Override
    public void snapShot(String path, ISnapShotListener snapShotListener) {
        mIoTVideoPlayer.snapShot(path, snapShotListener);
    }

    /**
     * Returns the wrapped player's int result; the second overload adds a user-data type byte
     * before the payload.
     */
    @Override
    public int sendUserData(byte[] data) {
        return mIoTVideoPlayer.sendUserData(data);
    }

    @Override
    public void snapShot(long timeOut, String path, ISnapShotListener snapShotListener) {
        mIoTVideoPlayer.snapShot(timeOut, path, snapShotListener);
    }

    @Override
    public void snapShot(String path, int quality, ISnapShotListener snapShotListener) {
        mIoTVideoPlayer.snapShot(path, quality, snapShotListener);
    }

    @Override
    public int sendUserData(byte userDataType, byte[] data) {
        return mIoTVideoPlayer.sendUserData(userDataType, data);
    }

    /**
     * Single-config recording returns the wrapped player's start result; the list overload records
     * to several configs with a multi-record listener.
     */
    @Override
    public boolean startRecord(RecordConfig config, IRecordListener recordListener) {
        return mIoTVideoPlayer.startRecord(config, recordListener);
    }

    @Override
    public boolean isRecording() {
        return mIoTVideoPlayer.isRecording();
    }

    @Override
    public void stopRecord() {
        mIoTVideoPlayer.stopRecord();
    }

    @Override
    public boolean startRecord(List<RecordConfig> configList, IMultiRecordListener recordListener) {
        return mIoTVideoPlayer.startRecord(configList, recordListener);
    }

    @Override
    public void snapShot(List<RecordConfig> snapShotConfigs, IMultiSnapShotListener multiSnapShotListener) {
        mIoTVideoPlayer.snapShot(snapShotConfigs, multiSnapShotListener);
    }

    /**
     * Stores snapshot configs with the wrapped player ahead of time instead of taking a snapshot
     * now.
     */
    @Override
    public void setHangUpSnapshotConfig(List<RecordConfig> snapshotConfig) {
        mIoTVideoPlayer.setHangUpSnapshotConfig(snapshotConfig);
    }

    /**
     * The encoder and decoder setters let the caller swap in custom codecs; each one replaces only
     * its own slot in the wrapped player.
     */
    @Override
    public void setVideoEncoder(IVideoEncoder videoEncoder) {
        mIoTVideoPlayer.setVideoEncoder(videoEncoder);
    }

    @Override
    public void setAudioEncoder(IAudioEncoder audioEncoder) {
        mIoTVideoPlayer.setAudioEncoder(audioEncoder);
    }

    @Override
    public void setVideoDecoder(IVideoDecoder videoDecoder) {
        mIoTVideoPlayer.setVideoDecoder(videoDecoder);
    }

    @Override
    public void setAudioDecoder(IAudioDecoder audioDecoder) {
        mIoTVideoPlayer.setAudioDecoder(audioDecoder);
    }

    /**
     * Passes new access credentials to the wrapped player; the token is not kept in this class.
     */
    @Override
    public void updateAccessIdAndToken(long accessId, String token) {
        mIoTVideoPlayer.updateAccessIdAndToken(accessId, token);
    }

    @Override
    public void removeVideoView(Long userId, IoTVideoView view) {
        mIoTVideoPlayer.removeVideoView(userId, view);
    }

    /**
     * Overloads for the IIoTVideoView interface type sit beside the IoTVideoView versions; both
     * map a user id to a view in the wrapped player.
     */
    @Override
    public void addVideoView(Long userId, IIoTVideoView view) {
        mIoTVideoPlayer.addVideoView(userId, view);
    }

    @Override
    public void removeVideoView(Long userId, IIoTVideoView view) {
        mIoTVideoPlayer.removeVideoView(userId, view);
    }

    @Override
    public void setVideoFluctuationListener(IVideoFluctuationListener listener) {
        mIoTVideoPlayer.setVideoFluctuationListener(listener);
    }

    /**
     * The two-argument form adds a strategy that goes with the fluctuation listener; the
     * one-argument form passes only the listener.
     */
    @Override
    public void setVideoFluctuationListener(IVideoFluctuationListener listener, IVideoFluctuationStrategy iVideoFluctuationStrategy) {
        mIoTVideoPlayer.setVideoFluctuationListener(listener, iVideoFluctuationStrategy);
    }

    /**
     * Swaps two views by index, leaving the index meaning to the wrapped player.
     */
    @Override
    public void swapVideoView(long viewIndex1, long viewIndex2) {
        mIoTVideoPlayer.swapVideoView(viewIndex1, viewIndex2);
    }

    /**
     * Like the one-argument initLastFramePath, but also passes a capacity value.
     */
    @Override
    public void initLastFramePath(String path, int capacity) {
        mIoTVideoPlayer.initLastFramePath(path, capacity);
    }

    @Override
    public boolean isConnectedDevice() {
        return mIoTVideoPlayer.isConnectedDevice();
    }

    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener avReceiveRateListener) {
        mIoTVideoPlayer.setAvReceiveRateListener(avReceiveRateListener);
    }

    /**
     * Both setOption overloads send a category and key with either a string or a long value,
     * unchanged.
     */
    @Override
    public void setOption(int category, String key, String value) {
        mIoTVideoPlayer.setOption(category, key, value);
    }

    @Override
    public void setOption(int category, String key, long value) {
        mIoTVideoPlayer.setOption(category, key, value);
    }

    @Override
    public int getAvBytesPerSec() {
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    @Override
    public boolean isConnectingOrConnectedDev() {
        return mIoTVideoPlayer.isConnectingOrConnectedDev();
    }

    /**
     * Builds data type 2 with a PlayerUserData of the same type 2, endTime and the node's
     * startTime, keeping the caller's speed; curPlaybackNode must be non-null or reading startTime
     * throws a NullPointerException.
     */
    public void setDataResource(String dataSource, long endTime, int speed, PlaybackMessage.PlaybackNode curPlaybackNode) {
        // Delegates to the four-argument overload directly and, unlike the speedless form below,
        // writes no log line.
        setDataResource(dataSource, 2, speed, new PlayerUserData(2, endTime, curPlaybackNode.startTime));
    }

    public void setDataResource(String dataSource, long endTime, PlaybackMessage.PlaybackNode curPlaybackNode) {
        // Pairs the end time with the start of the chosen recording node; for endTime 1700 and a
        // node starting at 1600 this is PlayerUserData(2, 1700, 1600).
        PlayerUserData playerUserData = new PlayerUserData(2, endTime, curPlaybackNode.startTime);
        LogUtils.i(TAG, "setDataResource playerUserData = " + playerUserData.toString());
        // Uses speed 0 when no speed is given, the same default as the three-argument overload.
        setDataResource(dataSource, 2, 0, playerUserData);
    }

    @Override
    public void setDataResource(String dataSource, int dataType, PlayerUserData playerUserData) {
        // Fills in speed 0 and keeps the caller's data type, so non-playback data types can also
        // use this path.
        setDataResource(dataSource, dataType, 0, playerUserData);
    }

    @Override
    public void setDataResource(String dataSource, int dataType, int speed, PlayerUserData playerUserData) {
        // Every setDataResource overload ends here, so this is the only point where the source
        // reaches the wrapped player.
        mIoTVideoPlayer.setDataResource(dataSource, dataType, speed, playerUserData);
    }


    /**
     * The optional stream type selects which audio stream to request focus for; the one-argument
     * form leaves that choice to the wrapped player.
     */
    @Override
    public void requestAudioFocus(Application application) {
        mIoTVideoPlayer.requestAudioFocus(application);
    }

    @Override
    public void requestAudioFocus(Application application, int streamType) {
        mIoTVideoPlayer.requestAudioFocus(application, streamType);
    }

    @Override
    public void lossAudioFocus(Application application) {
        mIoTVideoPlayer.lossAudioFocus(application);
    }

    /**
     * Sets muting on the wrapped player, separate from setPlayerVolume; isMute reads the state
     * back from there.
     */
    @Override
    public void mute(boolean isMute) {
        mIoTVideoPlayer.mute(isMute);
    }

    @Override
    public boolean isMute() {
        return mIoTVideoPlayer.isMute();
    }

    @Override
    public void setRenderMode(IVideoRender.RenderMode renderMode) {
        mIoTVideoPlayer.setRenderMode(renderMode);
    }

    /**
     * Passes the render thread's sleep time through unchanged; this class neither checks nor
     * converts its unit.
     */
    @Override
    public void setRenderThreadSleepTime(long renderThreadSleepTime) {
        mIoTVideoPlayer.setRenderThreadSleepTime(renderThreadSleepTime);
    }

    /**
     * Passing a Surface, a SurfaceHolder through setDisplay, or a custom IVideoRender through
     * setVideoRender are separate ways to give the wrapped player an output.
     */
    @Override
    public void setSurface(Surface surface) {
        mIoTVideoPlayer.setSurface(surface);
    }

    @Override
    public void setVideoRender(IVideoRender videoRender) {
        mIoTVideoPlayer.setVideoRender(videoRender);
    }

    @Override
    public void setAudioRender(IAudioRender audioRender) {
        mIoTVideoPlayer.setAudioRender(audioRender);
    }
}
