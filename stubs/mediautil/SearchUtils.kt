// Stand-in for the media library's search helpers (outside code).
package mediautil

object SearchUtils {
    // Index of the first element above value (or equal, when inclusive); array.size when none.
    fun ceilIndex(array: LongArray, value: Long, inclusive: Boolean): Int {
        var low = 0
        var high = array.size
        while (low < high) {
            val mid = (low + high) ushr 1
            if (array[mid] > value || (inclusive && array[mid] == value)) high = mid else low = mid + 1
        }
        return low
    }
}
