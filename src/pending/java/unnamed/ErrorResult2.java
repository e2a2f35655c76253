package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable result for a failed request, holding the optional image, the request and its
 * throwable, with value equality over all three.
 */
public final class ErrorResult2 implements fp3 {

    public final jm3 image;

    public final bp3 request;

    public final Throwable throwable;

    public ErrorResult2(jm3 image, bp3 request, Throwable th) {
        this.image = image;
        this.request = request;
        this.throwable = th;
    }

    @Override
    public final bp3 getRequest() {
        return this.request;
    }

    @Override
    public final jm3 getImage() {
        return this.image;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult2)) {
            return false;
        }
        ErrorResult2 other = (ErrorResult2) obj;
        // The image and request are compared null-safely, but throwable.equals needs a non-null
        // throwable.
        return Intrinsics.areEqual(this.image, other.image) && Intrinsics.areEqual(this.request, other.request) && this.throwable.equals(other.throwable);
    }

    @Override
    public final int hashCode() {
        jm3 image = this.image;
        int hashCode = 31 * (image == null ? 0 : image.hashCode());
        // This computes (31·imageHash + requestHash)·31 + throwableHash, and a null image counts
        // as 0. For example, with a null image, request hash 2 and throwable hash 3 the result is
        // (0 + 2)·31 + 3 = 65.
        return this.throwable.hashCode() + ((this.request.hashCode() + hashCode) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ErrorResult(image=");
        sb.append(this.image);
        sb.append(", request=");
        sb.append(this.request);
        sb.append(", throwable=");
        sb.append(this.throwable);
        sb.append(')');
        return sb.toString();
    }

}
