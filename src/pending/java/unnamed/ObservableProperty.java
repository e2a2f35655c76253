/*
 * Holds one value whose setter writes only while options.locked is false; once the options are
 * locked, setValue calls PlatformHelpers.fail instead of writing.
 */
package unnamed;

public final class ObservableProperty {
   public Object value;
   public final RendererOptions options;

   public ObservableProperty(Object value, RendererOptions options) {
      this.options = options;
      this.value = value;
   }

   public final void setValue(Source property, Object value) {
      // property is only null-checked and does not affect the write.
      property.getClass();
      if (!this.options.locked) {
         this.value = value;
      } else {
         PlatformHelpers.fail("Cannot modify readonly DescriptorRendererOptions");
      }
   }

   @Override
   public final String toString() {
      return "ObservableProperty(value=" + this.value + ')';
   }
}
