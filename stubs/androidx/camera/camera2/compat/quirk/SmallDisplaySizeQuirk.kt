// Stand-in for CameraX's device quirk markers (outside code).
package androidx.camera.camera2.compat.quirk

class SmallDisplaySizeQuirk

class ExtraCroppingQuirk
