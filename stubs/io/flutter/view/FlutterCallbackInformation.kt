// Stand-in for the Flutter engine's callback lookup (outside code).
package io.flutter.view

class FlutterCallbackInformation {
    companion object {
        @JvmField
        val registered = HashMap<Long, FlutterCallbackInformation>()

        /** The callback registered under handle, or null when none is. */
        @JvmStatic
        fun lookupCallbackInformation(handle: Long): FlutterCallbackInformation? = registered[handle]
    }
}
