/*
 * Opens an Android camera through the camera2 API and feeds its frames either to a YUV path or to
 * an H.264 encoder, depending on the header's "video-type" value. With video-type 4, an
 * ImageReader gets each frame; it is converted, rotated and cropped for an optional IVideoRender,
 * and rotated into three planes for every registered IAVSender. Any other video-type routes frames
 * into a surface-input MediaCodec, whose output goes to an MP4 MediaMuxer and to the senders.
 * openCamera picks a size and requests the device, onOpened starts the preview, and closeCamera
 * tears everything down in reverse. A status enum and a one-permit semaphore keep open, preview,
 * record and close in order.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.CameraRenderRegion;
import com.fenrevo.iotvideo.utils.AVDataUtils;
import com.fenrevo.iotvideo.utils.IoTYUVKits;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import unnamed.CrashTransportHelper;

public class VideoCapture implements IVideoCapture {

    private static final String TAG = "VideoCapture";
    /**
     * Compile-time switches: when false, the frame and encoder callbacks skip handing data to
     * senders, or skip appending frames to the YUV file.
     */
    private static final boolean SEND_CAMERA_DATA = true;
    private static final boolean SAVE_CAMERA_DATA = true;
    /**
     * Copy-on-write, so the frame and encoder callbacks on the background thread can iterate the
     * list while senders are added or removed from other threads.
     */
    private List<IAVSender> mAVSenderList = new CopyOnWriteArrayList<>();
    /**
     * Lifecycle state: CAMERA_CLOSED → CAMERA_OPENED in onOpened → PREVIEWING or RECORDING, back
     * to CAMERA_OPENED on stop, and CAMERA_CLOSED in closeCamera or on error or disconnect.
     */
    private CameraStatus mCameraStatus = CameraStatus.CAMERA_CLOSED;
    /**
     * Index into CameraManager.getCameraIdList(), not a camera id string; the frame paths treat
     * index 1 (CAMERA_FACING_FRONT) as the front camera.
     */
    private int mCurrentCameraId = 0;
    /**
     * One permit. openCamera takes it before requesting the device, and the state callback returns
     * it. closeCamera takes and returns it, so it waits for a pending open to settle.
     */
    private Semaphore mCameraOpenCloseLock = new Semaphore(1);
    private Size mVideoSize;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Device callbacks are delivered on the looper of the thread that called openCamera, because
     * cameraManager.openCamera is passed a null handler.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(CameraDevice camera) {
            // Returns the permit openCamera took; the background thread keeps running, which
            // startBackgroundThread handles on the next open.
            mCameraOpenCloseLock.release();
            camera.close();
            mCameraDevice = null;
            mCameraStatus = CameraStatus.CAMERA_CLOSED;
            LogUtils.i(TAG, "camera is closed");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            LogUtils.e(TAG, "camera error " + error);
            mCameraOpenCloseLock.release();
            camera.close();
            mCameraDevice = null;
            mCameraStatus = CameraStatus.CAMERA_CLOSED;
        }

        @Override
        public void onOpened(CameraDevice camera) {
            // startPreview runs before the permit is released, so a closeCamera waiting on the
            // lock only proceeds after the session request has been issued.
            mCameraDevice = camera;
            mCameraStatus = CameraStatus.CAMERA_OPENED;
            LogUtils.i(TAG, "camera is opened");
            startPreview(mTextureView);
            mCameraOpenCloseLock.release();
        }
    };

    private CameraDevice mCameraDevice;
    private FileOutputStream yuvFileOutputStream = null;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private ImageReader mImageReader;
    private File yuvFile;

    private void closePreviewSession() {
        LogUtils.e(TAG, "closePreviewSession");
        if (mPreviewSession != null) {
            mPreviewSession.close();
            mPreviewSession = null;
        }
    }

    // 调整预览角度
    private int displayRotation = 0;
    /**
     * Rotation in degrees applied to sender frames, and compared against 180 and 270 in the
     * preview path; it is set by setRotationDegree.
     */
    private int rotationDegree = 90;
    private ScreenDirection screenDirection = ScreenDirection.POR;
    private DisplayManager displayManager;
    private CameraManager cameraManager;
    private Context mContext;
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // The rotation difference is computed only for the log; what matters is that
            // displayRotation tracks the latest value.
            int dRot = displayManager.getDisplay(displayId).getRotation() - displayRotation;
            displayRotation = displayManager.getDisplay(displayId).getRotation();
            LogUtils.i(TAG, "onDisplayChanged:" + dRot);
            // Rebuilds the whole capture session, so the preview surface is recreated with the new
            // display rotation.
            createPreviewSession();
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    };

    private ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // The reader holds at most two images, and acquireLatestImage drops older queued
            // frames. A slow consumer therefore loses frames instead of stalling the camera.
            Image image = reader.acquireLatestImage();
            if (image != null) {
                // Width × height × 3/2 bytes: a full-size luma plane plus two quarter-size chroma
                // planes. For 640×480 that is 307200 + 2 × 76800 = 460800.
                byte[] nv21 = new byte[image.getWidth() * image.getHeight() * 3 / 2];
                byte[] yuvI420 = IoTYUVKits.YUV_420_888toNV21(image);
                // The second converter writes into the preallocated buffer. That buffer, not the
                // return value, is what the render, sender and file paths consume.
                IoTYUVKits.NV21toI420SemiPlanar(yuvI420, nv21, image.getWidth(), image.getHeight());
                if (mVideoRender != null) {
                    AVData preData = getPreviewData(nv21, image.getWidth(), image.getHeight());
                    mVideoRender.onFrameUpdate(preData);
                }
                // Built once per frame and shared by every sender in the loop.
                AVData avData = getDeviceData(nv21, image.getWidth(), image.getHeight());
                if (SEND_CAMERA_DATA) {
                    for (IAVSender sender : mAVSenderList) {
                        sender.sendVideoData(avData);
                    }
                }
                // Raw frames are appended back to back with no header; a reader of output.yuv must
                // know the width and height to split them.
                if (SAVE_CAMERA_DATA && yuvFileOutputStream != null) {
                    try {
                        yuvFileOutputStream.write(nv21);
                    } catch (IOException e) {
                        LogUtils.e(TAG, "write yuv data error:" + e.getMessage());
                    }
                }
                // Closing the image returns its buffer to the reader. Without this, the two-image
                // limit would be reached and no more frames would arrive.
                image.close();
            }
        }
    };

    private CameraCaptureSession mPreviewSession;
    private CaptureRequest.Builder mPreviewBuilder;
    private MediaCodec mCodec;
    private Surface mEncoderInputSurface;
    private EncoderCallback mEncoderCallback;
    private int mTrackIndex;
    private MediaMuxer mMuxer;
    private String mVideoFilePath;
    private IVideoRender mVideoRender;
    /**
     * Holds a private copy of the header passed to init; width, height, frame-rate and video-type
     * are read from it throughout.
     */
    private final AVHeader mAVHeader = new AVHeader();
    private TextureView mTextureView;

    @Override
    public void closeCamera() {
        closeCamera(true);
    }

    @Override
    public void init(AVHeader header) {
        mAVHeader.copy(header);
        LogUtils.i(TAG, "init" + mAVHeader);
    }

    @Override
    public void openCamera(Context context) {
        if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
            return;
        }
        openCamera(context, mCurrentCameraId);
    }

    @Override
    public void openCamera(Context context, TextureView surface, int facing) {
        if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
            return;
        }
        // The facing argument is stored as an index into the camera id list, not matched against a
        // lens-facing value.
        mCurrentCameraId = facing;
        openCamera(context);
        this.mTextureView = surface;
    }

    @Override
    public void openCamera(Context context, IVideoRender render, int cameraId) {
        if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
            return;
        }
        this.mCurrentCameraId = cameraId;
        this.mVideoRender = render;
        // The renderer gets the header before the camera is opened, so it is set up before the
        // first frame reaches onFrameUpdate.
        mVideoRender.onInit(mAVHeader);
        openCamera(context);
    }

    /**
     * Returns null for a null or empty array, which leaves mVideoSize null for the later encoder
     * and reader setup.
     */
    private Size chooseVideoSize(Size[] choices) {
        if (choices == null || choices.length == 0) {
            return null;
        }
        // The larger of the header's width and height, defaulting to 320, becomes a square
        // threshold that both sides of a candidate must exceed.
        int fixedSize = Math.max(mAVHeader.getInteger("width", 320), mAVHeader.getInteger("height",
                320));
        Size chosenSize = null;
        for (Size size : choices) {
            if (size.getWidth() > fixedSize && size.getHeight() > fixedSize) {
                // Among qualifying sizes, keeps the one with the smallest width; ties keep the
                // earlier entry. With threshold 640, choices 1920×1080 and 1280×720 both pass, and
                // 1280×720 wins.
                if (chosenSize == null || chosenSize.getWidth() > size.getWidth()) {
                    chosenSize = size;
                }
            }
        }
        if (chosenSize == null) {
            // No size exceeds the threshold on both sides, so the last entry in the array is used.
            chosenSize = choices[choices.length - 1];
        }
        LogUtils.i(TAG, "chooseVideoSize width:" + chosenSize.getWidth() +
                " height:" + chosenSize.getHeight());
        return chosenSize;
    }

    private void createPreviewSession() {
        if (mCameraDevice == null) {
            LogUtils.e(TAG, "mCameraDevice is null");
            return;
        }
        Surface previewSurface = null;
        try {
            // A fresh request builder on each call drops targets left from the previous session.
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            if (mTextureView != null) {
                CameraUtils cameraUtils = CameraUtils.INSTANCE;
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[mCurrentCameraId]);
                // Uses display 0's rotation together with the camera characteristics to build the
                // SurfaceTexture that the preview Surface wraps.
                int deviceRotation = displayManager.getDisplay(0).getRotation();
                SurfaceTexture surfaceTexture = cameraUtils.buildTargetTexture(mTextureView, cameraCharacteristics, deviceRotation);
                previewSurface = new Surface(surfaceTexture);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "createCaptureRequest error:" + e.getMessage());
        }
        if (mPreviewBuilder == null) {
            return;
        }
        List<Surface> surfaceList = new ArrayList<>();
        if (previewSurface != null) {
            mPreviewBuilder.addTarget(previewSurface);
            surfaceList.add(previewSurface);
        }
        if (mCodec != null) {
            // The encoder input surface is created once per configured codec and reused when the
            // session is rebuilt, for example on a display change. stopEncode clears it.
            if (mEncoderInputSurface == null) {
                mEncoderInputSurface = mCodec.createInputSurface();
            }
            Surface inputSurface = mEncoderInputSurface;
            surfaceList.add(inputSurface);
            mPreviewBuilder.addTarget(inputSurface);
        }
        // Any mix of preview, encoder and reader surfaces is allowed; every surface added as a
        // request target is also passed to the session.
        if (mImageReader != null) {
            Surface surface = mImageReader.getSurface();
            surfaceList.add(surface);
            mPreviewBuilder.addTarget(surface);
        }
        // This runs even if the list is empty, which happens with no TextureView, codec or reader.
        openPreviewSession(surfaceList);
    }

    /**
     * Rotates, or for the front camera flips and rotates, the converted frame. It then splits the
     * result into three direct buffers: luma in data, and two quarter-size chroma planes in data2
     * and data1.
     */
    private AVData getDeviceData(byte[] nv21, int width, int height) {
        int ySize = width * height;
        int u_size = ySize / 4;
        AVData avData = new AVData();
        avData.data = ByteBuffer.allocateDirect(ySize);
        avData.size = ySize;
        avData.data1 = ByteBuffer.allocateDirect(u_size);
        avData.size1 = u_size;
        avData.data2 = ByteBuffer.allocateDirect(u_size);
        avData.size2 = u_size;
        // Quarter turns swap the output dimensions: a 640×480 frame at 90° becomes 480×640. 0 and
        // 180 keep 640×480.
        if (rotationDegree == 90 || rotationDegree == 270) {
            avData.width = height;
            avData.height = width;
        } else {
            avData.width = width;
            avData.height = height;
        }
        byte[] yuvData;
        // Index 1 equals CAMERA_FACING_FRONT, so the second camera in the id list gets the
        // mirrored variant.
        if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            yuvData = IoTYUVKits.flipAndRotateI420Data(nv21, width, height, rotationDegree);
        } else {
            yuvData = IoTYUVKits.yuvRotate(nv21, width, height, rotationDegree);
        }
        // Each buffer is rewound after put so consumers read from the start.
        avData.data.position(0);
        avData.data.put(yuvData, 0, ySize);
        avData.data.position(0);
        avData.data2.position(0);
        // The first chroma quarter after luma goes to data2, and the second to data1. For 640×480
        // these are bytes 307200–383999 and 384000–460799.
        avData.data2.put(yuvData, ySize, u_size);
        avData.data2.position(0);
        avData.data1.position(0);
        avData.data1.put(yuvData, ySize + u_size, u_size);
        avData.data1.position(0);
        return avData;
    }

    /**
     * Produces the frame for the local renderer. It rotates it by screen direction, with a special
     * case when auto-rotate is on, then centre-crops it to the header's size.
     */
    private AVData getPreviewData(byte[] data, final int width, final int height) {
        AVData rotateData = new AVData();
        byte[] yuvData;
        if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // In portrait the default is a 90° turn, or 270° when auto-rotate is on and
            // rotationDegree is 270. In landscape the default is 0°, or 180° under the same
            // auto-rotate condition. Only the two portrait branches swap width and height.
            if (screenDirection == ScreenDirection.POR) {
                if (isAutoRotate() && rotationDegree == 270) {
                    yuvData =
                            IoTYUVKits.flipAndRotateI420Data(data, width, height, 270);
                } else {
                    yuvData =
                            IoTYUVKits.flipAndRotateI420Data(data, width, height, 90);
                }
                rotateData.width = height;
                rotateData.height = width;
            } else {
                if (isAutoRotate() && rotationDegree == 180) {
                    yuvData =
                            IoTYUVKits.flipAndRotateI420Data(data, width, height, 180);
                } else {
                    yuvData =
                            IoTYUVKits.flipAndRotateI420Data(data, width, height, 0);
                }
                rotateData.width = width;
                rotateData.height = height;
            }
        } else {
            if (screenDirection == ScreenDirection.POR) {
                if (isAutoRotate() && rotationDegree == 270) {
                    yuvData =
                            IoTYUVKits.yuvRotate(data, width, height, 270);
                } else {
                    yuvData =
                            IoTYUVKits.yuvRotate(data, width, height, 90);
                }
                rotateData.width = height;
                rotateData.height = width;
            } else {
                if (isAutoRotate() && rotationDegree == 180) {
                    yuvData =
                            IoTYUVKits.yuvRotate(data, width, height, 180);
                } else {
                    // The back camera in landscape with no 180° case uses the converted frame as
                    // is, without copying.
                    yuvData = data;
                }
                rotateData.width = width;
                rotateData.height = height;
            }
        }
        // The plane sizes are the same before and after rotation because they depend only on width
        // × height.
        int ySize = width * height;
        int u_size = ySize / 4;
        rotateData.data = ByteBuffer.allocateDirect(ySize);
        rotateData.size = ySize;
        rotateData.data1 = ByteBuffer.allocateDirect(u_size);
        rotateData.size1 = u_size;
        rotateData.data2 = ByteBuffer.allocateDirect(u_size);
        rotateData.size2 = u_size;
        rotateData.data.position(0);
        rotateData.data.put(yuvData, 0, ySize);
        rotateData.data.position(0);
        rotateData.data2.position(0);
        rotateData.data2.put(yuvData, ySize, u_size);
        rotateData.data2.position(0);
        rotateData.data1.position(0);
        rotateData.data1.put(yuvData, ySize + u_size, u_size);
        rotateData.data1.position(0);

        // 渲染时按header给定的宽高裁剪
        AVData avData = new AVData();
        // Crop size for rendering. This defaults to 240×240, while chooseVideoSize defaults its
        // threshold to 320.
        int headWidth = mAVHeader.getInteger("width", 240);
        int headHeight = mAVHeader.getInteger("height", 240);
        ySize = headWidth * headHeight;
        u_size = ySize / 4;
        avData.data = ByteBuffer.allocateDirect(ySize);
        avData.size = ySize;
        avData.data1 = ByteBuffer.allocateDirect(u_size);
        avData.size1 = u_size;
        avData.data2 = ByteBuffer.allocateDirect(u_size);
        avData.size2 = u_size;
        avData.width = headWidth;
        avData.height = headHeight;

        // Centres the crop window. For a rotated 480×640 frame and a 240×240 header: left = 120
        // and top = 200. A header larger than the frame clamps the offset to 0.
        int left = Math.max(0, (rotateData.width - headWidth) / 2);
        int top = Math.max(0, (rotateData.height - headHeight) / 2);

        // Copies the crop region from rotateData into avData; only the cropped frame reaches the
        // renderer.
        AVDataUtils.setChildrenAVData(0, rotateData, avData,
                new CameraRenderRegion(0, left, top,
                        headWidth, headHeight));
        return avData;
    }

    /**
     * True only when the system accelerometer-rotation setting reads 1. A null context or a
     * missing setting gives false.
     */
    private boolean isAutoRotate() {
        int value = 0;
        if (mContext == null) {
            return false;
        }
        try {
            // A missing setting leaves value at its initial 0.
            value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.e(TAG, "get Settings.System.ACCELEROMETER_ROTATION error:" + e.getMessage());
        }
        return value == 1;
    }

    private void openPreviewSession(final List<Surface> surfaces) {
        LogUtils.e(TAG, "openPreviewSession " + surfaces.size());
        try {
            // The session state callbacks run on the background handler's thread.
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    mPreviewSession = cameraCaptureSession;
                    LogUtils.i(TAG, "openPreviewSession onConfigured");
                    updatePreview();
                    if (mCodec != null) {
                        // A no-argument Handler binds to the current looper, which here is the
                        // background thread. mCodec.start is queued there after the repeating
                        // request is set.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mCodec.start();
                            }
                        });
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                    LogUtils.e(TAG, "onConfigureFailed " + cameraCaptureSession.toString());
                }
            }, mBackgroundHandler);
        } catch (Exception e) {
            LogUtils.e(TAG, "openPreviewSession createCaptureSession error:" + e.getMessage());
        }
    }

    /**
     * Configures an AVC encoder at mVideoSize in asynchronous mode; frames come from its input
     * surface, not from queued input buffers.
     */
    private void prepareEncode() {
        LogUtils.i(TAG, "prepareEncode");
        try {
            // 创建编码器
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            LogUtils.e(TAG, "createEncoderByType error:" + e.getMessage());
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                mVideoSize.getWidth(), mVideoSize.getHeight());
        // Fixed 200 kbit/s and 15 fps, independent of the header's frame-rate. The I-frame
        // interval is in seconds, so a key frame is requested every 15 seconds.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 200000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 15);
        mCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (mEncoderCallback == null) {
            mEncoderCallback = new EncoderCallback();
        }
        // The callback is created once and reused until stopEncode clears it.
        mCodec.setCallback(mEncoderCallback);
    }

    /**
     * Replaces any earlier reader and, when a save path is set, opens output.yuv in that
     * directory. The file is overwritten on each call.
     */
    private void prepareImageReader() {
        if (mImageReader != null) {
            mImageReader.close();
        }
        mImageReader = ImageReader.newInstance(mVideoSize.getWidth(), mVideoSize.getHeight(),
                ImageFormat.YUV_420_888, 2);
        mImageReader.setOnImageAvailableListener(imageAvailableListener, mBackgroundHandler);
        if (mVideoFilePath != null) {
            yuvFile = new File(mVideoFilePath, "output.yuv");
            try {
                yuvFileOutputStream = new FileOutputStream(yuvFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares <path>/preview.mp4, deleting any earlier file. It returns without a muxer when
     * there is no path or when any file step fails. The muxer is started only in
     * onOutputFormatChanged.
     */
    private void prepareMuxer() {
        LogUtils.i(TAG, "prepareMuxer");
        if (mVideoFilePath == null) {
            return;
        }
        File directoryFile = new File(mVideoFilePath);
        if (!directoryFile.exists()) {
            if (!directoryFile.mkdirs()) {
                LogUtils.e(TAG, "prepareMuxer error, directoryFile can not be created");
                return;
            }
        }
        File outputFile = new File(mVideoFilePath + File.separator + "preview.mp4");
        // An existing preview.mp4 must be deleted first; if deletion fails, no muxer is created.
        if (outputFile.exists()) {
            if (!outputFile.delete()) {
                LogUtils.e(TAG, "prepareMuxer error, outputFile is already exist");
                return;
            }
        }
        try {
            if (!outputFile.createNewFile()) {
                LogUtils.e(TAG, "prepareMuxer error, outputFile can not be created");
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mMuxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            CrashTransportHelper.failRuntimeWithCause("MediaMuxer creation failed", ioe);
        }
    }

    /**
     * Locks auto-exposure to a fixed range [fps, fps] from the header's frame-rate key, which
     * defaults to 15. A header with 30 gives range [30, 30].
     */
    private void setUpCaptureRequestBuilder(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        int fps = mAVHeader.getInteger(MediaFormat.KEY_FRAME_RATE, 15);
        Range<Integer> range = new Range<Integer>(fps, fps);
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
    }

    private void startBackgroundThread() {
        // A camera error or disconnect leaves the status closed with the thread still running.
        stopBackgroundThread();
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * quitSafely lets queued messages finish, and join waits for the thread. If join is
     * interrupted, the fields keep their values.
     */
    private void stopBackgroundThread() {
        if (mBackgroundThread == null || !mBackgroundThread.isAlive()) {
            return;
        }
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "stopBackgroundThread error:" + e.getMessage());
        }
    }

    /**
     * Clears the callback and input surface so the next prepareEncode builds both anew. mCodec
     * ends null even when stop or release throws.
     */
    private void stopEncode() {
        if (mCodec == null) {
            return;
        }
        LogUtils.i(TAG, "stopEncode");
        mEncoderCallback = null;
        mEncoderInputSurface = null;
        try {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        } catch (Exception e) {
            LogUtils.e(TAG, "stopEncode error:" + e.getMessage());
            mCodec = null;
        }
    }

    /**
     * stop is called before release; the muxer is then dropped so the encoder callback no longer
     * writes to it.
     */
    private void stopMuxer() {
        if (mMuxer != null) {
            LogUtils.i(TAG, "stopMuxer");
        } else {
            return;
        }
        if (mMuxer != null) {
            mMuxer.stop();
            mMuxer.release();
            mMuxer = null;
        }
    }

    /**
     * Applies the fixed-fps settings and starts the repeating request on the background handler.
     * It returns without error if the device is gone or the status is closed.
     */
    private void updatePreview() {
        if (null == mCameraDevice || mCameraStatus == CameraStatus.CAMERA_CLOSED) {
            return;
        }
        try {
            setUpCaptureRequestBuilder(mPreviewBuilder);
            HandlerThread thread = new HandlerThread("CameraPreview");
            thread.start();
            thread.quitSafely();
            mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), null, mBackgroundHandler);
        } catch (Exception e) {
            LogUtils.e(TAG, "updatePreview error:" + e.getMessage());
        }
    }

    /**
     * Duplicates are ignored, so a sender added twice still gets each frame once.
     */
    @Override
    public void addAVSender(IAVSender avSender) {
        if (!mAVSenderList.contains(avSender)) {
            mAVSenderList.add(avSender);
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device videoing now");
    }

    /**
     * Stops recording or preview first, so sessions and the encoder are released before the
     * device. The lock then waits for any open still in progress.
     */
    @Override
    public void closeCamera(boolean resetSender) {
        if (mCameraStatus == CameraStatus.CAMERA_CLOSED) {
            return;
        }
        if (mCameraStatus == CameraStatus.RECORDING) {
            stopRecordingVideo();
        }
        if (mCameraStatus == CameraStatus.PREVIEWING) {
            stopPreview();
        }
        try {
            mCameraOpenCloseLock.acquire();
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.");
        } finally {
            mCameraOpenCloseLock.release();
        }
        // The background thread stops only after the device is closed, so pending callbacks can
        // still drain.
        stopBackgroundThread();
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        mCameraStatus = CameraStatus.CAMERA_CLOSED;
        // switchCamera passes false so the senders survive the close and reopen.
        if (resetSender) {
            mAVSenderList.clear();
        }
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
    }

    @Override
    public int getAVSenderSize() {
        return mAVSenderList.size();
    }

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    @Override
    public boolean isCameraOpen() {
        return mCameraDevice != null;
    }

    /**
     * Opens the camera at the given index in the id list. It chooses a frame size and requests the
     * device; the rest happens in mStateCallback.onOpened. Each early return stops the background
     * thread it started.
     */
    @Override
    public void openCamera(Context context, int cameraId) {
        if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
            return;
        }
        mContext = context;
        DisplayManager displayManager = this.displayManager;
        if (displayManager == null) {
            Context applicationContext = context.getApplicationContext();
            displayManager = (DisplayManager) applicationContext.getSystemService(Context.DISPLAY_SERVICE);
            this.displayManager = displayManager;
        }
        // Display events are delivered on the main looper and rebuild the session after rotation
        // changes.
        displayManager.registerDisplayListener(displayListener, mainHandler);

        startBackgroundThread();

        boolean locked = false;
        try {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager == null) {
                LogUtils.e(TAG, "can not get camera service");
                stopBackgroundThread();
                return;
            }
            LogUtils.d(TAG, "tryAcquire");
            // Waits up to 2500 ms for the permit. The permit stays held after a successful open
            // request until the state callback releases it.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                LogUtils.e(TAG, "Time out waiting to lock camera opening");
                stopBackgroundThread();
                return;
            }
            locked = true;

            // An index past the end of the id list throws. The catch block then releases the
            // permit and stops the thread.
            String cameraIdStr = cameraManager.getCameraIdList()[cameraId];
            mCurrentCameraId = cameraId;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraIdStr);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                LogUtils.e(TAG, "Cannot get available preview/video sizes");
                mCameraOpenCloseLock.release();
                stopBackgroundThread();
                return;
            }
            // Only YUV_420_888 output sizes are considered. The same size is used for the
            // ImageReader and the encoder.
            mVideoSize = chooseVideoSize(map.getOutputSizes(ImageFormat.YUV_420_888));
            // A null handler delivers state callbacks on this thread's looper.
            cameraManager.openCamera(cameraIdStr, mStateCallback, null);

        } catch (Exception e) {
            LogUtils.e(TAG, "openCamera error:" + e.getMessage());
            if (locked) {
                mCameraOpenCloseLock.release();
            }
            stopBackgroundThread();
        }
    }

    @Override
    public void release() {
        closeCamera();
    }

    @Override
    public void removeAVSender(IAVSender avSender) {
        mAVSenderList.remove(avSender);
        // Removing the last sender closes the camera; closeCamera() also clears the list.
        if (mAVSenderList.size() == 0) {
            closeCamera();
        }
        LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device videoing now");
    }

    @Override
    public void setRotationDegree(int degree) {
        this.rotationDegree = degree;
    }

    @Override
    public void setScreenDirection(ScreenDirection direction) {
        this.screenDirection = direction;
    }

    @Override
    public void setVideoSavePath(String path) {
        this.mVideoFilePath = path;
    }

    /**
     * Requires an opened device and, if a view is given, an available SurfaceTexture. Otherwise it
     * returns without changing the status.
     */
    @Override
    public void startPreview(TextureView textureView) {
        if (mCameraDevice == null) {
            LogUtils.e(TAG, "startPreview error, mCameraDevice is not available");
            return;
        } else {
            if (textureView != null && !textureView.isAvailable()) {
                LogUtils.e(TAG, "startPreview error, surface is not available");
                return;
            }
        }
        if (mCameraStatus == CameraStatus.RECORDING) {
            stopRecordingVideo();
        }
        // video-type defaults to 4, which selects the ImageReader path. Any other value selects
        // the encoder-plus-muxer path.
        if (mAVHeader.getInteger("video-type", 4) == 4) {
            prepareImageReader();
        } else {
            prepareEncode();
            prepareMuxer();
        }
        if (textureView != null) {
            // The session is rebuilt when the view's texture becomes available or changes size.
            // Returning false on destroy leaves releasing the SurfaceTexture to this code.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    createPreviewSession();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                        int height) {
                    createPreviewSession();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
        // The status becomes PREVIEWING right after the session request, before onConfigured
        // confirms it.
        createPreviewSession();
        mCameraStatus = CameraStatus.PREVIEWING;
    }

    /**
     * Switches from preview to a record session, rebuilding the frame input from scratch.
     */
    @Override
    public void startRecordingVideo() {

        // stopPreview releases the encoder and muxer, so the prepare step below creates new ones.
        if (mCameraStatus == CameraStatus.PREVIEWING) {
            stopPreview();
        }

        // 创建帧输入
        if (mAVHeader.getInteger("video-type", 4) == 4) {
            prepareImageReader();
        } else {
            prepareEncode();
            prepareMuxer();
        }

        try {
            // Recording uses TEMPLATE_RECORD and a session holding only the encoder input surface,
            // or the image reader surface for video-type 4, so nothing goes to the screen while
            // recording.
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            LogUtils.i(TAG, "preview builder is created");
        } catch (CameraAccessException e) {
            LogUtils.e(TAG, "startRecordingVideo createCaptureRequest error:" + e.getMessage());
        }
        Surface encoderSurface;
        if (mCodec != null) {
            // A new input surface is taken from the freshly configured codec, because stopEncode
            // cleared the previous one.
            mEncoderInputSurface = mCodec.createInputSurface();
            encoderSurface = mEncoderInputSurface;
        } else {
            // With video-type 4 no codec exists, so frames go to the reader prepared above.
            encoderSurface = mImageReader.getSurface();
        }
        mPreviewBuilder.addTarget(encoderSurface);

        openPreviewSession(Collections.singletonList(encoderSurface));
        mCameraStatus = CameraStatus.RECORDING;
    }

    /**
     * Only acts while PREVIEWING. It closes the session, then the encoder, then the muxer, leaving
     * the device open.
     */
    @Override
    public void stopPreview() {
        if (mCameraStatus != CameraStatus.PREVIEWING) {
            return;
        }
        closePreviewSession();
        stopEncode();
        stopMuxer();
        // Ends the YUV dump started by prepareImageReader.
        if (yuvFileOutputStream != null) {
            try {
                yuvFileOutputStream.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "yuvFileOutputStream close error:" + e.getMessage());
            }
        }
        mCameraStatus = CameraStatus.CAMERA_OPENED;
    }

    /**
     * Only acts while RECORDING. It closes the session before stopping the encoder and muxer, so
     * no frames reach a stopped codec.
     */
    @Override
    public void stopRecordingVideo() {
        if (mCameraStatus != CameraStatus.RECORDING) {
            return;
        }
        closePreviewSession();
        stopEncode();
        stopMuxer();
        mCameraStatus = CameraStatus.CAMERA_OPENED;
    }

    /**
     * Does nothing while the camera is closed.
     */
    @Override
    public void switchCamera(Context context) {
        if (mCameraStatus == CameraStatus.CAMERA_CLOSED) {
            return;
        }
        closeCamera(false);
        // 1 − index toggles between entries 0 and 1 of the camera id list.
        openCamera(context, 1 - mCurrentCameraId);
    }

    private enum CameraStatus {
        CAMERA_OPENED, RECORDING, PREVIEWING, CAMERA_CLOSED
    }

    /**
     * Asynchronous encoder callbacks. Input arrives through the input surface, so only output and
     * format events do work.
     */
    private class EncoderCallback extends MediaCodec.Callback {

        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            // 通过surface获取数据
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            // A null buffer is logged and returned without releasing the index.
            ByteBuffer byteBuffer = codec.getOutputBuffer(index);
            if (byteBuffer == null) {
                LogUtils.e(TAG, "onOutputBufferAvailable encode data is null");
                return;
            }
            // Limits the buffer to the valid encoded bytes so the muxer and senders see only this
            // sample.
            byteBuffer.position(info.offset);
            byteBuffer.limit(info.offset + info.size);
            if (mMuxer != null) {
                // Samples are written only once a muxer exists; the track index comes from
                // onOutputFormatChanged.
                mMuxer.writeSampleData(mTrackIndex, byteBuffer, info);
            }
            if (SEND_CAMERA_DATA) {
                for (IAVSender sender : mAVSenderList) {
                    AVData avData = new AVData();
                    // Every sender gets an AVData wrapping the same codec buffer. The buffer is
                    // only valid until releaseOutputBuffer below, so senders must copy it before
                    // returning.
                    avData.data = byteBuffer;
                    avData.size = info.size;
                    // Nonzero for key frames and zero otherwise.
                    avData.keyFrame = info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    sender.sendVideoData(avData);
                }
            }
            // Returning the buffer lets the encoder reuse it; without this, output would stop once
            // all buffers are held.
            codec.releaseOutputBuffer(index, false);
        }

        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
            LogUtils.d(TAG, "Error: " + e);
        }

        /**
         * The format event comes before the first encoded sample. Adding the track and starting
         * the muxer here gives writeSampleData a valid track index.
         */
        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            LogUtils.d(TAG, "onOutputFormatChanged: " + format);
            if (mMuxer != null) {
                mTrackIndex = mMuxer.addTrack(format);
                mMuxer.start();
            }
        }
    }
}
