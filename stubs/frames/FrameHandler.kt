// Stand-in for the renderer's frame handler (outside code).
package frames

fun interface FrameHandler {
    fun handle(request: FrameRequest, time: Long)
}
