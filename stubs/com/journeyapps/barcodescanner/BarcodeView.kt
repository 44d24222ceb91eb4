// Stand-in for the zxing barcode scanning view (outside code).
package com.journeyapps.barcodescanner

import android.content.Context
import android.graphics.Rect
import md.e

open class BarcodeView(context: Context) : e(context) {
    /** Listeners of the camera state. */
    @JvmField
    val L = ArrayList<Any?>()

    /** Pauses the preview. */
    fun j() {
        previewActive = false
    }

    /** The overlap of frame and preview, inset by a tenth of its smaller side. */
    open fun calculateFramingRect(frame: Rect, previewFramingRect: Rect): Rect {
        val rect = Rect(frame)
        rect.intersect(previewFramingRect)
        val margin = minOf(rect.width(), rect.height()) / 10
        rect.inset(margin, margin)
        return rect
    }
}
