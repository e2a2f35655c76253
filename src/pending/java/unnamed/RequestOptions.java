/*
 * Mutable settings holder. The instance initializer sets the defaults for both constructors:
 * maxSize and level are 1, the flags are false, the counters are 0 and encoder is null. The second
 * constructor copies every field of another instance.
 */
package unnamed;

public final class RequestOptions {
    public boolean enabled;
    public int retryCount;
    public boolean verbose;
    public int maxSize;
    public boolean locked;
    public boolean closed;
    public int index;
    public AdOptions encoder;
    public byte level;

    {
        enabled = false;
        retryCount = 0;
        verbose = false;
        maxSize = 1;
        locked = false;
        closed = false;
        index = 0;
        level = 1;
    }

    public RequestOptions() {
    }

    /**
     * encoder is copied by reference, so both instances share the same AdOptions object.
     */
    public RequestOptions(RequestOptions other) {
        this.enabled = other.enabled;
        this.retryCount = other.retryCount;
        this.verbose = other.verbose;
        this.maxSize = other.maxSize;
        this.encoder = other.encoder;
        this.locked = other.locked;
        this.closed = other.closed;
        this.index = other.index;
        this.level = other.level;
    }
}
