// Stand-in for a scheduling policy library (outside code).
package policy

interface Policy

object Policies {
    @JvmField val DEFAULT: Policy = object : Policy {}
}

enum class Level { DEFAULT }
