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
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.OnReceiveAVHeaderListener;
import com.fenrevo.iotvideo.iotvideoplayer.RecordConfig;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IIoTVideoView;

import java.util.List;

/**
 * What every player of the SDK offers: the data source and its connection, play and stop, the
 * listeners, views and renders, codecs, audio, snapshots and recording.
 */
public interface IIoTVideoPlayer {
    void addVideoView(Long channelId, IoTVideoView view);
    void addVideoView(Long channelId, IIoTVideoView view);
    void changeDefinition(byte definition);
    int getAvBytesPerSec();
    ConnectMode getConnectMode();
    int getPlayState();
    int getVideoHeight();
    int getVideoWidth();
    void initLastFramePath(String configPath, int delayTime);
    void initLastFramePath(String configPath);
    boolean isConnectedDevice();
    boolean isConnectingOrConnectedDev();
    boolean isMute();
    boolean isPlaying();
    boolean isRecording();
    void lossAudioFocus(Application app);
    void mute(boolean isMute);
    void play();
    void prepare();
    void release();
    void removeVideoView(Long channelId, IIoTVideoView view);
    void removeVideoView(Long channelId, IoTVideoView view);
    void requestAudioFocus(Application app);
    void requestAudioFocus(Application app, int streamType);
    int sendUserData(byte type, byte[] data);
    int sendUserData(byte[] data);
    void setAudioDecoder(IAudioDecoder decoder);
    void setAudioEncoder(IAudioEncoder encoder);
    void setAudioRender(IAudioRender audioRender);
    void setAvReceiveRateListener(AvReceiveRateListener listener);
    void setDataResource(String url, int definition, int method, PlayerUserData userData);
    void setDataResource(String url, int definition, PlayerUserData userData);
    void setDisplay(SurfaceHolder holder);
    void setErrorInfoListener(IErrorInfoListener infoListener);
    void setErrorListener(IErrorListener listener);
    void setHangUpSnapshotConfig(List<RecordConfig> info);
    void setOnAVHeaderListener(OnReceiveAVHeaderListener listener);
    void setOption(int option_type, String key, long value);
    void setOption(int option_type, String key, String value);
    void setPlayerVolume(float volume);
    void setPreparedListener(IPreparedListener listener);
    void setRenderMode(IVideoRender.RenderMode renderMode);
    void setRenderThreadSleepTime(long sleepTime);
    void setStatusListener(IStatusListener listener);
    void setSurface(Surface surface);
    void setTimeListener(ITimeListener listener);
    void setUserDataListener(IUserDataListener listener);
    void setVideoDecoder(IVideoDecoder decoder);
    void setVideoEncoder(IVideoEncoder encoder);
    void setVideoFluctuationListener(IVideoFluctuationListener listener);
    void setVideoFluctuationListener(IVideoFluctuationListener listener, IVideoFluctuationStrategy strategy);
    void setVideoRender(IVideoRender render);
    void setVideoView(IoTVideoView videoView);
    void setViewsCreator(IViewsCreator viewsCreator);
    void snapShot(String path, int delayTime, ISnapShotListener callback);
    void snapShot(String path, ISnapShotListener callback);
    void snapShot(long channelId, String path, ISnapShotListener callback);
    void snapShot(List<RecordConfig> infos, IMultiSnapShotListener callback);
    boolean startRecord(List<RecordConfig> config, IMultiRecordListener listener);
    boolean startRecord(RecordConfig config, IRecordListener listener);
    void stop();
    void stopRecord();
    void swapVideoView(long channelId1, long channelId2);
    void updateAccessIdAndToken(long expires, String url);
}
