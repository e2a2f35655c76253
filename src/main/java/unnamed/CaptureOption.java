/*
 * Immutable value object that pairs an option id with a required value class and an optional
 * camera2 capture-request key. It provides field-by-field equality, a matching hash and a readable
 * text form.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

public final class CaptureOption {
    public final String optionId;
    public final Class valueClass;
    public final CaptureRequest.Key keyToken;

    /**
     * valueClass must be non-null: ErrorUtils reports the problem, and throw null still raises a
     * NullPointerException if that helper returns. equals and hashCode dereference id, so callers
     * pass a non-null id.
     */
    public CaptureOption(String id, Class valueClass, CaptureRequest.Key keyToken) {
        this.optionId = id;
        if (valueClass == null) {
            ErrorUtils.throwNullPointer("Null valueClass");
            throw null;
        }
        this.valueClass = valueClass;
        this.keyToken = keyToken;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof CaptureOption)) {
            return false;
        } else {
            CaptureOption that = (CaptureOption) obj;
            // keyToken may be null, and two null tokens count as equal.
            return this.optionId.equals(that.optionId) && this.valueClass.equals(that.valueClass) && (this.keyToken == null ? that.keyToken == null : this.keyToken.equals(that.keyToken));
        }
    }

    public final int hashCode() {
        // Each field is folded in by multiplying by 1000003 and xoring; a null token adds 0, which
        // matches equals.
        int hashcode = (this.optionId.hashCode() ^ 1000003) * 1000003 ^ this.valueClass.hashCode();
        CaptureRequest.Key key = this.keyToken;
        hashcode = hashcode * 1000003 ^ (key == null ? 0 : key.hashCode());
        return hashcode;
    }

    public final String toString() {
        String id = this.optionId;
        String valueClassText = String.valueOf(this.valueClass);
        String token = String.valueOf(this.keyToken);
        // For example, this gives Option{id=iso, valueClass=class java.lang.Integer, token=null}.
        return "Option{id=" + id + ", valueClass=" + valueClassText + ", token=" + token + "}";
    }
}
