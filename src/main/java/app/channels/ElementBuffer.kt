package app.channels

/** A channel buffer with an optional callback for elements that were never delivered. */
class ElementBuffer(@JvmField val onUndelivered: ((Any?) -> Unit)?)
