// Stand-in for CameraX's backported-fix quirk (outside code).
package androidx.camera.core.internal.compat.quirk

import tuples.SizeSpec

object BackportedFixQuirk {
    @JvmField val a = SizeSpec()
}
