// Stand-in for a dependency-injection null check (outside code).
package preconditions

import android.util.Log

object NullChecks {
    fun reportNull(message: String) {
        Log.e("NullChecks", message)
    }
}
