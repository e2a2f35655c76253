/*
 * Decides whether the named SharedPreferences file has data that calls for migration.
 * shouldMigrate first awaits preferencesLoadCallback with the given value, and a false result ends
 * the check with false. Otherwise it opens the preferences lazily and returns true only if a
 * watched key is stored, or, with no key filter, if the file holds any entry.
 */
package unnamed

import kotlin.coroutines.Continuation

import android.content.Context
import android.content.SharedPreferences

class PreferenceChecker(
    @JvmField val context: Context,
    @JvmField val preferencesName: String,
    keys: Set<*>,
    @JvmField val preferencesLoadCallback: FileHandler,
    @JvmField val preferencesPatchCallback: MigrationCallback,
) {
    @JvmField
    val prefsLazy: LazyValue = LazyValue(SettingsSupplier(context, preferencesName, 1.toByte()))

    // null means every stored key counts
    @JvmField
    val keys: Set<*>? = if (keys === PreferenceKeys.ALL) null else EventsLinter.toSet(keys)

    fun shouldMigrate(value: Any?, continuation: Continuation<Any?>): Any? {
        val state: ShouldMigrateContinuation
        // Reuse the caller's state object when it is being resumed.
        if (continuation is ShouldMigrateContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            state = continuation
            state.label = state.label - Int.MIN_VALUE
        } else {
            state = ShouldMigrateContinuation(this, continuation)
        }
        var result = state.result
        val label = state.label
        if (label != 0) {
            if (label != 1) {
                ErrorUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            // Label 1 is stored before the callback so that, if it suspends, the resume skips
            // straight to checking its Boolean result.
            state.label = 1
            result = preferencesLoadCallback.invoke(value, state)
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        if (!(result as Boolean)) {
            return false
        }
        val keys = this.keys
        val prefsLazy = this.prefsLazy
        if (keys == null) {
            // With no key filter, any stored entry, whatever its key, makes the result true.
            val all = (prefsLazy.value as SharedPreferences).all
            if (all.isNotEmpty()) {
                return true
            }
        } else {
            val prefs = prefsLazy.value as SharedPreferences
            // For keys {"a", "b"} with only "b" stored the result is true; with neither stored, or
            // with an empty key set, it is false.
            if (keys.isNotEmpty()) {
                for (key in keys) {
                    if (prefs.contains(key as String)) {
                        return true
                    }
                }
                return false
            }
        }
        return false
    }
}
