// Stand-in for the transport backend registry (outside code).
package backends

fun interface BackendLookup {
    // The backend registered under the name, or null.
    fun get(backendName: String): Any?
}
