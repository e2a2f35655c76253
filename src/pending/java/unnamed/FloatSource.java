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
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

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
 * One class serves several unrelated roles, chosen by kind. The value and offset fields mean
 * different things per kind: a 64-bit word and its next chunk for kind 1, rate buckets and the
 * last bucket second for kind 7, a byte budget for kind 3, a start offset for the input wrappers,
 * and a processor map plus last warning time for the default kind.
 */
public final class FloatSource implements MediaTrackApi, MediaStreamApi, ControllerApi, MediaInputApi, MediaOutputApi, Transformer, ErrorListener {
   public static final Object LOCK = new Object();
   public static volatile FloatSource instance;
   public static volatile SharedState sharedState;
   /**
    * Fixed at construction. Every method casts value to the type its role expects, so calling a
    * method meant for another kind fails with ClassCastException.
    */
   public final byte kind;
   public long offset;
   public Object value;

   /** The process-wide recorder: the processor map (a kind with no role of its own), made on first use. */
   public static FloatSource getInstance() {
      FloatSource recorder = instance;
      if (recorder == null) {
         synchronized (LOCK) {
            recorder = instance;
            if (recorder == null) {
               recorder = new FloatSource((byte) 0);
               instance = recorder;
            }
         }
      }
      return recorder;
   }

    public FloatSource(Object value, long offset, byte kind) {
        this.kind = kind;
        this.value = value;
        this.offset = offset;
    }

    /**
     * Precondition: the input has already reached startOffset. Positions reported through this
     * wrapper are relative to it.
     */
    public FloatSource(MediaInput input, long startOffset) {
        this.kind = 8;
        Checks.checkArgument(input.position >= startOffset);
        this.value = input;
        this.offset = startOffset;
    }

    /**
     * interval must be positive, or the argument check fails.
     */
    public FloatSource(PreferenceStore store, long interval) {
        this.kind = 16;
        MediaUtils2.checkNotEmpty("health_monitor");
        boolean positive;
        if (interval > 0L) {
            positive = true;
        } else {
            positive = false;
        }

        if (!positive) throw new IllegalArgumentException("Failed requirement.");
        this.value = store;
        this.offset = interval;
    }

    public FloatSource(LineReader reader) {
        this.kind = 3;
        this.value = reader;
        // Maximum number of header bytes that may still be read.
        this.offset = 262144L;
    }

    /**
     * Same precondition as the kind 8 wrapper; getPosition and getLength subtract startOffset.
     */
    public FloatSource(LegacyMediaInput input, long startOffset) {
        this.kind = 5;
        Assertions2.checkArgument(input.position >= startOffset);
        this.value = input;
        this.offset = startOffset;
    }

    /**
     * Initial state per kind. Kind 7 gets three zeroed buckets. Kind 14 starts with offset -1. Any
     * kind not listed ends with value a HashMap, the form used by the processor methods.
     */
    public FloatSource(byte kind) {
        this.kind = kind;
        switch(kind) {
            case 1:
                this.offset = 0L;
                return;
            case 7:
                this.value = new RateSample[3];

                for(int i = 0; i < ((RateSample[])this.value).length; ++i) {
                    RateSample sample = new RateSample(0);
                    sample.count = 0L;
                    sample.timestamp = 0L;
                    ((RateSample[])this.value)[i] = sample;
                }

                this.offset = 0L;
                return;
            case 11:
                this.value = new ArrayList();
                return;
            case 13:
                return;
            case 14:
                this.offset = -1L;
                this.value = null;
                return;
            default:
                this.value = new FloatSource((byte)7);
                this.value = new FloatSource((byte)7);
                this.value = new HashMap();
        }
    }

    public FloatSource(long offset, Object value, byte kind) {
        this.kind = kind;
        this.offset = offset;
        this.value = value;
    }

