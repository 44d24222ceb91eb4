// Stand-in for the camera and coroutines libraries' precondition and executor helpers (outside code).
package core

import app.exec.MainThreadExecutor
import channels.BufferedEventChannel
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object ArgumentErrors {
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}

object CameraExecutors {
    private val io by lazy { Executors.newCachedThreadPool() }
    private val main by lazy { MainThreadExecutor() }

    fun ioExecutor(): Executor = io

    fun mainThreadExecutor(): Executor = main
}

object Conditions {
    fun checkState(message: String, condition: Boolean) = check(condition) { message }

    fun createChannel(capacity: Int, onUndeliveredElement: ((Any?) -> Unit)?) =
        BufferedEventChannel(Channel(capacity, onUndeliveredElement = onUndeliveredElement))
}
