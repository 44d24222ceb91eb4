// Stand-in for emoji2's EmojiCompat and its metadata loader callback (outside code).
package androidx.emoji2.text

import app.emoji.EmojiMetadataHolder

class EmojiCompat {
    abstract class MetadataRepoLoaderCallback {
        // Takes the loaded emoji metadata.
        abstract fun onLoaded(holder: EmojiMetadataHolder)

        // Takes the load failure.
        abstract fun onFailed(failure: Throwable)
    }
}
