/*
 * Drives one AudioTrack: writes encoded or PCM buffers, counts what has been written, and
 * estimates the current playback position from it. Position estimation works in stages. It
 * averages sampled playhead offsets, subtracts the platform latency when it can be read, and runs
 * a state machine that accepts AudioTimestamp readings only after they prove consistent. The
 * position is then capped at the duration written so far. PlaybackPositionTracker and its
 * TrackingState hold this mutable state across calls, so getPlaybackPositionUs must be polled
 * repeatedly for the timestamp states to advance. Underrun events are only checked from the thread
 * that built the object.
 */
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.media.metrics.LogSessionId;
import android.os.Build;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.concurrent.ScheduledExecutorService;

public final class AudioSessionPool {
  public final AudioTrack audioTrack;
  public final AudioConfig config;
  public final BiometricPromptHelper sourceListener;
  /**
   * Records the constructing thread; writeBuffer compares against it before polling underruns.
   */
  public final EventDispatcher threadRef;
  public final boolean isPcm;
  public final int frameSizeBytes;
  public final PlaybackPositionTracker positionTracker;
  public final OffloadStreamCallback timestampTracker;
  public WyzeSessionManager offloadController;
  public long lastWriteTimeUs;
  /**
   * For non-PCM output, this is taken from the first buffer and reused for every later buffer.
   */
  public int delayPaddingFrames;
  /**
   * For PCM this accumulates the byte counts returned by write; getWrittenFrames converts them to
   * frames.
   */
  public long framesWritten;
  public long bytesWritten;
  public int lastUnderrunCount;
  public boolean underrunPending;
  public static int instanceCount;
  public static final Object lock = new Object();
  public static ScheduledExecutorService scheduledExecutor;

  public AudioSessionPool(AudioTrack audioTrack, AudioConfig config, BiometricPromptHelper sourceListener, HandlerFactory handlerFactory) {
    this.audioTrack = audioTrack;
    this.config = config;
    this.sourceListener = sourceListener;
    this.threadRef = new EventDispatcher(Thread.currentThread(), (byte) 0);
    int encoding = config.encoding;
    this.isPcm = CrcUtil.isPcmEncoding(encoding);
    // For PCM, frame size is channel count times bytes per sample, for example two mask bits at 2
    // bytes per sample give 4. It is -1 for encoded audio.
    this.frameSizeBytes = isPcm ? Integer.bitCount(config.channelMask) * CrcUtil.bytesPerSample(encoding) : -1;
    this.positionTracker = new PlaybackPositionTracker(new ContextHolder2(this, (byte) 3), handlerFactory, audioTrack, config.encoding, frameSizeBytes, config.bufferSize);

    if (sourceListener != null) {
      this.offloadController = new WyzeSessionManager(audioTrack, sourceListener);
    }

    // Created only for offloaded playback, which in turn needs API 29.
    this.timestampTracker = isOffloadSupported() ? new OffloadStreamCallback(this) : null;
  }

  public final boolean isOffloadSupported() {
    // The API check runs first because isOffloadedPlayback does not exist below API 29.
    return Build.VERSION.SDK_INT >= 29 && audioTrack.isOffloadedPlayback();
  }

  public final void setOffloadDelayPadding(int delayPadding, int endPadding) {
    // Silently does nothing on older platforms.
    if (Build.VERSION.SDK_INT < 29) {
      return;
    }
    audioTrack.setOffloadDelayPadding(delayPadding, endPadding);
  }

  public final void setOffloadEndOfStream() {
    // Only acts on API 29+ while playing. Setting the wrapped flag makes the next backward jump in
    // frame position count as a reset added to wrapOffset, not as a 32-bit counter wrap.
    if (Build.VERSION.SDK_INT < 29 || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
      return;
    }
    audioTrack.setOffloadEndOfStream();
    PlaybackPositionTracker tracker = this.positionTracker;
    tracker.endOfStreamSignaled = true;
    TimestampTracker timestampTracker = (TimestampTracker) tracker.timestampPoller.timestampWrapper;
    timestampTracker.wrapped = true;
  }

