// Stand-in for the media library's manifest parser interface (outside code).
package parsing

import android.net.Uri
import datasource.DataSourceStream
import java.io.IOException

interface MediaSourceFactory {
    @Throws(IOException::class)
    fun create(uri: Uri, stream: DataSourceStream): Any?
}
