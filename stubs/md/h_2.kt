// Stand-in for the zxing capture manager (outside code).
package md

import android.app.Activity

/** Holds the capture activity; k: finish it when the camera closes. */
class h_2(@JvmField val a: Activity) {
    @JvmField var k = false
    @JvmField var shownMessage: String? = null

    /** Shows the camera-bug message and leaves the activity. */
    fun b(message: String) {
        shownMessage = message
        a.finish()
    }
}
