/*
 * Reads, writes and deletes one file's bytes as a licence, where the file's absence means no
 * licence. storeLicense creates any missing parent folders first. loadLicense and delete are plain
 * aliases of readLicense and removeLicense, and the result of File.delete is ignored, so removing
 * an absent licence does nothing.
 */
package file.source

import java.io.File
import java.io.IOException

/**
 * The offline licence of one content (the key set id the CDM gave for it), kept in its `.drm` file.
 */
internal class DrmLicenseSession(private val file: File) {
    /** The stored licence, or null when none is stored. */
    @Throws(IOException::class)
    fun readLicense(): ByteArray? = if (file.exists()) file.readBytes() else null

    fun loadLicense(): ByteArray? = readLicense()

    @Throws(IOException::class)
    fun storeLicense(license: ByteArray) {
        file.parentFile?.mkdirs()
        file.writeBytes(license)
    }

    fun removeLicense() {
        file.delete()
    }

    fun delete() = removeLicense()
}
