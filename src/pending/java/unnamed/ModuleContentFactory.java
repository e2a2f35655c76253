/*
 * Builds one of three module values on demand, chosen by the type byte fixed at construction. 0
 * gives a fresh ModuleContentView. 1 gives a CompositeContentProvider over the content providers
 * of the module's dependencies. Any other value gives the module's default resolution.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ModuleContentFactory implements Supplier2 {
    public final byte type;
    public final ModuleInfo module;

    public ModuleContentFactory(final ModuleInfo module, final byte type) {
        super();
        this.type = type;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return new ModuleContentView(module);
            case 1: {
                final WrappedDelegate dependenciesOrNull = module.dependencies;
                CompositeContentProvider moduleContentsMaybe;
                // Dependencies must be set before content is queried; otherwise the failure is
                // reported through ErrorLog with the module's name.
                if (dependenciesOrNull != null) {
                    final List<ModuleInfo> dependencies = (List<ModuleInfo>) dependenciesOrNull.target;
                    module.assertValid();
                    dependencies.contains(module);
                    final Iterator<ModuleInfo> iterator = dependencies.iterator();
                    // Every dependency is checked for null before any provider is collected, so a
                    // null entry fails before the list is built.
                    while (iterator.hasNext()) {
                        iterator.next().getClass();
                    }
                    final ArrayList<Object> list = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(dependencies, 10));
                    final Iterator<ModuleInfo> collection = dependencies.iterator();
                    while (collection.hasNext()) {
                        ContentProvider valueListener = collection.next().contentProvider;
                        // Each content provider must be non-null, and the list keeps the order of
                        // the dependencies.
                        valueListener.getClass();
                        list.add(valueListener);
                    }
                    // The composite is named by the string form of the module's name object.
                    moduleContentsMaybe = new CompositeContentProvider("" + module.getName(), list);
                } else {
                    final String moduleName = module.getName().value;
                    moduleName.getClass();
                    ErrorLog.fail("Dependencies of module ", moduleName, " were not set before querying module content");
                    moduleContentsMaybe = null;
                }
                return moduleContentsMaybe;
            }
            default:
                return module.resolve(ResolveKey.DEFAULT).value;
        }
    }
}
