// Stand-in for the camera library's dual-surface output configuration (outside code).
package dualsurface

import android.graphics.Rect

class OutputConfig(val cropRect: Rect, val rotationDegrees: Int, val mirroring: Boolean, val format: Int)

class DualOutConfig(val primaryConfig: OutputConfig, val secondaryConfig: OutputConfig)

// Receives each output surface once it is linked.
interface SurfaceProcessorHandle {
    fun onOutputSurface(output: Any?)
}
