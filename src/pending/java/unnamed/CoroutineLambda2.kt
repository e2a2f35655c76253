/*
 * Wraps a Converter as a two-argument suspend lambda: invoke builds a fresh copy through create,
 * then runs invokeSuspend, which converts once and afterwards only passes the resumed result
 * through.
 */
package unnamed

class CoroutineLambda2(
    val body: Converter<Any, Any?>,
    completion: Continuation<Unit>?,
    val variant: Byte
) : SuspendLambda2(2, completion), SuspendFunction2<Any, Continuation<Unit>, Any?> {
    var invoked = false

    override fun create(completion: Continuation<*>, value: Any?): Continuation<Unit> =
        CoroutineLambda2(body, completion as Continuation<Unit>, variant)

    override fun invoke(scope: Any, completion: Continuation<Unit>): Any? =
        (create(completion, scope) as CoroutineLambda2).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        // On resumption, a failed result is rethrown; otherwise it is returned.
        if (invoked) {
            ResultUtils.throwOnFailure(result)
            return result
        }
        ResultUtils.throwOnFailure(result)
        invoked = true
        return body.convert(this)
    }
}
