/*
 * Pairs a BaseDescriptor delegate with an AnnotationSet. The getters return the stored parts,
 * while makeNullable and refine transform the delegate and reattach annotations through
 * CameraUtils4.applyFilter. withDelegate and copyWith build a new instance that keeps the stored
 * annotation set.
 */
package unnamed;

import java.util.Objects;

public final class AnnotatedType extends DelegatingType implements EnhancedType {

    public final BaseDescriptor delegate;
    public final AnnotationSet annotations;

    public AnnotatedType(BaseDescriptor delegate, AnnotationSet annotations) {
        // getClass rejects a null annotation set with a NullPointerException at construction; the
        // delegate is not checked.
        annotations.getClass();
        this.delegate = delegate;
        this.annotations = annotations;
    }

    @Override
    public AnnotatedType copyWith(ValueCaster caster) {
        AnnotationSet copiedAnnotations = Objects.requireNonNull(this.annotations);
        return new AnnotatedType(delegate, copiedAnnotations);
    }

    @Override
    public BaseOptions getDelegate() {
        return delegate;
    }

    @Override
    public AnnotationSet getAnnotations() {
        return annotations;
    }

    @Override
    public BaseOptions replaceAnnotations(ValueCaster annotations) {
        return copyWith(annotations);
    }

    @Override
    public String toString() {
        // A type T with annotations A prints as "[@EnhancedForWarnings(A)] T".
        return "[@EnhancedForWarnings(" + annotations + ")] " + delegate;
    }

    @Override
    public BaseOptions refineType(BuiltInsHolder n) {
        return refine(n);
    }

    @Override
    public BaseDescriptor makeNullable(boolean z) {
        // Nullability is applied both to the delegate and to the unwrapped annotations before the
        // two are combined.
        BaseOptions nullableDelegate = CameraUtils4.applyFilter(
                delegate.makeNullable(z),
                annotations.unwrap().withNullability(z)
        );
        nullableDelegate.getClass();
        return (BaseDescriptor) nullableDelegate;
    }

    @Override
    public BaseDescriptor refine(BuiltInsHolder kotlinTypeRefiner) {
        kotlinTypeRefiner.getClass();
        BaseOptions refinedDelegate = CameraUtils4.applyFilter(
                delegate.refine(kotlinTypeRefiner),
                annotations
        );
        refinedDelegate.getClass();
        return (BaseDescriptor) refinedDelegate;
    }

    @Override
    public BaseDescriptor getDelegateType() {
        return delegate;
    }

    @Override
    public BaseDescriptor withExtraAnnotations(ValueCaster newAnnotations) {
        return copyWith(newAnnotations);
    }

    @Override
    public DelegatingType withDelegate(BaseDescriptor delegate) {
        return new AnnotatedType(
                delegate,
                annotations
        );
    }
}
