/*
 * A match predicate over member descriptors. The root, and any descriptor whose scope is not a
 * BaseHandler, pass. Any other descriptor is rejected after the mapper's conversion of its scope
 * is added to sink.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public final class SubtreeCollector extends MediaUtils {

    public final AbstractMemberDescriptor root;
    public final Set sink;
    public final Converter mapper;

    public SubtreeCollector(AbstractMemberDescriptor root, Set sink, Converter mapper) {
        this.root = root;
        this.sink = sink;
        this.mapper = mapper;
    }

    @Override
    public final boolean matches(Object obj) {
        AbstractMemberDescriptor descriptor = (AbstractMemberDescriptor) obj;
        if (descriptor == this.root) return true;
        DescriptorSourceType sourceType = descriptor.getEmptyScope();
        if (!(sourceType instanceof BaseHandler)) return true;
        this.sink.addAll((Collection) this.mapper.convert(sourceType));
        return false;
    }
}
