// Stand-in for CameraX's stream selectors (outside code).
package selection

import surface.Bounds
import surface.ImageFormat
import surface.Size

object Selectors {
    /** One stream, described by format, size and bounds. */
    data class Stream(val format: ImageFormat, val size: Size, val bounds: Bounds)

    @JvmStatic fun select(format: ImageFormat, size: Size, bounds: Bounds) = Stream(format, size, bounds)
}
