/*
 * Loads a value through ElementSource.iterate, keeps it together with its hash code, then asks cfg
 * for a count using the Boolean given at creation, and returns all three in an IndexedValueHolder.
 * Either call may suspend, and the fields hold the loaded value, hash, flag and resume label
 * across a suspension.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class HashedResultCoroutine(
    @JvmField val source: ConfigProvider,
    @JvmField val cfg: Function2<Any?, Any?, Any?>,
    continuation: Continuation?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (this.create(p2 as Continuation?, p1) as HashedResultCoroutine).invokeSuspend(kotlin.Unit)
    }

    override fun create(completion: Continuation?, value: Any?): Continuation {
        val hashedResultCoroutine = HashedResultCoroutine(
            this.source,
            this.cfg, continuation = completion,
        )
        // value must be a Boolean; it becomes the flag later passed to cfg.
        hashedResultCoroutine.flag = value as Boolean
        return (hashedResultCoroutine as HashedResultCoroutine)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val enabled = flag
        val step = label
        val suspended = COROUTINE_SUSPENDED
        var outcome = result
        val valueHash: Int
        val stored: Any?
        if (step.toInt() == 2) {
            valueHash = hash
            stored = loaded
            Results.throwOnFailure(outcome)
        } else {
            when (step.toInt()) {
                1 -> Results.throwOnFailure(outcome)
                0 -> {
                    Results.throwOnFailure(outcome)
                    flag = enabled
                    label = 1
                    outcome = ElementSource.iterate(this, CameraSettings(source, null, 1))
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                else -> {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // A null value hashes to 0. For example, if iterate yields null and cfg returns 3, the
            // result is IndexedValueHolder(0, 3, null).
            valueHash = outcome?.hashCode() ?: 0
            loaded = outcome
            flag = enabled
            hash = valueHash
            // All state is stored before calling cfg so that the label 2 branch can rebuild it on
            // resume.
            label = 2
            val converted = cfg.invoke(enabled, this)
            if (converted === suspended) {
                return suspended
            }
            stored = outcome
            outcome = converted
        }
        val count = (outcome as Number).toInt()
        return IndexedValueHolder(valueHash, count, stored)
    }

    @JvmField
    var loaded: Any? = null

    @JvmField
    var hash: Int = 0

    @JvmField
    var label: Byte = 0

    @JvmField
    var flag: Boolean = false
}
