/*
 * Declares an empty DeviceQuirk implementation with no members or behavior.
 */
package androidx.camera.camera2.compat.quirk

import unnamed.DeviceQuirk

class UnsupportedFormatsQuirk : DeviceQuirk
