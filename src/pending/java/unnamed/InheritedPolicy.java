/*
 * Declares one shared instance named "inherited", passing false as its default flag to
 * ProtectionBase.
 */
package unnamed;

public final class InheritedPolicy extends ProtectionBase {
    public static final InheritedPolicy INHERITED = new InheritedPolicy("inherited", false);

    public InheritedPolicy(String name, boolean isDefault) {
        super(name, isDefault);
    }
}
