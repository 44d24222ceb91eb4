package app.bridge

import android.net.Uri
import android.os.Looper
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

@RunWith(RobolectricTestRunner::class)
class SuspendBlockSaveFileTest {
    private val app = RuntimeEnvironment.getApplication()
    private val replies = ArrayList<Result<String?>>()

    private fun save(uri: Uri) = runBlocking {
        SuspendBlock(9, FilePickerRequest(app, byteArrayOf(1, 2, 3), "application/octet-stream", "saved.bin") { replies.add(it) }, uri)
            .invoke(null)
    }

    @Test
    fun savesBytesAndReportsPathOrErrorOnTheMainThread() {
        val file = File(app.filesDir, "saved.bin")
        save(Uri.fromFile(file))
        assertEquals(0, replies.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Result.success<String?>(file.path)), replies)
        assertArrayEquals(byteArrayOf(1, 2, 3), file.readBytes())

        val broken = Uri.parse("content://elsewhere/broken")
        val failure = IOException("disk full")
        shadowOf(app.contentResolver).registerOutputStream(broken, object : OutputStream() {
            override fun write(b: Int) = throw failure
            override fun write(b: ByteArray, off: Int, len: Int) = throw failure
        })
        save(broken)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Result.failure<String?>(failure), replies[1])
    }
}
