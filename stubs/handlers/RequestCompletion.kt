// Stand-in for camera-pipe's request completion handler (outside code).
package handlers

import control.CameraSession

/** Kind 8 tells the listeners captured at submit time how the request ended. */
class RequestCompletion(private val kind: Int, private val listeners: List<Any?>, session: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (kind == 8) listeners.forEach { (it as CameraSession.Listener).onResult(cause) }
    }
}
