// Stand-in for the media library's SDP parse error (outside code).
package mediaerrors

class SdpParseException(message: String) : Exception(message)
