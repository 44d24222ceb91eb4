/*
 * Writes debug and warning messages to the Android log under the caller's tag.
 */
package app.logging

import android.util.Log

object CameraLogger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
