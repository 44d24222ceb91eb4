// Stand-in for the language runtime's key/value pair (outside code).
package tuples

class KeyValue(val key: String, val value: Any?)
