/*
 * Splits an MPEG-2 video elementary stream into samples. consume hands every incoming byte to the
 * track output, then scans for start codes to find where samples begin and end, and writes each
 * sample's time, size and key-frame flag. Until the format is known it also buffers the sequence
 * header and its first extension to derive width, height, pixel aspect ratio and frame duration.
 * When a metadata output is given, it collects user-data units and forwards them with the current
 * frame time. createTracks must run before consume or flush, which both require the output.
 */
package unnamed;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/**
 * Parses a continuous MPEG-2 byte stream and extracts individual frames.
 */
public final class Mpeg2VideoReader implements StreamReader {

  /**
   * Marks a time as unknown; frame times stay at this value until a discontinuity supplies one.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  /**
   * Indexed by the frame-rate code minus one, so codes 1 to 8 map to these frames-per-second
   * values and any other code gives no frame duration.
   */
  public static final double[] FRAME_RATES =
      new double[] {
        23.976023976023978, 24, 25, 29.97002997002997, 30, 50, 59.94005994005994, 60
      };

  public final MultiRoleHelper metadataOutput;
  public final String mimeType;

  /**
   * Passed to every findStartCode call and cleared only by reset, so the scan state carries over
   * from one consume call to the next.
   */
  public final boolean[] startCodeState;
  public final SequenceHeaderBuffer seqHeaderBuffer;
  public final NalBuffer userDataReader;
  public final ByteCursor userDataBuffer;

  /**
   * Total bytes handed to consume since the last reset; sample sizes and offsets are differences
   * of this count.
   */
  public long bytesRead;

  public boolean formatParsed;
  public boolean isPictureStart;
  public boolean hasGroupStart;
  public boolean frameStarted;
  /**
   * Value of bytesRead at which the current sample began.
   */
  public long previousFrameOffset;
  public long frameDurationUs;

  public String formatId;
  public TrackOutput output;

  /**
   * Time from the latest discontinuity; it is applied to the next frame that starts and then
   * cleared.
   */
  public long pendingTimeUs;
  public long frameTimeUs;

  /**
   * @param mimeType The sample MIME type.
   * @param metadataOutput The output for metadata in the stream or {@code null} if not required.
   */
  public Mpeg2VideoReader(String mimeType, MultiRoleHelper metadataOutput) {
    this.metadataOutput = metadataOutput;
    this.mimeType = mimeType;
    startCodeState = new boolean[4];
    SequenceHeaderBuffer seqHeaderBuffer = new SequenceHeaderBuffer();
    seqHeaderBuffer.data = new byte[128];
    this.seqHeaderBuffer = seqHeaderBuffer;
    // User-data collection is set up only when metadata has a destination; otherwise both stay
    // null and consume skips that step.
    if (metadataOutput != null) {
      userDataReader = new NalBuffer((byte) 0, 178);
      userDataBuffer = new ByteCursor();
    } else {
      userDataReader = null;
      userDataBuffer = null;
    }
    pendingTimeUs = TIME_UNSET;
    frameTimeUs = TIME_UNSET;
  }

  @Override
  public void reset() {
    SpsParser.clearFlags(startCodeState);
    seqHeaderBuffer.isFilling = false;
    seqHeaderBuffer.length = 0;
    seqHeaderBuffer.sequenceExtensionPosition = 0;
    if (userDataReader != null) {
      userDataReader.reset();
    }
    bytesRead = 0;
    frameStarted = false;
    pendingTimeUs = TIME_UNSET;
    frameTimeUs = TIME_UNSET;
  }

  @Override
  public void createTracks(ControllerApi output, Format3 idGenerator) {
    // A new id is generated first so that the formatId and trackId read below belong to this
    // track; track type 2 is requested from the output.
    idGenerator.generateNewId();
    idGenerator.ensureInitialized();
    formatId = idGenerator.formatId;
    idGenerator.ensureInitialized();
    this.output = output.createSession(idGenerator.trackId, 2);
    if (metadataOutput != null) {
      metadataOutput.createTracks(output, idGenerator);
    }
  }

  @Override
  public void onDiscontinuity(int packetFlags, long timeUs) {
    pendingTimeUs = timeUs;
  }

