package unnamed;

/** The rules for the APP_CRASHED event, whose time RatingCrashHandler records. */
public final class CrashEventRuleSet extends EventRuleSet {
    public final byte kind;

    public CrashEventRuleSet(RatingSettings ratingSettings, byte kind) {
        super(ratingSettings);
        this.kind = kind;
    }
}
