// Stand-in for camera-pipe's camera id helpers and event holder (outside code).
package core

object CameraIds {
    /** Readable camera id for logs. */
    fun describe(cameraId: String): String = "CameraId($cameraId)"
}

class Event(val payload: Any?)
