// Stand-in for the media library's timed-text document tree (outside code).
package ttml

import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.util.Pair
import cues.SubtitleCueBuilder
import java.util.TreeMap
import java.util.TreeSet

class PlaceholderSpan

class RegionSpec(
    val position: Float,
    val line: Float,
    val lineType: Int,
    val lineAnchor: Int,
    val width: Float,
    val height: Float,
    val textSize: Float,
    val textSizeType: Int,
    val verticalType: Int
)

// A negative time is unset. An empty regionId inherits the parent's region; styles map style ids to CharacterStyles.
class TimedNode(
    val tag: String,
    val text: String?,
    val startUs: Long,
    val endUs: Long,
    val styleIds: Array<String>?,
    val regionId: String,
    val imageId: String?,
    val children: List<TimedNode>
) {
    // The text range this node filled in its region during the last collectText.
    private var range: IntArray? = null

    private fun isActive(timeUs: Long) = (startUs < 0 || startUs <= timeUs) && (endUs < 0 || timeUs < endUs)

    private fun regionOf(parentRegion: String) = if (regionId.isEmpty()) parentRegion else regionId

    fun collectEventTimes(times: TreeSet<Long>, inParagraph: Boolean) {
        if (startUs >= 0) times.add(startUs)
        if (endUs >= 0) times.add(endUs)
        for (child in children) child.collectEventTimes(times, inParagraph || tag == "p")
    }

    fun collectImages(timeUs: Long, regionId: String, out: ArrayList<Pair<*, *>>) {
        if (!isActive(timeUs)) return
        val region = regionOf(regionId)
        if (imageId != null) out.add(Pair(region, imageId))
        for (child in children) child.collectImages(timeUs, region, out)
    }

    // Text goes to one builder per region; a br and the end of an outermost paragraph break the line.
    fun collectText(timeUs: Long, inParagraph: Boolean, regionId: String, out: TreeMap<Any?, Any?>) {
        range = null
        if (!isActive(timeUs)) return
        val region = regionOf(regionId)
        val start = textIn(region, out)?.length ?: 0
        if (text != null) textFor(region, out).append(text)
        if (tag == "br") textFor(region, out).append('\n')
        for (child in children) child.collectText(timeUs, inParagraph || tag == "p", region, out)
        if (tag == "p" && !inParagraph) textIn(region, out)?.append('\n')
        val end = textIn(region, out)?.length ?: 0
        if (end > start) range = intArrayOf(start, end)
    }

    // Builders of regions without a RegionSpec are dropped; each node's styles span the text it filled.
    fun applyRegions(timeUs: Long, styles: Map<*, *>, regions: HashMap<*, *>, regionId: String, out: TreeMap<Any?, Any?>) {
        if (!isActive(timeUs)) return
        out.keys.retainAll(regions.keys)
        val region = regionOf(regionId)
        val filled = range
        val text = textIn(region, out)
        if (filled != null && text != null && styleIds != null) {
            for (id in styleIds) {
                val style = styles[id] as CharacterStyle? ?: continue
                text.setSpan(CharacterStyle.wrap(style), filled[0], filled[1], 33)
            }
        }
        for (child in children) child.applyRegions(timeUs, styles, regions, region, out)
    }

    private fun textIn(region: String, out: TreeMap<Any?, Any?>) = (out[region] as SubtitleCueBuilder?)?.text as SpannableStringBuilder?

    private fun textFor(region: String, out: TreeMap<Any?, Any?>) =
        (out.getOrPut(region) { SubtitleCueBuilder().also { it.text = SpannableStringBuilder() } } as SubtitleCueBuilder).text as SpannableStringBuilder
}