  public final void setLogSessionId(SessionIdHolder sessionIdHolder) {
    if (Build.VERSION.SDK_INT >= 31) {
      LogSessionId id = sessionIdHolder.getLogSessionId();
      // The platform's "no session" id is not forwarded to the track.
      if (!id.equals(PlatformCompat.noLogSessionId())) {
        audioTrack.setLogSessionId(id);
      }
    }
  }

  /**
   * While playing, the method refreshes smoothed playhead offsets, latency and timestamp state,
   * then picks a timestamp-based position in state 2 or the tracker's estimate otherwise. That
   * position is capped at the written duration and finally nudged toward the previous report.
   */
  public final long getPlaybackPositionUs() {
    long writtenFrames = getWrittenFrames();
    PlaybackPositionTracker tracker = this.positionTracker;

    int sampleRate = tracker.sampleRate;
    TrackingState tracking = tracker.timestampPoller;
    AudioTrack track = tracker.audioTrack;

    update:
    if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
      long[] offsets = tracker.playheadOffsets;
      long nowUs = System.nanoTime() / 1000L;

      // Playhead sampling is throttled to once every 30 ms.
      if (nowUs - tracker.lastPlayheadSampleTimeUs >= 30000L) {
        long currentPos = CrcUtil.framesToUs(sampleRate, tracker.getPlaybackHeadPosition());
        // A zero head position skips the rest of this update, including timestamp polling.
        if (currentPos == 0L) {
          break update;
        }
        // Each offset is the speed-adjusted playhead time minus now. The ring holds 10 slots and
        // the index wraps from 9 back to 0.
        offsets[tracker.nextOffsetIndex] = CrcUtil.durationUsAt(currentPos, tracker.playbackSpeed) - nowUs;
        tracker.nextOffsetIndex = (tracker.nextOffsetIndex + 1) % 10;

        if (tracker.offsetCount < 10) {
          tracker.offsetCount++;
        }

        tracker.lastPlayheadSampleTimeUs = nowUs;
        tracker.smoothedOffsetUs = 0L;

        // Slots fill from index 0, so the first offsetCount entries are always valid. Each term is
        // divided before summing, so offsets 10, 10, 11 average to 3+3+3 = 9, not 10.
        for (int i = 0; i < tracker.offsetCount; ++i) {
          tracker.smoothedOffsetUs += offsets[i] / tracker.offsetCount;
        }
      }

      long prevLatency = tracker.latencyUs;

      if (tracker.isOutputPcm) {
        Method latencyMethod = tracker.getLatencyMethod;
        if (latencyMethod != null && nowUs - tracker.lastLatencySampleTimeUs >= 500000L) {
          try {
            // The reflected value is read as milliseconds, and the buffer duration is subtracted.
            // For example, 150 ms with a 100000 µs buffer gives 50000 µs, floored at 0.
            Integer newLatency = (Integer) latencyMethod.invoke(track, null);
            String tag = CrcUtil.TAG;
            int latency = newLatency;
            tracker.latencyUs = Math.max((long) latency * 1000L - tracker.bufferSizeUs, 0L);

            // Latencies over 10 s are logged and treated as zero.
            if (tracker.latencyUs > 10000000L) {
              HiChipUtils.logWarn("AudioTrackAudioOutput", "Ignoring impossibly large audio latency: " + tracker.latencyUs);
              tracker.latencyUs = 0L;
            }
          } catch (Exception ignored) {
            // Any reflection failure disables latency queries for the tracker's lifetime.
            tracker.getLatencyMethod = null;
          }
          tracker.lastLatencySampleTimeUs = nowUs;
        }
      }

      boolean latencyChanged = prevLatency != tracker.latencyUs;

      float speed = tracker.playbackSpeed;
      long extrapolatedPos = tracker.estimatePositionUs(nowUs);
      TimestampTracker timestampTracker = (TimestampTracker) tracking.timestampWrapper;

      TimestampTracker ts = (TimestampTracker) tracking.timestampWrapper;
      int sampleRate2 = tracking.sampleRate;

      // A timestamp is polled when its interval has elapsed, or immediately when the latency just
      // changed.
      if (latencyChanged || nowUs - tracking.lastSampleTimeUs >= tracking.sampleIntervalUs) {
        tracking.lastSampleTimeUs = nowUs;
        AudioTrack audioTrack = timestampTracker.track;
        AudioTimestamp audioTimestamp = timestampTracker.timestamp;
        boolean timestampValid = audioTrack.getTimestamp(audioTimestamp);

        if (timestampValid) {
          long framePos = audioTimestamp.framePosition;
          // A smaller raw position means the 32-bit counter wrapped or the head was reset.
          if (timestampTracker.lastFramePosition > framePos) {
            if (timestampTracker.wrapped) {
              // After an end-of-stream signal, one backward jump folds the last position into
              // wrapOffset. Otherwise the jump counts as a wrap of the 32-bit counter.
              timestampTracker.wrapOffset += timestampTracker.lastFramePosition;
              timestampTracker.wrapped = false;
            } else {
              ++timestampTracker.wrapCount;
            }
          }

          timestampTracker.lastFramePosition = framePos;
          // For example, a raw position of 100 after one wrap becomes 100 + 4294967296.
          timestampTracker.position = framePos + timestampTracker.wrapOffset + (timestampTracker.wrapCount << 32);
        }

        if (timestampValid) {
          ContextHolder2 holder = (ContextHolder2) tracking.listener;
          long timestampUs = audioTimestamp.nanoTime / 1000L;
          long expectedPos = CrcUtil.framesToUs(sampleRate2, ts.position);
          long timestampSystemUs = ts.timestamp.nanoTime / 1000L;
          // This is the timestamp's position projected to now at the current speed, compared below
          // against the tracker's own estimate.
          long expectedSystemPos = expectedPos + CrcUtil.scaleBySpeed(nowUs - timestampSystemUs, speed);

          // A timestamp more than 5 s from the system clock, or projecting more than 5 s from the
          // estimate, is logged and forces state 4.
          if (Math.abs(timestampUs - nowUs) > 5000000L) {
            long pos = timestampTracker.position;
            StringBuilder builder = new StringBuilder("Spurious audio timestamp (system clock mismatch): ");
            builder.append(pos);
            builder.append(", ");
            builder.append(timestampUs);
            ProtocolUtils.appendLongBetween(builder, ", ", nowUs, ", ");
            String message = builder.append(extrapolatedPos).append(", ").append(((AudioSessionPool) holder.value).getWrittenFrames()).toString();
            HashSet modules = MediaInfo.registeredModules;
            HiChipUtils.logWarn("AudioTrackAudioOutput", message);
            tracking.setState(4);
          } else if (Math.abs(expectedSystemPos - extrapolatedPos) > 5000000L) {
            long pos = timestampTracker.position;
            StringBuilder builder = new StringBuilder("Spurious audio timestamp (frame position mismatch): ");
            builder.append(pos);
            builder.append(", ");
            builder.append(timestampUs);
            ProtocolUtils.appendLongBetween(builder, ", ", nowUs, ", ");
            String message = builder.append(extrapolatedPos).append(", ").append(((AudioSessionPool) holder.value).getWrittenFrames()).toString();
            HashSet modules = MediaInfo.registeredModules;
            HiChipUtils.logWarn("AudioTrackAudioOutput", message);
            tracking.setState(4);
          } else if (tracking.state == 4) {
            // A plausible reading is the only way out of state 4, back to state 0.
            tracking.setState(0);
          }
        }

        switch (tracking.state) {
          case 0:
            // State 0 waits for a timestamp taken at or after the state began. With none within
            // 0.5 s it moves to state 3.
            if (timestampValid) {
              long timestampUs = audioTimestamp.nanoTime / 1000L;
              if (timestampUs < tracking.stateStartUs) {
                break;
              }

              tracking.initialPositionFrames = timestampTracker.position;
              tracking.initialSystemTimeUs = timestampTracker.timestamp.nanoTime / 1000L;
              tracking.setState(1);
            } else if (nowUs - tracking.stateStartUs > 500000L) {
              tracking.setState(3);
            }
            break;
          case 1:
            // State 1 needs a later timestamp whose projection agrees within 1 ms of the
            // baseline's projection. Until 2 s pass it re-baselines on each try, then gives up to
            // state 3.
            if (timestampValid) {
              if (timestampTracker.position > tracking.initialPositionFrames) {
                long timestampPosition = tracking.initialPositionFrames;
                long initialSystemUs = tracking.initialSystemTimeUs;
                long pos = CrcUtil.framesToUs(sampleRate2, timestampPosition);
                long timestampSystemUs = CrcUtil.scaleBySpeed(nowUs - initialSystemUs, speed) + pos;
                long currentPosUs = CrcUtil.framesToUs(sampleRate2, ts.position);
                long timestampSystemUs2 = CrcUtil.scaleBySpeed(nowUs - ts.timestamp.nanoTime / 1000L, speed) + currentPosUs;
                if (Math.abs(timestampSystemUs2 - timestampSystemUs) < 1000L) {
                  tracking.setState(2);
                  break;
                }
              }

              if (nowUs - tracking.stateStartUs > 2000000L) {
                tracking.setState(3);
              } else {
                tracking.initialPositionFrames = timestampTracker.position;
                tracking.initialSystemTimeUs = timestampTracker.timestamp.nanoTime / 1000L;
              }
            } else {
              tracking.setState(0);
            }
            break;
          // State 2 is the only state whose timestamps drive the position, and it holds until a
          // poll fails.
          case 2:
            if (!timestampValid) {
              tracking.setState(0);
            }
            break;
          // State 3 retries from state 0 as soon as any valid timestamp arrives.
          case 3:
            if (timestampValid) {
              tracking.setState(0);
            }
            break;
          case 4:
            break;
          default:
            // Unknown states fail; the return only satisfies the compiler.
            CrashTransportHelper.failIllegalState();
            return 0L;
        }
      }
    }

