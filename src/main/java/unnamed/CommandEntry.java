package unnamed;

/**
 * One custom command of a camera controller: the button title and whether pressing it asks for
 * confirmation first.
 */
public final class CommandEntry {
    public final String title;
    public final boolean state;

    public CommandEntry(String title, boolean state) {
        this.title = title;
        this.state = state;
    }
}
