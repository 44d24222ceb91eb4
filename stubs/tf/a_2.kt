// Stand-in for a file-copy exception of an outside library (outside code).
package tf

import java.io.File

class a_2(file: File, other: File?, reason: String) : kotlin.io.FileSystemException(file, other, reason)
