// Stand-in for the secure-storage plugin's pending migration result (outside code).
package handlers

class PendingResult {
    @Volatile
    var complete = false
}
