// Stand-in for a file-system exception of a data-store library (outside code).
package androidx.datastore.preferences.protobuf

import java.io.File

class k_2(file: File, other: File?, reason: String) : kotlin.io.FileSystemException(file, other, reason)
