package app.json

/** JSON configuration. */
class JsonConfig(val useAlternativeNames: Boolean = true)

/** Further names a property or enum value is accepted under. */
annotation class AlternativeNames(val names: Array<String>)