    public static void initProcessor(Context context, MuxerMode muxerMode, VideoPixelFormat pixelFormat, VideoCodecContext codecContext, VideoProcessor processor, CameraSettings settings, int width, int height, AudioReader audioReader) throws IOException {
        int sampleRate;
        if (audioReader != null) {
            sampleRate = audioReader.sampleRate;
        } else {
            sampleRate = 8000;
        }

        AppSettings appSettings = AppSettings.get(context);
        MuxerType muxerType;
        if (appSettings.recordingMuxer == 3) {
            muxerType = MuxerType.ANDROIDX_MEDIA3;
        } else {
            muxerType = MuxerType.MUXER_ANDROID;
        }

        processor.recording().start(muxerMode, muxerType, pixelFormat, codecContext, width, height, (int)settings.framerate, sampleRate, settings.recordingProfile);
        // Clamped to between one minute and 24 hours. A setting of 30 s becomes 60,000 ms, and
        // 100,000 s becomes 86,400,000 ms.
        processor.recording().maxSegmentDuration = Math.min(Math.max(appSettings.maxRecordingDurationSec * 1000L, 60000L), 86400000L);
        // Clamped to between 1 MiB and 1 GiB.
        processor.recording().maxSegmentSize = Math.min(Math.max(appSettings.maxRecordingSizeBytes, 1048576L), 1073741824L);
        if (audioReader != null) {
            RecordingSession session = processor.recording();
            // The reader's session list is guarded by its own monitor here, in closeProcessor and
            // in closeAll.
            synchronized(audioReader.recordings) {
                audioReader.recordings.add(session);
            }
        } else if (muxerMode == MuxerMode.MUXER_VIDEO_AUDIO) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("yf6");
            LogLevel level = LogLevel.ERROR;
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
                String message = ErrorMessages.concat("[Rec] [", settings.name, "] Reader is null");
                Logger2.INSTANCE.log(level, message, (Throwable)null, trace);
            }
        }

        processor.recording().listener = new TaggedHolder3(context, settings, (byte)3);
    }

    @Override
    public final TrackSink createSession(int id, int type) {
        return ((ControllerApi)this.value).createSession(id, type);
    }

    @Override
    public final void setListener(PositionMap positionMap) {
        ((ControllerApi)this.value).setListener(new OffsetPositionMap(this, positionMap, positionMap));
    }

    @Override
    public final void readFully(int offset, int length, byte[] buffer) throws IOException {
        ((MediaInput)this.value).read(offset, length, false, buffer);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final boolean read(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((MediaInput)this.value).read(0, length, allowEndOfInput, buffer);
    }

    @Override
    public final long getStreamPosition() {
        return 0L;
    }

    @Override
    public final void onError(Exception error) {
        // Records offset as the time of the last attempt on each error.
        RetryTracker tracker = (RetryTracker)this.value;
        long time = this.offset;
        ((AtomicLong)tracker.lastAttempt).set(time);
    }

    @Override
    public final long getSeekTime(long periodDuration) {
        return ((SegmentTable)this.value).count;
    }

    @Override
    public final long getTimeAt(long periodDuration, long now) {
        return ((SegmentTable)this.value).count;
    }

    /**
     * Adds to bucket 0, which updateSamples treats as the current second. The buckets are not
     * rotated here.
     */
    public final void addSample(int amount) {
        synchronized((RateSample[])this.value) {
            ((RateSample[])this.value)[0].count += (long)amount;
        }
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
                    Size spsSize = Base64Helper.getH264Size(sps.length, sps);
                    if (spsSize == null) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("yf6");
                        LogLevel level = LogLevel.WARN;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            String message = "[Rec] [" + settings.name + "] No size obtained from H.264 NAL SPS";
                            Logger2.INSTANCE.log(level, message, (Throwable)null, trace);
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
                        Logger2.INSTANCE.log(level, message, (Throwable)null, trace);
                    }
                }
            } else if (codecContext.getCodecType() == 7 && !isDecoded) {
                Base64Helper.parseH265Headers(codecContext, data, size);
                byte[] sps = codecContext.h264HeaderSps;
                if (sps != null) {
                    Size spsSize = Base64Helper.getH265Size(sps.length, sps);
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
                        Logger2.INSTANCE.log(level, message, (Throwable)null, trace);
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
                    logger.log(level, "[Rec] [" + settings.name + "] Image size is invalid " + width + "x" + height, (Throwable)null, trace);
                }

                return;
            }

            AudioReader audioReader = PlayerFactory.getInstance(context).getAudioReader(settings);
            MuxerMode muxerMode;
            if (settings.recordAudio && audioReader != null && audioReader.audioSource != null) {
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

    public final void resetSamples() {
        synchronized((RateSample[])this.value) {
            long currentTimeMillis = System.currentTimeMillis();
            for (RateSample sample : (RateSample[])this.value) {
                sample.count = 0L;
                sample.timestamp = currentTimeMillis;
            }
        }
    }

    /**
     * Unlike getBit and setBit, this never creates a child; clearing past the end of the chain
     * does nothing.
     */
    public final void clearBit(int index) {
        if (index >= 64) {
            FloatSource next = (FloatSource)this.value;
            if (next != null) {
                next.clearBit(index - 64);
            }
        } else {
            this.offset &= ~(1L << index);
        }

    }

    /**
     * Counts set bits at positions below index across the chain. For index 70 that is all set bits
     * of this word plus the child's bits 0 to 5. An index of 64 or more with no child counts the
     * whole word.
     */
    public final int countBitsBelow(int index) {
        FloatSource next = (FloatSource)this.value;
        if (next == null) {
            long bits = this.offset;
            if (index >= 64) {
                return Long.bitCount(bits);
            } else {
                bits &= (1L << index) - 1L;
                return Long.bitCount(bits);
            }
        } else if (index < 64) {
            long bits = this.offset;
            long mask = (1L << index) - 1L;
            return Long.bitCount(bits & mask);
        } else {
            int nextCount = next.countBitsBelow(index - 64);
            return Long.bitCount(this.offset) + nextCount;
        }
    }

    public final void ensureChild() {
        if ((FloatSource)this.value == null) {
            this.value = new FloatSource((byte)1);
        }

    }

    /**
     * For an index of 64 or more this creates the child if absent, so a plain read can grow the
     * chain.
     */
    public final boolean getBit(int index) {
        if (index >= 64) {
            this.ensureChild();
            return ((FloatSource)this.value).getBit(index - 64);
        } else {
            boolean set;
            if ((this.offset & 1L << index) != 0L) {
                set = true;
            } else {
                set = false;
            }

            return set;
        }
    }

    /**
     * Averages only buckets touched in the last 5000 ms. Counts of 10 and 20 with one stale bucket
     * give 15.0. Returns 0 when none are recent. The rotation runs after reading, under the same
     * lock.
     */
    public final float averageSamples() {
        long currentTimeMillis = System.currentTimeMillis();
        int count;
        int total;
        synchronized((RateSample[])this.value) {
            count = 0;
            total = 0;
            for (RateSample sample : (RateSample[])this.value) {
                if (currentTimeMillis - sample.timestamp <= 5000L) {
                    total = (int)((long)total + sample.count);
                    ++count;
                }
            }

            this.updateSamples();
        }

        if (count != 0) {
            return (float)total / count;
        }

        return 0.0F;
    }

    @Override
    public final void writeRaw(int offset, int length, byte[] buffer) throws IOException {
        ((MediaInput)this.value).readFromSourceIfPresent(offset, length, false, buffer);
    }

    @Override
    public final void closeSink() {
        ((OutputSink)this.value).closeSink();
    }

    @Override
    public final int readRaw(int offset, int length, byte[] buffer) throws IOException {
        return ((MediaInput)this.value).readRaw(offset, length, buffer);
    }

    @Override
    public final void setSeekMap(SeekIndex seekIndex) {
        OffsetSeekIndex wrapped = new OffsetSeekIndex(this, seekIndex, seekIndex);
        ((OutputSink)this.value).setSeekMap(wrapped);
    }

    /**
     * Maps segment time into stream time by subtracting offset. getSeekPosition applies the
     * inverse. With offset 1000, a time of 500 is searched as 1500.
     */
    @Override
    public final long getStreamOffset(long segment) {
        return ((SegmentTable)this.value).times[(int)segment] - this.offset;
    }

    @Override
    public final boolean readFromSourceIfPresent(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((MediaInput)this.value).readFromSourceIfPresent(offset, length, allowEndOfInput, buffer);
    }

    @Override
    public final void writeBytes(int offset, int length, byte[] buffer) throws IOException {
        ((LegacyMediaInput)this.value).readBytes(offset, length, false, buffer);
    }

    /**
     * Inserts bit at index and moves every higher bit up one place across the chain. Bit 63
     * carries into bit 0 of the child. For example, 0b1011 with shiftBits(2, false) becomes
     * 0b10011.
     */
    public final void shiftBits(int index, boolean bit) {
        boolean carry;
        if (index >= 64) {
            this.ensureChild();
            ((FloatSource)this.value).shiftBits(index - 64, bit);
        } else {
            long bits = this.offset;
            if ((Long.MIN_VALUE & bits) != 0L) {
                carry = true;
            } else {
                carry = false;
            }

            long lowerMask = (1L << index) - 1L;
            long upper = bits & ~lowerMask;
            long lower = bits & lowerMask;
            this.offset = lower | upper << 1;
            if (bit) {
                this.setBit(index);
            } else {
                this.clearBit(index);
            }

            // A child is created only when a set bit must carry or one already exists, so a chain
            // of zeros does not grow.
            if (!carry && (FloatSource)this.value == null) {
                return;
            }

            this.ensureChild();
            ((FloatSource)this.value).shiftBits(0, carry);
        }

    }

    @Override
    public final TrackWriter createTrack(int id, int type) {
        return ((OutputSink)this.value).createTrack(id, type);
    }

    /**
     * Reads lines until an empty one, charging each line's length against the byte budget in
     * offset. That remaining budget is passed to readLine.
     */
    public final HeaderSet readHeaders() {
        HeaderSetBuilder builder = new HeaderSetBuilder();
        while (true) {
            String line = ((LineReader)this.value).readLine(this.offset);
            this.offset -= (long)line.length();
            if (line.length() == 0) {
                return HeaderUtils.build(builder);
            }

            // Search from index 1 so that a leading ':' is not taken as the separator.
            int separator = StringSearch.indexOf(line, ':', 1, 4);
            if (separator != -1) {
                String name = line.substring(0, separator);
                separator++;
                HeaderUtils.addLenient(builder, name, line.substring(separator));
                continue;
            }

            // Reached only when no ':' follows index 0. A line starting with ':' is stored under
            // an empty name without the colon. Any other line is stored whole under an empty name.
            if (line.charAt(0) == ':') {
                HeaderUtils.addLenient(builder, "", line.substring(1));
                continue;
            }

            HeaderUtils.addLenient(builder, "", line);
        }
    }

    /**
     * Removes the bit at index and moves higher bits down one, returning whether it was set. The
     * child's bit 0 refills bit 63 and is removed from the child in turn. For example, 0b10110
     * with removeBit(2) becomes 0b1010 and returns true.
     */
    public final boolean removeBit(int index) {
        if (index >= 64) {
            this.ensureChild();
            return ((FloatSource)this.value).removeBit(index - 64);
        }

        long mask = 1L << index;
        long bits = this.offset;
        boolean wasSet = (bits & mask) != 0L;
        long cleared = bits & ~mask;
        this.offset = cleared;
        long lowerMask = mask - 1L;
        // The bit at index is cleared first, so the rotation always leaves bit 63 zero until the
        // child's bit is copied in.
        this.offset = cleared & lowerMask | Long.rotateRight(cleared & ~lowerMask, 1);
        FloatSource next = (FloatSource)this.value;
        if (next != null) {
            if (next.getBit(0)) {
                this.setBit(63);
            }

            ((FloatSource)this.value).removeBit(0);
        }

        return wasSet;
    }

    @Override
    public final long getSegmentDuration(long segment, long periodDuration) {
        return ((SegmentTable)this.value).durations[(int)segment];
    }

    /**
     * Zeroes every word but keeps the chain's children allocated.
     */
    public final void resetBits() {
        this.offset = 0L;
        FloatSource next = (FloatSource)this.value;
        if (next != null) {
            next.resetBits();
        }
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
        AppSettings appSettings = AppSettings.get(context);
        boolean recordingEnabled = settings.recordingEnabled;
        boolean permissionMissing = false;
        boolean writeLocal;
        if (recordingEnabled && settings.recordLocal || 0L > currentTimeMillis) {
            double elapsed = (timestamp - settings.lastRecordedTimestamp) / 1E06;
            float framerate = settings.framerate;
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

        boolean enabled = settings.recordingEnabled;
        boolean localOff;
        if (enabled && settings.recordLocal || 0L > currentTimeMillis) {
            localOff = false;
        } else {
            localOff = true;
        }

        boolean writeCloud;
        if (enabled && settings.recordCloud || 0L > currentTimeMillis) {
            double time = timestamp / 1E06;
            float framerate = settings.framerate;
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
        if (enabled && settings.recordCloud || 0L > currentTimeMillis) {
            cloudOff = false;
        } else {
            cloudOff = true;
        }

        boolean writeFtp;
        if (enabled && settings.recordFtp || 0L > currentTimeMillis) {
            double time = timestamp / 1E06;
            float framerate = settings.framerate;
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
        if (enabled && settings.recordFtp || 0L > currentTimeMillis) {
            ftpOff = false;
        } else {
            ftpOff = true;
        }

        boolean writeRemote;
        if (enabled && settings.recordRemote || 0L > currentTimeMillis) {
            double time = timestamp / 1E06;
            float framerate = settings.framerate;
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

        boolean remoteOff = settings.recordingEnabled && settings.recordRemote || 0L > currentTimeMillis ? false : true;
        // When every destination is off, the camera's processor is closed. All write flags are
        // then false, so nothing is encoded.
        if (localOff && cloudOff && ftpOff && remoteOff) {
            this.closeProcessor(context, settings);
        }

        if (writeLocal || writeCloud || writeFtp || writeRemote) {
            // A missing storage permission does not stop the attempt. It is logged at most once
            // per 5000 ms, and only on API 28 or lower. offset holds the time of the last warning.
            if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                if (currentTimeMillis - this.offset > 5000L && Build.VERSION.SDK_INT <= 28) {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable trace = new Throwable();
                    LogLevel level = LogLevel.WARN;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "WRITE_EXTERNAL_STORAGE permission not granted. Local storage recording may not work.", (Throwable)null, trace);
                    }

                    this.offset = currentTimeMillis;
                }

                permissionMissing = true;
            }

            try {
                Bitmap frame;
                // The timestamp is drawn on a copy so the caller's bitmap is left unchanged. The
                // copy is recycled after encoding.
                if (appSettings.overlayTimestamp) {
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

    @Override
    public final boolean readBlock(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((LegacyMediaInput)this.value).readBlock(0, length, allowEndOfInput, buffer);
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
                    synchronized(audioReader.recordings) {
                        audioReader.recordings.remove(session);
                    }
                }

                String message = "[Rec] [" + settings.name + "] Processor closed";
                AppUtils.getEventLogger().info(message);
            }
        }
    }

    @Override
    public final long getLength() {
        return ((LegacyMediaInput)this.value).length - this.offset;
    }

    @Override
    public final long getPosition() {
        return ((LegacyMediaInput)this.value).position - this.offset;
    }

    public final void setBit(int index) {
        if (index >= 64) {
            this.ensureChild();
            ((FloatSource)this.value).setBit(index - 64);
        } else {
            this.offset |= 1L << index;
        }

    }

    @Override
    public final long seekPosition(long periodDuration, long now) {
        return 0L;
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
                    synchronized(audioReader.recordings) {
                        audioReader.recordings.remove(session);
                    }
                }
            }

            ((HashMap)this.value).clear();
        }
    }

    @Override
    public final void resetPosition() {
        ((MediaInput)this.value).peekOffset = 0;
    }

    /**
     * Buckets are per second, with index 0 the newest, and offset holds the second of the last
     * update. After one elapsed second with three buckets, bucket 2 takes bucket 1, bucket 1 takes
     * bucket 0, and bucket 0 is reset. A gap longer than the array, including the first call with
     * offset 0, resets every bucket.
     */
    public final void updateSamples() {
        long currentTimeMillis = System.currentTimeMillis();
        long second = currentTimeMillis / 1000L;
        long elapsed = second - this.offset;
        RateSample[] samples = (RateSample[])this.value;
        long length = samples.length;
        int i = 0;
        if (elapsed <= length) {
            try {
                // Shift the per-second buckets by the number of elapsed seconds.
                for(int j = samples.length - 1; j >= elapsed; --j) {
                    RateSample target = samples[j];
                    RateSample source = samples[j - (int)elapsed];
                    target.count = source.count;
                    target.timestamp = source.timestamp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            while(i < elapsed) {
                try {
                    RateSample sample = samples[i];
                    sample.count = 0L;
                    sample.timestamp = currentTimeMillis;
                    ++i;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            int count = samples.length;
            for(; i < count; ++i) {
                RateSample sample = samples[i];
                sample.count = 0L;
                sample.timestamp = currentTimeMillis;
            }
        }

        // Stored even when nothing shifted, so the next call measures from this second.
        this.offset = second;
    }

    /**
     * Skipped once the executor is shut down. The counter increment runs before the record insert,
     * in the caller's database.
     */
    @Override
    public final Object transform(Object input) {
        SQLiteDatabase database = (SQLiteDatabase)input;
        if (!((TaskExecutor)((SignalTask)this.value).executor).isShutdown()) {
            long time = this.offset;
            SignalRecordBuilder builder = SignalRecord.newBuilder();
            builder.copyOnWrite();
            ((SignalRecord)builder.instance).setTimestamp(time);
            byte[] record = ((SignalRecord)builder.build()).toByteArray();
            database.execSQL("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = 'total_requests'");
            SpsParser.insertRecord(database, time, record);
        }

        return null;
    }

    /**
     * Must run on the worker thread. It clears the count and value and restarts the window at the
     * current time.
     */
    public final void resetHealthPrefs() {
        PreferenceStore store = (PreferenceStore)this.value;
        store.assertOnWorkerThread();
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = store.getPreferences().edit();
        editor.remove("health_monitor:count");
        editor.remove("health_monitor:value");
        editor.putLong("health_monitor:start", currentTimeMillis);
        editor.apply();
    }

    @Override
    public final long getNextAvailableTime(long periodDuration, long now) {
        return -9223372036854775807L;
    }

    @Override
    public final long getBufferedPosition() {
        return ((MediaInput)this.value).getBufferedPosition() - this.offset;
    }

    @Override
    public final long getPeekPosition() {
        return ((MediaInput)this.value).position - this.offset;
    }

    @Override
    public final ByteRange getSeekPoints(long segment) {
        SegmentTable table = (SegmentTable)this.value;
        int index = (int)segment;
        return new ByteRange(table.offsets[index], table.sizes[index], null);
    }

    @Override
    public final long getPeekLength() {
        return ((MediaInput)this.value).length - this.offset;
    }

    @Override
    public final long getRemaining() {
        return ((LegacyMediaInput)this.value).getRemaining() - this.offset;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return ((LegacyMediaInput)this.value).read(buffer, offset, length);
    }

    @Override
    public final void readFully(byte[] buffer, int offset, int length) throws IOException {
        ((LegacyMediaInput)this.value).readBlock(offset, length, false, buffer);
    }

    @Override
    public final void skip(int length) throws IOException {
        ((MediaInput)this.value).skipBytes(length, false);
    }

    @Override
    public final void advance(int length) throws IOException {
        ((LegacyMediaInput)this.value).advanceBytes(length, false);
    }

    @Override
    public final String toString() {
        switch (kind) {
        case 1:
            // Prints the highest chunk first, with "xx" between words. Leading zeros of each word
            // are dropped, so word boundaries cannot be read off by position.
            return (FloatSource)this.value == null ? Long.toBinaryString(this.offset) : ((FloatSource)this.value).toString() + "xx" + Long.toBinaryString(this.offset);
		default:
			return super.toString();
	}

    }

    @Override
    public final void close2() {
        ((ControllerApi)this.value).close2();
    }

    @Override
    public final void skipFullyBytes(int length) throws IOException {
        ((MediaInput)this.value).advanceBytes(length, false);
    }

    @Override
    public final long getSeekPosition(long time, long periodDuration) {
        SegmentTable table = (SegmentTable)this.value;
        long shifted = time + this.offset;
        // Floor search, so a time between two segments resolves to the earlier one.
        return SearchUtils.binarySearchFloor(table.times, shifted, true);
    }

    @Override
    public final void reset() {
        ((LegacyMediaInput)this.value).peekOffset = 0;
    }

    @Override
    public final void readFully(int length) throws IOException {
        ((LegacyMediaInput)this.value).skipBytes(length, false);
    }

    @Override
    public final boolean readBytes(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((LegacyMediaInput)this.value).readBytes(offset, length, allowEndOfInput, buffer);
    }
}
