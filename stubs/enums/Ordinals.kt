// Stand-in for the encoder state switch map (outside code).
package enums

import encoder.MediaEncoder

object Ordinals {
    @JvmStatic
    fun ordinal(state: MediaEncoder.State) = state.ordinal
}
