package unnamed;

public final class ActivityStateListener extends ActivityCallbacks {
  public final EventsListFragment fragment;
  public final ActivityToken token;

  public ActivityStateListener(EventsListFragment fragment, ActivityToken token){
    this.fragment=fragment;
    this.token=token;
  }

  /**
   * Acts only while the fragment's pendingDeletion is this token. Any event other than 1 deletes
   * the pending file.
   */
  @Override
  public void onEvent(ActivityRef activityRef, int event){
    ActivityEvent createdEvent = (ActivityEvent)activityRef;
    EventsListFragment fragment = this.fragment;
    if(fragment.pendingDeletion==token){
      if(event!=1) {
        fragment.deletePendingFile();
        return;
      }
    }
  }
}
