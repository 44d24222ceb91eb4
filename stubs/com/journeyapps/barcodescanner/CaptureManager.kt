// Stand-in for the zxing capture manager (outside code).
package com.journeyapps.barcodescanner

import android.app.Activity

/** Holds the capture activity; finishWhenClosed: finish it when the camera closes. */
class CaptureManager(@JvmField val activity: Activity) {
    @JvmField var finishWhenClosed = false
    @JvmField var shownMessage: String? = null

    /** Shows the camera-bug message and leaves the activity. */
    fun displayFrameworkBugMessageAndExit(message: String) {
        shownMessage = message
        activity.finish()
    }
}
