package unnamed

import com.dalralix.dvr.core.CameraSettings

/**
 * A Tapo camera's local client as the battery poll (RequestContinuation kind 5) sees it: the
 * camera's API, its settings and the last battery level read (-1 until one is read).
 */
class TapoCameraClient(private val client: TapoClient) {

    @JvmField
    var batteryLevel = -1

    fun api(): TapoClient = client

    fun settings(): CameraSettings = client.settings
}
