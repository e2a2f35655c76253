/*
 * Snackbar callback that completes a pending deletion in EventsListFragment: unless a newer
 * deletion has replaced the token, any dismissal except event 1 (the action-button event in the
 * Material library) deletes the pending file.
 */
package unnamed;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public final class ActivityStateListener extends BaseTransientBottomBar.BaseCallback<Snackbar> {
  public final EventsListFragment fragment;
  public final PendingDeletion token;

  public ActivityStateListener(EventsListFragment fragment, PendingDeletion token){
    this.fragment=fragment;
    this.token=token;
  }

  @Override
  public void onDismissed(Snackbar createdEvent, int event){
    EventsListFragment fragment = this.fragment;
    // Compared by identity, so only the deletion this snackbar was shown for is acted on.
    if(fragment.pendingDeletion==token){
      if(event!=1) {
        fragment.deletePendingFile();
        return;
      }
    }
  }
}
