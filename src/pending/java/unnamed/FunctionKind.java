/*
 * Named kind with one shared FUNCTION constant, built from the function package, the name
 * "Function" and code 254.
 */
package unnamed;

public final class FunctionKind extends NamedKind
{
    public static final FunctionKind FUNCTION = new FunctionKind(KnownPackages.functionPackage, "Function", 254);

    public FunctionKind(PackageOwner packageowner, String name, int code)
    {
        super(packageowner, name, code);
    }
}
