package unnamed;

/** One row of the events list (EventsListFragment.listItems): a section title, a local recording, a cloud event or the progress row. */
public abstract class RecordingListItem {
}
