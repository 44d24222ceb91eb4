// Stand-in for the crash reporter's log store (outside code).
package logstore

class LogStore {
    val lines = ArrayList<String>()

    fun writeToLog(message: String, timestamp: Long) {
        lines.add("$timestamp $message")
    }
}
