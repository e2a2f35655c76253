/*
 * Describes a class resource for display: describe gives the resolved type name in quotes, e.g.
 * name value "Foo" gives "Class 'Foo'". toString gives the simple class name followed by the
 * resource.
 */
package unnamed;

public final class ClassDescriptor implements Describable {
    public final ClassResource source;

    public ClassDescriptor(ClassResource resource, ClassOptions options, Stability stability) {
        source = resource;
    }

    @Override
    public final String describe() {
        StringBuilder builder = new StringBuilder("Class '");
        // Resolves the type on every call; nothing is cached.
        builder.append(TypeResolver.resolve(source.type).getType().name.value);
        builder.append('\'');
        return builder.toString();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(ClassDescriptor.class.getSimpleName());
        builder.append(": ");
        builder.append(source);
        return builder.toString();
    }
}
