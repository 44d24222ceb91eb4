// Stand-in for the media library's subtitle cue and its builder (outside code).
package cues

import android.graphics.Bitmap
import android.text.Layout

class SubtitleCue(
    val text: CharSequence?,
    val textAlignment: Layout.Alignment?,
    val multiRowAlignment: Layout.Alignment?,
    val bitmap: Bitmap?,
    val line: Float,
    val lineType: Int,
    val lineAnchor: Int,
    val position: Float,
    val positionAnchor: Int,
    val textSizeType: Int,
    val textSize: Float,
    val size: Float,
    val bitmapHeight: Float,
    val windowColorSet: Boolean,
    val windowColor: Int,
    val verticalType: Int,
    val shear: Float,
    val zIndex: Int
)

// Int.MIN_VALUE and -Float.MAX_VALUE mark a value as unset.
class SubtitleCueBuilder {
    var text: CharSequence? = null
    var line = -Float.MAX_VALUE
    var lineType = Int.MIN_VALUE
    var lineAnchor = Int.MIN_VALUE
    var position = -Float.MAX_VALUE
    var size = -Float.MAX_VALUE
    var textSize = -Float.MAX_VALUE
    var textSizeType = Int.MIN_VALUE
    var verticalType = Int.MIN_VALUE

    /**
     * Fixes alignment, bitmap, position anchor, window colour, shear and z-index, which the media
     * library's builder lets callers set.
     */
    fun build() = SubtitleCue(
        text, null, null, null, line, lineType, lineAnchor, position, Int.MIN_VALUE, textSizeType, textSize,
        size, -Float.MAX_VALUE, false, -16777216, verticalType, 0.0f, 0
    )
}
