// Stand-in for a mapping library's config and mapper (outside code).
package mapping

import plugins.Plugin
import timing.Clock

object Config

object Empty {
    @JvmField val NONE = arrayOf<Plugin>()
}

class Mapper(@JvmField val clock: Clock)
