package app.bridge

// Looks up the config entry for an id.
interface ConfigStore {
    suspend fun resolve(id: String): Any?
}
