/*
 * A Supplier2 that computes one of three values for a LazyClassContext when asked, chosen by kind.
 * Kind 0 yields the cached descriptor value only when ReceiverUtils finds a receiver, and null
 * otherwise. Kind 1 resolves each type parameter of the context's scheduler in order. Any other
 * kind delegates to ValuesKt.collectTypeParameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class LazyValueProvider implements Supplier2 {
    public final byte kind;
    public final LazyClassContext context;

    public LazyValueProvider(LazyClassContext LazyClassContext, byte kind) {
        this.kind = kind;
        this.context = LazyClassContext;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                if (ReceiverUtils.findReceiver(this.context) != null) {
                    return this.context.descriptorCache.value;
                }
                return null;
            }
            case 1: {
                Scheduler classDescriptor = this.context.scheduler;
                ArrayList<TypeParameter> arrayList = classDescriptor.getTypeParameters();
                // The initial capacity comes from sizeOrDefault, with 10 passed as the fallback.
                ArrayList list = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList, 10));
                Iterator<TypeParameter> iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    TypeParameter typeParameterDescriptor = iterator.next();
                    // The resolver is read from the holder again for each parameter and cast to
                    // TypeResolver.
                    Object typeResolver = this.context.resolverHolder.resolver;
                    ResolvedType type = ((TypeResolver) typeResolver).resolve(typeParameterDescriptor);
                    // Every parameter must resolve. A null stops the whole call with
                    // AssertionError instead of returning a shorter list, so the result always
                    // matches the parameter list in size and order.
                    if (type != null) {
                        list.add(type);
                        continue;
                    }
                    throw new AssertionError("Parameter " + typeParameterDescriptor + " surely belongs to class " + classDescriptor + ", so it must be resolved");
                }
                return list;
            }
            default: {
                return ValuesKt.collectTypeParameters(this.context);
            }
        }
    }
}
