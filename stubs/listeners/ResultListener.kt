// Stand-in for a future callback interface (outside code).
package listeners

interface ResultListener {
    fun onSuccess(result: Any?)

    fun onFailure(error: Throwable)
}
