// Stand-in for the futures library's async transform, list future and helpers (outside code).
package futures

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import completers.ResultCompleter

interface AsyncTransform {
    fun apply(input: Any?): ListenableFuture<Any?>
}

class CombinedFuture {
    var completer: ResultCompleter? = null
}

object FutureHelpers {
    fun <V> immediateFuture(value: V): ListenableFuture<V> = Futures.immediateFuture(value)
}
