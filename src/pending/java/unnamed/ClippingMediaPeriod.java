/*
 * Wraps another media period so that it plays only between startUs and endUs; an endUs of
 * Long.MIN_VALUE means there is no end. Most calls go straight to the wrapped period. Positions
 * that come back are clamped into the clip, and end of source is reported once loading or
 * buffering reaches endUs. selectTracks unwraps ClippingSampleStream wrappers before delegating
 * and wraps the returned streams again. Together with seekToUs it decides whether
 * readDiscontinuity reports an initial discontinuity at pendingSeekUs. prepare registers this
 * wrapper as the wrapped period's callback, and it forwards prepared and continue-loading events
 * to the outer callback.
 */
package unnamed;

import java.util.Objects;

public final class ClippingMediaPeriod implements MediaPeriodSource, MediaPeriodCallback {
   public final MediaPeriodSource mediaPeriod;
   public MediaPeriodCallback callback;
   public ClippingSampleStream[] clipStates;
   /**
    * Position of a discontinuity that readDiscontinuity has yet to report, or -9223372036854775807
    * when none is pending.
    */
   public long pendingSeekUs;
   public long lastReadPositionUs;
   public long startUs;
   public long endUs;
   public boolean released;
   /**
    * Set once the initial discontinuity has been reported; after that
    * shouldKeepInitialDiscontinuity returns false.
    */
   public boolean discontinuityPending;
   public PlaybackError prepareError;

   public ClippingMediaPeriod(MediaPeriodSource mediaPeriod, boolean enableInitialDiscontinuity, long startUs, long endUs, int trackCount) {
      this.mediaPeriod = mediaPeriod;
      this.clipStates = new ClippingSampleStream[0];
      // With enableInitialDiscontinuity, the first readDiscontinuity reports startUs.
      this.pendingSeekUs = enableInitialDiscontinuity ? startUs : -9223372036854775807L;
      this.lastReadPositionUs = -9223372036854775807L;
      this.startUs = startUs;
      this.endUs = endUs;
   }

   @Override
   public final void onPrepared(MediaPeriodSource mediaPeriod) {
      // While prepareError is set, onPrepared is not forwarded.
      if (prepareError != null) {
         return;
      }
      MediaPeriodCallback periodCallback = callback;
      periodCallback.onPrepared(this);
   }

   @Override
   public final void onContinueLoadingRequested(SequenceableLoader source) {
      SequenceableLoaderCallback loaderCallback = callback;
      loaderCallback.onContinueLoadingRequested(this);
   }

