package unnamed;

/** One ONVIF PTZ preset from GetPresets: its token and its name (may be null). */
public final class PresetEntry {
    public final String token;
    public final String name;

    public PresetEntry(String token, String name) {
        this.token = token;
        this.name = name;
    }
}
