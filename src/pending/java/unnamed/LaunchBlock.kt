/*
 * Runs one of three suspend bodies chosen by state, casting captured to the owner that body
 * expects. State 0 waits for a connector's ready signal, then pauses; state 1 waits for the writer
 * holder's ready signal, then streams updates; any other value stops both jobs of a pair.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate

/**
 * Coroutine body shared by several owners; [state] selects which owner
 * [captured] is and which body runs.
 */
class LaunchBlock(
    val captured: Any,
    val state: Byte,
) : suspend (ConfigProvider?) -> Unit {

    override suspend fun invoke(receiver: ConfigProvider?) {
        // If captured does not match the type for its state, the cast throws ClassCastException.
        when (state.toInt()) {
            0 -> {
                val connector = captured as CameraConnector
                connector
                    .readySignal
                    .await()
                delay(CameraConnector.START_DELAY_MS)
            }
            1 -> {
                val writer = captured as DataWriter
                writer
                    .holder
                    .readySignal
                    .await()
                // conflate drops intermediate updates while WrapperHandler is busy, so only the
                // latest one is handled; collect suspends until the flow ends.
                writer.source().updates()
                    .conflate()
                    .collect(WrapperHandler(writer, 1))
            }
            else -> {
                val jobs = captured as JobPair
                jobs.primary?.stop()
                jobs.secondary?.stop()
            }
        }
    }
}
