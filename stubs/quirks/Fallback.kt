// Stand-in for CameraX's backported-fix fallback (outside code).
package quirks

class Fallback
