// Stand-in for the engine (outside code).
package engine

class Engine(val engineId: Long)
