/*
 * Pairs a type with an AnnotationSet. Bounds are copied from the delegate at construction. Most
 * operations forward to the delegate and then rewrap the result or merge it with the annotations.
 * render shows the annotations instead of the delegate when the renderer's enhancedTypes option is
 * true.
 */
package unnamed;

import java.util.Objects;

public final class AnnotatedTypeWrapper extends TypeBase implements EnhancedType {
    public final TypeBase delegate;
    public final AnnotationSet annotations;

    public AnnotatedTypeWrapper(TypeBase delegate, AnnotationSet enhancedAnnotations) {
        super(delegate.lowerBound, delegate.upperBound);
        this.delegate = delegate;
        this.annotations = enhancedAnnotations;
    }

    @Override
    public final BaseOptions getOrigin() {
        return delegate;
    }

    @Override
    public final AnnotationSet getEnhancement() {
        return annotations;
    }

    @Override
    public final AnnotationSet refine(ValueCaster typeBindings) {
        // requireNonNull throws NullPointerException when annotations is null; otherwise a new
        // wrapper over the same delegate and annotations is returned.
        AnnotationSet anns = Objects.requireNonNull(annotations);
        return new AnnotatedTypeWrapper(delegate, anns);
    }

    @Override
    public final BaseOptions withEnabled(boolean enabled) {
        // Applies the same flag to the delegate and to the unwrapped annotations, then combines
        // the two results through ListMerger.applyFilter.
        return ListMerger.applyFilter(delegate.withEnabled(enabled), annotations.unwrap().withEnabled(enabled));
    }

    @Override
    public final BaseOptions withOptions(ValueCaster typeBindings) {
        AnnotationSet anns = Objects.requireNonNull(annotations);
        return new AnnotatedTypeWrapper(delegate, anns);
    }

    @Override
    public final String toString() {
        return "[@EnhancedForWarnings(" + this.annotations + ")] " + delegate;
    }

    @Override
    public final BaseOptions withCallback(BuiltInsHolder visitor) {
        return ListMerger.applyFilter(delegate.withCallback(visitor), annotations);
    }

    @Override
    public final BaseDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public final String render(TypeRenderer sb, TypeRenderer context) {
        OptionValue enhancedTypes = context.options.enhancedTypes;
        // The option value is cast to Boolean and unboxed, so a non-Boolean value throws
        // ClassCastException and a null value throws NullPointerException.
        if ((Boolean) enhancedTypes.value) {
            return sb.renderType(this.annotations);
        }
        return delegate.render(sb, context);
    }
}
