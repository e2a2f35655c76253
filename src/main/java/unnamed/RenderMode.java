/*
 * Two render modes, each with a compatible flag that is true only for COMPATIBLE.
 */
package unnamed;

public enum RenderMode {
   PERFORMANCE(0),
   COMPATIBLE(1);

   public final boolean compatible;

   private RenderMode(int flag) {
      this.compatible = flag != 0;
   }

}
