package camerax.pigeon

import kotlin.Result

/**
 * Wraps a [Result] and exposes its value, failure and state.
 *
 * @param T result type.
 */
class ResultHolder<T>(
    /** The wrapped result. */
    val value: Result<T>,
) {
    /** Result value if the call finished successfully, null otherwise. */
    @Suppress("UNCHECKED_CAST")
    val successValue: T? = value.getOrNull() as T?

    /** Failure that occurred during execution of the call. */
    val failure: Throwable? = value.exceptionOrNull()

    init {
        value.isSuccess
    }

    /** Whether the value wraps a failure or not. */
    val isFailure: Boolean = value.isFailure

    companion object {
        /**
         * Completes the callback with a failure.
         *
         * @param result callback that receives the result.
         * @param error an error that occurred during the call.
         */
        @JvmStatic
        fun failWith(result: Any, error: Throwable) {
            // result must be a one-argument function taking a Result, or the cast throws
            // ClassCastException.
            @Suppress("UNCHECKED_CAST")
            (result as (Result<Any?>) -> Unit).invoke(Result.failure(error))
        }

        /**
         * Completes the callback with a successful value.
         *
         * @param value Result value.
         * @param result callback that receives the result.
         */
        @JvmStatic
        fun <T> succeedWith(value: T, result: Any) {
            // The success is passed to the callback synchronously on the calling thread.
            @Suppress("UNCHECKED_CAST")
            (result as (Result<T>) -> Unit).invoke(Result.success(value))
        }
    }
}
