// Stand-in for the Flutter method channel of the background executor (outside code).
package messaging

import engine.BackgroundEngine

class BackgroundChannel(val executor: BackgroundEngine.Executor, val name: String) {
    var receiver: BackgroundExecutor? = null
        private set

    fun setHandler(handler: BackgroundExecutor?) {
        receiver = handler
    }
}
