/*
 * Wraps another descriptor and forwards to it. A mark change is applied to the delegate, and the
 * result is moved back to this holder. A different holder yields a new ScopedCameraSession
 * wrapping this object.
 */
package unnamed;

public abstract class DelegatingType extends AbstractDescriptor {

    public final BaseDescriptor delegate;

    public DelegatingType(BaseDescriptor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final DescriptorType replaceHolder(BuiltInsHolder holder) {
        return withHolder(holder);
    }

    @Override
    public final BaseDescriptor withMarked(boolean marked) {
        // If the flag already matches, this object is returned and no copy is made.
        if (marked == this.isMarked())
            return this;
        BaseDescriptor newDelegate = this.delegate.withMarked(marked);
        return newDelegate.withHolder(this.getHolder());
    }

    @Override
    public final BaseDescriptor withHolder(BuiltInsHolder holder) {
        // The holder is compared by reference, so an equal but distinct holder still wraps this
        // object.
        if (holder != getHolder())
            return new ScopedCameraSession(this, holder);
        return this;
    }

    @Override
    public final BaseDescriptor getDelegate() {
        return this.delegate;
    }

}
