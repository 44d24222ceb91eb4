// Stand-in for the data-store library's mutable preferences (outside code).
package store

import java.util.Collections

data class StoreKey(val name: String)

class MutableStore(val entries: MutableMap<StoreKey, Any?> = LinkedHashMap()) {
    /** Set once the store has been handed back; changes are refused after that. */
    @Volatile var frozen = false

    fun asMap(): Map<StoreKey, Any?> = Collections.unmodifiableMap(entries)

    fun checkMutable() = check(!frozen) { "Do not mutate preferences once returned to DataStore." }

    fun remove(key: StoreKey): Any? {
        checkMutable()
        return entries.remove(key)
    }
}
