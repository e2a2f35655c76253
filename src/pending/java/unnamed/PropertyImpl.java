/*
 * Represents a reflected property by its container, name, JVM signature and bound receiver. Two
 * deferred values back it: the Java field in javaFieldLazy and the descriptor in
 * descriptorProvider, built by PropertyInitializer with mode bytes 0 and 1. getJavaMember prefers
 * the field signature recorded in the descriptor's proto metadata and falls back to the deferred
 * field. equals compares container, name, signature and receiver, while hashCode leaves the
 * receiver out.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Member;
import java.util.Objects;

public abstract class PropertyImpl extends CallableBase implements NamedField {
    public static final Source[] PROPERTIES = new Source[] {new PropertyReferenceImpl(PropertyImpl.class, "descriptor", "getDescriptor()Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;", 0)};
    public static final AmplifyHelper UNBOUND_MARKER = new AmplifyHelper();
    public static final Object NO_RECEIVER = new Object();
    public final LazyGraphConfigBundle javaFieldLazy;
    public final TypeProvider descriptorProvider;
    public final Object boundReceiver;
    public final String propertyName;
    public final DeclarationContainer container;
    public final String signature;

    @Override
    public final DeclarationContainer getMetrics() {
        return this.container;
    }

    public PropertyImpl(DeclarationContainer container, String name, String signature, ReadableTrackSet boundReceiver, Object receiver, CallableContext descriptorInitializer) {
        super(descriptorInitializer);
        this.container = container;
        this.propertyName = name;
        this.signature = signature;
        this.boundReceiver = receiver;
        // Both values are deferred. PropertyInitializer mode 0 supplies the Java field and mode 1
        // the descriptor, and the ReadableTrackSet argument is handed to the descriptor provider.
        this.javaFieldLazy = Observables.lazy(Strategy.PUBLICATION, new PropertyInitializer(this, (byte) 0));
        this.descriptorProvider = MediaUtils.createLazySoft(boundReceiver, new PropertyInitializer(this, (byte) 1));
    }

    public PropertyImpl(DeclarationContainer container, ReadableTrackSet desc, CallableContext descriptorInitializer) {
        // Derives the name and JVM signature from the descriptor and marks the property as
        // unbound.
        this(container, desc.getName().asString(), SignatureMapper.mapSignature(desc).toDescriptor(), desc, Receivers.UNBOUND, descriptorInitializer);
    }

    @Override
    public final Object getTag() {
        return this.boundReceiver;
    }

    @Override
    public final Element getCaller() {
        ReadableTrackSet descriptor = this.getDescriptor3();
        // The owner must be non-null. A static member gets no receiver initializer, and any other
        // member gets PropertyInitializer mode 2.
        return new Element(Objects.requireNonNull(descriptor.getOwner()), ChannelBuffer.isStaticMember(this) ? null : new PropertyInitializer(this, (byte) 2), false);
    }

    public final Member getJavaMember() {
        // A descriptor that is not open yields no member.
        if (!this.getDescriptor3().isOpen()) {
            return null;
        } else {
            MappingContext defaultContext = SignatureMapper.DEFAULT;

            SpsParser signature = SignatureMapper.mapSignature(this.getDescriptor3());
            // Only a JvmPropertySignature carries proto metadata. Other signature kinds fall
            // through to the deferred field.
            if (signature instanceof JvmPropertySignature) {
                NameResolver nameResolver = ((JvmPropertySignature)signature).nameResolver;
                ProtoProperty proto = ((JvmPropertySignature)signature).property;
                // the property carries a JVM field signature
                if ((proto.bitField & 0x10) == 16) {
                    JvmFieldSignature fieldSignature = proto.fieldSignature;
                    int bits = fieldSignature.bits;
                    // both the name and the descriptor index are present
                    if ((bits & 1) == 1 && (bits & 2) == 2) {
                        // The name and descriptor strings are looked up by index in the resolver,
                        // then matched among the container's declared members.
                        String name = nameResolver.getString(fieldSignature.nameIndex);
                        String desc = nameResolver.getString(fieldSignature.descIndex);
                        return this.container.findDeclaredMember(name, desc);
                    }
                    // A field signature lacking either index yields null here, not the deferred
                    // field.
                    return null;
                }
            }

            // Reached when the signature is not a JvmPropertySignature or its proto has no field
            // signature.
            return this.getField();
        }
    }

    @Override
    public final ReadableTrackSet getDescriptor3() {
        Source property = PROPERTIES[0];
        Object descriptor = this.descriptorProvider.invoke();
        // The provider must produce a descriptor, and null throws NullPointerException.
        return (ReadableTrackSet) Objects.requireNonNull(descriptor);
    }

    public abstract PropertyGetter getGetter();

    @Override
    public final boolean equals(Object other) {
        // Any object that ReflectionUtils can turn into a NamedField may be equal. Container,
        // name, signature and bound receiver must all match.
        NamedField f = ReflectionUtils.asNamedField(other);
        if(f != null) {
            if (Intrinsics.areEqual(this.container, f.getMetrics())
                    && Intrinsics.areEqual(this.getName(), f.getName())
                    && Intrinsics.areEqual(this.getName3(), f.getName3())
                    && Intrinsics.areEqual(this.getTag(), f.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isDelegated() {
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the container and the name, then adds the signature's hash. The receiver is
        // left out, so bound and unbound forms of one property share a hash code while equals
        // still tells them apart.
        int result = HashCodes.combine(this.container.hashCode() * 31, 31, this.getName());
        return this.getName3().hashCode() + result;
    }

    @Override
    public final Field getField() {
        return (Field) this.javaFieldLazy.getValue();
    }

    @Override
    public final String getName() {
        return this.propertyName;
    }

    @Override
    public final String getName3() {
        return this.signature;
    }

    @Override
    public final KotlinType getStartPoint() {
        return this.getGetter().getStartPoint();
    }

    @Override
    public final KotlinType getEndPoint() {
        this.getGetter().getClass();
        return null;
    }

    @Override
    public final GenericDeclaration getGenericDeclaration() throws IOException {
        return KeyDerivation.resolveClass(container, signature);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        ValueKind2.appendContextReceivers(sb, this);
        // Produces text such as "val name: Type", with "var" for a MutableProperty and any context
        // receivers and receiver prefix placed before the name.
        sb.append(this instanceof MutableProperty ? "var " : "val ");
        ValueKind2.appendReceiverPrefix(sb, this);
        ValueKind2.appendEscapedName(this.getName(), sb);
        sb.append(": ").append(ValueKind2.renderType(getReturnType(), false));
        return sb.toString();
    }
}
