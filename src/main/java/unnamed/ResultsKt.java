package unnamed;

/**
 * The outcome of a CloudCameraSetupHelper task as its converter gets it (DispatchTask2 kind 1): the
 * task's value, or a kotlin Result failure holding the Throwable it threw.
 */
public final class ResultsKt {
    public final Object value;

    public ResultsKt(Object value) {
        this.value = value;
    }

    public final boolean isFailure() {
        return this.value instanceof kotlin.Result.Failure;
    }

    /** The Throwable of a failed task, or null. */
    public final Throwable exceptionOrNull() {
        return isFailure() ? ((kotlin.Result.Failure) this.value).exception : null;
    }

    /** The task's value, or null for a failed task. */
    public final Object getOrNull() {
        return isFailure() ? null : this.value;
    }
}
