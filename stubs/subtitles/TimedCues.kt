// Stand-in for the media library's timed subtitle interface (outside code).
package subtitles

interface TimedCues {
    fun findIndex(timeUs: Long): Int
    fun getValueAt(index: Int): Long
    fun getCues(timeUs: Long): List<*>
    fun size(): Int
}
