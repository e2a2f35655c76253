package unnamed

import android.util.Log
import java.util.TimerTask

/**
 * The repeating check of beta builds (every 5 s, started in CameraHelpers.onActivityForeground):
 * logs the tracked worker threads that are still running.
 */
class CheckTimerTask : TimerTask() {
    override fun run() {
        val running = BitReader2.leakedThreads()
        if (running.isNotEmpty()) {
            Log.d("Application", "Running threads: $running")
        }
    }
}
