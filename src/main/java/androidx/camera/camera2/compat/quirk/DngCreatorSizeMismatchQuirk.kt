/*
 * Declares an empty Quirk implementation with no members, state or behavior.
 */
package androidx.camera.camera2.compat.quirk

import androidx.camera.core.impl.Quirk

class DngCreatorSizeMismatchQuirk : Quirk
