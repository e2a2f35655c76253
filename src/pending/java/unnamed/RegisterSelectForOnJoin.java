package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * Shared function reference of arity three that registers a select clause completing when a job
 * finishes. It reads the job state in a loop. A state that is no longer completable selects the
 * clause at once with Unit. Otherwise it retries trySelect until the result is non-negative, then
 * installs a completion handler and stores its disposable handle on the registration. The third
 * argument is ignored.
 */
public final class RegisterSelectForOnJoin extends FunctionReferenceImpl implements TriFunction {
    public static final RegisterSelectForOnJoin INSTANCE = new RegisterSelectForOnJoin(3, Continuation.class, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    public RegisterSelectForOnJoin(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        Continuation p1 = (Continuation) obj;
        SelectRegistration p2 = (SelectRegistration) obj2;
        Object state;
        do {
            state = p1.getState();
            // once the job is no longer in a completable state the clause is selected at once
            if (!(state instanceof CompletableState)) {
                p2.registrationResult = Unit.INSTANCE;
                return Unit.INSTANCE;
            }
        } while (p1.trySelect(state) < 0);
        p2.disposableHandle = AppHelpers.invokeOnCompletion(p1, true, new SelectOnJoinCompletionHandler(p1, p2));
        return Unit.INSTANCE;
    }
}
