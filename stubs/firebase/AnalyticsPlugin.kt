// Stand-in for the analytics plugin and its analytics instance (outside code).
package firebase

import com.google.android.gms.internal.measurement.MeasurementClient

class AnalyticsPlugin {
    class Analytics {
        val a = MeasurementClient()
    }

    val analytics = Analytics()
}
