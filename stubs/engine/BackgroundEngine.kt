// Stand-in for a background Flutter engine and its Dart executor (outside code).
package engine

import android.content.Context
import callback.CallbackArgs

class BackgroundEngine(val context: Context) {
    class Executor {
        var executed: CallbackArgs? = null

        fun execute(args: CallbackArgs) {
            executed = args
        }
    }

    val executor = Executor()
}
