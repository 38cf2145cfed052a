/*
 * Persists small pieces of download state as plain text files, either an enum name or an integer.
 * Reads never throw and fall back to a default. Writes create missing parent folders and let
 * IOException escape.
 */
package app.storage

import java.io.File
import java.io.IOException

/** Whether a content folder's download manager was left suspended or may resume downloading. */
enum class DownloadManagerState { Resumable, Suspended }

/** A download manager state kept in a file; a missing or unreadable file reads as Resumable. */
class DownloadStateFile(private val file: File) {
    /**
     * The trimmed text must equal an enum name exactly, so "Suspended\n" reads Suspended but
     * "suspended" reads Resumable.
     */
    fun read(): DownloadManagerState =
        runCatching { DownloadManagerState.valueOf(file.readText().trim()) }.getOrDefault(DownloadManagerState.Resumable)

    @Throws(IOException::class)
    fun write(state: DownloadManagerState) {
        file.parentFile?.mkdirs()
        file.writeText(state.name)
    }

    fun delete() {
        file.delete()
    }
}

/** A number kept in a file; a missing or unreadable file reads as 0. */
class IntValueFile(private val file: File) {
    /**
     * For example, "42\n" reads 42, while "abc" or a missing file reads 0.
     */
    fun read(): Int = runCatching { file.readText().trim().toInt() }.getOrDefault(0)

    @Throws(IOException::class)
    fun write(value: Int) {
        file.parentFile?.mkdirs()
        file.writeText(value.toString())
    }

    fun delete() {
        file.delete()
    }
}
