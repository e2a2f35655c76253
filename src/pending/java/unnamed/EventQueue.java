/*
 * Keyed item source that supports enqueueing, snapshots, bulk adds and a size count.
 */
package unnamed;

import java.util.Collection;

public interface EventQueue extends KeyedElement, ItemSource
{
    EventQueue enqueue(final Resolvable owner, final Modality modality, final Encoding encoding);
    
    EventQueue snapshot();
    
    void addAll(final Collection items);
    
    @Override
    Collection getItems();
    
    int size();
}
