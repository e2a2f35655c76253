/*
 * Creates progressive media sources for media items. Every source receives the same config,
 * forwarding callback and job, the per-item value from one shared session provider, and a fixed 1
 * MiB buffer size.
 */
package unnamed;

public final class RequestFactory implements MediaSourceFactory {
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int DEFAULT_TARGET_BUFFER_BYTES = 1024 * 1024;
    public final MultiHolder config;
    public final int bufferSize;
    public final ForwardingCallback builder;
    public final SessionManagerProvider cache;
    public final Job headers;

    public RequestFactory(MultiHolder config, HttpPolicy policy) {
        var streamCallback = new ForwardingCallback(policy, (byte)11);
        var memFactory = new SessionManagerProvider();
        var extractors = new Job((byte)26);
        this.bufferSize = DEFAULT_TARGET_BUFFER_BYTES;
        this.config = config;
        this.builder = streamCallback;
        this.cache = memFactory;
        this.headers = extractors;
    }

    @Override
    public final MediaSource2 create(MediaItemFactory request) {
        // An item without a configuration fails here with NullPointerException, before the session
        // provider is consulted.
        request.configuration.getClass();

        // The per-item value from the session provider becomes the source's fourth constructor
        // argument.
        Constants capacityLimit = cache.get(request);

        return new ProgressiveMediaSource(
                request,
                config,
                builder,
                capacityLimit,
                headers,
                bufferSize,
                null);
    }
}
