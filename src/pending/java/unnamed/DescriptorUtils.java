/*
 * Static helpers that walk descriptor graphs. They find owners and class descriptors, build
 * qualified names by recursing through containing declarations, and run traversal or match queries
 * through Equivalence over ProtocolHelpers-wrapped inputs.
 */
package unnamed;

import java.util.Objects;

public abstract class DescriptorUtils {
    public static final boolean matchesAny(SearchNode node) {
        Boolean bool = Equivalence.anyMatch(ProtocolHelpers.wrap(node), SubtitleFactory.INSTANCE, DescriptorPredicate.INSTANCE);
        bool.getClass();
        // getClass() rejects a null result before unboxing.
        return bool.booleanValue();
    }

    public static EventQueue wrapResponse(EventQueue list, Converter converter) {
        list.getClass();
        ApiResponse response = new ApiResponse();
        // Each call collects into a fresh ApiResponse paired with the given converter.
        return (EventQueue) Equivalence.traverse(ProtocolHelpers.wrap(list), new ValueKind2((byte) 27), new ResponseCollector(response, converter));
    }

    public static final PackageOwner getOwnerPackage(Resolvable lu) {
        AbstractMemberDescriptor descriptor = DescriptorLookup.findMember(lu);
        descriptor.getClass();
        // A found member that does not exist is treated as absent, so the method returns null.
        if (!descriptor.exists()) {
            descriptor = null;
        }
        if (descriptor != null) {
            return descriptor.getOwner();
        }
        return null;
    }

    public static final ClassDescriptor getClassDescriptor(Annotation2 annotation) {
        annotation.getClass();
        // Returns the type constructor's declaration only when it is a ClassDescriptor; otherwise
        // null.
        SessionController g = annotation.getType().getConstructor().getDeclaration();
        if (g instanceof ClassDescriptor) {
            return (ClassDescriptor) g;
        }
        return null;
    }

    public static final ClassDescriptorRef getPackageRef(Resolvable lu) {
        lu.getClass();
        PackageProvider j = DescriptorLookup.getProvider(lu);
        j.getClass();
        return j.getReference();
    }

    /**
     * Recurses up the containers: Inner in class Outer in package a.b gives a.b.Outer, then
     * a.b.Outer.Inner. A null input, a null container or any other container kind gives null.
     */
    public static final QualifiedName buildFqName(SessionController g) {
        if (g != null) {
            Resolvable lu = g.freeze();
            if (lu != null) {
                if (lu instanceof PackageFragment) {
                    return new QualifiedName(((PackageFragmentImpl) (PackageFragment) lu).containingPackage, Objects.requireNonNull(g.getName()));
                }
                if (lu instanceof ClassifierDeclaration) {
                    QualifiedName p = buildFqName((SessionController) lu);
                    if (p != null) {
                        CallExpression name = g.getName();
                        name.getClass();
                        return p.child(name);
                    }
                }
            }
        }
        return null;
    }

    public static final PackageOwner getContainingOwner(Resolvable lu) {
        lu.getClass();

        // First, try to get an existing package owner
        PackageOwner packageOwner = DescriptorLookup.findOwner(lu);
        if (packageOwner != null) {
            return packageOwner;
        }

        // Otherwise, look the name up in the containing declaration
        AbstractMemberDescriptor ownerDescriptor = DescriptorLookup.findMember(lu.freeze());
        // Looks the name up in the container's member descriptor and returns the owner of the
        // result.
        return ownerDescriptor.lookup(lu.getName()).getOwner();
    }

    public static final void checkAnnotation(PackageProvider j) {
        j.getClass();
        // Returns quietly when the resolution capability is absent; otherwise calls
        // TalkNotifier.throwClassCast.
        if (j.getCapability(CapabilityKeys.RESOLUTION_KEY) == null) {
            return;
        }
        TalkNotifier.throwClassCast();
    }

    public static final EventQueue unwrapDelegate(EventQueue bf) {
        bf.getClass();
        // Strips one PropertyDescriptorBase layer only; nested delegates stay wrapped.
        return bf instanceof PropertyDescriptorBase ? ((PropertyDescriptorBase) bf).delegate : bf;
    }

    public static final int DEFAULT_INDEX = 0;

    static { CallExpression.of("value"); }
}
