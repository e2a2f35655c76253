/*
 * Runs a suspendable module load as a hand-written state machine: invoke builds a fresh instance
 * bound to the scope holder and class loader, and invokeSuspend asks the config provider to load
 * the named module. State 0 starts the load, state 1 resumes after it, and state 2 resumes after
 * the fallback. A ModuleLoadException at start or on resume is logged and handed to the fallback
 * callback instead of propagating.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal class ClasspathModuleLoader(
    private val source: ConfigProvider,
    private val moduleName: String,
    private val fallback: Callback3,
    continuation: Continuation<Any?>?,
) : CoroutineImpl(3, continuation), SuspendFunctionWithArg {
    /**
     * Resume label: 0 before the load, 1 while the load is pending, 2 while the fallback is
     * pending; any other value is rejected as a resume before invoke.
     */
    private var state: Byte = 0
    private var holder: CoroutineScopeHolder? = null
    private var savedHolder: CoroutineScopeHolder? = null
    private var loader: ClassLoader? = null

    /**
     * Each invoke creates a new instance so per-call fields stay apart from this template; p3 is
     * the caller's continuation, which is resumed when the work suspends.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val next = ClasspathModuleLoader(
            source,
            moduleName,
            fallback,
            p3 as Continuation<Any?>,
        )
        next.holder = p1 as CoroutineScopeHolder
        next.loader = p2 as ClassLoader
        return next.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val done = holder
        val classLoader = loader
        return when (state.toInt()) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                try {
                    holder = done
                    loader = null
                    // savedHolder keeps the holder across suspension so that state 1 can pass it
                    // to the fallback.
                    savedHolder = done
                    state = 1
                    val loadResult = source.loadModule(
                        moduleName,
                        ViewModelCallback(classLoader, moduleName, done, source, null),
                        this
                    )
                    if (loadResult === COROUTINE_SUSPENDED) {
                        loadResult
                    } else {
                        Unit
                    }
                } catch (error: ModuleLoadException) {
                    handleFailure(error, done, done)
                }
            }

            1 -> {
                val current = savedHolder
                try {
                    ResultUtils.throwOnFailure(result)
                    Unit
                } catch (error: ModuleLoadException) {
                    handleFailure(error, done, current)
                }
            }

            2 -> {
                ResultUtils.throwOnFailure(result)
                Unit
            }

            else -> {
                ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                null
            }
        }
    }

    private fun handleFailure(
        error: ModuleLoadException,
        failedHolder: CoroutineScopeHolder?,
        fallbackHolder: CoroutineScopeHolder?,
    ): Any? {
        val logger = failedHolder?.environment?.logger as LoggerInterface
        if (logger.isEnabled()) {
            logger.log(
                "Failed to load module '$moduleName' by classpath reference, falling back to currently loaded value",
                error,
            )
        }

        // Fields are cleared and the label is set to 2 before calling the fallback, so a later
        // resume goes to the branch that only checks the fallback's result.
        holder = null
        loader = null
        savedHolder = null
        state = 2
        val fallbackResult = fallback.invoke(fallbackHolder, this)
        return if (fallbackResult === COROUTINE_SUSPENDED) {
            fallbackResult
        } else {
            Unit
        }
    }
}
