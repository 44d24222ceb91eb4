// Stand-in for androidx.tracing's Trace (outside code).
package androidx.tracing

object Trace {
    /** Begins a trace section, its label cut to the 127 characters android.os.Trace accepts. */
    @JvmStatic
    fun beginSection(label: String) {
        android.os.Trace.beginSection(if (label.length <= 127) label else label.substring(0, 127))
    }
}
