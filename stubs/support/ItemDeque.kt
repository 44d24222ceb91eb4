// Stand-in for library support types: a debug log and an item deque (outside code).
package support

import android.util.Log
import java.util.LinkedList

object DebugLog {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}

// A FIFO buffer that also takes null items.
class ItemDeque : LinkedList<Any?>()
