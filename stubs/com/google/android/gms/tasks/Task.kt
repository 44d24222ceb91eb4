// Stand-in for the Play services Task (outside code): a result that completes once and then runs its continuations.
package com.google.android.gms.tasks

import java.util.concurrent.Executor

/**
 * Has no cancellation, unlike Play services tasks, which can also end canceled and then run their
 * continuations.
 */
open class Task<TResult> {
    private val lock = Object()
    private var complete = false
    private var value: TResult? = null
    private var failure: Exception? = null
    private val waiting = ArrayList<Runnable>()

    val isSuccessful: Boolean get() = synchronized(lock) { complete && failure == null }

    val exception: Exception? get() = synchronized(lock) { failure }

    @Suppress("UNCHECKED_CAST")
    fun getResult(): TResult = synchronized(lock) {
        check(complete) { "Task is not yet complete" }
        // A failure is rethrown wrapped in a plain RuntimeException here, where Play services
        // throws a RuntimeExecutionException.
        failure?.let { throw RuntimeException(it) }
        value as TResult
    }

    /** Completes with [result]; false when already complete. */
    fun trySetResult(result: TResult): Boolean = finish(result, null)

    /** Completes with [e]; false when already complete. */
    fun trySetException(e: Exception): Boolean = finish(null, e)

    private fun finish(result: TResult?, e: Exception?): Boolean {
        val ready: List<Runnable>
        synchronized(lock) {
            if (complete) return false
            complete = true
            value = result
            failure = e
            lock.notifyAll()
            ready = ArrayList(waiting)
            waiting.clear()
        }
        ready.forEach { it.run() }
        return true
    }

    // Runs action on executor once complete (at once when already complete).
    internal fun whenDone(executor: Executor, action: () -> Unit) {
        val run = Runnable { executor.execute(action) }
        synchronized(lock) {
            if (!complete) {
                waiting.add(run)
                return
            }
        }
        run.run()
    }

    internal fun block() = synchronized(lock) { while (!complete) lock.wait() }

    // Copies this task's outcome into next.
    private fun <R> passTo(next: Task<R>) {
        @Suppress("UNCHECKED_CAST")
        if (failure != null) next.trySetException(failure!!) else next.trySetResult(value as R)
    }

    private fun <R> follow(next: Task<R>, step: () -> Task<R>?) {
        try {
            val inner = step() ?: throw NullPointerException("Continuation returned null")
            inner.whenDone(Executor { it.run() }) { inner.passTo(next) }
        } catch (e: Exception) {
            next.trySetException(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <R> continueWith(executor: Executor, continuation: Continuation<in TResult, R>): Task<R> {
        val next = Task<R>()
        whenDone(executor) {
            try {
                next.trySetResult((continuation as Continuation<TResult, R>).then(this))
            } catch (e: Exception) {
                next.trySetException(e)
            }
        }
        return next
    }

    @Suppress("UNCHECKED_CAST")
    fun <R> continueWithTask(executor: Executor, continuation: Continuation<in TResult, Task<R>>): Task<R> {
        val next = Task<R>()
        whenDone(executor) { follow(next) { (continuation as Continuation<TResult, Task<R>>).then(this) } }
        return next
    }

    // Runs only after success; a failure passes on unchanged.
    @Suppress("UNCHECKED_CAST")
    fun <R> onSuccessTask(executor: Executor, continuation: SuccessContinuation<in TResult, R>): Task<R> {
        val next = Task<R>()
        whenDone(executor) {
            if (failure != null) next.trySetException(failure!!)
            else follow(next) { (continuation as SuccessContinuation<TResult, R>).then(value as TResult) }
        }
        return next
    }
}
