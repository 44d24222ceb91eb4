// Stand-in for the plugin bridge's codec wrapper (outside code).
package wrappers

import bridge.MessengerAdapter

class CodecWrapper(val adapter: MessengerAdapter, val kind: Int)
