/*
 * Dialog click handler whose branch in onClick is chosen by mode, set by the constructor: mode 0
 * converts through a Converter, modes 3 and 4 update EventsActivity's source type or camera
 * selection, and other modes run an AlertSource command. target and values carry the per-mode
 * receiver and data, cast back in onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalralix.dvr.activity.EventsActivity;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
  public final byte mode;

  public final int which;

  public final Object target;

  /**
   * Mode 1 has no case of its own, so it reaches the default branch.
   */
  public SelectionClickListener(AlertSource $receiver, int which) {
    super();
    this.mode = 1;
    this.target = $receiver;
    this.values = null;
    this.which = which;
  }

  /** EventsActivity's dialogs: 3 the source type (row -> type in values), 4 the cameras (checked rows in values). */
  public final Object values;

  public SelectionClickListener(EventsActivity activity, int[] types, int mode) {
    // The int is narrowed to byte; onClick reads values as int[] only in case 3.
    this.mode = (byte) mode;
    this.target = activity;
    this.which = 0;
    this.values = types;
  }

  public SelectionClickListener(EventsActivity activity, boolean[] checked, int mode) {
    this.mode = (byte) mode;
    this.target = activity;
    this.which = 0;
    this.values = checked;
  }

  /**
   * which is the currently selected row; onClick converts only when another row is clicked.
   */
  public SelectionClickListener(int which, Converter converter) {
    super();
    this.mode = 0;
    this.which = which;
    this.target = converter;
    this.values = null;
  }

  @Override
  public final void onClick(DialogInterface dialog, int it) {
    switch (mode) {
      case 0: {
        Converter g = (Converter) target;
        dialog.dismiss();
        // With which 2 and a click on row 2, the dialog just closes.
        if (which != it) {
          g.convert(it);
        }
        return;
      }
      case 3: {
        EventsActivity activity = (EventsActivity) target;
        dialog.dismiss();
        int type = ((int[]) values)[it];
        // Runs only on a real change: the new type is set first, then the cameras and selection
        // are loaded, then settings are saved and the views refreshed.
        if (type != activity.sourceType) {
          activity.sourceType = type;
          activity.cameras = activity.loadCameras();
          activity.selectedCameraIds = activity.loadSelectedCameraIds();
          activity.saveSettings();
          activity.updateChips();
          activity.showEventsFragment();
        }
        return;
      }
      case 4: {
        // Row 0 is "all cameras"; rows 1.. are the activity's cameras. No row checked means all.
        EventsActivity activity = (EventsActivity) target;
        boolean[] checked = (boolean[]) values;
        java.util.LinkedHashSet<Integer> ids = new java.util.LinkedHashSet<>();
        // Row i maps to cameras index i - 1, so checked {false, true, false, true} selects the ids
        // of cameras 0 and 2.
        if (!checked[0]) {
          for (int i = 1; i < checked.length; i++) {
            if (checked[i]) {
              ids.add(activity.cameras.get(i - 1).getCameraSettings().cameraId);
            }
          }
        }
        // An empty set is stored as null; the LinkedHashSet keeps row order and drops duplicate
        // ids.
        activity.selectedCameraIds = ids.isEmpty() ? null : ids;
        activity.saveSettings();
        activity.updateChips();
        activity.showEventsFragment();
        return;
      }
      default: {
        ((AlertSource) target).runCustomCommand(which);
        return;
      }
    }
  }
}
