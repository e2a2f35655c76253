/*
 * getStatus builds an AlertSource on first use and caches it in handler for later calls; release
 * frees it only when it is a CameraCommandQueue.
 */
package unnamed

import com.dalralix.dvr.core.VendorSettings.ModelSettings

/**
 * Base class that lazily creates its handler from the per-model settings.
 */
abstract class ModelSettingsHandler : BaseMediaSource() {

  @JvmField
  var handler: AlertSource? = null

  override fun getStatus(): AlertSource {
    val current = handler
    if (current != null)
      return current

    // Building needs init() first; a cached handler returns before this check.
    Assertions2.assertTrue("init() should be run before", isReady())

    val settings: ModelSettings? = modelSettings
    val created: AlertSource = if (settings != null)
      CameraCommandQueue(context, cameraSettings, settings, flags.toInt())
    else
      DefaultSettings()
    handler = created

    return created
  }

  override fun release() {
    (handler as? CameraCommandQueue)?.release()
  }
}
