// Stand-in for CameraX's stream size helpers (outside code).
package helpers

import selection.Selectors
import surface.ImageFormat
import surface.Limit
import surface.SelectorBuilder
import surface.Size
import tuples.SizeSpec

object Sizes {
    @JvmField val holder = SizeSpec()

    /** A PRIV stream of the first size paired with a PRIV, then a YUV, stream of the second size. */
    @JvmStatic fun combinations(first: Size, second: Size): List<SelectorBuilder> =
        listOf(ImageFormat.PRIV, ImageFormat.YUV).map { format ->
            SelectorBuilder().apply {
                add(Selectors.select(ImageFormat.PRIV, first, Limit.DEFAULT))
                add(Selectors.select(format, second, Limit.DEFAULT))
            }
        }
}
