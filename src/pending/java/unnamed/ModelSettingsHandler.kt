package unnamed

import com.dalralix.dvr.core.VendorSettings.ModelSettings

/**
 * Base class that lazily creates its handler from the per-model settings.
 */
abstract class ModelSettingsHandler : BaseMediaSource() {

  @JvmField
  var handler: MediaSource? = null

  override fun status(): MediaSource {
    val current = handler
    if (current != null)
      return current

    // The handler is built once, on the first call after init(); without model settings it falls
    // back to DefaultSettings.
    CommonUtils.assertTrue("init() should be run before", isInitialized())

    val settings: ModelSettings? = modelSettings
    val created: MediaSource = if (settings != null)
      CameraCommandQueue(context, cameraSettings, settings, protocol)
    else
      DefaultSettings()
    handler = created

    return created
  }

  override fun release() {
    (handler as? CameraCommandQueue)?.release()
  }
}
