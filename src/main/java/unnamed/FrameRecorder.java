package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Size;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.dalralix.dvr.video.jni.ColorConverterNative;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * The recorder: one process-wide map from each camera's settings to its video processor, fed frame
 * by frame by the image processor; offset holds the time of the last storage-permission warning.
 * (The library roles merged into this class stand in FrameRecorder.2.java.)
 */
public final class FrameRecorder {
   public static final Object LOCK = new Object();
   public static volatile FrameRecorder instance;
   /**
    * Fixed at construction. Every method casts value to the type its role expects, so calling a
    * method meant for another kind fails with ClassCastException.
    */
   public final byte kind;
   public long offset;
   public Object value;

   /** The process-wide recorder: the processor map (a kind with no role of its own), made on first use. */
   public static FrameRecorder getInstance() {
      FrameRecorder recorder = instance;
      if (recorder == null) {
         synchronized (LOCK) {
            recorder = instance;
            if (recorder == null) {
               recorder = new FrameRecorder((byte) 0);
               instance = recorder;
            }
         }
      }
      return recorder;
   }

    /**
     * value is a HashMap, the form used by the processor methods.
     */
    public FrameRecorder(byte kind) {
        this.kind = kind;
        switch(kind) {
            default:
                this.value = new HashMap();
        }
    }

