// Stand-in for the camera library's image-processing stage (outside code).
package ops

// code: 9 crop, 10 output, 11 bitmap, 12 jpeg, 13 yuv, 14 exif, 15 input.
class StageOperation(val code: Int)
