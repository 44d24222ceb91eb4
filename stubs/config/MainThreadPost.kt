// Stand-in for the file picker's main-thread result post (outside code).
package config

import filepicker.FilePickerRequest

class MainThreadPost(private val kind: Int, private val request: Any?, private val value: Any?) : Runnable {
    override fun run() {
        val reply = (request as FilePickerRequest).reply
        // Kind 9 reports the saved path, kind 10 the error.
        if (kind == 9) reply(Result.success(value as String?)) else reply(Result.failure(value as Throwable))
    }
}
