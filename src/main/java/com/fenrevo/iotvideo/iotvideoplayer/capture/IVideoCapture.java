/*
 * Declares the operations a video capture source offers: opening, switching and closing a camera,
 * previewing into a TextureView, recording video, and registering IAVSender objects to receive its
 * output. It also takes an AVHeader through init, plus screen direction, rotation and a save path.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.content.Context;
import android.view.TextureView;

import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public interface IVideoCapture {

    void openCamera(Context context);

    void openCamera(Context context, TextureView textureView, int isRear);

    void openCamera(Context context, int isRear);

    void openCamera(Context context, IVideoRender iVideoRender, int isRear);

    void switchCamera(Context context);

    void closeCamera();

    void closeCamera(boolean release);

    boolean isCameraOpen();

    void setScreenDirection(ScreenDirection screenDirection);

    void setVideoSavePath(String videoSavePath);

    void startPreview(TextureView textureView);

    void stopPreview();

    void addAVSender(IAVSender sender);

    void removeAVSender(IAVSender sender);

    int getAVSenderSize();

    void startRecordingVideo();

    void stopRecordingVideo();

    void init(AVHeader avHeader);

    void release();

    void setRotationDegree(int rotationDegree);
}
