package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Produces one lazily computed value of a package view; classId picks which one: 0 for the
 * fragment list, 1 for the emptiness flag, and anything else for the member scope.
 */
public final class ScopeInvoker implements Supplier2 {
   public final byte classId;
   public final LazyPackageView function;

   public ScopeInvoker(LazyPackageView function, byte classId) {
      this.classId = classId;
      this.function = function;
   }

   // classId selects which lazily computed value of the package view is produced
   @Override
   public final Object invoke() {
      byte classId = this.classId;
      LazyPackageView view = this.function;
      switch (classId) {
         case 0: {
            LazyModule module = view.module;
            // The module is readied before its fragment provider is read, in both branches that
            // use it.
            module.ensureReady();
            FragmentProvider provider = (FragmentProvider) module.fragmentProvider.getValue();
            PackageOwner owner = view.fqName;
            ArrayList fragments = new ArrayList<>();
            provider.collectFragments(owner, fragments);
            return fragments;
         }
         case 1: {
            LazyModule module = view.module;
            module.ensureReady();
            return FragmentLookup.isEmpty((FragmentProvider) module.fragmentProvider.getValue(), view.fqName);
         }
         default: {
            LazyValue emptyValue = view.emptyValue;
            PropertyRef[] properties = LazyPackageView.delegatedProperties;
            // An empty package gets the shared empty scope, and its fragments are never read.
            boolean isEmpty = (Boolean) LazyValues.get(emptyValue, properties[1]);
            PackageOwner owner = view.fqName;
            LazyModule module = view.module;
            DescriptorSourceType scope;
            if (isEmpty) {
               scope = EmptySetProvider.INSTANCE;
            } else {
               Iterable fragments = (List) LazyValues.get(view.fragmentsValue, properties[0]);
               // Sized to the fragment count, or 10 when the count is unknown.
               ArrayList scopes = new ArrayList<>(CollectionSizeUtil.sizeOrDefault(fragments, 10));
               for (PackageFragment fragment : (Iterable<PackageFragment>) fragments) {
                  scopes.add(fragment.getMemberScope());
               }
               // The subpackages scope goes after every fragment scope.
               ArrayList allScopes = CollectionUtils.plus(scopes, new SubpackagesScope(module, owner));
               scope = ScopeFactory.create("package view scope for " + owner + " in " + module.getName(), allScopes);
            }
            return scope;
         }
      }
   }
}
