/*
 * Matches a path from a given segment index onward: the segment at that index must start with a
 * single-segment prefix. All segments from that index to the end are captured as one named
 * parameter list, with the prefix stripped from the first. The result consumes every remaining
 * segment and scores 0.1, or 0.2 when the index is already at or past segmentCount. Equality and
 * hashing use name and prefix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PrefixPathMatcher extends ByteIo implements SegmentMatcher {
    public final String name;
    public final String prefix;

    public PrefixPathMatcher(String name, String prefix) {
        this.name = name;
        this.prefix = prefix;
        // Rejects any '/' in the prefix, because only one segment is ever compared against it.
        int length = prefix.length();
        int i = 0;
        while (i < length) {
            if (prefix.charAt(i) == '/') {
                Preconditions.throwIllegalArgument("Multisegment prefix is not supported");
                throw null;
            }
            i++;
        }
    }

    @Override
    public final MatchResult matchSegments(ResumeOwner context, int i) {
        List list = context.segments;
        // An empty prefix skips the check, so the matcher also accepts an index with no segment
        // left.
        if (prefix.length() > 0) {
            String segment = (String) CollectionUtils.getOrNull(i, list);
            if (segment == null || !StringUtils2.startsWith(segment, prefix, false)) {
                return MatchResult.FAILED;
            }
        }
        ParametersInterface parameters;
        // An empty name captures nothing and yields the empty parameter set.
        if (this.name.length() == 0) {
            ParametersInterface.Companion.getClass();
            parameters = EmptyParameters.INSTANCE;
        } else {
            // Example: segments [files, img-a, b] at index 1 with prefix img- and name p give p =
            // [a, b].
            Iterable remaining = CollectionUtils.drop(list, i);
            ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(remaining, 10));
            int index = 0;
            Iterator it = remaining.iterator();
            while (it.hasNext()) {
                int nextIndex = index + 1;
                // Guards against the counter wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    ArrayUtils.throwIndexOverflow();
                    throw null;
                }
                String str = (String) it.next();
                if (index == 0) {
                    str = StringUtils.dropChars(prefix.length(), str);
                }
                arrayList.add(str);
                index = nextIndex;
            }
            parameters = new Parameters(this.name, arrayList);
        }
        int segmentCount = context.segmentCount;
        return new ScoredMatch(i < segmentCount ? 0.1d : 0.2d, parameters, segmentCount - i);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (this != obj) {
            if (obj instanceof PrefixPathMatcher) {
                PrefixPathMatcher prefixPathMatcher = (PrefixPathMatcher) obj;
                if (this.name.equals(prefixPathMatcher.name) && this.prefix.equals(prefixPathMatcher.prefix)) {
                    z = true;
                    return z;
                }
            }
            z = false;
            return z;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.prefix.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final MatchResult match(ResumeOwner context, int i) {
        return matchSegments(context, i);
    }

    @Override
    public final String toString() {
        return "{...}";
    }
}
