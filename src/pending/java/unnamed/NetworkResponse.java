/*
 * Immutable record of an HTTP exchange. It holds the status code, request and response times in
 * milliseconds, headers, an optional body and the wrapped okhttp Response. equals compares all six
 * fields. hashCode mixes them with the 31 multiplier through the MessageTypes and MessageBuilder2
 * helpers, and toString lists them in declaration order.
 */
package unnamed;

import okhttp3.Response;

public final class NetworkResponse {
    public final int statusCode;
    public final long requestMillis;
    public final long responseMillis;
    public final HeaderSource headers;
    public final SourceResponseBody body;
    public final Response delegate;

    public NetworkResponse(int statusCode, long requestMillis, long responseMillis, HeaderSource headers, SourceResponseBody body, Response delegate) {
        super();
        this.statusCode = statusCode;
        this.requestMillis = requestMillis;
        this.responseMillis = responseMillis;
        this.headers = headers;
        this.body = body;
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            // Identity returns true at once; otherwise every field must match, with null-tolerant
            // checks for headers, body and delegate.
            if(!(other instanceof NetworkResponse) || this.statusCode != ((NetworkResponse)other).statusCode || this.requestMillis != ((NetworkResponse)other).requestMillis || this.responseMillis != ((NetworkResponse)other).responseMillis || !Intrinsics.areEqual(this.headers, ((NetworkResponse)other).headers) || !Intrinsics.areEqual(this.body, ((NetworkResponse)other).body) || !Intrinsics.areEqual(this.delegate, ((NetworkResponse)other).delegate)) {
                return false;
            }

            return true;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        long requestMillis = this.requestMillis;
        long responseMillis = this.responseMillis;
        int hashCode = MessageTypes.mix(MessageTypes.mix(this.statusCode * 0x1F, 0x1F, requestMillis), 0x1F, responseMillis);
        // Headers contribute through their entries, so headers must be non-null when hashing.
        int withHeaders = MessageBuilder2.combine(this.headers.entries, hashCode, 0x1F);
        SourceResponseBody body = this.body;
        // A null body or delegate adds 0, and a body adds only its source's hash.
        int result = (withHeaders + (body == null ? 0 : body.source.hashCode())) * 0x1F;
        Response delegate = this.delegate;
        return result + (delegate != null ? delegate.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NetworkResponse(code=");
        builder.append(this.statusCode);
        builder.append(", requestMillis=");
        builder.append(this.requestMillis);
        builder.append(", responseMillis=");
        builder.append(this.responseMillis);
        builder.append(", headers=");
        builder.append(this.headers);
        builder.append(", body=");
        builder.append(this.body);
        builder.append(", delegate=");
        builder.append(this.delegate);
        builder.append(")");
        return builder.toString();
    }
}
