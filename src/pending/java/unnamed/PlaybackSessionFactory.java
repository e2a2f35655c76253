/*
 * Source factory that turns a fetch result into a BitmapLoader. It passes the result's source and
 * the load options along with the component factory and playback config stored at construction.
 */
package unnamed;

public final class PlaybackSessionFactory implements SourceFactory {

    public final PlaybackConfig config;
    public final ComponentFactory factory;

    public PlaybackSessionFactory(ComponentFactory factory, PlaybackConfig config) {
        this.factory = factory;
        this.config = config;
    }

    @Override
    public final BitmapLoader create(SourceFetchResult result, LoadOptions options) {
        return new BitmapLoader(result.source, options, this.factory, this.config);
    }
}
