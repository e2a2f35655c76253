/*
 * Base descriptor for a package fragment. Its name is ROOT_NAME for the root package and otherwise
 * the short name of the package name, and it has empty annotations and no source. Visitors are
 * dispatched to visitPackageFragment.
 */
package unnamed;

public abstract class PackageDescriptorImpl extends DeclarationBase implements PackageFragment {
    public final PackageOwner containingPackage;
    public final String description;

    public PackageDescriptorImpl(PackageProvider module, PackageOwner fqName) {
        super(module, AnnotationsHolder.EMPTY, fqName.name.isRoot() ? RawName.ROOT_NAME : fqName.name.shortName(), SourceElement.NO_SOURCE);
        this.containingPackage = fqName;
        // The package and module strings are joined with no separator, and the text is fixed at
        // construction.
        this.description = "package " + fqName + "" + module;
    }

    @Override
    public final PackageProvider freeze() {
        Resolvable result = super.freeze();
        // Null-checks the frozen result, then casts it; a result that is not a PackageProvider
        // throws ClassCastException.
        result.getClass();
        return (PackageProvider) result;
    }

    @Override
    public final Object resolve(DescriptorVisitor visitor, Object data) {
        return visitor.visitPackageFragment(this, data);
    }

    @Override
    public SourceElement getSource() {
        return SourceElement.NO_SOURCE;
    }

    @Override
    public String toString() {
        return this.description;
    }
}
