// Stand-in for the recorder's buffered audio stream (outside code: device).
package audio

class AudioBufferStream(@JvmField val frameSize: Int, @JvmField var bufferSize: Int)
