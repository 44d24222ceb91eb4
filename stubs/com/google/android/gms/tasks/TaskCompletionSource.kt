// Stand-in for the Play services task continuations and completion source (outside code).
package com.google.android.gms.tasks

fun interface Continuation<TResult, TContinuationResult> {
    @Throws(Exception::class)
    fun then(task: Task<TResult>): TContinuationResult
}

fun interface SuccessContinuation<TResult, TContinuationResult> {
    @Throws(Exception::class)
    fun then(result: TResult): Task<TContinuationResult>
}

// Owns one task and completes it once.
@Suppress("UNCHECKED_CAST")
class TaskCompletionSource<TResult> {
    val task = Task<TResult>()

    fun setResult(result: TResult?) = check(task.trySetResult(result as TResult)) { "Task is already complete" }

    fun trySetResult(result: TResult?): Boolean = task.trySetResult(result as TResult)

    fun setException(e: Exception) = check(task.trySetException(e)) { "Task is already complete" }
}
