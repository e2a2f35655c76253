/*
 * Flag predicate whose kind picks one constraint flag and a priority that go together: kind 0
 * reads isActive with priority 6, kind 1 reads isPinned with 5, and any other kind reads isLocked
 * with 9. create builds its flow independently of kind.
 */
package unnamed;

public final class FlagPredicate implements FlagSelector {
    public final byte kind;
    public final FlagOwner source;

    public FlagPredicate(FlagOwner flagOwner, byte b) {
        this.kind = b;
        this.source = flagOwner;
    }

    @Override
    public final CallbackFlowBuilder create(FlagSource flagSource) {
        // flagSource is used only for a null check; the flow is built from this predicate alone.
        flagSource.getClass();
        return ByteEnumBase.wrapFlow(new RequestContinuation(this, null, (byte) 0));
    }

    public final int getPriority() {
        switch (this.kind) {
            case 0:
                return 6;
            case 1:
                return 5;
            default:
                return 9;
        }
    }

    @Override
    public final boolean match(FlagState flags) {
        boolean result;
        switch (this.kind) {
            case 0:
                result = flags.constraints.isActive;
                break;
            case 1:
                result = flags.constraints.isPinned;
                break;
            default:
                result = flags.constraints.isLocked;
                break;
        }
        return result;
    }

    public final boolean shouldInvalidate(Object obj) {
        boolean value;
        switch (this.kind) {
            case 0:
                value = (Boolean) obj;
                break;
            case 1:
                value = (Boolean) obj;
                break;
            default:
                value = (Boolean) obj;
                break;
        }
        // Every kind unboxes the same way, so the result is the negated Boolean; a null argument
        // throws NullPointerException and a non-Boolean throws ClassCastException.
        return !value;
    }
}
