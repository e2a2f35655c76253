/*
 * Base for builders that carry an extension set and can merge another message's extensions into
 * their own copy of that set.
 */
package unnamed;

import java.util.Map;

public abstract class ExtensibleMessageLite extends AbstractMessageBuilder implements m05 {
    public boolean immutable;
    public ExtensionSet extensions = ExtensionSet.EMPTY;

    // Copies the extensions before the first change, then merges in those of the given message.
    public final void mergeFrom(GeneratedMessageBase extensionMessageLite) {
        // The flag is set after the first clone, so only the first merge clones. Later merges
        // write into the copy this builder already holds.
        if (!this.immutable) {
            this.extensions = this.extensions.clone();
            this.immutable = true;
        }
        ExtensionSet extensionSet = this.extensions;
        ExtensionSet extensionSet2 = extensionMessageLite.extensions;
        int i = 0;
        while (true) {
            // Entries in the indexed list are merged first, in index order.
            EntryList entryList = extensionSet2.entries;
            if (i >= entryList.list.size()) {
                break;
            }
            extensionSet.mergeEntry((Map.Entry) entryList.list.get(i));
            i++;
        }
        // Entries held outside the indexed list are merged after it.
        for (Map.Entry entry : (Iterable<Map.Entry>) extensionSet2.entries.overflowEntries()) {
            extensionSet.mergeEntry(entry);
        }
    }
}
