// Stand-in for the Flutter engine's plugin interface (outside code).
package engine

class EngineBinding

interface EnginePlugin {
    fun onAttachedToEngine(binding: EngineBinding)

    fun onDetachedFromEngine(binding: EngineBinding)
}
