// Stand-in for a tuples library's value pairs (outside code).
package tuples

import codecs.Codec
import mime.Profiles

class CodecMapping(@JvmField val first: Codec, @JvmField val second: Profiles)

class SizeSpec
