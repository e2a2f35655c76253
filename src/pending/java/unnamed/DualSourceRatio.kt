/*
 * Chooses a ratio from two level sources in priority order; resolveSuspend refreshes them,
 * fetching primary before fallback.
 */
package unnamed

class DualSourceRatio(
    val primary: ValueSource,
    val fallback: ValueSource,
) {
    // First level in 0..1 wins; otherwise 1.0
    fun getRatio(): Double {
        primary.getLevel()?.toDouble()?.let { if (it in 0.0..1.0) return it }
        fallback.getLevel()?.toDouble()?.let { if (it in 0.0..1.0) return it }
        return 1.0
    }

    suspend fun resolveSuspend() {
        primary.fetch()
        fallback.fetch()
    }
}
