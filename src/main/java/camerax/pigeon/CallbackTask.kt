package camerax.pigeon

import app.emoji.EmojiMetadataHolder

/** Kind 7 hands the loaded emoji holder to each callback waiting for it, once. */
class CallbackTask(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val holder = target as EmojiMetadataHolder
        val waiting = ArrayList(holder.callbacks)
        holder.callbacks.clear()
        for (callback in waiting) {
            callback.accept(holder)
        }
    }
}
