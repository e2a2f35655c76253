/*
 * Reflective model of a property-style callable, defined by its container, signature, optional
 * bound receiver and descriptor. Parameters, annotations, return type, type parameters and the
 * backing Field are each computed on first request by a PropertyLazyValue tagged 0 to 4, and the
 * getters return those cached values. Equality and hashing rest on the container, the name and the
 * signature, and equals also checks the receiver. Subclasses supply getCaller, which getStartPoint
 * and getEndPoint call.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Member;
import java.util.List;

public abstract class KCallableBase extends ReflectedCallable implements NamedField {
    public final DeclarationContainer container;
    public final String signature;
    public final Object rawBoundReceiver;
    public final FlagsHolder descriptor;
    public final LazyGraphConfigBundle parameters;
    public final LazyGraphConfigBundle annotations;
    public final LazyGraphConfigBundle returnType;
    public final LazyGraphConfigBundle typeParameters;
    public final LazyGraphConfigBundle javaField;

    public KCallableBase(DeclarationContainer container, String signature, Object rawBoundReceiver, FlagsHolder descriptor) {
        super();
        this.container = container;
        this.signature = signature;
        this.rawBoundReceiver = rawBoundReceiver;
        this.descriptor = descriptor;
        // Each lazy cell uses the PUBLICATION strategy through LazyFactory. The byte passed to
        // PropertyLazyValue picks which of the five values the cell computes, so swapping tags
        // would swap what the getters below return.
        this.parameters = LazyFactory.create(Strategy.PUBLICATION, new PropertyLazyValue(this, (byte)0));
        this.annotations = LazyFactory.create(Strategy.PUBLICATION, new PropertyLazyValue(this, (byte)1));
        this.returnType = LazyFactory.create(Strategy.PUBLICATION, new PropertyLazyValue(this, (byte)2));
        this.typeParameters = LazyFactory.create(Strategy.PUBLICATION, new PropertyLazyValue(this, (byte)3));
        this.javaField = LazyFactory.create(Strategy.PUBLICATION, new PropertyLazyValue(this, (byte)4));
    }

    public abstract MemberCaller getCaller();

    @Override
    public final DeclarationContainer getMetrics() {
        return this.container;
    }

    @Override
    public final Object getTag() {
        return this.rawBoundReceiver;
    }

    @Override
    public final DescriptorAttribute getDefaultCaller() {
        return (DescriptorAttribute) DescriptorProperties.p_DefaultCaller.getValue(DescriptorProperties.properties[34], this.descriptor);
    }

    /**
     * Returns null unless the descriptor's field-or-method flag is set. Otherwise it uses the
     * resolved member signature to look the member up in the container by name and descriptor, and
     * falls back to the lazily built Field when no signature resolves.
     */
    public final Member getJavaMember() {
        Member field;
        if (!DescriptorProperties.p_FieldOrMethod
                .getFlag(DescriptorProperties.properties[41], this.descriptor)) {
            return null;
        }
        MemberSignature signature = ArgChecks.resolve(this.descriptor).signature;
        if (signature == null) {
            field = this.getField();
        } else {
            field = this.container.findMember(signature.name, signature.desc);
        }
        return field;
    }

    @Override
    public final List getAnnotations() {
        return (List) this.annotations.getValue();
    }

    @Override
    public final boolean isSuspending() {
        return false;
    }

    @Override
    public final String getSignature() {
        return this.signature;
    }

    @Override
    public final List getParameters() {
        return (List) this.parameters.getValue();
    }

    @Override
    public final boolean equals(Object other) {
        NamedField kCallable = ReflectionCasts.asNamedField(other);
        // Accepts any object that ReflectionCasts turns into a NamedField, so a different
        // implementation with the same container, name, signature and tag compares equal.
        return kCallable != null && Equality.areEqual(this.getMetrics(), kCallable.getMetrics()) && Equality.areEqual(this.getName(), kCallable.getName()) && Equality.areEqual(this.signature, kCallable.getSignature()) && Equality.areEqual(this.rawBoundReceiver, kCallable.getTag());
    }

    @Override
    public final int hashCode() {
        // The bound receiver is left out of the hash; because equals checks a superset of these
        // parts, equal objects still hash alike.
        int hash = HashCombiner.combine(this.container.hashCode() * 31, 31, this.descriptor.name);
        return this.signature.hashCode() + hash;
    }

    @Override
    public final String getName() {
        return this.descriptor.name;
    }

    @Override
    public final MediaCollection getReturnType() {
        return (MediaCollection) this.returnType.getValue();
    }

    @Override
    public final EndpointInfo getStartPoint() {
        return this.getCaller()
                .getStartPoint();
    }

    @Override
    public final GenericDeclaration getOwner() throws IOException {
        return KeyDerivation.resolveDeclaration(this.container, this.signature);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        DeclarationRenderer.appendContextReceivers(stringBuilder, this);
        // MutableNamedField subclasses render as var and all others as val, so a read-only
        // property named size renders as val size, a colon and its rendered return type.
        stringBuilder.append(this instanceof MutableNamedField ? "var " : "val ");
        DeclarationRenderer.appendReceiverPrefix(stringBuilder, this);
        DeclarationRenderer.appendEscapedName(this.getName(), stringBuilder);
        return stringBuilder.append(": ").append(DeclarationRenderer.renderType(this.getReturnType(), false)).toString();
    }

    @Override
    public final Field getField() {
        return (Field) this.javaField.getValue();
    }

    @Override
    public final EndpointInfo getEndPoint() {
        // Only requires getCaller to return non-null, since getClass throws on null; the end point
        // itself is always null.
        this.getCaller()
                .getClass();
        return null;
    }

}
