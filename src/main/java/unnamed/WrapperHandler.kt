/*
 * Forwards each emitted value to target, with the action chosen by kind: kind 2 casts the value to
 * Number and asks MainIntro to refresh its found cameras, and any other kind throws
 * IllegalStateException. emit hands its continuation to emitWith, which returns Unit without
 * suspending.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

import com.dalralix.dvr.intro.MainIntro

class WrapperHandler(@JvmField val target: Any?, @JvmField val kind: Byte) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emitWith(value, it) }
    }

    fun emitWith(value: Any?, continuation: Continuation<Any?>?): Any? {
        when (kind.toInt()) {
            2 -> {
                (value as Number).toInt()
                (target as MainIntro).updateFoundCameras()
                return Unit
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
