// Stand-in for a triple-like value holder (outside code).
package tuples

class ValueGroup(val first: Any?, val second: Any?, val third: Any?)
