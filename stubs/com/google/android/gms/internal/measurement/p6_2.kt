// Stand-in for the measurement client and its set-session-timeout operation (outside code).
package com.google.android.gms.internal.measurement

class MeasurementClient {
    @Volatile
    var sessionTimeoutMs = 1800000L

    fun a(operation: Runnable) = operation.run()
}

class p6_2(val client: MeasurementClient, val durationMs: Long) : Runnable {
    override fun run() {
        client.sessionTimeoutMs = durationMs
    }
}
