package unnamed;

/** A section (day or "pinned") title in the events list. */
public final class SectionListItem extends RecordingListItem {
    public final String title;

    public SectionListItem(String title) {
        this.title = title;
    }
}
