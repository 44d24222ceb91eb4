package app.display

/** Applies a display update when run (TaskRunnable kind 11). */
class DisplayUpdater(private val onUpdate: Runnable) {
    fun update() = onUpdate.run()
}
