// Stand-in for the zxing viewfinder overlay (outside code).
package com.journeyapps.barcodescanner

import android.content.Context
import android.graphics.Rect
import android.view.View

/** The camera preview followed, its framing rect and its preview size. */
class ViewfinderView(context: Context) : View(context) {
    @JvmField var cameraPreview: CameraPreview? = null
    @JvmField var framingRect: Rect? = null
    @JvmField var previewSize: Size? = null
}
