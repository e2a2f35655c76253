/*
 * Holds the immutable state of one HTTP response together with its related network, cache and
 * prior responses. The constructor rejects nulls in a few required fields and precomputes
 * isSuccessful and isRedirect from the status code. newBuilder seeds a ResponseBuilder with every
 * field so that a modified response can be built, and close delegates to the body.
 */
package unnamed;

import java.io.Closeable;

/**
 * An HTTP response.
 *
 * <p>This class implements {@link Closeable}. Closing it simply closes its response body.
 */
public final class HttpResponse implements Closeable {
    public final HttpRequest2 request;
    public final Protocol protocol;
    public final String message;
    public final int code;
    public final Handshake handshake;
    public final Headers headers;
    public final ResponseBody body;
    public final MultiRoleHelper trailers;
    public final HttpResponse networkResponse;
    public final HttpResponse cacheResponse;
    public final HttpResponse priorResponse;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;
    public final ResourceHolder exchange;
    public final CacheControl cacheControl;
    public final boolean isSuccessful;
    public final boolean isRedirect;

    public HttpResponse(HttpRequest2 request, Protocol protocol, String message, int code, Handshake handshake, Headers headers, ResponseBody body, MultiRoleHelper trailers, HttpResponse networkResponse, HttpResponse cacheResponse, HttpResponse priorResponse, long sentRequestAtMillis,
                        long receivedResponseAtMillis, ResourceHolder exchange, CacheControl cacheControl) {
        // Each getClass call throws NullPointerException for a null argument. Handshake, headers,
        // trailers, the linked responses and exchange are not checked and may be null.
        request.getClass();
        protocol.getClass();
        message.getClass();
        body.getClass();
        cacheControl.getClass();

        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.handshake = handshake;
        this.headers = headers;
        this.body = body;
        this.trailers = trailers;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.exchange = exchange;
        this.cacheControl = cacheControl;
        // Only 2xx codes count, so 204 is successful while 199 and 300 are not.
        this.isSuccessful = 200 <= code && code < 300;

        boolean redirect = false;
        // Redirects are 300 to 303, 307 and 308. A 304 or any other code leaves redirect false.
        if (code != 307 && code != 308) {
            switch (code) {
                case 300:
                case 301:
                case 302:
                case 303:
                    redirect = true;
            }
        } else {
            redirect = true;
        }

        this.isRedirect = redirect;
    }

    public final ResponseBuilder newBuilder() {
        // The -1 code, the empty body and the default cache control are placeholders, and each is
        // overwritten below by this response's values.
        ResponseBuilder builder = new ResponseBuilder(0);
        builder.code = -1;
        builder.body = ResponseBody.EMPTY;
        builder.cacheControl = CacheControl.DEFAULT;
        builder.request = this.request;
        builder.protocol = this.protocol;
        builder.code = this.code;
        builder.message = this.message;
        builder.handshake = this.handshake;
        // Headers go through HeaderUtils.toBuilder, so the builder holds a builder form of the
        // headers rather than this Headers object.
        builder.headers = HeaderUtils.toBuilder(this.headers);
        builder.body = this.body;
        builder.trailers = this.trailers;
        builder.networkResponse = this.networkResponse;
        builder.cacheResponse = this.cacheResponse;
        builder.priorResponse = this.priorResponse;
        builder.sentRequestAtMillis = this.sentRequestAtMillis;
        builder.receivedResponseAtMillis = this.receivedResponseAtMillis;
        builder.exchange = this.exchange;
        builder.cacheControl = this.cacheControl;
        return builder;
    }

    @Override
    public final void close() {
        // Closing the response only closes its body and leaves the linked responses alone.
        this.body.close();
    }

    @Override
    public final String toString() {
        return "Response{protocol=" + this.protocol + ", code=" + this.code + ", message=" + this.message + ", url=" + this.request.url + '}';
    }
}
