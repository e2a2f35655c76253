package unnamed;

import android.content.DialogInterface;

/**
 * One listener type serves two dialogs: mode records which constructor ran and decides how target
 * is cast in onClick.
 */
public final class SelectionClickListener implements DialogInterface.OnClickListener {
  public final byte mode;

  public final int which;

  public final Object target;

  public SelectionClickListener(AlertSource $receiver, int which) {
    super();
    this.mode = 1;
    this.target = $receiver;
    this.which = which;
  }

  public SelectionClickListener(int which, Converter converter) {
    super();
    this.mode = 0;
    this.which = which;
    this.target = converter;
  }

  @Override
  public final void onClick(DialogInterface dialog, int it) {
    switch (mode) {
      case 0: {
        Converter g = (Converter) target;
        dialog.dismiss();
        // Choosing the already-current index only closes the dialog without converting.
        if (which != it) {
          g.convert(it);
        }
        return;
      }
      default: {
        ((AlertSource) target).runCustomCommand(which);
        return;
      }
    }
  }
}
