/*
 * Wraps one java.util.regex match over an input, exposing the matched text, its range, its groups
 * and a step to the following match.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class RegexMatch {
    public final CharSequence input;
    public final Matcher matcher;
    public final GroupMatchList namedGroups;
    /**
     * Built lazily by groups() on the first call and reused afterwards.
     */
    public MatchGroupList groupList;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.input = input;
        this.matcher = matcher;

        this.namedGroups = new GroupMatchList(this);
    }

    public final List groups() {
        MatchGroupList matchGroupCollection = this.groupList;
        if (matchGroupCollection == null) {
            matchGroupCollection = new MatchGroupList(this);
            this.groupList = matchGroupCollection;
        }
        return matchGroupCollection;
    }

    /**
     * The range ends before matcher.end(), so start 2 and end 5 give the range 2..4.
     */
    public final kotlin.ranges.IntRange range() {
        return kotlin.ranges.RangesKt.until(matcher.start(), this.matcher.end());
    }

    public final String group() {
        return this.matcher.group();
    }

    public final RegexMatch next() {
        Matcher current = matcher;
        // 空匹配时向前多移一位，避免原地重复匹配
        int nextStart = current.end() + (current.end() == current.start() ? 1 : 0);
        // An empty match at the end of the input pushes nextStart past its length and ends
        // iteration: for "abc", an empty match at 3 gives 4, so next returns null.
        if (nextStart <= this.input.length()) {
            // A fresh matcher leaves this match's state intact.
            Matcher match = current.pattern().matcher(input);
            return match.find(nextStart) ? new RegexMatch(match, this.input) : null;
        } else {
            return null;
        }
    }
}
