/*
 * Provides a singleton function reference naming GeometryUtils.lockWithoutOwner. Its invoke casts
 * the two arguments to a Mutex and a Continuation, calls a method of the mutex with the
 * continuation, and returns that call's result.
 */
package unnamed;

public final class MutexLockReference extends FunctionReference implements SuspendFunction2 {
    public static final MutexLockReference LOCK_WITHOUT_OWNER = new MutexLockReference(
            2, GeometryUtils.class,
            "lockWithoutOwner", "lockWithoutOwner(Lkotlinx/coroutines/sync/Mutex;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            1);

    @Override
    public final Object invoke(
            Object obj, Object obj2) {
        return ((Mutex) obj).f((Continuation) obj2);
    }

    public MutexLockReference(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
