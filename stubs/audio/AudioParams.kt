// Stand-in for the audio recorder's settings (outside code).
package audio

class AudioParams(val audioSource: Int, val captureSampleRate: Int, val encodeSampleRate: Int, val channelCount: Int, val audioFormat: Int)
