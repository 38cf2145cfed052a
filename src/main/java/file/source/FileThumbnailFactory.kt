/*
 * Wraps the given file in a new DrmLicenseSession.
 */
package file.source

import java.io.File

internal object FileThumbnailFactory {
    fun create(file: File): DrmLicenseSession = DrmLicenseSession(file = file)
}
