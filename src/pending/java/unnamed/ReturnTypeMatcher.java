/*
 * Matches a context when the context's actual value equals the converted value of the result
 * extracted from that same context. Failures are described by a fixed "must return" text.
 */
package unnamed;

public abstract class ReturnTypeMatcher implements Matcher {

    public final Converter matcher;
    public final String description;

    public ReturnTypeMatcher(String name, Converter matcher) {
        this.matcher = matcher;
        // For example, the name "int" gives the description "must return int".
        description = "must return ".concat(name);
    }

    @Override
    public final boolean matches(MatchContext dx) {
        // The extractor's result is passed through the converter before the comparison, so the
        // converter decides what counts as equal.
        return Intrinsics.isEqual(dx.actual, matcher.convert(ResultExtractor.extract(dx)));
    }

    @Override
    public final String describeMismatch(MatchContext context) {
        return FrameDecoder.getDescriptionIfFailed(this, context);
    }

    @Override
    public final String getDescription() {
        return description;
    }
}