    long nowUs2 = System.nanoTime() / 1000L;
    boolean useTimestamp = tracking.state == 2;
    long positionUs;
    if (useTimestamp) {
      float speed = tracker.playbackSpeed;
      TimestampTracker current = (TimestampTracker) tracking.timestampWrapper;
      positionUs = CrcUtil.framesToUs(tracking.sampleRate, current.position) + CrcUtil.scaleBySpeed(nowUs2 - current.timestamp.nanoTime / 1000L, speed);
    } else {
      positionUs = tracker.estimatePositionUs(nowUs2);
    }

    // The written duration caps the result. For example, 48000 frames at 48000 Hz give 1000000 µs,
    // and reaching it resets the tracker and the timestamp state.
    long resultUs = CrcUtil.framesToUs(sampleRate, writtenFrames);
    if (positionUs >= resultUs) {
      tracker.reset();
      tracking.setState(0);
    } else {
      long smoothedUs = positionUs;
      int playState = track.getPlayState();
      if (playState == AudioTrack.PLAYSTATE_PLAYING) {
        if (!useTimestamp) {
          // Estimate-based positions are only reported once timestamp detection has settled, that
          // is, outside states 0 and 1.
          if (tracking.state != 0 && tracking.state != 1) {
            tracker.notifyPosition(smoothedUs);
          }
        } else {
          tracker.notifyPosition(smoothedUs);
        }

        // Keep the reported position within 10% of the elapsed time from the previous report.
        if (tracker.lastSystemTimeUs != -9223372036854775807L) {
          long positionDeltaUs = smoothedUs - tracker.lastPositionUs;
          long elapsedUs = CrcUtil.scaleBySpeed(nowUs2 - tracker.lastSystemTimeUs, tracker.playbackSpeed);
          long expectedUs = tracker.lastPositionUs + elapsedUs;
          long driftUs = Math.abs(expectedUs - smoothedUs);
          // The smoothing step only applies when the position moved and drift is under 1 s. For
          // example, last 1000000 with 100000 µs elapsed allows 1090000 to 1110000, so a raw
          // 1150000 is clamped to 1110000.
          if (positionDeltaUs != 0L && driftUs < 1000000L) {
            elapsedUs = elapsedUs * 10L / 100L;
            expectedUs = CrcUtil.clamp(smoothedUs, expectedUs - elapsedUs, expectedUs + elapsedUs);
            smoothedUs = expectedUs;
          }
        }

        tracker.lastSystemTimeUs = nowUs2;
        tracker.lastPositionUs = smoothedUs;
      } else if (playState == AudioTrack.PLAYSTATE_STOPPED) {
        // A stopped track reports its position without updating the smoothing baseline.
        tracker.notifyPosition(smoothedUs);
      }

      resultUs = smoothedUs;
    }

