/*
 * Extends the monitor player with local camera capture and preview. Every setDataResource overload
 * ends in the four-argument inherited form, which gets the fixed value 1 and a PlayerUserData
 * holding the stream type and quality. openCameraAndPreview first reports the camera as on through
 * notifyDevAppCameraStatus. Only when that succeeds does it create or reuse the shared
 * mVideoCapture, attach mAVSender and open the camera on both the Java and native sides. The other
 * camera methods do nothing while mVideoCapture is null, which is before the first successful open
 * and after release.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.content.Context;
import android.view.TextureView;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IVideoCapture;
import com.fenrevo.iotvideo.iotvideoplayer.capture.ScreenDirection;
import com.fenrevo.iotvideo.iotvideoplayer.capture.VideoCapture;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.messagemgr.IDeviceCameraShutdownListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * 直播播放器
 */
public class LivePlayer extends MonitorPlayer {
    private static final String TAG = "LivePlayer";
    /**
     * Created lazily on the first successful openCameraAndPreview and set back to null in release.
     * Most camera methods return early while it is null.
     */
    private IVideoCapture mVideoCapture;

    public LivePlayer() {
        super();
    }

    public LivePlayer(AVHeader header) {
        super(header);
    }

    @Override
    public void setDataResource(String deviceId, int streamType) {
        // Worked chain: setDataResource("id") uses stream type 2, then quality 0, and ends as
        // setDataResource("id", 1, 0, PlayerUserData(2, 0)).
        setDataResource(deviceId, streamType, (short) 0);
    }

    @Override
    public void setDataResource(String deviceId) {
        setDataResource(deviceId, 2);
    }

    @Override
    public void setDataResource(String deviceId, int streamType, short quality) {
        // The encrypt argument is fixed at 0 here, and the stream type and quality travel inside
        // PlayerUserData.
        setDataResource(deviceId, 1, 0, new PlayerUserData(streamType, quality));
    }

    @Override
    public void setDataResource(String deviceId, int streamType, int encrypt) {
        // This is the same call but with the caller's encrypt value and quality fixed at 0.
        setDataResource(deviceId, 1, encrypt, new PlayerUserData(streamType, (short) 0));
    }

    /**
     * 采集并预览。
     * 该方法会调用 notifyDevAppCameraStatus 接口
     */
    public void openCameraAndPreview(final Context context, final TextureView view, VideoCaptureCamera camera, final IResultListener<Boolean> listener) {
        LogUtils.d(TAG, "openCameraAndPreview");
        // On an unsupported ABI this returns without calling the listener at all, so callers get
        // no onStart, onSuccess or onError.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        // Nothing is opened until the device notification succeeds. On error only the listener is
        // told, and mVideoCapture stays untouched.
        mIoTVideoPlayer.notifyDevAppCameraStatus(true, new IResultListener<Boolean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.i(TAG, "openCameraAndPreview onSuccess");
                // init with mAVCaptureHeader runs only when the capture is first created. Later
                // calls reuse that instance as it stands.
                if (mVideoCapture == null) {
                    mVideoCapture = new VideoCapture();
                    mVideoCapture.init(mAVCaptureHeader);
                }
                mVideoCapture.addAVSender(mAVSender);
                // Camera id mapping: CAMERA_FRONT gives 1, while CAMERA_BACK or a null camera
                // gives 0.
                int id = 0;
                if (camera == VideoCaptureCamera.CAMERA_FRONT) {
                    id = 1;
                }
                mVideoCapture.openCamera(context, view, id);
                // The native camera is opened only after the Java capture has opened, and the
                // listener hears of success last.
                mIoTVideoPlayer.nativeOpenCamera();
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "openCameraAndPreview onError errorCode:" + errorCode);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }

        });
    }

    /**
     * Follows the same flow as the TextureView overload, but the capture draws through the given
     * IVideoRender.
     */
    public void openCameraAndPreview(final Context context, final IVideoRender videoRender, VideoCaptureCamera camera, final IResultListener<Boolean> listener) {
        LogUtils.d(TAG, "openCameraAndPreview");
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        mIoTVideoPlayer.notifyDevAppCameraStatus(true, new IResultListener<Boolean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.i(TAG, "openCameraAndPreview onSuccess");
                if (mVideoCapture == null) {
                    mVideoCapture = new VideoCapture();
                    mVideoCapture.init(mAVCaptureHeader);
                }
                mVideoCapture.addAVSender(mAVSender);
                int id = 0;
                if (camera == VideoCaptureCamera.CAMERA_FRONT) {
                    id = 1;
                }
                mVideoCapture.openCamera(context, videoRender, id);
                mIoTVideoPlayer.nativeOpenCamera();
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "openCameraAndPreview onError errorCode:" + errorCode);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }

        });
    }

    public enum VideoCaptureCamera {
        CAMERA_BACK,
        CAMERA_FRONT
    }

    /**
     * Returns false before the first successful open and after release, because mVideoCapture is
     * null then.
     */
    public boolean isCameraOpen() {
        if (mVideoCapture == null) {
            return false;
        }
        return mVideoCapture.isCameraOpen();
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(final Context context) {
        if (mVideoCapture == null) {
            return;
        }
        mVideoCapture.switchCamera(context);
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        // Order: detach mAVSender, close the native camera, then report the camera as off with no
        // listener, so the result of that report is not observed. mVideoCapture is kept, so a
        // later open reuses it.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        if (mVideoCapture == null) {
            return;
        }
        mVideoCapture.removeAVSender(mAVSender);
        mIoTVideoPlayer.nativeCloseCamera();
        mIoTVideoPlayer.notifyDevAppCameraStatus(false, null);
    }

    public void setCaptureVideoPath(String path) {
        if (mVideoCapture == null) {
            return;
        }
        mVideoCapture.setVideoSavePath(path);
    }

    /**
     * Unlike startPreview or switchCamera, this is also skipped on an unsupported ABI.
     */
    public void setRotationDegree(int degree) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        if (mVideoCapture == null) {
            return;
        }
        mVideoCapture.setRotationDegree(degree);
    }

    /**
     * 开启预览
     */
    public void startPreview(TextureView view) {
        if (mVideoCapture == null) {
            return;
        }
        mVideoCapture.startPreview(view);
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (mVideoCapture == null) {
            return;
        }
        mVideoCapture.stopPreview();
    }

    @Override
    public void stop() {
        // Camera teardown happens only while the camera is open, with the preview stopped before
        // the camera is closed and both before the monitor player's own stop.
        if (isCameraOpen()) {
            stopPreview();
            closeCamera();
        }
        super.stop();
    }

    @Override
    public void release() {
        // The capture is released before the parent's release, and the field is cleared so the
        // next open builds a new VideoCapture.
        if (mVideoCapture != null) {
            mVideoCapture.release();
            mVideoCapture = null;
        }
        super.release();
    }

    public void setCaptureScreenDir(ScreenDirection dir) {
        if (mVideoCapture == null) {
            return;
        }
        mVideoCapture.setScreenDirection(dir);
    }

    public void setDeviceCameraShutdownListener(IDeviceCameraShutdownListener listener) {
        // A null argument is ignored, so this method cannot clear a listener that was set earlier.
        if (listener != null) {
            mIoTVideoPlayer.setDeviceCameraShutdownListener(listener);
        }
    }
}
