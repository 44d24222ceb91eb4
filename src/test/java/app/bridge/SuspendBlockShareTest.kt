/*
 * Exercises SuspendBlock(13, ...) with a CacheRequest, which turns a map of share arguments into a
 * chooser Intent wrapping a send Intent. The share helper runs the block and then acts out the
 * user's pick by firing the chooser's result IntentSender. It checks that
 * SharePlusPendingIntent.chosen records the flattened component. Text, single-file and multi-file
 * shares are checked for action, MIME type, extras, and the content Uris built under the
 * share_plus cache folder. Refused shares are checked through ShareErrors.last or a thrown
 * exception.
 */
package app.bridge

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Looper
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import errors.ShareErrors
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.CacheRequest

@RunWith(RobolectricTestRunner::class)
class SuspendBlockShareTest {
    private val app = RuntimeEnvironment.getApplication()

    @Suppress("DEPRECATION")
    private fun share(arguments: Map<String, Any?>): Intent? {
        // This is reset so that the check below can only pass if this share's chooser reached the
        // receiver.
        SharePlusPendingIntent.chosen = null
        // A null result means the share was refused. The chooser checks are then skipped and null
        // is returned.
        val chooser = runBlocking { SuspendBlock(13, CacheRequest(app, null), arguments).invoke(null) } as Intent?
        chooser?.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            // The chooser tells the share plugin's receiver which app the user picked.
            val picked = ComponentName("org.example", "org.example.Send")
            it.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!
                .sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, picked), null, null)
            // The sent intent is delivered through the main looper, so the looper must be idled
            // before chosen is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(picked.flattenToString(), SharePlusPendingIntent.chosen)
        }
        // Returns the inner send Intent that the chooser wraps, for the callers to inspect.
        return chooser?.getParcelableExtra(Intent.EXTRA_INTENT)
    }

    @Test
    @Suppress("DEPRECATION")
    fun sharesTextUriAndFilesThroughTheChooser() {
        // With both text and uri given, EXTRA_TEXT ends up holding the uri value.
        val text = share(mapOf("text" to "hello", "uri" to "https://example.org", "subject" to "Hi"))!!
        assertEquals(Intent.ACTION_SEND, text.action)
        assertEquals("text/plain", text.type)
        assertEquals("https://example.org", text.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Hi", text.getStringExtra(Intent.EXTRA_SUBJECT))

        val png = File(app.filesDir, "a.png").apply { writeText("A") }
        val jpeg = File(app.filesDir, "b.jpg").apply { writeText("B") }
        val files = share(mapOf("paths" to listOf(png.path, jpeg.path), "mimeTypes" to listOf("image/png", "image/jpeg")))!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, files.action)
        assertEquals("image/*", files.type)
        // Each content Uri is this provider root plus the file's name inside the share_plus cache
        // folder.
        val root = "content://com.bydoxe.bydoxe.share_provider/share_plus/"
        assertEquals(
            listOf(Uri.parse(root + "a.png"), Uri.parse(root + "b.jpg")),
            files.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM),
        )
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, files.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Files are copied into cacheDir/share_plus before sharing, so the copy of b.jpg holds the
        // source text.
        val cached = File(app.cacheDir, "share_plus/b.jpg")
        assertEquals("B", cached.readText())

        val single = share(mapOf("paths" to listOf(png.path)))!!
        assertEquals("*/*", single.type)
        assertEquals(Uri.parse(root + "a.png"), single.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // This share removed the b.jpg copy left behind by the previous share.
        assertEquals(false, cached.exists())

        // A path that is already inside the share cache folder is refused, and the error names
        // that folder's canonical path.
        assertNull(share(mapOf("paths" to listOf(File(app.cacheDir, "share_plus/c.txt").path))))
        assertEquals("Shared file can not be located in '${File(app.cacheDir, "share_plus").canonicalPath}'", ShareErrors.last)
        // An empty path list is refused with its own message.
        assertNull(share(mapOf("paths" to emptyList<String>())))
        assertEquals("Error sharing files: No files found", ShareErrors.last)

        val paths = listOf(png.path, jpeg.path, File(app.filesDir, "c.mp3").apply { writeText("C") }.path)
        val mixed = share(mapOf("paths" to paths, "mimeTypes" to listOf("image/png", "image/jpeg", "audio/mpeg"), "text" to "see"))!!
        assertEquals("*/*", mixed.type)
        assertEquals("see", mixed.getStringExtra(Intent.EXTRA_TEXT))
        // Identical types are kept as they are rather than widened to a wildcard.
        assertEquals("image/png", share(mapOf("paths" to paths.take(2), "mimeTypes" to listOf("image/png", "image/png")))!!.type)
        // A missing source file is not reported through ShareErrors; it is thrown as a
        // FileSystemException.
        assertThrows(FileSystemException::class.java) { share(mapOf("paths" to listOf(File(app.filesDir, "gone").path))) }
    }
}
