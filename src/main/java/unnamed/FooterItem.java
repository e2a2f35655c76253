package unnamed;

/** The progress row placed in the events list while more events load. */
public final class FooterItem extends RecordingListItem {
    public static final FooterItem INSTANCE = new FooterItem();

    private FooterItem() {
    }
}
