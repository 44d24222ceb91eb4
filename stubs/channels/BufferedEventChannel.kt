// Stand-in for the coroutines library's buffered channel, over kotlinx.coroutines Channel (outside code).
package channels

import kotlinx.coroutines.channels.Channel

class BufferedEventChannel(private val channel: Channel<Any?>) {
    // With cancel set, elements still buffered are dropped to the undelivered-element callback.
    fun closeWithCause(cause: Throwable, cancel: Boolean): Boolean {
        val closed = channel.close(cause)
        if (cancel) channel.cancel()
        return closed
    }

    fun tryReceive(): Any? {
        val result = channel.tryReceive()
        return if (result.isSuccess) result.getOrThrow() else FailedResult(result.exceptionOrNull())
    }

    suspend fun receive(): Any? = channel.receive()

    fun trySend(element: Any?): Any? {
        val result = channel.trySend(element)
        return if (result.isSuccess) Unit else FailedResult(result.exceptionOrNull())
    }
}

class FailedResult(val cause: Throwable?)

object ResultChecks {
    fun check(result: Any?) {
        if (result is FailedResult && result.cause != null) throw result.cause
    }
}
