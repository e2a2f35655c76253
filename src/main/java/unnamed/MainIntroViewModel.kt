package unnamed

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The intro's state: a LAN scan (DiscoverySession) runs while the intro shows, and [foundCameras]
 * counts the cameras it reports, so the last slide can offer to add them.
 */
class MainIntroViewModel(application: Application) : AndroidViewModel(application), ScanCallbacks {
    var isIntroFinished = false
    var isPermissionRequested = false
    var scanner: DiscoverySession? = null
    val foundCameras = MutableStateFlow(0)

    /** Starts a new scan run, stopping the previous one (its settings are handed over). */
    fun startScan() {
        if (isIntroFinished) return
        val previous = scanner
        previous?.stop()
        foundCameras.value = 0
        val session = DiscoverySession(getApplication(), this, previous, false)
        scanner = session
        session.start(false, false)
    }

    override fun onScanProgress(progress: Int) {}

    override fun onScanStopped() {}

    override fun onScanFinished() {}

    override fun onCameraFound(settings: CameraSettings, profile: String?, manufacturer: String?, uri: Uri?) {}

    override fun onCameraChanged(settings: CameraSettings?) {}

    /** A discovery task found a camera of a catalogue model (DiscoveryListener.onCameraFound). */
    override fun onModelSelected(settings: CameraSettings?, model: VendorSettings.ModelSettings?) {
        synchronized(foundCameras) { foundCameras.value = foundCameras.value + 1 }
    }

    override fun onCleared() {
        scanner?.stop()
        scanner = null
    }
}
