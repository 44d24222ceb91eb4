// Stand-in for the crash reporter's core (outside code).
package crash

import java.util.concurrent.atomic.AtomicBoolean

class CrashCore {
    class Controller {
        var exceptionHandler: ExceptionHandler? = null
        val logFileManager = LogFileManager()
    }

    class ExceptionHandler {
        val isHandling = AtomicBoolean()
    }

    class LogFileManager {
        var store: Any? = null
    }

    val controller = Controller()
}
