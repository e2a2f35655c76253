/*
 * Toggles a notifier's attached flag when a map result arrives: mode 0 marks it attached and
 * triggers notifyActiveView, while any other mode only clears the flag; the value and map are
 * ignored.
 */
package unnamed;

import java.util.Map;

public final class ModeApplier implements MapConsumer {
   public final byte mode;
   public final ModeOwner owner;

   public ModeApplier(ModeOwner owner, byte mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void accept(Object value, Map params) {
      byte mode = this.mode;
      if(mode != 0) {
         this.owner.notifier.isAttached = false;
      } else {
         VideoActiveViewNotifier notifier = this.owner.notifier;
         notifier.isAttached = true;
         notifier.notifyActiveView();
      }

   }
}
