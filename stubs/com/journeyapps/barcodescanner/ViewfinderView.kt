// Stand-in for the zxing viewfinder overlay (outside code).
package com.journeyapps.barcodescanner

import android.content.Context
import android.graphics.Rect
import android.view.View
import md.e
import md.q_2

/** K: the camera preview followed; L: its framing rect; M: its preview size. */
class ViewfinderView(context: Context) : View(context) {
    @JvmField var K: e? = null
    @JvmField var L: Rect? = null
    @JvmField var M: q_2? = null
}
