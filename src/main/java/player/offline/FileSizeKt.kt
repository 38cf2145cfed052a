package player.offline

import java.io.File

/**
 * Compute the size of a file or directory in bytes.
 */
fun getFileSize(file: File): Long {
    return computeSize(file)
}

/**
 * Compute the size of a file or directory in bytes.
 */
private fun computeSize(file: File): Long {
    // A missing file counts as 0 bytes rather than failing.
    var size: Long = 0
    if (file.exists()) {
        if (!file.isDirectory) {
            size = file.length()
        } else {
            // The directory entry's own length is counted as well as its children's.
            size = file.length()
            // listFiles returns null on an I/O error, in which case the children are skipped and
            // only the directory's own length counts.
            file.listFiles()?.forEach { child ->
                size += computeSize(child)
            }
        }
    }
    return size
}
