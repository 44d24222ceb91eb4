package app.mux

/** Muxer state: its writer, and whether it was released. */
class MuxerState(val writer: Any?) {
    var released = false
}
