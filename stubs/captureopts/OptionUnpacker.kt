// Stand-in for the camera library's option unpacker (outside code).
package captureopts

import cameraconfig.StillCaptureConfig
import pipeline.CaptureRequestBuilder

fun interface OptionUnpacker {
    fun unpack(config: StillCaptureConfig, builder: CaptureRequestBuilder)
}
