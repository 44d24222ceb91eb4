// Stand-in for CameraX's backported-fix fallback (outside code).
package v1

class Fallback
