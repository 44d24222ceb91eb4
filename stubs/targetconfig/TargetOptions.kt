// Stand-in for the camera library's target and I/O option keys (outside code).
package targetconfig

import cameraconfig.OptionKey

object IoOptions {
    val IO_EXECUTOR = OptionKey("ioExecutor")
}

object TargetOptions {
    val TARGET_NAME = OptionKey("targetName")
}
