// Stand-in for the camera library's image-available listener (outside code).
package listeners

import common.CaptureCoordinator

class ImageArrivalListener(val coordinator: CaptureCoordinator, val mode: Int) {
    fun onImageAvailable(image: Any?) = coordinator.onEvent(this, image)
}
