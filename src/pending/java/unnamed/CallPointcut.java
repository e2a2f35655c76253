/*
 * Pipeline with two phases, "before" then "call", passed to PipelineBase in that order, plus two
 * PipelinePhase objects tagged 0 and 1 that share the enabled flag reported by isEnabled.
 */
package unnamed;

public final class CallPointcut extends PipelineBase {
    public final boolean enabled;
    public final PipelinePhase beforeAdvice;
    public final PipelinePhase afterAdvice;
    public static final PhaseName BEFORE = new PhaseName("before");
    public static final PhaseName CALL = new PhaseName("call");

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    public CallPointcut(boolean enabled) {
        super(BEFORE, CALL);
        this.enabled = enabled;
        // The enabled field is assigned first because both phases are built from it.
        this.beforeAdvice = new PipelinePhase((byte) 0, this.enabled);
        this.afterAdvice = new PipelinePhase((byte) 1, this.enabled);
    }
}
