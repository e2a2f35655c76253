/*
 * Holds the qualified name kotlin.suspend and, at class load, builds a class identifier for
 * suspend in the base package.
 */
package unnamed;

public abstract class SuspendSupport {
    public static final QualifiedName SUSPEND_NAME = new QualifiedName("kotlin.suspend");

    static {
        new ClassIdentifier(StandardPackages.BASE, SimpleName.identifier("suspend"));
    }

}
