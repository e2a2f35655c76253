/*
 * Flattens a list of suppliers, each yielding a list, into one new ArrayList. It reads the
 * ChildListHolder's parentSuppliers when type is 0 and its childSuppliers otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChildListCollector implements Supplier2 {
    public final byte type;
    public final ChildListHolder source;

    public ChildListCollector(ChildListHolder source, byte type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Each supplier is invoked once, in list order, and its items are appended in that order.
        // Afterwards the holder's list is replaced with EmptyList.INSTANCE, so a second call on
        // the same holder returns an empty list unless the list is set again. An empty supplier
        // list gives an empty result.
        switch (type) {
            case 0: {
                List<Supplier2> lazyParents = source.parentSuppliers;
                ArrayList parents = new ArrayList();
                int size = lazyParents.size();
                for (int i = 0; i < size; i++) {
                    Supplier2 lazyParent = lazyParents.get(i);
                    List lazyChildren = (List) lazyParent.invoke();
                    CollectionUtils2.addAll(parents, lazyChildren);
                }
                source.parentSuppliers = EmptyList.INSTANCE;
                return parents;
            }
            default: {
                List<Supplier2> lazyParents = source.childSuppliers;
                ArrayList children = new ArrayList();
                int size = lazyParents.size();
                for (int i = 0; i < size; i++) {
                    Supplier2 lazyChildren = lazyParents.get(i);
                    List lazyChildChildren = (List) lazyChildren.invoke();
                    CollectionUtils2.addAll(children, lazyChildChildren);
                }
                source.childSuppliers = EmptyList.INSTANCE;
                return children;
            }
        }
    }
}
