// Stand-in for the media library's list check callback (outside code).
package lists

interface ListChecker {
    fun checkList(list: List<*>)
}
