package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression (Kotlin's Regex under this name): whole-input matches, the first
 * match, and the sequence of all matches.
 */
public final class PatternHolder {
    public final Pattern pattern;

    public PatternHolder(String regex) {
        this(regex, 0);
    }

    /** flags as in {@link Pattern#compile(String, int)}. */
    public PatternHolder(String regex, int flags) {
        this.pattern = Pattern.compile(regex, flags);
    }

    /** Whether the whole input matches. */
    public final boolean matches(CharSequence input) {
        return this.pattern.matcher(input).matches();
    }

    /** The first match in the input, or null. */
    public static RegexMatch find(PatternHolder regex, CharSequence input) {
        Matcher matcher = regex.pattern.matcher(input);
        return matcher.find(0) ? new RegexMatch(matcher, input) : null;
    }

    /** All matches in the input, one after the other, read as the sequence is walked. */
    public static TaggedIterable findAll(final PatternHolder regex, final CharSequence input) {
        return new TaggedIterable(new Supplier2() {
            @Override
            public Object invoke() {
                return find(regex, input);
            }
        }, new Converter() {
            @Override
            public Object convert(Object match) {
                return ((RegexMatch) match).next();
            }
        });
    }

    @Override
    public String toString() {
        return this.pattern.toString();
    }
}
