/*
 * Wraps a member descriptor and exposes the descriptor's original as its type. Equality and
 * hashing are delegated to the wrapped descriptor.
 */
package unnamed;

public final class TypeHolder implements TypeProvider {
    public final AbstractMemberDescriptor delegate;

    public TypeHolder(AbstractMemberDescriptor annotationVisitor) {
        this.delegate = annotationVisitor;
    }

    @Override
    public final boolean equals(Object o) {
        TypeHolder typeHolder;
        if (o instanceof TypeHolder) {
            typeHolder = (TypeHolder) o;
        } else {
            typeHolder = null;
        }
        // A null argument or one that is not a TypeHolder is compared as null against the
        // delegate.
        AbstractMemberDescriptor other = typeHolder != null ? typeHolder.delegate : null;
        return this.delegate.equals(other);
    }

    @Override
    public final AnnotationSet getType() {
        BaseDescriptor original = this.delegate.getOriginal();
        // getClass() throws NullPointerException if getOriginal returns null, before the value is
        // returned.
        original.getClass();
        return original;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final String toString() {
        // Repeats the same null guard before the original is formatted inside "Class{...}".
        BaseDescriptor original = this.delegate.getOriginal();
        original.getClass();
        return "Class{" + original + "}";
    }
}
