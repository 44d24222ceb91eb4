// Stand-in for a utility library's list and log helpers (outside code).
package util

import android.util.Log

object IoUtils {
    fun singleItemList(item: Any?): List<Any?> = listOf(item)

    fun arrayAsList(items: Array<out Any?>): List<Any?> = items.asList()

    fun logWarning(tag: String, message: String, throwable: Throwable) {
        Log.w(tag, message, throwable)
    }
}
