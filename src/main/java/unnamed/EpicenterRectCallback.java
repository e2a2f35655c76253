/*
 * Returns a fixed rect as a transition's epicenter: mode 0 returns it unchanged, and any other
 * mode returns null when the rect is empty.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback {
   public final byte mode;
   public final Rect epicenter;

   public EpicenterRectCallback(Rect epicenter, byte mode) {
      super();
      this.mode = mode;
      this.epicenter = epicenter;
   }

   @Override
   public final Rect onGetEpicenter(Transition transition) {
      byte mode = this.mode;
      Rect epicenter = this.epicenter;
      switch (mode) {
      case 0:
         return epicenter;
      default:
         // Mode other than 0 treats an empty rect as "no epicenter".
         Rect result = epicenter;
         // Example: Rect(10, 10, 10, 40) has zero width, so isEmpty is true and this branch
         // returns null.
         if (epicenter.isEmpty()) {
            result = null;
         }

         return result;
      }
   }
}
