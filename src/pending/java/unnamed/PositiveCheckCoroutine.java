/*
 * A two-argument suspend lambda that completes immediately with whether an Int argument is greater
 * than zero. invoke builds a fresh instance through create holding the number, then runs
 * invokeSuspend with Unit. Example: 0 gives false, 3 gives true.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class PositiveCheckCoroutine extends SuspendLambda implements SuspendFunction2<Object, Object, Object> {
    public int value;

    public PositiveCheckCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // unnamed.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        return ((PositiveCheckCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // unnamed.SuspendLambda2
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 is passed to the base class, and each call gets its own instance so the stored
        // value is never shared between calls.
        PositiveCheckCoroutine positiveCheckCoroutine = new PositiveCheckCoroutine(2, continuation);
        positiveCheckCoroutine.value = ((Number) obj).intValue();
        return positiveCheckCoroutine;
    }

    @Override // unnamed.SuspendLambda2
    public final Object invokeSuspend(Object obj) {
        int i = this.value;
        // A failed result passed in is rethrown here before the comparison runs.
        kotlin.ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(i > 0);
    }
}
