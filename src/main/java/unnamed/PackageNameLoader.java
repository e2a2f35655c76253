/*
 * Class loader that delegates to its parent and lists the names of the packages returned by
 * getPackages, in that array's order.
 */
package unnamed;

import java.util.ArrayList;

public final class PackageNameLoader extends ClassLoader {
    public PackageNameLoader(ClassLoader parent) {
        super(parent);
    }

    public final ArrayList getPackageNames() {
        Package[] packages = getPackages();
        ArrayList names = new ArrayList(packages.length);
        for (Package it : packages) {
            names.add(it.getName());
        }
        return names;
    }
}
