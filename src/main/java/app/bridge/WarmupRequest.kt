package app.bridge

import setup.SetupConfig

// Warms up a camera device: the setup config is built on first use and errors go to errorReporter.
class WarmupRequest(val errorReporter: ErrorReporter, val setupConfig: Lazy<SetupConfig>) {
    fun interface ErrorReporter {
        fun report(errorCode: Int, cameraId: String, critical: Boolean)
    }
}
