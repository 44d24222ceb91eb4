// Stand-in for the analytics SDK's event listener interface (outside code).
package analytics

import android.os.Bundle

interface AnalyticsEventListener {
    fun onEvent(name: String, params: Bundle)
}
