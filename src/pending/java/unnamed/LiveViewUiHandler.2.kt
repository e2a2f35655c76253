// The rest of LiveViewUiHandler: library internals merged into it (the datatransport upload scheduler's guarded critical section, run by DispatchTask2's upload case through SynchronizationGuard; ScopedCallback was its supertype); not built.
// ---- LiveViewUiHandler.kt, lines 28-33 ----
    public override fun run(): Any? {
        val holder = target as ServiceHub
        val callback = source as TransportContext
        (holder.handler as TaggedHolder).scheduleJob(callback, value + 1, false)
        return null
    }
