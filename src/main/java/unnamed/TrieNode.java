/*
 * Node of a character tree: each node carries a symbol, a label list and its children, plus a
 * 256-slot table built once for direct child lookup by symbol value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrieNode {
    public final char symbol;
    public final List labels;
    public final ArrayList children;
    public final TrieNode[] lookup;

    public TrieNode(final char symbol, final List labels, final ArrayList children) {
        this.symbol= symbol;
        this.labels= labels;
        this.children= children;
        // For each byte value, the only child with that symbol; null when none or several match
        TrieNode[] lookup = new TrieNode[256];
        // Children whose symbol is above 255 never enter the table.
        for (int index = 0; index < 256; ++index) {
            TrieNode node = null;
            boolean found = false;

            for(Iterator iterator = children.iterator() ; iterator.hasNext(); ) {
                TrieNode child = (TrieNode) iterator.next();
                if (child.symbol == index) {
                    // A second child with the same symbol clears the slot; with children 'a', 'b',
                    // 'a', lookup['a'] is null and lookup['b'] is the 'b' child.
                    if (found) {
                        node = null;
                        break;
                    }

                    found = true;
                    node = child;
                }
            }

            lookup[index] = node;
        }

        this.lookup = lookup;
    }
}
