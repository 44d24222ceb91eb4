// Stand-in for a media library's codec kinds (outside code).
package codecs

enum class Codec { EXTENDED, STANDARD, STANDARD_VPX, REDUCED, GENERIC, BASELINE }
