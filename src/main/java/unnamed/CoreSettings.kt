package unnamed

/** Build-wide switches ImageLayout reads. */
object CoreSettings {
    @JvmField
    val DEBUG = false
}
