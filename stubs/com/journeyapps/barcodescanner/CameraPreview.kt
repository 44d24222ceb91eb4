// Stand-in for the zxing camera preview view (outside code).
package com.journeyapps.barcodescanner

import android.content.Context
import android.graphics.Rect
import android.widget.FrameLayout

/** The camera preview: its framing rect and preview size (null until known), and whether it runs. */
open class CameraPreview(context: Context) : FrameLayout(context) {
    var framingRect: Rect? = null
    var previewSize: Size? = null
    @JvmField var previewActive = false

    /** Resumes the preview. */
    open fun resume() {
        previewActive = true
    }
}

/** A preview size. */
class Size(@JvmField val width: Int, @JvmField val height: Int)
