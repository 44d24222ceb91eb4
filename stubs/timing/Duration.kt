// Stand-in for a timing library's clock and duration (outside code).
package timing

object Clock

class Duration(@JvmField val millis: Long)
