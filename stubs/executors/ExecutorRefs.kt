// Stand-in for the task library's shared executors (outside code).
package executors

import java.util.concurrent.Executor

object ExecutorRefs {
    // Runs each command at once on the calling thread.
    @JvmField
    val direct = Executor { it.run() }
}
