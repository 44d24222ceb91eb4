// Stand-in for a codec configuration with its optional callback (outside code).
package codecconfig

class CodecConfig(@JvmField val callback: Any?)
