// Another class under the name PendingRequest: a library copy's request entry (request, options, meta, priority) that no
// app code creates; the app's PendingRequest (a data-channel request awaiting its reply) is PendingRequest.java. Not built.
package unnamed;

public final class PendingRequest extends SessionProvider {
    public final drb request;

    public final ReferrerCallback options;

    public final RequestMeta meta;
    public final Integer priority;

    public PendingRequest(drb request, ReferrerCallback options, RequestMeta meta, Integer priority) {

        this.request = request;
        this.options = options;
        this.meta = meta;
        this.priority = priority;
    }

    @Override
    public final Parameters2 getRequest() {
        return this.request;
    }

    @Override
    public final Integer getPriority() {
        return this.priority;
    }

    @Override
    public final RequestMeta createSession() {
        return this.meta;
    }
}
