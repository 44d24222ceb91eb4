// Stand-in for the zxing barcode scanning view (outside code).
package com.journeyapps.barcodescanner

import android.content.Context
import android.graphics.Rect
import app.scanner.CameraEventListener
import barcode.QrCode
import barcode.QrCodeType
import scanner.QrCodeListener
import scanner.QrCodeResult

open class BarcodeView(context: Context) : CameraPreview(context) {
    /** Listeners of the camera state. */
    @JvmField
    val stateListeners = ArrayList<Any?>()

    /** The camera reports its state here; the decoder reports each code read from the preview here. */
    @JvmField var stateListener: CameraEventListener? = null
    @JvmField var qrCodeListener: QrCodeListener? = null

    /** Pauses the preview. */
    fun pause() {
        previewActive = false
    }

    /** Resumes the preview; a camera that was stopped reports that its preview started. */
    override fun resume() {
        if (previewActive) return
        super.resume()
        stateListener?.onPreviewStarted()
    }

    /** The camera fails with [error]. */
    fun failCamera(error: Exception) {
        stateListener?.onCameraError(error)
    }

    /** The decoder reads a code from the running preview. */
    fun feedCode(text: String?, rawBytes: ByteArray?, format: QrCodeType) {
        if (previewActive) qrCodeListener?.onQrCodeDetected(QrCodeResult(QrCode(text, rawBytes, format)))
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
