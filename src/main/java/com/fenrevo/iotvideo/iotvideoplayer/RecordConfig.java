/*
 * Public-field settings for one recording: the camera, video and audio encoders, two flags, save
 * path, shot image type and watermark path. cameraId and shotImageType default to -1.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;

public class RecordConfig {
    public long cameraId = -1;
    public IVideoEncoder videoEncoder;
    public IAudioEncoder audioEncoder;
    public boolean openAudioRecode;
    public boolean openEncodeDetect;
    public String savePath;
    public int shotImageType = -1;
    public String waterMarkPath;
}
