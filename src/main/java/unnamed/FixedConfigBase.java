/*
 * Gives camera streams fixed configuration answers. Every codec lookup returns 2 whatever name is
 * passed, and the record count is 40. The two nested classes add only a channel count, 15 or 3,
 * and restate the same codec and record values as final overrides.
 */
package unnamed;

abstract class FixedConfigBase extends CameraStreamBase {
   public FixedConfigBase() {
   }

   @Override
   public short getFallbackCodec() {
      return 2;
   }

   /**
    * The name is ignored, so any input, including null, gives 2.
    */
   @Override
   public short resolveCodec(String name) {
      return 2;
   }

   @Override
   public int getRecordCount() {
      return 40;
   }

   public static final class FifteenConfig extends FixedConfigBase {
      @Override
      public final int getChannelCount() {
         return 15;
      }

      @Override
      public final short getFallbackCodec() {
         return 2;
      }

      @Override
      public final short resolveCodec(String name) {
         return 2;
      }

      @Override
      public final int getRecordCount() {
         return 40;
      }
   }

   public static final class ThreeConfig extends FixedConfigBase {
      @Override
      public final int getChannelCount() {
         return 3;
      }

      @Override
      public final short getFallbackCodec() {
         return 2;
      }

      @Override
      public final short resolveCodec(String name) {
         return 2;
      }

      @Override
      public final int getRecordCount() {
         return 40;
      }
   }
}
