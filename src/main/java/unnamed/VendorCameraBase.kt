package unnamed

/**
 * Base of the cloud-vendor cameras (Arlo, Nest, Ring, Wyze, Xiaomi, Tuya, Yi, Frigate, Scrypted,
 * ONVIF recordings): a camera whose PTZ/imaging handler is built from its model settings like any
 * other camera; each vendor adds its account and stream handling.
 */
abstract class VendorCameraBase : ModelSettingsHandler()
