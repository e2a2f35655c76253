/*
 * Records camera video, and AAC audio when enabled, into a series of MP4 segment files, each
 * written by one muxer that the video and audio encoders feed. start trims old recordings to a
 * size budget, opens a new file and builds the muxer and encoders. writeVideo and writeAudio push
 * frames, and writeVideo rolls over to a new segment through restart when the current one gets too
 * old or too large. stop drains and releases the encoders and then the muxer, deletes tiny files
 * or renames kept ones, and reports the result. Where both locks are held at once, videoLock is
 * taken before audioLock.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class RecordingSession {

    public final Context context;
    public final CameraSettings settings;

    public long maxSegmentDuration; // milliseconds
    public long maxSegmentSize;     // bytes

    public final Object muxerLock = new Object();
    public Muxer muxer;

    /**
     * videoLock guards videoEncoder and audioLock guards audioEncoder; start creates the muxer
     * while holding both.
     */
    public final Object videoLock = new Object();
    public VideoEncoder videoEncoder;

    public final Object audioLock = new Object();
    public AacAudioEncoder audioEncoder;

    /**
     * When set, primary is read as a Context and secondary as the CameraSettings named in log
     * lines; when null, start and stop skip their logging and the stop callback.
     */
    public TaggedHolder3 listener;
    public File outputFile;

    public MuxerMode muxerMode;
    public MuxerType muxerType;
    public VideoPixelFormat codecMode;
    public VideoCodecContext codecContext;
    public int videoWidth;
    public int videoHeight;
    public int frameRate;
    public int audioSampleRate;
    public boolean audioDisabled;
    /**
     * Zero until the first video frame of a segment arrives: start resets it, writeVideo sets it,
     * and ensureAudioReady counts its grace period from it.
     */
    public long recordingStartTime;
    /**
     * Wall-clock start of the current segment, compared with maxSegmentDuration by writeVideo.
     */
    public long segmentStartTime;


    public RecordingSession(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
        this.maxSegmentDuration = 5 * 60 * 1000; // 5 minutes
        this.maxSegmentSize = 25 * 1024 * 1024;  // 25 MB
    }

    /**
     * Everything passed in is stored, and restart reuses it, so every later segment gets the same
     * format. Width, height and sample rate must be positive, as CoreUtils.assertTrue checks.
     */
    public final void start(MuxerMode muxerMode,
               MuxerType muxerType,
               VideoPixelFormat codecMode,
               VideoCodecContext codecContext,
               int videoWidth,
               int videoHeight,
               int frameRate,
               int audioSampleRate,
               boolean audioDisabled) throws IOException {

        CoreUtils.assertTrue("videoWidth should be positive, is " + videoWidth, videoWidth > 0);
        CoreUtils.assertTrue("videoHeight should be positive, is " + videoHeight, videoHeight > 0);
        CoreUtils.assertTrue("Encoding audio sample rate should be > 0, is " + audioSampleRate, audioSampleRate > 0);

        this.muxerMode = muxerMode;
        this.muxerType = muxerType;
        this.codecMode = codecMode;
        this.codecContext = codecContext;
        long startTimeMs = System.currentTimeMillis();
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // For example, a rate of 2 is stored as 5. The stored value feeds both the bitrate and
        // restart.
        this.frameRate = frameRate < 5 ? 5 : frameRate;  // limit min framerate
        this.audioSampleRate = audioSampleRate;
        this.audioDisabled = audioDisabled;
        this.recordingStartTime = 0;
        this.segmentStartTime = startTimeMs;

        // Size budget in MB for this camera's recordings folder, read from
        // settings.motionIntervalMs.
        long maxRecordsSizeMb = settings.motionIntervalMs;
        long storageMinFree = 500; // MB
        String storagePath = HttpConfig.getStoragePath(context);
        long free = -1;
        try {
            StatFs statFs = new StatFs(storagePath);
            free = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } catch (IllegalArgumentException e) {
        }
        // If StatFs threw, free stays -1 and integer division turns it into 0, so the shrink below
        // is skipped.
        free /= 1024 * 1024;
        // Example: 200 MB free against a 500 MB minimum gives a 300 MB shortfall, and a 1000 MB
        // budget becomes 700; the budget never drops below 0.
        if (free > 0 && free < storageMinFree) {
            long sizeToRemoveMb = storageMinFree - free;
            maxRecordsSizeMb -= sizeToRemoveMb;
            if (maxRecordsSizeMb < 0)
                maxRecordsSizeMb = 0;
            AppUtils.getEventLogger().warning("[Rec] [" + settings.name + "] Not enough space on local storage (free " + free + "MB, min free " + storageMinFree + "MB). Deleting " + sizeToRemoveMb + "");
        }

        // Delete the oldest records that exceed the size limit
        if (maxRecordsSizeMb >= 0) {
            String recordsDir = BitReader2.getRecordingsDir(context, settings.name);
            // Both sizes are in whole MB. A 900 MB folder with a 700 MB budget passes 200 MB to
            // deleteOldRecords.
            long excessMb = BitReader2.getDirectorySize(new File(recordsDir)) / 1024 / 1024 - maxRecordsSizeMb;
            if (excessMb > 0) {
                BitReader2.deleteOldRecords(context, new File(recordsDir), excessMb, false);
            }
        }

        String basePath = HttpConfig.basePath;
        String recordingsRoot = HttpConfig.getRecordingsRoot(context);
        Calendar now = Calendar.getInstance();
        outputFile = new File(String.format(Locale.US, "", recordingsRoot, BitReader2.toSafeFileName(settings.name), now).concat(""));

        try {
            // A failure to create the parent folders is only printed, and start carries on.
            File dir = outputFile.getParentFile();
            if (dir != null)
                dir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (videoLock) {
            synchronized (audioLock) {
                // The muxer flags are 2 when audio will be recorded and 1 for video alone.
                boolean recordAudio = muxerMode != MuxerMode.MUXER_VIDEO_ONLY && !audioDisabled;
                final int muxerFlags = recordAudio ? 2 : 1;
                // Ordinal 0 passes 0 as the third muxer argument. Ordinal 1 passes
                // settings.sensorWidth only for raw copy with a positive width. Any other ordinal
                // throws NoWhenBranchMatchedException.
                switch (muxerType.ordinal()) {
                    case 0: {
                        muxer = new Mp4FileMuxer(outputFile.getAbsolutePath(), muxerFlags, 0);
                        break;
                    }
                    case 1: {
                        boolean bypassCache = this.codecMode == VideoPixelFormat.VIDEO_RAW_COPY && settings.sensorWidth > 0;
                        short sensorReadoutTimeMsec = bypassCache ? settings.sensorWidth : 0;
                        muxer = new Mp4FileMuxer(outputFile.getAbsolutePath(), muxerFlags, sensorReadoutTimeMsec);
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                if (muxerMode == MuxerMode.MUXER_VIDEO_AUDIO && !audioDisabled) {
                    audioEncoder = new AacAudioEncoder(muxer, audioSampleRate);
                }

                // Raw copy hands the stream headers from codecContext to CopyVideoEncoder; every
                // other mode encodes the frames again with H264Encoder.
                if (codecMode == VideoPixelFormat.VIDEO_RAW_COPY) {
                    videoEncoder = new CopyVideoEncoder(muxer, codecContext.getCodecType(),
                            videoWidth, videoHeight,
                            codecContext.h264HeaderSps,
                            codecContext.h264HeaderPps,
                            codecContext.h265HeaderVps, audioDisabled);
                } else {
                    // Example: 1280×720 at 30 fps gives 27,648,000, doubled to 55,296,000, times
                    // 0.07 gives 3,870,720.
                    int videoBitrate = (int) ((((videoWidth * videoHeight * this.frameRate) << 1) * 0.07));
                    videoEncoder = new H264Encoder(muxer, videoWidth, videoHeight, videoBitrate, this.frameRate, audioDisabled);
                }
            }
        }

        // The start event is logged only when BaseApplication.appContext is set, using
        // listener.primary as its context.
        if (listener != null) {
            Logger2 log = Logger2.INSTANCE;
            log.setTag("");
            CameraSettings listenerSettings = (CameraSettings) listener.secondary;
            Throwable trace = new Throwable();
            if (log.isLoggable(LogLevel.INFO)) {
                Logger2.INSTANCE.log(LogLevel.INFO, "[Rec] [" + listenerSettings.name + "] Recording started", null, trace);
            }
            if (BaseApplication.appContext != null) {
                Context ctx = (Context) listener.primary;
                PayloadHolder.logEvent(PayloadHolder.getInstance(ctx), "Recording", "Started MP4", null);
            }
        }
    }

    /**
     * Each step checks for null, so calling stop with nothing open is harmless. Failures are
     * logged and do not stop the later steps.
     */
    public final void stop() {
        boolean isRecorded = true;
        synchronized (videoLock) {
            if (videoEncoder != null) {
                try {
                    // End of stream followed by drain(true) flushes pending output to the muxer
                    // before release. release is tried even if this fails.
                    videoEncoder.signalEndOfStream();
                    videoEncoder.drain(true);
                } catch (Exception e) {
                    String errorMsg = "[Rec] [" + settings.name + "] Failed to close video encoder. Error: " + e.getMessage();
                    AppUtils.getEventLogger().severe(errorMsg);
                    e.printStackTrace();
                }
                try {
                    videoEncoder.release();
                } catch (Exception e) {
                    String errorMsg = "[Rec] [" + settings.name + "] Failed to release video encoder. Error: " + e.getMessage();
                    AppUtils.getEventLogger().severe(errorMsg);
                    e.printStackTrace();
                }
            }
            // The field is cleared even when release failed, so later writes find no encoder and
            // do nothing.
            videoEncoder = null;
        }
        synchronized (audioLock) {
            if (audioEncoder != null) {
                try {
                    audioEncoder.signalEndOfStream();
                    audioEncoder.drain(true);
                } catch (Exception e) {
                    String errorMsg = "[Rec] [" + settings.name + "] Failed to close audio encoder. Error: " + e.getMessage();
                    AppUtils.getEventLogger().severe(errorMsg);
                    e.printStackTrace();
                }
                try {
                    audioEncoder.release();
                } catch (Exception e) {
                    String errorMsg = "[Rec] [" + settings.name + "] Failed to release audio encoder. Error: " + e.getMessage();
                    AppUtils.getEventLogger().severe(errorMsg);
                    e.printStackTrace();
                }
                audioEncoder = null;
            }
        }

        synchronized (muxerLock) {
        }
        // The field is cleared before finish, but the local reference is kept so the duration can
        // still be read below.
        Muxer muxer = this.muxer;
        this.muxer = null;
        if (muxer != null) {
            try {
                // release sits in finally so it runs even when finish throws.
                muxer.finish();
            } catch (Exception e) {
                String errorMsg = "[Rec] [" + settings.name + "] Failed to stop muxer. Error: " + e.getMessage();
                AppUtils.getEventLogger().severe(errorMsg);
                e.printStackTrace();
            } finally {
                try {
                    muxer.release();
                } catch (Exception e) {
                    String errorMsg = "[Rec] [" + settings.name + "] Failed to release muxer. Error: " + e.getMessage();
                    AppUtils.getEventLogger().severe(errorMsg);
                    e.printStackTrace();
                }
            }
        }

        if (outputFile != null) {
            // Files under 4096 bytes are deleted. The file counts as not recorded only if the
            // delete succeeds; a small file that can't be deleted is renamed like any other.
            boolean isDelete = outputFile.length() < 4 * 1024;
            if (isDelete) {
                isDelete = outputFile.delete();
            }
            if (!isDelete) {
                // Example: 95,400 ms becomes 95 seconds; with no muxer the duration is 0.
                int durationSec = (int) ((muxer != null ? muxer.getDurationMs() : 0L) / 1000L);
                if (durationSec <= 0) durationSec = 0;
                String name = String.format(Locale.US, " %dsec%s.mp4", durationSec, "");
                File rename = new File(outputFile.getParent(), StringsKt.replace(outputFile.getName(), "", name, false));
                // notifyFileChanged gets the old path, before outputFile switches to the new name.
                // A failed rename keeps the old name and still counts as recorded.
                if (outputFile.renameTo(rename)) {
                    BitReader2.notifyFileChanged(context, outputFile);
                    String message = "[Rec] [" + settings.name + "] Renamed file '" + outputFile + "" + rename.getName() + "'";
                    AppUtils.getEventLogger().info(message);
                    outputFile = rename;
                } else {
                    AppUtils.getEventLogger().warning("[Rec] [" + settings.name + "] Failed renaming file '" + outputFile + "" + rename.getName() + "'");
                }
            } else {
                String message = "[Rec] [" + settings.name + "] Deleted empty file '" + outputFile + "'";
                AppUtils.getEventLogger().warning(message);
                isRecorded = false;
            }
        } else {
            isRecorded = false;
        }

        if (listener != null) {
            if (isRecorded) {
                Logger2 log = Logger2.INSTANCE;
                log.setTag("");
                CameraSettings listenerSettings = (CameraSettings) listener.secondary;
                Throwable trace = new Throwable();
                if (log.isLoggable(LogLevel.INFO)) {
                    Logger2.INSTANCE.log(LogLevel.INFO, "[Rec] [" + listenerSettings.name + "] Recording stopped", null, trace);
                }
            } else {
                Logger2 log = Logger2.INSTANCE;
                log.setTag("");
                CameraSettings listenerSettings = (CameraSettings) listener.secondary;
                Throwable trace = new Throwable();
                if (log.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[Rec] [" + listenerSettings.name + "] Recording stopped - not recorded", null, trace);
                }
            }
            try {
                if (BaseApplication.appContext != null) {
                    // The file is passed only when it was recorded, otherwise null, together with
                    // recordingStartTime. Any exception is logged so that stop still returns
                    // normally.
                    CameraConfigStore.startRecordingService(context, settings, isRecorded ? outputFile : null, recordingStartTime);
                }
            } catch (Exception e) {
                Logger2 log = Logger2.INSTANCE;
                log.setTag("");
                CameraSettings listenerSettings = (CameraSettings) listener.secondary;
                Throwable trace = new Throwable();
                if (log.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[Rec] [" + listenerSettings.name + "] Error in recording listener: '" + e.getMessage() + "'", null, trace);
                }
            }
        }
    }

    /**
     * Reuses the fields stored by start, so it only works after a start. frameRate is already
     * raised to its minimum.
     */
    public final void restart() throws IOException {
        stop();
        start(muxerMode, muxerType, codecMode, codecContext, videoWidth, videoHeight, frameRate, audioSampleRate, audioDisabled);
    }

    /**
     * If the audio track is still not ready 5 seconds after recording started,
     * drops the audio encoder and continues this segment with video only.
     */
    public final void ensureAudioReady() {
        // A value of 0 means no video frame has come yet, so the grace period has not begun.
        boolean valid = recordingStartTime == 0 || (System.currentTimeMillis() - recordingStartTime < 5000);
        if (valid)
            return;
        synchronized (audioLock) {
            if (muxer == null)
                return;
            // Audio is dropped only while the muxer has not started and the encoder has no track
            // (trackIndex < 0). Once either is true, audio is kept.
            if (audioEncoder != null && !muxer.isStarted() && audioEncoder.trackIndex < 0) {
                AacAudioEncoder enc = audioEncoder;
                audioEncoder = null;
                try {
                    enc.release();
                } catch (Exception e) {
                    AppUtils.getEventLogger().warning("[Rec] [" + settings.name + "] Failed to release unavailable audio encoder: " + e.getMessage());
                }
                muxer.discardTrack();
                AppUtils.getEventLogger().warning("[Rec] [" + settings.name + "] Audio track not ready after 5 sec. Recording this segment without audio.");
            }
        }
    }

    /**
     * Does nothing when there is no audio encoder. Errors are logged and swallowed, whereas
     * writeVideo restarts on errors.
     */
    public final void writeAudio(long pts, int format, int sampleSizeBytes, byte[] frame) {
        synchronized (audioLock) {
            try {
                if (audioEncoder != null) {
                    audioEncoder.queueSamples(pts, format, sampleSizeBytes, frame);
                    audioEncoder.drain(false);
                }
            } catch (IllegalStateException e) {
                Logger2 log = Logger2.INSTANCE;
                log.setTag("");
                if (log.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[Rec] [" + settings.name + "] " + (audioEncoder != null ? "AAC audio encoder" : null) + " was not properly initialized", e, e);
                }
            } catch (Exception e) {
                Logger2 log = Logger2.INSTANCE;
                log.setTag("");
                if (log.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[Rec] [" + settings.name + "] " + (audioEncoder != null ? "AAC audio encoder" : null) + " failed", e, e);
                }
            }
        }
    }

    public final void writeVideo(int mediaCodecBufferFlags,
                    long pts,
                    boolean isKeyFrame,
                    byte[] frame) throws IOException {
        if (recordingStartTime == 0) {
            recordingStartTime = System.currentTimeMillis();
        }

        // Sum sizes of both tracks
        Ref.LongRef segmentSize = new Ref.LongRef();
        synchronized (videoLock) {
            if (videoEncoder != null)
                segmentSize.element += videoEncoder.encodedBytes;
        }
        synchronized (audioLock) {
            if (audioEncoder != null)
                segmentSize.element += audioEncoder.encodedBytes;
        }
        synchronized (muxerLock) {
        }

        // Example: 300,001 ms elapsed, or more than 26,214,400 bytes, triggers a restart. The
        // current frame then goes into the new segment, and recordingStartTime stays 0 until the
        // next frame.
        if (System.currentTimeMillis() - segmentStartTime > maxSegmentDuration || segmentSize.element > maxSegmentSize) {
            Logger2 log = Logger2.INSTANCE;
            log.setTag("");
            log.logLazy(new LogMessageFactory(this, segmentSize, (byte) 11));
            restart();
        }

        try {
            synchronized (videoLock) {
                // This takes audioLock while videoLock is held, the same order start uses.
                ensureAudioReady();

                if (videoEncoder != null) {
                    videoEncoder.writeChunk(mediaCodecBufferFlags, pts, isKeyFrame, frame);
                    videoEncoder.drain(false);
                }
            }
        } catch (IllegalStateException e) {
            Logger2 log = Logger2.INSTANCE;
            log.setTag("");
            if (log.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[Rec] [" + settings.name + "] " + (videoEncoder != null ? videoEncoder.getName() : null) + " was not properly initialized. Restarting...", e, e);
            }
            restart();
        } catch (Exception e) {
            Logger2 log = Logger2.INSTANCE;
            log.setTag("");
            if (log.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[Rec] [" + settings.name + "] " + (videoEncoder != null ? videoEncoder.getName() : null) + " failed. Restarting...", e, e);
            }
            restart();
        }
    }
}
