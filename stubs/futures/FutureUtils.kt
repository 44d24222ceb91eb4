// Stand-in for the camera library's future helpers, over Guava's Futures (outside code).
package futures

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object FutureUtils {
    fun <V> nonCancellationPropagating(future: ListenableFuture<V>): ListenableFuture<V> = Futures.nonCancellationPropagating(future)

    fun <I, O> transformAsync(input: ListenableFuture<I>, function: AsyncFunction<in I, out O>, executor: Executor): ListenableFuture<O> =
        Futures.transformAsync(input, function, executor)

    fun <V> addCallback(future: ListenableFuture<V>, callback: FutureCallback<in V>, executor: Executor) =
        Futures.addCallback(future, callback, executor)
}