    public static void initProcessor(Context context, MuxerMode muxerMode, VideoPixelFormat pixelFormat, VideoCodecContext codecContext, VideoProcessor processor, CameraSettings settings, int width, int height, AudioReader audioReader) throws IOException {
        int sampleRate;
        if (audioReader != null) {
            sampleRate = audioReader.sampleRate;
        } else {
            sampleRate = 8000;
        }

        AppSettings appSettings = AppSettings.getInstance(context);
        MuxerType muxerType;
        if (appSettings.retryCount == 3) {
            muxerType = MuxerType.ANDROIDX_MEDIA3;
        } else {
            muxerType = MuxerType.MUXER_ANDROID;
        }

        processor.recording().start(muxerMode, muxerType, pixelFormat, codecContext, width, height, (int)settings.motionThreshold, sampleRate, settings.timelapseEnabled);
        // Clamped to between one minute and 24 hours. A setting of 30 s becomes 60,000 ms, and
        // 100,000 s becomes 86,400,000 ms.
        processor.recording().maxSegmentDuration = Math.min(Math.max(appSettings.segmentSeconds * 1000L, 60000L), 86400000L);
        // Clamped to between 1 MiB and 1 GiB.
        processor.recording().maxSegmentSize = Math.min(Math.max(appSettings.maxStorageBytes, 1048576L), 1073741824L);
        if (audioReader != null) {
            RecordingSession session = processor.recording();
            // The reader's session list is guarded by its own monitor here, in closeProcessor and
            // in closeAll.
            synchronized(audioReader.listeners) {
                audioReader.listeners.add(session);
            }
        } else if (muxerMode == MuxerMode.MUXER_VIDEO_AUDIO) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("yf6");
            LogLevel level = LogLevel.ERROR;
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
                String message = "[Rec] [" + settings.name + "] Reader is null";
                Logger2.INSTANCE.log(level, message, null, trace);
            }
        }

        processor.recording().listener = new TaggedHolder3(context, settings, (byte)3);
    }

    /**
     * Frame size comes from the bitmap, else from the existing processor, else 0. For undecoded
     * H.264 (type 1) or H.265 (type 7) data, the size parsed from the SPS overrides it. The H.265
     * path reads the same h264HeaderSps field. Without an SPS it only logs and keeps the earlier
     * size.
     */
    public final void encodeFrame(int size, long timestamp, Context context, Bitmap bitmap, CameraSettings settings, VideoCodecContext codecContext, boolean isDecoded, boolean keyFrame, byte[] data) throws IOException {
        HashMap processors = (HashMap)this.value;
        int width;
        int height;
        VideoProcessor processor;
        synchronized(processors) {
            Object existing = ((HashMap)this.value).get(settings);
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else if (existing != null) {
                width = ((VideoProcessor)existing).recording().videoWidth;
                height = ((VideoProcessor)existing).recording().videoHeight;
            } else {
                width = 0;
                height = 0;
            }

            if (codecContext.getCodecType() == 1 && !isDecoded) {
                Base64Helper.parseH264Headers(codecContext, data, 0, size);
                byte[] sps = codecContext.h264HeaderSps;
                if (sps != null) {
                    Size spsSize = Base64Helper.parseH264Size(sps.length, sps);
                    if (spsSize == null) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("yf6");
                        LogLevel level = LogLevel.WARN;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            String message = "[Rec] [" + settings.name + "] No size obtained from H.264 NAL SPS";
                            Logger2.INSTANCE.log(level, message, null, trace);
                        }

                        return;
                    }

                    width = spsSize.getWidth();
                    height = spsSize.getHeight();
                } else {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("yf6");
                    LogLevel level = LogLevel.WARN;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Rec] [" + settings.name + "] H.264 SPS is empty. Waiting for SPS.";
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                }
            } else if (codecContext.getCodecType() == 7 && !isDecoded) {
                Base64Helper.parseH265Headers(codecContext, data, size);
                byte[] sps = codecContext.h264HeaderSps;
                if (sps != null) {
                    Size spsSize = Base64Helper.parseH265Size(sps.length, sps);
                    if (spsSize == null) {
                        return;
                    }

                    width = spsSize.getWidth();
                    height = spsSize.getHeight();
                } else {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("yf6");
                    LogLevel level = LogLevel.WARN;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Rec] [" + settings.name + "] H.265 SPS is empty. Waiting for SPS.";
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                }
            }

            // Frames are dropped, not queued, until a positive size is known. This includes
            // undecoded streams whose first frames carry no SPS and have no bitmap.
            if (width <= 0 || height <= 0) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("yf6");
                LogLevel level = LogLevel.WARN;
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    logger.log(level, "[Rec] [" + settings.name + "] Image size is invalid " + width + "x" + height, null, trace);
                }

                return;
            }

            AudioReader audioReader = PlayerFactory.getInstance(context).getAudioReader(settings);
            MuxerMode muxerMode;
            if (settings.recordAudio && audioReader != null && audioReader.audioTrack != null) {
                muxerMode = MuxerMode.MUXER_VIDEO_AUDIO;
            } else {
                muxerMode = MuxerMode.MUXER_VIDEO_ONLY;
            }

            VideoPixelFormat pixelFormat;
            if (Assertions2.canCopyRaw(context, codecContext, isDecoded)) {
                pixelFormat = VideoPixelFormat.VIDEO_RAW_COPY;
            } else {
                pixelFormat = VideoPixelFormat.VIDEO_RGB565;
            }

            // Any change in size or muxer mode releases the recording and drops both buffers, so
            // they are reallocated for the new dimensions.
            processor = (VideoProcessor)existing;
            if (processor == null) {
                processor = new VideoProcessor();
                processor.session = new RecordingSession(context, settings);
                initProcessor(context, muxerMode, pixelFormat, codecContext, processor, settings, width, height, audioReader);
                ((HashMap)this.value).put(settings, processor);
                String message = "[" + settings.name + "] New processor " + width + "x" + height + " created";
                AppUtils.getEventLogger().info(message);
            } else if (width != processor.recording().videoWidth || height != processor.recording().videoHeight || muxerMode != processor.recording().muxerMode) {
                String message = "[" + settings.name + "] Reinit encoder. Image size or muxer type changed.";
                AppUtils.getEventLogger().info(message);
                processor.recording().stop();
                processor.rgbBuffer = null;
                processor.yuvBuffer = null;
                initProcessor(context, muxerMode, pixelFormat, codecContext, processor, settings, width, height, audioReader);
            }
        }

        // Conversion and writing run outside the map lock. In RGB565 mode a frame with no bitmap
        // is dropped.
        if (processor.recording().codecMode == VideoPixelFormat.VIDEO_RGB565) {
            VideoEncoder encoder = processor.recording().videoEncoder;
            int colorFormat;
            if (encoder != null) {
                colorFormat = encoder.getLimit();
            } else {
                colorFormat = -1;
            }

            if (bitmap != null) {
                Bitmap rgbBitmap = MediaUtils2.toRgb565(bitmap);
                int allocationByteCount = rgbBitmap.getAllocationByteCount();
                Buffer rgbBuffer = processor.rgbBuffer;
                // Buffers are reused and grow only when a larger frame arrives; they never shrink.
                if (rgbBuffer == null || allocationByteCount > rgbBuffer.capacity()) {
                    processor.rgbBuffer = ByteBuffer.allocateDirect(allocationByteCount);
                }

                ((Buffer)processor.rgbBuffer).rewind();
                rgbBitmap.copyPixelsToBuffer(processor.rgbBuffer);
                if (rgbBitmap != bitmap) {
                    rgbBitmap.recycle();
                }

                // YUV 4:2:0 frame size
                int yuvSize = width * height * 3 / 2;
                Buffer yuvBuffer = processor.yuvBuffer;
                // For example, 640x480 needs 460,800 bytes. A buffer left from a larger frame is
                // reused as is.
                if (yuvBuffer == null || yuvSize > yuvBuffer.capacity()) {
                    processor.yuvBuffer = ByteBuffer.allocateDirect(yuvSize);
                }

                ColorConverterNative converter = processor.converter;
                // The converter follows the encoder's input color format and is rebuilt when that
                // changes. The value is -1 while no encoder exists.
                if (converter == null || converter.getToColor() != colorFormat) {
                    processor.converter = new ColorConverterNative(0, colorFormat);
                }

                // Only a conversion that returns a positive result produces a written frame.
                if (processor.converter.colorConvert(processor.rgbBuffer, width, height, processor.yuvBuffer, width, height) > 0L) {
                    RecordingSession session = processor.recording();
                    byte[] yuvData = processor.yuvBuffer.array();
                    session.writeVideo(yuvSize, timestamp, keyFrame, yuvData);
                }
            }

            return;
        }

        processor.recording().writeVideo(size, timestamp, keyFrame, data);
    }

    /**
     * Decides per destination whether this frame is due. At 30 fps or more every frame is due.
     * Otherwise the rate is raised to at least 5 and the interval is 1/(fps*1.32). At 10 fps that
     * is about 0.0758, and at 5 fps about 0.1515.
     */
    public final void onFrame(int size, long timestamp, Context context, Bitmap bitmap, CameraSettings settings, VideoCodecContext codecContext, boolean isDecoded, boolean keyFrame, byte[] data) {
        CoreUtils.assertNotNull(data, null);
        CoreUtils.assertNotNull(settings, null);
        long currentTimeMillis = System.currentTimeMillis();
        AppSettings appSettings = AppSettings.getInstance(context);
        boolean recordingEnabled = settings.nightMode;
        boolean permissionMissing = false;
        boolean writeLocal;
        if (recordingEnabled && settings.motionEnabled || 0L > currentTimeMillis) {
            double elapsed = (timestamp - settings.lastRecordedTimestamp) / 1E06;
            float framerate = settings.motionThreshold;
            if (framerate >= 30.0F) {
                writeLocal = true;
            } else {
                float max = Math.max(framerate, 5.0F);
                double interval = 1.0 / (max >= 5.0F ? max * 1.32F : max);
                // For local storage the interval is compared with the time since the last recorded
                // frame. Frames that can be copied raw are always due.
                if (Assertions2.canCopyRaw(context, codecContext, isDecoded) || elapsed > interval) {
                    writeLocal = true;
                } else {
                    writeLocal = false;
                }
            }
        } else {
            writeLocal = false;
        }

        boolean enabled = settings.nightMode;
        boolean localOff;
        if (enabled && settings.motionEnabled || 0L > currentTimeMillis) {
            localOff = false;
        } else {
            localOff = true;
        }

        boolean writeCloud;
        if (enabled && settings.preAlarm || 0L > currentTimeMillis) {
            double time = (timestamp - settings.lastRecordedTimestamp) / 1E06;
            float framerate = settings.motionThreshold;
            if (!(framerate >= 30.0F)) {
                if (framerate < 5.0F) {
                    framerate = 5.0F;
                }

                if (!(time > 1.0 / (framerate >= 5.0F ? framerate * 1.32F : framerate))) {
                    writeCloud = false;
                } else {
                    writeCloud = true;
                }
            } else {
                writeCloud = true;
            }
        } else {
            writeCloud = false;
        }

        boolean cloudOff;
        if (enabled && settings.preAlarm || 0L > currentTimeMillis) {
            cloudOff = false;
        } else {
            cloudOff = true;
        }

        boolean writeFtp;
        if (enabled && settings.cropEnabled || 0L > currentTimeMillis) {
            double time = (timestamp - settings.lastRecordedTimestamp) / 1E06;
            float framerate = settings.motionThreshold;
            if (!(framerate >= 30.0F)) {
                if (framerate < 5.0F) {
                    framerate = 5.0F;
                }

                if (!(time > 1.0 / (framerate >= 5.0F ? framerate * 1.32F : framerate))) {
                    writeFtp = false;
                } else {
                    writeFtp = true;
                }
            } else {
                writeFtp = true;
            }
        } else {
            writeFtp = false;
        }

        boolean ftpOff;
        if (enabled && settings.cropEnabled || 0L > currentTimeMillis) {
            ftpOff = false;
        } else {
            ftpOff = true;
        }

        boolean writeRemote;
        if (enabled && settings.pushEnabled || 0L > currentTimeMillis) {
            double time = (timestamp - settings.lastRecordedTimestamp) / 1E06;
            float framerate = settings.motionThreshold;
            if (!(framerate >= 30.0F)) {
                float max = Math.max(framerate, 5.0F);
                if (!(time > 1.0 / (max >= 5.0F ? max * 1.32F : max))) {
                    writeRemote = false;
                } else {
                    writeRemote = true;
                }
            } else {
                writeRemote = true;
            }
        } else {
            writeRemote = false;
        }

        boolean remoteOff = settings.nightMode && settings.pushEnabled || 0L > currentTimeMillis ? false : true;
        // When every destination is off, the camera's processor is closed. All write flags are
        // then false, so nothing is encoded.
        if (localOff && cloudOff && ftpOff && remoteOff) {
            this.closeProcessor(context, settings);
        }

        if (writeLocal || writeCloud || writeFtp || writeRemote) {
            // A missing storage permission does not stop the attempt. It is logged at most once
            // per 5000 ms, and only on API 28 or lower. offset holds the time of the last warning.
            if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                if (currentTimeMillis - this.offset > 5000L && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable trace = new Throwable();
                    LogLevel level = LogLevel.WARN;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "WRITE_EXTERNAL_STORAGE permission not granted. Local storage recording may not work.", null, trace);
                    }

                    this.offset = currentTimeMillis;
                }

                permissionMissing = true;
            }

            try {
                Bitmap frame;
                // The timestamp is drawn on a copy so the caller's bitmap is left unchanged. The
                // copy is recycled after encoding.
                if (appSettings.motionDetectionEnabled) {
                    frame = MediaUtils2.copyBitmap(bitmap);
                    MediaUtils2.drawLabels(frame, Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())), 3);
                } else {
                    frame = bitmap;
                }

                this.encodeFrame(size, timestamp, context, frame, settings, codecContext, isDecoded, keyFrame, data);
                if (frame != bitmap && frame != null) {
                    frame.recycle();
                }

                // Updated whenever encodeFrame returns normally, including its early returns that
                // drop the frame. An exception leaves it unchanged.
                settings.lastRecordedTimestamp = timestamp;
            } catch (Exception e) {
                // With the permission missing, failures are expected and not printed.
                if (!permissionMissing) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The processor is removed under the map lock before release. Its session is detached from the
     * audio reader so no further audio is routed to it.
     */
    public final void closeProcessor(Context context, CameraSettings settings) {
        synchronized((HashMap)this.value) {
            VideoProcessor processor = (VideoProcessor)((HashMap)this.value).remove(settings);
            if (processor != null) {
                processor.recording().stop();
                AudioReader audioReader = PlayerFactory.getInstance(context).getAudioReader(settings);
                if (audioReader != null) {
                    RecordingSession session = processor.recording();
                    synchronized(audioReader.listeners) {
                        audioReader.listeners.remove(session);
                    }
                }

                String message = "[Rec] [" + settings.name + "] Processor closed";
                AppUtils.getEventLogger().info(message);
            }
        }
    }

    /**
     * Releases every processor, detaches each session from its audio reader and empties the map in
     * one locked pass.
     */
    public final void closeAll(Context context) {
        synchronized((HashMap)this.value) {
            for (Object item : ((HashMap)this.value).entrySet()) {
                Map.Entry entry = (Map.Entry)item;
                ((VideoProcessor)entry.getValue()).recording().stop();
                AudioReader audioReader = PlayerFactory.getInstance(context).getAudioReader((CameraSettings)entry.getKey());
                if (audioReader != null) {
                    RecordingSession session = ((VideoProcessor)entry.getValue()).recording();
                    synchronized(audioReader.listeners) {
                        audioReader.listeners.remove(session);
                    }
                }
            }

            ((HashMap)this.value).clear();
        }
    }

}
