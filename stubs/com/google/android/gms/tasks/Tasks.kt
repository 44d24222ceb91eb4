// Stand-in for the Play services Tasks helpers (outside code).
package com.google.android.gms.tasks

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

object Tasks {
    // Blocks until the task completes; a failure comes wrapped in an ExecutionException.
    @JvmStatic
    @Throws(ExecutionException::class, InterruptedException::class)
    fun <T> await(task: Task<T>): T {
        task.block()
        if (task.isSuccessful) return task.getResult()
        throw ExecutionException(task.exception)
    }

    @JvmStatic
    fun <T> forResult(result: T): Task<T> = Task<T>().also { it.trySetResult(result) }

    @JvmStatic
    fun <T> forException(e: Exception): Task<T> = Task<T>().also { it.trySetException(e) }

    // Runs the callable on the executor; the task takes its result or its exception.
    @JvmStatic
    fun <T> call(executor: Executor, callable: Callable<T>): Task<T> {
        val task = Task<T>()
        executor.execute {
            try {
                task.trySetResult(callable.call())
            } catch (e: Exception) {
                task.trySetException(e)
            }
        }
        return task
    }
}
