// Stand-in for a thread factory that names its threads (outside code).
package threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(val name: String) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(r, name)
}
