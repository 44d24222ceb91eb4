// Stand-in for a mode-switched lazy initializer (outside code).
package initializers

class LazyInitializer(val owner: Any?, val kind: Int)
