// Stand-in for the holder of the application context (outside code).
package contexts

import android.content.Context

object ContextHolder {
    lateinit var context: Context
}
