/*
 * Plain mutable holder for one track's descriptive fields; only sourceName has an initializer, and
 * the rest take Java defaults.
 */
package unnamed;

public final class TrackInfo {
    public EufyMegaClient source;
    public String title;
    public String artist;
    public String album;
    public String genre;
    public String streamUrl;
    public String coverUrl;
    public long durationMs;
    public String uri;
    public boolean explicit;
    public String lyrics;
    public String sourceName = "";
}
