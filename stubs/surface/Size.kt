// Stand-in for CameraX's stream surface descriptions (outside code).
package surface

import selection.Selectors

/** Named stream sizes; MAXIMUM_* is the largest size of that aspect ratio. */
enum class Size { S720P_16_9, S1080P_16_9, S1440P_16_9, UHD, MAXIMUM_16_9, X_VGA, S1080P_4_3, MAXIMUM_4_3 }

enum class ImageFormat { PRIV, YUV }

interface Bounds

class Limit : Bounds {
    companion object {
        @JvmField val DEFAULT: Bounds = Limit()
    }
}

/** One stream combination: its selectors in the order added. */
class SelectorBuilder {
    @JvmField val streams = ArrayList<Selectors.Stream>()

    fun add(stream: Selectors.Stream) {
        streams.add(stream)
    }
}
