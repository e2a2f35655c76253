/*
 * Single click listener class for several PtzPanel buttons, chosen by mode. Modes 0 to 3 each
 * check whether one panel view exists and is visible, then pass that flag and the mode to
 * hidePanels in a PtzPanelUpdateTask. Modes 0, 1 and 3 then forward the click to pendingRequest,
 * but mode 2 does not. Mode 4 forwards to selectionState and every other mode to presetSlot, each
 * followed by pendingRequest.
 */
package unnamed;

import android.view.View;

public final class VisibilityClickListener implements android.view.View.OnClickListener {
   public final byte mode;
   public final PtzPanel owner;

   public VisibilityClickListener(PtzPanel owner, byte mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      // Stays true only if the checked view exists and its visibility is 0 (View.VISIBLE); a null,
      // INVISIBLE or GONE view gives false.
      boolean visible = true;
      PtzPanel panel = this.owner;
      switch (this.mode) {
         case 0:
            if (panel.audioGraph == null || panel.audioGraph.getVisibility() != 0) {
               visible = false;
            }

            panel.hidePanels(new PtzPanelUpdateTask(panel, visible, (byte)0));
            if (panel.pendingRequest != null) {
               panel.pendingRequest.onClick(v);
            }
            break;
         case 1:
            if (panel.panTiltView == null || panel.panTiltView.getVisibility() != 0) {
               visible = false;
            }

            panel.hidePanels(new PtzPanelUpdateTask(panel, visible, (byte)1));
            if (panel.pendingRequest != null) {
               panel.pendingRequest.onClick(v);
            }
            break;
         case 2:
            if (panel.controlView == null || panel.controlView.getVisibility() != 0) {
               visible = false;
            }

            // Unlike modes 0, 1 and 3, this branch does not pass the click on to pendingRequest.
            panel.hidePanels(new PtzPanelUpdateTask(panel, visible, (byte)2));
            break;
         case 3:
            if (panel.customView == null || panel.customView.getVisibility() != 0) {
               visible = false;
            }

            panel.hidePanels(new PtzPanelUpdateTask(panel, visible, (byte)3));
            if (panel.pendingRequest != null) {
               panel.pendingRequest.onClick(v);
            }
            break;
         case 4:
            if (panel.selectionState != null) {
               panel.selectionState.onClick(v);
            }

            if (panel.pendingRequest != null) {
               panel.pendingRequest.onClick(v);
            }
            break;
         // Reached by every mode other than 0 to 4, including negative bytes.
         default:
            if (panel.presetSlot != null) {
               panel.presetSlot.onClick(v);
            }

            if (panel.pendingRequest != null) {
               panel.pendingRequest.onClick(v);
            }
      }

   }
}
