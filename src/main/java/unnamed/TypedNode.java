/*
 * Sets fixed defaults for its subclasses: channel count 3, fallback codec 3 and record count 33,
 * replacing those of BaseCameraStreamFragment.
 */
package unnamed;

abstract class TypedNode extends BaseCameraStreamFragment {
   public TypedNode() {
   }

   @Override
   public int getChannelCount() {
      return 3;
   }

   @Override
   public short getFallbackCodec() {
      return 3;
   }

   @Override
   public int getRecordCount() {
      return 33;
   }
}