   @Override
   public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters parameters) {
      // A seek exactly to startUs returns without asking the wrapped period.
      if (positionUs == startUs) {
         return startUs;
      }
      // The tolerances are clamped so the adjusted position stays inside the clip: with startUs
      // 1000, positionUs 1500 and toleranceBeforeUs 2000, the before tolerance becomes 500.
      long toleranceBeforeUs = CrcUtil.clamp(parameters.toleranceBeforeUs, 0L, positionUs - startUs);
      long toleranceAfterUs = parameters.toleranceAfterUs;
      long maxToleranceAfterUs = endUs;
      SeekParameters adjustedParameters;
      if (maxToleranceAfterUs == Long.MIN_VALUE) {
         maxToleranceAfterUs = Long.MAX_VALUE;
      } else {
         maxToleranceAfterUs -= positionUs;
      }

      toleranceAfterUs = CrcUtil.clamp(toleranceAfterUs, 0L, maxToleranceAfterUs);
      // The original parameters are reused when neither tolerance changed.
      if (toleranceBeforeUs != parameters.toleranceBeforeUs || toleranceAfterUs != parameters.toleranceAfterUs) {
         adjustedParameters = new SeekParameters(toleranceBeforeUs, toleranceAfterUs);
      } else {
         adjustedParameters = parameters;
      }

      return mediaPeriod.getAdjustedSeekPositionUs(positionUs, adjustedParameters);
   }

   /**
    * True while an initial discontinuity is pending and has not been reported yet.
    */
   public final boolean shouldKeepInitialDiscontinuity() {
      boolean keep;
      if (pendingSeekUs != -9223372036854775807L && !discontinuityPending) {
         keep = true;
      } else {
         keep = false;
      }

      return keep;
   }

   @Override
   public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleReader[] streams, boolean[] streamResetFlags, long positionUs) {
      // clipStates briefly holds the incoming wrappers so that their child streams can be handed
      // to the wrapped period.
      clipStates = new ClippingSampleStream[streams.length];
      SampleReader[] getterStreams = new SampleReader[streams.length];
      int i = 0;

      while(true) {
         int length = streams.length;
         SampleReader childStream = null;
         if (i >= length) {
            break;
         }

         ClippingSampleStream[] states = clipStates;
         ClippingSampleStream clippingStream = (ClippingSampleStream)streams[i];
         states[i] = clippingStream;
         if (clippingStream != null) {
            childStream = clippingStream.stream;
         }

         getterStreams[i] = childStream;
         ++i;
      }

      long enablePositionCorrected = mediaPeriod.selectTracks(selections, mayRetainStreamFlags, getterStreams, streamResetFlags, positionUs);
      long mediaPeriodEndUs = endUs;
      // The reset position is at least the requested position and, when there is an end, no later
      // than endUs.
      long resetPositionUs = Math.max(enablePositionCorrected, positionUs);
      if (mediaPeriodEndUs != Long.MIN_VALUE) {
         resetPositionUs = Math.min(resetPositionUs, mediaPeriodEndUs);
      }

      boolean clipDiscontinuity = false;
      for(i = 0; i < streams.length; ++i) {
         boolean createAllClipStates = true;
         SampleReader childStream = getterStreams[i];
         ClippingSampleStream[] states = clipStates;
         if (childStream == null) {
            states[i] = null;
         } else {
            ClippingSampleStream existing = states[i];
            // Only new or replaced child streams get a fresh wrapper. Its flag is true when an
            // initial discontinuity is kept and either the enable position came back earlier than
            // requested, or that position is nonzero and the selected format's p and l differ.
            if (existing == null || existing.stream != childStream) {
               if (shouldKeepInitialDiscontinuity()) {
                  boolean needsDiscontinuity;
                  if (enablePositionCorrected < positionUs) {
                     needsDiscontinuity = true;
                  } else if (enablePositionCorrected != 0L) {
                     TrackSelection selection = selections[i];
                     if (selection != null) {
                        androidx.media3.common.b format = selection.getFormat();
                        needsDiscontinuity = !MediaUtil.areEqual(format.p, format.l);
                     } else {
                        needsDiscontinuity = false;
                     }
                  } else {
                     needsDiscontinuity = false;
                  }

                  if (!needsDiscontinuity) {
                     createAllClipStates = false;
                  }
               } else {
                  createAllClipStates = false;
               }

               clipStates[i] = new ClippingSampleStream(this, Objects.requireNonNull(getterStreams[i]), createAllClipStates);
               clipDiscontinuity |= createAllClipStates;
            }
         }

         streams[i] = clipStates[i];
      }

      // pendingSeekUs is set only when at least one new wrapper was given a true flag.
      pendingSeekUs = clipDiscontinuity ? resetPositionUs : -9223372036854775807L;
      if (released) {
         discontinuityPending = true;
      }

      return resetPositionUs;
   }

   @Override
   public final void release() {
      released = true;
      mediaPeriod.release();
   }

   @Override
   public final long getBufferedPositionUs() {
      long bufferedPositionUs = mediaPeriod.getBufferedPositionUs();
      long result = Long.MIN_VALUE;
      // A Long.MIN_VALUE from the wrapped period, or a buffered position at or past endUs, reports
      // the clip as fully buffered.
      if (bufferedPositionUs != Long.MIN_VALUE) {
         long clipEndUs = endUs;
         if (clipEndUs == Long.MIN_VALUE) {
            return bufferedPositionUs;
         }

         if (bufferedPositionUs < clipEndUs) {
            result = bufferedPositionUs;
         }
      }

      return result;
   }

   @Override
   public final void maybeThrowPrepareError() {
      try {
         // A stored prepare error is thrown before the wrapped period's; rethrowUnchecked lets
         // checked errors pass through this signature, which declares none.
         PlaybackError error = prepareError;
         if (error != null) {
            throw error;
         }
         mediaPeriod.maybeThrowPrepareError();
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public final long seekToUs(long positionUs) {
      // An explicit seek cancels the pending initial discontinuity and clears allowDiscontinuity
      // on every wrapper.
      pendingSeekUs = -9223372036854775807L;
      ClippingSampleStream[] states = clipStates;
      int i = 0;

      for(int length = states.length; i < length; ++i) {
         ClippingSampleStream clippingStream = states[i];
         if (clippingStream != null) {
            clippingStream.allowDiscontinuity = false;
         }
      }

      long periodPositionUs = mediaPeriod.seekToUs(positionUs);
      long startUs = ClippingMediaPeriod.this.startUs;
      long endUs = ClippingMediaPeriod.this.endUs;
      long seekPositionUs = Math.max(periodPositionUs, startUs);
      return endUs != Long.MIN_VALUE ? Math.min(seekPositionUs, endUs) : seekPositionUs;
   }

   @Override
   public final void discardBuffer(long positionUs) {
      mediaPeriod.discardBuffer(positionUs);
   }

   @Override
   public final boolean continueLoading(TimeRange3 loadingInfo) {
      return mediaPeriod.continueLoading(loadingInfo);
   }

   @Override
   public final boolean isLoading() {
      return mediaPeriod.isLoading();
   }

   @Override
   public final long readDiscontinuity() {
      // Reports the initial discontinuity once. The recursive call then takes the other branch,
      // and a discontinuity from the wrapped period replaces the initial position.
      if (shouldKeepInitialDiscontinuity()) {
         discontinuityPending = true;
         long initialDiscontinuityUs = pendingSeekUs;
         pendingSeekUs = -9223372036854775807L;
         lastReadPositionUs = initialDiscontinuityUs;
         long nestedDiscontinuity = readDiscontinuity();
         return nestedDiscontinuity != -9223372036854775807L ? nestedDiscontinuity : initialDiscontinuityUs;
      } else {
         long positionUs = mediaPeriod.readDiscontinuity();
         long discontinuityUs = -9223372036854775807L;
         if (positionUs != -9223372036854775807L) {
            long startUs = ClippingMediaPeriod.this.startUs;
            long endUs = ClippingMediaPeriod.this.endUs;
            long clampedUs = Math.max(positionUs, startUs);
            if (endUs != Long.MIN_VALUE) {
               clampedUs = Math.min(clampedUs, endUs);
            }

            // A clamped position equal to the last one reported is not reported again, so repeated
            // positions clamped to startUs or endUs come out once.
            if (clampedUs != lastReadPositionUs) {
               lastReadPositionUs = clampedUs;
               discontinuityUs = clampedUs;
            }
         }

         return discontinuityUs;
      }
   }

   @Override
   public final void prepare(MediaPeriodCallback callback, long positionUs) {
      // The wrapped period reports to this wrapper, which passes events on to callback.
      this.callback = callback;
      mediaPeriod.prepare(this, positionUs);
   }

   @Override
   public final TrackGroupArray getTrackGroups() {
      return mediaPeriod.getTrackGroups();
   }

   @Override
   public final long getNextLoadPositionUs() {
      long nextLoadPositionUs = mediaPeriod.getNextLoadPositionUs();
      long result = Long.MIN_VALUE;
      if (nextLoadPositionUs != Long.MIN_VALUE) {
         long clipEndUs = endUs;
         // Loading at or past endUs is reported as finished with Long.MIN_VALUE.
         if (clipEndUs != Long.MIN_VALUE && nextLoadPositionUs >= clipEndUs) {
            return result;
         }

         return nextLoadPositionUs;
      }

      return result;
   }

   @Override
   public final void reevaluateBuffer(long positionUs) {
      mediaPeriod.reevaluateBuffer(positionUs);
   }

   // Throws the given throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
