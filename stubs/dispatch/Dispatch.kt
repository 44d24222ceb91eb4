// Stand-in for a dispatch setting (outside code).
package dispatch

import policy.Level

class Dispatch(@JvmField val priority: Int, @JvmField val level: Level)
