// Stand-in for the file picker plugin's save request and path helper (outside code).
package filepicker

import android.content.Context
import android.net.Uri

class FilePickerRequest(
    val context: Context,
    val bytes: ByteArray?,
    val mimeType: String?,
    val fileName: String?,
    val reply: (Result<String?>) -> Unit,
)

object FileUtils {
    /** The file-system path of the saved Uri: a file Uri's path, else the provider's _data column, else the Uri's path. */
    fun saveResultUri(context: Context, uri: Uri, mimeType: String?, fileName: String?): String? {
        if (uri.scheme == "file") return uri.path
        val path = context.contentResolver.query(uri, arrayOf("_data"), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
        }
        return path ?: uri.path
    }
}
