package unnamed

import android.content.DialogInterface
import android.view.View
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings

/**
 * The live streaming dialog's Start button: would publish the camera's stream to the RTMP server
 * and stream key of the live streaming settings. No RTMP publisher is in the code (the dialog keeps
 * its Start button disabled), so a click only logs that streaming could not start.
 */
class StartStreamingClickListener(
    val rootView: View,
    val cameraSettings: CameraSettings?,
    val modelSettings: ModelSettings?,
    val appSettings: AppSettings
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        Logger2.setTag("LiveStreaming")
        if (Logger2.isLoggable(LogLevel.WARN)) Logger2.log(LogLevel.WARN, "Live streaming of '${cameraSettings?.name}' not started: no RTMP publisher", null, Throwable())
    }
}
