package app.support

/** Engine work (TaskRunnable kind 4 prefetches the engine's default font manager). */
class EngineTask(val engine: Any?)

/** A receiver registered on a context until the pending request ends (TaskRunnable kind 24). */
class PendingRequestHolder(val context: Any?, val receiver: Any?)
