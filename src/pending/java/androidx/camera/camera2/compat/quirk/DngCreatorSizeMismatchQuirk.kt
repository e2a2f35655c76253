package androidx.camera.camera2.compat.quirk

import unnamed.DeviceQuirk

class DngCreatorSizeMismatchQuirk : DeviceQuirk
