// Stand-in for CameraX's use-case combination helpers (outside code).
package common

import selection.Selectors
import surface.Bounds
import surface.ImageFormat
import surface.SelectorBuilder
import surface.Size

object UseCase {
    /** Adds the selector, or, when there is none, the stream given by format, size and bounds. */
    @JvmStatic fun addWith(builder: SelectorBuilder, stream: Selectors.Stream?, format: ImageFormat, size: Size, bounds: Bounds) {
        builder.add(stream ?: Selectors.select(format, size, bounds))
    }

    /** Adds the finished builder to the list and returns a new, empty one. */
    @JvmStatic fun addAndCreate(list: MutableList<Any?>, builder: SelectorBuilder): SelectorBuilder {
        list.add(builder)
        return SelectorBuilder()
    }
}
