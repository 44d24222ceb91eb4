// Stand-in for a codec offload holder (outside code).
package offload

class OffloadHolder(@JvmField val config: Any?)
