/*
 * Declares an empty DeviceQuirk implementation with no members or behavior.
 */
package androidx.camera.core.internal.compat.quirk

import unnamed.DeviceQuirk

class SimultaneousRawJpegNotSupportedQuirk : DeviceQuirk
