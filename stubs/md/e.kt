// Stand-in for the zxing camera preview view (outside code).
package md

import android.content.Context
import android.graphics.Rect
import android.widget.FrameLayout

/** The camera preview: its framing rect and preview size (null until known), and whether it runs. */
open class e(context: Context) : FrameLayout(context) {
    var framingRect: Rect? = null
    var previewSize: q_2? = null
    @JvmField var previewActive = false

    /** Resumes the preview. */
    open fun e() {
        previewActive = true
    }
}

/** A preview size. */
class q_2(@JvmField val width: Int, @JvmField val height: Int)
