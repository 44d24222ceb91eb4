// Stand-in for the renderer's frame request (outside code).
package frames

class FrameRequest
