/*
 * Checks that SuspendBlock(9, ...) with a FilePickerRequest writes the request's bytes to a given
 * Uri and reports the outcome through the request's callback, which this class collects in
 * replies. Each save runs the block to completion with runBlocking, yet the reply only arrives
 * once the main looper is idled, so the result is posted to the main thread. The cases covered are
 * a plain file Uri, a content Uri whose output stream throws, and a provider whose openFile
 * returns null.
 */
package app.bridge

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import filepicker.FilePickerRequest
import java.io.File
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class SuspendBlockSaveFileTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds replies in delivery order. JUnit makes a fresh instance for each test, so the list
     * starts empty in each one.
     */
    private val replies = ArrayList<Result<String?>>()

    /**
     * Always saves the three bytes 1, 2, 3 as saved.bin with a generic binary MIME type; only the
     * target Uri varies.
     */
    private fun save(uri: Uri) = runBlocking {
        SuspendBlock(9, FilePickerRequest(app, byteArrayOf(1, 2, 3), "application/octet-stream", "saved.bin") { replies.add(it) }, uri)
            .invoke(null)
    }

    @Test
    fun savesBytesAndReportsPathOrErrorOnTheMainThread() {
        val file = File(app.filesDir, "saved.bin")
        save(Uri.fromFile(file))
        // Nothing is reported until the main looper runs the posted reply.
        assertEquals(0, replies.size)
        shadowOf(Looper.getMainLooper()).idle()
        // A file Uri is answered with that file's own path.
        assertEquals(listOf(Result.success<String?>(file.path)), replies)
        assertArrayEquals(byteArrayOf(1, 2, 3), file.readBytes())

        val broken = Uri.parse("content://elsewhere/broken")
        val failure = IOException("disk full")
        // The resolver hands out this stream for the Uri. Both write overloads throw, so the save
        // fails with the same exception whichever overload it uses.
        shadowOf(app.contentResolver).registerOutputStream(broken, object : OutputStream() {
            override fun write(b: Int) = throw failure
            override fun write(b: ByteArray, off: Int, len: Int) = throw failure
        })
        save(broken)
        shadowOf(Looper.getMainLooper()).idle()
        // The very exception object comes back in the failure. The reply is replies[1] because the
        // earlier success is still in the list.
        assertEquals(Result.failure<String?>(failure), replies[1])
    }

    @Test
    fun reportsThePathWhenTheProviderOpensNoStream() {
        // The provider is registered under authority saves, and its openFile returns null, so no
        // output stream can be opened.
        ShadowContentResolver.registerProviderInternal("saves", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
            override fun openFile(u: Uri, m: String): ParcelFileDescriptor? = null
            override fun getType(u: Uri) = null
            override fun insert(u: Uri, v: ContentValues?) = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        }.apply { attachInfo(app, ProviderInfo().apply { authority = "saves" }) })
        save(Uri.parse("content://saves/out/1"))
        shadowOf(Looper.getMainLooper()).idle()
        // Even without a stream the result is a success. It carries the Uri's path part /out/1
        // rather than an error.
        assertEquals(listOf(Result.success<String?>("/out/1")), replies)
    }
}
