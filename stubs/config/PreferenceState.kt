// Stand-in for camera use-case config builders and preference updates (outside code).
package config

import android.util.Range

class PreferenceState {
    private var merged: Range<Int>? = null

    /** One use case's target frame-rate range. */
    class Setting(private val range: Range<Int>) {
        fun range(): Range<Int> = range
    }

    class Config(val setting: Setting?)

    /** The built range spans every added range. */
    fun add(setting: Setting) {
        merged = merged?.extend(setting.range()) ?: setting.range()
    }

    fun build(): Config = Config(merged?.let(::Setting))
}

class PreferenceUpdate(val snapshot: Map<String, Int>)
