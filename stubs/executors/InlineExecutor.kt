// Stand-in for the Play services direct executor (outside code).
package executors

import java.util.concurrent.Executor

// Kind 0: runs each runnable at once on the calling thread.
class InlineExecutor(val kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
