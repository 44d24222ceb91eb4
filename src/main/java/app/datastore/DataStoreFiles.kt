package app.datastore

import android.content.Context
import java.io.File

object DataStoreFiles {
    /** The named file in the app's data-store directory. */
    fun fileFor(context: Context, name: String) = File(context.applicationContext.filesDir, "datastore/$name")
}
