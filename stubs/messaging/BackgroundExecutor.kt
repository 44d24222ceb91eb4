// Stand-in for the messaging plugin's background executor (outside code).
package messaging

import engine.BackgroundEngine
import java.util.concurrent.atomic.AtomicBoolean

class BackgroundExecutor {
    val started = AtomicBoolean()
    var engine: BackgroundEngine? = null
    var channel: BackgroundChannel? = null
}