    return resultUs;
  }

  public final long getWrittenFrames() {
    // Rounds up to whole frames, for example 10 bytes of 4-byte frames gives (10+3)/4 = 3. Encoded
    // output returns bytesWritten directly.
    return isPcm ? (framesWritten + frameSizeBytes - 1L) / frameSizeBytes : bytesWritten;
  }

  public final boolean writeBuffer(ByteBuffer buffer, int channelCount, long timestampUs) {
    AudioConfig config = this.config;
    boolean isPcm = this.isPcm;

    // Zero doubles as "not yet measured", so the sample count comes from the first non-PCM buffer.
    if (!isPcm && delayPaddingFrames == 0) {
      delayPaddingFrames = DelegateTarget.countSamples(config.encoding, buffer);
    }

    EventDispatcher listenerSet = this.threadRef;
    Thread currentThread = Thread.currentThread();
    Thread ownerThread = listenerSet.ownerThread;
    AudioTrack audioTrack = this.audioTrack;

    // Underrun counts are only polled on the constructing thread. An event is queued only when the
    // count has risen since the last poll.
    if (currentThread == ownerThread) {
      getWrittenFrames();
      int underrunCount = audioTrack.getUnderrunCount();
      boolean underrunChanged = underrunCount > lastUnderrunCount;
      lastUnderrunCount = underrunCount;
      if (underrunChanged) {
        listenerSet.queueEvent(-1, new ListenerEvent((byte) 3));
      }
    }

    int remaining = buffer.remaining();
    int writtenFrames;

    // Tunneled output needs a presentation time in nanoseconds. Long.MIN_VALUE means none was
    // given, so the last one is reused.
    if (config.tunneling) {
      if (timestampUs == Long.MIN_VALUE) {
        timestampUs = lastWriteTimeUs;
      } else {
        lastWriteTimeUs = timestampUs;
      }
      // Mode 1 is AudioTrack.WRITE_NON_BLOCKING, so fewer bytes than remaining may be accepted.
      writtenFrames = audioTrack.write(buffer, buffer.remaining(), 1, 1000L * timestampUs);
    } else {
      writtenFrames = audioTrack.write(buffer, buffer.remaining(), 1);
    }

    if (writtenFrames < 0) {
      // Dead object or broken pipe: the output has to be recreated.
      boolean reconfigure = writtenFrames == -6 || writtenFrames == -32;

      // Those two codes reset the connection's HDMI state to the default before the error is
      // thrown.
      if (reconfigure) {
        BiometricPromptHelper sourceListener = this.sourceListener;
        if (sourceListener != null) {
          ConnectionState state = (ConnectionState) sourceListener.owner;
          HdmiState hdmiState = state.hdmiState;
          if (hdmiState != null) {
            hdmiState.update(state.connection = HdmiUtils.DEFAULT_STATE);
          }
        }
      }

      // The caller gets the raw error code and whether the output must be rebuilt.
      throw sneakyThrow(new AudioWriteException(writtenFrames, reconfigure));
    }

    // Partial writes return false. For encoded audio, counters advance only on a full write, by
    // channelCount times the per-buffer sample count.
    boolean written = writtenFrames == remaining;

    if (isPcm) {
      framesWritten += (long) writtenFrames;
    } else if (written) {
      bytesWritten += (long) channelCount * delayPaddingFrames;
    }

    return written;
  }

  /**
   * Rethrows the exception unchanged; no value is ever returned.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
