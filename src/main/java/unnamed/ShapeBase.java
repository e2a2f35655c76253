/*
 * Defines a family of stream variants that differ mainly in the fixed channel and record counts
 * they return. Most extend BaseShape, whose defaults are 40 and 40, and restate or change those
 * values. LazyShape also serves playback requests by creating a recorder controller on first use
 * and forwarding to it, while UnlabeledShape extends a different base and returns null from
 * describe.
 */
package unnamed;

abstract class ShapeBase extends CameraStreamBase {
   public ShapeBase() {
   }

   public static final class UnlabeledShape extends LabeledShapeBase {
      @Override
      public final int getChannelCount() {
         return 56;
      }

      @Override
      public final String describe() {
         return null;
      }

      @Override
      public final int getRecordCount() {
         return 32;
      }
   }

   public static final class LargeShape extends ShapeBase.BaseShape {
      @Override
      public final int getRecordCount() {
         return 56;
      }

      @Override
      public final int getChannelCount() {
         return 40;
      }
   }

   public static final class LazyShape extends ShapeBase {
      @Override
      public final void onPlaybackRequested(AudioCodecCallbacks listener, ArloErrorHandler errorListener) {
         // Playback is served only when capability 8 is reported; otherwise the call does nothing.
         if (this.hasCapability(8)) {
            try {
               // The audio receiver is created once and reused, so later calls only swap its
               // listeners.
               if (this.getFfmpegHandler() == null) {
                  // Passed this stream along with the app context and both settings objects.
                  this.setFfmpegHandler(new CameraRecorderController(this.appContext, this.cameraSettings, this.modelSettings, this));
               }
               this.getFfmpegHandler().onPlaybackRequested(listener, errorListener);
            } catch (UnsupportedModeException e) {
               return;
            }
         }

      }

      @Override
      public final int getRecordCount() {
         return 40;
      }

      @Override
      public final int getChannelCount() {
         return 43;
      }
   }

   public static final class MediumShape extends ShapeBase.BaseShape {
      @Override
      public final int getRecordCount() {
         return 40;
      }

      @Override
      public final int getChannelCount() {
         return 40;
      }
   }

   public static final class SmallShape extends ShapeBase.BaseShape {
      @Override
      public final int getRecordCount() {
         return 40;
      }

      @Override
      public final int getChannelCount() {
         return 40;
      }
   }

   /**
    * Supplies the 40 and 40 defaults; LargeShape raises the record count to 56, while MediumShape
    * and SmallShape restate both defaults.
    */
   abstract static class BaseShape extends ShapeBase {
      public BaseShape() {
      }

      @Override
      public int getChannelCount() {
         return 40;
      }

      @Override
      public int getRecordCount() {
         return 40;
      }
   }
}