  @Override
  public void consume(ByteCursor input) {
    Objects.requireNonNull(output);
    int offset = input.position;
    int limit = input.limit;
    final byte[] data = input.data;
    // The whole chunk is handed to the output and counted up front. The scan below only decides
    // sample boundaries, expressed as sizes and offsets back into this data.
    bytesRead += input.bytesLeft();
    output.writeSampleData(input.bytesLeft(), input);

    while (true) {
      // Returns limit when no further start code is in this chunk, which ends the loop.
      int startCodeOffset = SpsParser.findStartCode(data, offset, limit, startCodeState);
      if (startCodeOffset == limit) {
        break;
      }

      // The byte after the three-byte prefix identifies the unit: 0 is a picture, 179 a sequence
      // header, 181 an extension, 178 user data and 184 a group of pictures.
      int startCodeValue = input.data[startCodeOffset + 3] & 0xFF;
      // Negative when the start code's prefix began in the previous chunk, whose bytes were then
      // already appended.
      int lengthToStartCode = startCodeOffset - offset;

      if (!formatParsed) {
        if (lengthToStartCode > 0) {
          seqHeaderBuffer.append(offset, startCodeOffset, data);
        }
        int bytesAlreadyPassed = lengthToStartCode < 0 ? -lengthToStartCode : 0;
        if (seqHeaderBuffer.isFilling) {
          // Removes any prefix bytes of the current start code that were already buffered, so the
          // header ends just before it.
          int headerLength = seqHeaderBuffer.length -= bytesAlreadyPassed;
          // The header is complete at the next start code, unless that start code is the first
          // extension (181), which is then buffered as well.
          if (seqHeaderBuffer.sequenceExtensionPosition != 0 || startCodeValue != 181) {
            // The sequence header is complete; parse it.
            seqHeaderBuffer.isFilling = false;
            String formatId = this.formatId;
            Objects.requireNonNull(formatId);
            byte[] csd = Arrays.copyOf((byte[]) seqHeaderBuffer.data, seqHeaderBuffer.length);
            int firstByte = csd[4] & 0xFF;
            byte secondByte = csd[5];
            int thirdByte = csd[6] & 0xFF;
            // For example, if bytes 4 to 6 are 0x2D, 0x01 and 0xE0, the two 12-bit fields give
            // width 0x2D0 = 720 and height 0x1E0 = 480.
            int width = firstByte << 4 | (secondByte & 0xFF) >> 4;
            int height = (secondByte & 0xF) << 8 | thirdByte;
            int aspectRatioCode = (csd[7] & 0xF0) >> 4;
            float pixelWidthHeightRatio;
            // Codes 2 and 3 turn a 4:3 or 16:9 display shape into a pixel ratio; for 720x480 with
            // code 2, 1920 / 2160 is about 0.889. Code 4 uses a 121/100 factor, and any other code
            // gives square pixels.
            switch (aspectRatioCode) {
              case 2:
                pixelWidthHeightRatio = (float) (height << 2) / (width * 3);
                break;
              case 3:
                pixelWidthHeightRatio = (float) (height << 4) / (width * 9);
                break;
              case 4:
                pixelWidthHeightRatio = (float) (height * 121) / (width * 100);
                break;
              default:
                pixelWidthHeightRatio = 1.0F;
                break;
            }
            FormatBuilder builder = new FormatBuilder();
            builder.id = formatId;
            builder.containerMimeType = MimeTypeUtil.normalize(this.mimeType);
            builder.sampleMimeType = MimeTypeUtil.normalize("video/mpeg2");
            builder.width = width;
            builder.height = height;
            builder.pixelWidthHeightRatio = pixelWidthHeightRatio;
            // The buffered header bytes themselves become the format's initialization data.
            builder.initializationData = Collections.singletonList(csd);
            androidx.media3.common.b format = new androidx.media3.common.b(builder);
            // For example, a low nibble of 4 gives index 3, which is 29.97 fps, so the duration is
            // 1,000,000 / 29.97 = 33,366 microseconds. A nibble of 0 gives index -1 and duration
            // 0.
            int frameRateCode = (csd[7] & 0xF) - 1;
            long frameDuration;
            if (frameRateCode >= 0 && frameRateCode < FRAME_RATES.length) {
              double frameRate = FRAME_RATES[frameRateCode];
              byte extensionByte = csd[seqHeaderBuffer.sequenceExtensionPosition + 9];
              int frameRateExtensionN = (extensionByte & 0x60) >> 5;
              int frameRateExtensionD = extensionByte & 0x1F;
              // The extension's two values n and d scale the rate by (n + 1) / (d + 1), but only
              // when they differ; n = 1, d = 0 doubles 25 fps to 50, which halves the duration to
              // 20,000 microseconds.
              if (frameRateExtensionN != frameRateExtensionD) {
                frameRate *= (frameRateExtensionN + 1.0) / (frameRateExtensionD + 1);
              }
              frameDuration = (long) (1E06 / frameRate);
            } else {
              frameDuration = 0L;
            }
            Pair pair = Pair.create(format, frameDuration);
            output.setFormat((androidx.media3.common.b) pair.first);
            frameDurationUs = (Long) pair.second;
            formatParsed = true;
          } else {
            // Records where the extension starts inside the buffer, so its frame-rate bits can
            // later be read 9 bytes past that point.
            seqHeaderBuffer.sequenceExtensionPosition = headerLength;
            seqHeaderBuffer.append(0, 3, SequenceHeaderBuffer.START_CODE);
          }
        } else {
          if (startCodeValue == 179) {
            seqHeaderBuffer.isFilling = true;
          }
          seqHeaderBuffer.append(0, 3, SequenceHeaderBuffer.START_CODE);
        }
      }

      if (userDataReader != null) {
        // Handle bytes before startCodeOffset as continuation of a potentially incomplete user data unit.
        int bytesAlreadyPassed;
        if (lengthToStartCode > 0) {
          userDataReader.append(offset, startCodeOffset, data);
          bytesAlreadyPassed = 0;
        } else {
          bytesAlreadyPassed = -lengthToStartCode;
        }
        // end reports whether the unit it closes was user data. Only then is the data unescaped
        // and the resulting length of the reader's array sent to the metadata output, stamped with
        // the current frame time.
        final boolean lastStartCodeWasUserData = userDataReader.end(bytesAlreadyPassed);
        if (lastStartCodeWasUserData) {
          byte[] buffer = userDataReader.data;
          int unescapedLength = SpsParser.unescape(userDataReader.length, buffer);
          String label = CrcUtil.LABEL;
          byte[] data1 = userDataReader.data;
          userDataBuffer.reset(unescapedLength, data1);
          metadataOutput.consume(frameTimeUs, userDataBuffer);
        }
        // A user-data unit is started only for value 178 when the byte just before it is 1.
        boolean nextStartCodeIsUserData = startCodeValue == 178 && input.data[startCodeOffset + 2] == 1;
        // Start buffering the next user data if it is now starting.
        if (nextStartCodeIsUserData) {
          userDataReader.start(startCodeValue);
        }
      }

      if (startCodeValue == 0 || startCodeValue == 179) {
        // We've seen the end of a frame. Pass the data before the start code to the consumer.
        int frameBytesRemaining = limit - startCodeOffset;
        // A sample is written only when the unit just ended was a picture, the format is known and
        // a time exists. A sequence-header boundary alone writes nothing.
        if (isPictureStart && formatParsed && frameTimeUs != TIME_UNSET) {
          // Flag value 1 marks a key frame.
          int flags = hasGroupStart ? 1 : 0;
          // For example, bytesRead 5,000, previousFrameOffset 1,200 and a start code 300 bytes
          // before limit give a 3,500-byte sample that ends 300 bytes before the newest data.
          int frameSize = (int) (bytesRead - previousFrameOffset) - frameBytesRemaining;
          output.writeSampleMetadata(frameTimeUs, flags, frameSize, frameBytesRemaining, null);
        }
        // Initialize the timestamp.
        if (!frameStarted || isPictureStart) {
          // A new sample begins at the start code's absolute position. Its time is the pending
          // discontinuity time if there is one, otherwise the previous time plus one frame
          // duration, otherwise unset.
          previousFrameOffset = bytesRead - frameBytesRemaining;
          frameTimeUs =
              pendingTimeUs != TIME_UNSET
                  ? pendingTimeUs
                  : frameTimeUs == TIME_UNSET
                      ? TIME_UNSET
                      : (frameTimeUs + frameDurationUs);
          hasGroupStart = false;
          pendingTimeUs = TIME_UNSET;
          frameStarted = true;
        }
        // Remembers whether the unit now starting is a picture, which decides whether the next
        // boundary writes a sample.
        isPictureStart = startCodeValue == 0;
      } else if (startCodeValue == 184) {
        // Group Of Pictures (GOP) start code found, this means the frame is now a key-frame.
        hasGroupStart = true;
      }

      // Resumes the search just past the three prefix bytes.
      offset = startCodeOffset + 3;
    }

    // Bytes after the last start code are kept for the next call, since a header or user-data unit
    // may continue there.
    if (!formatParsed) {
      seqHeaderBuffer.append(offset, limit, data);
    }
    if (userDataReader != null) {
      userDataReader.append(offset, limit, data);
    }
  }

  @Override
  public void flush() {
    Objects.requireNonNull(output);
    // Emits the last open sample, covering every byte since it began with no trailing offset;
    // nothing is written while no time is known.
    if (frameTimeUs != TIME_UNSET) {
      int flags = hasGroupStart ? 1 : 0;
      int size = (int) (bytesRead - previousFrameOffset);
      output.writeSampleMetadata(frameTimeUs, flags, size, 0, null);
    }
  }
}
