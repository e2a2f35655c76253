/*
 * Resolves class keys whose short name contains Function into synthetic function-class
 * descriptors, using the package's built-ins fragments as their container. accepts narrows
 * candidates by name prefix and then requires a successful parse of kind and arity. getAllClasses
 * lists nothing, so these classes can only be reached by a direct lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FunctionTypeResolver implements ResourceResolver {
    public final LockedStorage storage;
    public final ModuleContext moduleDescriptor;

    @Override
    public final AbstractMemberDescriptor resolve(ClassKey key) {
        // Local and nested keys give null, as do names that the parser cannot split into a kind
        // and an arity.
        if (!key.isLocal && !key.isNested()) {
            String shortName = key.relativeName.unsafeName.value;
            if (StringUtils.contains(shortName, "Function", false)) {
                PackageOwner packageFqName = key.packageFqName;
                ParsedFunctionKind parse = FunctionKindParser.Companion.parse(packageFqName, shortName);
                if (parse != null) {
                    FunctionClassKind kind = parse.kind;
                    int arity = parse.arity;
                    // Keeps only the package fragments that are built-ins fragments, and the first
                    // of these becomes the declaration descriptor of the new function class.
                    Iterable fragments = (List) CameraHelpers.getValue(this.moduleDescriptor.getPackage(packageFqName).fragments, LazyPackageView.$$delegatedProperties[0]);
                    ArrayList builtIns = new ArrayList<>();
                    for (Object element : fragments) {
                        if (element instanceof BuiltInsFragment) {
                            builtIns.add(element);
                        }
                    }

                    // Nothing is ever collected into this list.
                    ArrayList candidates = new ArrayList<>();
                    for (Object element : builtIns) {}
                    if (CollectionUtils.firstOrNull(candidates) == null) {
                        BuiltInsFragment declarationDescriptor = (BuiltInsFragment) CollectionUtils.first(builtIns);
                        return new FunctionClassDescriptor(this.storage, declarationDescriptor, kind, arity);
                    }
                    FailureHelper.raise();
                }
            }
        }
        return null;
    }

    @Override
    public final Collection getAllClasses(PackageOwner packageFqName) {
        return EmptyCollections.SET;
    }

    @Override
    public final boolean accepts(PackageOwner packageFqName, CallExpression className) {
        String string = className.asString();
        // The cheap prefix checks for the four name forms run first, and the parse must still
        // succeed; for example, Function2 passes the prefix test and then needs a valid parse for
        // its package.
        return (StringUtils2.startsWith(string, "Function", false) || StringUtils2.startsWith(string, "KFunction", false) || StringUtils2.startsWith(string, "SuspendFunction", false) || StringUtils2.startsWith(string, "KSuspendFunction", false)) && FunctionKindParser.Companion.parse(packageFqName, string) != null;
    }

    public FunctionTypeResolver(LockedStorage storage, ModuleContext moduleDescriptor) {
        this.storage = storage;
        this.moduleDescriptor = moduleDescriptor;
    }
}
