package app.interop

import android.hardware.camera2.CameraCharacteristics
import app.webview.RemovalReply
import messaging.ResultCallback

/** Turns a channel's raw reply into a result for the wrapped reply (kind 6: a RemovalReply). */
class ReplyWrapper(val target: Any?, val kind: Int) : ResultCallback {
    override fun reply(reply: Any?) {
        // A list of more than one element carries an error: code, message, details.
        val result = when {
            reply !is List<*> -> Result.failure(IllegalStateException("Unable to establish connection on channel."))
            reply.size > 1 -> Result.failure(IllegalStateException("${reply[0]}: ${reply[1]}"))
            else -> Result.success(Unit)
        }
        (target as RemovalReply).invoke(result)
    }
}

class CharacteristicsHolder(val characteristics: CameraCharacteristics)
