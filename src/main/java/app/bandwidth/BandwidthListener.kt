package app.bandwidth

import android.content.Context

/** Player-side listener of network changes; its meter is reset when the network type changes. */
class BandwidthListener(val meter: BandwidthMeter)

/** Bitrate estimate with its sample window and totals, per network type. */
class BandwidthMeter(val context: Context?, val resetOnNetworkTypeChange: Boolean, private val initialEstimates: Map<Int, Long>) {
    var networkType = 0
    var countryCode: String? = null
    var bitrateEstimate = 0L
    var streamCount = 0
    var sampleStartTimeMs = 0L
    var sampleBytesTransferred = 0L
    var totalBytesTransferred = 0L
    var totalElapsedTimeMs = 0L
    val slidingPercentile = SlidingPercentile()
    val sampleListeners = ArrayList<(Int, Long, Long) -> Unit>()

    /** Estimate before any sample on this network type; 1 Mbit/s when the type has none. */
    fun initialEstimate(type: Int) = initialEstimates[type] ?: 1_000_000L

    fun notifyBandwidthSample(elapsedMs: Int, bytes: Long, bitrate: Long) = sampleListeners.forEach { it(elapsedMs, bytes, bitrate) }
}

class SlidingPercentile {
    val samples = ArrayList<Any>()
    var sortOrder = -1
    var nextSampleIndex = 0
    var totalWeight = 0
}
