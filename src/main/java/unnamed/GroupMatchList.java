/*
 * Presents the capture groups of a regex match as a read-only Kotlin collection, with one element
 * per group index, including group 0 for the whole match. Size comes from the matcher's group
 * count. Iteration walks the indices 0 to size-1 as a lazy mapped sequence.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchGroup;

public final class GroupMatchList extends kotlin.collections.AbstractCollection {

    public final RegexMatch match;

    public GroupMatchList(RegexMatch match) {
        this.match = match;
    }

    @Override
    public final boolean contains(Object obj) {
        // A non-null object that is not a MatchGroup is rejected at once. Null falls through to
        // the inherited search.
        if (obj == null ? false : !(obj instanceof MatchGroup)) {
            return false;
        }
        return super.contains((MatchGroup) obj);
    }

    @Override
    public final int getSize() {
        // Group 0 is counted as well, so a pattern with two groups gives a size of 3 and the
        // collection is never empty.
        return this.match.matcher.groupCount() + 1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Iterator iterator() {
        return SequencesKt.map(CollectionsKt.asSequence(CollectionsKt.getIndices(this)), new ActionHandler(this, (byte) 22)).iterator();
    }

    public final MatchGroup getGroup(int index) {
        Matcher matcher = this.match.matcher;
        IntRange intRangeUntil = kotlin.ranges.RangesKt.until(matcher.start(index), matcher.end(index));
        // Matcher reports a start of -1 for a group that took no part in the match, so a negative
        // first bound yields null instead of a group.
        if (intRangeUntil.getFirst() < 0) {
            return null;
        }
        String group = matcher.group(index);
        Objects.requireNonNull(group);
        return new MatchGroup(group, intRangeUntil);
    }
}
