// Stand-in for a library support type: an item deque (outside code).
package support

import java.util.LinkedList

// A FIFO buffer that also takes null items.
class ItemDeque : LinkedList<Any?>()
