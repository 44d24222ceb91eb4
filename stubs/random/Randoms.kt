// Stand-in for a random source provider (outside code).
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class Provider {
    fun random(): Random = ThreadLocalRandom.current()
}

object Randoms {
    @JvmField val DEFAULT = Provider()
}
