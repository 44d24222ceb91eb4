// Stand-in for the media library's default constants (outside code).
package media

object Defaults {
    const val TEXT = "text"
}
