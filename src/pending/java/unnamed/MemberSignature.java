package unnamed;

/**
 * Value wrapper around a signature string. Equality and hash code depend only on that string, so
 * instances with equal strings act as the same map key or set member. A null signature makes
 * equals and hashCode throw NullPointerException.
 */
public final class MemberSignature {
    public final String signature;

    public MemberSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof MemberSignature) && this.signature.equals(((MemberSignature) other).signature);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.signature.hashCode();
    }

    @Override
    public String toString() {
        return "MemberSignature(signature=" + this.signature + ')';
    }
}
