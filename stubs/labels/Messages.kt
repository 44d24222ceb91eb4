// Stand-in for a library's message helpers (outside code).
package labels

import encoder.MediaEncoder

object Messages {
    @JvmStatic
    fun stateName(state: MediaEncoder.State) = state.name

    @JvmStatic
    fun wrap(value: Int, prefix: String, suffix: String) = prefix + value + suffix
}
