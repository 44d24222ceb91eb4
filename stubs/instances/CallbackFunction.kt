// Stand-in for pigeon's result callback type (outside code).
package instances

typealias CallbackFunction = (Result<Any?>) -> Unit
