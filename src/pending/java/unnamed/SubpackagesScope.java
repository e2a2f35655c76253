/*
 * Answers package-member queries for one package by listing its subpackages, and reports no
 * classifier names. The provider supplies both the child package list and the package view for
 * each child. Only views that pass the caller's name filter and are not flagged are returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Scope listing the subpackages of a package.
 */
public final class SubpackagesScope extends ScopeBase {

  public final PackageProvider packageProvider;
  public final PackageOwner packageOwner;

  public SubpackagesScope(PackageProvider packageProvider, PackageOwner packageOwner) {
    super();
    this.packageProvider = packageProvider;
    this.packageOwner = packageOwner;
  }

  @Override public Set getClassifierNames() {
    return EmptyNameSet.INSTANCE;
  }

  @Override public Collection getSubpackages(DescriptorKindFilter descriptorKindFilter, Converter lambda) {
    // Nothing is returned when the filter rejects package kinds, or when the owner is the root and
    // top-level packages are excluded.
    if (!descriptorKindFilter.acceptsKinds(DescriptorKindFilter.PACKAGES)) {
      return EmptyList.INSTANCE;
    } else if (packageOwner.path.isRoot() && descriptorKindFilter.excludes.contains(KindExclude.TOP_LEVEL_PACKAGES)) {
      return EmptyList.INSTANCE;
    } else {
      Collection subPackages = packageProvider.getSubpackagesOf(packageOwner, lambda);
      // Presized to the provider's count. Rejected names, special names and flagged packages are
      // dropped, so the result can be shorter.
      ArrayList len = new ArrayList<>(subPackages.size());

      for (PackageOwner subPackageFragmentDescriptor : (Collection<PackageOwner>) subPackages) {
        CallExpression name = subPackageFragmentDescriptor.path.shortName();
        if ((Boolean) lambda.invoke(name)) {
          PackageView subPackage = null;
          if (!name.isSpecial) {
            PackageOwner owner = packageOwner;
            PackageView containment = packageProvider.getPackage(owner.child(name));
            // packages whose lazily computed flag is set are left out
            if (!(Boolean) LazyValues.getValue(containment.emptyFlag, PackageView.delegatedProperties[1])) {
              subPackage = containment;
            }
          }
          if (subPackage != null) len.add(subPackage);
        }
      }

      return len;
    }
  }

  @Override public String toString() {
    return "subpackages of " + packageOwner + " from " + packageProvider;
  }

}
