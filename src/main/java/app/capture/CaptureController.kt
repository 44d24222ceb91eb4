package app.capture

/** Runs its capture work in a coroutine (TaskRunnable kind 16 blocks until it is done). */
class CaptureController(val work: suspend () -> Any?)
